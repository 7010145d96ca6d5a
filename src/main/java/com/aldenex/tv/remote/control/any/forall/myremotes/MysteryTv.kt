/*
 * Sends TV infrared codes from a remote-control screen. Each button press turns a stored hex code
 * string into a frequency and a list of pulse durations, then sends it through the phone's
 * infrared emitter, with an optional short vibration first. onCreate builds the layout, shows a
 * 3-second wait dialog, starts loading one interstitial ad and one native ad, and wires every
 * button; almost every handler follows the same steps: hex2dec, split the result on commas, then
 * transmit. The volume buttons use touch events and a Timer so that holding a finger repeats the
 * code once a second; the UI thread and the timer thread share fingerDown and volumeTimer. Back
 * navigation shows the interstitial first if one has loaded, and the activity finishes when that
 * ad is dismissed.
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

class MysteryTv : AppCompatActivity() {
    /**
     * Holds the shimmer placeholder while the native ad loads. Both ad callbacks empty it, so it
     * never keeps the placeholder after a load succeeds or fails.
     */
    private var container: FrameLayout? = null
    /**
     * The wait dialog that showWorkingDialog created most recently; removeWorkingDialog dismisses
     * it and sets this back to null.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * Found in inflateFBAd; the inflated native ad view is added to it as a child.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * The native ad view inflated from native_ad_fb_remote; the title, body, media, icon and
     * call-to-action views are looked up inside it.
     */
    private var adView_FB: RelativeLayout? = null
    /**
     * The native ad currently loading or shown. onAdLoaded compares the callback's ad with this
     * reference and ignores any other ad object, and onDestroy destroys it.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * lateinit, so reading it before onCreate assigns it throws.
     */
    private lateinit var ad_layout: CardView
    /**
     * Placeholder inflated in onCreate with no parent; loadFBNativeAd adds it to container while
     * the real ad loads.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * The shimmer inside native_shimmer. It is started when loading begins and stopped on either
     * success (inflateFBAd) or error.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Tracks only this screen's toggle, not the TV's real state. Both states send the same mute
     * code; only the button drawable differs.
     */
    var isMutedd = false
    /**
     * Written by the volume touch listeners on the UI thread and read by the Timer thread on each
     * tick to decide whether to send again or stop.
     */
    var fingerDown = false
    /**
     * The repeat timer for whichever volume button was pressed last. Each new press cancels the
     * previous timer before replacing it, so only one timer runs at a time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Filled once in onCreate from app_dbShared.
     */
    private var paid: Boolean? = null
    /**
     * Created in onCreate. transmit dereferences it with !!, so no code may be sent before
     * onCreate has run.
     */
    var appDB: app_dbShared? = null
    /**
     * Created and loaded in initInterstitial_fb, shown from onBackPressed, destroyed in onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * True only between onAdLoaded and the next display, dismissal or error. onBackPressed uses it
     * to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    /**
     * With a loaded interstitial, shows the wait dialog, then after 800 ms removes it and tries to
     * show the ad. If show() does not return true (false or null), the activity finishes right
     * away; otherwise finish is left to onInterstitialDismissed. Without a loaded ad it finishes
     * immediately.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // The no-argument Handler posts to the looper of the calling thread, here the main
            // thread, so the dialog and ad calls run on the UI thread.
            Handler().postDelayed({
                removeWorkingDialog()
                // Comparing with != true covers both a false result and a null ad reference.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a new dialog on each call and stores it in loading_dialog. The dialog is not
     * cancellable, so the user cannot dismiss it; every caller pairs it with a delayed
     * removeWorkingDialog.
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
     * Does nothing when no dialog is held, so onDestroy and the delayed callbacks can call it
     * without checking first.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with the placement id from resources, attaches a listener that
     * keeps isAdLoaded current, and starts loading. Loading is asynchronous; isAdLoaded stays
     * false until onAdLoaded fires.
     */
    private fun initInterstitial_fb() {

        mInterstitialAd_fb = InterstitialAd(
            this,
            getString(R.string.interstitial_fb_32)
        )
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display, so a second back press while the ad is showing does not try
                // to show it again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Dismissal completes the back navigation that onBackPressed started, because that
                // path skipped finish when show() returned true.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After an error the flag stays false, so the next back press finishes directly.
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
        // The listener goes into the load config before loadAd, so no callback from this load can
        // arrive without it.
        mInterstitialAd_fb!!.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
        )

    }

    /**
     * Shows the shimmer placeholder in container, then starts an asynchronous native ad load. On
     * success the placeholder is replaced by the inflated ad; on error the ad area is hidden and
     * container is emptied. It needs onCreate to have already inflated native_shimmer and found
     * container.
     */
    private fun loadFBNativeAd() {

        // The !! throws if onCreate has not yet assigned the shimmer view, so this must run after
        // those lookups.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_32))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                // Hides the whole native ad area when no ad can be shown.
                findViewById<RelativeLayout>(R.id.rl_native_ad)!!.setVisibility(View.GONE)
                container?.removeAllViews()
                // Flips container's visibility: VISIBLE becomes INVISIBLE, and any other state
                // (INVISIBLE or GONE) becomes VISIBLE.
                container?.visibility =
                    if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Uses reference inequality so that a callback for any ad object other than the
                // current nativeAd_FB is ignored.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder before the real ad view is built.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
            override fun onMediaDownloaded(ad: Ad) {}
        }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Stops the shimmer, shows the ad area, inflates native_ad_fb_remote into native_ad_container,
     * fills the text fields from the ad, and registers the views for click and impression
     * handling. Only the title and call-to-action are passed as clickable views; the media and
     * icon views go to registerViewForInteraction as separate arguments.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        findViewById<RelativeLayout>(R.id.rl_native_ad)!!.setVisibility(View.VISIBLE)

        // Detaches the ad from any views it was registered with before, so it is bound only to the
        // new view below.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)

        // attachToRoot is false, so the parent's layout params apply but the view is added
        // explicitly on the next line.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB, false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // The options view is tied to this ad and its layout container.
        val adOptionsView =
            AdOptionsView(this, nativeAd as NativeAdBase, nativeAdLayout_FB)
        // Clearing the container first keeps repeated calls from stacking several options views.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)
        nativeAdTitle.setText(nativeAd.getAdvertiserName())
        nativeAdBody.setText(nativeAd.getAdBodyText())
        // INVISIBLE rather than GONE, so the button's space stays in the layout even when the ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE)
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction())
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation())
        // Only these two views trigger the ad's click handling.
        val clickableViews: MutableList<View> =
            ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView_FB!!,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

    /**
     * Each code below is a comma-separated hex string handed to MyConsumerIrManagerBase.hex2dec
     * just before sending. The listeners use the first field of the converted text as the
     * frequency and drop its last field. All of them are var, so any of them can be replaced at
     * runtime.
     */
    var powerOn =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var mute =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FC,0155,0055,0015,0E4C"
    var buttonAV =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var ch1 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FC,0156,0055,0015,0E4C"
    var ch2 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var ch3 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FC,0155,0055,0015,0E4C"
    var ch4 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4C"
    var ch5 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FC,0156,0055,0015,0E4C"
    var ch6 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4C"
    var ch7 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var ch8 =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0155,0055,0015,0E4C"
    var ch9 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var ch0 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var index =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var channelList =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var volumeUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var volumeDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FC,0156,0055,0015,0E4C"
    var channelUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FC,0156,0055,0015,0E4C"
    var channelDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4C"
    var menu =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4C"
    var menuOk =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var menuLeft =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var menuRight =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var menuDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var red =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var green =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var blue =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    var yellow =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4C"
    /**
     * Starts true, so the first power press takes the else branch and switches the button to the
     * power_on drawable.
     */
    var isPower = true
    /**
     * Releases the wait dialog and both ads before the activity is torn down.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters: the layout must be set before any findViewById; the shimmer placeholder and
     * container must exist before loadFBNativeAd; appDB must be created before any button can call
     * transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        val inflater: LayoutInflater = this.layoutInflater
        // Inflated with a null parent so it can be added to container later.
        native_shimmer = inflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer?.findViewById(R.id.shimmer_layout)
        // This lookup uses the R class of package com.aldenex.tv.remote.control.any.tv, unlike the
        // other lookups in this file, which use the imported R.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)


        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // The wait dialog closes after a fixed 3000 ms, whether or not the ads have loaded.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()

        // Goes through onBackPressed, so the home icon also passes through the interstitial path.
        findViewById<ImageView>(R.id.home).setOnClickListener { onBackPressed() }
        // Both branches send the same powerOn code; only isPower and the button's drawable change.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {

                // For a converted string "F,A,B,C", substringBeforeLast gives "F,A,B", the
                // frequency is F, and the code passed on is "A,B". The same three steps appear in
                // every send handler below.
                val pairNew =
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(
                    pairNew.substringAfter(','),
                    pairNew.substringBefore(',').toInt()
                )
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_off)
            } else {
                isPower = false
                val pairNew =
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(
                    pairNew.substringAfter(','),
                    pairNew.substringBefore(',').toInt()
                )
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_on)
            }
        }
        // Switches between the dialpad and menus panels. If neither panel is visible, a click does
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

        // Channel up and down send once per click, with no hold-to-repeat.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            val pairNew =
                MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val pairNew =
                MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }


        // The starting position is set here in code, not read from the TV; the volume timers move
        // it one step per tick.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Press-and-hold repeat. DOWN raises fingerDown and starts a timer. UP clears it and
        // cancels the timer.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener { v, event ->

            val action: Int? = event?.action
            // Every branch returns false, so the button's own touch handling still runs after this
            // listener.
            if (action != null) {
                // fingerDown is raised before vloumeUp starts its timer, because the first tick
                // runs immediately and checks fingerDown.
                if (action == MotionEvent.ACTION_DOWN) {
                    fingerDown = true
                    vloumeUp()
                    return@setOnTouchListener false
                }
                // CANCEL is handled like UP, so repeating also stops when a parent view takes over
                // the gesture.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    fingerDown = false
                    volumeTimer?.cancel()
                    return@setOnTouchListener false
                }
            }
            return@setOnTouchListener false
        }

        // Mirrors the volume_up listener but starts vloumeDown.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener { v, event ->

            val action: Int? = event?.action
            if (action != null) {
                if (action == MotionEvent.ACTION_DOWN) {
                    fingerDown = true
                    vloumeDown()
                    return@setOnTouchListener false
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    fingerDown = false
                    volumeTimer?.cancel()
                    return@setOnTouchListener false
                }
            }
            return@setOnTouchListener false
        }

        // Menu and the five navigation controls below each send their own stored string through
        // the same convert-and-transmit steps.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val pairNew =
                MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val pairNew =
                MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val pairNew = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val pairNew =
                MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for mute_btn
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            // Sends the mute code on every press, then flips isMutedd and swaps the drawable to
            // match it.
            if (!isMutedd) {
                val pairNew = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(
                    R.drawable.sound_off
                )
            } else {
                isMutedd = false
                val pairNew = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(
                    R.drawable.sound_on
                )
            }
        }

        //onclick listener for button_av
        findViewById<ImageView>(R.id.button_av).setOnClickListener {

            // The AV, index, channel-list and four colour buttons all send once per click.
            val pairNew = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for index_item
        findViewById<ImageView>(R.id.index_item).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for channel_list
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {

            val pairNew =
                MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for green_btn
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for red_btn
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for yellow_btn
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for blue_btn
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        // Runs last in onCreate, after the dialpad views exist in the layout set above.
        listenersChannel()

    }

    /**
     * Starts a new Timer on each call, firing immediately and then every 1000 ms, and cancels the
     * one before it. It sends volumeUp while fingerDown holds, until release cancels it.
     */
    private fun vloumeUp() {

        // The code is converted once per press and reused by every tick of the timer.
        val pairNew =
            MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
        val timer = Timer()
        // The previous timer is cancelled before the new one is stored, so a quick second press
        // cannot leave two timers sending.
        volumeTimer?.cancel()
        volumeTimer = timer
        // Fixed-rate schedule with no delay: the first run follows at once, then one run every
        // 1000 ms until the timer is cancelled.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                // The TimerTask runs on the Timer's own thread, so the seek bar is changed on the
                // UI thread through runOnUiThread.
                runOnUiThread {
                    val volumeNo = findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                    // Unlike vloumeDown, the seek bar steps before the fingerDown check. Release
                    // cancels the timer, so it rises once per code sent.
                    if (volumeNo.progress in 0..100) {
                        volumeNo.progress = volumeNo.progress + 1
                    }
                }
                // Sending happens on the timer thread, not the UI thread.
                if (fingerDown) {
                    transmit(
                        pairNew.substringAfter(','),
                        pairNew.substringBefore(',').toInt()
                    )
                } else {
                    // Covers a release that cleared fingerDown after this timer was set up; cancel
                    // stops further runs and purge drops the cancelled task.
                    timer.cancel()
                    timer.purge()
                }
            }
        }, 0, 1000)

    }

    /**
     * Same timer scheme as vloumeUp, except that the seek bar step and the send both run only
     * while fingerDown is set. When fingerDown is cleared, the next tick only cancels the timer.
     */
    private fun vloumeDown() {

        val pairNew =
            MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
        val timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        timer.scheduleAtFixedRate(object : TimerTask() {

            override fun run() {
                Log.d("transmitasdasd", "run: ")
                if (fingerDown) {
                    runOnUiThread {
                        val volumeNo = findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                        // A progress of 0 still passes this check, so the decrement can ask for
                        // -1; the value the seek bar keeps then depends on VerticalSeekBar.
                        if (volumeNo.progress in 0..100) {
                            volumeNo.progress = volumeNo.progress - 1
                        }
                    }
                    transmit(
                        pairNew.substringAfter(','),
                        pairNew.substringBefore(',').toInt()
                    )
                } else {
                    timer.cancel()
                    timer.purge()
                }
            }
        }, 0, 1000)
    }

    /**
     * Multiplies each comma-separated count by the period of one carrier cycle in whole
     * microseconds. For example, with frequency 38000 the period is 1000000 / 38000 = 26, so a
     * field "21" becomes 546. The returned array has one slot for every field, including empty
     * ones.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division, so the remainder is dropped. A frequency of 0 throws
        // ArithmeticException, which transmit's catch block handles.
        val pulse = 1000000 / frequency

        val pulses: Array<String> =
            transmission.split(",").toTypedArray()
        var arr = IntArray(pulses.size)
        for (i in pulses.indices) {
            // Empty fields, such as those from a trailing or doubled comma, keep the default 0 in
            // their slot.
            if (pulses[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${pulses[i]} ")
                // toInt throws on any field that is not a decimal integer; the exception travels
                // up to transmit's catch block.
                arr[i] = (pulses[i].toInt() * pulse)
            }
        }
        return arr
    }

    /**
     * Wires the ten digit buttons. Each one sends its own ch code once per click through the same
     * convert-and-transmit steps.
     */
    fun listenersChannel() {

        //onclick listener for 1 , 2 ,3 ,4 ,5 ,6 ,7 ,8 ,9 ,0 buttons

        //onclick listener for 1 AppCompatButton
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for 2 AppCompatButton
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for 3 AppCompatButton
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for 4 AppCompatButton
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for 5 AppCompatButton
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for 6 AppCompatButton
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for 7 AppCompatButton
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for 8 AppCompatButton
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for 9 AppCompatButton
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }

        //onclick listener for 0 AppCompatButton
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {

            val pairNew = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(pairNew.substringAfter(','), pairNew.substringBefore(',').toInt())

        }


    }

    /**
     * Vibrates for 100 ms when the stored setting says so, then sends the pulse pattern through
     * either the HTC compat manager or the platform ConsumerIrManager. Both the pulse conversion
     * and the send run inside one try, so a failure there is logged and does not stop the button
     * handler.
     */
    fun transmit(code: String, frequency: Int) {
        // appDB?. together with !! throws when appDB is null or getIs_Vibrating returns null; this
        // line is outside both try blocks.
        if (appDB?.getIs_Vibrating()!!) {
            try {
                // Only NullPointerException is caught here, so any other exception from the
                // vibrator still propagates.
                val vibe = getSystemService(VIBRATOR_SERVICE) as Vibrator
                vibe.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        try {
            // Case-insensitive comparison of the device manufacturer chooses the HTC path.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                // A new compat manager is created and started on every send.
                val control: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(this)
                control?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val control = getConsumerIRService(this)
                control?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    /**
     * Uses a non-null cast, so a null system service throws here instead of returning null;
     * transmit's catch block handles that case.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a compat manager for the given context and starts it before returning. If
     * createInstance returns null, null is returned and the caller's safe call skips the send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIR = ConsumerIrManagerCompat.createInstance(context)
        consumerIR?.start()
        return consumerIR
    }


}
