/*
 * Turns this screen into an infrared remote: onCreate and listenersChannel bind each button to a
 * stored code string. On a press, that string goes through MyConsumerIrManagerBase.hex2dec, is
 * split into a carrier frequency and a pulse list, and is handed to transmitIR. transmitIR may
 * vibrate first, then converts pulse counts to microseconds with getTransmission and sends them
 * through an HTC-specific manager or the platform ConsumerIrManager, chosen by Build.MANUFACTURER.
 * The two volume buttons share fingerDown and volumeTimer so a held button repeats its code once
 * per second. Alongside this the activity loads a native ad into a shimmer placeholder and an
 * interstitial that onBackPressed offers before finishing.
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
import java.util.Timer
import java.util.TimerTask

/**
 * onCreate must run before any listener fires. It sets appDB, which transmitIR dereferences with
 * !!, and it inflates the shimmer views that loadFBNativeAd and inflateFBAd use with !!.
 */
class VizioTv : AppCompatActivity() {
    /**
     * Holds the inflated native ad view. Only inflateFBAd sets it, and it then registers this view
     * with the ad for clicks.
     */
    private var adView_FB: RelativeLayout? = null
    private var ad_layout: CardView? = null
    var appDB: app_dbShared? = null
    /**
     * Frame that holds the shimmer placeholder while the native ad loads; it is cleared when the
     * ad loads or fails. Every use checks it for null, so a layout without fl_adplaceholderStart
     * just skips the placeholder.
     */
    private var container: FrameLayout? = null
    /**
     * Shared by both volume buttons. It is set true on ACTION_DOWN and false on ACTION_UP or
     * ACTION_CANCEL, and the Timer thread reads it to decide whether to send another repeat.
     */
    var fingerDown: Boolean = false
    /**
     * The repeating volume timer for the current hold. Starting a new hold on either volume button
     * cancels the one stored here before replacing it, so holds do not stack timers.
     */
    private var volumeTimer: Timer? = null
    /**
     * True from the interstitial's onAdLoaded until the next onInterstitialDisplayed,
     * onInterstitialDismissed or onError. onBackPressed reads it to decide whether to try showing
     * the ad.
     */
    private var isAdLoaded = false
    /**
     * Local mute flag, flipped on each mute press. Both states send the same mute code, so the
     * flag only decides which drawable the button shows.
     */
    var isMutedd: Boolean = false

    /**
     * The wait dialog currently shown, or null. removeWorkingDialog dismisses whatever this refers
     * to when it runs.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Created and loading from onCreate; onBackPressed shows it and onDestroy destroys it.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * The native ad this screen requested. onAdLoaded compares incoming ads against it by
     * identity.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Placeholder layout inflated in onCreate with no parent; it holds the ShimmerFrameLayout and
     * is attached to container only while loading.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var paid: Boolean? = null
    /**
     * Code strings are kept in the form hex2dec accepts. Each handler converts its string at press
     * time, and the result is not cached.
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
    var green: String =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0095,0011,0095,0011,0420"
    var blue: String =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0095,0011,0042,0011,0095,0011,0042,0011,0095,0011,04C5"
    var yellow: String =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011"
    /**
     * Starts true, so the first press takes the else branch, sets it false and shows the power_on
     * drawable. Both branches send the same powerOn code.
     */
    var isPower: Boolean = true

    /**
     * If an interstitial is ready, shows the wait dialog for 800 ms and then tries to show the ad.
     * When show() succeeds, the activity finishes later from onInterstitialDismissed rather than
     * here. Without a loaded ad it finishes at once.
     */
    public override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                this.removeWorkingDialog()
                // Comparing with true covers both a false result from show() and a null from the
                // safe call when no ad object exists; either way the screen closes immediately.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call and stores it in loading_dialog. The user
     * cannot close it with back or an outside tap, so each caller posts a delayed
     * removeWorkingDialog to take it down.
     */
    private fun showWorkingDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Does nothing when no dialog is stored. Clearing the field means a later call, such as the
     * one in onDestroy or a second delayed callback, finds nothing left to dismiss.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial and starts loading it right away; nothing is shown here. The
     * listener only updates isAdLoaded or finishes the activity, and onBackPressed decides when to
     * show the ad.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_39))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            // Clearing the flag as soon as the ad appears means a later back press does not try to
            // show the same ad again.
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // This is where the screen closes after the ad, because onBackPressed does not finish
            // when show() returns true.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            // A failed load leaves isAdLoaded false, so a back press finishes with no ad and no
            // wait dialog.
            override fun onError(ad: Ad, adError: AdError) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            // Enables the ad path in onBackPressed; until this fires, a back press simply
            // finishes.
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

        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb?.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    /**
     * Shows the shimmer placeholder inside container, then requests a native ad. The listener
     * either swaps the placeholder for the real ad through inflateFBAd or hides the ad section on
     * error. It depends on native_shimmer and native_shimmerFrameLayout, which onCreate sets
     * before calling this.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            // native_shimmer has no parent until this line, so adding it here is what puts the
            // loading animation on screen.
            container!!.addView(native_shimmer)
        }

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_39))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            // On failure the shimmer stops, the rl_native_ad section is hidden and the placeholder
            // is removed from container. container's visibility is then flipped from its current
            // value: VISIBLE becomes INVISIBLE, anything else becomes VISIBLE.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) {
                    if (container!!.getVisibility() == View.VISIBLE) {
                        container!!.setVisibility(View.INVISIBLE)
                    } else {
                        container!!.setVisibility(View.VISIBLE)
                    }
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores the callback unless ad is the very instance held in nativeAd_FB, or if
                // that field has been cleared.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                if (container != null) {
                    // Removes the shimmer placeholder before the real ad is drawn into
                    // native_ad_container.
                    container!!.removeAllViews()
                }
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }

        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Fills the native_ad_fb_remote layout from the ad's metadata and hands it to the ad SDK. The
     * ad view goes into native_ad_container and an AdOptionsView into ad_choices_container, then
     * registerViewForInteraction wires the media, icon and clickable views.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        // Shows the rl_native_ad section, the same view that onError hides.
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Unregister last ad
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById<NativeAdLayout>(R.id.native_ad_container)

        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        val adView: View = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        )
        // The cast requires the layout's root to be a RelativeLayout; any other root throws
        // ClassCastException here.
        adView_FB = adView as RelativeLayout

        // Inflated with attachToRoot false above and added here explicitly, so the layout params
        // come from nativeAdLayout_FB without attaching twice.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first leaves exactly one AdOptionsView, at index 0.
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
        nativeAdCallToAction.setVisibility(if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE)
        nativeAdCallToAction.setText(nativeAd.adCallToAction)
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Clickable areas of the ad.
        val clickableViews: MutableList<View?> = ArrayList<View?>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Called after the unregisterView above, so the ad is bound only to this new view. The
        // MediaView arguments are filled by the SDK, which is why no image or icon is set by hand
        // above.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

    /**
     * Dismisses any wait dialog before the window goes away, then releases both ad objects before
     * the superclass teardown.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * The order here matters: the placeholder is inflated before loadFBNativeAd uses it, and appDB
     * is set before any listener that calls transmitIR is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        val inflater = this.layoutInflater
        // Inflated with a null parent, so it stays detached until loadFBNativeAd adds it to
        // container.
        val view = inflater.inflate(R.layout.ad_placeholder_layout_new, null)

        native_shimmer = view as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)


        appDB = app_dbShared(this@VizioTv)
        paid = appDB?.getproductBought()
        // Shows the wait dialog for 3000 ms while the ads start loading. The delayed call
        // dismisses whatever dialog loading_dialog holds at that moment, which may be one opened
        // later by onBackPressed.
        showWorkingDialog()
        Handler().postDelayed({
            this.removeWorkingDialog()
        }, 3000)
        // Both ad loads start here and run while the button wiring below completes.
        initInterstitial_fb()
        loadFBNativeAd()



        // The home icon takes the same path as the system back button, including the interstitial
        // check.
        findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!isPower) {

                    // For example, if hex2dec returned "40000,4,6,9": substringBeforeLast drops
                    // the last field, leaving "40000,4,6". substringAfter then gives the pulse
                    // list "4,6", and substringBefore gives 40000, passed as the frequency. Every
                    // other button handler splits its code the same way.
                    val dec_code =
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                    transmitIR(
                        dec_code.substringAfter(","),
                        dec_code.substringBefore(",").toInt()
                    )
                    // Only the flag and the drawable differ between the two branches; the TV
                    // receives the same code either way.
                    isPower = true
                    findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(this@VizioTv, R.drawable.power_off)

                }
                else {
                    isPower = false
                    val dec_code =
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                    transmitIR(
                        dec_code.substringAfter(","),
                        dec_code.substringBefore(",").toInt()
                    )
                    findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(this@VizioTv, R.drawable.power_on)

                }
            }
        })
        // Switches between the dialpad and menus panels; if neither is visible, a tap changes
        // nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.dialpad).visibility = View.GONE
                    findViewById<View>(R.id.menus).visibility = View.VISIBLE
                }      else {
                if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.menus).visibility = View.GONE
                    findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
            }
        })

        // Channel, menu and colour keys each send their code once per tap, with no repeat.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })


        // The bar runs 0 to 100 and starts at 6. Only this screen moves it, one step per repeat of
        // the volume timers; it is not read back from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            // Returning false for every action lets the button's own touch handling run as well,
            // so the pressed state still shows.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // Starts the repeat timer, whose first run sends the code immediately.
                        vloumeUp()
                        return false
                    }

                    // Cancelling here stops future repeats. A run that has already passed its
                    // fingerDown check can still finish sending.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()

                        return false
                    }
                }

                return false // if you DON'T want to handle the touch event
            }

            // Repeats the volume-up code every second while the finger is down
            private fun vloumeUp() {
                // The code is split once per hold, and every repeat of this hold reuses dec_code.
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(",")

                val timer = Timer()
                // Cancels any earlier timer, including one started by the volume-down button,
                // before storing the new one, so only the latest hold keeps repeating.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 and period 1000 ms: holding for 3.5 s sends at 0, 1, 2 and 3 s, four
                // codes in all, and moves the bar from 6 to 10.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        if (fingerDown) {
                            // run() executes on the Timer's own thread, so the seek bar is changed
                            // only through runOnUiThread. transmitIR below still runs on the Timer
                            // thread, vibration included.
                            runOnUiThread {
                                // The step is applied only while the current progress lies in
                                // 0..100.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                }
                            }
                            transmitIR(
                                dec_code.substringAfter(","),
                                dec_code.substringBefore(",").toInt()
                            )
                        }
                        else {
                            // Release cancels the timer. If a run still sees fingerDown false, it
                            // stops itself without sending anything.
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
                        return false
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()

                        return false
                    }
                }

                return false // if you DON'T want to handle the touch event
            }

            // Repeats the volume-down code every second while the finger is down
            private fun vloumeDown() {
                // Mirrors the volume-up timer but sends volumeDown and steps the bar by -1. It
                // shares fingerDown and volumeTimer with volume up, so starting either hold
                // cancels the other's timer.
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(",")

                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                }
                            }
                            transmitIR(
                                dec_code.substringAfter(","),
                                dec_code.substringBefore(",").toInt()
                            )
                        }
                        else {
                            timer.cancel()
                            timer.purge()
                        }


                    }
                }, 0, 1000)
            }

        })



        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })
        findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })
        findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })
        findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })
        findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })
        // isMutedd starts false, so the first press sets it true and shows sound_off. Both
        // branches send the same mute code.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (!isMutedd) {
                    val dec_code =
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                    transmitIR(
                        dec_code.substringAfter(","),
                        dec_code.substringBefore(",").toInt()
                    )
                    isMutedd = true
                    findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(
                        R.drawable.sound_off
                    )
                }
                else {
                    isMutedd = false
                    val dec_code =
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                    transmitIR(
                        dec_code.substringAfter(","),
                        dec_code.substringBefore(",").toInt()
                    )
                    findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(
                        R.drawable.sound_on
                    )
                }
            }
        })
        findViewById<ImageView>(R.id.button_av).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })
        findViewById<ImageView>(R.id.index_item).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })
        findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })

        // Digit keys are wired separately in listenersChannel, after all the buttons above.
        listenersChannel()
    }

    // Converts pulse counts into microsecond durations for the given carrier frequency
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at 40000 Hz one carrier cycle is 1000000 / 40000 = 25 µs, so a count
        // of 4 becomes 100 µs. A frequency above 1000000 gives 0, so every duration becomes 0. A
        // frequency of 0 throws ArithmeticException, which the catch in transmitIR absorbs.
        val center_freq = 1000000 / frequency
        val simpleArray = transmission.split(",").toTypedArray()
        val countArray = IntArray(simpleArray.size)
        for (i in simpleArray.indices) {
            // Empty fields, such as one left by a trailing comma, stay 0 instead of being dropped,
            // so the array always has one entry per field. A field that is not a plain integer
            // makes toInt throw NumberFormatException, which transmitIR catches, so nothing is
            // sent.
            if (simpleArray[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + simpleArray[i] + " ")
                countArray[i] = simpleArray[i].toInt() * center_freq
            }
        }
        return countArray
    }


    /**
     * Binds btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0, using the same split-and-send path as
     * the buttons in onCreate. It must run after setContentView, because it looks the buttons up
     * by id.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })

        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })

        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dec_code =
                    MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(",")
                transmitIR(
                    dec_code.substringAfter(","),
                    dec_code.substringBefore(",").toInt()
                )
            }
        })
    }

    /**
     * Sends one pattern: an optional 100 ms vibration, then pulse conversion and transmission. Any
     * exception from conversion or sending is logged and swallowed, so the caller never sees an
     * error. Taps call it on the UI thread and the volume repeats call it on the Timer thread.
     */
    fun transmitIR(code: String, frequency: Int) {
        // If appDB were null, the safe call would give null and !! would throw outside any try.
        // onCreate sets appDB before attaching any listener, which prevents that.
        val haptic = appDB?.getIs_Vibrating()!!
        if (haptic) {
            try {
                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator?
                if (vibrator == null) {
                    throw NullPointerException("null cannot be cast to non-null type android.os.Vibrator")
                }
                vibrator.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // HTC devices, matched by manufacturer name ignoring case, go through
            // ConsumerIrManagerCompat; every other device uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every press; none is kept
                // between calls.
                val mIr = getConsumerIrManagerCompat(this)
                // When the compat instance is null, the safe call skips sending and nothing is
                // logged.
                mIr?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // On a device with no IR service, getSystemService gives null and the non-null
                // cast in getConsumerIRService throws. The catch below then logs the exception.
                val mIr2 = getConsumerIRService(this)
                mIr2.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + ex)
        }
    }

    /**
     * Looks the platform IR service up on each call; the result is not cached.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns whatever createInstance gives, after calling start on it. A null result skips start
     * and is returned as null, which the HTC branch in transmitIR treats as nothing to send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        mIrManagerCompat?.start()
        return mIrManagerCompat
    }

}
