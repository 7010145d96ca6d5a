/*
 * A one-screen infrared remote control. onCreate wires every on-screen key to a fixed hex code
 * string. A tap runs the string through MyConsumerIrManagerBase.hex2dec, splits the result into a
 * frequency and a timing list, and passes both to transmitIR. transmitIR may vibrate first, then
 * sends through ConsumerIrManagerCompat on HTC devices or through the platform ConsumerIrManager
 * elsewhere; getTransmission scales each timing count into the pulse pattern. The two volume keys
 * share the fingerDown flag and one Timer, so a held key resends every second and moves the seek
 * bar. Alongside this, the activity loads an Audience Network interstitial, which back navigation
 * shows once it has loaded, and a native ad that replaces a shimmer placeholder.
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
 * The activity owns all of the screen's state: the ad objects and flags, the wait dialog, the
 * toggle flags for power and mute, and the volume timer. The Audience Network callbacks and the
 * click, touch and timer code all read and write these same fields.
 */
class Promac : AppCompatActivity() {


    /**
     * Holds the one wait dialog shown by showWorkingDialog. removeWorkingDialog dismisses it and
     * sets it back to null.
     */
    private var loading_dialog: AlertDialog? = null
    private var ad_layout: CardView? = null
    /**
     * Shared by both volume keys. The touch handlers set it on the main thread, and the timer
     * tasks read it on the timer thread to decide whether to send again or stop.
     */
    var fingerDown: Boolean = false
    /**
     * The most recent repeating volume timer. It is cancelled on release and also before a new one
     * starts, so only the newest press keeps firing.
     */
    private var volumeTimer: Timer? = null
    /**
     * Read from app_dbShared in onCreate.
     */
    private var paid: Boolean? = null


    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set to true only in the interstitial's onAdLoaded. It goes back to false on display,
     * dismissal or error. onBackPressed reads it to choose between showing the ad and finishing at
     * once.
     */
    private var isAdLoaded = false
    private var nativeAd_FB: com.facebook.ads.NativeAd? = null
    private var nativeAdLayout_FB: com.facebook.ads.NativeAdLayout? = null

    /**
     * Shimmer animation inside the placeholder. loadFBNativeAd starts it, and the native ad's
     * error and load paths stop it.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Placeholder view inflated in onCreate. It sits in container while the native ad loads and is
     * removed when the ad arrives or fails.
     */
    private var native_shimmer: RelativeLayout? = null
    private var container: FrameLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Opened in onCreate. transmitIR reads the vibration setting from it on every send, so it must
     * be set before any key can transmit.
     */
    var appDB: app_dbShared?=null
    /**
     * Tracks only which mute icon is shown. The same mute code is sent in both states.
     */
    var isMutedd:Boolean=false


    /**
     * With an interstitial ready, back shows the wait dialog for 800 ms and then the ad, and the
     * activity finishes later from onInterstitialDismissed. With no ad ready, it finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()

            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // If show() returns false, the ad was not displayed and no dismissal callback
                    // will come, so the activity finishes here instead.
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        } else {
            finish()
        }

    }
    /**
     * The dialog cannot be cancelled, so back presses and outside taps leave it open until
     * removeWorkingDialog runs. onCreate uses it for 3000 ms at startup, and onBackPressed uses it
     * for 800 ms before the interstitial.
     */
    private fun showWorkingDialog() {
        val alertdialogBuilder = AlertDialog.Builder(this)
        alertdialogBuilder.setTitle("Please Wait")
        alertdialogBuilder.setMessage("Ad is loading...")
        loading_dialog = alertdialogBuilder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * The null check turns repeat calls into no-ops. That matters because the delayed callbacks
     * and onDestroy can each call this, in either order.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }


    /**
     * Creates the interstitial from the placement id in resources and starts an asynchronous load.
     * The result arrives only through the listener below, which keeps isAdLoaded up to date.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_36))

        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared once shown, so a later back press finishes directly instead of trying to
                // show the same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Dismissing the ad completes the back navigation that triggered it.
                finish()

            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a failed load, the flag stays false and back simply finishes.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) {
                // The only place the flag becomes true, which enables the ad path in
                // onBackPressed.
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

        // The field was assigned just above, so both the safe call and the !! see a non-null ad.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }


    /**
     * Depends on native_shimmerFrameLayout and container, which onCreate sets before calling this.
     * The placeholder goes into container and animates until one of the listener callbacks
     * replaces or removes it.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = com.facebook.ads.NativeAd(this, getString(R.string.native_fb_36))
        val nativeAdListener: com.facebook.ads.NativeAdListener = object : com.facebook.ads.NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure, the shimmer stops, the whole native ad area is hidden and the
            // placeholder is removed from container.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad.visibility = View.GONE
                container?.removeAllViews()
                // Flips the container's visibility. If it is VISIBLE it becomes INVISIBLE; GONE or
                // INVISIBLE becomes VISIBLE.
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the one currently held in
                // nativeAd_FB.
                if (nativeAd_FB == null || nativeAd_FB !== ad) return
                // Removes the shimmer placeholder before the real ad view is built.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }

        nativeAd_FB?.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Shows the native ad area, then clears any earlier view registration on this ad so that the
     * registerViewForInteraction call at the end starts from a clean state.
     */
    private fun inflateFBAd(nativeAd: com.facebook.ads.NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById<com.facebook.ads.NativeAdLayout>(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout?
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdChoices icon
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // AdOptionsView links the AdChoices icon to this ad and layout. Clearing the container
        // first keeps a second inflation from stacking icons, and index 0 places the icon first.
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
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }


    /**
     * Dismisses any open wait dialog so it does not outlive the activity window, then releases
     * both ad objects.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here. setContentView comes first because every findViewById below needs the
     * layout. The placeholder and container lookups must come before loadFBNativeAd, and appDB
     * must be set before any listener can reach transmitIR.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // Inflated without a parent so loadFBNativeAd can add it to container later.
        native_shimmer =
            getLayoutInflater().inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout?
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById<CardView>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById<FrameLayout>(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        if (appDB != null) {
            paid = appDB!!.getproductBought()
        }


        // The startup wait dialog closes after 3000 ms, whatever the ads are doing.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()

        // The home icon goes through onBackPressed, so it gets the same interstitial handling as
        // the system back key.
        findViewById<ImageView>(R.id.home).setOnClickListener{
            onBackPressed()
        }
        // Both branches send the same powerOn code; only isPower and the icon differ. isPower
        // starts true, so the first tap takes the else branch: it sends, sets the flag to false
        // and shows power_on.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower){
                // Parsing example: if hex2dec returned "1000,4,6,9", substringBeforeLast(',')
                // gives "1000,4,6". substringAfter(',') then yields the code "4,6", and
                // substringBefore(',') yields the frequency 1000. The last field is always
                // dropped.
                val retIdentity: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                transmitIR(
                    retIdentity.substringBeforeLast(',').substringAfter(','),
                    retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
                )
                isPower = true
                val power = findViewById<AppCompatButton>(R.id.power)
                power.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.power_off
                )
            }else{
                isPower = false
                val retIdentity: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                transmitIR(
                    retIdentity.substringBeforeLast(',').substringAfter(','),
                    retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
                )
                val power = findViewById<AppCompatButton>(R.id.power)
                power.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.power_on
                )
            }
        }
        // Swaps the dialpad and menus panels. If neither panel is visible, nothing changes.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).getVisibility() == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

            }
        }
        // Channel keys send a single code per click, with no repeat while held.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(channelUp)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(channelDown)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // The seek bar runs from 0 to 100 and starts at 6. It only counts volume presses on this
        // screen; no value is read back from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Returns false so the button's own touch handling still receives the events. ACTION_DOWN
        // starts the repeat and ACTION_UP or ACTION_CANCEL stops it.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                val event: Int? = p1?.action
                when (event) {

                    // action for key pressed
                    MotionEvent.ACTION_DOWN -> {
                        // The flag is set before the timer starts, so the immediate first run sees
                        // it as true and sends.
                        fingerDown = true
                        vloumeUp()
                    }

                    // action for key released
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling stops future runs. A run that is already executing still
                        // finishes.
                        volumeTimer?.cancel()
                    }


                }
                return false
            }

            // Press calls this, and each call starts a new Timer whose first run fires immediately
            // and cancels the one before it. While fingerDown stays true, the code is sent once per
            // second. Release cancels the timer.
            private fun vloumeUp() {
                val retIdentity: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                // The task captures this local timer, so it can cancel its own timer even after
                // volumeTimer points to a newer one.
                var timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // A delay of 0 and a period of 1000 ms give one send at once and then one per
                // second. With a fixed rate, runs that fall behind are fired close together to
                // catch up.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Progress is raised before fingerDown is checked. Release cancels the
                        // timer, so each step goes with a send.
                        runOnUiThread {
                            // Example: the progress starts at 6, so the first run of a press moves
                            // it to 7.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                            }
                        }
                        if (fingerDown) {
                            // The send runs on the timer thread, not the UI thread.
                            transmitIR(
                                retIdentity.substringBeforeLast(',').substringAfter(','),
                                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
                            )
                        } else {
                            // When the flag is already false, the task stops its own timer and
                            // clears cancelled tasks from its queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Mirrors volume up and shares fingerDown and volumeTimer with it, so pressing either
        // volume key cancels the other key's repeat.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                val event: Int? = p1?.action
                when (event) {

                    // action for key pressed
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }

                    // action for key released
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }


                }
                return false
            }

            // Same schedule as vloumeUp: one send at once, then one per second until release or
            // until a run finds fingerDown false.
            private fun vloumeDown() {
                val retIdentity: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                var timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Unlike volume up, the fingerDown check comes first here.
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    // Example: from the starting progress of 6, the first run of a
                                    // press lowers it to 5.
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                }
                            }
                            transmitIR(
                                retIdentity.substringBeforeLast(',').substringAfter(','),
                                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Menu and the four direction keys plus OK each send their own code once per click, parsed
        // the same way as the power key.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(menu)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(menuLeft)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(menuRight)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(menuUp)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(menuDown)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // OK confirms in the TV menu. It sends the menuOk code once per click.
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(menuOk)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // Both branches send the same mute code; only isMutedd and the icon differ. isMutedd
        // starts false, so the first tap shows sound_off.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!isMutedd){
                val retIdentity: String = MyConsumerIrManagerBase.hex2dec(mute)
                transmitIR(
                    retIdentity.substringBeforeLast(',').substringAfter(','),
                    retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
                )
                isMutedd = true
                val mute=findViewById<AppCompatButton>(R.id.mute_btn)
                mute.background=this.resources.getDrawable(R.drawable.sound_off)
            }else{
                isMutedd = false
                val retIdentity: String = MyConsumerIrManagerBase.hex2dec(mute)
                transmitIR(
                    retIdentity.substringBeforeLast(',').substringAfter(','),
                    retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
                )
                val mute=findViewById<AppCompatButton>(R.id.mute_btn)
                mute.background=this.resources.getDrawable(R.drawable.sound_on)
            }

        }
        // The AV, index and channel-list keys each send one fixed code per click.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(buttonAV)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(index)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(channelList)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // The four colour keys each send their own code once per click.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(green)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(red)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(yellow)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(blue)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        // The digit keys are bound in a separate method, after the layout is set.
        listenersChannel()

    }
    /**
     * Builds the timing array for ConsumerIrManager.transmit, which takes the carrier frequency in
     * hertz and the pattern in microseconds. Each count in the comma list is multiplied by the
     * length of one carrier period.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates. For example, 40000 gives 25 and 30000 gives 33. A frequency
        // of 0 throws ArithmeticException, which transmitIR's catch block logs.
        val patternUnit = 1000000 / frequency

        // split keeps empty tokens, so "4,,6" produces three slots, and the array has one slot per
        // token.
        val timings = transmission.split(",").toTypedArray()
        val pattern = IntArray(timings.size)

        // calculate each time value.
        for (i in timings.indices) {
            // Slots for empty tokens stay 0. Non-numeric text throws NumberFormatException, and
            // transmitIR catches it.
            if (timings[i] != "") {
                    Log.d("countArrayasd", "getTransmissionPulses:  " + timings[i] + " ")
                    // Continuing the parsing example: the frequency is 1000, so the unit is 1000
                    // and "4,6" becomes [4000, 6000]. The multiplication is Int arithmetic, so a
                    // product above Int.MAX_VALUE wraps.
                    pattern[i] = timings[i].toInt() * patternUnit
            }
        }
        return pattern
    }

    /**
     * Each key's code is a comma-separated list of four-digit hex words. It is converted by
     * MyConsumerIrManagerBase.hex2dec at the moment the key is pressed, not stored in decoded
     * form.
     */
    var powerOn:String="0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FF,0156,0055,0015,0E51";
    var mute:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var buttonAV:String="0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FF,0156,0055,0015,0E51";
    var ch1:String="0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FF,0156,0055,0015,0E51";
    var ch2:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var ch3:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var ch4:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FE,0156,0055,0015,0E51";
    var ch5:String="0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FF,0156,0055,0015,0E51";
    var ch6:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var ch7:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var ch8:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var ch9:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var ch0:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FF,0156,0055,0015,0E51";
    var index:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FF,0156,0055,0015,0E51";
    var channelList:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FF,0156,0055,0015,0E51";
    var volumeUp:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FF,0156,0055,0015,0E51";
    var volumeDown:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var channelUp:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var channelDown:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var menu:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var menuOk:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FE,0156,0055,0015,0E51";
    var menuLeft:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FE,0156,0055,0015,0E51";
    var menuRight:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var menuUp:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FE,0156,0055,0015,0E51";
    var menuDown:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var red:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,05FF,0156,0055,0015,0E51";
    var green:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,05FE,0156,0055,0015,0E51";
    var blue:String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E51";
    var yellow:String="0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0044,0044,0A40"
    /**
     * Drives the power toggle in onCreate. Starting at true makes the first tap show power_on.
     */
    var isPower:Boolean=true
    /**
     * Binds btn_1 through btn_9 and btn_0 to ch1 through ch9 and ch0, one send per click, with the
     * same parsing as the other keys. It must run after setContentView, because it looks the
     * buttons up by id.
     */
    fun listenersChannel(){
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener{
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(ch1)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener{
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(ch2)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener{
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(ch3)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener{
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(ch4)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener{
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(ch5)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener{
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(ch6)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener{
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(ch7)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener{
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(ch8)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener{
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(ch9)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener{
            val retIdentity: String = MyConsumerIrManagerBase.hex2dec(ch0)
            transmitIR(
                retIdentity.substringBeforeLast(',').substringAfter(','),
                retIdentity.substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
    }

    /**
     * Every key sends through this method. It vibrates first when the stored setting asks for it,
     * then picks the IR path by manufacturer. Any exception from building or sending the pattern
     * is logged and swallowed, so on a device without an IR emitter a press has no visible effect
     * beyond the vibration.
     */
    fun transmitIR(code: String, frequency: Int) {
        // appDB must be set and the setting non-null before any send. The !! throws otherwise, and
        // this check sits outside the try block below.
        if(appDB?.getIs_Vibrating()!!){
            try {
                // A 100 ms buzz. The catch covers a missing vibrator service.
                val v = getSystemService(VIBRATOR_SERVICE) as Vibrator?
                v!!.vibrate(100)
            }catch (e :NullPointerException){}

        }

        try {
            // Build.MANUFACTURER is compared without regard to case, so "htc" and "HTC" both take
            // the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started for every single send.
                val irManager: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(this)
                // When no compat instance could be created, the safe call skips the send without
                // an error.
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // If getSystemService returns null, the non-null cast throws, and the surrounding
                // catch logs it.
                val irManager : ConsumerIrManager = getConsumerIRService(this)
                irManager.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            Log.d("getTransmission", "transmitIR: $ex")
        }
    }
    /**
     * Casts the system consumer IR service to a non-null ConsumerIrManager, so a device without
     * that service throws here rather than returning null.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    /**
     * Returns null when ConsumerIrManagerCompat.createInstance does, and start() is called only on
     * a non-null instance.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }
}
