/*
 * Turns the screen into an infrared remote. Each button has a fixed code string. On a press, that
 * string goes through MyConsumerIrManagerBase.hex2dec and is split into a frequency and a pulse
 * list. getTransmission turns the pulses into durations, and transmit sends them through either a
 * compat IR manager or the system ConsumerIrManager. The two volume buttons repeat their code on a
 * Timer while held and move a seek bar as they go. Alongside this, onCreate shows a timed wait
 * dialog and starts loading an interstitial ad and a native ad. Back presses show the interstitial
 * once it is loaded and close the activity either at once or when the ad is dismissed. Shared
 * state ties the parts together: isAdLoaded is written by the interstitial listener and read by
 * onBackPressed, and fingerDown is written by the volume touch listeners and read on timer
 * threads.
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
 * All IR codes, toggle flags and ad objects live as fields of this one activity, so every listener
 * set up in onCreate and listenersChannel reads and writes the same instance state.
 */
class SkyWorth : AppCompatActivity() {

    /**
     * Each code string below is used only as the argument to MyConsumerIrManagerBase.hex2dec in
     * one button handler. The handler then drops the last comma field of the result, reads the
     * first field as the frequency and passes the rest on as pulses.
     */
    var powerOn:String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0021,0022,0D78"
    var mute:String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0043,0022,0D56"
    var volumeUp:String = "0000,006D,0000,000C,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0D78"
    var volumeDown:String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0043,0022,0D56"
    var channelUp:String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0022,0022,0D78"
    var channelDown:String = "0000,006D,0000,000C,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0043,0022,0D56"
    var menu:String = "0000,006D,0000,000C,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0022,0044,0043,0022,0022,0022,0D56"
    var menuOk:String = "0000,006D,0000,000C,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,0CA8"
    var menuRight:String = "0000,006D,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0CC8"
    var menuLeft:String = "0000,006D,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0CA8"
    var menuUp:String = "0000,006D,0000,000C,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var menuDown:String = "0000,006D,0000,000C,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var buttonAV:String = "0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0D56"
    var index:String = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0CC8"
    var channelList:String = "0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0043,0022,0022,0044,0D78"
    var ch1:String = "0000,006D,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var ch2:String = "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3:String = "0000,006D,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA8"
    var ch4:String = "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0CC8"
    var ch5:String = "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0CA8"
    var ch6:String = "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0CC8"
    var ch7:String = "0000,006D,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA8"
    var ch8:String = "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0CC8"
    var ch9:String = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0CA8"
    var ch0:String = "0000,006D,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var red:String = "0000,006D,0000,000A,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0020,0CA8"
    var green:String = "0000,006D,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,0CC8"
    var blue:String = "0000,006D,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0CC8"
    var yellow:String = "0000,006D,0000,000A,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,0CA8"
    /**
     * Starts true. Each power press flips it, but the same powerOn code is sent in both branches,
     * so the flag only decides which drawable the button shows.
     */
    var isPower = true
    /**
     * Same pattern as isPower: both branches send the same mute code and the flag only picks
     * sound_off or sound_on for the button image.
     */
    var isMutedd = false
    /**
     * Shared by both volume buttons. It is set on the UI thread in onTouch and read from Timer
     * threads on every tick, where it decides whether to send again or cancel.
     */
    var fingerDown = false
    /**
     * Holds the most recent repeat timer from either volume button, so pressing one volume button
     * cancels a timer still running for the other.
     */
    private var volumeTimer: Timer? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set by showWorkingDialog and cleared to null by removeWorkingDialog. onCreate, onBackPressed
     * and onDestroy all go through these two methods.
     */
    private var loading_dialog: AlertDialog? = null
    private var container: FrameLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Inflated in onCreate with no parent. loadFBNativeAd adds it to the container, so onCreate
     * must assign it before loadFBNativeAd runs, or the lateinit access throws.
     */
    private lateinit var native_shimmer: RelativeLayout
    public var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var ad_layout: CardView? = null
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * True only between the interstitial's onAdLoaded and its next display, dismissal or error
     * callback. onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    /**
     * Also reached from the home image's click listener. With an ad loaded, the activity does not
     * finish here when show() returns true; onInterstitialDismissed finishes it later. Finishing
     * here happens only when show() returns false.
     */
    override fun onBackPressed() {

        if (isAdLoaded) {
            showWorkingDialog()

            // The 800 ms delay keeps the wait dialog on screen before the ad shows, and the dialog
            // is removed before show() is called.
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        } else {
            finish() //finish activity
        }
    }

    /**
     * The dialog cannot be cancelled by the user. It goes away only through removeWorkingDialog,
     * which a posted runnable or onDestroy calls.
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
     * The null check and reset let this run twice in a row, for example from a delayed runnable
     * and then from onDestroy; the second call does nothing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }
    /**
     * Creates the interstitial from a string resource id and starts loading it at once. The
     * listener below is the only place isAdLoaded changes.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this,getString(R.string.interstitial_fb_38))
        // Set listeners for the Interstitial Ad
        var interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so that a later back press skips the ad path and finishes
                // directly.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // This is where the activity closes after a successful show() in onBackPressed.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a load or display error, the flag stays false, so back presses finish the
                // activity without waiting.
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

        // The !! inside the safe call cannot fail here, because the field was assigned two
        // statements above in this method.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        );
    }


    /**
     * Shows a shimmering placeholder in the container while the native ad loads. On success the
     * placeholder is removed and inflateFBAd builds the real view. On error the ad area is hidden
     * and the container emptied.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        // native_shimmer must have no parent at this point. A second call without removing it
        // first would make addView throw, because a view can belong to only one parent.
        container?.addView(native_shimmer)


        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_38))
        // Set Listener for Native Ad
        var nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                var ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                ad.visibility = View.GONE
                container?.removeAllViews()
                // This flips the container relative to its current state instead of setting a
                // fixed value: VISIBLE becomes INVISIBLE, and INVISIBLE or GONE becomes VISIBLE
                // (now empty).
                container?.visibility = if (container?.visibility == View.VISIBLE)View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks whose ad is not the one currently held in nativeAd_FB, so a
                // stale load cannot inflate into the layout.
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    return
                }
                // Removes the shimmer placeholder added in loadFBNativeAd before the real ad view
                // goes in.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
            override fun onMediaDownloaded(ad: Ad) {}
        }

        nativeAd_FB?.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build());

    }

    /**
     * Builds the native ad view in a fixed order: it stops the shimmer, shows the ad area, clears
     * any old registration, inflates the layout into native_ad_container, adds the options view,
     * fills in the text, and finally registers the clickable views.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Clears any earlier view registration for this ad before registerViewForInteraction is
        // called again at the end of this method.
        nativeAd.unregisterView()
        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater: LayoutInflater = LayoutInflater.from(this)

        // With attachToRoot false, inflate returns the inflated layout itself rather than its
        // parent. That is why the cast to RelativeLayout works, and why the view is added by hand
        // on the next line.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB, false
        ) as RelativeLayout?
        nativeAdLayout_FB!!.addView(adView_FB)


        // This is looked up on the whole activity, not on adView_FB, so it finds the container
        // wherever it sits in the view tree.
        val adChoicesContainer =
            findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Emptying the container first leaves exactly one options view at index 0, even if this
        // method runs more than once.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action, so
        // the layout does not shift.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation


        // Register the Title and CTA button to listen for clicks.
        val clickableViews =
            ArrayList<View>()
        // Only the title and the call-to-action button are passed as clickable views; the media
        // and icon views are passed separately below.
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
     * Dismissing the wait dialog here stops it from outliving the activity's window. Both ad
     * objects are destroyed before super.onDestroy.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * The order matters here. setContentView must come before any findViewById, native_shimmer
     * must be inflated before loadFBNativeAd, and appDB must be set before any press, because
     * transmit dereferences it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer.findViewById(R.id.shimmer_layout)
        // This id comes from a different generated R class than every other lookup in this file.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)

        paid = appDB?.getproductBought()

        // The wait dialog stays for a fixed 3000 ms whether or not any ad has finished loading by
        // then.
        showWorkingDialog()

        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()

        // Routing through onBackPressed gives the home image the same interstitial-then-finish
        // behaviour as the system back button.
        val home: ImageView = findViewById(R.id.home)
        home.setOnClickListener {
            onBackPressed()
        }
        // For example, with isPower at its initial true, a press takes the else branch: it sets
        // false, sends powerOn and shows power_on. The next press sends the same code, sets true
        // and shows power_off.
        val power: AppCompatButton = findViewById(R.id.power)
        power.setOnClickListener {
            if(!isPower){
                val encodedData: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                // For example, if hex2dec returned "40000,10,20,30,99", this line would give
                // "40000,10,20,30". The next line would read frequency 40000, and the pulses would
                // be "10,20,30". If the result had no comma, all three substring calls would
                // return the whole string.
                val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
                // toInt runs outside transmit's try block, so a non-numeric first field throws
                // NumberFormatException inside this click handler.
                val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
                val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
                transmit(encodedDataFinal, frequency)
                isPower = true
                power.setBackground(ContextCompat.getDrawable(this, R.drawable.power_off))
            }
            else{
                isPower=false
                val encodedData: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
                val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
                val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
                transmit(encodedDataFinal, frequency)
                power.setBackground(ContextCompat.getDrawable(this, R.drawable.power_on))

            }

        }
        // Switches between the dialpad and the menu panel. If neither is VISIBLE when tapped,
        // neither branch runs and nothing changes.
        val dialpada: TextView = findViewById(R.id.dialpada)
        dialpada.setOnClickListener {
            if(findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
                findViewById<View>(R.id.dialpad).visibility=View.GONE
                findViewById<View>(R.id.menus).visibility=View.VISIBLE
            } else if(findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                findViewById<View>(R.id.menus).visibility=View.GONE
                findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
            }
        }
        // Every single-press button from here on uses the same four steps as the power handler:
        // convert, drop the last field, read the frequency from the first field, and send the
        // rest. Only the code field differs.
        val channelUpbtn: AppCompatImageButton = findViewById(R.id.channel_up)
        channelUpbtn.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(channelUp)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)        }
        val channelDownbtn: AppCompatImageButton = findViewById(R.id.channel_down)
        channelDownbtn.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(channelDown)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)        }
        // The seek bar is only a display: its range is 0 to 100 and it starts at 6. Its value is
        // never read when building or sending a code.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        val volumeUpbtn: AppCompatImageButton = findViewById(R.id.volume_up)
        // Returning false from onTouch leaves the event unconsumed, so the button still gets its
        // normal pressed-state and click handling.
        volumeUpbtn.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // fingerDown is set before vloumeUp starts the timer, so the first tick,
                        // which runs with no delay, already sees it as true.
                        fingerDown = true
                        vloumeUp()
                    }
                    // ACTION_CANCEL is handled like ACTION_UP, so repeating also stops when the
                    // gesture is taken away from the button, not only when the finger lifts.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
            // Repeats the volume-up code every second while the button is held
            fun vloumeUp(){
                // The code is converted once per press, outside the timer, and the same string is
                // split again on every tick.
                val encodedData: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
                // A new Timer is made on every ACTION_DOWN, and the one before it is cancelled.
                // scheduleAtFixedRate with delay 0 runs the first tick at once, then every 1000 ms
                // on the timer's own thread.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The bar is raised before fingerDown is checked. Release cancels the
                        // timer, so the bar rises once per code sent. Progress changes only when it
                        // reads between 0 and 100.
                        runOnUiThread {
                            if(findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()<=100){
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()+1)
                            }
                        }
                        // fingerDown is read on every tick. Release also cancels the timer started
                        // on ACTION_DOWN, so it stops at once.
                        if(fingerDown){
                            // On this path transmit, including its vibration, runs on the Timer
                            // thread rather than the UI thread.
                            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
                            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
                            transmit(encodedDataFinal, frequency)                    }
                        else{
                            // If a tick sees fingerDown false, the timer stops itself. purge then
                            // removes the cancelled task from the timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }
        })
        // Works like volume up, with one difference: here the seek bar is lowered only inside the
        // fingerDown branch, so a tick that runs after release leaves the bar alone.
        val volumeDownbtn: AppCompatImageButton = findViewById(R.id.volume_down)
        volumeDownbtn.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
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
            // Repeats the volume-down code every second while the button is held
            fun vloumeDown(){
                // As with volume up, the conversion happens once per press, and the split runs on
                // each tick on the Timer thread.
                val encodedData: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
                val timer = Timer()
                // Because volumeTimer is shared with the volume-up listener, starting a
                // volume-down repeat cancels any volume-up timer still running.
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        if(fingerDown){
                            runOnUiThread {
                                if(findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()<=100){
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()-1)
                                }
                            }
                            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
                            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
                            transmit(encodedDataFinal, frequency)                    }
                        else{
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }        })

        // The menu and navigation buttons below each send their own field through the same
        // convert, split and transmit steps, with no state kept between presses.
        val menu_open: AppCompatButton = findViewById(R.id.Menu_open)
        menu_open.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(menu)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)        }
        val menu_left: ImageView = findViewById(R.id.menu_left)
        menu_left.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val menu_right: ImageView = findViewById(R.id.menu_right)
        menu_right.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(menuRight)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val menu_up: ImageView = findViewById(R.id.menu_up)
        menu_up.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(menuUp)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val menu_down: ImageView = findViewById(R.id.menu_down)
        menu_down.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(menuDown)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val menu_ok: ImageView = findViewById(R.id.menu_ok)
        menu_ok.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(menuOk)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }

        // For example, starting with isMutedd false, the first press sends mute and shows
        // sound_off. The second press sends the same mute code again and shows sound_on.
        val mute_btn: AppCompatButton = findViewById(R.id.mute_btn)
        mute_btn.setOnClickListener {
            if(!isMutedd){
                val encodedData: String = MyConsumerIrManagerBase.hex2dec(mute)
                val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
                val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
                val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
                transmit(encodedDataFinal, frequency)
                isMutedd = true
                mute_btn.setBackground(getResources().getDrawable(R.drawable.sound_off))
            }
            else{
                isMutedd=false
                val encodedData: String = MyConsumerIrManagerBase.hex2dec(mute)
                val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
                val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
                val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
                transmit(encodedDataFinal, frequency)
                mute_btn.setBackground(getResources().getDrawable(R.drawable.sound_on))

            }

        }
        val button_av: ImageView = findViewById(R.id.button_av)
        button_av.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val index_item: ImageView = findViewById(R.id.index_item)
        index_item.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(index)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val channel_list: ImageView = findViewById(R.id.channel_list)
        channel_list.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(channelList)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }

        val green_btn: AppCompatButton = findViewById(R.id.green_btn)
        green_btn.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(green)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val red_btn: AppCompatButton = findViewById(R.id.red_btn)
        red_btn.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(red)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val yellow_btn: AppCompatButton = findViewById(R.id.yellow_btn)
        yellow_btn.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(yellow)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val blue_btn: AppCompatButton = findViewById(R.id.blue_btn)
        blue_btn.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(blue)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }

        // Digit buttons are wired in a separate method, but like everything above they need
        // setContentView to have run already.
        listenersChannel()

    }
    // Converts comma-separated pulse counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // The division is on integers. For frequency 40000 the period is 25, so a count of 10
        // becomes 250. For 36000 it truncates from 27.7 to 27. A frequency of 0 throws
        // ArithmeticException, and any frequency above 1000000 gives a period of 0.
        val period = 1000000 / frequency
        val newArrayString =
            transmission.split(",").toTypedArray()
        // The array is sized from all split fields, including empty ones, so indices always match
        // field positions.
        val inter = IntArray(newArrayString.size)
        for ((count, data1) in newArrayString.withIndex()) {
            // An empty field, such as one produced by a doubled or trailing comma, is skipped but
            // keeps its slot, which stays 0. A non-numeric field throws; transmit calls this
            // inside its try block, so it catches that.
            if (data1 != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  $data1 ")
                inter[count] = data1.toInt() * period
            }
        }
        return inter
    }

    /**
     * Wires the ten digit buttons. Each one sends its own ch code through the same conversion and
     * split used by the buttons in onCreate.
     */
    fun listenersChannel(){
        val btn_1: AppCompatButton = findViewById(R.id.btn_1)
        btn_1.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(ch1)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val btn_2: AppCompatButton = findViewById(R.id.btn_2)
        btn_2.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(ch2)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val btn_3: AppCompatButton = findViewById(R.id.btn_3)
        btn_3.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(ch3)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val btn_4: AppCompatButton = findViewById(R.id.btn_4)
        btn_4.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(ch4)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val btn_5: AppCompatButton = findViewById(R.id.btn_5)
        btn_5.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(ch5)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val btn_6: AppCompatButton = findViewById(R.id.btn_6)
        btn_6.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(ch6)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val btn_7: AppCompatButton = findViewById(R.id.btn_7)
        btn_7.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(ch7)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val btn_8: AppCompatButton = findViewById(R.id.btn_8)
        btn_8.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(ch8)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val btn_9: AppCompatButton = findViewById(R.id.btn_9)
        btn_9.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(ch9)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
        val btn_0: AppCompatButton = findViewById(R.id.btn_0)
        btn_0.setOnClickListener {
            val encodedData: String = MyConsumerIrManagerBase.hex2dec(ch0)
            val encodedDataFinalNumber = encodedData.substringBeforeLast(',')
            val frequency: Int = encodedDataFinalNumber.substringBefore(',').toInt()
            val encodedDataFinal = encodedDataFinalNumber.substringAfter(',')
            transmit(encodedDataFinal, frequency)
        }
    }


    /**
     * The lint check for newer API calls is switched off for this method, which uses
     * ConsumerIrManager and the vibrator service directly.
     */
    @SuppressLint("NewApi")
    fun transmit(code: String, frequency: Int) {
        // This runs before the try block. If appDB is null or its result is null, the !! throws
        // here and nothing is sent.
        if (appDB?.getIs_Vibrating()!!) {
            val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
            // Vibrates for 100 ms on every send, including each repeat tick while a volume button
            // is held.
            v.vibrate(100)
        }
        try {
            // Devices whose manufacturer string matches this check, ignoring case, go through
            // ConsumerIrManagerCompat. All other devices use the system IR service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val mCIR = getConsumerIrManagerCompat(this)
                // The safe call means a null compat instance sends nothing and logs nothing.
                mCIR?.transmit(frequency, getTransmission(code, frequency))

            }
            else {
                val mCIR = getConsumerIRService(this)
                // If the system has no IR service, casting the null result throws. The catch below
                // takes that, just like any error thrown by transmit itself.
                mCIR.transmit(frequency, getTransmission(code, frequency))


                }
        } catch (e: Exception) {
            // Errors are only printed and logged; the caller gets no result, and any vibration has
            // already happened.
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }
    /**
     * Looks up the system service again on every send; nothing is cached between presses.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    /**
     * Each call creates a new compat instance and calls start() on it, so every send on the
     * matching devices gets a fresh instance. The result is null-checked by the caller.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mCIR = ConsumerIrManagerCompat.createInstance(context)
        mCIR?.start()
        return mCIR
    }

}
