/*
 * Drives a single infrared TV remote screen. onCreate wires every key to one of the hex code
 * strings held in the fields. Each press converts its code with MyConsumerIrManagerBase.hex2dec
 * and splits off the first value as the carrier frequency. transmit then turns the remaining cycle
 * counts into microsecond durations through getTransmission and sends them with ConsumerIrManager,
 * or with ConsumerIrManagerCompat on HTC phones. Volume keys repeat on a Timer driven by the
 * shared fingerDown flag, while a native ad fills a placeholder and a preloaded interstitial,
 * tracked by isAdLoaded, may be shown before the screen closes.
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
 * One Activity whose fields are read by listeners set up in onCreate and listenersChannel, so
 * every findViewById here depends on setContentView having run first in onCreate.
 */
class CCE : AppCompatActivity() {
    /**
     * Ad slot that first holds the shimmer placeholder; loadFBNativeAd adds native_shimmer to it
     * and both native ad outcomes empty it again.
     */
    private var container: FrameLayout? = null

    /**
     * Shimmer view inside native_shimmer; onCreate looks it up before loadFBNativeAd runs, because
     * loadFBNativeAd, onError and inflateFBAd all dereference it with !!.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * Interstitial created in initInterstitial_fb, shown only from onBackPressed and destroyed in
     * onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error;
     * onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    /**
     * The wait dialog currently on screen, kept so removeWorkingDialog can dismiss it; null
     * whenever no dialog is tracked.
     */
    private var loading_dialog: AlertDialog? = null

    private var ad_layout: CardView? = null
    private var native_shimmer: RelativeLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Layout container that inflateFBAd fills with the inflated ad view; it is also the anchor
     * passed to AdOptionsView.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * Current native ad request; onAdLoaded compares the callback's ad against it by identity, so
     * only this request gets inflated.
     */
    private var nativeAd_FB: NativeAd? = null

    /**
     * Purchase flag read once from app_dbShared in onCreate.
     */
    private var paid: Boolean? = null
    /**
     * Preference store; transmit reads the vibration setting from it on every press, so onCreate
     * assigns it before any listener can fire.
     */
    var appDB: app_dbShared? = null

    /**
     * Each IR code is a comma-separated string of four-digit hex fields, kept unparsed until its
     * key is pressed, when hex2dec and the substring steps in the listeners turn it into a
     * frequency and a pulse list.
     */
    var powerOn: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0CC8"
    var mute: String =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0CA8"
    var buttonAV: String =
        "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CA8"
    var ch1: String =
        "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var ch2: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3: String =
        "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA8"
    var ch4: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0CC8"
    var ch5: String =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0CA8"
    var ch6: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0CC8"
    var ch7: String =
        "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA8"
    var ch8: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0CC8"
    var ch9: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0CA8"
    var ch0: String =
        "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var index: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0CC8"
    var channelList: String =
        "0000,0073,0000,000C,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0CC8"
    var volumeUp: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var volumeDown: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var channelUp: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var channelDown: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var menu: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0020,0CA8"
    var menuOk: String =
        "0000,0073,0000,000C,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,0CA8"
    var menuLeft: String =
        "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0CA8"
    var menuRight: String =
        "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0CC8"
    var menuUp: String =
        "0000,0073,0000,000C,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var menuDown: String =
        "0000,0073,0000,000C,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"

    /**
     * The four colour keys go through the same hex2dec and split steps as the other codes, from
     * the red_btn, green_btn, yellow_btn and blue_btn listeners.
     */
    var red: String =
        "0000,0073,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0020,0CA8"
    var green: String =
        "0000,0073,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,0CC8"
    var blue: String =
        "0000,0073,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0CC8"
    var yellow: String =
        "0000,0073,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,0CA8"

    /**
     * With an interstitial ready, the wait dialog shows for 800 ms before the ad. If show() does
     * not return true, or the ad object is null, the screen finishes right away; otherwise
     * onInterstitialDismissed finishes it once the ad is closed. Without a loaded ad the screen
     * simply finishes.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({

                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()

            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a non-cancelable dialog, so the user cannot back out of it and must wait for
     * removeWorkingDialog, which a delayed Handler calls after 3 s in onCreate or after 800 ms in
     * onBackPressed.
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
     * The null check lets onDestroy and the delayed callbacks call this even when no dialog is
     * open, and clearing the field makes a second call do nothing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with the ID from R.string.interstitial_fb_30 and starts loading it
     * at once; the listener only updates isAdLoaded and logs, except dismissal, which ends the
     * activity.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_30))

        val loadAdConfig = mInterstitialAd_fb!!.buildLoadAdConfig()
            .withAdListener(object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {
                    Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                    // Cleared on display, so a later onBackPressed finishes directly instead of
                    // trying to show this ad again.
                    isAdLoaded = false

                }

                override fun onInterstitialDismissed(ad: Ad) {
                    isAdLoaded = false

                    Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                    // Closing the ad finishes the screen, completing the back navigation that
                    // onBackPressed started.
                    finish()
                }

                override fun onError(ad: Ad, adError: AdError) {
                    // A failed load leaves isAdLoaded false, so back presses finish without a
                    // dialog or ad.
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
            })
            .build()
        mInterstitialAd_fb!!.loadAd(loadAdConfig)
    }

    /**
     * Shows the shimmer placeholder in container, then requests a native ad with the ID from
     * R.string.native_fb_30. The listener either inflates the ad or hides the whole ad area. It
     * needs native_shimmer and native_shimmerFrameLayout from onCreate.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_30))
        val nativeAdListener = object : NativeAdListener {

            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                // On failure the whole rl_native_ad area is hidden and the placeholder is taken
                // out of container.
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE

            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the current nativeAd_FB, such as
                // one from an earlier request.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // The placeholder is removed here because inflateFBAd puts the real ad into
                // native_ad_container, not into container.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {

            }

            override fun onLoggingImpression(ad: Ad) {
            }

            override fun onMediaDownloaded(ad: Ad) {
            }
        }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Stops the shimmer, reveals rl_native_ad, inflates native_ad_fb_remote into
     * native_ad_container and binds the ad's texts, AdChoices view and click targets to the new
     * views.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE

        // Detaches the ad from any views it was bound to before registerViewForInteraction binds
        // it to the new ones.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)

        // attachToRoot is false so the view gets the container's layout params without being
        // attached; the next line adds it explicitly.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)

        // Clearing first keeps a single AdOptionsView in ad_choices_container, placed at index 0,
        // even if this runs more than once.
        adChoicesContainer.removeAllViews()

        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText

        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Only the title and the call-to-action button are passed as clickable views; the media
        // and icon views are passed as separate arguments.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )

    }

    /**
     * Dismisses any wait dialog so it does not outlive the activity window, then destroys both ads
     * before the superclass teardown.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated without a parent; loadFBNativeAd attaches it to container later.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // The wait dialog stays up for 3 seconds after entry while the ads start loading.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)
        // This order matters: loadFBNativeAd uses native_shimmer, native_shimmerFrameLayout and
        // container, all set above.
        initInterstitial_fb()
        loadFBNativeAd()

        // The home icon goes through onBackPressed, so it also shows the interstitial when one is
        // ready.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        // Codes are "frequency,pulses,...,lead-out"; the last value is dropped before sending.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Both branches transmit the same powerOn code. isPower only alternates the button
            // icon, and since it starts true the first press shows power_on.
            if (!isPower) {
                val commandPower = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                // For a converted string 40000,16,32,99, substringBeforeLast leaves 40000,16,32,
                // fr becomes 40000 and needed2 becomes 16,32; every listener repeats these three
                // steps.
                val fr = commandPower.substringBefore(',')
                val needed2 = commandPower.substringAfter(',')
                transmit(needed2, fr.toInt())
                isPower = true
                findViewById<AppCompatButton>(R.id.power).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.power_off
                    )
                )

            } else {

                isPower = false
                val commandPower = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                val fr = commandPower.substringBefore(',')
                val needed2 = commandPower.substringAfter(',')
                transmit(needed2, fr.toInt())
                findViewById<AppCompatButton>(R.id.power).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.power_on
                    )
                )

            }
        }
        // Swaps the dialpad and menus panels; if neither is visible, the click changes nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        // The seek bar only mirrors presses: it runs 0 to 100, starts at 6 and is stepped by the
        // volume timers, and nothing here reads it back or sends its value.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Holding the button repeats the command every second until release.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs. ACTION_DOWN starts repeating, and ACTION_UP or ACTION_CANCEL stops it.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // fingerDown is set before vloumeUp schedules its timer, so the first tick
                        // already sees it true and sends.
                        fingerDown = true
                        vloumeUp()
                    }

                    // Release cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }

                }
                return false
            }

            // Parses volumeUp once per press, then replaces any running volumeTimer with a new one
            // that ticks every 1000 ms on the Timer's own thread.
            private fun vloumeUp() {
                val commandPower = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                val fr = commandPower.substringBefore(',')
                val needed2 = commandPower.substringAfter(',')
                val timer = Timer()
                // Cancelling the old timer first keeps at most one repeating sender, since the
                // volume-up and volume-down keys share volumeTimer.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 sends the first command as soon as the finger goes down. Release cancels
                // the timer, so repeating stops at once.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The seek bar change is posted to the UI thread because run executes on
                        // the Timer's background thread. Each tick raises progress by one while it
                        // is within 0 to 100.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        // fingerDown is read on the Timer thread; once it is false the tick
                        // cancels its own timer instead of sending, which also ends a timer not
                        // already cancelled on release.
                        if (fingerDown) {
                            transmit(needed2, fr.toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Mirrors the volume-up listener with the volumeDown code and the same shared fingerDown
        // and volumeTimer, so pressing down while up is repeating cancels that timer.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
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

            // Same timer setup as vloumeUp, replacing any running volumeTimer and sending every
            // 1000 ms from the first tick.
            private fun vloumeDown() {
                val commandPower = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                val fr = commandPower.substringBefore(',')
                val needed2 = commandPower.substringAfter(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Unlike volume up, the seek bar is lowered only on ticks where the finger
                        // is still down, in the same tick that transmits.
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            transmit(needed2, fr.toInt())
                        } else {
                            timer.cancel()
                            timer.purge()

                        }
                    }
                }, 0, 1000)
            }
        })

        // Menu and navigation keys send once per click and never repeat.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())

        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }

        // Like power, both branches send the same mute code; isMutedd only selects sound_off after
        // the first press and sound_on after the next.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!isMutedd) {
                val commandPower = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                val fr = commandPower.substringBefore(',')
                val needed2 = commandPower.substringAfter(',')
                transmit(needed2, fr.toInt())
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(
                    resources.getDrawable(
                        R.drawable.sound_off
                    )
                )

            } else {

                isMutedd = false
                val commandPower = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                val fr = commandPower.substringBefore(',')
                val needed2 = commandPower.substringAfter(',')
                transmit(needed2, fr.toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_on))

            }

        }
        // The AV, index and channel list keys each send their code once per click.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        // The digit keys are wired last, by listenersChannel.
        listenersChannel()
    }

    /**
     * Shared by both volume listeners: written on the UI thread by touch events and read on the
     * Timer thread by each tick.
     */
    var fingerDown = false
    /**
     * The one repeating volume timer; each new press cancels the previous timer before storing its
     * own.
     */
    private var volumeTimer: Timer? = null


    // Converts carrier-cycle counts into microsecond durations.
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Length of one carrier cycle in whole microseconds; integer division truncates, so 38000
        // Hz gives 26 rather than 26.3.
        val period = 1000000 / frequency
        val pattern = transmission.split(",").toTypedArray()
        // One output slot per comma-separated entry; an empty entry, for example from a trailing
        // comma, stays 0 in the array.
        val irSignal = IntArray(pattern.size)
        for (i in pattern.indices) {
            if (pattern[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pattern[i] + " ")

                // With entry 16 at 40000 Hz the period is 25, so this slot becomes 400
                // microseconds.
                irSignal[i] = pattern[i].toInt() * period
            }
        }
        return irSignal
    }

    /**
     * Binds btn_0 to btn_9 to codes ch0 to ch9, each sent once per click through the same split as
     * in onCreate; it uses findViewById, so it only works after setContentView.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val commandPower = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            val fr = commandPower.substringBefore(',')
            val needed2 = commandPower.substringAfter(',')
            transmit(needed2, fr.toInt())
        }
    }


    /**
     * Decides which branch and icon the power key uses next; starts true.
     */
    var isPower = true
    /**
     * Decides which branch and icon the mute key uses next; starts false.
     */
    var isMutedd = false
    /**
     * Sends one decimal pulse list at the given carrier frequency, first vibrating for 100 ms when
     * the stored preference is set. It is called from click listeners on the UI thread and from
     * volume timers on a background thread. Any exception from the IR call is logged and dropped,
     * so a failed send never reaches the caller.
     */
    fun transmit(code: String, frequency: Int) {
        // The preference is read on every call, so a changed setting applies from the next press.
        val vibrate = appDB?.getIs_Vibrating()
        if (vibrate!!) {
            try {
                // A NullPointerException here is swallowed, so a vibration failure does not stop
                // the transmission below.
                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(100)
            } catch (nullPointerException: NullPointerException) {
            }
        }
        try {
            // HTC devices need their own IR API.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {

                // A new compat instance is created and started on each HTC press; if it is null,
                // nothing is sent.
                val consumerIr = getConsumerIrManagerCompat(this)
                consumerIr?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // getTransmission runs here on every press, turning cycle counts into microseconds
                // with the same frequency that is passed to transmit.
                val mConsumerService: ConsumerIrManager? = this.getConsumerIRService(this)
                mConsumerService?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    /**
     * Fetches the platform infrared service; transmit calls it on every non-HTC press.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates the HTC manager and calls start on it before returning, so transmit can send right
     * away; returns null when createInstance does.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }

}
