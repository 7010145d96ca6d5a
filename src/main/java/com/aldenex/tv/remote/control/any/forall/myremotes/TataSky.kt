/*
 * Drives an infrared remote screen. Each button handler takes one hard-coded code string, passes
 * it through MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a pulse list,
 * and hands both to transmit. transmit may vibrate, then sends through the platform
 * ConsumerIrManager or ConsumerIrManagerCompat, depending on the device maker. onCreate wires
 * every handler, starts an interstitial and a native ad load, and shows a blocking wait dialog for
 * three seconds. The interstitial listener sets isAdLoaded, which onBackPressed reads to choose
 * between showing the ad and finishing, while the two volume buttons share fingerDown and
 * volumeTimer to repeat a code once per second while held.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

import android.annotation.SuppressLint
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
 * Single activity whose fields hold the ad, dialog, power, mute and volume-repeat state that its
 * listeners read and change; the code strings further down are plain instance properties read by
 * the handlers.
 */
class TataSky : AppCompatActivity() {
    /**
     * Created in initInterstitial_fb, shown from onBackPressed, and destroyed in onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * True only between the interstitial's onAdLoaded and the next displayed, dismissed or error
     * callback; onBackPressed reads it to decide whether back waits for the ad or finishes at
     * once.
     */
    private var isAdLoaded: Boolean = false
    /**
     * Shared by both volume buttons: set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL.
     * Timer ticks read it from the Timer thread to decide whether to send another code.
     */
    var fingerDown: Boolean = false
    /**
     * Holds at most one repeat timer; each new press cancels the one held here before storing its
     * own, and release cancels it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Only chooses which drawable the mute button shows next; both branches of the mute handler
     * send the same mute code.
     */
    var mutedd: Boolean = false
    /**
     * Placeholder view inflated in onCreate with no parent, so loadFBNativeAd can add it to
     * container while the native ad loads.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Must be assigned in onCreate before loadFBNativeAd runs, since that method, its error
     * callback and inflateFBAd all dereference it with !!.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Looked up in onCreate through the R class of the com.aldenex.tv.remote.control.any.tv
     * package rather than the one imported at the top.
     */
    private var ad_layout: CardView? = null
    /**
     * Built in onCreate; transmit reads its is_Vibrating flag on every send, so it has to be set
     * before any button can fire.
     */
    var appDB: app_dbShared? = null
    /**
     * Filled once in onCreate from appDB.getproductBought.
     */
    private var paid: Boolean? = null
    /**
     * Holds the single wait dialog; showWorkingDialog replaces the reference and
     * removeWorkingDialog dismisses and clears it.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * Kept so the native listener can check that a callback belongs to the current request, and so
     * onDestroy can destroy it.
     */
    private var nativeAd_FB: com.facebook.ads.NativeAd? = null
    /**
     * Inflated from native_ad_fb_remote each time inflateFBAd renders an ad.
     */
    private var adView_FB: RelativeLayout? = null
    /**
     * Parent for adView_FB and the anchor passed to AdOptionsView; found by id in inflateFBAd.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null

    /**
     * Frame that holds the shimmer placeholder while the native ad loads; it is emptied when the
     * ad arrives or fails.
     */
    private var container: FrameLayout? = null

    /**
     * With an interstitial ready, back does not finish right away. The activity finishes in
     * onInterstitialDismissed. Without an ad, it finishes immediately.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // The wait dialog stays up for 800 ms before the ad is shown. If the interstitial is
            // null or show() returns false, the result is not true, so the activity finishes here
            // instead of waiting for onInterstitialDismissed.
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()


            }, 800)

        } else {
            finish()
        }
    }

    /**
     * Builds a new dialog on every call and stores it in loading_dialog, replacing the reference
     * to any earlier one. Callers pair it with removeWorkingDialog, either after a delay or in
     * onDestroy.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Not cancelable, so back presses and outside taps do not close it; in this code only
        // removeWorkingDialog dismisses it.
        loading_dialog?.setCancelable(false)
        loading_dialog?.show()
    }

    /**
     * Does nothing when no dialog is held, so the delayed callbacks and onDestroy can each call it
     * without checking first.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            // Clearing the field makes any later call a no-op until a new dialog is shown.
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with the placement id from R.string.interstitial_fb_38 and starts
     * loading it. The listener keeps isAdLoaded in step with the ad's life: set on load, cleared
     * once the ad is displayed, dismissed or fails. Back therefore only tries to show an ad that
     * has loaded and not yet been shown.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_38))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // When the ad did show, the back action ends here, so finishing in this callback
            // completes the back press that onBackPressed deferred.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()

            }

            // Nothing reloads the ad after an error, so isAdLoaded stays false and every later
            // back press finishes at once.
            override fun onError(ad: Ad, adError: AdError) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            // Only this callback sets the flag that makes onBackPressed show the dialog and the
            // ad.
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

        // The ad object was assigned just above, so loading starts here and the results arrive
        // through the listener.
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    /**
     * Starts the shimmer, shows the placeholder in container, then requests a native ad with the
     * id from R.string.native_fb_38. On success inflateFBAd replaces the placeholder with the
     * rendered ad; on failure the ad area is hidden. native_shimmerFrameLayout must already be
     * set, or the first line throws.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            // native_shimmer has no parent at this point, so it can be added here; the callbacks
            // remove it again with removeAllViews.
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_38))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                // On failure the shimmer stops, rl_native_ad is set to GONE and the placeholder is
                // removed from container.
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad.visibility = View.GONE
                if (container != null) container!!.removeAllViews()
                // Toggles container: VISIBLE becomes INVISIBLE and any other state becomes
                // VISIBLE. In the usual case container is visible here, so it ends INVISIBLE and
                // still takes up layout space.
                if (container != null) container!!.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Uses identity (!==), so a callback for any ad other than the one now held in
                // nativeAd_FB is ignored, as is any callback after the field has been replaced.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                if (container != null) {
                    // The placeholder is removed before the real ad is inflated into
                    // native_ad_container.
                    container!!.removeAllViews()
                }
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
            override fun onMediaDownloaded(ad: Ad) {}
        }

        // Loading starts right after the listener is built; none of the callbacks above can run
        // before this call.
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Renders a loaded native ad. It stops the shimmer, shows rl_native_ad, inflates
     * native_ad_fb_remote into native_ad_container, fills the text views from the ad and registers
     * the views with the SDK.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Detaches the ad from any views it was bound to earlier before it is bound again at the
        // end of this method.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)

        // Add the ad view to the native ad layout
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB, false
        ) as RelativeLayout
        // inflate was given attachToRoot false, so this addView is the only place the inflated
        // view is attached to native_ad_container.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdChoices view.
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adChoicesView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps a single AdOptionsView in the container even if this method runs
        // again.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adChoicesView, 0)

        // Look up the ad's views.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        // The media view here and the icon view above are passed by position to
        // registerViewForInteraction below, media first, then icon.
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)


        // The title view shows the advertiser name rather than a separate headline.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action; its text is still set below.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and call-to-action button are passed as clickable views, with adView_FB
        // as the container for the ad.
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }


    /**
     * Closes any wait dialog and destroys both ad objects before the superclass teardown runs.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    @SuppressLint("UnsafeExperimentalUsageError", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)


        // Inflated with a null parent so that loadFBNativeAd can later add it to container; the
        // shimmer inside it is looked up right after.
        native_shimmer = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
        // Uses the R class of the com.aldenex.tv.remote.control.any.tv package for this one id,
        // unlike the other lookups.
        ad_layout = findViewById<CardView>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById<FrameLayout>(R.id.fl_adplaceholderStart)

        // appDB must be built before any button can fire, because transmit dereferences it with
        // !!.
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // This dialog closes after 3000 ms whether or not either ad has loaded; the ad loads below
        // run alongside it.
        showWorkingDialog()

        Handler().postDelayed({
            removeWorkingDialog()

        }, 3000)

        // Both ad loads start here and run alongside the rest of setup; the button wiring below
        // does not wait for them.
        initInterstitial_fb()

        loadFBNativeAd()

        // The home icon reuses the back logic, so it may also show the interstitial before
        // finishing.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        // isPower starts true, so the first tap takes the else branch, sets isPower to false and
        // shows power_on. Both branches send the same powerOn code; only the flag and the drawable
        // differ, so the icon tracks taps on this screen, not the device.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isPower) {
                    // hex2dec turns the stored string into a comma-separated list. The last field
                    // is dropped, the first field becomes the frequency and the fields in between
                    // become the code. For an output of 38000,10,20,30, t is 38000,10,20, so this
                    // sends code 10,20 at frequency 38000.
                    val s = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val t = s.substringBeforeLast(',')
                    // toInt runs here, before transmit is entered, so a first field that is not an
                    // integer throws NumberFormatException outside transmit's try block.
                    transmit(t.substringAfter(','), t.substringBefore(',').toInt())
                    isPower = true
                    val power  = findViewById<AppCompatButton>(R.id.power)
                    power.background = ContextCompat.getDrawable(this@TataSky, R.drawable.power_off)

                } else {
                    isPower = false
                    val s = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val t = s.substringBeforeLast(',')
                    transmit(t.substringAfter(','), t.substringBefore(',').toInt())
                    val power  = findViewById<AppCompatButton>(R.id.power)
                    power.background = ContextCompat.getDrawable(this@TataSky, R.drawable.power_on)

                }

            }
        })
        // Swaps dialpad and menus, whichever of the two is visible. If neither is visible, the tap
        // changes nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE


            }

        }

        // Same decode, split and transmit steps as the power button, once per tap with no repeat.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(channelUp)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(channelDown)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }
        // maxValue is set before progress, so the start value of 6 is applied within a 0 to 100
        // range; the volume timers then move it one step per tick.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            // Each press starts a new Timer and cancels the one before it. Its first tick runs at
            // once (delay 0), and it then repeats every 1000 ms while the finger stays down.
            fun vloumeUp() {
                val s = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val t = s.substringBeforeLast(',')

                // Each press gets its own Timer, which runs its tasks on a background thread of
                // its own. The previous timer is cancelled before the field points at the new one,
                // so only the latest press keeps repeating.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // With delay 0 and period 1000, a hold of 2.5 s gives ticks at 0, 1000 and 2000
                // ms. That is three sends, with the bar rising once on each tick.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // This bump runs before fingerDown is checked. Release cancels the timer,
                        // so the bar rises once per code sent.
                        runOnUiThread {
                            // runOnUiThread is needed because this tick runs on the Timer thread
                            // and the seek bar may only be changed on the UI thread.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }

                        // The timer cancels itself on a tick that finds fingerDown false. Release
                        // and the next press also cancel it.
                        if (fingerDown) {
                            transmit(t.substringAfter(','), t.substringBefore(',').toInt())
                        } else {
                            // cancel stops any further ticks of this timer and purge removes the
                            // cancelled task from its queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when (event?.action) {

                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // Clearing fingerDown and cancelling the timer ends the repeat started on
                    // ACTION_DOWN. Returning false lets the view keep handling the event itself.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
        })
        // Same hold-to-repeat scheme as volume up, using volumeDown and lowering the bar by one
        // per tick.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            fun vloumeDown() {
                val s = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val t = s.substringBeforeLast(',')

                // Cancelling the stored timer here also stops a volume-up repeat that is still
                // running, since both buttons share volumeTimer.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Unlike volume up, the bar only moves while the finger is down.
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }

                            // transmit runs on the Timer thread here, so the vibration and the IR
                            // call happen off the UI thread for held keys.
                            transmit(t.substringAfter(','), t.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when (event?.action) {

                    // fingerDown is shared by both volume buttons. Pressing one while the other is
                    // held cancels the held one's timer.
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
        })
        // Sends menu once per tap with the same decode and split steps.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(menu)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }
        // Each directional handler below, and the OK handler, follows the channel_up pattern and
        // differs only in the code string it decodes.
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(menuRight)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(menuUp)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(menuDown)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(menuOk)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }


        // mutedd starts false, so the first tap sets it and shows sound_off, and the next tap
        // clears it and shows sound_on. The same mute code is sent both times, so the icon only
        // follows taps made on this screen.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val s = MyConsumerIrManagerBase.hex2dec(mute)
                val t = s.substringBeforeLast(',')
                transmit(t.substringAfter(','), t.substringBefore(',').toInt())
                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val s = MyConsumerIrManagerBase.hex2dec(mute)
                val t = s.substringBeforeLast(',')
                transmit(t.substringAfter(','), t.substringBefore(',').toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }

        // Single send of buttonAV per tap, with no state kept.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }

        // index and channelList are each sent once per tap with the same steps.
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(index)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(channelList)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }

        // The four colour buttons each send their own code once per tap and keep no state.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(green)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(red)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(yellow)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val s = MyConsumerIrManagerBase.hex2dec(blue)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())

        }

        // Number keys are wired in their own method, called last in onCreate once setContentView
        // has set the layout it looks them up in.
        listenersChannel()


    }

    /**
     * Starts true; the power handler flips it and picks power_off or power_on as the next
     * drawable.
     */
    var isPower = true
    /**
     * Each code string below is read only as input to MyConsumerIrManagerBase.hex2dec in a click
     * or timer handler; its contents are used only through that call.
     */
    var powerOn =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"
    var mute =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05D1,0155,0055,0015,0E49"
    var buttonAV =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"


    /**
     * ch0 to ch9 feed btn_0 to btn_9 in listenersChannel.
     */
    var ch1 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var ch2 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"
    var ch3 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var ch4 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"
    var ch5 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var ch6 ="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05D4,0156,0055,0015,0E4F"
    var ch7 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"
    var ch8 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var ch9 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var ch0 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"
    var index =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var channelList =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"

    /**
     * volumeUp and volumeDown are sent by the hold timers, once on press and then once per second
     * while the finger stays down.
     */
    var volumeUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var volumeDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var channelUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"


    var channelDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05D5,0156,0055,0015,0E54"

    var menu =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"

    var menuOk =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var menuLeft =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var menuRight =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"
    var menuDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"


    /**
     * red, green, blue and yellow feed the four colour buttons wired near the end of onCreate.
     */
    var red =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,05FD,0156,0055,0015,0E4F"
    var green =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4F"
    var blue =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,05FE,0156,0055,0015,0E4F"
    var yellow =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4F"


    /**
     * Turns comma-separated integer counts into durations by multiplying each count by the integer
     * period 1000000 / frequency, the number of microseconds in one cycle. For frequency 38000 the
     * period is 26, since integer division drops the fraction, so a count of 10 becomes 260. The
     * array has one slot per field. A frequency of 0 throws ArithmeticException and a non-numeric
     * field throws NumberFormatException; when called from transmit, both are caught there.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val period = 1000000 / frequency

        val pule = transmission.split(",")
        val pattern = IntArray(pule.size)
        for (i in pule.indices) {
            // split keeps empty strings for leading, trailing or doubled commas. Those slots are
            // skipped and stay 0, so the array length still matches the field count.
            if (pule[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pule[i] + " ")

                pattern[i] = pule.get(i).toInt() * period
            }
        }
        return pattern
    }

    /**
     * Wires btn_0 to btn_9 to ch0 to ch9 with the same decode, split and transmit steps as the
     * other buttons. It must run after setContentView, because each button is looked up in the
     * current layout.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener{
            val s = MyConsumerIrManagerBase.hex2dec(ch1)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener{
            val s = MyConsumerIrManagerBase.hex2dec(ch2)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener{
            val s = MyConsumerIrManagerBase.hex2dec(ch3)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener{
            val s = MyConsumerIrManagerBase.hex2dec(ch4)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener{
            val s = MyConsumerIrManagerBase.hex2dec(ch5)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener{
            val s = MyConsumerIrManagerBase.hex2dec(ch6)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener{
            val s = MyConsumerIrManagerBase.hex2dec(ch7)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener{
            val s = MyConsumerIrManagerBase.hex2dec(ch8)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener{
            val s = MyConsumerIrManagerBase.hex2dec(ch9)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener{
            val s = MyConsumerIrManagerBase.hex2dec(ch0)
            val t = s.substringBeforeLast(',')
            transmit(t.substringAfter(','), t.substringBefore(',').toInt())
        }
    }


    /**
     * Sends one code. It may first vibrate for 100 ms, then picks an IR backend from
     * Build.MANUFACTURER and sends the pattern built by getTransmission at the given frequency. It
     * is called on the UI thread for taps and on a Timer thread for held volume keys.
     */
    fun transmit(code: String, frequency: Int) {

        // appDB must be non-null here. is_Vibrating is read on every send, so a change to the
        // setting applies from the next code.
        if (appDB?.is_Vibrating!!) {
            try {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
                //Ignore
            }
        }
        try {
            // A case-insensitive match on the maker name checked here selects
            // ConsumerIrManagerCompat; every other device uses the platform CONSUMER_IR_SERVICE.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send, and nothing is sent
                // if createInstance returns null.
                var mIrManager = getConsumerIrManagerCompat(this@TataSky)
                if (mIrManager != null) {
                    mIrManager.transmit(frequency, getTransmission(code, frequency))
                }

            } else {
                var mIrManager = getConsumerIRService(this@TataSky)
                if (mIrManager != null) {
                    mIrManager.transmit(frequency, getTransmission(code, frequency))

                }
            }

        } catch (e: Exception) {
            // Any exception from building the pattern or from either IR call is logged and
            // swallowed, so a failed send leaves the screen running with no message to the user.
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)


        }
    }

    /**
     * Casts the system service straight to a non-null type, so a missing service throws here,
     * inside transmit's try block.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * createInstance may return null; start is called only on a non-null instance, and the
     * nullable result lets transmit skip sending when there is none.
     */
    @SuppressLint("NewApi")
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val irMan: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        irMan?.start()

        return irMan
    }


}
