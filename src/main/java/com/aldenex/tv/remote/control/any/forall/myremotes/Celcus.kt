/*
 * Turns on-screen TV remote buttons into infrared sends, and shows Facebook native and
 * interstitial ads around the remote. In onCreate, each button listener passes its stored code
 * string through MyConsumerIrManagerBase.hex2dec and splits the result into a frequency and a
 * pulse list. It then calls transmit, which may vibrate, picks the HTC compat manager or the
 * system ConsumerIrManager, and uses getTransmission to scale the counts into microseconds. The
 * volume buttons repeat their code on a Timer while held; the touch listeners and the timer tasks
 * share fingerDown and volumeTimer. The interstitial's listener sets isAdLoaded, and onBackPressed
 * reads it to choose between showing the ad and finishing.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

import android.app.AlertDialog
import android.content.Context
import android.hardware.ConsumerIrManager
import android.os.Build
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
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * One activity holds the IR code strings, the toggle flags for power and mute, the volume timer,
 * and all ad views and objects.
 */
class Celcus : AppCompatActivity() {
    /**
     * The native ad currently requested; onAdLoaded compares callbacks against it by identity, and
     * onDestroy destroys it.
     */
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Set true only by the interstitial's onAdLoaded and set false on display, dismissal or error,
     * so it is true only while a loaded ad has not yet been shown.
     */
    private var isAdLoaded:Boolean = false
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Placeholder inflated in onCreate with no parent; loadFBNativeAd adds it to container, and
     * the container is cleared again when the native ad loads or fails.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Host for the shimmer placeholder, looked up once in onCreate; every use is null-checked.
     */
    private var container: FrameLayout? = null
    /**
     * Holds only the most recently created wait dialog; removeWorkingDialog dismisses that one and
     * then clears the reference.
     */
    private var loading_dialog: AlertDialog? = null

    private var paid:Boolean? = null
    /**
     * Created in onCreate; transmit reads its vibration flag with !!, so transmit relies on
     * onCreate having run first.
     */
    var appDB: app_dbShared? = null
    private var ad_layout: CardView? = null

    /**
     * With a loaded interstitial, shows the wait dialog and, 800 ms later, dismisses it and tries
     * show(). If show() does not return true, including a null interstitial, the activity finishes
     * at once; a shown ad finishes it later from onInterstitialDismissed. Without a loaded ad it
     * finishes immediately.
     */
    override fun onBackPressed() {

        if(isAdLoaded){
            showWorkingDialog()

            // Handler() binds to the calling thread's looper; back presses and the home icon
            // arrive on the main thread, so the delayed block runs there too.
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        }else{
            finish()
        }
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps cannot close it; only
     * removeWorkingDialog dismisses it. A second call replaces loading_dialog with the new dialog.
     */
    private fun showWorkingDialog() {

        val dialogBuilder = android.app.AlertDialog.Builder(this)

        dialogBuilder.setTitle("Please Wait")

        dialogBuilder.setMessage("Ad is loading...")

        loading_dialog = dialogBuilder.create()

        loading_dialog!!.setCancelable(false)

        loading_dialog!!.show()

    }

    /**
     * The null check and the reset to null make repeated calls harmless: from the delayed handlers
     * in onCreate and onBackPressed, and again from onDestroy.
     */
    private fun removeWorkingDialog() {

        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }

    }

    /**
     * Creates the interstitial with the placement id from a string resource and starts loading.
     * Results arrive only through the listener below, which keeps isAdLoaded in step for
     * onBackPressed.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_31))
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared once the ad is displayed, so any later back press takes the direct
                // finish path.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Dismissing the ad ends the activity, which completes the back press that showed
                // it.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a load error, isAdLoaded stays false, so back presses finish without
                // waiting.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) { // Interstitial ad is loaded and ready to be displayed
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) { // Ad impression logged callback
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }

        // The listener is attached through the load config, so it is in place before any callback
        // can fire.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    /**
     * Starts the shimmer and adds the placeholder before requesting, so the ad area shows a
     * loading state while waiting. It dereferences native_shimmerFrameLayout with !!, so onCreate
     * must inflate the placeholder first.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }

        // Each call creates a new NativeAd and stores it in nativeAd_FB, so onAdLoaded only
        // accepts the ad created here.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_31))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) { // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) { // Native ad failed to load
                // On failure, stops the shimmer, hides the whole native ad area and removes the
                // placeholder from the container.
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad.visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) {
                    // Flips visibility: VISIBLE becomes INVISIBLE, and INVISIBLE or GONE becomes
                    // VISIBLE; the inner null check repeats the outer one.
                    container!!.visibility =
                        if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) { // Native ad is loaded and ready to be displayed

                // The identity check (!==) lets only the ad object held in nativeAd_FB through to
                // inflation.
                if (nativeAd_FB == null || nativeAd_FB !== ad) { // Ignore callbacks for any ad other than the current one
                    return
                }

                if (container != null) {
                    // Clearing the container removes the shimmer placeholder before the real ad
                    // view is built.
                    container!!.removeAllViews()
                }
                // Inflate Native Ad into Container
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) { // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) { // Native ad impression
            }
        }

        // Request an ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Stops the shimmer, shows rl_native_ad, inflates native_ad_fb_remote into
     * native_ad_container, then fills it from the ad's metadata and registers click targets.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        rl_native_ad.visibility = View.VISIBLE
        // Unregistering first drops any earlier view binding of this ad before
        // registerViewForInteraction binds the new view below.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // The inflate call passes false for attachToRoot, so it returns the inflated layout
        // itself. That lets it be cast to RelativeLayout and added with the explicit addView that
        // follows.
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing before adding keeps exactly one options view in ad_choices_container, even if
        // inflateFBAd runs again.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // Without a call-to-action the button becomes INVISIBLE, so it keeps its space in the
        // layout.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button are passed as clickable views; media and
        // icon are handed to registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }
    /**
     * Each code string is passed to MyConsumerIrManagerBase.hex2dec by its button's listener; this
     * class reads them nowhere else.
     */
    var powerOn = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0020,0020,0CC8"
    var mute = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0040,0020,0CA8"
    var buttonAV = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0CA8"
    var ch1 = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var ch2 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3 = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA8"
    var ch4 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0020,0020,0CC8"
    var ch5 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0040,0020,0CA8"
    var ch6 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0CC8"
    var ch7 = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA8"
    var ch8 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0020,0020,0CC8"
    var ch9 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0040,0020,0CA8"
    var ch0 = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var index = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0CA8"
    var channelList = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,0020,0020,0020,0020,0CC8"
    var volumeUp = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var volumeDown = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var channelUp = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var channelDown = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var menu = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var menuOk = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0040,0020,0CA8"
    var menuLeft = "0000,0073,0000,000A,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0040,0020,0CA8"
    var menuRight = "0000,0073,0000,000A,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0040,0CC8"
    var menuUp = "0000,0073,0000,000A,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0020,0020,0CC8"
    var menuDown = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0040,0020,0020,0020,0CA8"
    var red = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0CA8"
    var green = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0040,0CC8"
    var blue = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0020,0020,0CC8"
    var yellow = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0CC8"
    /**
     * isPower starts true, so the first power press takes the else branch. isMutedd starts false,
     * so the first mute press takes the muting branch.
     */
    var isPower = true
    var isMutedd = false
    /**
     * Shared by both volume buttons: set by their touch listeners on the UI thread and read by
     * their timer tasks on the timer thread.
     */
    var fingerDown = false
    /**
     * The latest volume timer, so a new press on either volume button, or a release, cancels the
     * one still running.
     */
    private var volumeTimer: Timer? = null
    /**
     * Dismisses any wait dialog still showing before the window goes away, then destroys both ad
     * objects.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here: setContentView precedes every findViewById, the shimmer placeholder is
     * inflated before loadFBNativeAd dereferences it, and appDB is set before any button can reach
     * transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent, so it stays detached until loadFBNativeAd adds it to
        // container.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB= app_dbShared(this)
        paid = appDB?.getproductBought()

        // The wait dialog shows for a fixed 3 s at startup, whatever state the ads are in.
        showWorkingDialog()

        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        initInterstitial_fb()

        loadFBNativeAd()


        // The home icon goes through onBackPressed, so it gets the same interstitial handling as
        // the back key.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }


        // Both branches send the same powerOn code; only isPower and the button background differ,
        // so the flag tracks this app's presses, not the TV.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            if (isPower == false) {
                // Every button splits the hex2dec result the same way: it drops the text after the
                // last comma, parses the text before the first comma as the frequency, and passes
                // the rest as the code. For example, "A,B,C,D" becomes "A,B,C", giving frequency A
                // and code "B,C".
                var yourarray = MyConsumerIrManagerBase.hex2dec(powerOn)
                val buttonAV = yourarray.substringBeforeLast(',')
                transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(this,R.drawable.power_off)
            } else {
                isPower = false
                var yourarray = MyConsumerIrManagerBase.hex2dec(powerOn)
                val buttonAV = yourarray!!.substringBeforeLast(',')
                transmit(buttonAV.substringAfter(','), Integer.parseInt(buttonAV.substringBefore(',')))
                findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(this,R.drawable.power_on)
            }
        }

        // If the dialpad is visible it swaps to the menus. Otherwise it swaps back only when the
        // menus are visible; if neither is visible, a tap does nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {

            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else {

                if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.menus).visibility = View.GONE
                    findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        }

        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(channelUp)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(channelDown)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))
        }
        // Range 0 to 100, starting at 6. In this class the bar moves only in the volume timer
        // tasks, so it counts presses rather than reading any value from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100

        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // ACTION_DOWN starts a new timer. ACTION_UP clears fingerDown and cancels it.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }

                // Returning false leaves the event unconsumed, so the button still receives its
                // normal touch handling after this listener.
                return false
            }

            // Repeats the volume-up code every second while the button is held
            private fun vloumeUp() {
                // The frequency and pattern text are prepared once per press and reused on every
                // timer tick.
                var yourarray = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val numberInThousands = yourarray.substringBeforeLast(',')
                val t1 = Timer()
                // The previous timer is cancelled before being replaced, so only one volume timer
                // is sending at a time.
                volumeTimer?.cancel()
                volumeTimer = t1
                // A zero initial delay sends the first code at once on press; after that, one send
                // per 1000 ms at a fixed rate.
                t1.scheduleAtFixedRate(object :
                    TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The progress step runs before the fingerDown check. Release cancels the
                        // timer, so the bar moves once for each code sent.
                        runOnUiThread {
                            // Views may only be changed on the UI thread, so the step is posted
                            // there. The range check admits 0 through 100 inclusive.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        // transmit runs here on the Timer's background thread, not on the main
                        // thread.
                        if (fingerDown == true) {
                            transmit(
                                numberInThousands.substringAfter(','),
                                Integer.parseInt(numberInThousands.substringBefore(','))
                            )
                        } else {
                            // The release path cancels and purges this timer. The touch listener
                            // also cancels volumeTimer on release, so whichever runs first stops
                            // the ticks.
                            t1.cancel()
                            t1.purge()
                        }
                    }
                }, 0, 1000)
            }

        })

        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            // Same press-and-hold scheme as volume up, sharing fingerDown and volumeTimer with it.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }

                return false
            }

            // Repeats the volume-down code every second while the button is held
            private fun vloumeDown() {
                // The pattern is prepared once per press and reused by every tick.
                var yourarray = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val numberInThousands = yourarray.substringBeforeLast(',')
                val t2 = Timer()
                volumeTimer?.cancel()
                volumeTimer = t2
                t2.scheduleAtFixedRate(object :
                    TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Unlike volume up, the bar steps only while fingerDown is true, so the
                        // tick after release neither moves the bar nor sends.
                        if (fingerDown == true) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            transmit(
                                numberInThousands.substringAfter(','),
                                Integer.parseInt(numberInThousands.substringBefore(','))
                            )
                        } else {
                            t2.cancel()
                            t2.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // The menu key and the four arrows and OK below use the same split of the hex2dec result
        // as the power button.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(menu)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(menuRight)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(menuUp)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(menuDown)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(menuOk)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        // Both branches send the same mute code; only isMutedd and the icon change, so the icon
        // reflects this app's toggles, not the TV state.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            if (isMutedd == false) {
                var yourarray = MyConsumerIrManagerBase.hex2dec(mute)
                val buttonAV = yourarray!!.substringBeforeLast(',')
                transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(
                    resources.getDrawable(
                        R.drawable.sound_off
                    )
                )
            } else {
                isMutedd = false
                var yourarray = MyConsumerIrManagerBase.hex2dec(mute)
                val buttonAV = yourarray!!.substringBeforeLast(',')
                transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))
                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(
                    resources.getDrawable(
                        R.drawable.sound_on
                    )
                )
            }


        }
        // The local buttonAV shadows the field of the same name. The hex2dec call still reads the
        // field, because the local is declared only on the next line.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(index)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(channelList)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(green)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(red)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(yellow)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(blue)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }

        // The digit buttons are wired last, in listenersChannel.
        listenersChannel()
    }

    // Converts comma-separated pulse counts into durations in microseconds for the carrier frequency
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at frequency 38000, 1000000 / 38000 gives 26, so a count of 10 becomes
        // 260. A frequency of 0 throws ArithmeticException, which transmit's catch handles.
        val patternPulseLength = 1000000 / frequency
        // The output has one slot per comma field. Empty fields, from doubled or trailing commas,
        // keep 0 in their slot.
        val strArr = transmission.split(",").toTypedArray()
        val patternPulses = IntArray(strArr.size)
        for (i in strArr.indices) {
            if (strArr[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + strArr[i] + " ")
                // toInt throws NumberFormatException on a non-numeric field; when called from
                // transmit, that is caught there.
                patternPulses[i] = strArr[i].toInt() * patternPulseLength
            }
        }
        return patternPulses
    }

    /**
     * Binds btn_0 to btn_9 to ch0 to ch9, with the same split of the hex2dec result as the other
     * buttons; onCreate calls it once.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(ch1)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(ch2)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(ch3)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(ch4)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(ch5)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(ch6)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(ch7)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(ch8)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(ch9)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var yourarray = MyConsumerIrManagerBase.hex2dec(ch0)
            val buttonAV = yourarray.substringBeforeLast(',')
            transmit(buttonAV.substringAfter(','),Integer.parseInt(buttonAV.substringBefore(',')))

        }

    }

    /**
     * code is the comma-separated count list and frequency is the carrier in Hz. Both go to
     * getTransmission and then to the chosen IR manager.
     */
    fun transmit(code: String, frequency: Int) {

        // Vibrates for 100 ms before sending when the stored setting asks for it; the !! requires
        // appDB to be set, which onCreate does.
        if (appDB?.getIs_Vibrating()!!) {
            val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
            v.vibrate(100)
        }
        try {
            // Devices whose Build.MANUFACTURER equals HTC, ignoring case, use the compat manager.
            // If its instance is null, the ?. skips the send silently.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val m = getConsumerIrManagerCompat(this)
                m?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val m1 = getConsumerIRService(this)
                // On a device without this system service, getSystemService returns null, and the
                // non-null cast throws; the catch below handles that.
                m1.transmit(frequency, getTransmission(code, frequency))
            }


        }catch (e:Exception){
            // Any exception from building or sending the pattern is printed and logged, so a
            // failed send changes nothing on screen.
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }
    /**
     * Fetches the platform IR service on every call rather than caching it.
     */
    fun getConsumerIRService( context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a new compat instance and calls start() on it for every transmit; a null from
     * createInstance is passed straight back.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val m = ConsumerIrManagerCompat.createInstance(context)
        m?.start()
        return m
    }
}
