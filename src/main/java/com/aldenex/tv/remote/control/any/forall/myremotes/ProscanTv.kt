/*
 * Drives an Android infrared remote screen: each key handler turns one stored hex code string into
 * a frequency and a pulse list, and sends it through transmit. transmit optionally vibrates, then
 * picks an HTC-specific IR manager or the system ConsumerIrManager, with getTransmission turning
 * pulse counts into microsecond durations. Alongside the keys, onCreate starts loading a native ad
 * and an interstitial ad. The interstitial's loaded flag decides whether leaving the screen shows
 * the ad first or finishes at once. Volume keys share one Timer field and one fingerDown flag, so
 * holding either key repeats its code every second until release.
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

/**
 * One activity holds every key handler, the ad state and the IR codes. All views are looked up
 * from activity_main_remote, so setContentView in onCreate must run before any listener or ad
 * method touches them.
 */
class ProscanTv: AppCompatActivity(){
    /**
     * Screen-side mute state: it only chooses which drawable the mute button shows and is never
     * read back from the TV.
     */
    var isMutedd: Boolean = false
    /**
     * Screen-side power state, starting as on. It only flips the power button's drawable and does
     * not reflect whether the TV really is on.
     */
    var isPower: Boolean = true

    /**
     * Created in initInterstitial_fb and destroyed in onDestroy. onBackPressed shows it only when
     * isAdLoaded is true.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var paid: Boolean? = null
    private var loading_dialog : AlertDialog? = null
    /**
     * Set true only by the interstitial's onAdLoaded. It is cleared again on display, dismissal or
     * error, so back shows at most one ad per successful load.
     */
    private var isAdLoaded = false
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    var appDB: app_dbShared? = null

    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null

    /**
     * Back does not call super. It either finishes directly or routes through the interstitial,
     * whose dismiss callback calls finish, so the activity closes on both paths.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // The 800 ms delay keeps the "Ad is loading" dialog on screen briefly before the ad
            // appears. The dialog is removed before show() so it does not sit over the ad.
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // When show() returns false no ad appears and no dismiss callback will finish
                    // the activity, so finish is called here instead. When it returns true,
                    // onInterstitialDismissed closes the screen later.
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a fresh non-cancelable dialog and stores it in loading_dialog, so removeWorkingDialog
     * can dismiss it later. The user cannot tap it away while it waits.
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
     * Safe to call repeatedly: the null check plus clearing the field make a second call a no-op.
     * onDestroy relies on this.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Starts loading the interstitial as soon as the activity is created. Its listener is the only
     * place that changes isAdLoaded, which onBackPressed reads.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_36))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // Finishing here completes the back-press flow started in onBackPressed, since the
            // activity waits for the ad to close before leaving.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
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

        // The safe-call chain means a failed build simply skips the load. isAdLoaded then stays
        // false and back finishes directly.
        mInterstitialAd_fb?.loadAd(mInterstitialAd_fb?.buildLoadAdConfig()?.withAdListener(interstitialAdListener)?.build())
    }

    /**
     * Needs native_shimmer, native_shimmerFrameLayout and container set first, as onCreate does,
     * because the shimmer layout is dereferenced with !!.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        // The shimmer placeholder sits in the container while loading. Either listener outcome
        // later clears the container with removeAllViews.
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_36))

        val nativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val nativeAdRoot = findViewById<RelativeLayout>(R.id.rl_native_ad)
                nativeAdRoot.visibility = RelativeLayout.GONE
                container?.removeAllViews()
                // Clears the placeholder, then flips the container's visibility: a VISIBLE
                // container becomes INVISIBLE, so it keeps its space. Any other state becomes
                // VISIBLE.
                container?.visibility = if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the one this activity currently
                // holds. It also ignores them after the field has been cleared.
                if (nativeAd_FB == null || nativeAd_FB != ad) return

                // Removing the shimmer placeholder before inflating keeps the loading animation
                // and the real ad from showing together.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }

        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    /**
     * Called only from the native onAdLoaded path. It shows the ad root and builds the ad view
     * inside native_ad_container.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val nativeAdRoot = findViewById<RelativeLayout>(R.id.rl_native_ad)
        nativeAdRoot.visibility = RelativeLayout.VISIBLE
        // Drops any earlier view registration, so registerViewForInteraction below binds this ad
        // to the newly inflated views only.
        nativeAd.unregisterView()

        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // Inflated with attachToRoot false so the cast to RelativeLayout applies to the inflated
        // root. The view is then added by hand on the next line.
        adView_FB = LayoutInflater.from(this).inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        // The ad-choices container is looked up from the activity, not from adView_FB. It is
        // cleared and the options view is inserted at index 0, so repeated inflation leaves a
        // single options view.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val adIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val adTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val adMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val adSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val adBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val adSponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val adCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        adTitle.text = nativeAd.advertiserName
        adBody.text = nativeAd.adBodyText
        adCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        adCallToAction.text = nativeAd.adCallToAction
        adSponsoredLabel.text = nativeAd.sponsoredTranslation

        // Only the title and call-to-action react to clicks. Other text in the ad view is filled
        // in but not registered as clickable.
        val clickableViews = mutableListOf<View>(adTitle, adCallToAction)

        // Binds the ad to its container view, media view and icon view, so the SDK fills the two
        // MediaViews and tracks clicks on clickableViews.
        nativeAd.registerViewForInteraction(adView_FB, adMedia, adIcon, clickableViews)
    }

    /**
     * The dialog is dismissed and both ads are destroyed before super.onDestroy, while the window
     * and ad objects are still valid.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters. setContentView comes first so the findViewById calls work, and the
     * placeholder views are prepared before loadFBNativeAd dereferences them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // The placeholder is inflated with no parent; loadFBNativeAd attaches it to container
        // later.
        val view: View = this.layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null)
        native_shimmer = view as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        // The stored purchase flag is read once at creation.
        paid = appDB?.getproductBought()

        // A wait dialog is shown for a fixed 3000 ms on every start, independent of whether either
        // ad has loaded by then.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        },3000)

        // Both ad loads start right away. The dialog posted above is dismissed by the timer, not
        // by an ad callback.
        initInterstitial_fb()

        loadFBNativeAd()

        val home: ImageView = findViewById(R.id.home)
        home.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // Both branches send the same powerOn code; only isPower and the button drawable differ.
        // The button shows power_off after a send from the off state and power_on after a send
        // from the on state.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {

                val p = MyConsumerIrManagerBase.hex2dec(powerOn)
                // The text after hex2dec is cut at its last comma, dropping the final field. The
                // first field becomes the frequency and the remainder the pulse list. For example,
                // "38000,10,20,30" gives fr "38000,10,20", num 38000 and pulses "10,20".
                val fr = p.substringBeforeLast(',')
                val num: Int = fr.substringBefore(',').toInt()
                transmit(fr.substringAfter(','), num)
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(this, R.drawable.power_off)
            }
            else {
                isPower = false
                val p = MyConsumerIrManagerBase.hex2dec(powerOn)
                val fr = p.substringBeforeLast(',')
                val num: Int = fr.substringBefore(',').toInt()
                transmit(fr.substringAfter(','), num)
                findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(this, R.drawable.power_on)
            }
        }
        // toggle between the dialpad and the menu keys
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // If neither panel is visible, neither branch matches and the tap does nothing.
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        // Channel keys are single sends: one tap parses the code once and calls transmit once,
        // with no repeat.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val ch = MyConsumerIrManagerBase.hex2dec(channelUp)
            val fr = ch.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val ch = MyConsumerIrManagerBase.hex2dec(channelDown)
            val fr = ch.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }

        // The volume bar is display-only, set to a range of 0 to 100 and a starting value of 6. It
        // is never read to decide what gets transmitted.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Holding the button repeats the volume-up code. ACTION_DOWN starts the repeat and
        // ACTION_UP or ACTION_CANCEL stops it through fingerDown and volumeTimer.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the shared timer stops the repeat at once, instead of waiting
                        // for the next tick to see fingerDown false.
                        volumeTimer?.cancel()

                    }
                }
                // Returning false leaves the touch event unconsumed, so the view's normal press
                // handling still runs after this listener.
                return false
            }

            // repeats the volume-up code every second while the button is held
            private fun vloumeUp() {
                // Each call starts its own timer and cancels the one before it. The timer from
                // ACTION_DOWN repeats until ACTION_UP cancels it.
                val menu_op = MyConsumerIrManagerBase.hex2dec(volumeUp)
                // The code is parsed once per press, outside the timer task, so each tick reuses
                // the same fr string.
                val fr = menu_op.substringBeforeLast(',')

                // A new Timer is made per press. The previous one, from either volume key, is
                // cancelled first because both keys share volumeTimer.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // A delay of 0 sends the first code immediately on press, then every 1000 ms. run
                // executes on the Timer's background thread, which is why the bar update goes
                // through runOnUiThread.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // The bar is moved on every tick, before fingerDown is checked. Release
                        // cancels the timer, so the bar moves once per code sent.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100)
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1)
                        }

                        if (fingerDown) {
                            transmit(fr.substringAfter(','), fr.substringBefore(',').toInt())

                        }else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }
        })

        // Mirrors volume-up, but the bar is moved only on ticks where fingerDown is still true,
        // decreasing by 1 per code sent.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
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

            // repeats the volume-down code every second while the button is held
            private fun vloumeDown() {
                // Parsed once per press, the same way as volume-up, so each tick reuses fr.
                val menu_op = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val fr = menu_op.substringBeforeLast(',')

                // Cancelling the shared volumeTimer here also stops a volume-up repeat that might
                // still be running.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // After release, the next tick only cancels and purges its own timer. It
                        // sends nothing and leaves the bar unchanged.
                        if (fingerDown) {

                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100)
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1)
                            }
                            transmit(fr.substringAfter(','), fr.substringBefore(',').toInt())

                        }else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }
        })
        // Menu and arrow keys all follow the same pattern: hex2dec, drop the last field, take the
        // first field as frequency, and send the rest once.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(menu)
            val fr = menu_op.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val fr = menu_op.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(menuRight)
            val fr = menu_op.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(menuUp)
            val fr = menu_op.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(menuDown)
            val fr = menu_op.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(menuOk)
            val fr = menu_op.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }
        // As with power, both branches send the same mute code; the branch only decides which
        // drawable the button shows next.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!isMutedd) {
                val ch = MyConsumerIrManagerBase.hex2dec(mute)
                val fr = ch.substringBeforeLast(',')
                val num: Int = fr.substringBefore(',').toInt()
                transmit(fr.substringAfter(','), num)
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_off))

            } else {
                isMutedd = false

                val p = MyConsumerIrManagerBase.hex2dec(mute)
                val fr = p.substringBeforeLast(',')
                val num: Int = fr.substringBefore(',').toInt()
                transmit(fr.substringAfter(','), num)
                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_on))


            }
        }
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val aV = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val fr = aV.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }

        // Index, channel list and the four colour keys are one-shot sends built the same way as
        // the menu keys.
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val itemIdex = MyConsumerIrManagerBase.hex2dec(index)
            val fr = itemIdex.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val itemIdex = MyConsumerIrManagerBase.hex2dec(channelList)
            val fr = itemIdex.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }

        // color
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val itemIdex = MyConsumerIrManagerBase.hex2dec(green)
            val fr = itemIdex.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val itemIdex = MyConsumerIrManagerBase.hex2dec(red)
            val fr = itemIdex.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val itemIdex = MyConsumerIrManagerBase.hex2dec(yellow)
            val fr = itemIdex.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val itemIdex = MyConsumerIrManagerBase.hex2dec(blue)
            val fr = itemIdex.substringBeforeLast(',')
            val num: Int = fr.substringBefore(',').toInt()
            transmit(fr.substringAfter(','), num)
        }
        // Digit keys are wired last, after every view in the layout exists.
        listenersChannel()

    }
    /**
     * Shared by both volume keys. Touch handlers set it on the UI thread and timer tasks read it
     * on the Timer thread to decide whether to keep sending.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the one active repeat timer. Each new press replaces and cancels the old one, so at
     * most one volume repeat runs at a time.
     */
    private var volumeTimer: Timer? = null

    // converts the pulse counts into durations in microseconds for the given carrier frequency
    fun getTransmission(transmission : String, frequency: Int): IntArray {
        // Each comma-separated field becomes one slot, so result has as many entries as the split
        // produced.
        var sptransmission = transmission.split(",")
        var result = IntArray(sptransmission.size)

        // Integer division truncates the period. At 38000 Hz, 1000000 / 38000 gives 26, so a count
        // of 10 becomes 260 and a count of 20 becomes 520. A frequency of 0 throws
        // ArithmeticException, which transmit's catch absorbs.
        val period = 1000000 / frequency
        for(indexx in sptransmission.indices)
            // Empty fields, such as one left by a trailing comma, are skipped and keep the array's
            // default of 0 in their slot.
            if(sptransmission[indexx]!="") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${sptransmission[indexx]} ")


                result[indexx] = sptransmission[indexx].toInt() * period
            }
        return result
    }

    // Channels
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            // Unlike the other handlers, the frequency is parsed inline in the call. The first
            // field before the comma is still the frequency and the rest the pulses.
            val menu_op = MyConsumerIrManagerBase.hex2dec(ch1)
            val fr =  menu_op.substringBeforeLast(',')
            transmit(fr.substringAfter(','), fr.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(ch2)
            val fr =  menu_op.substringBeforeLast(',')
            transmit(fr.substringAfter(','), fr.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(ch3)
            val fr =  menu_op.substringBeforeLast(',')
            transmit(fr.substringAfter(','), fr.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(ch4)
            val fr =  menu_op.substringBeforeLast(',')
            transmit(fr.substringAfter(','), fr.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(ch5)
            val fr =  menu_op.substringBeforeLast(',')
            transmit(fr.substringAfter(','), fr.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(ch6)
            val fr =  menu_op.substringBeforeLast(',')
            transmit(fr.substringAfter(','), fr.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(ch7)
            val fr =  menu_op.substringBeforeLast(',')
            transmit(fr.substringAfter(','), fr.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(ch8)
            val fr =  menu_op.substringBeforeLast(',')
            transmit(fr.substringAfter(','), fr.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(ch9)
            val fr =  menu_op.substringBeforeLast(',')
            transmit(fr.substringAfter(','), fr.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val menu_op = MyConsumerIrManagerBase.hex2dec(ch0)
            val fr =  menu_op.substringBeforeLast(',')
            transmit(fr.substringAfter(','), fr.substringBefore(',').toInt())
        }

    }

    /**
     * Each key's code is stored as a hex text string, and handlers pass it through
     * MyConsumerIrManagerBase.hex2dec before splitting it. The fields are mutable vars, so
     * reassigning one changes what its key sends from then on.
     */
    var powerOn: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0072,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0072,001d,0036,001d,0036,001d,01e0"
    var mute: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,01d8"
    var buttonAV: String = "0000 0048 0000 001a 00e3 00e0 001d 0072 001d 0072 001d 0072 001d 0072 001d 0036 001d 0036 001d 0072 001d 0072 001d 0072 001d 0036 001d 0072 001d 0036 001d 0036 001d 0036 001d 0036 001d 0036 001d 0072 001d 0072 001d 0036 001d 0036 001d 0036 001d 0072 001d 0036 001d 0072 001d 01e4"

    var ch1: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0072,001d,0036,001d,01de"
    var ch2: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0072,001d,01db"
    var ch3: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,01d7"
    var ch4: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0072,001d,01db"
    var ch5: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,01d8"
    var ch6: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0036,001d,0036,001d,0072,001d,01d8"
    var ch7: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,01dd"
    var ch8: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0072,001d,01d8"
    var ch9: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,01d5"
    var ch0: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0072,001d,0072,001d,01dc"

    var index: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,01ee"
    var channelList: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,01d9"

    var volumeUp: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,01d6"
    var volumeDown: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0072,001d,01db"

    var channelUp: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0072,001d,0036,001d,01dd"
    var channelDown: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,01dd"

    var menu: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0072,001d,0072,001d,0072,001d,01e9"
    var menuOk: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0072,001d,0072,001d,0072,001d,01e2"

    var menuLeft: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0072,001d,01ea"
    var menuRight: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,01e2"

    var menuUp: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,01ea"
    var menuDown: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0072,001d,01e3"

    var red: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,01d9"
    var green: String = "0000,0048,0000,001a,00e3,00e0,001d,0072,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,01d9"
    var yellow: String = "0000,0048,0000,001a,00e3,00e0,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001d,0072,001d,0072,001d,0072,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0072,001d,0036,001d,0072,001d,01de"
    var blue: String = "0000,0048,0000,001a,00e3,00e0,001d,0036,001d,0072,001d,0036,001d,0072,001d,0036,001d,0036,001c,0036,001d,0072,001d,0072,001d,0072,001d,0072,001d,0072,001d,0072,001d,0036,001d,0072,001c,0036,001d,0072,001d,0072,001d,0072,001d,0036,001d,0036,001d,0036,001d,0036,001d,0036,001d,01e7"


    /**
     * Every key path ends here: an optional haptic buzz, then the send. The pulse string is
     * converted by getTransmission using the same frequency that is passed to the IR manager.
     */
    fun transmit(code: String, frequency: Int) {

        // The vibration preference is read from app_dbShared on every send, so changing the
        // setting takes effect on the next key press.
        val isVibrating =  appDB?.getIs_Vibrating()
        if(isVibrating!!){
        try {
            // A 100 ms buzz per send. During a held volume key this means one buzz per second,
            // matching each repeated transmission.
            val v: Vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator


            v?.vibrate(100)
        } catch (e: NullPointerException) { // vibrator service unavailable
        }
        }
        // Any failure in choosing the manager, converting pulses or sending is caught and logged.
        // A failed key press therefore does nothing visible except the optional vibration.
        try {
            // On HTC devices the compat manager is used; every other manufacturer goes through the
            // standard ConsumerIrManager system service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every HTC send rather than kept
                // in a field.
                val irManager = getConsumerIrManagerCompat(this@ProscanTv)
                irManager?.transmit(frequency, getTransmission(code, frequency))

            } else {
                val irManager = getConsumerIRService(this@ProscanTv)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace();
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    /**
     * The cast is to a non-null type, so if the system returns no service it throws. transmit's
     * catch then turns that into a log line.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates the compat manager and starts it before returning. A null result skips start, and
     * the safe call in transmit then skips the send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManager = ConsumerIrManagerCompat.createInstance(context)
        irManager?.start()
        return irManager
    }
}
