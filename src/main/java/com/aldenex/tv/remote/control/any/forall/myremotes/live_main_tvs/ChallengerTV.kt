/*
 * Runs an infrared TV remote screen. Each key handler takes a stored hex code string and passes it
 * through MyConsumerIrManagerBase.hex2dec, then splits the result into a carrier frequency and a
 * pulse list. It hands both to transmit, which scales the counts to microseconds in
 * getTransmission and sends them through either the HTC compat manager or the platform
 * ConsumerIrManager. The two volume keys instead start a shared Timer that resends their code once
 * a second while fingerDown stays true, and they move the on-screen VerticalSeekBar on the UI
 * thread. Alongside this, onCreate starts loading a Facebook native ad into a shimmer placeholder,
 * plus an interstitial whose listener sets isAdLoaded, which decides whether onBackPressed shows
 * the interstitial before finishing. onCreate must assign the placeholder and container views
 * before calling loadFBNativeAd, because that method and its listener dereference them.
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
import com.facebook.ads.NativeAdBase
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
 * Holds the IR key codes as mutable String properties next to the ad state. Every key handler
 * reads its code property inside onClick, not when the listener is built, so a reassigned code
 * takes effect on the next press.
 */
class ChallengerTV : AppCompatActivity() {



    /**
     * Created in onCreate. transmit reads getIs_Vibrating through a safe call, so the vibration
     * step is skipped while this is still null. onCreate also reads getproductBought from it into
     * paid.
     */
    var tinyDB: app_dbShared? = null


    /**
     * One flag shared by both volume keys. ACTION_DOWN sets it true and ACTION_UP or ACTION_CANCEL
     * sets it false. It is read on the Timer thread at every tick, so it is what stops a repeat
     * that outlives the cancel call.
     */
    var fingerDown = false
    /**
     * Holds at most one live repeat timer. Each volume press cancels the previous timer before
     * storing its own, so pressing volume-down while a volume-up repeat runs stops the up repeat.
     */
    private var volumeTimer: Timer? = null

    /**
     * A local toggle flipped on each mute press. It only chooses between the sound_off and
     * sound_on backgrounds, because both branches of the mute handler send the same mute code.
     */
    var mutedd = false

    var llad: FrameLayout? = null


    /**
     * Created and loaded in initInterstitial_fb and released in onDestroy. onBackPressed calls
     * show() on it only when isAdLoaded is true.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null

    private var ad_layout: CardView? = null
    /**
     * The fl_adplaceholderStart frame. It holds the shimmer placeholder while the native ad loads.
     * Both native listener outcomes clear it with removeAllViews, so the placeholder never stays
     * next to a real ad.
     */
    private var container: FrameLayout? = null
    /**
     * The native ad currently being loaded. onAdLoaded compares the callback's ad against this
     * reference and ignores any other instance.
     */
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * The view inflated from native_ad_fb_remote in inflateFBAd. Title, body, label and
     * call-to-action views are looked up inside it and filled from the ad's metadata.
     */
    private var adView_FB: RelativeLayout? = null
    /**
     * The ShimmerFrameLayout found inside native_shimmer. loadFBNativeAd starts its animation and
     * inflateFBAd or the error path stops it, so it must be assigned in onCreate before
     * loadFBNativeAd runs.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * The placeholder root, inflated in onCreate with no parent. Because it starts without a
     * parent, loadFBNativeAd can add it to container. Adding it a second time needs container
     * cleared first, since a view that already has a parent cannot be added again.
     */
    private var native_shimmer: RelativeLayout? = null

    /**
     * Filled in onCreate from tinyDB.getproductBought().
     */
    private var paid: Boolean? = null


    /**
     * True only from the interstitial's onAdLoaded until that ad is displayed, dismissed or fails.
     * onBackPressed uses it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false

    /**
     * A single slot for the wait dialog. showWorkingDialog overwrites it and removeWorkingDialog
     * dismisses and clears it, so only the most recently created dialog can be closed through this
     * field.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * Also reached from the home button. With no interstitial ready it finishes straight away.
     * Otherwise it shows the wait dialog, and 800 ms later removes it and shows the ad. In that
     * case the activity then finishes either at once, when show() returns false, or in
     * onInterstitialDismissed. super.onBackPressed is never called; closing goes through finish().
     */
    override fun onBackPressed() {


        if (isAdLoaded) {
            showWorkingDialog()
            // A Handler built with no arguments binds to the calling thread's Looper, the main
            // thread here, so the runnable runs on the UI thread after 800 ms.
            Handler().postDelayed(Runnable {
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // show() returning false means the ad could not be displayed, so the screen
                    // closes now instead of waiting for a dismiss callback that will not come.
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        } else {
            finish()
        }

    }

    /**
     * Builds a fresh dialog on every call. setCancelable(false) means the back key cannot close
     * it, so only removeWorkingDialog dismisses it.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this@ChallengerTV)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * The null check turns any call after the first into a no-op until showWorkingDialog runs
     * again. That lets onDestroy and the delayed runnables all call it without tracking who
     * dismissed first.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * The placement id comes from the interstitial_fb_1 string resource. The listener below only
     * flips isAdLoaded and logs, except that dismissal also finishes the activity.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_1))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {

            override fun onInterstitialDisplayed(ad: Ad) {
                // Cleared as soon as the ad shows, so a later back press takes the plain finish
                // path instead of trying to show the same ad again.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                // Interstitial dismissed callback
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Second half of the onBackPressed flow: once the user closes the interstitial,
                // the activity closes too.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After an error isAdLoaded stays false, so back simply finishes.
                isAdLoaded = false
                // Ad error callback
                Log.d("Main Interstitial_fb", "onError")
            }

            // The only place isAdLoaded becomes true. Until this callback arrives, back closes the
            // screen without an ad.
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

        // Starts the asynchronous load with the listener attached. Every outcome arrives later
        // through the callbacks above, never as a return value.
        mInterstitialAd_fb?.loadAd(mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build())
    }

    /**
     * Shows the shimmer placeholder, then starts an asynchronous native ad load.
     * native_shimmerFrameLayout is dereferenced with !!, so onCreate must assign it first.
     * container is used through safe calls, so a missing frame just skips the placeholder.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        // The placement id comes from the native_fb_1 string resource. The new instance is stored
        // before loading so onAdLoaded can match its callback against it.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_1))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {

            override fun onMediaDownloaded(ad: Ad) {

            }

            // On failure the whole rl_native_ad section is hidden and the placeholder removed. The
            // shimmer is stopped first so it does not keep animating in a detached view.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE

                container?.removeAllViews()
                // Flips container visibility instead of setting a fixed value. VISIBLE becomes
                // INVISIBLE, while INVISIBLE or GONE becomes VISIBLE.
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks from any ad other than the one stored in nativeAd_FB, so a
                // stale load cannot replace the current one.
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    return
                }
                // The shimmer placeholder is removed before the real ad is added to its own
                // NativeAdLayout.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        // Only the listener reports the result. Nothing here waits for the load to finish.
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }



    /**
     * Called only from the native listener's onAdLoaded. It stops the shimmer, shows the ad
     * section, fills a freshly inflated ad view from the ad's metadata and registers it with the
     * SDK.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Clears any earlier view registration of this ad so the registerViewForInteraction call
        // at the end binds it to the new views only.
        nativeAd.unregisterView()
        // The ad view is inflated with attachToRoot set to false and then added here explicitly,
        // so the inflater's returned root is the RelativeLayout and not this container.
        nativeAdLayout_FB = findViewById<View>(R.id.native_ad_container) as NativeAdLayout

        // Add the Ad view into the ad container.
        val inflater: LayoutInflater = LayoutInflater.from(this@ChallengerTV)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<View>(R.id.ad_choices_container) as LinearLayout
        // The cast lets AdOptionsView take the native ad as its NativeAdBase. The container is
        // cleared and the options view put at index 0, so inflating again does not stack a second
        // options view.
        val adOptionsView = AdOptionsView(this@ChallengerTV, nativeAd as NativeAdBase, nativeAdLayout_FB)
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
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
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
                clickableViews)
    }

    /**
     * The wait dialog is dismissed before the window goes away. Both ads are destroyed so the SDK
     * releases them, and everything runs before super.onDestroy.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters: the layout is set first so findViewById works. The placeholder views are
     * inflated and stored before loadFBNativeAd uses them with !!, and tinyDB exists before any
     * key can reach transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // Inflated with a null root, so it has no parent yet and can be added to container later.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        // Holds the card_ad view, looked up through the R class of the
        // com.aldenex.tv.remote.control.any.tv package.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart);

        tinyDB = app_dbShared(this)

        paid = tinyDB!!.getproductBought()

        // Shows the wait dialog for a fixed 3000 ms on every start. Its removal is timed only and
        // not tied to any ad callback.
        showWorkingDialog()
        Handler().postDelayed(Runnable {
            removeWorkingDialog()
        }, 3000)
        // Both ad loads start here and finish asynchronously. Until the interstitial's onAdLoaded
        // fires, back and home just finish the activity.
        initInterstitial_fb()
        loadFBNativeAd()

        //Start Of Buttons
        val home: ImageView = findViewById(R.id.home)
        // Routes home through onBackPressed so it gets the same ad-gated exit as the system back
        // key.
        home.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        val power: AppCompatButton = findViewById(R.id.power)
        power.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every key handler below repeats this pattern. The stored hex code goes through
                // hex2dec, and the code then treats the result as comma-separated decimal fields.
                var b: String = powerOn
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                // Drops the last field. The next line takes the first field as the carrier
                // frequency, and the call after that drops the first field from what is left. For
                // a result "38000,10,20,30" this gives f = 38000 and sends "10,20".
                dec = b.substringBeforeLast(',')
                // parseInt throws NumberFormatException if the first field is not an integer. This
                // runs in the click handler, outside transmit's try block. If the result has no
                // comma at all, each substring call returns the whole string, so the same text
                // serves as both frequency and pulse list.
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        })

        val dialpad: TextView = findViewById(R.id.dialpada)
        // Swaps between the dialpad and menus views. Whichever is visible is hidden and the other
        // shown; if neither is VISIBLE, a press changes nothing.
        dialpad.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val showdialpad: View = findViewById(R.id.dialpad)
                if(showdialpad.visibility == View.VISIBLE){
                    val showdialpad: View = findViewById(R.id.dialpad)
                    showdialpad.visibility = View.GONE
                    val showkeyspad: View = findViewById(R.id.menus)
                    showkeyspad.visibility = View.VISIBLE
                }else{
                    val showdialpad: View = findViewById(R.id.menus)
                    if(showdialpad.visibility == View.VISIBLE){
                        val showdialpad: View = findViewById(R.id.menus)
                        showdialpad.visibility = View.GONE
                        val showkeyspad: View = findViewById(R.id.dialpad)
                        showkeyspad.visibility = View.VISIBLE
                    }
                }

            }
        })

        val Channel_up: AppCompatImageButton = findViewById(R.id.channel_up)
        // Same convert-and-send pattern as power, reading the channelUp property at press time.
        Channel_up.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = channelUp
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        })
        val Channel_down: AppCompatImageButton = findViewById(R.id.channel_down)
        // Same pattern with the channelDown property.
        Channel_down.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = channelDown
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        })
        // The bar spans 0 to 100 and starts at 6 on every launch. Only the volume timers change
        // it, and nothing in this class reads it to choose a code.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        val vol_up: AppCompatImageButton = findViewById(R.id.volume_up)
        // Uses a touch listener instead of a click listener so a held press can repeat until
        // ACTION_UP or ACTION_CANCEL.
        vol_up.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Stops the repeat at once on release. As a second stop, run() cancels its
                        // own timer when it sees fingerDown false.
                        volumeTimer?.cancel()

                    }
                }
                // Returning false leaves the event unconsumed, so the button still handles it
                // normally, for example its pressed state.
                return false
            }

            // Runs on ACTION_DOWN and starts its own Timer, cancelling the one before it. The timer
            // sends the code at once and then once a second. Release cancels it, so repeats stop
            // when the finger lifts.
            fun vloumeUp() {
                // The code is converted and trimmed once per press. Only the frequency parse and
                // the send repeat on each tick.
                var b: String = volumeUp
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')

                // Repeats the volume code every second while the button is held
                val t = Timer()
                volumeTimer?.cancel()
                volumeTimer = t
                // No initial delay, then one run every 1000 ms on the Timer's own background
                // thread. transmit and its vibration therefore run off the UI thread, while the
                // bar update is posted with runOnUiThread because views may only be changed on the
                // UI thread.
                t.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ");
                        // In the volume-up timer the bar is bumped before the fingerDown check.
                        // Release cancels the timer, so the bar rises once per code sent.
                        runOnUiThread {
                            // The range check applies to the value before the bump. Holding for
                            // about 2.5 s runs ticks at 0, 1000 and 2000 ms, so three codes are
                            // sent and a bar at 6 ends at 9.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() <= 100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() + 1)
                            }
                        }
                        if (fingerDown){
                            // f is reparsed on every tick from the b captured at touch-down, so
                            // reassigning volumeUp mid-hold does not affect the running repeat.
                            f = Integer.parseInt(b.substringBefore(','))
                            transmit(dec.substringAfter(','), f)
                        }else{
                            t.cancel()
                            t.purge()
                        }

                    }
                }, 0, 1000)
            }
        })
        val vol_down: AppCompatImageButton = findViewById(R.id.volume_down)
        vol_down.setOnTouchListener(object : View.OnTouchListener {

            // Same flow as the volume-up listener, but it sets fingerDown true and starts
            // vloumeDown, which replaces any running repeat in volumeTimer.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.getAction()) {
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

            // Mirror of vloumeUp for the volumeDown code. It shares volumeTimer and fingerDown, so
            // starting it cancels any running volume-up repeat.
            fun vloumeDown() {
                var b: String = volumeDown
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')

                // Repeats the volume code every second while the button is held
                val t = Timer()
                volumeTimer?.cancel()
                volumeTimer = t
                // Same schedule as volume-up: first run at once, then every 1000 ms on the Timer
                // thread until cancelled.
                t.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ");

                        // In the volume-down timer the bar only moves while fingerDown is true.
                        if (fingerDown){
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() <= 100) {
                                    // Lowers the bar by one per code sent. Two ticks take a bar at
                                    // 6 down to 4.
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() - 1)
                                }
                            }
                            f = Integer.parseInt(b.substringBefore(','))

                            transmit(dec.substringAfter(','), f)
                        }else{
                            t.cancel()
                            t.purge()
                        }

                    }
                }, 0, 1000)
            }
        })

        val menu: AppCompatButton = findViewById(R.id.Menu_open);
        menu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = this@ChallengerTV.menu
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });
        val menu_left: ImageView = findViewById(R.id.menu_left);
        // Same pattern with the menuLeft property. The four direction keys and OK below are
        // ImageViews with click listeners, not AppCompatButtons.
        menu_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = menuLeft
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });
        val menu_right: ImageView = findViewById(R.id.menu_right);
        menu_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = menuRight
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });
        val menu_up: ImageView = findViewById(R.id.menu_up);
        menu_up.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = menuUp
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });
        val menu_down: ImageView = findViewById(R.id.menu_down);
        menu_down.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = menuDown
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });
        val menu_ok: ImageView = findViewById(R.id.menu_ok);
        // Same pattern with the menuOk property.
        menu_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = menuOk
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });

        val mute_btn: AppCompatButton = findViewById(R.id.mute_btn);
        // Both branches send the same mute code. The press flips mutedd and the background image
        // only after that send.
        mute_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!mutedd) {
                    var b: String = mute
                    b = MyConsumerIrManagerBase.hex2dec(b)
                    var f: Int = 0
                    var dec: String = ""
                    dec = b.substringBeforeLast(',')
                    f = Integer.parseInt(b.substringBefore(','))
                    transmit(dec.substringAfter(','), f)
                    mutedd = true
                    // Each press loads the drawable from resources again and sets it as the
                    // button's background.
                    mute_btn.background = getResources().getDrawable(R.drawable.sound_off)

                } else {
                    // In this branch mutedd is cleared before sending, while the other branch sets
                    // it after. Either way the send is the same.
                    mutedd = false
                    var b: String = mute
                    b = MyConsumerIrManagerBase.hex2dec(b)
                    var f: Int = 0
                    var dec: String = ""
                    dec = b.substringBeforeLast(',')
                    f = Integer.parseInt(b.substringBefore(','))
                    transmit(dec.substringAfter(','), f)
                    mute_btn.background = getResources().getDrawable(R.drawable.sound_on)

                }
            }
        });
        val button_av: ImageView = findViewById(R.id.button_av);
        // Same pattern with the buttonAV property.
        button_av.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = buttonAV
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });
        val index_item: ImageView = findViewById(R.id.index_item);
        // Same pattern with the index property.
        index_item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = index
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });
        val channel_list: ImageView = findViewById(R.id.channel_list);
        // Same pattern with the channelList property.
        channel_list.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = channelList
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });
        val green_btn: AppCompatButton = findViewById(R.id.green_btn);
        // Same pattern for the four colour keys, each reading its own colour property at press
        // time.
        green_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = green
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });
        val red_btn: AppCompatButton = findViewById(R.id.red_btn);
        red_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = red
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });
        val yellow_btn: AppCompatButton = findViewById(R.id.yellow_btn);
        yellow_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = yellow
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });
        val blue_btn: AppCompatButton = findViewById(R.id.blue_btn);
        blue_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = blue
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });





        // Wires the ten digit keys. It runs after setContentView, which its findViewById calls
        // need.
        listenersChannel()

    }

    /**
     * Treats each field of transmission as a count of carrier periods and multiplies it by the
     * period in microseconds, the unit ConsumerIrManager.transmit expects for its pattern. The
     * output array has one slot per comma-separated field.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        var finalPulseArray: IntArray? = null
        // Integer division rounds the period down. At 40000 Hz it is exactly 25 µs, at 38000 it is
        // 26 instead of 26.3, and above 1000000 it becomes 0. A frequency of 0 throws
        // ArithmeticException, which transmit's catch logs, since this call happens inside its
        // try.
        val FREQUNCY = 1000000 / frequency

        //Split the CountString
        val arrayCount = transmission.split(",").toTypedArray()


        //CreatepulseArray for the ConsumerIRManager
        finalPulseArray = IntArray(arrayCount.size)
        var i = 0
        while (i < arrayCount.size) {
            // Kotlin's split keeps empty fields, including a trailing one. Empty fields stay 0 in
            // the array, so "10,,20" at 25 µs becomes [250, 0, 500].
            if (arrayCount[i] != "") {
                val countArray = arrayCount[i] + " "
                Log.d("countArrayasd", "getTransmissionPulses:  $countArray")
                // toInt throws NumberFormatException on any non-digit field, including surrounding
                // spaces. transmit's catch then logs it and nothing is sent.
                val pulseLength = arrayCount[i].toInt() * FREQUNCY
                finalPulseArray[i] = pulseLength
            }
            i++
        }

        // Never null here, since the array was assigned above before the loop.
        return finalPulseArray!!

    }

    /**
     * Wires btn_0 through btn_9 to the ch0 through ch9 properties with the same convert-and-send
     * pattern as the other keys.
     */
    fun listenersChannel() {
        val btn_1: AppCompatButton = findViewById(R.id.btn_1);
        btn_1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = ch1
                // Same trimming as power: the first field becomes the frequency, and the fields
                // between the first and last become the pulse list passed to transmit.
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });

        val btn_2: AppCompatButton = findViewById(R.id.btn_2);
        btn_2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = ch2
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });

        val btn_3: AppCompatButton = findViewById(R.id.btn_3);
        btn_3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = ch3
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });

        val btn_4: AppCompatButton = findViewById(R.id.btn_4);
        btn_4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = ch4
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });

        val btn_5: AppCompatButton = findViewById(R.id.btn_5);
        btn_5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = ch5
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });

        val btn_6: AppCompatButton = findViewById(R.id.btn_6);
        btn_6.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = ch6
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });

        val btn_7: AppCompatButton = findViewById(R.id.btn_7);
        btn_7.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = ch7
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });

        val btn_8: AppCompatButton = findViewById(R.id.btn_8);
        btn_8.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = ch8
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });

        val btn_9: AppCompatButton = findViewById(R.id.btn_9);
        btn_9.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = ch9
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });

        val btn_0: AppCompatButton = findViewById(R.id.btn_0);
        btn_0.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b: String = ch0
                b = MyConsumerIrManagerBase.hex2dec(b)
                var f: Int = 0
                var dec: String = ""
                dec = b.substringBeforeLast(',')
                f = Integer.parseInt(b.substringBefore(','))
                transmit(dec.substringAfter(','), f)
            }
        });


    }

    /**
     * Optionally vibrates, then sends one IR pattern. It chooses the HTC compat path or the
     * platform ConsumerIrManager by the device manufacturer. The pattern is built inside the try,
     * so any conversion error is caught and logged instead of reaching the caller.
     */
    fun transmit(code: String, frequency: Int) {
        if (tinyDB?.getIs_Vibrating() == true) {
            try {
                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                // Vibrates for 100 ms. Only a NullPointerException is caught here; other
                // exceptions from this block are not caught.
                vibrator.vibrate(100)
            } catch (ignored: NullPointerException) {
            }
        }

        try {
            // The manufacturer comparison ignores case, so "htc" and "HTC" both take the compat
            // path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every press; none is kept
                // between calls.
                val mConsumerIrManagerCompat: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(this@ChallengerTV)
                // If createInstance returned null, this safe call sends nothing and logs nothing.
                mConsumerIrManagerCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val mConsumerIrManager = getConsumerIRService(this@ChallengerTV)
                // getConsumerIRService returns a non-null type, so if the system lookup gave null
                // its cast throws, and the catch below logs that.
                mConsumerIrManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: Exception) {
            // Any failure on either path is only printed and logged. The press then ends without a
            // visible result.
            ex.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + ex)
        }
    }

    /**
     * The cast to a non-null ConsumerIrManager turns a null service lookup into an exception at
     * this line, not at the later transmit call.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * createInstance is declared nullable. start() is called only on a non-null instance, and null
     * is passed back to transmit unchanged.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val mConsumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        mConsumerIrManagerCompat?.start()
        return mConsumerIrManagerCompat
    }

    //Power
    var powerOn: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F," +
            "0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015," +
            "003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015," +
            "05FF,0156,0055,0015,0E52";

    //MUTTE
    var mute: String = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015," +
            "0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015," +
            "05FF,0156,0055,0015,0E52";

    //button_AV
    var buttonAV: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F," +
            "0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015," +
            "003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015," +
            "05FF,0156,0055,0015,0E52";

    //Channel 1
    var ch1: String = "0000,006D,0022,0002,0156,00AC,0015,003F,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F," +
            "0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015," +
            "003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015," +
            "0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0600,0156," +
            "0055,0015,0E52";

    //Channel 2
    var ch2: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015," +
            "0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015," +
            "0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05FE,0156," +
            "0055,0015,0E52";

    //Channel 3
    var ch3: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015," +
            "0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05FF,0156," +
            "0055,0015,0E52"

    //Channel 4
    var ch4: String = "0000,006D,0022,0002,0156,00AC,0015,003F,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F," +
            "0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015," +
            "003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F," +
            "0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,05FF,0156," +
            "0055,0015,0E52"

    //Channel 5
    var ch5: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015," +
            "0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040," +
            "0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05FF,0156," +
            "0055,0015,0E52"

    //Channel 6
    var ch6: String = "0000,006D,0022,0002,0156,00AC,0015,003F,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F," +
            "0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015," +
            "003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F," +
            "0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0600,0156," +
            "0055,0015,0E52"

    //Channel 7
    var ch7: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015," +
            "0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040," +
            "0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05FF,0156," +
            "0055,0015,0E52"

    //Channel 8
    var ch8: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015," +
            "0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040," +
            "0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0600,0156," +
            "0055,0015,0E52"

    //Channel 9
    var ch9: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015," +
            "0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040," +
            "0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05FF,0156," +
            "0055,0015,0E52"

    //Channel 0
    var ch0: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015," +
            "0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015," +
            "0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FF,0156,0055," +
            "0015,0E52"


    // Buttons
    var index: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015," +
            "0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015," +
            "0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015," +
            "0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015," +
            "0040,0015,0040,0015,0600,0156,0055,0015,0E52";

    /**
     * Read by the channel_list handler at each press. Like every code property here, it is a
     * comma-separated list of four-digit hex tokens for hex2dec. After conversion, the handler
     * keeps the first field as the frequency and sends the fields between the first and last as
     * pulses.
     */
    var channelList: String = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015," +
            "0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015," +
            "0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040," +
            "0015,0040,0015,05FF,0156,0055,0015,0E52";

    /**
     * Converted once at volume-up touch-down and resent from the repeat timer every second while
     * the key is held. Reassigning it mid-hold only affects the next press.
     */
    var volumeUp: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015," +
            "0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015," +
            "0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015," +
            "0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015," +
            "0040,0015,0600,0156,0055,0015,0E52";


    /**
     * Converted once at volume-down touch-down. Its timer lowers the bar by one for each resend
     * while fingerDown stays true.
     */
    var volumeDown: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015," +
            "0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015," +
            "0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040," +
            "0015,0040,0015,05FF,0156,0055,0015,0E52";

    /**
     * Read by the Channel_up image button's click handler at each press.
     */
    var channelUp: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015," +
            "0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015," +
            "0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015," +
            "0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040," +
            "0015,0040,0015,05FF,0156,0055,0015,0E52";

    /**
     * Read by the Channel_down image button's click handler at each press.
     */
    var channelDown: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015," +
            "0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015," +
            "0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015," +
            "0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015," +
            "0040,0015,0015,0015,0040,0015,0600,0156,0055,0015,0E52";

    var menu: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040," +
            "0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015," +
            "0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040," +
            "0015,0040,0015,0040,0015,0600,0156,0055,0015,0E52";

// menu control


    var menuOk: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040," +
            "0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040," +
            "0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040," +
            "0015,0015,0015,0040,0015,05FF,0156,0055,0015,0E52";

    /**
     * Read by the menu_right ImageView handler, with the same first-field frequency and last-field
     * drop as every other key.
     */
    var menuRight: String = "0000,006D,0022,0002,0156,00AC,0015,003F,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015," +
            "003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015," +
            "003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015," +
            "0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015," +
            "0015,0015,003F,0015,0600,0156,0055,0015,0E52";

    /**
     * Read by the menu_left ImageView handler at each press.
     */
    var menuLeft: String = "0000,006D,0022,0002,0156,00AC,0015,003F,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015," +
            "003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015," +
            "003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015," +
            "0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015," +
            "0015,003F,0015,05FF,0156,0055,0015,0E52";

    /**
     * Read by the menu_up ImageView handler at each press.
     */
    var menuUp: String = "0000,006D,0022,0002,0156,00AC,0015,003F,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015," +
            "003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015," +
            "0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015," +
            "0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015," +
            "003F,0015,003F,0015,05FF,0156,0055,0015,0E52";

    /**
     * Read by the menu_down ImageView handler at each press.
     */
    var menuDown: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015," +
            "003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015," +
            "003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015," +
            "003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015," +
            "003F,0015,0015,0015,003F,0015,05FF,0156,0055,0015,0E52";

//Colors

    var red: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040," +
            "0015,0040,0015,05FF,0156,0055,0015,0E52";
    /**
     * Read by the green_btn handler, which follows the same convert-and-send pattern as the other
     * colour keys.
     */
    var green: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040," +
            "0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015," +
            "0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040," +
            "0015,0040,0015,05FF,0156,0055,0015,0E52";

    /**
     * Read by the blue_btn handler at each press.
     */
    var blue: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040," +
            "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040," +
            "0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040," +
            "0015,0040,0015,0040,0015,0600,0156,0055,0015,0E52";

    /**
     * Read by the yellow_btn handler at each press.
     */
    var yellow: String = "0000,006D,0022,0002,0156,00AC,0015,003F,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F," +
            "0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F," +
            "0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015," +
            "0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F," +
            "0015,003F,0015,003F,0015,05FF,0156,0055,0015,0E52";

}
