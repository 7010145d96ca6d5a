/*
 * Runs a TV remote screen: each key takes one of the hard-coded IR code strings, passes it through
 * MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a pulse list, and sends
 * it with transmit. transmit converts the list to microsecond pulses in getTransmission and sends
 * them through ConsumerIrManagerCompat for one manufacturer, or through the platform
 * ConsumerIrManager otherwise. The volume keys repeat on a Timer thread while held and move a
 * vertical seek bar. Alongside, a native ad fills a shimmer placeholder, and an interstitial is
 * shown on back before the activity finishes. onCreate must run first, because it sets appDB
 * (which transmit dereferences unchecked) and the views that the ad code and handlers use.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

import android.app.AlertDialog
import android.content.Context
import android.hardware.ConsumerIrManager
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import java.util.Timer
import java.util.TimerTask

/**
 * All state lives in mutable fields shared by click handlers, Timer threads and ad listeners, and
 * the class saves none of it in a Bundle, so toggles such as isPower and isMutedd go back to their
 * initial values whenever the activity is created again.
 */
class OKI : AppCompatActivity() {

    /**
     * Only selects the mute button's drawable; both branches of the mute handler send the same
     * mute code, so this flag is a local guess at the TV's state.
     */
    var isMutedd=false
    /**
     * Written by the touch listeners on the UI thread and read from Timer threads. Both volume
     * buttons share it, so releasing either one makes the next tick of any running volume timer
     * stop.
     */
    var fingerDown=false
    /**
     * Holds the most recent volume repeat timer so that a release or a new press can cancel it;
     * each press replaces it, so the field refers to at most one timer.
     */
    private var volumeTimer: Timer? = null
    /**
     * Each code below is a comma-separated string of four-digit hex words that is used only as
     * input to hex2dec before sending. These are vars, so reassigning one changes what its button
     * sends from the next press on, including during a held volume press that has already computed
     * its split.
     */
    var powerOn="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0A40"
    var mute="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0022,0A40"
    var buttonAV="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0022,0022,0022,0022,0A40"
    var ch1="0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0A40"
    var ch2="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0A40"
    var ch3="0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0A40"
    var ch4="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0A40"
    var ch5="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0A40"
    var ch6="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0A40"
    var ch7="0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0A40"
    var ch8="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0A40"
    var ch9="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0022,0A40"
    var ch0="0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0A40"
    var index="0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0044,0A40"
    var channelList="0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0A40"
    var volumeUp="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0A40"
    var volumeDown="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0022,0A40"
    var channelUp="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0A40"
    var channelDown="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0044,0022,0A40"
    var menu="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0022,0022,0022,0022,0A40"
    var menuOk="0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0044,0044,0022,0A40"
    var menuLeft="0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0044,0022,0A40"
    var menuRight="0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0022,0044,0A40"
    var menuUp="0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0022,0022,0A40"
    var menuDown="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0022,0022,0022,0A40"
    var red="0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0022,0022,0022,0022,0022,0A40"

    var green="0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0022,0022,0044,0A40"
    var blue="0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0044,0022,0022,0A40"
    var yellow="0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0044,0044,0A40"
    /**
     * Created in onCreate. transmit applies !! to a value read from it outside any try, so calling
     * transmit before onCreate throws.
     */
    var appDB: app_dbShared? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Set true only by the interstitial's onAdLoaded, and cleared when the ad is displayed,
     * dismissed or fails; onBackPressed reads it to decide whether to show the ad before leaving.
     */
    private var isAdLoaded = false
    /**
     * A single slot for the wait dialog. removeWorkingDialog nulls it, so a second removal is a
     * no-op.
     */
    private var loading_dialog: AlertDialog? = null
    private var ad_layout: CardView? = null
    private var paid: Boolean? = null
    /**
     * Frame that first receives the shimmer placeholder; it is emptied when the native ad loads or
     * fails.
     */
    private var container: FrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Starts true, so the first power press takes the else branch below.
     */
    var isPower=true
    override fun onBackPressed() {
        // When an interstitial is ready, the ad is shown after
        // an 800 ms wait dialog, and onInterstitialDismissed calls finish. Otherwise the activity
        // finishes at once.
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // show() is reached through a safe call, so a missing ad object gives null, which
                // also fails the != true test. In both that case and a false return the activity
                // finishes here; otherwise finishing waits for onInterstitialDismissed.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a fresh non-cancelable dialog each time, which stays up until removeWorkingDialog
     * runs. onBackPressed removes it after 800 ms and onCreate after 3000 ms.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait").setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Idempotent, which lets onDestroy call it again without checking whether a delayed removal
     * already ran.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with the placement id from resources and starts an asynchronous
     * load. isAdLoaded stays false until onAdLoaded fires, so a back press before then skips the
     * ad.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb =
            InterstitialAd(this, getString(R.string.interstitial_fb_34))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // This is where a back press that showed the ad finally closes the activity.
                finish()
            }

            // After a failure the flag is false, so the next back press finishes at once instead
            // of waiting for an ad.
            override fun onError(ad: Ad, adError: AdError) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) {
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }
        // mInterstitialAd_fb was assigned just above, so the safe calls all go through here.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb?.buildLoadAdConfig()?.withAdListener(interstitialAdListener)
                ?.build()
        )
    }

    /**
     * Needs native_shimmer, native_shimmerFrameLayout and container, which onCreate sets before it
     * calls this method. The shimmer placeholder stays in container until the listener either
     * replaces it with the ad or removes it on error.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_34))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                // Flips container's visibility rather than hiding it: VISIBLE becomes INVISIBLE,
                // and any other state (INVISIBLE or GONE) becomes VISIBLE.
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE
                else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any NativeAd other than the one currently held, for
                // example after nativeAd_FB has been replaced.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Clears the shimmer placeholder from container; the ad itself goes into
                // native_ad_container, not into container.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }
    /**
     * Stops the shimmer, shows the rl_native_ad section, inflates native_ad_fb_remote into
     * native_ad_container, fills in the text fields and registers the views for clicks.
     * unregisterView runs first so that any earlier registration on this ad is released before the
     * new one.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false, so the explicit addView on the next line is what
        // attaches it.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first means a repeated inflation leaves a single AdOptionsView at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView =
            adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button =
            adView_FB!!.findViewById(R.id.native_ad_call_to_action)
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when there is no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and the call-to-action button are passed as clickable; the media and icon
        // views go in as separate arguments.
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }
    /**
     * Dismisses any wait dialog before the window goes away, then destroys both ad objects before
     * the superclass teardown.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * The order matters. setContentView must come before any findViewById, the placeholder fields
     * must be set before loadFBNativeAd, and appDB must exist before any key can call transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with no parent; it is attached later, when loadFBNativeAd adds it to container.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        // This id comes from the R class of the com.aldenex.tv.remote.control.any.tv package,
        // not this app's R.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid=appDB?.getproductBought()
        // ad work
        showWorkingDialog()
        // Removes the dialog after 3000 ms whether or not either ad has loaded by then.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        initInterstitial_fb()
        loadFBNativeAd()
        // The home icon goes through onBackPressed, so it follows the same interstitial path as
        // the back key.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }
        // Both branches send the same powerOn code; isPower only chooses the icon. Traced from the
        // start: isPower is true, so the first press sets it false, sends and shows power_on, and
        // the second press sends, sets it true and shows power_off.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // The hex2dec result is treated as a comma list: substringBeforeLast drops the
                // last field, substringBefore gives the frequency and substringAfter gives the
                // rest. With a made-up result "40000,5,6,7", split is "40000,5,6", the frequency
                // is 40000 and the code is "5,6". A non-integer first field makes toInt throw
                // here, outside transmit's try.
                val split = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                transmit(
                    split.substringAfter(","),
                    split.substringBefore(",").toInt()
                )
                isPower = true
                findViewById<AppCompatButton>(R.id.power).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.power_off
                    )
                )
            }else{
                isPower = false
                val split = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                transmit(
                    split.substringAfter(","),
                    split.substringBefore(",").toInt()
                )
                findViewById<AppCompatButton>(R.id.power).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.power_on
                    )
                )
            }

        }

        // Switches between the dialpad and the menu pad. If neither one is VISIBLE, neither branch
        // matches and nothing changes.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if(findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE}
        }

        // Each one-shot key repeats the split pattern shown for power: one send per click, with no
        // local state.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        // The bar runs from 0 to 100 and starts at 6. It moves only with local key presses and
        // never reads anything back from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // Returning false from onTouch leaves the button's normal touch handling in place
        // alongside this repeat logic.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. All set fingerDown and then
                    // call vloumeUp. Returning false leaves the event unconsumed for the button's
                    // own handling.
                    0 -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    1, 3 -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
            // Each call starts its own Timer firing every 1000 ms from no delay, and cancels the
            // one before it. Release cancels it too. fingerDown is shared with the volume-down
            // button.
            private fun vloumeUp() {
                // Computed once per press, outside the task, and reused by every tick of this
                // timer.
                val split = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(",")
                        // Each Timer runs its tasks on its own background thread, so transmit and
                        // its vibration run off the UI thread, and the seek bar is changed only
                        // through runOnUiThread.
                        val timer = Timer()
                        volumeTimer?.cancel()
                        volumeTimer = timer
                // Starts with no delay and repeats every 1000 ms. Holding for 2.5 s gives ticks at
                // 0, 1000 and 2000 ms, so three sends.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Here the bar moves before fingerDown is checked. Release cancels the
                        // timer, so it moves up once per code sent. The [0, 100] check matches the
                        // max set above.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1)
                            }
                        }
                        if (fingerDown) {
                            transmit(
                                split.substringAfter(","),
                                split.substringBefore(",").toInt()
                            )
                        } else {
                            // Reached when fingerDown is already false at tick time, for example
                            // if the other volume button was released. The timer then stops
                            // itself, and purge drops its cancelled tasks.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Mirrors the volume-up listener, except that the bar steps down and moves only when
        // fingerDown is true.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    0 -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    1, 3 -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
            private fun vloumeDown() {
                val split = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(",")
                        val timer = Timer()
                        volumeTimer?.cancel()
                        volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Unlike volume-up, the bar change sits inside the fingerDown check, so a
                        // tick that arrives after release neither moves the bar nor sends.
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                    )
                                }
                            }
                            transmit(
                                split.substringAfter(","),
                                split.substringBefore(",").toInt()
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })


        // The menu and arrow keys below are one-shot sends that use the same split pattern.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }


        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        // Like power, both branches send the same mute code, and isMutedd only picks the icon. The
        // first press sends, sets the flag true and shows sound_off.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!isMutedd) {
                val split = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                transmit(
                    split.substringAfter(","),
                    split.substringBefore(",").toInt()
                )
                isMutedd = true
                // Loads the drawable through resources.getDrawable, while the power button uses
                // ContextCompat.getDrawable.
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {

                isMutedd = false
                val split = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                transmit(
                    split.substringAfter(","),
                    split.substringBefore(",").toInt()
                )
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }

        // AV, index, channel list and the four colour keys are all one-shot sends with no local
        // state.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }
        // Binds the digit keys. It needs the content view set above, because it looks each button
        // up by id.
        listenersChannel()
    }


    /**
     * Turns a comma list of counts into microsecond durations: patternUnit is 1_000_000 /
     * frequency in integer division, and each field is multiplied by it. For frequency 30000,
     * patternUnit is 33 (not 33.3), so field "5" becomes 165. Empty fields stay 0, so "5,6," gives
     * [165, 198, 0]. A frequency of 0 or a non-numeric field throws, and transmit catches both
     * because it calls this inside its try.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val patternUnit = 1_000_000 / frequency

        val strings = transmission.split(",").toTypedArray()
        val pulses = IntArray(strings.size)
        for (i in strings.indices) {
            if (strings[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${strings[i]} ")
                pulses[i] = strings[i].toInt() * patternUnit
            }
        }
        return pulses
    }

    /**
     * Each digit key 0 to 9 sends its own ch code once per click.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }


        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(",")
            transmit(split.substringAfter(","), split.substringBefore(",").toInt())
        }
    }

    /**
     * Runs on the UI thread for clicks and on a Timer thread for held volume keys. When the
     * vibration setting is on, it buzzes for 100 ms before sending.
     */
    fun transmit(code: String, frequency: Int) {
        if (appDB?.getIs_Vibrating()!!){
            // Only NullPointerException is swallowed here; any other exception from the vibrator
            // call leaves transmit.
            try {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)

            }catch (e:NullPointerException){}
        }
        try {

            // The manufacturer string is compared ignoring case. A match uses the compat manager;
            // every other device uses the platform IR service.
            if (android.os.Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // The safe call means a null compat instance silently sends nothing and raises no
                // error.
                getConsumerIrManagerCompat(this)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )


            } else {

                // On a device with no IR service, the cast inside getConsumerIRService throws, and
                // the catch below logs it.
                getConsumerIRService(this)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )

            }

        } catch (e: Exception) {
            // Failures are only logged and printed, never rethrown, so the user gets no sign that
            // a send failed.
            e.printStackTrace()

            Log.d("getTransmission", "transmitIR: $e")
        }

    }

    /**
     * The as cast is unchecked against null, so a missing service throws here instead of returning
     * null; callers rely on transmit's try to absorb that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates and starts a new compat instance on every call, so each send on this path builds and
     * starts one afresh. Nothing here caches the instance or stops it afterwards.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        var consumerIrManagerCompat: ConsumerIrManagerCompat? = null
        consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }
}
