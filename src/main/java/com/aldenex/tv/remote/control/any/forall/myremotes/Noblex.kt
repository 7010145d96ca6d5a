/*
 * Shows a TV remote screen whose buttons send infrared patterns, and runs ad loading around it.
 * Each button handler passes a stored hex code string through MyConsumerIrManagerBase.hex2dec,
 * splits the result into a frequency and a pulse list, and calls transmit. transmit can vibrate,
 * then scales the pulses with getTransmission and sends them through the HTC compat manager or the
 * platform ConsumerIrManager. onCreate must run first: it creates appDB, which transmit reads, and
 * it sets the shimmer and container views before loadFBNativeAd uses them. The volume buttons
 * share fingerDown and volumeTimer to repeat a code once per second while held, and the back
 * action goes through a loaded interstitial before finish.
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
 * All remote state lives in instance fields initialised at construction, so the power flag, mute
 * flag and volume bar start over whenever the activity is recreated.
 */
class Noblex : AppCompatActivity() {

    /**
     * Holds the dialog most recently built by showWorkingDialog; removeWorkingDialog dismisses it
     * and sets it back to null.
     */
    private var loading_dialog: AlertDialog? = null
    private var paid: Boolean? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * True only from the interstitial's onAdLoaded until it is displayed, dismissed or fails;
     * onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    /**
     * Placeholder inflated in onCreate with no parent, so loadFBNativeAd can add it to container
     * while the native ad loads.
     */
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Frame that holds the shimmer placeholder; both native ad callbacks clear it with
     * removeAllViews.
     */
    private var container: FrameLayout? = null

    /**
     * When an interstitial is ready, the ad follows the 800 ms wait dialog, and finish runs from
     * onInterstitialDismissed. When no ad is ready, the screen
     * closes at once.
     */
    override fun onBackPressed() {
        // Show the interstitial if it is loaded
        if (isAdLoaded) {
            // The dialog goes up before the delayed runnable is posted, so it covers the 800 ms
            // gap before the ad appears.
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                val ad = mInterstitialAd_fb
                // show() must return true for the close to wait for onInterstitialDismissed; a
                // null ad or a false result finishes the screen right here.
                if (ad?.show() != true) finish()
            }, 800)
        } else finish()
    }

    private fun showWorkingDialog() {
        // AlertDialog
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait");
        builder.setMessage("Ad is loading...")
        // Each call builds a fresh dialog and overwrites the field, so removeWorkingDialog only
        // reaches the latest one.
        loading_dialog = builder.create()

        // Disable the back button
        loading_dialog?.setCancelable(false)
        loading_dialog?.show()
    }

    /**
     * The null check plus clearing the field lets onDestroy and the delayed runnables all call
     * this without a second dismiss on the same dialog.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial from a string resource and starts an asynchronous load; until
     * onAdLoaded arrives, isAdLoaded stays false and a back press finishes directly.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_33));
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so a further back press while the ad is up does not try to
                // show it again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Completes the close that onBackPressed put off while the ad was showing.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // A failed load leaves isAdLoaded false, so back presses skip the ad path.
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

        // The field was assigned just above, so the non-null assertion holds here; the listener is
        // bound through the load config.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener).build()
        );
    }

    /**
     * Starts the shimmer and shows the placeholder, then requests a native ad whose listener
     * either replaces the placeholder with the real ad or hides the ad area. It dereferences
     * native_shimmerFrameLayout with !!, so onCreate must set it before this runs.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            // The placeholder gets a parent here, and adding a view that already has a parent
            // throws, so this runs once per placeholder while it is still attached.
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_33))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                val nativeAdContainer = findViewById<RelativeLayout>(R.id.rl_native_ad)
                // On failure the whole native ad block is set to GONE, so it takes no layout
                // space.
                nativeAdContainer!!.visibility = View.GONE
                container?.removeAllViews()
                // Flips the container rather than setting a fixed value: a VISIBLE container
                // becomes INVISIBLE, and any other state becomes VISIBLE.
                if (container?.getVisibility() == View.VISIBLE) {
                    container?.setVisibility(View.INVISIBLE)
                } else {
                    container?.setVisibility(View.VISIBLE)
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder before the real ad is inflated into its own
                // layout.
                container?.removeAllViews()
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
     * Called only from onAdLoaded. It stops the shimmer, shows the ad block, inflates the ad
     * layout into the NativeAdLayout, fills the text fields and registers the views for clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val nativeAdContainer =  findViewById<RelativeLayout>(R.id.rl_native_ad)
        nativeAdContainer!!.visibility = View.VISIBLE
        // Unregister last ad
        nativeAd.unregisterView()

        // Inflate the ad view into the ad container
        nativeAdLayout_FB = findViewById<NativeAdLayout>(R.id.native_ad_container)
        val inflater: LayoutInflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false so the layout params come from nativeAdLayout_FB while
        // the view is added explicitly on the next step.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // The choices container is cleared before the options view goes in at index 0, so it never
        // holds more than one.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon =
            adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_title) as TextView
        val nativeAdMedia =
            adView_FB!!.findViewById<MediaView>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context) as TextView
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body) as TextView
        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label) as TextView
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action) as Button

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button go in the clickable list; the media and
        // icon views are passed to registration separately.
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
     * Created in onCreate; transmit reads the vibration setting from it on every press.
     */
    var appDB: app_dbShared? = null
    /**
     * Written on the main thread by the touch listeners and read on the volume Timer threads.
     */
    var fingerDown = false
    /**
     * Most recent volume Timer, kept so a release or the next press can cancel it.
     */
    private var volumeTimer: Timer? = null

    /**
     * Dismisses any wait dialog still showing and releases both ad objects before the superclass
     * teardown.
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


        // Inflated with a null root so the placeholder has no parent yet and can be added to
        // container later.
        var view = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout
        native_shimmer = view
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // A non-cancelable wait dialog stays up for 3000 ms while the ads begin loading; only the
        // delayed runnable removes it.
        showWorkingDialog()
        android.os.Handler().postDelayed({
            removeWorkingDialog()

        }, 3000)
        // Both ad requests come after container and the shimmer views are assigned, since
        // loadFBNativeAd dereferences them.
        initInterstitial_fb()
        loadFBNativeAd()

        //home button
        findViewById<ImageView>(R.id.home).setOnClickListener(View.OnClickListener {
            // The home icon reuses the back path, so it too shows a loaded interstitial before
            // closing.
            onBackPressed()
        })

        //power button
        findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isPower starts true, so the first tap takes the else branch: it clears the flag
                // and shows the power_on icon. Both branches send powerOn, and only the flag and
                // the icon differ.
                if (isPower == false){
                    // If hex2dec returned "40000,12,24,99", substringBeforeLast drops the last
                    // field to give "40000,12,24"; the text before the first comma, 40000, becomes
                    // the frequency and "12,24" becomes the code passed to transmit.
                    val splittedStr = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
                    isPower = true
                    findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(this@Noblex, R.drawable.power_off))


                }else{
                    isPower = false
                    val splittedStr = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
                    findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(this@Noblex, R.drawable.power_on))

                }
            }
        })
        // menus and dialpad button
        findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               // Swaps the dialpad and the menus panel; if neither is VISIBLE, a tap changes
               // nothing.
               if (findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
                   findViewById<View>(R.id.dialpad).visibility=View.GONE
                   findViewById<View>(R.id.menus).visibility=View.VISIBLE
               }else if (findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                   findViewById<View>(R.id.menus).visibility=View.GONE
                   findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
               }
            }
        })


        //channel up down
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same parse as the power button: the first field is the frequency, the last field
                // is dropped and the middle is the pulse list.
                var splittedStr = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
            }
        })
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
            }
        })

        //volume up down
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // fingerDown is shared by both volume buttons. Only ACTION_DOWN, ACTION_UP and
        // ACTION_CANCEL change it; any other action leaves it as it was.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when(p1?.action){

                    // The flag is set before the Timer starts because its first tick runs at once
                    // and checks fingerDown.
                    MotionEvent.ACTION_DOWN->{
                        fingerDown = true
                        vloumeUp()
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                        fingerDown = false
                        // Cancels the running Timer on release; the Timer also cancels itself when
                        // a tick sees fingerDown false.
                        volumeTimer?.cancel()

                    }
                }
                // Returning false lets the button's own touch handling run after this listener.
                return false
            }

            // Each call starts a new Timer that fires immediately and then every 1000 ms, and
            // cancels the one before it. It sends volumeUp while fingerDown holds, until release
            // cancels it. The progress step comes before the fingerDown check.
            private fun vloumeUp() {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                var timer: Timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // A period of 1000 ms with no initial delay means holding the button for 2.5 s
                // gives ticks at 0, 1000 and 2000 ms, so three sends.
                timer?.scheduleAtFixedRate(object : TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // View changes are posted to the main thread because this run body
                        // executes on the Timer's thread.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0
                                &&findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                }
                        }

                        if (fingerDown==true){
                            transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

                        }else{
                            // Cancelling from inside its own task stops later runs; purge then
                            // drops cancelled tasks from the Timer's queue.
                            timer.cancel()
                            timer.purge()
                        }

                    }
                },0,1000)

            }

        }) 
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when(p1?.action){

                    MotionEvent.ACTION_DOWN->{
                        fingerDown = true
                        // Same start sequence as volume up: set the flag first, then start the
                        // repeating Timer.
                        vloumeDown()
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                        fingerDown = false
                        // Release handling matches volume up, stopping both the flag and the
                        // current Timer.
                        volumeTimer?.cancel()

                    }
                }
                return false
            }

            // Here the progress step sits inside the fingerDown check. The run body executes on the
            // Timer's own thread, not the main thread.
            private fun vloumeDown() {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                var timer: Timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer?.scheduleAtFixedRate(object : TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // A tick that arrives after release changes neither the bar nor the TV; it
                        // only stops the Timer.
                        if (fingerDown==true){
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0
                                    && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1 }
                            }
                            // transmit runs on the Timer thread here, so the vibration and the IR
                            // send happen off the main thread.
                            transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

                        }else{
                            timer.cancel()
                            timer.purge()
                        }
                    }
                },0,1000)

            }
        })

        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends the menu code with the same first-field frequency and last-field-dropped
                // split as the other keys.
                var splittedStr = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

            }
        })

        //menu left,right,up,down,ok
        findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each arrow key and OK follows the same parse-and-send steps; only the stored
                // code string differs.
                var splittedStr = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
            }

        })
        findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
            }

        })
        findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
            }

        })
        findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

            }

        })
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

            }

        })

        //mute
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(View.OnClickListener {
            // isMutedd starts false, so the first tap sends mute and shows sound_off and the next
            // tap sends the same code and shows sound_on; the flag only tracks which icon is
            // shown.
            if (isMutedd == false){
                val splittedStr = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_off))


            }else{
                isMutedd = false
                val splittedStr = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_on))

            }
        })
        //av mode
        findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // AV, index, channel list and the four colour keys each send their own stored
                // string with no state change.
                var splittedStr = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
            }

        })

        //index and channel list
        findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
            }
        })
        findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
            }

        })

        // red green yellow blue
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(View.OnClickListener {
            var splittedStr = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
        })
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(View.OnClickListener {
            var splittedStr = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

        })
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(View.OnClickListener {
            var splittedStr = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))
        })
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(View.OnClickListener {
            var splittedStr = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

        })

        // Digit key listeners are wired last, after all other buttons.
        listenersChannel()


    }

        /**
         * Turns a comma-separated list of cycle counts into durations for ConsumerIrManager, whose
         * pattern is in microseconds. patternLength is the integer microseconds per carrier cycle:
         * at 40000 Hz it is 1000000 / 40000 = 25, so "12,,24" becomes [300, 0, 600]. A frequency
         * of 0 throws ArithmeticException, and any frequency above 1000000 gives 0 so every entry
         * becomes 0.
         */
        fun getTransmission(transmission:String, frequency:Int) : IntArray {
            val patternLength =
                (1000000 / frequency)

            // split keeps empty fields, so the output length always equals the number of
            // comma-separated fields.
            var pulsesArray:Array<String> = transmission.split(",").toTypedArray()
            var pulsesValue = IntArray(pulsesArray.size)
            var countArray = 0
            // Empty entries keep their position and stay 0
            for (pulse in pulsesArray) {
                if (pulse != "") {
                    Log.d("countArrayasd","getTransmissionPulses:  "+pulse +" ")

                    // A non-numeric entry throws NumberFormatException; the product is plain Int
                    // arithmetic and wraps on overflow. transmit calls this inside its try, so
                    // either error is logged and nothing is sent.
                    pulsesValue.set(countArray, (pulse.toInt() * patternLength))
                }
                countArray++
            }

            return pulsesValue;
        }

    //channel 0-9
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The frequency and pulse list come from the hex2dec result exactly as in the
                // channel up handler.
                var splittedStr = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')

                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

            }

        })
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')

                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

            }

        })
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')

                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

            }

        })
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')

                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

            }

        })
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')

                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

            }

        })
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')

                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

            }

        })
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')

                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

            }

        })
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')

                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

            }

        })
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')

                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))

            }

        })
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splittedStr = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')

                transmit(splittedStr.substringAfter(','), Integer.valueOf(splittedStr.substringBefore(',')))


            }

        })


    }

    /**
     * Each code string goes through hex2dec before use; the handlers take the first field of the
     * result as the frequency and drop the last. These are var fields, so reassigning one changes
     * what the next press sends.
     */
    var mute = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0CA8"
    var buttonAV = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"

    var ch1 = "0000,0073,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var ch2 = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3 = "0000,0073,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA8"
    var ch4 = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0CC8"
    var ch5 = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0CA8"
    var ch6 = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0CC8"
    var ch7 = "0000,0073,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA8"
    var ch8 = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0CC8"
    var ch9 = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0CA8"
    var ch0 = "0000,0073,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"

    var index = "0000,0073,0000,000A,0040,0040,0040,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var channelList = "0000,0073,0000,000A,0040,0040,0040,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0CC8"

    var volumeUp = "0000,0073,0000,000A,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0CC8"
    var volumeDown = "0000,0073,0000,000A,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0CA8"
    var channelUp = "0000,0073,0000,000B,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var channelDown = "0000,0073,0000,000B,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"

    var menu = "0000,0073,0000,000A,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0CC8"
    var menuOk = "0000,0073,0000,000B,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,0CA8"
    var menuLeft = "0000,0073,0000,000A,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0CA8"
    var menuRight = "0000,0073,0000,000A,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0CC8"
    var menuUp = "0000,0073,0000,000B,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var menuDown = "0000,0073,0000,000B,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"

    var red =  "0000,0073,0000,000A,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0020,0CA8"
    var green ="0000,0073,0000,000A,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,0CC8"
    var blue ="0000,0073,0000,000A,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0CC8"
    var yellow = "0000,0073,0000,000A,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,0CA8"

    var powerOn = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0CC8"

    /**
     * Only picks which power icon the next tap shows; nothing is read back from the TV.
     */
    var isPower = true
    /**
     * Tracks only which mute icon is shown, flipped on every tap.
     */
    var isMutedd = false
    /**
     * Vibrates for 100 ms if the stored setting asks for it, then sends the pattern at the given
     * frequency. The setting is read from appDB on every call, so a change made elsewhere applies
     * to the next press.
     */
    fun transmit(code: String, frequency: Int) {
        val appDbShared = appDB?.getIs_Vibrating()
        if (appDbShared!!) {
            try {
                val vibrator: Vibrator

                vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                // Only a NullPointerException around the vibrator is swallowed here; other
                // exceptions from this block are not caught.
                vibrator.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }



        try {
            // Devices whose manufacturer string equals HTC, ignoring case, go through
            // ConsumerIrManagerCompat; all others use the platform service. Both paths build the
            // pattern through getTransmission inside this try, so parse errors and send errors
            // alike are only logged.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // The safe call means a null compat instance sends nothing and raises no error.
                getConsumerIrManagerCompat(this)?.transmit(
                    frequency,
                    getTransmission(code,frequency)
                )

            } else {
                getConsumerIRService(this)?.transmit(
                    frequency,
                    getTransmission(code,frequency)
                )


            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(
                "getTransmission",
                "transmitIR: $e"
            )
        }
    }




    /**
     * Casting to the non-null type throws if the lookup returns null, and transmit's catch logs
     * that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Builds a new compat instance and calls start on it for every transmit, and returns null if
     * createInstance does.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager = ConsumerIrManagerCompat.createInstance(context)
        manager?.start()
        return manager
    }

}
