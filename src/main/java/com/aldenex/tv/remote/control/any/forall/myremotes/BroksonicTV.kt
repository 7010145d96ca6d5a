/*
 * Runs a TV remote screen: each button click or touch turns one of the stored code strings into a
 * frequency and a pulse pattern, then sends it through the device's infrared emitter, with a short
 * vibration when the stored setting asks for it. onCreate wires every control, and all buttons
 * share one send path. That path is hex2dec, then trimming and splitting its result, then
 * transmit, which converts counts to durations in getTransmission and picks an HTC compat manager
 * or the system ConsumerIrManager. The volume buttons repeat the send on a Timer while held,
 * coordinated through fingerDown and volumeTimer. Alongside this, a native ad fills a placeholder,
 * and an interstitial ad, once loaded, is shown on back press and finishes the activity when
 * dismissed.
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
import com.facebook.ads.NativeAdLayout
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
 * Keeps all remote and ad state in instance fields; the listeners set up in onCreate and
 * listenersChannel read and change them on the UI thread, except the volume timer tasks, which run
 * on their own Timer threads.
 */
class BroksonicTV : AppCompatActivity() {
    /**
     * Tracks which mute drawable is showing; the mute button sends the same code either way and
     * only flips this flag.
     */
    var mutedd = false
    /**
     * Every code string below takes the same send path: hex2dec converts it, the last comma field
     * is dropped, the first remaining field is parsed as the frequency, and everything after the
     * first comma is handed to transmit as the pattern.
     */
    var powerOn =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var mute =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var buttonAV =
        "0000,006c,0022,0002,0153,00aa,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,05ca,0153,0055,0015,0e3a"
    var ch1 =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var ch2 =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var ch3 =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var ch4 =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var ch5 =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var ch6 =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var ch7 =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var ch8 =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var ch9 =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var ch0 =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var index =
        "0000,006c,0022,0002,0153,00aa,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,05ca,0153,0055,0015,0e3a"
    var channelList =
        "0000,006c,0022,0002,0153,00aa,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,05ca,0153,0055,0015,0e3a"
    var volumeUp =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var volumeDown =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var channelUp =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var channelDown =
        "0000,0088,000B,0009,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,000F,000F,001F,001E,001F,001E,001F,000F,000F,000F,000F,000F,019C"

    var menu =
        "0000,006c,0022,0002,0153,00aa,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,05ca,0153,0055,0015,0e3a"
    var menuOk =
        "0000,0088,000B,000B,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,019C"
    var menuRight =
        "0000,006c,0022,0002,0153,00aa,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ca,0153,0055,0015,0e3a"
    var menuLeft =
        "0000,006c,0022,0002,0153,00aa,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ca,0153,0055,0015,0e3a"
    var menuUp =
        "0000,006c,0022,0002,0153,00aa,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ca,0153,0055,0015,0e3a"
    var menuDown =
        "0000,006c,0022,0002,0153,00aa,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ca,0153,0055,0015,0e3a"

    var red =
        "0000,006c,0022,0002,0153,00aa,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ca,0153,0055,0015,0e3a"
    var green =
        "0000,006c,0022,0002,0153,00aa,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ca,0153,0055,0015,0e3a"
    var blue =
        "0000,006c,0022,0002,0153,00aa,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ca,0153,0055,0015,0e3a"
    var yellow =
        "0000,006c,0022,0002,0153,00aa,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ca,0153,0055,0015,0e3a"

    /**
     * View inflated from native_ad_fb_remote by inflateFBAd and added to nativeAdLayout_FB.
     */
    private var adView_FB: RelativeLayout? = null
    /**
     * Set true only in the interstitial's onAdLoaded and back to false when the ad is displayed,
     * dismissed or fails; onBackPressed reads it to choose between showing the ad and finishing at
     * once.
     */
    private var isAdLoaded: Boolean = false
    /**
     * The native ad currently loading or shown; its listener ignores callbacks from any other ad
     * object, and onDestroy destroys it.
     */
    private var nativeAd_FB: com.facebook.ads.NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * Created once in initInterstitial_fb; onBackPressed shows it and onDestroy destroys it.
     */
    private var mInterstitialAd_fb: com.facebook.ads.InterstitialAd? = null

    /**
     * Shimmer view inside native_shimmer; loadFBNativeAd starts it, and both the error path and
     * inflateFBAd stop it. It is read with !!, so onCreate must assign it before loadFBNativeAd
     * runs.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * Starts true, so the first power press takes the else branch: the flag becomes false and the
     * power_on drawable is shown.
     */
    var isPower: Boolean = true
    /**
     * Placeholder layout inflated in onCreate without a parent, so that loadFBNativeAd can add it
     * to container.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Frame that holds the placeholder; it is cleared when the native ad loads or fails.
     */
    private var container: FrameLayout? = null
    /**
     * Read from appDB in onCreate.
     */
    private var paid: Boolean? = null
    /**
     * Created in onCreate; transmit reads the vibration setting from it and unwraps that with !!,
     * so transmit depends on onCreate having run.
     */
    var appDB: app_dbShared? = null
    private var ad_layout: CardView? = null
    /**
     * This flag is shared by the volume up and volume down listeners. Release also cancels the
     * running timer.
     */
    var fingerDown: Boolean = false
    /**
     * The latest repeating sender from either volume button; a new press cancels it before
     * replacing it, and a release cancels it.
     */
    private var volumeTimer: Timer? = null
    /**
     * The wait dialog. Only the latest one is tracked, because each showWorkingDialog call
     * replaces this reference.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * With an interstitial ready, the wait dialog covers
     * the 800 ms delay, the ad is shown, and finish happens in onInterstitialDismissed. Otherwise
     * it finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded){
            showWorkingDialog()
            // Handler() binds to the calling thread's looper, here the main thread, so the delayed
            // block runs on the UI thread.
            Handler().postDelayed(Runnable {
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // If show() returns false, the activity ends here; when it returns true,
                    // finish waits for onInterstitialDismissed.
                    if (mInterstitialAd_fb?.show() != true) finish();
                }
            }, 800)
        }
       else{
           finish()
        }

    }

    /**
     * Builds a non-cancelable dialog so the user can't close it while a delay runs; onCreate also
     * shows it for the first 3000 ms.
     */
    private fun showWorkingDialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("Please Wait")
        alertDialog.setMessage("Ad is loading...")
        loading_dialog = alertDialog.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }
    /**
     * Does nothing when no dialog is stored; clearing the field keeps a later call from dismissing
     * the same dialog a second time.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }
    /**
     * Creates the interstitial and starts loading it at once. The listener only records state in
     * isAdLoaded, except on dismissal, which finishes the activity after a back press.
     */
    private fun initInterstitial_fb() {
        // The placement id comes from a string resource; loading starts further down, once the
        // listener is attached.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_30))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false

            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false

                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // The ad shown from onBackPressed ends here, so leaving the screen completes only
                // after the ad closes.
                finish()

            }

            override fun onError(ad: Ad, adError: AdError) {
                // A failed load leaves isAdLoaded false, so a back press then finishes without
                // waiting.
                isAdLoaded = false

                Log.d("Main Interstitial_fb", "onError")

            }

            override fun onAdLoaded(ad: Ad) {
                // From here on, a back press goes through the wait dialog and the interstitial
                // instead of finishing directly.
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
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    /**
     * Shows the shimmer placeholder in container, then requests a native ad; its listener either
     * swaps the placeholder for the real ad or hides the ad area.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        // Adding a view that already has a parent throws, and this holds on the first call because
        // onCreate inflated native_shimmer with a null root.
        container?.addView(native_shimmer)
        // Each call builds a new NativeAd and replaces nativeAd_FB, so the identity check in
        // onAdLoaded skips results from an older request.
        nativeAd_FB = com.facebook.ads.NativeAd(this, getString(R.string.native_fb_30))
        val nativeAdListener: com.facebook.ads.NativeAdListener =
            object : com.facebook.ads.NativeAdListener {
                override fun onMediaDownloaded(ad: Ad) {}
                override fun onError(ad: Ad, adError: AdError) {
                    native_shimmerFrameLayout!!.stopShimmer()
                    // The !! makes a missing rl_native_ad throw here rather than be skipped.
                    findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.GONE
                    container?.removeAllViews()
                    // Flips container visibility: VISIBLE becomes INVISIBLE, and any other state
                    // becomes VISIBLE.
                    container?.visibility =
                        if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }

                override fun onAdLoaded(ad: Ad) {
                    // Compares by reference, so only the ad object stored in nativeAd_FB is
                    // inflated.
                    if (nativeAd_FB == null || nativeAd_FB !== ad) {
                        return
                    }
                    // Removes the shimmer placeholder before the ad is inflated into its own
                    // container.
                    container?.removeAllViews()
                    inflateFBAd(nativeAd_FB!!)
                }

                override fun onAdClicked(ad: Ad) {}
                override fun onLoggingImpression(ad: Ad) {}
            }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Fills the inflated native ad layout with the ad's text and hands the view to the ad SDK,
     * which handles clicks and impressions.
     */
    private fun inflateFBAd(nativeAd: com.facebook.ads.NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.VISIBLE

        // Drops any earlier view registration before registerViewForInteraction is called again
        // below.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // Inflated with attachToRoot false and added by hand on the next line, so it becomes a
        // child of nativeAdLayout_FB once.
        adView_FB = LayoutInflater.from(this)
            .inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Cleared first so that inflating the ad again doesn't stack options views; the new one
        // goes in at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Only the title and the call-to-action button are clickable; the media and icon views are
        // passed separately to registerViewForInteraction.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }

    override fun onDestroy() {
        // Dismisses any dialog still showing so it isn't left attached to a window that is going
        // away, then releases both ads before super.onDestroy.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null root so that it has no parent and can be added to container later.
        native_shimmer = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        container = findViewById(R.id.fl_adplaceholderStart)

        // appDB must exist before any button can reach transmit.
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // The wait dialog covers the first 3000 ms while the ads start loading.
        showWorkingDialog()

        Handler().postDelayed(Runnable {
            removeWorkingDialog()
        }, 3000)
        // Both ads begin loading here; the button listeners registered below don't depend on them.
        initInterstitial_fb()
        loadFBNativeAd()
        findViewById<ImageView>(R.id.home).setOnClickListener {
            // The home icon takes the same path as the back key, including the interstitial.
            onBackPressed()
        }

        // Both branches send the same powerOn code; only isPower and the button drawable change.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // Example of the shared steps: if the converted string is "1,2,3,4", the trim
                // gives "1,2,3", the frequency is 1 and the pattern passed on is "2,3".
                var needed_to_trasnmit = hex2dec(powerOn)

                needed_to_trasnmit =
                    needed_to_trasnmit.substringBeforeLast(',')

                transmit(
                    needed_to_trasnmit.substringAfter(','),
                    needed_to_trasnmit.substringBefore(',').toInt()
                )
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_off)

            } else {
                isPower = false
                var needed_to_trasnmit = hex2dec(powerOn)

                needed_to_trasnmit =
                    needed_to_trasnmit.substringBeforeLast(',')

                transmit(
                    needed_to_trasnmit.substringAfter(','),
                    needed_to_trasnmit.substringBefore(',').toInt()
                )
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_on)

            }
        }
        // Swaps dialpad and menus; if neither of them is visible, nothing changes.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else {
                if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.menus).visibility = View.GONE
                    findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }

        }
        // Channel up and down send one code per click; unlike volume, they have no repeat.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var needed_to_trasnmit = hex2dec(channelUp)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var needed_to_trasnmit = hex2dec(channelDown)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }

        // The bar is only a display: it starts at 6 of 100, and the volume timers move it by 1 per
        // tick. Nothing here reads it back into what is sent.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100);
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6);

        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :


            View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // ACTION_DOWN sets fingerDown and starts a repeating sender. ACTION_UP clears it
                // and cancels the sender's timer.
                when (event?.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()

                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }

            // Each call makes its own Timer and cancels the one before it. run() fires immediately
            // and then every 1000 ms on the timer's thread, not the UI thread.
            private fun vloumeUp() {
                var needed_to_trasnmit = hex2dec(volumeUp)
                needed_to_trasnmit =
                    needed_to_trasnmit.substringBeforeLast(',')



                // The new timer is stored before scheduling, so a release that arrives during the
                // first tick cancels this one.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: " )


			 // The bar moves up on every tick before fingerDown is checked. Release cancels the timer, so
			 // the bar moves once for each code sent.
			 runOnUiThread {
    			 // Views are read and changed through runOnUiThread because this task runs on the
    			 // timer thread.
    			 if(findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()>=0&&findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()<=100)
                            {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()+1)

                            }
			 }
                        // fingerDown is written on the UI thread and read here on the timer
                        // thread; when a release is seen here, the task stops its own timer.
                        if (fingerDown) {
                            transmit(
                                needed_to_trasnmit.substringAfter(','),
                                needed_to_trasnmit.substringBefore(',').toInt()
                            )

                        } else {

                            timer.cancel()
                            // purge drops the cancelled tasks from the timer's queue.
                            timer.purge()

                        }
                    }
                }, 0, 1000)
            }

        })

        // Mirrors the volume-up listener and shares fingerDown and volumeTimer with it, so a press
        // on either button cancels the other button's timer.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :


            View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when (event?.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()

                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false;
            }

            // Same repeating sender as vloumeUp, but it sends volumeDown and lowers the bar by 1
            // per tick.
            private fun vloumeDown() {
                var needed_to_trasnmit = hex2dec(volumeDown)
                needed_to_trasnmit =
                    needed_to_trasnmit.substringBeforeLast(',')



                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: " )

                        // Unlike volume up, the bar moves down only while the finger is still held.
                        if (fingerDown) {
                            runOnUiThread {
                                if(findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()>=0&&findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()<=100)
                                {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()-1)

                                }
                            }
                            transmit(
                                needed_to_trasnmit.substringAfter(','),
                                needed_to_trasnmit.substringBefore(',').toInt()
                            )

                        } else {

                            timer.cancel()
                            timer.purge()

                        }
                    }
                }, 0, 1000)
            }

        })
        // Menu_open, the four arrows and menu_ok each send their own stored string once per click.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var needed_to_trasnmit = hex2dec(menu)
            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var needed_to_trasnmit = hex2dec(menuLeft)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var needed_to_trasnmit = hex2dec(menuRight)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var needed_to_trasnmit = hex2dec(menuUp)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var needed_to_trasnmit = hex2dec(menuDown)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var needed_to_trasnmit = hex2dec(menuOk)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }

        // Both branches send the same mute code; mutedd only decides which drawable shows.
        // Example: the first press sets mutedd true and shows sound_off.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                var needed_to_trasnmit = hex2dec(mute)
                needed_to_trasnmit =
                    needed_to_trasnmit.substringBeforeLast(',')
                mutedd = true
                transmit(
                    needed_to_trasnmit.substringAfter(','),
                    needed_to_trasnmit.substringBefore(',').toInt()
                )
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)

            } else {
                mutedd = false
                var needed_to_trasnmit = hex2dec(mute)
                needed_to_trasnmit =
                    needed_to_trasnmit.substringBeforeLast(',')
                transmit(
                    needed_to_trasnmit.substringAfter(','),
                    needed_to_trasnmit.substringBefore(',').toInt()
                )
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)


            }
        }

        // button_av, index_item and channel_list each send their own stored string once per click.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var needed_to_trasnmit = hex2dec(buttonAV)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var needed_to_trasnmit = hex2dec(index)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var needed_to_trasnmit = hex2dec(channelList)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }

        // The four color keys follow the same single-send path.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var needed_to_trasnmit = hex2dec(green)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var needed_to_trasnmit = hex2dec(red)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var needed_to_trasnmit = hex2dec(yellow)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var needed_to_trasnmit = hex2dec(blue)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )
        }

        // Digit buttons are wired last, after setContentView has created them.
        listenersChannel()
    }

    /**
     * Turns comma-separated counts into durations for ConsumerIrManager.transmit by multiplying
     * each count by pulseUnit. Example: frequency 38000 gives 1000000 / 38000 = 26 in integer
     * math, so a count of 10 becomes 260 and a count of 100 becomes 2600.
     */
    fun getTransmission(
        transmission: String,
        frequency: Int
    ): IntArray {

        // Integer division: frequency 0 throws ArithmeticException, which is caught in transmit,
        // and any frequency above 1000000 makes pulseUnit 0, so every duration becomes 0.
        val pulseUnit = 1000000 / frequency
        val countString = transmission.split(",").toTypedArray()
        val countLongArray = IntArray(countString.size)
        for (i in countString.indices) {
            // Empty fields, such as from a doubled comma, leave 0 at that index; a field that is
            // not a number throws NumberFormatException, which is also caught in transmit.
            if (countString[i] != "") {

                Log.d("countArrayasd", "getTransmissionPulses:  " + countString[i] + " ")
                countLongArray[i] = countString[i].toInt() * pulseUnit

            }
        }
        return countLongArray
    }


    /**
     * Wires digits 1 to 9 and 0; each click sends the matching ch string once.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var needed_to_trasnmit = hex2dec(ch1)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var needed_to_trasnmit = hex2dec(ch2)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var needed_to_trasnmit = hex2dec(ch3)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var needed_to_trasnmit = hex2dec(ch4)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var needed_to_trasnmit = hex2dec(ch5)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var needed_to_trasnmit = hex2dec(ch6)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var needed_to_trasnmit = hex2dec(ch7)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var needed_to_trasnmit = hex2dec(ch8)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var needed_to_trasnmit = hex2dec(ch9)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )

        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var needed_to_trasnmit = hex2dec(ch0)

            needed_to_trasnmit =
                needed_to_trasnmit.substringBeforeLast(',')

            transmit(
                needed_to_trasnmit.substringAfter(','),
                needed_to_trasnmit.substringBefore(',').toInt()
            )

        }
    }

    /**
     * Vibrates first when the stored setting is on, then sends the pattern; errors from the
     * infrared send are logged, not rethrown, so a failed send leaves the screen running.
     */
    fun transmit(code: String, frequency: Int) {
        val is_vibrating = appDB?.getIs_Vibrating()
        // is_vibrating is unwrapped with !!, so a null appDB or a null setting throws here,
        // outside the try blocks below.
        if (is_vibrating!!) {
            try {
                val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Vibrates for 100 ms; only NullPointerException is caught around this call.
                vibrator.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {

            // HTC devices go through the compat manager and all other devices through the system
            // service; both receive the same frequency and durations.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                getConsumerIrManagerCompat(this)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // getTransmission runs inside this try, so its arithmetic and parsing errors land
                // in the catch below.
                getConsumerIRService(this)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)
        }
    }

    /**
     * The as cast throws if the service is missing; when called from transmit, that error is
     * caught there.
     */
    fun getConsumerIRService(context: Context) =
        context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager


    /**
     * Returns null when createInstance does; otherwise start is called on the new instance before
     * it is returned, and this happens on every transmit that takes the HTC branch.
     */
    fun getConsumerIrManagerCompat(context: Context?) =
        ConsumerIrManagerCompat.createInstance(context)?.apply {
            start()
        }


}
