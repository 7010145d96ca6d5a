/*
 * Turns presses on a TV remote screen into infrared transmissions, and shows a Facebook Audience
 * Network native ad and an exit interstitial. onCreate binds each button to a code string stored
 * in a field near the end of the class. Each listener passes its string to
 * MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a count list, and calls
 * transmit. transmit vibrates if enabled and hands the pulses to the HTC compat manager or the
 * platform ConsumerIrManager. The volume buttons repeat on a Timer while held, sharing fingerDown
 * and volumeTimer. isAdLoaded, written only by the interstitial listener, decides whether
 * onBackPressed closes the screen through the ad.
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
 * State that crosses callbacks lives in fields: the ad objects and flag, the wait dialog, the
 * volume timer with its finger flag, and the mute flag. Ad listeners, click listeners and Timer
 * threads all read and write these fields.
 */
class TVHisense : AppCompatActivity() {

    /**
     * Holds the wait dialog currently on screen, or null. showWorkingDialog overwrites the
     * reference on every call, and removeWorkingDialog sets it back to null after dismissing.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Created and loaded in initInterstitial_fb, shown from onBackPressed, and destroyed in
     * onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Assigned in onCreate before any listener is set. transmit dereferences it with !!, so
     * transmit must not run before onCreate has assigned it.
     */
    var tinyDB: app_dbShared? = null
    private var paid: Boolean? = null

    /**
     * The native ad currently being loaded. onAdLoaded compares the callback's ad to this
     * reference by identity, and onDestroy destroys it.
     */
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private  var adView_FB: RelativeLayout? = null
    /**
     * The frame that shows the shimmer placeholder while the native ad loads. Both onAdLoaded and
     * onError empty it.
     */
    private var container: FrameLayout? = null
    private var ad_layout: CardView? = null
    /**
     * Inflated in onCreate with no parent, so it is attached only when loadFBNativeAd adds it to
     * container.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * True only from the interstitial's onAdLoaded until it is displayed, dismissed or fails.
     * onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded: Boolean = false

    /**
     * With an ad ready, the dialog shows for 800 ms, the ad is
     * shown, and finish() runs later from onInterstitialDismissed. Without an ad, back closes the
     * screen directly.
     */
    override fun onBackPressed() {
        if (isAdLoaded){
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // Comparing with != true also covers a null mInterstitialAd_fb (the safe call
                // yields null) and a show() that returns false. Both cases call finish() here,
                // because no dismissal callback will arrive to do it.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        }else{
            finish()
        }
    }

    /**
     * Built as non-cancelable, so back presses and outside touches do not close it; only
     * removeWorkingDialog does. onCreate uses it for 3000 ms at startup, and onBackPressed uses it
     * for 800 ms before the interstitial.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this@TVHisense)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog?.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * The null check makes repeated calls harmless. The 3000 ms and 800 ms handlers, and
     * onDestroy, may each call this after the dialog is already gone.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with its placement id taken from a string resource, attaches the
     * listener and starts loading. Results arrive later on the listener, which is the only code
     * that writes isAdLoaded.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this@TVHisense, getString(R.string.interstitial_fb_8))
        val loadAdConfig: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag here means a back press while the ad is on screen, or after
                // it, takes the direct finish() branch instead of showing the ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // The dismissal completes the exit that onBackPressed started, so closing the ad
                // closes this screen too.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // On a load error the flag stays false, so a back press finishes straight away
                // without the 800 ms dialog.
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
        // The !! cannot fail here, because mInterstitialAd_fb was assigned two statements above.
        // The load config is built from that same ad object and carries the listener defined just
        // above.
        mInterstitialAd_fb?.loadAd(mInterstitialAd_fb!!.buildLoadAdConfig()
            .withAdListener(loadAdConfig)
            .build())
    }

    /**
     * Shows the placeholder first and then requests the ad. Exactly one of onError or onAdLoaded
     * later clears container. Depends on onCreate having inflated native_shimmer and found
     * container beforehand.
     */
    private fun loadFBNativeAd()
    {
        // native_shimmerFrameLayout is found inside native_shimmer in onCreate. The !! therefore
        // holds only if onCreate calls this method after that lookup.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_8))
        val nativeAd_fbAdLoadConfigBuilder = nativeAd_FB!!.buildLoadAdConfig()
        nativeAd_fbAdLoadConfigBuilder.withAdListener(object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility=View.GONE
                container?.removeAllViews()
                // Flips the container: VISIBLE becomes INVISIBLE, and any other state (INVISIBLE
                // or GONE) becomes VISIBLE. For example, a container that starts VISIBLE ends
                // INVISIBLE and empty, keeping its space in the layout.
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }
            override fun onAdLoaded(ad: Ad) {
                // Ignores a callback for any ad other than the one currently held. This covers the
                // case where nativeAd_FB was reassigned or cleared before the load finished.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removing all views drops the shimmer placeholder that loadFBNativeAd put into
                // container. The real ad is drawn into native_ad_container, not into container.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }
            override fun onAdClicked(ad: Ad) {


            }
            override fun onLoggingImpression(ad: Ad) {
            }
        })
        nativeAd_FB!!.loadAd(nativeAd_fbAdLoadConfigBuilder.build())
    }
    /**
     * Called only from onAdLoaded. It stops the shimmer, reveals rl_native_ad, inflates
     * native_ad_fb_remote into native_ad_container, fills the text fields from the ad, and
     * registers the views that react to clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
            val rl_native_ad: RelativeLayout = findViewById(R.id.rl_native_ad)
            rl_native_ad.visibility = View.VISIBLE

        // Drops any view binding the ad already holds before registerViewForInteraction binds it
        // again at the end of this method.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this@TVHisense)
        // Inflating with the parent but attachToRoot false gives the view the parent's layout
        // params. It is then added explicitly on the next line, which makes it available as a
        // RelativeLayout for the lookups below.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this@TVHisense, nativeAd, nativeAdLayout_FB)
        // Clearing the container before inserting at index 0 leaves exactly one options view, even
        // if this method runs more than once.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia=adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action. The text is set either way.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews= ArrayList<View>()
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
     * before handing off to the superclass.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * The order of steps matters. The layout is set before any findViewById. The placeholder and
     * shimmer are found before loadFBNativeAd uses them. tinyDB is assigned before any listener
     * that calls transmit can fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        tinyDB= app_dbShared(this)
        paid = tinyDB?.getproductBought()
        // The startup dialog is dismissed after 3000 ms whether or not any ad has loaded by then.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)
        initInterstitial_fb()
        loadFBNativeAd()
        // The home icon reuses onBackPressed, so it goes through the same interstitial decision as
        // the system back button.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Every button follows this split. For a hex2dec result shaped like "38000,10,20,30",
            // dd is "38000,10,20". The first field, 38000, is parsed as the frequency, and "10,20"
            // is passed on as the code, so the last field is dropped. The first field must parse
            // as an Int, and this parse runs here, outside transmit's try block.
            var power=MyConsumerIrManagerBase.hex2dec(powerOnOff )
            var dd=power.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        // Switches between the dialpad and the menu pad. If the dialpad is visible it is hidden
        // and the menus are shown. If the menus are visible they swap the other way.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            val dialPad = findViewById<View>(R.id.dialpad)
            when (dialPad.visibility) {
                View.VISIBLE -> {
                    findViewById<View>(R.id.dialpad).visibility = View.GONE
                    findViewById<View>(R.id.menus).visibility = View.VISIBLE
                }
                else -> {
                    val menuPad = findViewById<View>(R.id.menus)
                    if (menuPad.visibility == View.VISIBLE) {
                        findViewById<View>(R.id.menus).visibility = View.GONE
                        findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                    }
                }
            }
        }
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var channel_up=MyConsumerIrManagerBase.hex2dec(channelUp )
            var dd=channel_up.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var channel_down=MyConsumerIrManagerBase.hex2dec(channelDown )
            var dd=channel_down.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        // The bar only displays a level: it starts at 6 out of 100, only the volume timers move it
        // afterwards, and transmit never reads it.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Each ACTION_DOWN starts its own timer and ACTION_UP cancels it; fingerDown decides
        // whether a tick sends or cancels. fingerDown is one field shared by both volume buttons
        // and is read on Timer threads.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN   -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL     -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Sends the code once per second while the button is held.
            private fun vloumeUp() {
                var volume_up=MyConsumerIrManagerBase.hex2dec(volumeUp )
                val dd = volume_up.substringBeforeLast(',')

                // If the button is held for 2.5 s, ticks fire at 0, 1000 and 2000 ms, so three
                // codes are sent. Release cancels the timer.
                val timer = Timer()
                // Cancelling the previous timer before replacing it leaves at most one repeating
                // timer. volumeTimer is shared with the volume-down button, so a press on one
                // button also stops a timer the other started.
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                            // This runs before the fingerDown check. Release cancels the timer, so
                            // the bar rises once per code sent.
                            runOnUiThread {
                                // The bounds check runs on the UI thread, after this tick has
                                // already been scheduled. It accepts progress anywhere from 0 to
                                // 100 inclusive before adding one.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                    ){
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+=1
                                }
                            }
                        // A tick that sees fingerDown false cancels and purges its own timer. This
                        // stops repetition even if the release arrived after this timer replaced
                        // volumeTimer.
                        if (fingerDown) {
                            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN   -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL     -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Sends the code once per second while the button is held.
            private fun vloumeDown() {
                var volume_down=MyConsumerIrManagerBase.hex2dec(volumeDown)
                val dd = volume_down.substringBeforeLast(',')
                // Works like the volume-up timer, except that the bar step sits inside the
                // fingerDown check. A tick that fires after release therefore neither moves the
                // bar nor sends a code.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                ){
                                    // Lowers the displayed level by one for each code sent while
                                    // the button is held.
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-=1
                                }
                            }
                            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            // The local variable shadows the field of the same name. The menu on the right-hand
            // side still reads the field, because a local variable is in scope only after its
            // initializer. The same applies to mute, index, red, green, yellow and blue below.
            var menu=MyConsumerIrManagerBase.hex2dec(menu )
            var dd=menu.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var menu_left=MyConsumerIrManagerBase.hex2dec(menuLeft )
            var dd=menu_left.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var menu_right=MyConsumerIrManagerBase.hex2dec(menuRight )
            var dd=menu_right.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var menu_up=MyConsumerIrManagerBase.hex2dec(menuUp )
            var dd=menu_up.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var menu_down=MyConsumerIrManagerBase.hex2dec(menuDown )
            var dd=menu_down.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var ok=MyConsumerIrManagerBase.hex2dec(menuOk )
            var dd=ok.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // Both branches send the same mute code, and only mutedd and the button image differ.
            // The flag counts presses on this screen only and starts false, so it can disagree
            // with the TV's real mute state.
            if (mutedd==false) {
                var mute = MyConsumerIrManagerBase.hex2dec(mute)
                var dd = mute.substringBeforeLast(',')
                transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            }else {
                // The else branch clears the flag before sending, while the if branch sets it
                // after sending. The order does not change the outcome, because the code sent is
                // the same in both branches.
                mutedd=false
                var mute = MyConsumerIrManagerBase.hex2dec(mute)
                var dd = mute.substringBeforeLast(',')
                transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var button_av=MyConsumerIrManagerBase.hex2dec(buttonAV)
            var dd=button_av.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var index=MyConsumerIrManagerBase.hex2dec(index)
            var dd=index.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var list=MyConsumerIrManagerBase.hex2dec(channelList)
            var dd=list.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var green=MyConsumerIrManagerBase.hex2dec(green)
            var dd=green.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var red=MyConsumerIrManagerBase.hex2dec(red)
            var dd=red.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var yellow=MyConsumerIrManagerBase.hex2dec(yellow)
            var dd=yellow.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var blue=MyConsumerIrManagerBase.hex2dec(blue)
            var dd=blue.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }


        listenersChannel()
    }
    /**
     * Turns a comma-separated list of carrier-cycle counts into microsecond durations for
     * ConsumerIrManager.transmit. Each count is multiplied by the length of one cycle in
     * microseconds. The array has one slot per comma field, and fields that are empty stay 0.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates. For example, a frequency of 38000 gives 1000000 / 38000 =
        // 26, not 26.3, so a count of 10 becomes 260. A frequency of 0 throws ArithmeticException
        // here, and transmit's catch absorbs it.
        val patternUnit = 1000000 / frequency
        val countArray = transmission.split(",").toTypedArray()
        val pulses = IntArray(countArray.size)
        for (b in countArray.indices) {
            // An empty field, such as one left by a trailing comma, is skipped and leaves 0 in its
            // slot. A field that is not numeric throws NumberFormatException from toInt, which
            // transmit's catch also absorbs.
            if (countArray[b] != "") {
                Log.d(
                    "countArrayasd",
                    "getTransmissionPulses:  " + countArray[b] + " "
                )
                pulses[b] = countArray[b].toInt() * patternUnit
            }
        }
        return pulses
    }
    /**
     * Wires the digit buttons btn_0 to btn_9 to the codes ch0 to ch9, using the same split as the
     * other buttons. It runs last in onCreate, after the layout has been set.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var ch=MyConsumerIrManagerBase.hex2dec(ch1 )
            var dd=ch.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var ch=MyConsumerIrManagerBase.hex2dec(ch2 )
            var dd=ch.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var ch=MyConsumerIrManagerBase.hex2dec(ch3)
            var dd=ch.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var ch=MyConsumerIrManagerBase.hex2dec(ch4 )
            var dd=ch.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var ch=MyConsumerIrManagerBase.hex2dec(ch5)
            var dd=ch.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var ch=MyConsumerIrManagerBase.hex2dec(ch6 )
            var dd=ch.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var ch=MyConsumerIrManagerBase.hex2dec(ch7)
            var dd=ch.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var ch=MyConsumerIrManagerBase.hex2dec(ch8 )
            var dd=ch.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var ch=MyConsumerIrManagerBase.hex2dec(ch9 )
            var dd=ch.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var ch=MyConsumerIrManagerBase.hex2dec(ch0)
            var dd=ch.substringBeforeLast(',')
            transmit(dd.substringAfter(','), (dd.substringBefore(',')).toInt())
        }
    }
    /**
     * Runs on the UI thread for clicks and on Timer threads for held volume buttons. It vibrates
     * for 100 ms if the stored setting asks for it, then sends the converted pulses. Any exception
     * from the lookup, the conversion or the send is printed and logged, so a failed send gives
     * the user no feedback.
     */
    fun transmit(code: String, frequency: Int) {

        // Vibration
        if (tinyDB?.is_Vibrating!!)
        {
            try {
                val vibe = getSystemService(VIBRATOR_SERVICE) as Vibrator
                vibe.vibrate(100)
            } catch (e: NullPointerException) {
                // No vibrator
            }

        }
        try {
            // The case-insensitive manufacturer check picks the HTC compat manager. Every other
            // device uses the platform consumer-IR service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // getConsumerIrManagerCompat creates and starts a new compat instance on every
                // transmit. Nothing here keeps or reuses one.
                val dd = getConsumerIrManagerCompat(this@TVHisense)
                if (dd != null) {
                    dd.transmit(frequency, getTransmission(code,frequency))
                }
            } else {
                val mCIR = getConsumerIRService(this@TVHisense)
                if (mCIR != null) {
                    mCIR.transmit(frequency,getTransmission(code, frequency))
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.d("getTransmission", "transmitIR: $ex")
        }
    }
    /**
     * The cast is to a non-null type, so if the device has no consumer-IR service the cast itself
     * throws. transmit's catch then swallows the error instead of the null check after the call.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    /**
     * createInstance may return null, so start() is called only on a real instance. The caller
     * checks the result for null before transmitting.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val ds = ConsumerIrManagerCompat.createInstance(context)
        if (ds != null) {
            ds.start()
        }
        return ds
    }

    /**
     * One flag shared by both volume buttons. Touch events write it on the UI thread, and Timer
     * threads read it on every tick.
     */
    var fingerDown: Boolean = false
    /**
     * The most recent volume repeat timer. Each new press, and each release from either button,
     * cancels it through this reference.
     */
    private var volumeTimer: Timer? = null


    /**
     * Tracks only which image the mute button shows and which branch the next press takes. It
     * starts false every time the activity is created.
     */
    var mutedd= false
    /**
     * Each code string below is read by exactly one listener in this class and passed to
     * MyConsumerIrManagerBase.hex2dec. The first field of the converted result becomes the
     * frequency, and the last field is dropped. All of them are public vars, so other code can
     * replace a code before a press.
     */
    var powerOnOff:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var mute:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var buttonAV:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var ch1:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
    var ch2:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
    var ch3:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var ch4:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var ch5:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
    var ch6:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var ch7:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var ch8:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
    var ch9:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var ch0:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var index:String="0000,006D,0022,0002,0154,00AD,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0604,0154,0055,0015,0E61"
    var channelList:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var volumeUp:String="0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
    var volumeDown:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var channelUp:String="0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
    var channelDown:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var menu:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var menuOk:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0056,0015,0E42"
    var menuRight:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var menuLeft:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0056,0015,0E42"
    var menuUp:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var menuDown:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0056,0015,0E42"
    var red:String="0000,006D,0022,0002,0155,00AB,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,05EB,0155,0056,0014,0E42"
    var green:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var blue:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var yellow:String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0055,0015,0E42"
}
