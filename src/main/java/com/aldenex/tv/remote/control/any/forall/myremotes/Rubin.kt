/*
 * Turns taps on a remote-control screen into infrared transmissions, and shows native and
 * interstitial ads from the Facebook ads SDK around that screen. onCreate inflates the layout,
 * starts both ad loads and wires each button to one of the code string fields. Every button runs
 * its string through hex2dec, splits the result into a frequency and a pattern, and calls
 * transmit. transmit scales the pattern with getTransmission and hands it to either an HTC compat
 * manager or the platform ConsumerIrManager. The two volume buttons share fingerDown and
 * volumeTimer, so holding either one repeats its code from a timer thread until release. The
 * interstitial listener sets isAdLoaded, and onBackPressed reads it to choose between showing the
 * ad and finishing at once.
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

class Rubin : AppCompatActivity() {

    private var paid : Boolean? = null
    /**
     * Shared by the volume-up and volume-down touch listeners. It is written on the UI thread and
     * read by the timer thread, and a timer tick that finds it false cancels its own timer.
     */
    var fingerDown = false
    /**
     * Holds at most one repeating volume timer at a time. Each new press cancels the previous
     * timer before storing its own, so pressing volume down while a volume-up timer runs stops the
     * volume-up repeats.
     */
    private var volumeTimer: Timer? = null
    /**
     * Only the mute button flips this flag. It picks which drawable the button shows and follows
     * local taps only.
     */
    var isMutedd = false
    /**
     * Host for the shimmer placeholder while the native ad loads. It is emptied when the ad
     * arrives or fails.
     */
    private var container: FrameLayout? = null
    private var ad_layout: CardView? = null

    /**
     * Created in onCreate and read by transmit on every send to decide on vibration, so no button
     * can send before onCreate has set it.
     */
    var appDB: app_dbShared? = null
    /**
     * Set by showWorkingDialog and cleared by removeWorkingDialog. The null check in
     * removeWorkingDialog makes extra removals harmless.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * Kept so the load listener can compare the ad it receives with the current one, and so
     * onDestroy can destroy it.
     */
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null

    /**
     * Placeholder view inflated once in onCreate. It is added to container during loading and
     * removed when the load succeeds or fails.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * Built and loaded in onCreate. onBackPressed only shows it after onAdLoaded has set
     * isAdLoaded.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null

    /**
     * Only the interstitial listener changes this. It is true between onAdLoaded and the next
     * display, dismissal or error.
     */
    private var isAdLoaded = false

    /**
     * Each click handler decodes these code strings with MyConsumerIrManagerBase.hex2dec. Of the
     * comma-separated result, the handler drops the last field, parses the first as the frequency
     * and passes the fields in between as the pattern.
     */
    var powerOn = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0021,0022,0D78"
    var mute: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0043,0022,0D56"
    var buttonAV: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0022,0044,0021,0022,0022,0022,0D78"
    var ch1: String = "0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0D56"
    var ch2: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0D78"
    var ch3: String = "0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0D56"
    var ch4: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0D78"
    var ch5: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0043,0022,0D56"
    var ch6: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0D78"
    var ch7: String = "0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0022,0022,0D56"
    var ch8: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0D78"
    var ch9: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0043,0022,0D56"
    var ch0: String = "0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0D78"
    var index: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0022,0022,0022,0022,0022,0044,0D78"
    var channelList: String = "0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0043,0044,0D78"

    var volumeUp: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0D78"
    var volumeDown: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0043,0022,0D56"
    var channelUp: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0022,0022,0D78"
    var channelDown: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0043,0022,0D56"
    var menu: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0022,0044,0043,0022,0022,0022,0D56"

    /**
     * Uses the same decode path as every other code: hex2dec, drop the last field, then split off
     * the first field as the frequency.
     */
    var menuOk: String =
        "0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0027,0008,001D,0008,003C,0008,0027,0008,0037,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0051,0008,0046,0008,003C,0008,0027,0008,0037,0008,001D,0008,001D,0008,0BEF"

    var menuLeft: String = "0000,006D,0000,000C,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0043,0022,0D56"
    var menuRight: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0D78"
    var menuUp: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0022,0022,0D78"
    var menuDown: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0043,0022,0D56"

    var red: String = "0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0043,0022,0022,0022,0022,0022,0D56"
    var green: String = "0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0043,0022,0022,0044,0D78"
    var blue: String = "0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0043,0044,0021,0022,0D78"
    var yellow: String = "0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0021,0022,0043,0044,0D78"

    /**
     * Starts true, so the first power tap takes the else branch, clears the flag and shows the
     * power_on drawable.
     */
    var isPower = true


    /**
     * With an interstitial ready, the activity finishes in
     * onInterstitialDismissed, after the ad has been shown.
     */
    override fun onBackPressed() {
        // The flag is false when no ad has loaded, when the load failed, and after an ad has been
        // shown once. In each of those cases back finishes at once.
        if (isAdLoaded) {
            showWorkingDialog()
            // The Handler is created on the main thread, so both the dialog removal and the ad
            // show run there after 800 ms.
            Handler().postDelayed(
                {
                    removeWorkingDialog()
                    // The null-safe call yields null when no interstitial exists, and null is not
                    // true, so a missing ad and a refused show both end in finish().
                    if (mInterstitialAd_fb?.show() != true) finish()
                }, 800
            )
        } else {
            finish()
        }
    }

    /**
     * Each call builds a new dialog and stores it in loading_dialog. Only the most recent dialog
     * can be dismissed through removeWorkingDialog.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // The user cannot dismiss this dialog, so only removeWorkingDialog closes it. The two call
        // sites remove it after 800 ms and 3000 ms.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    // Remove progress dialog
    private fun removeWorkingDialog() {
        // Dismissing and then nulling the field lets onDestroy and the delayed callbacks all call
        // this without double-dismissing the dialog.
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Callbacks arrive after loadAd returns. Until onAdLoaded fires, isAdLoaded stays false and
     * back presses skip the ad.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_37))

        // Every outcome other than a load or a click clears isAdLoaded, so a second back press
        // cannot try to show the same ad again.
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // The activity closes here once the user leaves the ad. That is why onBackPressed does
            // not call finish itself when show() succeeds.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            // After an error the flag stays false, so a back press finishes immediately instead of
            // waiting for an ad.
            override fun onError(ad: Ad, adError: AdError) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            // From this point onBackPressed takes the dialog-and-show path.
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

        // The listener is attached through the load config. Events for this ad therefore reach
        // only the object built above.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    /**
     * Needs native_shimmer and native_shimmerFrameLayout to be set already; onCreate inflates them
     * before calling this.
     */
    private fun loadFBNativeAd() {

        // The shimmer animates until either listener callback stops it, in onError or in
        // inflateFBAd.
        native_shimmerFrameLayout!!.startShimmer()
        // The placeholder takes the container's place while loading. Both outcomes later clear the
        // container with removeAllViews.
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_37))

        // Only onError and onAdLoaded act. The click, impression and media callbacks are left
        // empty.
        val nativeAdListener = object : NativeAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores a callback for any ad object other than the one currently stored in
                // nativeAd_FB.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Clears the shimmer placeholder before the real ad is inflated into its own
                // layout.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }

            override fun onMediaDownloaded(ad: Ad) {
            }
        }

        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Runs only from onAdLoaded with the current ad. It stops the shimmer, reveals rl_native_ad,
     * fills a freshly inflated template and registers it with the SDK.
     */
    private fun inflateFBAd(ad: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = RelativeLayout.VISIBLE

        // Clears any earlier registration of this ad before the new view is registered below.
        ad.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // attachToRoot is false, so the inflated view is added by hand on the next step, after the
        // parent's layout params have been applied.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout

        // Adds the template to the layout. Nothing here removes an earlier template, so each call
        // adds one more child.
        nativeAdLayout_FB!!.addView(adView_FB)

        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, ad, nativeAdLayout_FB)
        // Emptied first so the options view sits alone at index 0 of the ad choices container.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdTitle.text = ad.advertiserName
        nativeAdBody.text = ad.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if(ad.hasCallToAction()) Button.VISIBLE else Button.INVISIBLE
        nativeAdCallToAction.text = ad.adCallToAction
        sponsoredLabel.text = ad.sponsoredTranslation

        // Only the title and the call-to-action button respond to clicks. The body, social context
        // and sponsored label are left out.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Hands the media and icon views to the SDK so it can fill them. The SDK also tracks
        // clicks on clickableViews inside adView_FB.
        ad.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }





    /**
     * Removes the dialog before the window goes away, so a dialog still on screen does not leak
     * the activity's window. It then frees both ad objects.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here. The layout must be set before any findViewById, the shimmer views must
     * exist before loadFBNativeAd, and appDB must exist before any button can call transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)


        // Inflated with no parent. It is attached to container only while the native ad loads.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)


        // transmit reads the vibration setting from this database object on every send.
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // Blocks the screen for 3000 ms on every creation, whatever happens with either ad.
        showWorkingDialog()
        Handler().postDelayed(
            {
                removeWorkingDialog()
            }, 3000
        )


        // Both ad loads start before any buttons are wired, so their callbacks may arrive while
        // the listeners are still being set up.
        initInterstitial_fb()
        loadFBNativeAd()

        // Routes the on-screen home button through onBackPressed, so it gets the same
        // interstitial-then-finish behaviour as the system back key.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        // Both branches send the same powerOn code. The branches differ only in the isPower flag
        // and in the drawable shown afterwards.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // After the flag is cleared, the next tap lands here, sets it back to true and shows
            // power_off.
            if(!isPower) {

            val res = MyConsumerIrManagerBase.hex2dec(powerOn)
            val freqAndPattern = res.substringBeforeLast((','))

            // The frequency is the text before the first comma, parsed as an Int. A non-numeric
            // value throws here, outside transmit's try.
            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this@Rubin, R.drawable.power_off)
            }else{
                // Cleared before the send, unlike the other branch, which sets the flag after
                // sending.
                isPower = false

                val res = MyConsumerIrManagerBase.hex2dec(powerOn)
                val freqAndPattern = res.substringBeforeLast((','))

                transmit(
                    freqAndPattern.substringAfter(','), freqAndPattern
                        .substringBefore(',').toInt()
                )
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this@Rubin, R.drawable.power_on)
            }
        }
        // Swaps between the dialpad and the menus panel. If neither is visible, the tap changes
        // nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {

            if(findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }else if(findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        // Same decode and split as the other buttons. For example, a decoded result of
        // 40000,10,20,30 becomes freqAndPattern 40000,10,20, so transmit gets code 10,20 and
        // frequency 40000.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            val res = MyConsumerIrManagerBase.hex2dec(channelUp)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            val res = MyConsumerIrManagerBase.hex2dec(channelDown)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }
        // The bar is a local display only. It starts at 6 of 100 and changes only through the
        // volume timers below.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Each ACTION_DOWN calls vloumeUp, and every call starts its own Timer and cancels the one
        // before it. ACTION_UP cancels it.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(
            object : View.OnTouchListener {
                // A missing event matches no branch, so nothing happens for it.
                override fun onTouch(v: View, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the button's own touch
                    // handling still runs.
                    return false
                }
                fun vloumeUp(){
                    val res = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val freqAndPattern = res.substringBeforeLast((','))

                    // The first run is immediate, then one run every 1000 ms. Holding for 2.5 s
                    // sends at 0, 1000 and 2000 ms, so three transmissions; release then cancels
                    // the timer.
                    val timer = Timer()
                    // Cancelling the old timer before storing the new one keeps a single repeat
                    // loop per press.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // This runs on the Timer's background thread, so transmit is called off the UI
                    // thread. The seek bar is changed only inside runOnUiThread.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            // This step runs before the fingerDown check. Release cancels the
                            // timer, so the bar rises once per code sent.
                            runOnUiThread {
                                if(((findViewById<VerticalSeekBar>(R.id.seekbarVolume)).progress)>=0 &&((findViewById<VerticalSeekBar>(R.id.seekbarVolume)).progress)<=100){
                                    (( findViewById<VerticalSeekBar>(R.id.seekbarVolume))).progress=(( findViewById<VerticalSeekBar>(R.id.seekbarVolume))).progress+1

                                }
                            }
                            // The flag is read on every tick. When it has been cleared, the tick
                            // stops its own timer instead of sending.
                            if(fingerDown) {
                                transmit(
                                    freqAndPattern.substringAfter(','), freqAndPattern.substringBefore(',').toInt()
                                )
                            }
                            else {
                                // The timer cancels itself here as well as on ACTION_UP, so a tick
                                // that runs after release sends nothing.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            }
        )
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(
            object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent?): Boolean {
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
                // Unlike volume up, this one lowers the bar only inside the fingerDown check, so
                // the bar moves only on ticks that also send the code.
                fun vloumeDown(){
                    val res = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val freqAndPattern = res.substringBeforeLast((','))

                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // Both the seek-bar step and the send happen only while the finger is
                            // down. Otherwise the timer is stopped.
                            if(fingerDown) {
                                runOnUiThread {
                                    if(((findViewById<VerticalSeekBar>(R.id.seekbarVolume)).progress)>=0 &&((findViewById<VerticalSeekBar>(R.id.seekbarVolume)).progress)<=100){
                                        (( findViewById<VerticalSeekBar>(R.id.seekbarVolume))).progress=(( findViewById<VerticalSeekBar>(R.id.seekbarVolume))).progress-1

                                    }
                                }

                                transmit(
                                    freqAndPattern.substringAfter(','), freqAndPattern.substringBefore(',').toInt()
                                )
                            }

                            else {
                                // Same self-stop as volume up: a tick after release cancels and
                                // purges its own timer.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            }
        )

        // Sends the menu code once per tap. The navigation buttons below send theirs the same way.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {

            val res = MyConsumerIrManagerBase.hex2dec(menu)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {

            val res = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {

            val res = MyConsumerIrManagerBase.hex2dec(menuRight)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {

            val res = MyConsumerIrManagerBase.hex2dec(menuUp)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {

            val res = MyConsumerIrManagerBase.hex2dec(menuDown)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {

            val res = MyConsumerIrManagerBase.hex2dec(menuOk)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }


        // Like power, both branches send the same mute code. Only isMutedd and the drawable
        // differ.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {


            // Starts unmuted, so the first tap sets the flag and shows sound_off.
            if(!isMutedd) {


                val res = MyConsumerIrManagerBase.hex2dec(mute)
                val freqAndPattern = res.substringBeforeLast((','))

                transmit(
                    freqAndPattern.substringAfter(','), freqAndPattern
                        .substringBefore(',').toInt()
                )
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            }
            else {
                isMutedd = false

                val res = MyConsumerIrManagerBase.hex2dec(mute)
                val freqAndPattern = res.substringBeforeLast((','))

                transmit(
                    freqAndPattern.substringAfter(','), freqAndPattern
                        .substringBefore(',').toInt()
                )
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }

        }

        findViewById<ImageView>(R.id.button_av).setOnClickListener {

            val res = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }



        findViewById<ImageView>(R.id.index_item).setOnClickListener {

            val res = MyConsumerIrManagerBase.hex2dec(index)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }


        findViewById<ImageView>(R.id.channel_list).setOnClickListener {

            val res = MyConsumerIrManagerBase.hex2dec(channelList)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }

        // colors

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(green)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(red)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(yellow)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(blue)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }
        listenersChannel()
    }

    /**
     * Converts the pattern into durations for ConsumerIrManager.transmit. Each field is multiplied
     * by the carrier period in microseconds. With frequency 40000, the period is 25, so 2,3
     * becomes [50, 75].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates: a frequency of 30000 gives a period of 33, not 33.3. A
        // frequency of 0 throws ArithmeticException, which transmit's catch absorbs.
        val period = 1000000 / frequency
        val pat = transmission.split(",")
        val output = IntArray(pat.size)
        for (i in pat.indices) {
            // Empty fields, for example from a trailing comma, leave a 0 in the array rather than
            // being removed, so the output length always equals the field count.
            if (pat[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pat[i] + " ")
                output[i] = pat[i].toInt() * period
            }
        }
        return output
    }
    /**
     * Called at the end of onCreate. It wires digits 0 to 9 to the ch fields with the same decode,
     * split and transmit sequence used by every other button.
     */
    fun listenersChannel(){


        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch1)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch2)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch3)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch4)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch5)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch6)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch7)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch8)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch9)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }


        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch0)
            val freqAndPattern = res.substringBeforeLast((','))

            transmit(
                freqAndPattern.substringAfter(','), freqAndPattern
                    .substringBefore(',').toInt()
            )
        }

    }

    /**
     * Vibrates first, if enabled, and then sends. Any exception from building or sending the
     * pattern is logged and swallowed, so a device without an IR emitter does not crash on a tap.
     */
    fun transmit(code: String, frequency: Int) {
        val vibrate = appDB?.getIs_Vibrating()
        // The vibration try sits outside the transmit try, so an exception other than
        // NullPointerException thrown during vibration is not caught here.
        if (vibrate!!) {
            try {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100.toLong())
            } catch (e: NullPointerException) {
            }
        }
        try {
            // HTC devices go through the compat manager; all other devices use the platform
            // service. A null compat instance means nothing is sent, and no error is raised.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val mIRManagerCompat: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(this@Rubin)
                mIRManagerCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // If the service is absent, the non-null cast throws. The catch below logs that
                // exception instead of letting it propagate.
                getConsumerIRService(this@Rubin).transmit(frequency, getTransmission(code, frequency))
            }
        }catch (e : Exception){
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }
    /**
     * The cast requires a non-null service. On a device without it, the exception is raised inside
     * transmit's try.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates and starts a new compat instance on every call, so each HTC send starts its own
     * instance. The result is null when createInstance returns null, and start is skipped in that
     * case.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mIRManagerCompat: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        mIRManagerCompat?.start()
        return mIRManagerCompat
    }
}
