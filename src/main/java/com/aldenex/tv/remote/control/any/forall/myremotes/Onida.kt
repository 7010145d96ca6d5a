/*
 * Turns each button press on a TV remote screen into an infrared burst, and shows an interstitial
 * ad and a native ad around the remote. Each key's code is a comma-separated hex string held in a
 * field. A button handler passes that string through MyConsumerIrManagerBase.hex2dec, takes the
 * first field of the result as the carrier frequency, drops the last field, and hands the fields
 * in between to transmit. transmit may vibrate first, then uses either the HTC compat manager or
 * the platform ConsumerIrManager, and calls getTransmission to turn the counts into microsecond
 * durations. onCreate must run first, because it builds appDB, the ad views and every listener;
 * isAdLoaded, which only the interstitial's listener sets, decides how a back press leaves the
 * screen.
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
 * The activity's fields are shared by the ad callbacks, the touch listeners and the timer tasks.
 * They are set up in onCreate, and the ad objects and dialog are released in onDestroy.
 */
class Onida : AppCompatActivity() {
    /**
     * Filled from appDB in onCreate. It stays null if that lookup returns null.
     */
    private var paid: Boolean? = null
    /**
     * Shimmer view inside the ad placeholder. loadFBNativeAd starts it, and both the error path
     * and inflateFBAd stop it, so it must be set before loadFBNativeAd runs or the !! calls throw.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var ad_layout: CardView? = null
    /**
     * Slot for the native ad. It holds the shimmer placeholder while loading and is cleared when
     * the ad either loads or fails.
     */
    private var container: FrameLayout? = null
    /**
     * The current "Please Wait" dialog. removeWorkingDialog dismisses it and resets it to null, so
     * a second call finds nothing to do.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Placeholder layout that onCreate inflates without a parent, so that loadFBNativeAd can add
     * it to container.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Settings store. onCreate reads the purchase flag from it and transmit reads the vibrate
     * switch; transmit needs it non-null.
     */
    var appDB: app_dbShared? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set true only in the interstitial's onAdLoaded, and false again on display, dismiss or
     * error. onBackPressed uses it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false


    /**
     * Also reached from the home icon. With an ad ready, it shows the wait dialog, then after 800
     * ms dismisses it and tries to show the interstitial. The activity then finishes either from
     * onInterstitialDismissed, or right here when show() does not report success.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()

            // Handler() with no looper argument binds to the calling thread's looper, here the
            // main thread, so the delayed block runs on the UI thread.
            Handler().postDelayed({
                removeWorkingDialog()
                // Comparing with true treats both false and a null ad (the safe call yields null)
                // as failure, and both finish immediately.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 1 * 800L)
        } else {
            finish()
        }
    }

    /**
     * Builds a fresh dialog on each call and keeps only the newest one in loading_dialog. onCreate
     * shows it for three seconds, and onBackPressed shows it before the interstitial.
     */
    private fun showWorkingDialog() {

        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("Please Wait")


        dialogBuilder.setMessage("Ad is loading...")


        loading_dialog = dialogBuilder.create()
        // Not cancelable, so neither back nor an outside tap closes it; in this file only
        // removeWorkingDialog dismisses it.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Dismiss loading dialog
     */
    private fun removeWorkingDialog() {

        // The null check makes repeated calls harmless. onDestroy calls this whether or not a
        // dialog is showing.
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with the placement id from R.string.interstitial_fb_34 and starts
     * loading it. The listener below is the only code that writes isAdLoaded.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(
            this, getString(R.string.interstitial_fb_34)
        )
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            // Once the ad has been shown it is not offered again, so the flag drops and any later
            // back press finishes directly.
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // Closing the interstitial ends the screen. This is the exit path when onBackPressed
            // managed to show the ad.
            override fun onInterstitialDismissed(ad: Ad) {


                // Interstitial ad dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")

                // finish runs after the flag is cleared, so nothing later in this activity tries
                // to show the same ad again.
                finish()

            }

            // A failed load leaves the flag false, so back presses just finish without an ad.
            override fun onError(ad: Ad, adError: AdError) {
                isAdLoaded = false
                // Ad error callback
                Log.d("Main Interstitial_fb", "onError")
            }

            // Arrives asynchronously from the ad SDK. A back press before this callback skips the
            // ad entirely.
            override fun onAdLoaded(ad: Ad) {
                isAdLoaded = true
                // Interstitial ad is loaded and ready to be displayed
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

        // The listener is attached through the load config; loading starts here and its result
        // arrives only through the callbacks above.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
        )
    }


    /**
     * The inflated native ad view, the native ad object and the layout that hosts the view.
     * onDestroy destroys nativeAd_FB.
     */
    private var adView_FB: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null

    /**
     * Shows the shimmer placeholder in container, then requests a native ad. The listener either
     * replaces the placeholder with the real ad through inflateFBAd or hides the ad area on error.
     */
    private fun loadFBNativeAd() {
        // Needs native_shimmerFrameLayout from onCreate; the !! throws if this runs earlier.
        native_shimmerFrameLayout!!.startShimmer()
        // native_shimmer was inflated without a parent, so it can be added here. Adding a view
        // that already has a parent throws IllegalStateException, so this must run only once per
        // inflated placeholder.
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_34))
        val nativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {

            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                // The whole ad section is set to GONE so it takes no space when there is no ad to
                // show.
                val ad_permissiononetxt = findViewById<RelativeLayout>(R.id.rl_native_ad)
                ad_permissiononetxt.visibility = View.GONE
                container?.removeAllViews()
                // Toggles rather than sets: VISIBLE becomes INVISIBLE, and INVISIBLE or GONE
                // becomes VISIBLE. When container is null, the safe-call assignment does nothing.
                container?.visibility =
                    if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    // Ignore callbacks for an ad other than the current one
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // The removeAllViews call just above drops the shimmer placeholder before the real
                // ad is built, so the two never show together.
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
     * Binds a loaded native ad into native_ad_container: inflates the ad layout, fills its texts,
     * adds the AdChoices view and registers the clickable views with the SDK.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val ad_permissiononetxt = findViewById<RelativeLayout>(R.id.rl_native_ad)
        // Makes the section visible again in case an earlier error set it to GONE.
        ad_permissiononetxt.visibility = View.VISIBLE

        // Clears any earlier view registration for this ad before it is registered again at the
        // end of this method.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById<NativeAdLayout>(R.id.native_ad_container)
        // The inflate below passes attachToRoot false, so the parent supplies layout params but
        // the view is attached only by the explicit addView.
        val inflater = LayoutInflater.from(this)

        // Inflate the Ad view.
        val adView = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB, false
        ) as RelativeLayout
        adView_FB = adView
        // Attached before the lookups below, so the activity-level findViewById calls can also
        // search the views inside the ad layout.
        nativeAdLayout_FB!!.addView(adView)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // The options view is built against nativeAdLayout_FB. The container is cleared and the
        // view inserted at index 0, so the container holds a single options view after each call.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView.findViewById(R.id.native_ad_icon)
        // These lookups search adView. A missing id makes findViewById return null, and assigning
        // that to a non-null declared type throws.
        val nativeAdTitle: TextView = adView.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.

        nativeAdTitle.text = nativeAd.getAdvertiserName()
        nativeAdBody.text = nativeAd.getAdBodyText()
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.getAdCallToAction()
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews = ArrayList<View>()
        // Only the title and the call-to-action button go in this list. The media view and the
        // icon are passed as separate arguments to the registration call below.
        clickableViews.add(nativeAdTitle)

        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews)
    }


    /**
     * Shared by both volume listeners. A press sets it, release or cancel clears it, and the timer
     * tasks read it on the Timer's own thread.
     */
    var fingerDown = false
    /**
     * Timer of the latest volume press. Each new press cancels the previous timer before
     * installing its own, so at most one repeat keeps running.
     */
    private var volumeTimer: Timer? = null
    /**
     * Local mute state that flips on each tap. It picks the icon and the branch only; nothing here
     * reads the TV's state.
     */
    var isMutedd = false
    /**
     * Local power state that starts true. It chooses only the icon, because both branches of the
     * power handler send powerOn.
     */
    var isPower = true
    /**
     * Closes any wait dialog and destroys both ad objects before calling super. Each step is
     * null-safe, so it works even if an ad was never created.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Sets the layout first, because every findViewById here and in listenersChannel depends on
     * it. It then prepares the ad placeholder, reads settings, starts both ad loads and wires
     * every remote button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent, so it stays detached until loadFBNativeAd adds it to
        // container.
        native_shimmer = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout

        native_shimmerFrameLayout =
            native_shimmer!!.findViewById(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        //database shared
        appDB = app_dbShared(this)

        paid = appDB?.getproductBought()

        // The wait dialog stays up for a fixed three seconds while the ads start loading. It is
        // not tied to either ad's callbacks.
        showWorkingDialog()

        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        // Starts the interstitial, then the native ad; both load in the background. The native
        // load needs the container and shimmer assigned just above.
        initInterstitial_fb()
        loadFBNativeAd()

        // The home icon reuses the back-press logic, so it may show the interstitial before the
        // screen closes.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }
        // Both branches send the same powerOn code; only isPower and the drawable differ. Starting
        // from true, the first tap sets it false and shows power_on, and the next tap sets it true
        // and shows power_off.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            if (!isPower) {
                // Parsing used by every key. The hex2dec result is treated as comma-separated: the
                // last field is dropped, the first becomes the frequency and the rest the pattern.
                // For a result of "38000,10,20,30", raw is "38000,10,20", the frequency is 38000
                // and the pattern is "10,20".
                val dRemotei = MyConsumerIrManagerBase.hex2dec(powerOn)
                val raw = dRemotei.substringBeforeLast(',')
                val IusConvertedRawi = raw.substringAfter(',')
                val frequencyi = raw.substringBefore(',')
                // toInt runs before transmit is called, so a non-numeric first field throws here
                // in the click handler, outside transmit's try block.
                transmit(IusConvertedRawi, frequencyi.toInt())
                isPower = true
                val power: AppCompatButton = findViewById(R.id.power)
                power.background = ContextCompat.getDrawable(this, R.drawable.power_off)

            } else {

                isPower = false
                val dRemotei = MyConsumerIrManagerBase.hex2dec(powerOn)
                val raw = dRemotei.substringBeforeLast(',')
                val IusConvertedRawi = raw.substringAfter(',')
                val frequencyi = raw.substringBefore(',')
                transmit(IusConvertedRawi, frequencyi.toInt())
                val power: AppCompatButton = findViewById(R.id.power)
                power.background = ContextCompat.getDrawable(this, R.drawable.power_on)

            }

        }
        // Swaps the dialpad and the menu panel. If neither is visible, the tap changes nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {

            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

            }
        }

        // One send per tap. Unlike the volume keys, the channel keys do not repeat while held.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            val dRemotei = MyConsumerIrManagerBase.hex2dec(channelUp)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            val dRemotei = MyConsumerIrManagerBase.hex2dec(channelDown)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())
        }

////////////////////////////////////////////////////////////////seekbar

        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // The bar is only a local display. It starts at 6 of 100 and moves one step per volume
        // repeat, and nothing here reads the TV's actual level.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            // Parses volumeUp once per press, then starts a repeating timer. The TimerTask
            // captures the parsed strings, so every repeat reuses them.
            private fun vloumeUp() {
                val dRemotei = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val raw = dRemotei.substringBeforeLast(',')
                val IusConvertedRawi = raw.substringAfter(',')
                val frequencyi = raw.substringBefore(',')

                // Repeats the code every second while the button is held
                val Timer = Timer()
                // Cancels the previous press's timer, including one started by volume down,
                // because both listeners share volumeTimer.
                volumeTimer?.cancel()
                volumeTimer = Timer
                // The initial delay of 0 sends once at once, then once every 1000 ms while held.
                // Each call to vloumeUp makes its own Timer and cancels the one before it.
                Timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Seekbar changes must run on the UI thread, while the TimerTask itself
                        // runs on the Timer's background thread.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        // Release cancels the timer, so sending stops when the finger lifts. The
                        // bar step above runs before this check.
                        if (fingerDown)
                            // transmit, including its vibration and IR call, runs here on the
                            // timer thread, not the UI thread.
                            transmit(
                                IusConvertedRawi,
                                frequencyi.toInt()
                            ); else {
                            // Cancelling from inside run stops any further runs of this timer, and
                            // purge removes the cancelled task from its queue.
                            Timer.cancel();
                            Timer.purge();
                        }
                    }

                }, 0, 1000)
            }

            // Handles only down, up and cancel events. Move events are ignored, so sliding a
            // finger off the button keeps the repeat going until an up or cancel event arrives.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // React to ACTION_UP or ACTION_DOWN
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
                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // such as its pressed state, still runs.
                return false
            }

        }) ////volume up end

        // Works like volume up but sends volumeDown and lowers the bar by one. It shares
        // fingerDown and volumeTimer with volume up, so pressing one cancels the other's repeat.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            // Same parsing and timer setup as vloumeUp, but with the volumeDown code, a zero start
            // delay and a 1000 ms period.
            private fun vloumeDown() {
                val dRemotei = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val raw = dRemotei.substringBeforeLast(',')
                val IusConvertedRawi = raw.substringAfter(',')
                val frequencyi = raw.substringBefore(',')

                // Repeats the code every second while the button is held
                val Timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = Timer
                Timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // Here, unlike volume up, both the bar step and the send are gated on
                        // fingerDown.
                        if (fingerDown) {
                            // The bar step is posted to the UI thread, while the transmit after it
                            // runs on the timer thread.
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            transmit(
                                IusConvertedRawi,
                                frequencyi.toInt()
                            );
                        } else {
                            Timer.cancel();
                            Timer.purge();
                        }
                    }

                }, 0, 1000)
            }

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // React to ACTION_UP or ACTION_DOWN
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {

                        fingerDown = true
                        vloumeDown()

                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                        fingerDown = false
                        // Cancels whichever volume timer is current, which after this listener's
                        // own press is the one it started.
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
        }) ////volume down end
////////////////////////////////////////////////////////////////menu

        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {

            // Sends the menu code once per click, with the same parsing as the other keys.
            val dRemotei = MyConsumerIrManagerBase.hex2dec(menu)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }
        // The four arrow keys and OK follow the same one-shot pattern, each reading its own code
        // field when clicked.
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {

            val dRemotei = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {

            val dRemotei = MyConsumerIrManagerBase.hex2dec(menuRight)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {

            val dRemotei = MyConsumerIrManagerBase.hex2dec(menuUp)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {

            val dRemotei = MyConsumerIrManagerBase.hex2dec(menuDown)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {

            val dRemotei = MyConsumerIrManagerBase.hex2dec(menuOk)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())
        }

////////////////////////////////////////////////////////////mute

        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            // Both branches send the same mute code. Only the flag and the icon alternate, between
            // sound_off and sound_on.
            if (!isMutedd) {

                val dRemotei = MyConsumerIrManagerBase.hex2dec(mute)
                val raw = dRemotei.substringBeforeLast(',')
                val IusConvertedRawi = raw.substringAfter(',')
                val frequencyi = raw.substringBefore(',')
                transmit(IusConvertedRawi, frequencyi.toInt())

                isMutedd = true
                val muted: AppCompatButton = findViewById(R.id.mute_btn)
                muted.background = resources.getDrawable(R.drawable.sound_off)

            } else {

                isMutedd = false
                val dRemotei = MyConsumerIrManagerBase.hex2dec(mute)
                val raw = dRemotei.substringBeforeLast(',')
                val IusConvertedRawi = raw.substringAfter(',')
                val frequencyi = raw.substringBefore(',')
                transmit(IusConvertedRawi, frequencyi.toInt())

                val muted: AppCompatButton = findViewById(R.id.mute_btn)
                muted.background = resources.getDrawable(R.drawable.sound_on)

            }

        }

//////////////////////////////////////////////////////////////////////////////////////////////////////////        ///// buttonAV,index,channel_list

        findViewById<ImageView>(R.id.button_av).setOnClickListener {

            // The AV, index and channel-list keys each send their own code once per click.
            val dRemotei = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())


        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {

            val dRemotei = MyConsumerIrManagerBase.hex2dec(index)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {

            val dRemotei = MyConsumerIrManagerBase.hex2dec(channelList)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }


///////////////////////////////////////////////////////////////////////////////color buttons
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            // Each of the four colour keys sends its own code field once per click.
            val dRemotei = MyConsumerIrManagerBase.hex2dec(green)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val dRemotei = MyConsumerIrManagerBase.hex2dec(red)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val dRemotei = MyConsumerIrManagerBase.hex2dec(yellow)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val dRemotei = MyConsumerIrManagerBase.hex2dec(blue)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }


////////////////////////////////////////////////////////////////////////////////////
        listenersChannel()

    }

    // Converts pulse counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at 38000 Hz the period is 1000000 / 38000 = 26 µs, so a count of 10
        // becomes 260. A frequency of 0 throws ArithmeticException, which transmit's catch
        // absorbs.
        val frequencyPeriod = 1000000 / frequency
        // split keeps empty fields, so a doubled or trailing comma produces an empty entry instead
        // of shortening the array.
        val pulses = transmission.split(",").toTypedArray()
        val countArray = IntArray(pulses.size)
        for (i in pulses.indices) {
            // Empty entries are skipped and stay 0, which keeps the array length equal to the
            // field count.
            if (pulses[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pulses[i] + " ")
                // toInt throws on text that is not a decimal number. Because this runs inside
                // transmit's try, the send is then abandoned and the error only logged.
                countArray[i] = pulses[i].toInt() * frequencyPeriod
            }
        }

        return countArray
    }

    /**
     * Property initializers run when the activity is constructed, before onCreate, so this field
     * is ready for the power handler even though it is declared between methods.
     */
    var powerOn =
        "0000,006D,0012,0011,0140,00A0,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013," +
                "0013,0013,0013,0013,0014,0013,003D,0013,003D,0013,003D,0013,0013,0013,003D,0013,0013,0013,0013,0013," +
                "0013,0013,0341,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D," +
                "0014,003D,0013,0013,0013,003D,0013,0013,0013,0013,0013,0013,0013,0341"

    /**
     * Binds the ten digit keys to ch0 through ch9. It must run after setContentView, which is why
     * onCreate calls it last.
     */
    fun listenersChannel() {

        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val dRemotei = MyConsumerIrManagerBase.hex2dec(ch1)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }


        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val dRemotei = MyConsumerIrManagerBase.hex2dec(ch2)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val dRemotei = MyConsumerIrManagerBase.hex2dec(ch3)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val dRemotei = MyConsumerIrManagerBase.hex2dec(ch4)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val dRemotei = MyConsumerIrManagerBase.hex2dec(ch5)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val dRemotei = MyConsumerIrManagerBase.hex2dec(ch6)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val dRemotei = MyConsumerIrManagerBase.hex2dec(ch7)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val dRemotei = MyConsumerIrManagerBase.hex2dec(ch8)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val dRemotei = MyConsumerIrManagerBase.hex2dec(ch9)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val dRemotei = MyConsumerIrManagerBase.hex2dec(ch0)
            val raw = dRemotei.substringBeforeLast(',')
            val IusConvertedRawi = raw.substringAfter(',')
            val frequencyi = raw.substringBefore(',')
            transmit(IusConvertedRawi, frequencyi.toInt())

        }


    }


    /**
     * Sends one burst. If the setting is on, it first vibrates for 100 ms, then makes the IR call
     * through the HTC compat manager or the platform service. Any exception in the IR part is
     * caught and logged, so a failed send has no visible effect.
     */
    fun transmit(code: String, frequency: Int) {


        // Requires appDB from onCreate. If appDB or the setting it returns is null, !! throws
        // before either try block.
        if (appDB?.getIs_Vibrating()!!) {
            // Only NullPointerException is caught here, so any other failure from the vibrator
            // reaches the caller.
            try {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)

            } catch (e: NullPointerException) {
            }

        }


        try {
            // The manufacturer check ignores case. HTC devices take the compat path, and all other
            // devices use the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManager =
                    getConsumerIrManagerCompat(this)
                // getTransmission runs inside this try, so its ArithmeticException or
                // NumberFormatException is logged instead of crashing the handler.
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val irManager: ConsumerIrManager? =

                    getConsumerIRService(this)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    /**
     * A non-null cast. If the service is unavailable the cast throws, and transmit's catch handles
     * that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    /**
     * Creates and starts a new compat manager on every call, then returns whatever createInstance
     * gave. When that is null, the safe calls make transmit send nothing.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        irManager?.start()

        return irManager
    }


    /**
     * The digit codes ch0 through ch9 are read by listenersChannel when a key is clicked. Like
     * every code field they are var, so assigning a new string changes what that button sends from
     * then on.
     */
    var ch0 =
        "0000,006D,0012,0011,0140,00A0,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0013,0013,03BE,0012,003D,0013,003D,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,0013,0014,0013,0014,0013,0013,0013,003D,0013,0013,0013,0013,0013,03BE"
    /**
     * Code sent by the index_item button.
     */
    var index =
        "0000,006D,0012,0011,0140,00A0,0013,003D,0013,003D,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013," +
                "0013,0013,0013,0013,0014,003C,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,03BE," +
                "0012,003D,0013,003D,0013,0013,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,03BE"
    /**
     * Code sent by the channel_list button.
     */
    var channelList: String =
        "0000,006D,0012,0011,0140,00A0," +
                "0013,003D,0013,003D,0013,003D,0013,003D,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0013,0013,003D,0014,0013,0013,0013,0013,003D,0013,0316," +
                "0013,003D,0013,003D,0013,003D,0013,003D,0013,0014,0013,0014,0013,0014,0013,0014,0013,0013,0013,003D,0013,0013,0013,0013,0013,003D,0013,0014,0013,0014,0013,003D,0013,0316"

    var ch1 =
        "0000,006D,0012,0011,0140,00A0," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0014,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0014,003C,0014,0013,0013,0013,0013,0393," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0014,0013,0014,0013,0014,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,0014,0013,0014,0013,0393"

    var ch2 = "0000,006D,0012,0011,0141,00A1,0013,003E,0013,003E,0013,0014,0013,0014,0013,0014," +
            "0013,0014,0013,0014,0014,0014,0013,0014,0013,003E,0013,0014,0013,0014,0013,0014,0013,003E,0013,0014,0013,0014,0014,0397," +
            "0012,003E,0013,003E,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,003E,0013,0014,0013,0014,0013,0014," +
            "0013,003E,0013,0014,0013,0014,0013,0397"


    var ch3 =
        "0000,006D,0012,0011,0140,00A0," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0014,003D,0013,0013,0013,0013," +
                "0013,0013,0013,003D,0013,0013,0013,0013,0013," +
                "0369,0012,003D,0013,003D,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,0014," +
                "0013,0014,0013,0014,0013,003D,0013,0013,0013,0013,0013,036B"

    var ch4 =
        "0000,006D,0012,0011,0140,00A0," +
                "0013,003D,0013,003D,0013,0013,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0014,0013,0013,003D,0013,0013,0013,0013,0013,0393," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0014,0013,003D,0013,0014,0013,0014,0013,0393"

    var ch5 =
        "0000,006D,0012,0011,0140,00A1,0013,003E,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,0014,0013,0013,003D,0013,0013,0013,003D,0013,0013,0013,0013,0013,003D," +
                "0013,0013,0013,0013,0013,036C,0012,003D,0013,003D,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,0013,003D,0013,0014," +
                "0013,003D,0013,0014,0013,0013,0013,003D,0013,0013,0013,0013,0013,036C"

    var ch6 =
        "0000,006D,0012,0011,0140,00A0," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0014,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,0013,0013,0013,0013,003D,0013,0013,0013,0014,0013,0369," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,0013,0014,0013,0014,0013,003D,0013,003D,0013,0013,0013,0013,0013,003D,0013,0013,0013,0013,0013,036B"

    var ch7 = "0000,006D,0012,0011,0141,00A1,0013,003E,0013,003E,0013,0014,0013,0014,0013,0014," +
            "0013,0014,0013,0014,0013,0014,0014,003D,0014,003E,0013,003E,0013,0014,0013,0014,0013,003E,0013,0014,0013,0014,0013,0344," +
            "0012,003E,0013,003E,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,003E,0013,003E,0013,003E,0013,0014," +
            "0013,0014,0013,003E,0013,0014,0013,0014,0013,0344"

    var ch8 =
        "0000,006D,0012,0011,0140,00A1,0013,003D,0014,003C,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0015,0013,0013,0013,003E,0013,0013,0013,003D,0013,0013,0013,0013,0013,0395," +
                "0012,003E,0013,003D,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,0013,003D,0013,0014,0013,003D,0013,0013,0013,0013,0013,0395"

    var ch9 =
        "0000,006D,0012,0011,0140,00A1,0013,003E,0013,003D,0013,0013,0013,0013,0013,0014,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0013,0013,003E,0013,0013,0013,003D,0013,0014,0013,0013," +
                "0013,036A," +
                "0013,003E,0013,003E,0013,0013,0013,0013,0013,0013,0013,0014,0013,0014,0013,0014,0013,003E,0013,0013,0013,0013,0013,003E,0013,0013,0013,003E,0013,0013,0013,0014,0013,036A"

    /**
     * Sent on press and then every second while volume_up stays held.
     */
    var volumeUp = "0000,006D,0012,0011,013F,00A0," +
            "0013,003D,0013,003D,0013,0013,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013," +
            "0014,0013,0013,0013,0013," +
            "033E,0013,003D,0013,003D,0013,0013,0013,0013,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0014,0013,0014,0013,033E"


    /**
     * Sent on press and then every second while volume_down stays held.
     */
    var volumeDown = "0000,006E,0012,0011,013F,00A0," +
            "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,003C,0014,003D,0013,003D,0013,003D,0013,003D,0013,0013," +
            "0013,0013,0013,0013,0013,0314," +
            "0012,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0314"


    /**
     * Sent once per channel_up click.
     */
    var channelUp =
        "0000,006D,0012,0011,0140,00A0," +
                "0013,003D,0013,003D,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0014,0013,003D,0013,003D,0013,0013," +
                "0013,0013,0013,0013,0013,0369," +
                "0012,003D,0013,003D,0013,0013,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,003D,0013,0013,0013,0013,0013,003D,0013,003D,0013,0014,0013,0014,0013,0013,0013,0369"

    /**
     * Sent once per channel_down click.
     */
    var channelDown =
        "0000,006D,0012,0011,0140,00A0," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,0014,0013,0013,0013,0013,0013,0394," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,0013,0013,0014,0013,0014,0013,0394"


    /**
     * Sent by the Menu_open button.
     */
    var menu =
        "0000,006D,0012,0011,0140,00A1," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,0013,003D,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0316," +
                "0012,003D,0013,003D,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,0014,0013,003D,0013,003D,0013,003D,0013,003D,0013,0014,0013,0316"

    /**
     * Sent by the menu_ok button.
     */
    var menuOk = "0000,006D,0012,0011,013F,00A0," +
            "0013,003D,0013,003D,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,003C,0014,003D,0013,003D,0013,003D,0013,0013,0013,0013,0013,033D," +
            "0012,003D,0013,003D,0013,0013,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,0014,0013,0014,0013,033D"


    /**
     * Sent by the menu_left button.
     */
    var menuLeft =
        "0000,006D,0012,0011,0140,00A0," +
                "0014,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0014,0013,0013,003D,0013,003D,0013,0013,0013,003D,0013,0013,0013,0316," +
                "0012,003D,0013,003D,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,0014,0013,003D,0013,003D,0013,0014,0013,003D,0013,0014,0013,0316"

    /**
     * Sent by the menu_right button.
     */
    var menuRight =
        "0000,006D,0012,0011,0140,00A0," +
                "0013,003D,0014,003C,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0014,0013,0013,003D,0013,003D,0013,0013,0013,003D,0013,0013,0013,033E," +
                "0012,003D,0013,003D,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,0014,0013,003D,0013,003D,0013,0014,0013,003D,0013,0014,0013,0340"

    /**
     * Sent by the menu_up button.
     */
    var menuUp =
        "0000,006D,0012,0011,0140,00A0," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0316," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,0013,0014,0013,0014,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0316"

    /**
     * Sent by the menu_down button.
     */
    var menuDown =
        "0000,006D,0012,0011,0140,00A0," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,0013,0013,003D,0013,003D,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,02EE," +
                "0013,003D,0013,003D,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,0013,003D,0013,003D,0013,0014,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,02EE"


    /**
     * Sent by red_btn; the green, blue and yellow fields below serve their matching colour
     * buttons.
     */
    var red =
        "0000,006D,0012,0011,0140,00A0," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0013,0013,0014,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0013,0316," +
                "0014,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0013,0013,0013,0013,0014,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0013,0316"

    var green =
        "0000,006D,0012,0011,0140,00A0," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0014,0013,003D,0013,003D,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0013,02C3," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0013,0013,003D,0014,003D,0014,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0013,02C3"


    var blue =
        "0000,006D,0012,0011,0140,00A1," +
                "0013,003D,0013,003E,0013,0013,0013,0013,0014,0013,0013,003D,0013,0013,0013,0013,0013,0013,0013,003D,0013,003E,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0014,02EC," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0014,0014,003D,0014,0013,0013,0013,0013,0013,0013,003E,0013,003D,0013,003E,0013,003D,0013,003D,0013,0013,0013,0013,0013,02EE"


    var yellow =
        "0000,006D,0012,0011,0140,00A1," +
                "0013,003D,0013,003E,0013,0013,0013,0013,0014,0013,0013,003D,0013,0013,0013,0013,0013,0013,0013,003D,0013,003E,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0014,02EC," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0014,0014,003D,0014,0013,0013,0013,0013,0013,0013,003E,0013,003D,0013,003E,0013,003D,0013,003D,0013,0013,0013,0013,0013,02EE"


//////////////////////////////////////////////////////////////////////////////////////////////////////MUTED

    var mute =
        "0000,006D,0012,0011,0140,00A0,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014," +
                "0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,036C," +
                "0012,003D,0013,003D,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,0013,0014,0013,0014,0013,003D," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,036C"


////////////////////////////////////////////////////////////////////////////////////////BUTTONAV

    var buttonAV =
        "0000,006D,0012,0011,0140,00A0," +
                "0013,003D,0013,003D,0013,0013,0013,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,0013,0013,0013,0013,003D,0013,0014,0013,0013,0013,0013,0013," +
                "0369,0013,003D,0013,003D,0013,0013,0013,0013,0013,0014,0014,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,0013,0013,0013,0013,003D,0013,0013,0013,0014,0013,0013,0013,0369"


}
