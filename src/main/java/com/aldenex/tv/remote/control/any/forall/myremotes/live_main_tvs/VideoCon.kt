/*
 * Runs an infrared TV remote screen. Each IR button's handler takes one of the string codes held
 * in this activity's fields and runs it through MyConsumerIrManagerBase.hex2dec. It then splits
 * off a frequency and hands the rest to transmit, which vibrates if the stored setting asks and
 * sends the pulses from getTransmission through an HTC compat manager or the platform
 * ConsumerIrManager. onCreate also starts two Facebook ad loads: a native ad that replaces a
 * shimmer placeholder, and an interstitial whose loaded state in isAdLoaded decides whether back
 * shows it first. The two volume buttons share fingerDown and volumeTimer, so a held press repeats
 * its code on a Timer thread until release.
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
 * Views are looked up by id in activity_main_remote each time they are used rather than cached, so
 * every handler depends on onCreate having called setContentView first.
 */
class VideoCon : AppCompatActivity() {
    /**
     * Assigned in onCreate; transmit dereferences it with !!, so no code may be sent before
     * onCreate has set it.
     */
    var tinyDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * True only between the interstitial's onAdLoaded and its next displayed, dismissed or error
     * callback; onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    /**
     * Created and loading from initInterstitial_fb; its dismissal callback is what finishes the
     * activity after the ad.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * At most one dialog reference is kept: showWorkingDialog overwrites it, and
     * removeWorkingDialog dismisses whichever is held and then clears it.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * Shared by both volume buttons: set on ACTION_DOWN, cleared on ACTION_UP or ACTION_CANCEL,
     * and read on the Timer thread at each tick to decide whether to send again or stop.
     */
    var fingerDown = false
    /**
     * Holds the most recent repeat timer, so a release or the next press on either volume button
     * can cancel it.
     */
    private var volumeTimer: Timer? = null
    /**
     * App-side mute flag flipped by each mute tap; it only picks the button icon, because the same
     * mute code is sent in both states.
     */
    var mutedd = false
    var llad: FrameLayout? = null

    /**
     * Slot that holds the shimmer placeholder while the native ad loads; it is emptied when the ad
     * loads or fails.
     */
    private var container: FrameLayout? = null
    private var ad_layout: CardView? = null
    /**
     * Placeholder inflated without a parent in onCreate and attached to container by
     * loadFBNativeAd.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Shimmer inside native_shimmer; started in loadFBNativeAd and stopped either in the native
     * ad's onError or in inflateFBAd.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * Builds and shows a non-cancelable wait dialog and keeps it in loading_dialog so
     * removeWorkingDialog can close it; used at start-up and again before the interstitial.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this@VideoCon)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        (loading_dialog as AlertDialog).setCancelable(false)
        (loading_dialog as AlertDialog).show()
    }

    /**
     * Does nothing when loading_dialog is already null, so onDestroy and the two delayed callbacks
     * may call it in any order.
     */
    private fun removeWorkingDialog() {
        loading_dialog?.dismiss()
        loading_dialog = null
    }

    // Interstitial FB
    private fun initInterstitial_fb() {
        // Creates the interstitial with the placement id from resources and starts loading at
        // once; the listener below keeps isAdLoaded in step with the ad's state.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_10))
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            // Clearing the flag on display marks the ad as used; nothing in this class loads it
            // again, so later back presses finish without an ad.
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // When onBackPressed's show() succeeds it leaves finishing to this callback, so
            // closing the ad is what closes the screen.
            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            // After a failed load the flag stays false, so onBackPressed finishes directly without
            // the wait dialog.
            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            // This is the only place isAdLoaded becomes true.
            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }
        // mInterstitialAd_fb was assigned just above, so the !! inside the safe call holds here.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    // Native Ad
    private var adView_FB: RelativeLayout? = null
    /**
     * The native ad this screen requested; onAdLoaded compares identity against it, and onDestroy
     * destroys it.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Found in inflateFBAd; it receives the inflated ad view.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * Shows the shimmer placeholder in container, then requests a native ad whose listener either
     * replaces the placeholder with the real ad through inflateFBAd or clears it on error.
     * native_shimmerFrameLayout must already be set by onCreate, since it is dereferenced with !!;
     * a null container just skips the addView.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_10))
        // create load listeners
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure the shimmer stops, the native ad section is hidden and the placeholder is
            // removed from container.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                // Flips container visibility: VISIBLE becomes INVISIBLE, while INVISIBLE or GONE
                // becomes VISIBLE; with a null container the safe call skips the assignment.
                container?.visibility =
                    if (!(container != null && container!!.visibility == View.VISIBLE)) View.VISIBLE else View.INVISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // The identity check (!==) drops the callback when nativeAd_FB is null or is a
                // different object from the ad that loaded.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder before the real ad view is built.
                container?.removeAllViews()
                // Inflate Native Ad into Container
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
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
     * Stops the shimmer, shows the native ad section and builds the ad view from
     * native_ad_fb_remote inside native_ad_container. It fills the text from the ad's metadata and
     * registers the view for clicks. It is reached only from onAdLoaded after the identity check.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Drops any earlier view registration for this ad so that registerViewForInteraction at
        // the end starts without old bindings.
        nativeAd.unregisterView()
        // Add the Ad view into the ad container
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        // Add the AdChoices icon
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // The AdOptionsView is given nativeAdLayout_FB and placed at index 0 after the container
        // is cleared, so repeated inflations leave a single icon.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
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
        // Without a call to action the button stays INVISIBLE rather than GONE, so it still takes
        // its space in the layout.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button are passed as clickable; the body and
        // sponsored label are not registered for clicks.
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
     * Back and the home icon both come here. If an interstitial is loaded, a non-cancelable dialog
     * shows for 800 ms, then the ad. In that case the activity finishes when the ad is dismissed.
     * Without a loaded ad it finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // show() returning false, or the safe call yielding null for a missing ad, both differ
            // from true, so finish() runs at once; when show() returns true, finishing waits for
            // onInterstitialDismissed.
            Handler().postDelayed({ removeWorkingDialog(); if (mInterstitialAd_fb?.show() != true) finish() }, 800)
        } else finish()
    }


    /**
     * Dismisses any open wait dialog before the window goes away and releases both ad objects; the
     * safe calls cover ads that were never created.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here: the layout is set before any findViewById, native_shimmer and its
     * shimmer exist before loadFBNativeAd dereferences them, and tinyDB is assigned before any
     * button can reach transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent because loadFBNativeAd attaches it to container later.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        tinyDB= app_dbShared(this)
        paid = tinyDB!!.getproductBought()
        showWorkingDialog()
        // The start-up wait dialog closes after 3 * 1000 = 3000 ms whether or not either ad has
        // loaded.
        Handler().postDelayed({ removeWorkingDialog() }, 3 * 1000.toLong())
        initInterstitial_fb()
        loadFBNativeAd()
        // The home icon reuses the back logic, so it too may show the interstitial first.
        findViewById<ImageView>(R.id.home).setOnClickListener {  onBackPressed()   }

        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Every IR button uses this pattern: the hex2dec result loses its last comma field,
            // its first field becomes the frequency, and the rest becomes the code. If hex2dec
            // returned "40,1,2,3", substringBeforeLast gives "40,1,2", the frequency is 40, and
            // transmit receives "1,2". The first field must parse as an Int, because toInt runs
            // here, outside transmit's try block.
            var invoke = MyConsumerIrManagerBase.hex2dec(powerOnOff)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }


        // Swaps between the dialpad and the menu pad; if neither is VISIBLE, a tap changes
        // nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        // Channel keys send one code per tap, with no repeat while held.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(channelUp)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(channelDown)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }


        // The seek bar only mirrors volume button presses; it starts at 6 of 100, and nothing here
        // sets it from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6


        // Holding the button repeats volumeUp once per second. ACTION_DOWN starts a timer, and
        // ACTION_UP clears fingerDown and cancels that timer.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            // Returning false leaves the event unconsumed, so the button's own touch handling,
            // such as its pressed state, still runs.
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                when(event?.action){
                    MotionEvent.ACTION_DOWN -> {
                        // fingerDown must be true before vloumeUp starts the timer, because the
                        // first tick fires immediately and checks it.
                        fingerDown= true
                        vloumeUp()
                    }
                    // Release cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Both release and cancel stop the repeat; ACTION_CANCEL covers a gesture
                        // taken over by a parent view.
                        fingerDown= false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Called on the UI thread from onTouch; it prepares the split code once per press and
            // reuses it on every tick.
            private fun vloumeUp() {
                var invoke = MyConsumerIrManagerBase.hex2dec(volumeUp)
                invoke = invoke.substringBeforeLast(",")
                // Each call makes a new Timer and cancels the one before it. With delay 0 and
                // period 1000 ms the first tick is immediate, so a short tap sends the code once.
                val timer = Timer()
                // Cancelling before replacing keeps two timers from sending at once when a new
                // press arrives before the old timer was stopped.
                volumeTimer?.cancel()
                volumeTimer = timer
                // The TimerTask runs on the Timer's own thread, so view changes go through
                // runOnUiThread while transmit is called directly from that thread. Holding for
                // 3.5 s gives ticks at 0, 1000, 2000 and 3000 ms, so four codes are sent.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        runOnUiThread {
                            // One step up is posted each tick, before the fingerDown check, and
                            // only when progress lies in 0..100 inclusive.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100){
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress += 1
                            }
                        }
                        // fingerDown is read on the timer thread; once it is false, the task
                        // cancels and purges its own timer, so the repeat also stops if the cancel
                        // in onTouch hit a different timer.
                        if (fingerDown){
                            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
                        }else{
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000) //execute every second


            }
        })


        // Mirrors volume_up, but shares fingerDown and volumeTimer with it, so a press on one
        // volume button cancels the other's repeat timer.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                when(event?.action){
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown= true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown= false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Follows vloumeUp: it replaces volumeTimer after cancelling the previous one and
            // schedules a tick every 1000 ms starting at once.
            private fun vloumeDown() {
                var invoke = MyConsumerIrManagerBase.hex2dec(volumeDown)
                invoke = invoke.substringBeforeLast(",")
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // Unlike volume_up, both the seek bar step down and the send happen only
                        // while fingerDown is true; the step also requires progress within 0..100.
                        if (fingerDown){
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100){
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress -= 1
                                }
                            }
                            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
                        }else{
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000) //execute every second
            }
        })

        // Menu opens with a single code per tap; the direction keys and OK below work the same
        // way.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(menu)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(menuLeft)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(menuRight)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(menuUp)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(menuDown)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(menuOk)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }

        // The same mute code is sent in both branches; mutedd only decides which icon is shown,
        // and it flips on every tap, starting from unmuted.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd){
                var invoke = MyConsumerIrManagerBase.hex2dec(mute)
                invoke = invoke.substringBeforeLast(",")
                transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
                mutedd=true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    this.resources.getDrawable(R.drawable.sound_off)

            }else{
                mutedd=false
                var invoke = MyConsumerIrManagerBase.hex2dec(mute)
                invoke = invoke.substringBeforeLast(",")
                transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    this.resources.getDrawable(R.drawable.sound_on)

            }
        }

        // The AV, index, channel list and four colour keys below each send their own field's code
        // once per tap.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(buttonAV)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(index)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(channelList)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(green)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(red)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(yellow)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(blue)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }


        // Number keys are wired in listenersChannel, after the layout and the other buttons.
        listenersChannel()
    }

    /**
     * Converts the comma-separated code into the IntArray that both IR managers receive. Each
     * non-empty field is parsed as a decimal Int and multiplied by 1000000 / frequency using
     * integer division. With frequency 500000 the factor is 2, so "4,,6" gives [8, 0, 12], and an
     * empty field stays 0. Frequency 0 throws ArithmeticException and a non-numeric field throws
     * NumberFormatException; transmit catches both.
     */
    fun getTransmission(transmission:String, frequency: Int): IntArray {
        var frequency = frequency
        // Integer division drops the remainder: 1000000 / 300000 is 3, and any frequency above
        // 1000000 gives a factor of 0, so every pulse comes out 0.
        frequency = 1000000 / frequency
        // Kotlin's split keeps a trailing empty field, which then stays 0 in the result.
        val array = transmission.split(",").toTypedArray()
        val pulses = IntArray(array.size)

        for (i in array.indices) {
            if (array[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${array[i]} ")
                pulses[i] = Integer.parseInt(array[i]) * frequency
            }
        }
        return pulses
    }

     /**
      * Each field below holds one IR code as comma-separated four-digit fields; the button
      * handlers pass it through MyConsumerIrManagerBase.hex2dec before splitting. They are var, so
      * a value set before a tap is what that tap sends.
      */
     var powerOnOff="0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0055,0016,05FB"
     var mute="0000,006D,0022,0002,0156,00AC,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0040,0016,0040,0016,05FA,0157,0056,0015,05FA"
     var buttonAV="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
     var ch1="0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F9,0156,0055,0016,0E44"
     var ch2="0000,006D,0022,0002,0155,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F9,0155,0055,0016,0E43"
     var ch3="0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0155,0055,0015,0E42"
     var ch4="0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0015,0040,0015,05F9,0155,0055,0015,0E43"
     var ch5="0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,0E43"
     var ch6="0000,006D,0022,0002,0156,00AB,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0016,0E45"
     var ch7="0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0055,0015,0E49"
     var ch8="0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,0E43"
     var ch9="0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,0E43"
     var ch0="0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F6,0155,0055,0016,0E43"
     var index="0000,006D,0022,0002,0156,00AC,0016,0015,0016,0016,0015,0016,0016,0016,0016,0016,0016,0040,0016,003F,0016,0016,0015,0041,0015,0041,0015,0041,0015,0040,0015,0041,0015,0016,0016,0016,0016,0040,0016,0016,0015,0015,0016,0016,0016,0040,0016,0015,0015,0015,0016,003F,0016,0016,0016,0040,0016,0040,0016,0040,0016,0015,0015,0041,0015,0041,0015,0015,0016,0040,0016,05FB,0156,0056,0016,0E4C"
     var channelList="0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F9,0156,0055,0015,0E49"
     var volumeUp="0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F8,0157,0055,0016,05F8"
     var volumeDown= "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F9,0157,0055,0015,05F9"
     var channelUp="0000,006D,0022,0002,0156,00AC,0016,0015,0016,0016,0015,0015,0016,0015,0016,0015,0015,0041,0015,0041,0015,0016,0015,0041,0015,0040,0016,0040,0016,003F,0016,0040,0016,0015,0016,0016,0016,0040,0016,0040,0016,0040,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0016,0040,0016,0015,0015,0015,0016,0040,0016,0040,0016,0040,0016,05FA,0156,0056,0016,0E4B"
     var channelDown="0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,05F8,0156,0055,0016,0E45"
     var menu="0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,003F,0016,0015,0016,003F,0016,05F8,0157,0055,0015,05F8"
     var menuOk="0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0040,0016,0015,0016,003F,0016,003F,0016,0040,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0016,0016,0015,0016,003F,0016,0040,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,05F9,0156,0055,0015,0E4B"
     var menuRight="0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0041,0015,0041,0015,0015,0016,003F,0016,0040,0016,003F,0016,003F,0016,0040,0016,0015,0016,0015,0015,0040,0015,0015,0016,0016,0016,0015,0015,0041,0015,0040,0015,0015,0016,0040,0016,0015,0016,0040,0016,003F,0016,003F,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,05F9,0156,0055,0015,0E4B"
     var menuLeft="0000,006D,0022,0002,0156,00AC,0016,0015,0016,0015,0015,0015,0016,0015,0016,0016,0015,0041,0015,0041,0015,0016,0015,0040,0015,0040,0015,0040,0016,003F,0016,003F,0016,0016,0016,0016,0016,0040,0016,003F,0016,0016,0015,0016,0016,0040,0016,003F,0016,0016,0016,0040,0016,0015,0015,0015,0016,003F,0016,0040,0016,0016,0016,0015,0015,0041,0015,0015,0016,0040,0016,05FA,0156,0056,0016,0E4B"
     var menuUp="0000,006D,0022,0002,0156,00AC,0016,0015,0015,0016,0015,0015,0016,0016,0016,0015,0015,0040,0015,0040,0015,0015,0016,0040,0016,0040,0016,003F,0016,003F,0016,0040,0016,0015,0016,0015,0015,0041,0015,0040,0015,0040,0015,0041,0015,0040,0015,0041,0015,0015,0016,0040,0016,0015,0016,0015,0015,0015,0016,0016,0016,0015,0015,0017,0015,0041,0015,0015,0016,0040,0016,05FA,0156,0056,0015,0E4D"
     var menuDown="0000,006D,0022,0002,0157,00AC,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,0016,0015,0041,0015,0040,0015,0041,0015,0041,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,0016,0015,0041,0015,0015,0016,0040,0016,0015,0016,003F,0016,0015,0015,0041,0015,0041,0015,0015,0016,003F,0016,0016,0016,003F,0016,0015,0015,0040,0015,05FC,0156,0055,0015,0E4D"
     var red="0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0040,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F9,0157,0055,0015,05F9"
     var green="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0040,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0041,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0040,0016,05FA,0156,0055,0016,05FA"
     var blue="0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0055,0016,05FA"
     var yellow="0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,05F7,0155,0055,0016,05F7"

    /**
     * Wires btn_0 through btn_9 to ch0 through ch9 with the same split pattern as the buttons in
     * onCreate; it must run after setContentView, since it looks the buttons up by id.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(ch1)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(ch2)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(ch3)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(ch4)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(ch5)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(ch6)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(ch7)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(ch8)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(ch9)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var invoke = MyConsumerIrManagerBase.hex2dec(ch0)
            invoke = invoke.substringBeforeLast(",")
            transmit(invoke.substringAfter(","),invoke.substringBefore(",").toInt())
        }
    }

    /**
     * Sends one code: a 100 ms vibration if the stored setting is on, then the pulses from
     * getTransmission through the HTC compat manager or the platform service, chosen by
     * Build.MANUFACTURER. Tap handlers call it on the UI thread, and the volume repeat calls it on
     * Timer threads.
     */
    fun transmit(code:String, frequency: Int){
        // tinyDB is dereferenced with !! outside any try, so it must be set before the first call;
        // onCreate does this.
        if (tinyDB?.getIs_Vibrating()!!){
            // Only a NullPointerException from the vibrator lookup is caught here, so the code is
            // still sent after that failure.
            try {
                (getSystemService("vibrator") as Vibrator).vibrate(100L)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // equals with ignoreCase matches the manufacturer string in any letter case.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // getConsumerIrManagerCompat creates and starts a new compat instance on every
                // call, so each transmission on these devices uses its own instance.
                val manager = getConsumerIrManagerCompat(this)
                manager?.transmit(frequency, getTransmission(code,frequency))
            } else {
                val mCIR = getConsumerIRService(this)
                mCIR?.transmit(frequency, getTransmission(code,frequency))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    /**
     * Looks up CONSUMER_IR_SERVICE on the given context and casts the result to ConsumerIrManager.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? { return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager }

    /**
     * Creates the compat instance from the context and calls start() on it before returning; a
     * null from createInstance is returned as is, and transmit's safe call then sends nothing.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        manager?.start()
        return manager
    }
}
