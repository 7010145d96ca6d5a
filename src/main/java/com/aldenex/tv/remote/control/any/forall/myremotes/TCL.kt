/*
 * Turns button presses into infrared sends. Each click or touch handler reads one of the hex code
 * strings held in the fields and converts it with hex2dec. It then splits off a frequency and a
 * pulse list and passes both to transmit, which can vibrate and then sends through either an HTC
 * compat manager or the platform ConsumerIrManager. The two volume buttons share fingerDown and
 * volumeTimer, so holding one repeats its code once a second until release. Alongside this,
 * onCreate loads a com.facebook.ads native ad and an interstitial, and isAdLoaded, set by the
 * interstitial's listener, decides whether onBackPressed waits for the ad before the screen
 * closes.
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
import android.view.ViewGroup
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
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * All state lives in this activity: the code strings, the power and mute toggles, the shared
 * volume-press state and the ad views. Every listener and most fields are set in onCreate, so
 * nothing here can be used before it has run.
 */
class TCL : AppCompatActivity() {

    /**
     * Each code is kept as hex text and converted only when its button fires. The handler takes
     * the first field of the hex2dec result as the frequency, drops the last field and sends the
     * fields in between. Because these are var, reassigning one changes what its button sends from
     * then on.
     */
    var powerOn: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0156"
    var volumeUp: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0152"
    var volumeDown: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,0152"
    var channelUp: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0159"
    var channelDown: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0154"
    var menu: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0152"
    var menuOk: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0152"
    var menuRight: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0154"
    var menuLeft: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,0152"
    var menuUp: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0152"
    var menuDown: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0154"

    var mute: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0152"
    var buttonAV: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0156"
    var index: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0154"
    var channelList: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0157"

    var ch1: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0153"
    var ch2: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0154"
    var ch3: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0154"
    var ch4: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0154"
    var ch5: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0158"
    var ch6: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,0154"
    var ch7: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0152"
    var ch8: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0154"
    var ch9: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0158"
    var ch0: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,0157"

    var red: String =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0157"
    /**
     * Green, blue and yellow have fewer fields than the other codes. Every handler still parses
     * them the same way, so they too lose their final field and use their first field as the
     * frequency.
     */
    var green: String =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0095,0011,0095,0011,0420"
    var blue: String =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0095,0011,0042,0011,0095,0011,0042,0011,0095,0011,04C5"
    var yellow: String =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011"

    /**
     * This flag is shared by both volume buttons. Release also cancels the running timer.
     */
    var fingerDown = false
    /**
     * Holds the timer of the latest volume press, from either button. Each new press cancels the
     * timer stored here before replacing it, and ACTION_UP or ACTION_CANCEL also cancel through
     * this field.
     */
    private var volumeTimer: Timer? = null
    /**
     * Only chooses which icon the power button shows next. It starts true, so the first press
     * shows power_on, and both states send the same powerOn code.
     */
    var isPower = true
    /**
     * Created in onCreate. transmit reads the vibration setting from it on every send.
     */
    var appDB: app_dbShared? = null
    /**
     * Like isPower, this affects only the icon. It starts false, so the first press shows
     * sound_off, and every press sends the same mute code.
     */
    var isMutedd = false


    private var paid: Boolean? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var ad_layout: CardView? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    private var container: FrameLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Holds the dialog currently shown by showWorkingDialog. removeWorkingDialog dismisses it and
     * clears the field, so a second removal call does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Set true only by the interstitial's onAdLoaded, and cleared when the ad is displayed,
     * dismissed or fails. onBackPressed reads it to decide whether to wait for the ad.
     */
    private var isAdLoaded = false

    /**
     * With an interstitial ready, leaving waits for the ad. finish() then runs from
     * onInterstitialDismissed.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // The dialog is dismissed inside the delayed block, before show() is called, so it
            // closes after 800 ms whether or not the ad then appears.
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // When show() does not return true, the activity finishes here directly,
                    // because in the other case closing relies on onInterstitialDismissed.
                    if (mInterstitialAd_fb?.show() != true) finish()
                }
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a new dialog on each call and stores it in loading_dialog. setCancelable(false) means
     * neither back nor an outside tap closes it, so only removeWorkingDialog can.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Starts a single interstitial load. Its listener is the only place that sets isAdLoaded, and
     * onInterstitialDismissed is where the back-press flow ends with finish().
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_39))
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared as soon as the ad appears, so a later back press does not try to show it
                // again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                // Interstitial dismissed callback
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After an error the flag stays false, so any later back press finishes at once.
                isAdLoaded = false
                // Ad error callback
                Log.d("Main Interstitial_fb", "onError")
            }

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

        // The listener is attached through the load config. Its callbacks arrive later, so
        // isAdLoaded stays false until onAdLoaded runs.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
        )
    }

    /**
     * Shows the shimmer placeholder in container while a native ad loads. onAdLoaded replaces the
     * placeholder with the real ad through inflateFBAd, and onError hides the ad area.
     * native_shimmer, native_shimmerFrameLayout and container must already be set, as onCreate
     * does before calling this.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        // container is nullable, so if it was not found the placeholder is simply not added, while
        // the shimmer still starts.
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_39))

        // Create a listener to receive native ad events
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val nativeAdContainer = findViewById<RelativeLayout>(R.id.rl_native_ad)
                nativeAdContainer.visibility = View.GONE
                container?.removeAllViews()
                // Flips container's visibility: VISIBLE becomes INVISIBLE, and any other state,
                // GONE included, becomes VISIBLE even though the container was just emptied.
                container?.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad other than the current nativeAd_FB, compared by
                // identity, so a stale ad is never inflated.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }

            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }
        }

        // Request an ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Stops the shimmer, inflates a fresh ad view into native_ad_container and adds the ad choices
     * view. It then binds the ad's texts and registers the view, so the SDK fills the media and
     * icon views and handles taps.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val nativeAdContainer = findViewById<RelativeLayout>(R.id.rl_native_ad)
        // Makes the outer ad area visible again, undoing the GONE that onError can set.
        nativeAdContainer.visibility = View.VISIBLE

        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // Inflating with attachToRoot false and then calling addView applies the parent's layout
        // params while adding the view exactly once.
        val inflater =
            LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB =
            inflater.inflate(
                R.layout.native_ad_fb_remote,
                nativeAdLayout_FB as ViewGroup?,
                false
            ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(
                this,
                nativeAd,
                nativeAdLayout_FB
            )
        // Clearing first keeps a single options view in the container if this method runs again.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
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


        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and the call-to-action in clickableViews are registered for clicks. The
        // media and icon views are passed so the SDK can fill them.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

    /**
     * Dismisses any wait dialog while the activity's window still exists, then destroys both ad
     * objects before the superclass teardown.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here: the ad views are looked up before loadFBNativeAd uses them, and appDB is
     * created before any listener that can reach transmit is bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // The placeholder is inflated without a parent; loadFBNativeAd adds it to container later.
        val view: View =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null)
        native_shimmer = view as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout =
            findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container =
            findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // This wait dialog is time-based: it closes after 3000 ms no matter what state the ads are
        // in.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }


        findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            if (isPower) {
                isPower = false
                val decoded = hex2dec(powerOn)
                // substringBeforeLast drops the final field. substringBefore then gives the first
                // field, parsed as the frequency, and substringAfter gives the rest as the
                // pattern. With decoded text "38000,10,20,30", a is "38000,10,20", so 38000 Hz and
                // "10,20" are sent and the 30 is left out.
                var a = decoded.substringBeforeLast(',')
                transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
                findViewById<AppCompatButton>(R.id.power).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.power_on
                    )
                )
            } else {
                isPower = true
                val decoded = hex2dec(powerOn)
                var a = decoded.substringBeforeLast(',')
                transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
                findViewById<AppCompatButton>(R.id.power).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.power_off
                    )
                )


            }


        }


        // Swaps dialpad and menus. If neither view is visible, the click does nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else
                if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.menus).visibility = View.GONE
                    findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }


        }

        // Like every plain button here, each click runs hex2dec again; no decoded result is
        // cached.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val decoded = hex2dec(channelUp)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val decoded = hex2dec(channelDown)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        // The bar only reflects presses on this screen. It starts at 6 of 100, each timer tick
        // moves it by one, and it is never read back from the device.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)

        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6);

        // ACTION_DOWN starts a repeating timer. ACTION_UP clears fingerDown and cancels it.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // A null event matches no branch and is ignored. Returning false leaves the event
                // unconsumed, so the button's own touch handling still runs.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // fingerDown is set before the timer starts because the first tick runs at
                        // once, with delay 0, and reads it.
                        vloumeUp()
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling stops further ticks, but a tick that is already running still
                        // finishes.
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats the volume-up code every second while the finger stays down
            private fun vloumeUp() {

                val decoded = hex2dec(volumeUp)
                var a = decoded.substringBeforeLast(',')
                // Each press creates a new Timer with its own thread. The timer held in
                // volumeTimer is cancelled first, so an earlier press stops repeating.
                var timer: Timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 and period 1000 ms: the code is sent at once and then once a second.
                // Fixed-rate scheduling may run late ticks back to back to catch up.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The bar changes before the fingerDown check; release cancels the timer,
                        // so it moves once per code sent.
                        runOnUiThread {
                            // The check and the increment run on the UI thread because the seek
                            // bar may only be changed there. The transmit further down runs on the
                            // timer's own thread.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).progress <= 100
                            ) {
                                // Example: from the starting 6, a press held for 2.5 s gets ticks
                                // at 0, 1000 and 2000 ms, so three codes are sent and the bar
                                // reaches 9. The release then cancels the timer before the 3000 ms
                                // tick.
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        // When fingerDown is false this timer cancels itself. Release and the next
                        // press also cancel it.
                        if (fingerDown) {
                            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())

                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

        })

        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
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
                return false
            }


            // Repeats the volume-down code every second while the finger stays down
            private fun vloumeDown() {
                // Same set-up as vloumeUp: the earlier timer is cancelled and replaced, and
                // nothing is sent until the first tick, which runs immediately.
                var timer: Timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                val decoded = hex2dec(volumeDown)
                var a = decoded.substringBeforeLast(',')

                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // Unlike volume up, the bar only moves while the finger is down.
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
                            // Runs on the timer thread, just like the volume-up send, so
                            // transmit's vibration and IR call happen off the UI thread here.
                            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())


                        } else {
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)


            }

        })

        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val decoded = hex2dec(menu)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val decoded = hex2dec(menuLeft)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val decoded = hex2dec(menuRight)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val decoded = hex2dec(menuUp)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val decoded = hex2dec(menuDown)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val decoded = hex2dec(menuOk)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (isMutedd) {
                isMutedd = false

                val decoded = hex2dec(mute)
                var a = decoded.substringBeforeLast(',')
                transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
                // The drawable only reflects isMutedd after the toggle; the code sent is the same
                // in both branches.
                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(
                    resources.getDrawable(
                        R.drawable.sound_on
                    )
                )
            } else {
                isMutedd = true

                val decoded = hex2dec(mute)
                var a = decoded.substringBeforeLast(',')
                transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(
                    resources.getDrawable(
                        R.drawable.sound_off
                    )
                )
            }


        }
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val decoded = hex2dec(buttonAV)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val decoded = hex2dec(index)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val decoded = hex2dec(channelList)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        // The colour buttons use the same decode and split as the others, including their
        // differently shaped codes.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val decoded = hex2dec(green)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val decoded = hex2dec(red)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val decoded = hex2dec(yellow)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val decoded = hex2dec(blue)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }




        // The digit buttons are bound in listenersChannel, so they respond only once this call has
        // run.
        listenersChannel()
    }

    /**
     * Turns the comma list into the pattern array that ConsumerIrManager.transmit takes in
     * microseconds, multiplying each count by 1000000 / frequency. The result has one entry per
     * field, in input order.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division drops the fraction: 1000000 / 38000 is 26, so a count of 10 becomes
        // 260. A frequency of 0 throws ArithmeticException, which transmit catches.
        var pulseConversion = 1000000 / frequency
        val codeArray: Array<String> =
            transmission.split(",").toTypedArray()    //Converts the string value into a array of strings using the delimiter ","
        val codeArrayInt =
            IntArray(codeArray.size)                    //initializing a new array with the same size as codeArray
        for (i in codeArray.indices) {
            // Empty fields, such as from a doubled or trailing comma, are skipped and stay 0, so
            // indexes still line up with the input. A non-numeric field throws
            // NumberFormatException.
            if (codeArray[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${codeArray[i]} ")
                codeArrayInt[i] =
                    codeArray[i].toInt() * pulseConversion            //Converts the transmission frequency to a IR pulse
            }
        }

        return codeArrayInt
    }

    /**
     * Binds digits 0 to 9 to ch0 through ch9, using the same decode and split as the other
     * buttons. It looks views up by id, so it must run after setContentView.
     */
    fun listenersChannel() {

        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val decoded = hex2dec(ch1)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val decoded = hex2dec(ch2)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val decoded = hex2dec(ch3)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val decoded = hex2dec(ch4)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val decoded = hex2dec(ch5)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val decoded = hex2dec(ch6)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val decoded = hex2dec(ch7)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val decoded = hex2dec(ch8)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val decoded = hex2dec(ch9)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val decoded = hex2dec(ch0)
            var a = decoded.substringBeforeLast(',')
            transmit(a.substringAfter(','), (a.substringBefore(',')).toInt())
        }


    }


    /**
     * Called from click handlers on the UI thread and from the volume timers on their own threads.
     * It first vibrates for 100 ms when the stored setting is on, then picks the IR manager by
     * Build.MANUFACTURER.
     */
    fun transmit(code: String, frequency: Int) {
        var isVibrating = appDB?.getIs_Vibrating()
        if (isVibrating!!) {
            try {
                // A NullPointerException from the vibrator is swallowed, so the send below still
                // happens.
                val mVibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                mVibrator.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        try {
            // HTC devices go through ConsumerIrManagerCompat, created fresh on every send, and all
            // others use the platform service. Because of ?., a null manager means no send and no
            // error.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val mCIR = getConsumerIrManagerCompat(this)
                mCIR?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val mCIR = getConsumerIRService(this)
                mCIR?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // A device without this service returns null, which makes the non-null cast throw;
        // transmit catches and logs that.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * When createInstance returns null, start() is skipped and null is returned. Otherwise each
     * call returns a newly started instance, so transmit starts one on every HTC send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val instance: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        instance?.start()
        return instance
    }
}
