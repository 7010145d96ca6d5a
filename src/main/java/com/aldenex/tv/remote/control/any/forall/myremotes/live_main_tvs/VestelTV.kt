/*
 * Runs a TV remote screen: each button handler converts one of the code strings in the fields with
 * MyConsumerIrManagerBase.hex2dec, splits off a frequency and a pulse list, and hands both to
 * transmit, which optionally vibrates, scales the list to microseconds in getTransmission and
 * sends it over infrared. The two volume buttons repeat their code once a second while held, and
 * they share fingerDown and volumeTimer. onCreate also starts an interstitial ad load and a native
 * ad load; a loaded interstitial is shown on back press before the screen finishes. onCreate must
 * run before any handler, because transmit dereferences appDB with !!.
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
import java.util.Timer
import java.util.TimerTask

class VestelTV : AppCompatActivity() {
    /**
     * Created and loading in initInterstitial_fb; onBackPressed shows it only while isAdLoaded is
     * true, and onDestroy destroys it.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var nativeAd_FB: NativeAd? = null
    private var native_shimmer: RelativeLayout? = null

    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * True only between the interstitial's onAdLoaded and its next error, display or dismissal;
     * onBackPressed reads it to choose between waiting for the ad and finishing at once.
     */
    private var isAdLoaded = false
    var llad: FrameLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    /**
     * Single slot shared by the startup wait in onCreate and the back-press wait;
     * removeWorkingDialog dismisses whatever it holds and clears it, so a second call does
     * nothing.
     */
    private var loading_dialog: AlertDialog? = null
    private var paid: Boolean? = null
    /**
     * Shared by both volume buttons: set on ACTION_DOWN, cleared on ACTION_UP or ACTION_CANCEL,
     * and read from the Timer thread on each tick to decide whether to send again or stop.
     */
    var fingerDown = false
    /**
     * Holds only the most recent press's Timer, from either volume button, so a new press or a
     * finger lift cancels that one; a timer no longer held here stops itself on its next tick once
     * fingerDown is false.
     */
    private var volumeTimer: Timer? = null
    /**
     * The mute button sends the same code in both states, so this flag only chooses the button's
     * icon and is not read back from the TV.
     */
    var isMutedd = false
    var appDB: app_dbShared? = null
    /**
     * Every code field below takes the same path in its handler: hex2dec, then the first comma
     * field becomes the frequency, the last field is dropped and the fields between become the
     * pulse list. The hex2dec output must start with an integer field, because the handlers call
     * toInt on it outside transmit's try block.
     */
    var powerOnOff = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0020,0020,0CC5"
    var mute = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0040,0020,0CA4"
    var buttonAV = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0CC5"
    var ch1 = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA4"
    var ch2 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0040,0CC5"
    var ch3 = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA4"
    var ch4 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0020,0020,0CC5"
    var ch5 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0040,0020,0CA4"
    var ch6 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0CC5"
    var ch7 = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA4"
    var ch8 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0020,0020,0CC5"
    var ch9 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0040,0020,0CA4"
    var ch0 = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC5"
    var index = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,0020,0020,0CA4"
    var channelList = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,0020,0020,0CA4"
    var volumeUp = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0020,0020,0CC5"
    var volumeDown = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0040,0020,0CA4"
    var channelUp = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0020,0020,0040,0CC5"
    var channelDown = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0CA4"
    var menu = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0CC5"
    var menuOk = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0040,0020,0CA4"
    var menuRight = "0000,0073,0000,000A,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0040,0CC5"
    var menuLeft = "0000,0073,0000,000A,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0040,0020,0CA4"
    var menuUp = "0000,0073,0000,000A,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0020,0020,0CC5"
    var menuDown = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0040,0020,0020,0020,0CA4"
    var red = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0CA4"
    var green = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,0040,0020,0CA4"
    var blue = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,0020,0020,0CA4"
    var yellow = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0020,0020,0CC5"


    //BACK BUTTON ON CLICK
    override fun onBackPressed() {
        // With an interstitial ready, the screen waits 800 ms behind a non-cancelable dialog and
        // then tries to show the ad. If show() returns anything but true, the activity finishes
        // here. Otherwise onInterstitialDismissed finishes it after the user closes the ad.
        if (isAdLoaded) {
            showWorkingDialog()
            // Handler() with no arguments binds to the calling thread's Looper, the main thread
            // here, so the delayed block can touch the dialog and call finish.
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }


    /**
     * Builds a new dialog on each call and stores it in loading_dialog; back presses and outside
     * touches can't dismiss it, so only removeWorkingDialog closes it.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog?.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }

    //INITIALIZATION OF FB INTERSTITIAL AD HERE
    private fun initInterstitial_fb() {
        // Loads once per activity creation; the ad stays in memory until it is shown or onDestroy
        // destroys it.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_10))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onAdLoaded(ad: Ad) {
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            // A failed load leaves isAdLoaded false, so back presses finish at once; no retry is
            // made.
            override fun onError(ad: Ad, adError: AdError) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            // Dismissal ends the screen and completes the back-press flow, since onBackPressed
            // does not finish when show() succeeded.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            // Cleared on display, so a second back press while the ad is up goes straight to
            // finish instead of trying to show the same ad again.
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }
        // The listener is attached through the load config, so the callbacks above fire only for
        // this load.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb?.buildLoadAdConfig()
                ?.withAdListener(interstitialAdListener)
                ?.build()
        )
    }

    //LOADING FB NATIVE AD HERE
    private fun loadFBNativeAd() {
        // The shimmer placeholder inflated in onCreate fills the container while the native ad
        // loads; both must already be set, since native_shimmerFrameLayout is dereferenced with
        // !!.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        // Each call replaces the field with a new NativeAd; onAdLoaded compares its callback
        // against this instance.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_10))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure the whole native ad area is hidden and the placeholder is removed.
            override fun onError(ad: Ad, error: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).setVisibility(View.GONE)
                container?.removeAllViews()
                // Visibility is flipped rather than set: a VISIBLE container becomes INVISIBLE,
                // and any other state becomes VISIBLE.
                container?.setVisibility(if (container?.getVisibility() == View.VISIBLE) View.INVISIBLE else View.VISIBLE)
                return
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores a callback for any ad other than the one currently held, so only the
                // latest NativeAd is inflated.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removing the placeholder first keeps the shimmer from staying next to the real
                // ad.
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

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Drops any earlier view registration for this ad before the new layout is registered at
        // the end of this method.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        // The layout is inflated with attachToRoot false and added here, so each call adds another
        // child to native_ad_container.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps a single AdChoices view in the container if this runs again.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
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
     * Closes any open wait dialog before the window goes away, then releases both ads before the
     * superclass teardown.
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
        // Inflated without a parent; loadFBNativeAd adds it to container later.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)


        //PAID/NONPAID CHECK SHARED PREF HERE
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        //LOADING ADS IN ACTIVITY METHOD
        showWorkingDialog()
        // The startup dialog closes after 3 s whether or not either ad has loaded by then.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        // Both ad loads start only after the views they use have been found above; loadFBNativeAd
        // needs container and the shimmer to be set.
        initInterstitial_fb()
        loadFBNativeAd()
        // The home icon goes through the back-press flow, so it also shows a loaded interstitial
        // before leaving.
        findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
               onBackPressed()
            }
        })

        val power = findViewById<AppCompatButton>(R.id.power)
        power.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Worked split: if needed were "38000,10,20,99", Final is "38000,10,20", the
                // frequency is 38000 and the list passed on is "10,20". With no comma at all, both
                // substrings return the whole string.
                val needed: String = MyConsumerIrManagerBase.hex2dec(powerOnOff)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        val dialpad = findViewById<TextView>(R.id.dialpada)
        dialpad.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Switches between the number pad and the menu panel; if neither is VISIBLE, the
                // click does nothing.
                if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.dialpad).visibility = View.GONE
                    findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.menus).visibility = View.GONE
                    findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })


        val channel_up = findViewById<AppCompatImageButton>(R.id.channel_up)
        channel_up.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(channelUp)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        val channel_down = findViewById<AppCompatImageButton>(R.id.channel_down)
        channel_down.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(channelDown)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        // The bar is only a local display that starts at 6 out of 100; it is not read from the TV
        // and moves one step per tick.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // A null event matches neither branch and is ignored.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }

                    // Release cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own onTouchEvent
                // still runs.
                return false
            }

            // Starts a repeating Timer on a background thread with no initial delay and a 1000 ms
            // period; every tick that finds fingerDown true sends one more code.
            private fun vloumeUp() {
                val needed: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                // Final is computed once per press and captured by the task, so every tick sends
                // the same frequency and list.
                val Final = needed.substringBeforeLast(',')
                val timer = Timer()
                // Cancelling the stored timer here also stops a repeat from the other volume
                // button that is still running.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Ticks run on the Timer's own thread, so the bar is changed through runOnUiThread
                // while transmit is called directly from this thread.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // The bar is raised before the fingerDown check. Release cancels the timer,
                        // so it rises once per code sent. At 100 the check still passes, so one
                        // more step is asked for.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        if (fingerDown) {
                            transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
                        } else {
                            // Each press owns its own Timer; release, the next press and this
                            // branch cancel it.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Lifting the finger from volume down cancels whatever timer is stored,
                        // including one started by volume up.
                        fingerDown = false
                        volumeTimer?.cancel()

                    }
                }
                return false
            }

            // Same scheduling as vloumeUp: no initial delay, a 1000 ms period, and the timer
            // stored in the shared volumeTimer.
            private fun vloumeDown() {
                val needed: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val Final = needed.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // Unlike volume up, the bar is lowered only while the finger is down.
                        if (fingerDown) {
                            runOnUiThread {
                                // At 0 the range check still passes, so a step to -1 is asked for,
                                // and VerticalSeekBar decides what to do with it.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })


        val open_menu = findViewById<AppCompatButton>(R.id.Menu_open)
        open_menu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(menu)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        val menuleft = findViewById<ImageView>(R.id.menu_left)
        menuleft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        val menu_right = findViewById<ImageView>(R.id.menu_right)
        menu_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(menuRight)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        val menu_up = findViewById<ImageView>(R.id.menu_up)
        menu_up.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(menuUp)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        val menu_down = findViewById<ImageView>(R.id.menu_down)
        menu_down.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(menuDown)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        val menu_ok = findViewById<ImageView>(R.id.menu_ok)
        menu_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(menuOk)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })


        val mute_btn = findViewById<AppCompatButton>(R.id.mute_btn)
        mute_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Both branches send the same mute code; only the flag and the drawable differ, so
                // the first press always shows sound_off.
                if (!isMutedd) {
                    val needed: String = MyConsumerIrManagerBase.hex2dec(mute)
                    val Final = needed.substringBeforeLast(',')
                    transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
                    isMutedd = true
                    findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
                } else {
                    isMutedd = false
                    val needed: String = MyConsumerIrManagerBase.hex2dec(mute)
                    val Final = needed.substringBeforeLast(',')
                    transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
                    findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
                }
            }
        })
        findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        val index_btn=findViewById<ImageView>(R.id.index_item)
        index_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(index)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(channelList)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(green)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(red)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(yellow)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(blue)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })
        listenersChannel()

    }



    /**
     * Turns a comma-separated list of carrier-cycle counts into the microsecond durations that
     * ConsumerIrManager.transmit expects, by multiplying each count by one carrier period.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates: at 38000 Hz the period is 26 µs rather than 26.3, so a count
        // of 10 becomes 260. A frequency of 0 throws ArithmeticException, which transmit catches.
        val period = 1000000 / frequency
        val countArray = transmission.split(",").toTypedArray()
        val countArrayLength = countArray.size
        val pulses = IntArray(countArrayLength)
        for (i in 0 until countArrayLength) {
            // An empty field, as from a trailing or doubled comma, leaves 0 in its slot because
            // IntArray starts zeroed; any other non-numeric field throws NumberFormatException.
            if (countArray[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + countArray[i] + " ")
                pulses[i] = countArray[i].toInt() * period
            }
        }
        return pulses
    }

    /**
     * Wires the ten digit buttons the same way onCreate wires the other buttons; it must run after
     * setContentView, since it looks the buttons up by id.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(ch1)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(ch2)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(ch3)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(ch4)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(ch5)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(ch6)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(ch7)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(ch8)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })


        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(ch9)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(ch0)
                val Final = needed.substringBeforeLast(',')
                transmit(Final.substringAfter(','), Final.substringBefore(',').toInt())
            }
        })
    }


    /**
     * Called on the main thread for taps and on a Timer thread for held volume buttons.
     */
    fun transmit(code: String,frequency: Int) {
        // appDB is set in onCreate, so a call before that throws here, outside both try blocks.
        if (appDB!!.is_Vibrating) { //vibrate
            // Only a NullPointerException is swallowed; the 100 ms buzz uses the vibrate(long)
            // overload.
            try {
                val vibrator = this@VestelTV.getSystemService(VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(100)
            } catch (ignored: NullPointerException) {
            }
        }
        try {
            // When Build.MANUFACTURER equals "HTC" in any case, the code goes through
            // ConsumerIrManagerCompat, built and started again on every call; on any other device
            // it goes through the system CONSUMER_IR_SERVICE. Both paths rebuild the list with
            // getTransmission from the same frequency.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                //noinspection ConstantConditions
                val irManager: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(this)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                //noinspection ConstantConditions
                getConsumerIRService((this@VestelTV))?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: Exception) {
            // Any failure inside, such as a missing IR service, a bad field in the list or a zero
            // frequency, is logged, and the press then has no other effect.
            ex.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + ex)
        }
    }

    /**
     * The cast is to a non-null type, so on a device that returns null for this service it throws
     * NullPointerException, which transmit catches.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    //HTC DEVICES CONSUMER IR MANAGER
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // createInstance may return null; start is then skipped and the caller's ?.transmit does
        // nothing.
        val irManager = ConsumerIrManagerCompat.createInstance(context)
        irManager?.start()
        return irManager
    }
}
