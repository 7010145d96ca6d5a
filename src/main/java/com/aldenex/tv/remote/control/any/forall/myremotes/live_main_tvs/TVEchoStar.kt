/*
 * Shows a TV remote screen that sends infrared codes when its buttons are pressed, with Facebook
 * Audience Network native and interstitial ads around it. Most button handlers pass one of the
 * stored code strings to MyConsumerIrManagerBase.hex2dec and split the result into a frequency and
 * a pulse list. They then call transmit, which scales the list with getTransmission and sends it
 * through either an HTC compat manager or the platform ConsumerIrManager. onCreate must run first:
 * it sets the layout, creates the app_dbShared that transmit reads, and starts both ad loads.
 * Leaving the screen goes through onBackPressed, which finishes after a loaded interstitial is
 * dismissed, or at once when none is ready.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes.live_main_tvs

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
 * Every view id looked up below must exist in activity_main_remote. A missing id gives a null
 * view, and the listener call on it throws.
 */
class TVEchoStar : AppCompatActivity() {

    /**
     * Tracks only which mute icon is shown. Both mute branches send the same code, so the flag
     * flips on each press whatever state the TV is in.
     */
    var isMutedd = false

    /**
     * Each button handler passes one of these key code strings to MyConsumerIrManagerBase.hex2dec.
     * The handlers expect a comma-separated result, drop its last field and use its first field as
     * the frequency. They are vars, so changing one at runtime changes what the next press sends.
     */
    var powerOnOff : String =
            "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,0018,0018,0018,000C,000C,0018,000C,0D36";

    var mute : String =
            "0000,006D,0000,000D,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,0018,0018,0018,0018,000C,000C,0018,0018,000C,0D36";

    var buttonAV : String =
            "0000,006D,0000,000D,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,0018,0018,0018,000C,000C,0018,000C,000C,0018,0D42";


    var ch1 : String =
        "0000,006D,0000,000F,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,000C,000C,000C,000C,000C,000C,0018,0018,000C,0D36";


    var ch2 : String =
        "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,000C,000C,000C,000C,0018,0018,0018,0D42";

    var ch3 : String =
            "0000 006D 0000 000F 000C 000C 000C 000C 000C 0018 000C 000C 000C 000C 000C 000C 0018 0018 0018 0018 000C 000C 000C 000C 000C 000C 000C 000C 0018 000C 000C 0018 000C 0D36";

    var ch4 : String =
            "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,000C,000C,0018,0018,000C,000C,0018,0D42";

    var ch5 : String =
            "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,0D36";

    var ch6 : String =
            "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,000C,000C,0018,000C,000C,0018,0018,0D42";

    var ch7 : String =
            "0000,006D,0000,000F,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,0018,000C,0D36";

    var ch8 : String =
            "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,0018,0018,000C,000C,000C,000C,0018,0D42";

    var ch9 : String =
            "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,0018,0018,000C,000C,0018,0018,000C,0D36";

    var ch0 : String =
            "0000,006D,0000,000D,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,0018,0018,0018,0018,0018,0D42";

    var index : String =
            "0000,006D,0000,000D,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,0018,0018,0018,0018,0018,000C,000C,0018,000C,0D36";

    var channelList : String =
            "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,0018,0018,000C,000C,000C,000C,0018,0018,000C,0D36";

    var volumeUp : String =
            "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,0018,0018,000C,000C,0018,000C,000C,0018,000C,0D36";

    var volumeDown : String =
            "0000,006D,0000,000D,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,0018,0018,0018,0018,0018,0018,000C,0D36";

    var channelUp : String =
            "0000,006D,0000,000D,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,0018,0018,0018,0018,000C,000C,0018,0D42";

    var channelDown : String =
            "0000,006D,0000,000D,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,0018,0018,0018,000C,000C,0018,0018,0D42";

    var menu : String =
            "0000,006D,0000,000D,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,0018,0018,0018,000C,000C,0018,0018,0018,000C,0D36";

    var menuOk : String =
            "0000,006D,0000,000F,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,000C,0D36";

    var menuRight : String =
            "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,0018,0018,000C,000C,000C,000C,000C,000C,0018,0D42";

    var menuLeft : String =
            "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,0018,000C,000C,000C,000C,0018,0018,0D42";

    var menuUp : String =
            "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,0018,000C,000C,0018,000C,000C,0018,0D42";

    var menuDown : String =
            "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,000C,000C,000C,000C,0018,000C,000C,0018,0018,0018,000C,0D36";

    var red : String =
            "0000,006D,0000,000D,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,0018,0018,000C,000C,0018,0018,0018,0018,000C,0D36";

    var green : String =
            "0000,006D,0000,000D,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,0018,0018,000C,000C,0018,000C,000C,0018,0018,0D42";

    var blue : String =
            "0000,006D,0000,000D,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,0018,0018,0018,0018,000C,000C,000C,000C,0018,0D42";

    var yellow : String =
            "0000,006D,0000,000E,000C,000C,000C,000C,000C,0018,000C,000C,000C,000C,000C,000C,0018,0018,0018,0018,0018,0018,000C,000C,0018,000C,000C,000C,000C,0018,000C,0D36";


    /**
     * Holds the shimmer placeholder while the native ad loads, and is emptied once the ad loads or
     * fails.
     */
    private var container: FrameLayout? = null
    private var ad_layout: CardView? = null
    /**
     * Inflated without a parent in onCreate. loadFBNativeAd attaches it to container.
     */
    private var native_shimmer: RelativeLayout? = null
    private var paid: Boolean? = null
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL of either volume button. The
     * timer tasks read it on the timer thread to decide whether to send again or cancel
     * themselves.
     */
    var fingerDown = false
    /**
     * The most recent repeat timer. Each new press cancels the previous one before replacing it,
     * so only the latest timer from these handlers keeps its schedule.
     */
    private var volumeTimer: Timer? = null
    var llad: FrameLayout? = null



    /*START FACEBOOK*/
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Non-null only while the wait dialog is held. removeWorkingDialog resets it.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * Builds and shows a new non-cancelable dialog, so back presses and outside taps don't close
     * it. It stays until removeWorkingDialog runs, here from delayed callbacks.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")

        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Does nothing when no dialog is held, so the delayed callbacks and onDestroy can each call it
     * without checking first.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * With a loaded interstitial that is shown, finish() is called from onInterstitialDismissed,
     * so the activity stays open until the ad is closed. Without one the screen closes at once.
     */
    override fun onBackPressed() {
        // isAdLoaded is true only between the interstitial's onAdLoaded and its display, dismissal
        // or error callback.
        if (isAdLoaded) {
            showWorkingDialog()

            //object to delay showing interstital ad by a fraction of a second
            val h = Handler()
            // After 800 ms the wait dialog closes and the ad is shown. A false result from show()
            // means it did not display, so the screen closes straight away.
            h.postDelayed({
                removeWorkingDialog()

                //code to make interstitial ad show up
                if (mInterstitialAd_fb != null) {
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Starts false, so a back press before any load completes finishes at once.
     */
    private var isAdLoaded = false // Initialize the flag

    /**
     * Creates the interstitial with the id in R.string.interstitial_fb_8 and starts loading it.
     * The listener keeps isAdLoaded in step and ends the activity when the shown ad is closed.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_8))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
             // Cleared on display, so later back presses take the finish() branch instead of
             // showing the same ad again.
             isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad completes the back navigation that onBackPressed held off.
                finish()
            }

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

        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }


    private var nativeAd_FB: NativeAd? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null

    /**
     * Puts the shimmer placeholder into container, then requests a native ad. The listener either
     * replaces the placeholder with the inflated ad or hides the ad area.
     * native_shimmerFrameLayout must already be set, and onCreate does that before calling this.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            // addView throws if the view already has a parent. The placeholder must therefore be
            // removed before this runs again; the listener's removeAllViews does that.
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_8))
        // Set an AdListener for the NativeAd.
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure the shimmer stops, the outer ad card rl_native_ad is hidden and the
            // placeholder is removed.
            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                native_shimmerFrameLayout!!.stopShimmer()

                val ll = findViewById<RelativeLayout>(R.id.rl_native_ad)
                ll.visibility = View.GONE

                if (container != null) {
                    container!!.removeAllViews()
                }

                if (container != null) {
                    // Flips container between VISIBLE and INVISIBLE from its current state.
                    // Starting from VISIBLE it ends INVISIBLE.
                    container!!.setVisibility(if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE)
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                // Ignore callbacks for an ad that is not the current one
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    return
                }
                if (container != null) {
                    // Removes the shimmer placeholder before the real ad goes in.
                    container!!.removeAllViews()
                }

                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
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
     * Fills native_ad_container from the native_ad_fb_remote layout with the loaded ad's texts. It
     * then registers the view, passing the media and icon views to registerViewForInteraction and
     * the title and call-to-action button as click targets.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        // forces shimmer to stop
        native_shimmerFrameLayout!!.stopShimmer()

        val ll = findViewById<RelativeLayout>(R.id.rl_native_ad)
        ll.visibility = View.VISIBLE
        // Drops any earlier view registration for this ad before the newly inflated view is
        // registered.
        nativeAd.unregisterView()

        // Create a native ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)

        // The container is given as parent only for layout params, with attachToRoot false. The
        // view is added explicitly on the next statement.
        adView_FB =
            LayoutInflater.from(this).inflate(
                R.layout.native_ad_fb_remote,
                nativeAdLayout_FB,
                false
            ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // for Ad Choices Validation
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView: AdOptionsView =
            AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Cleared first so the ad choices view appears once, at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)



        // Fetching AdView elements
        val nativeAdIcon: MediaView = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle: TextView =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext: TextView =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel: TextView =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // Hidden with INVISIBLE rather than GONE, so the button keeps its space in the layout.
        if(!nativeAd.hasCallToAction()){
            nativeAdCallToAction.visibility = View.INVISIBLE
        }else{
            nativeAdCallToAction.visibility = View.VISIBLE
        }
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // You can use the following to specify the clickable areas.
        val clickableViews: MutableList<View> =
            ArrayList()
        // Body text, sponsored label and social context are left out of this list.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        nativeAd.registerViewForInteraction(
            adView_FB!!,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )

    }

    /*END FACEBOOK*/



    var appDB : app_dbShared? = null

    /**
     * Turns a comma-separated list of counts into the microsecond pattern
     * ConsumerIrManager.transmit expects, by multiplying each count by the carrier period 1000000
     * / frequency. For example, at frequency 40000 the period is 25, so "0,12,24" gives [0, 300,
     * 600]. Empty fields stay 0. A non-numeric field throws NumberFormatException and a zero
     * frequency throws ArithmeticException; transmit's catch absorbs both.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates the period: 38000 Hz gives 26, not 26.3, so every pulse is
        // scaled by the rounded-down factor.
        val count = 1000000 / frequency
        val countArray: List<String> = transmission.split(",")
        val countArrayInt = IntArray(countArray.size)
        for ((i, item) in countArray.withIndex()) {
            if (item != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  $item ")
                countArrayInt[i] = item.toInt() * count
            }
        }
        return countArrayInt
    }

    /**
     * Dismisses the wait dialog so it does not outlive its window, and destroys both ad objects
     * before the activity goes.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Sets the layout first, since each findViewById below depends on it. Then it prepares the ad
     * views, opens app_dbShared, starts both ad loads and wires the buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // initInterstitial_fb assigns a fresh instance a few lines below, and that instance is the
        // one that gets loaded.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_8))



        // for native ad
        val inflater = layoutInflater
        // Inflated with no parent. loadFBNativeAd later adds it to container.
        native_shimmer = inflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        // transmit reads the vibration setting from appDB, so appDB has to exist before any button
        // can be pressed.
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()


        // FACEBOOK ADS
        showWorkingDialog()

        val h = Handler()
        h.postDelayed({
            removeWorkingDialog()
        }, 3000)

        // Both loads come after container and native_shimmerFrameLayout are set above, since
        // loadFBNativeAd dereferences them.
        initInterstitial_fb()
        loadFBNativeAd()


        val home = findViewById<ImageView>(R.id.home)
        // Home calls onBackPressed, so it takes the same interstitial-then-finish path as the back
        // key.
        home.setOnClickListener {
            onBackPressed()
        }


        val power = findViewById<AppCompatButton>(R.id.power)
        // The hex2dec result is cut at its last comma. Its first field becomes the frequency and
        // the rest the pulse list: "38000,1,2,3" becomes "38000,1,2", which sends "1,2" at 38000.
        // The other button handlers repeat this step. A first field that is not a decimal integer
        // throws here, outside transmit's try.
        power.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(powerOnOff)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val dialpad = findViewById<TextView>(R.id.dialpada)

        // Swaps which of the dialpad and menus panels is shown. If neither is visible, a tap does
        // nothing.
        dialpad.setOnClickListener {
            if(findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }else if(findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }



        /*Channel click*/
        val channelUp = findViewById<AppCompatImageButton>(R.id.channel_up)
        channelUp.setOnClickListener {
            // The local val shadows the code field of the same name, so this.channelUp is needed
            // to reach the string. Inside the lambda, this is still the activity.
            val code = MyConsumerIrManagerBase.hex2dec(this.channelUp)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }



        val channelDown = findViewById<AppCompatImageButton>(R.id.channel_down)
        channelDown.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(this.channelDown)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }



        // The volume timers move this bar, but nothing here reads it back when sending codes.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)


        /*Volume Up*/
        val volumeUp = findViewById<AppCompatImageButton>(R.id.volume_up)
        // Holding the button repeats the volume code. ACTION_DOWN starts a timer that sends at once
        // and then every 1000 ms while fingerDown is true. ACTION_UP clears the flag and cancels
        // the timer. Here the bar step comes before the fingerDown check. fingerDown is shared with
        // the volume down button.
        volumeUp.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown=true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false
            }

            private fun vloumeUp() {
                // this@TVEchoStar is needed because the anonymous listener has its own this and
                // the local val volumeUp shadows the field.
                val code = MyConsumerIrManagerBase.hex2dec(this@TVEchoStar.volumeUp)
                val freqcode=code.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // No initial delay and a 1000 ms period, so the first send happens right away.
                // run() executes on the timer thread, which is why the bar change is posted with
                // runOnUiThread while transmit is called directly.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        runOnUiThread {
                            // Steps the bar by 1 on each tick whenever its value is within 0..100
                            // before the step.
                            if(findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1)
                            }
                        }
                        if(fingerDown){
                            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
                        }
                        else{
                            // The task also stops its own timer when it finds the flag cleared,
                            // separately from the cancel in onTouch.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })


        /*Volume Down*/
        val volumeDown = findViewById<AppCompatImageButton>(R.id.volume_down)
        // Same hold-to-repeat scheme as volume up, sending the volumeDown code and stepping the
        // bar down by 1 per tick.
        volumeDown.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown=true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            private fun vloumeDown() {
                // The qualified this reaches the code field past both the listener object and the
                // local val volumeDown.
                val code = MyConsumerIrManagerBase.hex2dec(this@TVEchoStar.volumeDown)
                val freqcode=code.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Unlike volume up, the bar moves only while the finger is down.
                        if(fingerDown){
                            runOnUiThread {
                                if(findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1)
                                }
                            }
                            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
                        }
                        else{
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })


        val menuOpen = findViewById<AppCompatButton>(R.id.Menu_open)
        menuOpen.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(menu)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val menuLeft = findViewById<ImageView>(R.id.menu_left)
        menuLeft.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(this.menuLeft)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val menuRight = findViewById<ImageView>(R.id.menu_right)
        menuRight.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(this.menuRight)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val menuUp = findViewById<ImageView>(R.id.menu_up)
        menuUp.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(this.menuUp)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val menuDown = findViewById<ImageView>(R.id.menu_down)
        menuDown.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(this.menuDown)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val menuOk = findViewById<ImageView>(R.id.menu_ok)
        menuOk.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(this.menuOk)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }



        val muteBtn = findViewById<AppCompatButton>(R.id.mute_btn)
        // Both branches send the same mute code; only the flag and the icon differ. The icon shows
        // sound_off after odd presses and sound_on after even ones, counted from when the screen
        // opened.
        muteBtn.setOnClickListener {
            if (!isMutedd){
                val code = MyConsumerIrManagerBase.hex2dec(mute)
                val freqcode=code.substringBeforeLast(',')
                transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            }else {
                isMutedd = false
                val code = MyConsumerIrManagerBase.hex2dec(mute)
                val freqcode=code.substringBeforeLast(',')
                transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
            }
        }


        val buttonAV = findViewById<ImageView>(R.id.button_av)
        buttonAV.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(this.buttonAV)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }


        val index = findViewById<ImageView>(R.id.index_item)
        index.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(this.index)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }


        val channel_list = findViewById<ImageView>(R.id.channel_list)
        channel_list.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(channelList)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }


        val green_btn = findViewById<AppCompatButton>(R.id.green_btn)
        green_btn.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(this.green)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val red_btn = findViewById<AppCompatButton>(R.id.red_btn)
        red_btn.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(this.red)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }


        val yellow_btn = findViewById<AppCompatButton>(R.id.yellow_btn)
        yellow_btn.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(this.yellow)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val blue_btn = findViewById<AppCompatButton>(R.id.blue_btn)
        blue_btn.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(this.blue)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }


        // The digit buttons are wired separately and also need setContentView to have run.
        listenersChannel()
    }





    /**
     * Binds btn_0 to btn_9 to the ch0 to ch9 fields, using the same decode-and-transmit step as
     * the other buttons. The locals have different names, so the fields are read without this.
     */
    fun listenersChannel(){
        val ch1List = findViewById<AppCompatButton>(R.id.btn_1)
        ch1List.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch1)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val ch2List = findViewById<AppCompatButton>(R.id.btn_2)
        ch2List.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch2)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val ch3List = findViewById<AppCompatButton>(R.id.btn_3)
        ch3List.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch3)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val ch4List = findViewById<AppCompatButton>(R.id.btn_4)
        ch4List.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch4)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val ch5List = findViewById<AppCompatButton>(R.id.btn_5)
        ch5List.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch5)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val ch6List = findViewById<AppCompatButton>(R.id.btn_6)
        ch6List.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch6)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val ch7List = findViewById<AppCompatButton>(R.id.btn_7)
        ch7List.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch7)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val ch8List = findViewById<AppCompatButton>(R.id.btn_8)
        ch8List.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch8)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val ch9List = findViewById<AppCompatButton>(R.id.btn_9)
        ch9List.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch9)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }

        val ch0List = findViewById<AppCompatButton>(R.id.btn_0)
        ch0List.setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch0)
            val freqcode=code.substringBeforeLast(',')
            transmit(freqcode.substringAfter(','),freqcode.substringBefore(',').toInt())
        }
    }





    /**
     * Vibrates for 100 ms when app_dbShared says so, then scales the pulse list with
     * getTransmission and sends it. Devices whose Build.MANUFACTURER equals HTC, ignoring case, go
     * through ConsumerIrManagerCompat; the others use the platform service. It is also called from
     * the volume timer threads. Exceptions from building or sending the pattern are logged and
     * swallowed, so a bad code shows only in the log.
     */
    fun transmit(code: String, frequency: Int) {
        val vibrate = appDB?.is_Vibrating
        // appDB and its is_Vibrating value must be non-null here, or !! throws before either try
        // block.
        if (vibrate!!) {
            try {
                val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            val phoneManufacturer = Build.MANUFACTURER
            if (phoneManufacturer.equals("HTC", ignoreCase = true)) {
                val consumerIrManagerCompat: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(this)
                // Sends through a compat object that getConsumerIrManagerCompat creates and starts
                // anew on each call.
                consumerIrManagerCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val mCIR: ConsumerIrManager? = getConsumerIRService(this)
                // On a device without an IR service, getSystemService yields null and the non-null
                // cast in getConsumerIRService throws, which the catch below logs.
                mCIR?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + ex)
        }
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates and starts a new compat manager on each call. A null from createInstance is passed
     * through, and the caller then sends nothing.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }
}
