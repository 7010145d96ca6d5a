/*
 * Runs a TV remote screen: each button handler passes one of the stored code strings through
 * MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a pulse list, and hands
 * both to transmit. transmit scales the pulses with getTransmission and sends them through either
 * the HTC compat manager or the system ConsumerIrManager. The volume buttons use touch listeners
 * and one shared Timer, so a held button repeats its code once a second while fingerDown stays
 * true. Alongside the remote, onCreate loads an interstitial and a native ad. The interstitial is
 * shown on back press only after its listener has set isAdLoaded, and dismissing it closes the
 * activity.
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
import java.util.Timer
import java.util.TimerTask

class Nikai : AppCompatActivity() {
    /**
     * Only selects the power button's drawable. It starts true, so the first press switches to
     * power_on. Both states send the same powerOn code, so this flag cannot tell whether the TV is
     * actually on.
     */
    var isPower = true
    private var adView_FB: RelativeLayout? = null
    private var native_shimmer: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var nativeAd_FB: NativeAd? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    lateinit var appDB: app_dbShared
    /**
     * Written only by the interstitial listener. It becomes true in onAdLoaded and false again
     * once the ad is displayed, dismissed or fails, so onBackPressed waits for an ad only while a
     * loaded, unshown one exists.
     */
    private var isAdLoaded = false
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * The dialog currently on screen, or null. removeWorkingDialog nulls it, so a second removal
     * does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    private var paid: Boolean? = null
    private var ad_layout: CardView? = null
    /**
     * Frame that holds the shimmer placeholder while the native ad loads. The ad listener empties
     * it once the ad arrives or fails.
     */
    private var container: FrameLayout? = null

    /**
     * Every code string below is sent the same way: hex2dec converts it, and the handlers treat
     * the result as comma-separated fields. The first field becomes the frequency, the middle
     * fields become the pulses, and the last field is dropped.
     */
    var powerOn =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0020,0020,0CC8"
    var mute =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0040,0020,0CA8"
    var buttonAV =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0CC8"
    var ch1 =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var ch2 =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3 =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA8"
    var ch4 =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0020,0020,0CC8"
    var ch5 =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0040,0020,0CA8"
    var ch6 =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0CC8"
    var ch7 =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA8"
    var ch8 =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0020,0020,0CC8"
    var ch9 =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0040,0020,0CA8"
    var ch0 =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var index =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0CA8"
    var channelList =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0020,0020,0040,0CC8"

    var volumeUp =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var volumeDown =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var channelUp =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var channelDown =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var menu =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0CA8"

    var menuOk =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0040,0020,0CA8"
    var menuLeft =
        "0000,0073,0000,000A,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0040,0020,0CA8"
    var menuRight =
        "0000,0073,0000,000A,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0040,0CC8"
    var menuUp =
        "0000,0073,0000,000A,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0020,0020,0CC8"
    var menuDown =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0040,0020,0020,0020,0CA8"
    var red =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0CA8"


    var green =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0040,0CC8"
    var blue =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0020,0020,0CC8"
    var yellow =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0CC8"

    /**
     * Shared by both volume listeners. It is set on the UI thread and read by the timer thread on
     * each tick, and it decides whether that tick sends a code or stops the timer.
     */
    var fingerDown = false
    /**
     * At most one repeating volume timer is kept here. Starting a new one cancels the previous
     * timer, so volume up and volume down never repeat together.
     */
    private var volumeTimer: Timer? = null
    /**
     * Like isPower, this only chooses the mute drawable. It starts false, and both states send the
     * same mute code.
     */
    var isMuted = false
    override fun onBackPressed() {
        // With an ad ready, the screen shows a wait dialog first and leaves the decision to the
        // delayed block below. Otherwise it closes at once.
        if (isAdLoaded) {
            showWorkingDialog()
            // show() is reached through a safe call, so the result is Boolean?. A false or null
            // result closes the activity here. When the ad does show, onInterstitialDismissed
            // closes it later instead.
            Handler().postDelayed({ removeWorkingDialog(); if (mInterstitialAd_fb?.show() != true) finish() }, 800)
        } else
            finish()
    }

    /**
     * Builds a new non-cancelable dialog, so back presses and outside touches cannot dismiss it.
     * Only removeWorkingDialog closes it.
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
     * Dismisses and forgets the current dialog. A null field makes this a no-op, which lets
     * onDestroy and both delayed callbacks call it without checking first.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial and starts loading it. The listener's only effects on the screen
     * are the isAdLoaded flag and finish() on dismissal.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_33))
        val listener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // This is where a back press that led to the ad finally closes the screen.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Clearing the flag here sends later back presses straight to finish() instead of
                // the wait dialog.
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
        // Attaching the listener through the load config is what routes every callback above to
        // this activity.
        if (mInterstitialAd_fb != null)
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(listener).build()
            )
    }

    /**
     * Depends on onCreate having already set native_shimmerFrameLayout and container. Called
     * earlier, the first !! would throw.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null)
            // The placeholder is attached only here, because onCreate inflates it without a
            // parent.
            container!!.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_33))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                // On failure the whole native ad block is hidden, so no empty card stays on
                // screen.
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                    // Flips the container's visibility: VISIBLE becomes INVISIBLE, and any other
                    // state becomes VISIBLE.
                    container!!.visibility = (if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE)
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for an ad object that is no longer the current nativeAd_FB.
                if (nativeAd_FB == null || nativeAd_FB != ad) return
                if (container != null) {
                    // Removes the shimmer placeholder before the real ad is shown.
                    container!!.removeAllViews()
                }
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
     * Inflates the native ad layout into native_ad_container, fills its views from the ad, and
     * registers which views respond to clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Clears any earlier registration before registerViewForInteraction binds the new views
        // below.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false so the view is typed as a RelativeLayout. The next line
        // adds it to the container explicitly.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Emptied first so that inflating again does not stack a second options view.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and the call-to-action button react to clicks. The media view and icon
        // are passed separately below.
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
     * Dismisses any open dialog before the window goes away, then releases both ad objects. The
     * safe calls cover ads that were never created.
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
        // Inflated with a null parent. It stays detached until loadFBNativeAd adds it to
        // container.
        native_shimmer = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)

        paid = appDB.getproductBought()
        showWorkingDialog()
        // The wait dialog is removed after 3000 ms whatever the ads do. The remote buttons are
        // wired while it is still showing.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        initInterstitial_fb()
        // Must follow the lookups above, because loadFBNativeAd uses native_shimmerFrameLayout and
        // container at once.
        loadFBNativeAd()

        // Routes the home icon through onBackPressed, so it takes the same ad-then-finish path as
        // the system back key.
        findViewById<ImageView>(R.id.home).setOnClickListener { v: View? -> onBackPressed() }

        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (isPower == true) {
                isPower = false

                // Example with a converted string of the form a,b,c,d: substringBeforeLast gives
                // a,b,c, and substringBefore gives a, which is parsed as the frequency.
                // substringAfter gives b,c as the pulse list, and d is never sent.
                var codeFreq = (MyConsumerIrManagerBase.hex2dec(powerOn))
                val pulseList = codeFreq.substringBeforeLast(',')
                transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

                // The drawable is set after transmit. transmit catches its own IR errors, so the
                // icon still changes when nothing was sent.
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_on)
            } else {
                // Same code as the other branch. Only the flag and the icon differ.
                isPower = true
                var codeFreq = (MyConsumerIrManagerBase.hex2dec(powerOn))
                val pulseList = codeFreq.substringBeforeLast(',')
                transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_off)
            }
        }


        // Swaps between the dialpad and the menu panel. If neither is visible, the click changes
        // nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }


        // The channel, menu, colour and digit handlers all repeat the same split-and-transmit
        // steps as the power button, each with its own code.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val codeFreq = (MyConsumerIrManagerBase.hex2dec(channelUp))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val codeFreq = (MyConsumerIrManagerBase.hex2dec(channelDown))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())
        }

        // The seekbar only mirrors presses on screen, from 0 to 100 and starting at 6. No code
        // here reads it to choose what to send.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                val action = p1?.action
                // ACTION_DOWN starts a repeating timer. ACTION_UP clears fingerDown and cancels it,
                // so holding the button sends one code per second.
                if (action == MotionEvent.ACTION_DOWN) {
                    fingerDown = true
                    vloumeUp()
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    fingerDown = false
                    volumeTimer?.cancel()
                }
                return false
            }

            // Sends the volume-up code straight away, then once a second on a background timer
            // until a tick sees fingerDown false or the touch handler cancels the timer.
            private fun vloumeUp() {
                val codeFreq = (MyConsumerIrManagerBase.hex2dec(volumeUp))
                // The split is done once per press, and each tick reuses the same pulseList.
                val pulseList = codeFreq.substringBeforeLast(',')

                // A new Timer is made per press because a cancelled Timer cannot be scheduled
                // again. The old one is cancelled before it is replaced.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // The initial delay of 0 means the first tick, and so the first code, runs as soon
                // as the finger goes down.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // TimerTask.run executes on the timer's own thread, so the seekbar change
                        // is posted to the UI thread.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1)
                            }
                        }
                        // transmit runs here on the timer thread, not the UI thread.
                        if (fingerDown) {
                            transmit(
                                pulseList.substringAfter(','),
                                pulseList.substringBefore(',').toInt()
                            )
                        } else {
                            // A tick that finds the finger lifted stops its own timer. This covers
                            // a timer that was not the one held in volumeTimer when ACTION_UP
                            // arrived.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000) // 1000 milliseconds = 1 second
            }
        })

        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            // Mirrors the volume-up listener and shares the same fingerDown flag and volumeTimer.
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {

                val action = p1?.action
                if (action == MotionEvent.ACTION_DOWN) {
                    fingerDown = true
                    vloumeDown()

                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    fingerDown = false
                    volumeTimer?.cancel()
                }
                return false
            }

            // Same schedule as vloumeUp: the code is sent at once, then every second while
            // fingerDown holds.
            private fun vloumeDown() {
                val codeFreq = (MyConsumerIrManagerBase.hex2dec(volumeDown))
                val pulseList = codeFreq.substringBeforeLast(',')
                // Cancelling volumeTimer here also stops a volume-up timer that is still running.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Here the seekbar moves only while the finger is down.
                        if (fingerDown) {
                            // The seekbar step is posted to the UI thread, and the code is then
                            // sent from the timer thread.
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1)
                                }
                            }
                            transmit(
                                pulseList.substringAfter(','),
                                pulseList.substringBefore(',').toInt()
                            )
                        } else {
                            // Stops this timer once a tick sees that the finger has been lifted.
                            timer.cancel()
                            timer.purge()
                        }


                    }
                }, 0, 1000) // 1000 milliseconds = 1 second
            }
        })

        // The menu keys send single codes on click and do not repeat while held.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val codeFreq = (MyConsumerIrManagerBase.hex2dec(menu))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val codeFreq = (MyConsumerIrManagerBase.hex2dec(menuLeft))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val codeFreq = (MyConsumerIrManagerBase.hex2dec(menuRight))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val codeFreq = (MyConsumerIrManagerBase.hex2dec(menuUp))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val codeFreq = (MyConsumerIrManagerBase.hex2dec(menuDown))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val codeFreq = (MyConsumerIrManagerBase.hex2dec(menuOk))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }

        // Both branches send the identical mute code and differ only in the flag and the icon, so
        // the icon can drift from the TV's real state.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (isMuted == false) {
                isMuted = true

                var codeFreq = (MyConsumerIrManagerBase.hex2dec(mute))
                val pulseList = codeFreq.substringBeforeLast(',')
                transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                isMuted = false
                var codeFreq = (MyConsumerIrManagerBase.hex2dec(mute))
                val pulseList = codeFreq.substringBeforeLast(',')
                transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }
        // The AV, index and channel-list keys send one code per click, with no extra state.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {

            var codeFreq = (MyConsumerIrManagerBase.hex2dec(buttonAV))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())


        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(index))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())


        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(channelList))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        // Each colour key sends its own code once per click.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(green))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(red))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(yellow))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(blue))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        // The digit keys are wired last, in a separate method.
        listenersChannel()
    }

    // Turns pulse counts into durations in microseconds for the given carrier frequency
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates the period. At 38000 Hz, 1000000 / 38000 gives 26 µs, and
        // each pulse count is multiplied by that. A frequency of 0 throws ArithmeticException,
        // which transmit catches and logs.
        val unit = 1000000 / frequency

        // One entry per comma-separated field. A trailing or doubled comma produces an empty
        // field.
        val strings = transmission.split(",").toTypedArray()

        val countArray = IntArray(strings.size)

        for (i in strings.indices) {
            // An empty field is skipped and keeps its default 0 in the array, so the array length
            // still matches the field count.
            if (strings[i] != "") {
                Log.d(
                    "countArrayasd",
                    "getTransmissionPulses:  " + strings[i] + " "
                )
                // Example: fields 4,8 at 40000 Hz give a unit of 25 and durations of 100 and 200
                // µs. A field that is not a decimal number throws NumberFormatException, which
                // transmit's catch handles.
                countArray[i] = unit * strings[i].toInt()
            }
        }
        return countArray
    }

    /**
     * Wires digit buttons 0 to 9, each to its matching code, using the same split as the other
     * handlers. It needs the layout set by onCreate first.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(ch1))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(ch2))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(ch3))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(ch4))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(ch5))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(ch6))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(ch7))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(ch8))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(ch9))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var codeFreq = (MyConsumerIrManagerBase.hex2dec(ch0))
            val pulseList = codeFreq.substringBeforeLast(',')
            transmit(pulseList.substringAfter(','), pulseList.substringBefore(',').toInt())

        }
    }

    /**
     * Optionally vibrates, then picks an IR backend by manufacturer and sends the converted
     * pulses. Any exception from sending is logged, not rethrown.
     */
    fun transmit(code: String, frequency: Int) {
        // Vibrates for 100 ms only when the stored setting allows it. A missing vibrator service
        // makes the cast throw NullPointerException, which is ignored.
        if (appDB.is_Vibrating) {
            try {
                (this.getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // On HTC devices the compat manager is used. Every other manufacturer goes through the
            // system ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManager = getConsumerIrManagerCompat(this)
                // The safe call means a null compat instance sends nothing, and no error is
                // logged.
                irManager?.transmit(frequency, getTransmission(code, frequency))

            } else {
                val irManager = getConsumerIRService(this)
                // getTransmission runs inside this try, so its arithmetic and parse errors are
                // caught too.
                irManager.transmit(frequency, getTransmission(code, frequency))

            }
        } catch (ee: java.lang.Exception) {
            // Failures appear only in the log. The caller and the user get no signal that nothing
            // was sent.
            ee.printStackTrace()
            Log.d("getTransmission", "transmitIR: $ee")
        }

    }

    /**
     * A null system service makes this non-null cast throw, and the exception surfaces in
     * transmit's catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Each call creates and starts a new compat instance. It is not cached, so every HTC transmit
     * builds its own.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val compat = ConsumerIrManagerCompat.createInstance(context)
        compat?.start()
        return compat
    }
}
