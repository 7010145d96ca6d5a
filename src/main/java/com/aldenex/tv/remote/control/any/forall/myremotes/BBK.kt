/*
 * Drives one TV remote screen: onCreate inflates the layout, starts both ad loads and wires the
 * remote buttons to send fixed infrared codes. Each send listener turns its hex string field into
 * numbers with MyConsumerIrManagerBase.hex2dec, splits off the first field as the frequency and
 * passes the rest to transmit. transmit may vibrate, depending on a stored setting, then builds
 * the duration array in getTransmission and picks either ConsumerIrManagerCompat or the system
 * ConsumerIrManager. The volume buttons instead repeat their code on a Timer while held, sharing
 * fingerDown and volumeTimer. The native ad shows a shimmer placeholder until it loads, and a
 * loaded interstitial is shown on back before the screen closes.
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
 * Holds the per-screen state: toggle flags for power and mute, the shared press state for volume
 * repeat, and the ad objects that onDestroy releases.
 */
class BBK : AppCompatActivity() {
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on either volume button; the Timer
     * tasks read it from their own thread to decide whether to keep sending.
     */
    var fingerDown = false
    /**
     * The repeat timer currently in use; a new press on either volume button cancels whatever
     * timer is stored here before replacing it.
     */
    private var volumeTimer: Timer? = null
    private var nativeAd_FB: NativeAd? = null
    private var adView_FB: RelativeLayout? = null
    private var loading_dialog: AlertDialog? = null
    /**
     * Shimmer view inside native_shimmer; loadFBNativeAd starts it and inflateFBAd or the error
     * callback stop it, so it must be found in onCreate before loadFBNativeAd runs.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Picks which drawable the mute button shows; both states send the same mute code, so it
     * reflects presses made in this screen and starts false on each launch.
     */
    var isMutedd = false
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set by the interstitial listener: true after a load succeeds, false after an error, display
     * or dismissal; onBackPressed uses it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    /**
     * Holds the shimmer placeholder while the native ad loads; it is emptied once the ad loads or
     * fails.
     */
    private var container: FrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    private var paid: Boolean? = null
    var appDB: app_dbShared? = null
    private var ad_layout: CardView? = null

    /**
     * With an ad ready, back shows the wait dialog for 800 ms and then tries the interstitial, and
     * finishing waits for onInterstitialDismissed. Without one, or if show() does not return true,
     * the activity finishes directly.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // Handler() with no Looper argument binds to the calling thread's Looper, here the
            // main thread, so the delayed block runs on the UI thread.
            Handler().postDelayed({
                removeWorkingDialog()
                // A null interstitial makes the ?. call yield null, which also fails the != true
                // test and leads to finish().
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)

        } else {
            finish()
        }
    }

    /**
     * Builds a new dialog on each call and keeps only the latest one in loading_dialog, which
     * removeWorkingDialog later dismisses.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Back presses and outside touches do not close it; the delayed blocks and onDestroy close
        // it through removeWorkingDialog.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Does nothing when no dialog is stored, so it can be called twice, as a delayed block and
     * onDestroy may both do; clearing the field stops the second call from dismissing again.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with the unit id from R.string.interstitial_fb_29 and starts
     * loading it at once; the listener updates isAdLoaded, logs, and closes the screen after the
     * ad is dismissed.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_29))

        val listener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onAdLoaded(ad: Ad) {
                // From now on a back press will try to show this ad.
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            // A failed load makes back presses finish directly; no retry is made here.
            override fun onError(ad: Ad, adError: AdError) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }

            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so a later back press does not try to show the same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // The ad was shown from onBackPressed, so dismissing it completes the exit that
                // back started.
                finish()
            }
        }
        // The constructor call above has just assigned the field, so this check passes on this
        // path.
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(listener).build()
            )
        }
    }

    /**
     * Shows the shimmer placeholder in container, then starts the native ad load; the listener
     * swaps the placeholder for the ad view, or hides the ad area on error. Needs
     * native_shimmerFrameLayout and container set first, which onCreate does just before calling
     * it.
     */
    private fun loadFBNativeAd() {

        native_shimmerFrameLayout!!.startShimmer()

        // native_shimmer was inflated without a parent, so it can be added here; a view can have
        // only one parent, so adding it again without removing it would throw.
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_29))

        val listener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                // Hides the whole native ad area when loading fails, so no empty ad frame stays on
                // screen.
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                // Flips the container's visibility after its placeholder is removed: VISIBLE
                // becomes INVISIBLE, and INVISIBLE or GONE becomes VISIBLE.
                container?.visibility =
                    if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad other than the one stored in nativeAd_FB, so the
                // result of a replaced request is never inflated.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder; the ad itself goes into native_ad_container,
                // not into container.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }
        // The listener is attached through the load config, so every callback for this request
        // reaches it.
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(listener).build())
    }

    /**
     * Binds a loaded native ad into the native_ad_fb_remote layout inside native_ad_container:
     * stops the shimmer, shows rl_native_ad, adds the AdOptionsView, fills the text views and
     * registers the views the SDK tracks for clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        // Upcast used only for the AdOptionsView constructor below.
        val nativeAd2 = nativeAd as NativeAdBase

        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE

        // Drops any earlier view registration of this ad before registerViewForInteraction binds
        // it to the new layout.
        nativeAd.unregisterView()


        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)

        // attachToRoot is false, so the parent only supplies layout params and adView_FB is the
        // inflated root; the next line adds it to the container explicitly.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout

        nativeAdLayout_FB!!.addView(adView_FB)

        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd2, nativeAdLayout_FB)
        // Cleared first so the ad choices container holds just this one AdOptionsView, at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)


        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText

        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action; the text is set either way.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and the call-to-action button respond to taps; the body and sponsored
        // label are not in this list.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Gives the SDK the whole ad view, the media and icon views to render into, and the
        // clickable list built above.
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )


    }

    /**
     * Each code is a comma-separated string of four-digit hex words that a listener passes to
     * MyConsumerIrManagerBase.hex2dec before sending; the fields are vars read at press time, so
     * changing one changes what its button sends from then on.
     */
    var powerOn = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * Sent by both branches of the mute toggle in onCreate.
     */
    var mute = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0627,0155,0055,0015,0E4C"
    var buttonAV = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch1 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0627,0155,0055,0015,0E4C"
    var ch2 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0626,0155,0055,0015,0E4C"
    var ch3 = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0627,0155,0055,0015,0E4C"
    var ch4 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0627,0155,0055,0015,0E4C"
    var ch5 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0626,0155,0055,0015,0E4C"
    var ch6 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0626,0155,0055,0015,0E4C"
    var ch7 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0627,0155,0055,0015,0E4C"
    var ch8 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0627,0155,0055,0015,0E4C"
    var ch9 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0626,0155,0055,0015,0E4C"
    var ch0 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0627,0155,0055,0015,0E4C"
    var index = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0627,0155,0055,0015,0E4C"
    var channelList = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0627,0156,0055,0015,0E4C"
    var volumeUp = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0627,0155,0055,0015,0E4C"
    var volumeDown = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0627,0155,0055,0015,0E4C"
    var channelUp = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0626,0155,0055,0015,0E4C"
    var channelDown = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0627,0155,0055,0015,0E4C"
    var menu = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0627,0155,0055,0015,0E4C"
    var menuOk = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0626,0155,0055,0015,0E4C"
    var menuRight = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0627,0155,0055,0015,0E4C"
    var menuLeft = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0627,0155,0055,0015,0E4C"
    var menuUp = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0626,0155,0055,0015,0E4C"
    var menuDown = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0627,0155,0055,0015,0E4C"
    var red = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var green = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var blue = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var yellow = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"

    //init vars
    var isPower: Boolean = true

    /**
     * Closes any wait dialog so it does not outlive the activity window, and destroys both ads,
     * before the platform teardown in super.onDestroy().
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here: setContentView must come before every findViewById, native_shimmer, its
     * shimmer view and container must exist before loadFBNativeAd, and appDB is set before any
     * button can reach transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent so loadFBNativeAd can add it to container later.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = if (appDB != null) appDB!!.getproductBought() else null
        // Covers the first 3000 ms of the screen with the wait dialog while the ads start loading;
        // it closes on the timer whether or not any ad has loaded.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()

        }, 3000)
        initInterstitial_fb()
        loadFBNativeAd()

        //home
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        //power
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Both branches send the same powerOn code; only isPower and the drawable differ.
            // isPower starts true, so the first press switches the button to power_on.
            if (!isPower) {
                // The hex2dec result is handled as comma-separated numbers: the last field is
                // dropped, the first becomes the frequency and the rest the pulse list. For
                // example "40000,10,20,30" gives frequency 40000 and code "10,20".
                val dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                val parts = dec.substringBeforeLast(',')
                transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_off)
            } else {
                isPower = false
                val dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                val parts = dec.substringBeforeLast(',')
                transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_on)
            }
        }


        // Switches between the dial pad and the menu panel; if neither is VISIBLE, a tap does
        // nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // Channel keys send once per tap, with no repeat while held, unlike the volume keys.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(channelUp)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(channelDown)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))
        }
        // The bar starts at 6 out of 100 and is moved only by the volume repeat tasks below; no
        // sending code reads it.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // The listener returns false, so the button's own touch handling still receives every
        // event.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener { view, motionEvent ->
            // Repeats the volume-up code every second while the button is held
            fun vloumeUp() {
                // Parsed once per press; each tick of the timer below reuses parts.
                val dec = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val parts = dec.substringBeforeLast(',')
                val timer = Timer()
                // Cancels a still-running timer from an earlier press, including one started by
                // the volume-down button, so only one repeat runs at a time.
                volumeTimer?.cancel()
                volumeTimer = timer
                // The task runs at once and then every 1000 ms on the Timer's own thread. It keeps
                // sending while fingerDown is true, until release cancels its timer. Each
                // ACTION_DOWN therefore gives one send at once and one more for each second the
                // button is held.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        runOnUiThread {
                            // Raises the bar by 1 when its progress is from 0 to 100, posted to
                            // the UI thread because the task runs on the Timer thread; this comes
                            // before the fingerDown check, so a tick that finds fingerDown false
                            // still raises the bar once.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        if (fingerDown) {
                            transmit(
                                parts.substringAfter(','), Integer.parseInt(parts.substringBefore(','))
                            )
                        } else {
                            // Cancelling from inside run stops later runs, and purge then drops
                            // cancelled tasks from the timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
            // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL change fingerDown; any other action
            // leaves it as it is. fingerDown is shared by both volume buttons.
            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true
                    vloumeUp()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    // Cancelling here stops the schedule at once, instead of waiting for the next
                    // tick to see fingerDown false.
                    volumeTimer?.cancel()
                }
            }

            return@setOnTouchListener false
        }
        // Same press-and-hold scheme as volume up, sharing fingerDown and volumeTimer with it, so
        // pressing one volume button while the other is held cancels the first one's timer.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener { view, motionEvent ->
            // Repeats the volume-down code every second while the button is held
            fun vloumeDown() {
                val dec = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val parts = dec.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Unlike volume up, the bar is lowered by 1 only on ticks where fingerDown is
                // still true, inside the same check that sends the code.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1

                                }
                            }
                            transmit(
                                parts.substringAfter(','), Integer.parseInt(parts.substringBefore(','))
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true
                    vloumeDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    volumeTimer?.cancel()
                }
            }

            return@setOnTouchListener false
        }

        //menu open
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            // Sends the menu code; the arrow and OK listeners below repeat the same parse-and-send
            // steps with their own fields.
            val dec = MyConsumerIrManagerBase.hex2dec(menu)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuRight)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuUp)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuDown)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuOk)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))
        }


        //mute
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // Same toggle scheme as power: both branches send mute, and isMutedd picks the
            // drawable, sound_off after the first press.
            if (!isMutedd) {
                val dec = MyConsumerIrManagerBase.hex2dec(mute)
                val parts = dec.substringBeforeLast(',')
                transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))
                isMutedd = true
                // Resources.getDrawable without a theme argument, unlike the ContextCompat call
                // used for the power button.
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    this.resources.getDrawable(R.drawable.sound_off)
            } else {
                isMutedd = false
                val dec = MyConsumerIrManagerBase.hex2dec(mute)
                val parts = dec.substringBeforeLast(',')
                transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    this.resources.getDrawable(R.drawable.sound_on)
            }
        }

        // The AV, index and channel-list buttons each send one fixed code per tap and keep no
        // local state.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(index)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(channelList)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }

        //coloursup
        //green
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            // The four colour buttons follow the same one-tap, one-send pattern.
            val dec = MyConsumerIrManagerBase.hex2dec(green)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(red)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(yellow)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(blue)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }

        // Wires the digit buttons; it must run after setContentView because it looks the buttons
        // up by id.
        listenersChannel()

    }

    /**
     * Turns a comma-separated list of counts into durations by multiplying each count by the
     * period length in whole microseconds, the unit ConsumerIrManager.transmit takes for its
     * pattern array.
     */
    fun getTransmission(
        transmission: String, frequency: Int
    ): IntArray {

        // Integer division: at 40000 the period is 25, so a count of 10 becomes 250; at 38000 it
        // is 26 rather than 26.3, so every entry loses the fraction. A frequency of 0 throws
        // ArithmeticException, which transmit catches.
        val pulse = 1000000 / frequency
        val split: Array<String> = transmission.split(",").toTypedArray()
        val arrayInt = IntArray(split.size)
        for (i in split.indices) {
            // Empty fields, such as from a doubled or trailing comma, leave 0 at that index
            // instead of being removed; a non-numeric field makes parseInt throw, which transmit
            // also catches.
            if (split[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${split[i]} ")
                arrayInt[i] = (Integer.parseInt(split[i]) * pulse)
            }
        }


        return arrayInt
    }

    /**
     * Binds the ten digit buttons, each to its own channel code field, with the same
     * parse-and-send steps as the listeners in onCreate.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch1)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch2)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch3)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch4)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch5)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch6)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch7)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch8)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch9)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch0)
            val parts = dec.substringBeforeLast(',')
            transmit(parts.substringAfter(','), Integer.parseInt(parts.substringBefore(',')))

        }
    }

    /**
     * Every send path ends here: a 100 ms vibration if the stored setting asks for it, then the IR
     * send through one of two managers. Errors from building or sending the pattern are logged,
     * not rethrown, so a failed send never reaches the button's listener.
     */
    fun transmit(code: String, frequency: Int) {
        // appDB is set in onCreate before any listener exists; the !! below throws, outside both
        // try blocks, if the setting comes back null.
        val isVibrating = appDB?.getIs_Vibrating()

        if (isVibrating!!) {
            // Any NullPointerException raised while getting the vibrator or vibrating is ignored,
            // so the IR send below still runs.
            try {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // Devices whose manufacturer string matches the checked name, ignoring case, go
            // through ConsumerIrManagerCompat; all others use the platform ConsumerIrManager. Both
            // get the same frequency and pattern.
            if (android.os.Build.MANUFACTURER.equals("HTC", true)) {
                // A null compat instance skips the send with no error, because of the ?. call.
                getConsumerIrManagerCompat(this)?.transmit(frequency, getTransmission(code, frequency))
            } else {
                getConsumerIRService(this).transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Logs the failure and drops it; the user gets no sign that the send did not happen.
            Log.d("getTransmission", "transmitIR: ${e.printStackTrace()}")
        }
    }

    /**
     * Looked up again on each send; if the service is missing and null comes back, the cast throws
     * and the catch in transmit handles it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a fresh compat instance on every call and starts it before returning it; when
     * createInstance gives null, start is skipped and null is returned.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compat = ConsumerIrManagerCompat.createInstance(context)
        if (compat != null) {
            compat.start()
        }
        return compat
    }


}
