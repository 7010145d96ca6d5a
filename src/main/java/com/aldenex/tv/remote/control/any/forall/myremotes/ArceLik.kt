/*
 * Drives an infrared TV remote screen: each on-screen key is bound in onCreate or listenersChannel
 * to one of the code strings held as fields. A key press converts its string with
 * MyConsumerIrManagerBase.hex2dec, reads the first field as the carrier frequency, drops the last
 * field, and hands the rest to transmit as the pulse list. transmit may vibrate, scales the pulses
 * with getTransmission and sends them through the platform ConsumerIrManager, or through
 * ConsumerIrManagerCompat on HTC devices. The two volume keys share fingerDown and volumeTimer so
 * that a held key repeats its code once a second. Alongside, the activity loads a native ad into a
 * placeholder and an interstitial that is shown on back press, finishing once the ad is dismissed.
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
import java.util.Timer
import java.util.TimerTask

/**
 * Activity behind the remote screen. All IR sending goes through transmit, and all ad state lives
 * in the fields just below. onCreate must run first, since every handler looks up views from
 * activity_main_remote and reads appDB.
 */
class ArceLik : AppCompatActivity() {

    /**
     * Holds the non-cancelable "Please Wait" dialog while it is on screen, or null. Only
     * showWorkingDialog sets it and only removeWorkingDialog clears it.
     */
    private var loading_dialog: AlertDialog? = null

    // FB inter-native
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Current native ad request. The load callback compares against this reference to ignore stale
     * ads, and onDestroy destroys it.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Root of the inflated native_ad_fb_remote layout, attached under nativeAdLayout_FB once an ad
     * has loaded.
     */
    private var adView_FB: RelativeLayout? = null
    /**
     * The native_ad_container view from the activity layout, looked up again each time inflateFBAd
     * runs.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * Shimmer placeholder inflated in onCreate. It is added to container while the native ad loads
     * and removed when the load either succeeds or fails.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * The fl_adplaceholderStart frame that shows the shimmer placeholder during loading.
     */
    private var container: FrameLayout? = null
    private var ad_layout: CardView? = null
    /**
     * Purchase flag read from appDB in onCreate.
     */
    private var paid: Boolean? = null

    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error.
     * onBackPressed uses it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false

    /**
     * Shared by both volume buttons. The repeat timers read it from their own thread; release
     * clears it and cancels the running timer.
     */
    var fingerDown: Boolean = false
    /**
     * Timer of the most recent volume press from either volume button. A new press cancels the
     * previous timer before replacing it, so at most one repeat timer stays in this field.
     */
    private var volumeTimer: Timer? = null
    /**
     * Tracks the mute icon state only. Both states send the same mute code.
     */
    var isMutedd : Boolean = false
    /**
     * Preference store created in onCreate. transmit reads the vibration setting from it on every
     * key press.
     */
    var appDB: app_dbShared? = null

    /**
     * The strings below are passed unchanged to hex2dec, and each handler reads the result as
     * comma-separated fields in the same way. powerOn is sent for both states of the power toggle.
     */
    var powerOn: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0CC5"
    var volumeUp: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC5"
    var volumeDown: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA4"
    var channelUp: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC5"
    var channelDown: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA4"
    var menu: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0020,0CA4"
    var menuOk: String = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,0040,0020,0CA4"
    var menuLeft: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0020,0CA4"
    var menuRight: String = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0CC5"
    var menuUp: String = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0CC5"
    var menuDown: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,0CA4"
    var mute: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0CA4"
    var buttonAV: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0CC5"
    var index: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0020,0020,0020,0CA4"
    var channelList: String = "0000,006C,0000,001A,0098,0098,0013,004D,0013,004D,0013,004D,0013,004D,0013,0026,0013,0026,0013,0026,0013,004D,0013,004D,0013,0026,0013,004D,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004D,0013,004D,0013,004D,0013,0026,0013,0026,0013,004D,0013,0026,0013,004D,0013,0159"
    var red: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0020,0020,0CA4"
    var green: String = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0040,0CC5"
    var blue: String = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,0020,0020,0CC5"
    var yellow: String = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0CC5"
    var ch1: String = "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA4"
    var ch2: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0CC5"
    var ch3: String = "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA4"
    var ch4: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0CC5"
    var ch5: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0CA4"
    var ch6: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0CC5"
    var ch7: String = "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA4"
    var ch8: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0CC5"
    var ch9: String = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0CA4"
    var ch0: String = "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC5"
    /**
     * Starts true, so the first power press takes the else branch: it sets the flag to false and
     * shows the power_on drawable.
     */
    var isPower = true

    /**
     * With an interstitial loaded, the activity finishes in
     * onInterstitialDismissed after the ad is closed. Without one, it finishes at once.
     */
    override fun onBackPressed() {
        // A loaded interstitial is shown after a short wait dialog. Otherwise the activity closes
        // straight away.
        if (isAdLoaded)
        {
            showWorkingDialog()
            // The 800 ms delay keeps the wait dialog on screen before the ad appears. The dialog
            // is removed first so it does not sit behind the ad.
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // If show() returns false, the ad was not displayed and
                    // onInterstitialDismissed will never fire, so finish() here keeps the back
                    // press from being swallowed.
                    if (!mInterstitialAd_fb!!.show()) finish()
                }

            }, 800)
        }
        else{
            finish()
        }

    }

    /**
     * Builds a fresh dialog on each call. setCancelable(false) means the user cannot dismiss it,
     * so only a delayed removeWorkingDialog call clears it.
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
     * After the first call the field is null, so later calls, such as the one from onDestroy after
     * a delayed removal, do nothing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial for the interstitial_fb_28 placement and starts loading it. The
     * listener keeps isAdLoaded in step with the ad state, and its dismiss callback completes a
     * pending back press.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_28))

        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) { // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag on display keeps a second back press during the ad from trying
                // to show it again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) { // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // This finish() is the second half of onBackPressed: once the ad is closed, the
                // activity leaves as the user asked.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) { // Ad error callback
                // After an error the flag stays false, so onBackPressed finishes directly instead
                // of waiting on an ad.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) { // Interstitial ad is loaded and ready to be displayed
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            override fun onAdClicked(ad: Ad) { // Ad clicked callback
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) { // Ad impression logged callback
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }

        // The reference was assigned just above, so this check always passes here.
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
        //End Interstitial Ad Initializing
    }

    /**
     * Shows the shimmer placeholder and requests a native ad for the native_fb_28 placement. It
     * depends on native_shimmer, native_shimmerFrameLayout and container, which onCreate sets
     * before calling it; the !! on the shimmer throws if that order changes.
     */
    private fun loadFBNativeAd() {

        native_shimmerFrameLayout!!.startShimmer()
        // The placeholder fills container until the listener either replaces it with the ad or
        // clears it on error.
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_28))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                // On failure the shimmer stops, the native ad area is hidden and the placeholder
                // is removed from container.
                native_shimmerFrameLayout!!.stopShimmer()
                (findViewById<View>(R.id.rl_native_ad) as RelativeLayout).visibility = View.GONE
                container?.removeAllViews()
                // Flips container's visibility: VISIBLE becomes INVISIBLE, and INVISIBLE or GONE
                // becomes VISIBLE.
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignore callbacks for an ad other than the current one
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // Removing the views first takes the shimmer placeholder out of container before
                // the real ad is built in the other container.
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
            override fun onMediaDownloaded(ad: Ad) {}
        }

        // Request an ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )

    }

    /**
     * Fills the native_ad_fb_remote layout with the ad's text and registers it for clicks. It runs
     * only from onAdLoaded, after the stale-ad check.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {

        // Stops the placeholder animation and reveals rl_native_ad, which the error path hides.
        native_shimmerFrameLayout!!.stopShimmer()
        (findViewById<View>(R.id.rl_native_ad) as RelativeLayout).visibility = View.VISIBLE

        // Clears any earlier registration of this ad before registerViewForInteraction binds it to
        // the new views below.
        nativeAd.unregisterView()

        // Add the Native Ad View to your ad container
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)

        // Inflated with attachToRoot false so the cast gets the RelativeLayout itself; the next
        // line attaches it explicitly.
        adView_FB =
            LayoutInflater.from(this).inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // The AdChoices icon goes into ad_choices_container. Looked up with findViewById on the
        // activity, it resolves after adView_FB has been added under nativeAdLayout_FB.
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing the container first keeps repeated inflations from stacking more than one
        // AdOptionsView.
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
        nativeAdCallToAction.text = (nativeAd.adCallToAction)
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB!!,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }


    /**
     * Dismisses any wait dialog before the window goes away, and releases both ad objects so their
     * callbacks stop targeting this activity.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Sets up the layout, then the ad views, then the ads, then every key handler. setContentView
     * must come first because every later findViewById depends on it.
     */
    @SuppressLint("CutPasteId", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // Inflated without a parent; loadFBNativeAd attaches it to container later.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        // Looked up through the R class of another package, unlike the rest of the ids in this
        // file.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        // main Fb Stuff
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // Shown for a fixed 3 seconds whatever the ad loads do; the delayed removal clears it.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        // fb_Ad
        initInterstitial_fb()
        loadFBNativeAd()

        // Routes the home icon through onBackPressed, so the interstitial logic also applies to
        // it.
        val home: ImageView = findViewById(R.id.home)
        home.setOnClickListener(View.OnClickListener {
            onBackPressed() })

        val power: AppCompatButton = findViewById(R.id.power)
        power.setOnClickListener(View.OnClickListener {
            // Both branches send the same powerOn code. Only isPower and the button drawable
            // differ, so the icon can fall out of step with the TV if a press is missed.
            if (!isPower) {

                // Worked example of the split used by every key: for a hex2dec result
                // "38000,10,20,30", myArrayFreq is "38000,10,20", arrayPulse is "10,20" and
                // frequencyInt is 38000. The last field never reaches transmit.
                val transmissionArray = MyConsumerIrManagerBase.hex2dec(powerOn)
                val myArrayFreq = transmissionArray.substringBeforeLast(',')
                val arrayPulse = myArrayFreq.substringAfter(',')
                val frequencyInt = myArrayFreq.substringBefore(',').toInt()
                transmit(arrayPulse, frequencyInt)
                isPower = true
                // Looks up the same power button again to swap its background for the new state.
                val power_btn: AppCompatButton = findViewById(R.id.power)
                power_btn.background = ContextCompat.getDrawable(this, R.drawable.power_off);
            }
            else{
                isPower = false
                val transmissionArray = MyConsumerIrManagerBase.hex2dec(powerOn)
                val myArrayFreq = transmissionArray.substringBeforeLast(',')
                val arrayPulse = myArrayFreq.substringAfter(',')
                val frequencyInt = myArrayFreq.substringBefore(',').toInt()
                transmit(arrayPulse, frequencyInt)

                val power_btn: AppCompatButton = findViewById(R.id.power)
                // Set xml as new background
                power_btn.background = ContextCompat.getDrawable(this, R.drawable.power_on);

            }



        })

        // The dialpada label switches between the number pad and the menu keys.
        val numPad: TextView = findViewById(R.id.dialpada)

        // Toggles between the number pad and the menu keys
        numPad.setOnClickListener(View.OnClickListener {
            val numPad_orignal: View = findViewById(R.id.dialpad)
            val menus: View = findViewById(R.id.menus)
            // Only one of the two panels is expected to be visible. If neither is, a tap changes
            // nothing.
            if (numPad_orignal.visibility == View.VISIBLE) {
                numPad_orignal.visibility = View.GONE
                menus.visibility = View.VISIBLE
            } else if (menus.visibility == View.VISIBLE) {
                menus.visibility = View.GONE
                numPad_orignal.visibility = View.VISIBLE
            }
        })

        // Channel up and channel down each send their code once per click, with no repeat on hold.
        val channel_up: AppCompatImageButton = findViewById(R.id.channel_up)
        channel_up.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(channelUp)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        val channel_down: AppCompatImageButton = findViewById(R.id.channel_down)
        channel_down.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(channelDown)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        // Sets the on-screen volume bar's range to 0–100 with a starting value of 6. It is only a
        // display and is not read when sending codes.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)


        val volume_up: AppCompatImageButton = findViewById(R.id.volume_up)
        volume_up.setOnTouchListener(object : View.OnTouchListener {

            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The flag is set before the timer starts, because the first tick runs at
                        // once and checks it before sending.
                        fingerDown = true
                        vloumeUp()
                    }

                    // This cancels the press's timer, so no code is sent after release.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats the volume-up code every second while the button is held
            private fun vloumeUp() {
                val transmissionArray = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val volumeUpFreq = transmissionArray.substringBeforeLast(',')
                // Each Timer runs its own background thread, so run() below is off the main
                // thread.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // A 0 ms delay and a 1000 ms period mean a hold of 2.5 s ticks at 0 s, 1 s and 2
                // s, sending three codes.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // This step runs before the fingerDown check. Release cancels the timer, so
                        // the bar moves once for each code sent.
                        runOnUiThread {
                            // Views may only be touched on the UI thread, so the bar step is
                            // posted with runOnUiThread. The bar moves only while its progress is
                            // within 0..100.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() in 0..100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() + 1
                                )

                            }
                        }

                        // Sends only while the button is held. If a tick runs after release, the
                        // timer cancels itself and purges its queue.
                        if (fingerDown) {
                            // transmit runs on the timer thread here, not on the UI thread like
                            // the click handlers.
                            transmit(volumeUpFreq.substringAfter(','), volumeUpFreq.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)
            }

        })


        val volume_down: AppCompatImageButton = findViewById(R.id.volume_down)
        volume_down.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Same press flow as volume up. It shares fingerDown, so releasing either
                        // button stops whichever timer is running.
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
            private fun vloumeDown() {
                val transmissionArray = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val volumeDownFreq = transmissionArray.substringBeforeLast(',')


                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Here both the bar step and the send are gated on fingerDown.
                        if (fingerDown) {

                            runOnUiThread {
                                // Lowers the bar by one on each sent code while progress is within
                                // 0..100.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() in 0..100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() - 1
                                    )
                                }
                            }
                            transmit(volumeDownFreq.substringAfter(','), volumeDownFreq.substringBefore(',').toInt())

                        } else {
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)

            }

        })

        // The menu and arrow keys each send their own code once per click, using the same split as
        // above.
        val menu_open: AppCompatButton = findViewById(R.id.Menu_open)
        menu_open.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(menu)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        val menu_left: ImageView = findViewById(R.id.menu_left)
        menu_left.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        val menu_right: ImageView = findViewById(R.id.menu_right)
        menu_right.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(menuRight)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        val menu_up: ImageView = findViewById(R.id.menu_up)
        menu_up.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(menuUp)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        val menu_down: ImageView = findViewById(R.id.menu_down)
        menu_down.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(menuDown)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })


        val menu_ok: ImageView = findViewById(R.id.menu_ok)
        menu_ok.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(menuOk)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        // isMutedd starts false. Both branches send the same mute code, and only the flag and the
        // sound_on or sound_off drawable change.
        val mute_btn: AppCompatButton = findViewById(R.id.mute_btn)
        mute_btn.setOnClickListener(View.OnClickListener {
            if (!isMutedd) {

                val transmissionArray = MyConsumerIrManagerBase.hex2dec(mute)
                val myArrayFreq = transmissionArray.substringBeforeLast(',')
                val arrayPulse = myArrayFreq.substringAfter(',')
                val frequencyInt = myArrayFreq.substringBefore(',').toInt()
                transmit(arrayPulse, frequencyInt)
                isMutedd = true
                val button = findViewById<AppCompatButton>(R.id.mute_btn)
                button.background = resources.getDrawable(R.drawable.sound_off)
            }
            else{
                isMutedd = false
                val transmissionArray = MyConsumerIrManagerBase.hex2dec(mute)
                val myArrayFreq = transmissionArray.substringBeforeLast(',')
                val arrayPulse = myArrayFreq.substringAfter(',')
                val frequencyInt = myArrayFreq.substringBefore(',').toInt()
                transmit(arrayPulse, frequencyInt)
                val button = findViewById<AppCompatButton>(R.id.mute_btn)
                button.background = resources.getDrawable(R.drawable.sound_on)
            }
        })

        // The AV, index, channel-list and colour keys each send their own code once per click.
        val button_av: ImageView = findViewById(R.id.button_av)
        button_av.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        val index_item: ImageView = findViewById(R.id.index_item)
        index_item.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(index)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        val channel_list: ImageView = findViewById(R.id.channel_list)
        channel_list.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(channelList)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        val green_btn: AppCompatButton = findViewById(R.id.green_btn)
        green_btn.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(green)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        val red_btn: AppCompatButton = findViewById(R.id.red_btn)
        red_btn.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(red)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        val yellow_btn: AppCompatButton = findViewById(R.id.yellow_btn)
        yellow_btn.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(yellow)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        val blue_btn: AppCompatButton = findViewById(R.id.blue_btn)
        blue_btn.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(blue)
            val myArrayFreq = transmissionArray.substringBeforeLast(',')
            val arrayPulse = myArrayFreq.substringAfter(',')
            val frequencyInt = myArrayFreq.substringBefore(',').toInt()
            transmit(arrayPulse, frequencyInt)
        })

        // Wires the digit keys. It runs last in onCreate, after the layout exists.
        listenersChannel()

    }


    /**
     * Converts pulse counts into the microsecond on/off pattern that ConsumerIrManager.transmit
     * takes. Each field is multiplied by 1000000 / frequency using integer division. For example,
     * 38000 Hz gives 26, so a field "10" becomes 260.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val councilMs: Int = (1000000 / frequency)
        val arrayPrimitive = transmission.split(",").toTypedArray()
        // The array is sized to the field count. A blank field, as from a trailing comma, keeps
        // its zero.
        val values = IntArray(arrayPrimitive.size)
        for (i in arrayPrimitive.indices) {
            if (arrayPrimitive[i] != "") {
                Log.d(
                    "countArrayasd",
                    "getTransmissionPulses:  ${arrayPrimitive[i]} "
                )
                // A field that is not a decimal number throws NumberFormatException, and a zero
                // frequency throws ArithmeticException at the division above. Both reach
                // transmit's catch, because getTransmission is only called inside its try.
                values[i] = arrayPrimitive[i].toInt() * councilMs
            }
        }
        return values
    }


    /**
     * Digit keys 0–9. Each sends its own code once per click, using the same split as the other
     * keys.
     */
    fun listenersChannel() {

        val btnCh1: AppCompatButton = findViewById(R.id.btn_1)
        btnCh1.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(ch1)
            val myArrayFreq1 = transmissionArray.substringBeforeLast(',')
            val arrayPulse1 = myArrayFreq1.substringAfter(',')
            val frequencyInt1 = myArrayFreq1.substringBefore(',').toInt()
            transmit(arrayPulse1, frequencyInt1)
        })

        val btnCh2: AppCompatButton = findViewById(R.id.btn_2)
        btnCh2.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(ch2)
            val myArrayFreq2 = transmissionArray.substringBeforeLast(',')
            val arrayPulse2 = myArrayFreq2.substringAfter(',')
            val frequencyInt2 = myArrayFreq2.substringBefore(',').toInt()
            transmit(arrayPulse2, frequencyInt2)
        })

        val btnCh3: AppCompatButton = findViewById(R.id.btn_3)
        btnCh3.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(ch3)
            val myArrayFreq3 = transmissionArray.substringBeforeLast(',')
            val arrayPulse3 = myArrayFreq3.substringAfter(',')
            val frequencyInt3 = myArrayFreq3.substringBefore(',').toInt()
            transmit(arrayPulse3, frequencyInt3)
        })

        val btnCh4: AppCompatButton = findViewById(R.id.btn_4)
        btnCh4.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(ch4)
            val myArrayFreq4 = transmissionArray.substringBeforeLast(',')
            val arrayPulse4 = myArrayFreq4.substringAfter(',')
            val frequencyInt4 = myArrayFreq4.substringBefore(',').toInt()
            transmit(arrayPulse4, frequencyInt4)
        })

        val btnCh5: AppCompatButton = findViewById(R.id.btn_5)
        btnCh5.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(ch5)
            val myArrayFreq5 = transmissionArray.substringBeforeLast(',')
            val arrayPulse5 = myArrayFreq5.substringAfter(',')
            val frequencyInt5 = myArrayFreq5.substringBefore(',').toInt()
            transmit(arrayPulse5, frequencyInt5)
        })

        val btnCh6: AppCompatButton = findViewById(R.id.btn_6)
        btnCh6.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(ch6)
            val myArrayFreq6 = transmissionArray.substringBeforeLast(',')
            val arrayPulse6 = myArrayFreq6.substringAfter(',')
            val frequencyInt6 = myArrayFreq6.substringBefore(',').toInt()
            transmit(arrayPulse6, frequencyInt6)
        })

        val btnCh7: AppCompatButton = findViewById(R.id.btn_7)
        btnCh7.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(ch7)
            val myArrayFreq7 = transmissionArray.substringBeforeLast(',')
            val arrayPulse7 = myArrayFreq7.substringAfter(',')
            val frequencyInt7 = myArrayFreq7.substringBefore(',').toInt()
            transmit(arrayPulse7, frequencyInt7)
        })

        val btnCh8: AppCompatButton = findViewById(R.id.btn_8)
        btnCh8.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(ch8)
            val myArrayFreq8 = transmissionArray.substringBeforeLast(',')
            val arrayPulse8 = myArrayFreq8.substringAfter(',')
            val frequencyInt8 = myArrayFreq8.substringBefore(',').toInt()
            transmit(arrayPulse8, frequencyInt8)
        })

        val btnCh9: AppCompatButton = findViewById(R.id.btn_9)
        btnCh9.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(ch9)
            val myArrayFreq9 = transmissionArray.substringBeforeLast(',')
            val arrayPulse9 = myArrayFreq9.substringAfter(',')
            val frequencyInt9 = myArrayFreq9.substringBefore(',').toInt()
            transmit(arrayPulse9, frequencyInt9)
        })

        val btnCh0: AppCompatButton = findViewById(R.id.btn_0)
        btnCh0.setOnClickListener(View.OnClickListener {
            val transmissionArray = MyConsumerIrManagerBase.hex2dec(ch0)
            val myArrayFreq0 = transmissionArray.substringBeforeLast(',')
            val arrayPulse0 = myArrayFreq0.substringAfter(',')
            val frequencyInt0 = myArrayFreq0.substringBefore(',').toInt()
            transmit(arrayPulse0, frequencyInt0)
        })
    }


    /**
     * Shared send path for every key and for the volume timers. It takes the pulse list without
     * the frequency field, plus the frequency parsed from it. If vibration is enabled in appDB,
     * the phone vibrates for 100 ms before sending.
     */
    fun transmit(code: String, frequency: Int) {
        if (appDB?.getIs_Vibrating()!!) {
            try {
                // Uses the single-argument vibrate(long) call.
                val _vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                _vibrator.vibrate(100)
            } catch (nullPointerException: NullPointerException) {
            }
        }
        // Exceptions from building or sending the pattern are logged and swallowed, so a failed
        // send leaves the screen running.
        try {
            // On HTC devices the compat manager is used instead of the platform service. The maker
            // string is compared ignoring case.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val consumerIrManagerCompat = getConsumerIrManagerCompat(this)
                // If createInstance returned null, the safe call skips sending without an error.
                consumerIrManagerCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // Every other device goes through the platform service, with the same frequency
                // and pattern.
                val consumerIRService: ConsumerIrManager = getConsumerIRService(this)
                consumerIRService.transmit(frequency, getTransmission(code, frequency))

            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)

        }
    }

    /**
     * Fetches the platform IR service and casts it to ConsumerIrManager.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    /**
     * Creates and starts a new compat instance on every call, and transmit calls it for each HTC
     * key press. A null from createInstance is passed back unchanged and is not started.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        if (consumerIrManagerCompat != null) {
            consumerIrManagerCompat.start()
        }
        return consumerIrManagerCompat
    }


}
