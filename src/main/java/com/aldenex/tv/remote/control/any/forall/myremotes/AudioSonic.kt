/*
 * Drives an infrared remote screen: onCreate binds each on-screen key to a stored code string, and
 * every press runs that string through MyConsumerIrManagerBase.hex2dec, splits off the first field
 * as the carrier frequency and drops the last field, then hands the rest to transmit. transmit may
 * vibrate, then picks the HTC compatibility IR manager or the platform ConsumerIrManager by
 * manufacturer and sends the pulse array built by getTransmission. Alongside this, onCreate starts
 * a native ad load into a placeholder and an interstitial load. The interstitial's loaded flag
 * decides, in onBackPressed, whether leaving the screen first shows that ad. The two volume keys
 * share the fingerDown flag and the volumeTimer field, so a held key repeats once a second until
 * it is released.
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
import java.util.TimerTask

/**
 * Three kinds of mutable state live here: ad objects and their views, the power and mute flags
 * that only switch button backgrounds, and the hold state of the volume keys. All of it is written
 * on the main thread, but fingerDown is also read by the volume timer threads, and transmit is
 * called from those threads as well.
 */
@Suppress("DEPRECATION")
class AudioSonic : AppCompatActivity() {

    /**
     * Created in onCreate; transmit reads the vibration setting from it on every key press, so no
     * key listener may reach transmit before onCreate assigns this field.
     */
    var appDB: app_dbShared? = null

    //Native Ads
    private var ad_layout: CardView? = null
    /**
     * FrameLayout that holds the shimmer placeholder while the native ad loads; it is emptied both
     * on a successful load and on an error. Every use null-checks it, since findViewById returns
     * null when the layout lacks the id.
     */
    private var container: FrameLayout? = null
    /**
     * Set in inflateFBAd, not in onCreate, so it stays null until the first native ad has loaded.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * Inflated from native_ad_fb_remote on each successful native load and passed to
     * registerViewForInteraction as the ad's root view.
     */
    private var adView_FB: RelativeLayout? = null
    /**
     * The current native ad request; onAdLoaded compares incoming ads against it by identity, and
     * onDestroy destroys it.
     */
    private var nativeAd_FB: NativeAd? = null

    /**
     * Created once in initInterstitial_fb; onBackPressed shows it and onDestroy destroys it.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or an error;
     * onBackPressed uses it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    /**
     * Read from app_dbShared in onCreate as the stored purchase state.
     */
    private var paid: Boolean? = null
    /**
     * Holds the dialog created last by showWorkingDialog; removeWorkingDialog nulls it after
     * dismissing so a later call does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Placeholder inflated in onCreate with no parent, so loadFBNativeAd can add it to container.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Shimmer inside the placeholder; loadFBNativeAd starts it, and either outcome of the native
     * load stops it.
     */
    var native_shimmerFrameLayout:ShimmerFrameLayout? = null

    /**
     * With an interstitial ready, a blocking dialog appears and 800 ms later it is removed and the
     * ad shown; finishing is then left to onInterstitialDismissed. If show() returns anything but
     * true, the activity finishes in the delayed block instead. Without a loaded ad the activity
     * finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // Handler() with no Looper argument binds to the calling thread's looper, here the
            // main thread, so the delayed block runs on the UI thread where the dialog and the ad
            // may be touched.
            Handler().postDelayed(
                { removeWorkingDialog(); if (mInterstitialAd_fb?.show() != true) finish() },
                800
            )
        } else {
            finish()
        }
    }

    /**
     * Builds a fresh dialog on each call and stores it in loading_dialog. Callers pair each call
     * with removeWorkingDialog, because only the dialog stored last can be dismissed through the
     * field.
     */
    private fun showWorkingDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)


        alertDialogBuilder.setTitle("Please Wait")
        alertDialogBuilder.setMessage("Ad is loading...")
        loading_dialog = alertDialogBuilder.create()
        // Turning off cancelling keeps back presses and outside taps from closing the dialog, so
        // only removeWorkingDialog ends it.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * After the first call the field is null, so a second call does nothing; onDestroy calls this
     * so a dialog still on screen is dismissed before the window goes away.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial from the ad unit id in string resources and starts loading at once.
     * The listener only flips isAdLoaded and, on dismissal, finishes the activity, so a shown
     * interstitial always ends this screen when it is closed.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb =
            InterstitialAd(this,  getString(R.string.interstitial_fb_29))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")

                // Cleared on display, so a later back press goes straight to finish instead of
                // trying to show the same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")

                // This is the path that closes the activity after the delayed show in
                // onBackPressed succeeded.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false
                // After an error isAdLoaded stays false, so every later back press finishes
                // directly.
                Log.d("Main Interstitial_fb", "onError")

            }

            // Only this callback sets the flag to true; a back press that comes before it finishes
            // immediately.
            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                isAdLoaded = true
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


        // The listener is attached through the load config, and callbacks arrive only after this
        // load call.
        mInterstitialAd_fb!!.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }


    /**
     * Shows the placeholder with its running shimmer in container, then requests a native ad.
     * Success swaps the placeholder for the real ad through inflateFBAd; failure stops the
     * shimmer, hides rl_native_ad and empties container. onCreate must have set
     * native_shimmerFrameLayout first, since it is dereferenced with !!.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null)
            container!!.addView(native_shimmer)

        // Each call replaces nativeAd_FB, so callbacks from an earlier request fail the identity
        // check in onAdLoaded.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_29))
        val nativeListener = object : NativeAdListener {

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                // Ignore callbacks for an ad other than the current one
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                if(container != null)
                    // Removes the shimmer placeholder; the ad itself is inflated into
                    // native_ad_container, not into container.
                    container!!.removeAllViews()
                // Inflate Native Ad into Container
                inflateFBAd(nativeAd_FB!!)

            }


            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                native_shimmerFrameLayout!!.stopShimmer()
                // The error path hides the whole rl_native_ad block; inflateFBAd sets it VISIBLE
                // again on a later success.
                val native_shimmers = findViewById<RelativeLayout>(R.id.rl_native_ad)
                native_shimmers.visibility = View.GONE

                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) {
                    // Flips the container's state: VISIBLE becomes INVISIBLE, and GONE or
                    // INVISIBLE become VISIBLE.
                    container!!.visibility = if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }

            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }
        }


        // Request an ad
                 nativeAd_FB!!.loadAd(
             nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeListener).build()
         );

    }

    /**
     * Fills native_ad_fb_remote with the ad's advertiser name, body, call-to-action and sponsored
     * label, puts the ad options view in its container, and registers the title and call-to-action
     * as clickable views, together with the media and icon views passed in.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val native_shimmers = findViewById<RelativeLayout>(R.id.rl_native_ad)
        native_shimmers.visibility = View.VISIBLE

        // Clears any earlier registration of this ad before it is registered again with the newly
        // inflated views at the end of this method.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // Inflating with attachToRoot false returns the inflated RelativeLayout itself, which the
        // cast needs, and leaves the attaching to the explicit addView below.
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)


        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // ad_choices_container is looked up through the activity after adView_FB is attached, so
        // an id inside the inflated ad view can be found; clearing it first leaves exactly one
        // options view, placed at index 0.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        // Create native UI using the ad metadata.
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)

        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)


        // Setting the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName())
        nativeAdBody.setText(nativeAd.getAdBodyText())
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call-to-action; setText still runs in both cases.
        nativeAdCallToAction.setVisibility(if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE)
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction())
        // sponsoredTranslation is the SDK's localized sponsored text for this ad.
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // You can use the following to specify the clickable areas.
        val clickableViews: MutableList<View> = ArrayList()
        // Only these two views go into the clickable list.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )


    }

    /**
     * Shared by both volume keys: it is set on ACTION_DOWN, cleared on ACTION_UP or ACTION_CANCEL,
     * and read by the timer thread on each tick.
     */
    var fingerDown = false
    /**
     * The current repeater; both volume keys cancel the previous timer before storing a new one,
     * so only the newest repeater keeps sending.
     */
    private var volumeTimer: java.util.Timer? = null
    /**
     * Every code string below takes the same steps: hex2dec converts it, the last comma-separated
     * field is dropped, the first field becomes the frequency and the remaining fields become the
     * pattern passed to transmit. The fields are var, and each listener reads its field at press
     * time, so a changed value is picked up on the next press.
     */
    var powerOn = "0000,006D,0000,0013,0131,0098,0014,0013,0013,0014,0013,0039,0014,0013,0013,003A,0013,0014,0013,0013,0013,0014,0013,0099,0013,0039,0013,0039,0013,0039,0014,0039,0013,0039,0013,0014,0013,0014,0013,0014,0013,02F5"

    var volumeUp =
        "0000,006E,0000,0013,012F,0099,0013,0013,0013,0014,0013,003A,0013,0014,0013,0039,0013,0014,0013,0014,0013,0013,0013,0099,0013,0014,0013,0014,0013,0014,0013,0039,0013,0039,0013,0014,0013,0014,0013,0014,0013,0363"
    var volumeDown =
        "0000,006E,0000,0013,012E,0097,0013,0014,0013,0014,0013,0039,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0097,0013,0014,0013,0014,0013,0039,0013,0039,0013,0039,0013,0014,0013,0014,0013,0013,0013,0339"
    var channelUp =
        "0000,006D,0000,0013,0130,0098,0013,0014,0013,0014,0013,0039,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0099,0013,0014,0013,0013,0013,0014,0013,0014,0013,0039,0013,003A,0013,0014,0013,0013,0013,0365"
    var channelDown =
        "0000,006D,0000,0013,0130,0098,0013,0014,0013,0014,0013,0039,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0099,0013,0014,0013,0013,0013,003A,0013,0014,0013,0039,0013,0039,0013,0014,0013,0014,0013,0341"
    var menu = "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0152"
    var menuOk = "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0152"
    var menuRight =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0154"
    var menuLeft =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,0152"
    var menuUp =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0152"
    var menuDown =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0154"
    var mute = "0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0098,0013,0039,0013,003A,0013,0014,0013,0039,0013,0039,0013,0014,0013,0014,0013,0014,0013,0319"
    var buttonAV = "0000,006D,0000,0013,0131,0098,0014,0013,0013,0014,0013,003A,0013,0013,0013,003A,0013,0014,0013,0013,0013,0014,0013,0099,0013,0014,0013,0039,0013,0039,0013,0039,0013,003A,0013,0013,0014,0013,0013,0014,0013,031A"
    var index = "0000,006D,0000,0013,0131,0099,0013,0013,0013,0014,0013,003A,0013,0013,0013,003A,0013,0014,0013,0013,0014,0014,0013,0099,0013,0014,0013,0039,0013,0014,0013,0039,0013,0039,0013,0014,0013,0014,0013,0014,0013,033E"
    var channelList =
        "0000,006C,0000,001A,0098,0098,0013,004D,0013,004D,0013,004D,0013,004D,0013,0026,0013,0026,0013,0026,0013,004D,0013,004D,0013,0026,0013,004D,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004D,0013,004D,0013,004D,0013,0026,0013,0026,0013,004D,0013,0026,0013,004D,0013,0159"
    var ch1 = "0000,006D,0000,0013,0131,0098,0013,0014,0013,0014,0013,0039,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0098,0013,003A,0013,0014,0013,0013,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,038A"
    var ch2 = "0000,006D,0000,0013,0130,0098,0013,0014,0013,0014,0013,0039,0013,0014,0013,003A,0013,0013,0013,0014,0013,0014,0013,0099,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0013,0013,0014,0013,0014,0013,038B"
    var ch3 = "0000,006D,0000,0013,0130,0099,0013,0014,0013,0013,0013,003A,0013,0014,0013,0039,0013,0014,0013,0014,0013,0013,0013,0099,0013,0039,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0364"
    var ch4 = "0000,006E,0000,0013,012F,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0098,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0388"
    var ch5 = "0000,006E,0000,0013,012E,0098,0013,0014,0013,0014,0013,0039,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0097,0013,0039,0013,0014,0013,0039,0013,0013,0013,0014,0013,0014,0013,0014,0013,0014,0013,0360"
    var ch6 = "0000,006D,0000,0013,0131,0098,0013,0014,0013,0014,0013,0039,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0098,0013,0014,0013,003A,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0365"
    var ch7 = "0000,006E,0000,0013,012F,0098,0013,0014,0013,0014,0013,0039,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0099,0013,0039,0013,0039,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,033F"
    var ch8 = "0000,006E,0000,0013,012F,0098,0013,0013,0013,0014,0013,0039,0013,0013,0013,003A,0013,0014,0013,0013,0013,0014,0013,0099,0013,0014,0013,0014,0013,0013,0013,0039,0013,0014,0013,0014,0013,0013,0013,0014,0013,0387"
    var ch9 = "0000,006E,0000,0013,012F,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0098,0013,0039,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0361"
    var ch0 = "0000,006E,0000,0013,0130,0098,0013,0014,0013,0014,0013,0039,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0098,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0013,0013,03AE"
    var red = "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0152"
    var green =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0154"
    var blue =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0158"
    var yellow =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,0157"
    /**
     * Starts true, so the first press of the power key takes the else branch, sets it to false and
     * shows power_on.
     */
    var isPower = true
    /**
     * Starts false, so the first press of the mute key sends the code and shows sound_off.
     */
    var isMutedd = false
    /**
     * Dismisses any wait dialog and destroys both ad objects before super.onDestroy runs.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here: the placeholder and shimmer are inflated before loadFBNativeAd
     * dereferences them, and appDB is created before any listener that can reach transmit is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent, so the root layout_ attributes of the placeholder XML are
        // not applied; it takes container's default params when it is added.
        val inflaters = layoutInflater
        val native_shimmers = inflaters.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout
        native_shimmer = native_shimmers
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        // This id comes from the com.aldenex.tv.remote.control.any.tv R class, not the R
        // imported for the rest of the file.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // A fixed 3000 ms wait dialog covers the start of the ad loads and is not tied to either
        // load's callbacks.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()

        }, 3000)

        //Facebook Ads
        initInterstitial_fb()
        loadFBNativeAd()


        val Home: ImageView = findViewById(R.id.home)
        Home.setOnClickListener {
            // The home icon reuses the back logic, so it may also show the interstitial before
            // closing.
            onBackPressed()
        }
        val power: AppCompatButton = findViewById<AppCompatButton>(R.id.power)
        // Both branches send the same powerOn code; only isPower and the background drawable
        // differ, so the button toggles its look while the device gets one identical code per
        // press.
        power.setOnClickListener { view ->


            if (isPower == false) {
                val final = MyConsumerIrManagerBase.hex2dec(powerOn)
                // For example, if hex2dec returned "38000,10,20,30", substringBeforeLast would
                // give "38000,10,20", the frequency would become 38000 and the pattern "10,20".
                val freqPower = final.substringBeforeLast(',')
                transmit(
                    freqPower.substringAfter(',')
                    , freqPower.substringBefore(',').toInt()
                )
                isPower = true
                val powerBG: AppCompatButton = findViewById<AppCompatButton>(R.id.power)
                powerBG!!.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.power_off
                    )
                )
            } else {
                isPower = false
                val final = MyConsumerIrManagerBase.hex2dec(powerOn)
                val freqPower = final.substringBeforeLast(',')
                transmit(
                    freqPower.substringAfter(',')
                    , freqPower.substringBefore(',').toInt()
                )
                val powerBG: AppCompatButton = findViewById<AppCompatButton>(R.id.power)
                powerBG!!.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.power_on
                    )
                )
            }


        }

        val dialpad: TextView = findViewById<TextView>(R.id.dialpada)
        // Swaps dialpad and menus: whichever one is VISIBLE becomes GONE and the other becomes
        // VISIBLE; if neither is VISIBLE, a tap changes nothing.
        dialpad!!.setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }


        var channelUp: AppCompatImageButton? = findViewById(R.id.channel_up)
        channelUp!!.setOnClickListener {
            val final = MyConsumerIrManagerBase.hex2dec(this@AudioSonic.channelUp)

            val freqchannelUp = final.substringBeforeLast(',')

            transmit(
                freqchannelUp.substringAfter(',')
                , freqchannelUp.substringBefore(',').toInt()
            )

        }

        // The same shadowing applies: the local channelDown hides the field of that name, so the
        // code string needs the qualified this.
        var channelDown: AppCompatImageButton? = findViewById(R.id.channel_down)
        channelDown!!.setOnClickListener {
            val final = MyConsumerIrManagerBase.hex2dec(this@AudioSonic.channelDown)
            val freqchannelDown= final.substringBeforeLast(',')

            transmit(
                freqchannelDown.substringAfter(',')
                , freqchannelDown.substringBefore(',').toInt()
            )
        }


        // The range is 0 to 100 and the start level is 6; the bar only counts presses made on this
        // screen and is never read back from the device.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(
            object : View.OnTouchListener {
                // Returning false leaves the press to the button's own touch handling too.
                // ACTION_DOWN starts a repeater, and ACTION_UP clears fingerDown and cancels the
                // running repeater.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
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
                    return false
                }

                // Repeats the volume-up code every second while the button is held
                private fun vloumeUp() {
                    // The conversion runs once per press, not once per tick; every tick reuses
                    // freqvolumeUp.
                    var final = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val freqvolumeUp = final.substringBeforeLast(',')
                    // A new Timer is made for each press. scheduleAtFixedRate with delay 0 and
                    // period 1000 sends the first code at once, so holding the key for 2.5 s gives
                    // ticks at 0, 1000 and 2000 ms, three codes in all.
                    val timer = java.util.Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // For volume up, progress moves on every tick before fingerDown is
                            // checked; release cancels the timer, so it moves once per code sent.
                            runOnUiThread {
                                // TimerTask.run executes on the timer's own thread, so the seek
                                // bar is changed through runOnUiThread, while transmit is called
                                // directly from that thread.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() in 0..100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() + 1
                                    );

                                }
                            }
                            if (fingerDown) {
                                transmit(
                                    freqvolumeUp.substringAfter(',')
                                    , freqvolumeUp.substringBefore(',').toInt()
                                )
                            } else {
                                // cancel ends this timer from inside its own task; the current run
                                // finishes and no later tick fires.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }
            })

        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(
            object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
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
                    // Same contract as the volume-up listener: returning false lets the button's
                    // own touch handling continue.
                    return false
                }

                // Repeats the volume-down code every second while the button is held
                private fun vloumeDown() {
                    val final = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val freqvolumeDown= final.substringBeforeLast(',')
                    // As in vloumeUp, any previous repeater is cancelled before this one is
                    // scheduled with delay 0 and period 1000, so the first code goes out on press.
                    val timer = java.util.Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // For volume down, progress and sending only happen while the finger is
                            // down.
                            if (fingerDown) {
                                runOnUiThread {
                                    // The range check looks at the progress as it stands before
                                    // the decrement.
                                    if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() in 0..100) {
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                            findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() - 1
                                        );

                                    }
                                }
                                transmit(
                                    freqvolumeDown.substringAfter(',')
                                    , freqvolumeDown.substringBefore(',').toInt()
                                )
                            } else {
                                // Reached on the first tick after release that finds fingerDown
                                // false, so at most one extra tick runs after ACTION_UP if cancel
                                // has not already stopped the timer.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })


        // Each key from here on follows one pattern: convert its code, split off frequency and
        // pattern, call transmit; only power and mute also keep state.
        var menuOpen: AppCompatButton? = findViewById(R.id.Menu_open)
        menuOpen!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(menu)
            val freqMenu= final.substringBeforeLast(',')
            transmit(
                freqMenu.substringAfter(',')
                , freqMenu.substringBefore(',').toInt()
            )
        }

        var menu_left: ImageView? = findViewById(R.id.menu_left)
        menu_left!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val freqLeft = final.substringBeforeLast(',')
            transmit(
                freqLeft.substringAfter(',')
                , freqLeft.substringBefore(',').toInt()
            )
        }
        var menu_right: ImageView? = findViewById(R.id.menu_right)
        menu_right!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(menuRight)
            val freqRight = final.substringBeforeLast(',')
            transmit(
                freqRight.substringAfter(',')
                ,freqRight.substringBefore(',').toInt()
            )
        }

        var menu_up: ImageView? = findViewById(R.id.menu_up)
        menu_up!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(menuUp)
            val freqUP = final.substringBeforeLast(',')
            transmit(
                freqUP.substringAfter(',')
                ,freqUP.substringBefore(',').toInt()
            )
        }

        var menu_down: ImageView? = findViewById(R.id.menu_down)
        menu_down!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(menuDown)
            val freqDown = final.substringBeforeLast(',')
            transmit(
                freqDown.substringAfter(',')
                , freqDown.substringBefore(',').toInt()
            )
        }

        var menu_ok: ImageView? = findViewById(R.id.menu_ok)
        menu_ok!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(menuOk)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

        var mute: AppCompatButton? = findViewById(R.id.mute_btn)
        mute!!.setOnClickListener {
            // Both branches send the same mute code; isMutedd only chooses which drawable the
            // button shows.
            if (isMutedd == false) {
                val final = MyConsumerIrManagerBase.hex2dec(this@AudioSonic.mute)
                val freqMute = final.substringBeforeLast(',')
                  transmit(freqMute.substringAfter(','),freqMute.substringBefore(',').toInt()
                )
                isMutedd = true
                var muteBG: AppCompatButton? = findViewById(R.id.mute_btn)
                // resources.getDrawable without a theme is the deprecated form that the
                // class-level @Suppress covers.
                muteBG!!.setBackground(
                    resources.getDrawable( R.drawable.sound_off
                    )
                )
            } else {
                isMutedd = false
                val final = MyConsumerIrManagerBase.hex2dec(this@AudioSonic.mute)
                val freqMute = final.substringBeforeLast(',')
                transmit(
                    freqMute.substringAfter(',')
                    , freqMute.substringBefore(',').toInt()
                )
                var muteBG: AppCompatButton? = findViewById(R.id.mute_btn)
                muteBG!!.setBackground(
                    resources.getDrawable(
                        R.drawable.sound_on
                    )
                )
            }
        }

        var button_av: ImageView? = findViewById(R.id.button_av)
        button_av!!.setOnClickListener {

            var final = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }
        var index_item: ImageView? = findViewById(R.id.index_item)
        index_item!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(index)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

        var channel_list: ImageView? = findViewById(R.id.channel_list)
        channel_list!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(channelList)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

        var green_bt: AppCompatButton? = findViewById(R.id.green_btn)
        green_bt!!.setOnClickListener {

            var final = MyConsumerIrManagerBase.hex2dec(green)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

        var red_btn: AppCompatButton? = findViewById(R.id.red_btn)
        red_btn!!.setOnClickListener {

            var final = MyConsumerIrManagerBase.hex2dec(red)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

        var yellow_btn: AppCompatButton? = findViewById(R.id.yellow_btn)
        yellow_btn!!.setOnClickListener {

            var final = MyConsumerIrManagerBase.hex2dec(yellow)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

        var blue_btn: AppCompatButton? = findViewById(R.id.blue_btn)
        blue_btn!!.setOnClickListener {

            var final = MyConsumerIrManagerBase.hex2dec(blue)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

        // The digit keys are wired in listenersChannel, after all the other views are bound.
        listenersChannel()
    }


    /**
     * Turns a pattern of carrier-cycle counts into microsecond durations for
     * ConsumerIrManager.transmit. The period is 1000000 / frequency in integer math, so 38000 Hz
     * gives 26 and a count of 10 becomes 260. Empty fields stay 0; a non-integer field throws
     * NumberFormatException and frequency 0 throws ArithmeticException, and transmit's catch
     * handles both.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // 1) Calculate the period from the frequency
        val period = (1000000 / frequency)  // microseconds

        // 2) For each number in the pattern, add that many periods
        val countArray = transmission.split(",").toTypedArray()
        // One slot per split field, in input order, since the IR manager reads the array as
        // alternating on and off durations.
        val result = IntArray(countArray.size)
        var i = 0
        while (i < countArray.size)
        {
            // An empty field comes from adjacent or trailing commas and leaves that slot at 0.
            if (countArray[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  "+countArray[i]+" ")
                // Because the period is truncated, each cycle counts as 26 rather than about 26.3
                // microseconds at 38000 Hz.
                result[i] = countArray[i].toInt() * period
            }
            i++
        }

        // 3) Return the list as an array
        return result

    }

    /**
     * Called on the main thread for key presses and on timer threads for held volume keys. It
     * vibrates for 100 ms first when the stored setting is on, then sends through
     * ConsumerIrManagerCompat on HTC devices and through the platform ConsumerIrManager on all
     * others. Exceptions from building the pattern or sending are caught and logged, so callers go
     * on and the power and mute toggles still switch their drawables.
     */
    fun transmit(code: String, frequency: Int) {
        val a = appDB?.getIs_Vibrating()
        if (a!!) {
            try {
                // The elvis throw turns a missing vibrator service into the NullPointerException
                // caught just below, so a missing vibrator does not stop the send.
                val mVibrator =
                    getSystemService(VIBRATOR_SERVICE) as Vibrator? ?: throw NullPointerException()
                mVibrator.vibrate(100)
            } catch (e: NullPointerException) {

            }
        }
        try {
            // Build.MANUFACTURER is compared ignoring case, so "htc" and "HTC" both match.
            if (Build.MANUFACTURER
                    .equals("HTC", ignoreCase = true)
            ) {
                // htc devices need a special treatment
                val irManager =getConsumerIrManagerCompat(this)
                if (irManager != null) {
                    irManager.transmit(frequency, getTransmission(code, frequency))
                }
            } else {
                // all other phones
                val irManager = getConsumerIRService(this)
                if (irManager != null) {
                    irManager.transmit(frequency, getTransmission(code, frequency))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }


    /**
     * The as cast is to a non-null type, so if the service is unavailable the cast throws, and
     * transmit's try catches it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance returns null; start() runs only on a non-null instance.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compat: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        compat?.start()
        return compat
    }


    /**
     * Binds the digit keys btn_0 to btn_9 to the fields ch0 to ch9; each handler converts its code
     * and calls transmit the same way as the other keys. onCreate calls this once, at its end.
     */
    fun listenersChannel()
    {
        var btn_1: AppCompatButton? = findViewById(R.id.btn_1)
        btn_1!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(ch1)

            val final1 = final.substringBeforeLast(',')

            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

        var btn_2: AppCompatButton? = findViewById(R.id.btn_2)
        btn_2!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(ch2)

            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

        var btn_3: AppCompatButton? = findViewById(R.id.btn_3)
        btn_3!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(ch3)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

        var btn_4: AppCompatButton? = findViewById(R.id.btn_4)
        btn_4!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(ch4)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

        var btn_5: AppCompatButton? = findViewById(R.id.btn_5)
        btn_5!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(ch5)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

        var btn_6: AppCompatButton? = findViewById(R.id.btn_6)
        btn_6!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(ch6)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

        var btn_7: AppCompatButton? = findViewById(R.id.btn_7)
        btn_7!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(ch7)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }
        var btn_8: AppCompatButton? = findViewById(R.id.btn_8)
        btn_8!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(ch8)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }


        var btn_9: AppCompatButton? = findViewById(R.id.btn_9)
        btn_9!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(ch9)
            val final1 = final.substringBeforeLast(',')

            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )

        }

        var btn_0: AppCompatButton? = findViewById(R.id.btn_0)
        btn_0!!.setOnClickListener {
            var final = MyConsumerIrManagerBase.hex2dec(ch0)
            val final1 = final.substringBeforeLast(',')
            transmit(
                final1.substringAfter(',')
                ,final1.substringBefore(',').toInt()
            )
        }

    }
}
