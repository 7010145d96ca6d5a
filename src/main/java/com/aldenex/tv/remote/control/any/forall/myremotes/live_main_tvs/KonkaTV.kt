/*
 * Runs a full-screen infrared remote for one TV model, pairing each on-screen button with a stored
 * code string. A handler passes its string through MyConsumerIrManagerBase.hex2dec, treats the
 * first comma-separated field of the result as the carrier frequency and the inner fields as the
 * pattern, and calls transmit. transmit scales the pattern with getTransmission and sends it
 * through either the platform IR service or a compat manager, chosen by manufacturer. The volume
 * buttons share fingerDown and volumeTimer, so only one repeating sender runs at a time. Alongside
 * the remote, an interstitial ad is loaded for the back gesture and a native ad replaces a shimmer
 * placeholder.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes.live_main_tvs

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
import androidx.core.view.isVisible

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
 * Activity whose state is the ad objects, the wait dialog, the mute flag and the volume-repeat
 * timer; onCreate must run before any button can reach transmit, because transmit reads tinyDB.
 */
class KonkaTV : AppCompatActivity() {

    /**
     * Placeholder view inflated in onCreate and put into container while the native ad loads;
     * lateinit, so loadFBNativeAd must not run before onCreate assigns it.
     */
    private lateinit var native_shimmer : RelativeLayout
    /**
     * Host for the placeholder; it is emptied when the native ad loads or fails.
     */
    private var container : FrameLayout? = null
    /**
     * Only the most recently built wait dialog; removeWorkingDialog dismisses this one and sets it
     * back to null.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Filled from tinyDB in onCreate with the stored purchase flag.
     */
    private var paid: Boolean? = null
    /**
     * Shared-preference wrapper; transmit reads the vibration setting from it on every send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Interstitial shown on back; its listener keeps isAdLoaded up to date and finishes the
     * activity on dismissal.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null


    /**
     * Native-ad views; adView_FB is inflated into nativeAdLayout_FB by inflateFBAd, and
     * nativeAd_FB is destroyed in onDestroy.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null

    /**
     * True only between the interstitial's onAdLoaded and its next display, dismissal or error;
     * onBackPressed uses it to choose between showing the ad and finishing.
     */
    private var isAdLoaded = false
    /**
     * Each code string below is sent by its button only after hex2dec; the handlers never use the
     * raw text directly, and the strings are mutable properties that any holder of the activity
     * can replace.
     */
    var powerOnOff = "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var mute = "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,036E,014F,00A7,0015,0D7B"
    var buttonAV = "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,036E,014F,00A7,0015,0D7B"
    var ch1 = "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch2 = "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch3 =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch4 =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch5 =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch6 =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch7 =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch8 =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,036E,014F,00A7,0015,0D7B"
    var ch9 =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,036E,014F,00A7,0015,0D7B"
    var ch0 =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var index =  "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,0061,0013,0061,0013,0061,0013,0061,0013,0098,0013,036D"
    var channelList ="0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,0061,0013,003A,0013,0098,0013,036D"
    var volumeUp =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var volumeDown =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var channelUp =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var channelDown =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var menu =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,036E,014F,00A7,0015,0D7B"
    var menuOk =  "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,0061,0013,0061,0013,0061,0013,0061,0013,0098,0013,036D"
    var menuRight =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var menuLeft =  "0000,006D,002C,0002,014F,00A7,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var menuUp =  "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,0061,0013,003A,0013,0061,0013,0061,0013,0098,0013,036D"
    var menuDown =  "0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0055,0016,05FA"
    var red =  "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,0061,0013,003A,0013,0061,0013,0061,0013,0098,0013,036E"
    var green =  "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,0061,0013,003A,0013,003A,0013,0098,0013,036D"
    var blue =  "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,0061,0013,0061,0013,0098,0013,036D"
    var yellow =  "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,0061,0013,0061,0013,003A,0013,0098,0013,036D"

    private var ad_layout : CardView? = null
    var llad : FrameLayout? = null

    /**
     * Tracks the mute button's icon state on this screen only; it flips on each tap and is not
     * read back from the TV.
     */
    var mutedd = false
    /**
     * Shared by the volume up and volume down buttons. A running timer keeps sending only while
     * this is true; release clears it and cancels the timer.
     */
    var fingerDown = false
    /**
     * Holds the newest repeat timer from either volume button, so a new press or a release can
     * cancel whichever timer is running.
     */
    private var volumeTimer: Timer? = null


    /**
     * Shimmer animation inside native_shimmer; started when the native ad request begins and
     * stopped on load or error.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * The dialog is dismissed before super.onDestroy so no dialog window outlives the activity,
     * and both ad objects are released here.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Wires the layout, ads and every remote button; the views and tinyDB must be assigned before
     * the ad loaders and listeners below use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)


        // Inflated with no parent; loadFBNativeAd attaches it to container later.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new,null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)






        // Created before any listener is registered, because every button path ends in transmit,
        // which dereferences tinyDB.
        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()


        // The wait dialog is not cancelable, so it blocks the screen for 3000 ms and then the
        // posted runnable removes it; Handler() binds to the main thread's looper here.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        // Both loaders need container and native_shimmer, which are assigned above, so they must
        // stay after those lines.
        initInterstitial_fb()
        loadFBNativeAd()


        // Home routes through onBackPressed so the interstitial path also applies here.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Example of the split used by every button: if hex2dec returned "38000,10,20,30",
            // size is "38000" and data is "10,20"; the first field becomes the frequency and the
            // last field is dropped. size.toInt() runs before transmit and outside its try block,
            // so that first field must parse as an Int.
            val hex = MyConsumerIrManagerBase.hex2dec(powerOnOff)
            val data=hex.substringBeforeLast(',').substringAfter(',')
            val size=hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<TextView>(R.id.dialpada).setOnClickListener {

            // Swaps the dialpad and menu panels; if neither panel is visible, a tap does nothing.
            if (findViewById<View>(R.id.dialpad).isVisible){
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }else if(findViewById<View>(R.id.menus).isVisible){
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // Channel up and down send their codes once per tap, with no repeat like the volume
        // buttons have.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            val hex = MyConsumerIrManagerBase.hex2dec(channelUp)
            val data=hex.substringBeforeLast(',').substringAfter(',')
            val size=hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())

        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(channelDown)
            val data=hex.substringBeforeLast(',').substringAfter(',')
            val size=hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        // The bar's range is 0 to 100 and it starts at 6; the volume timers move it by 1 per tick
        // and ignore the TV's real volume.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // ACTION_DOWN starts a new Timer and ACTION_UP cancels it.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // Setting fingerDown before starting the timer matters: the first tick runs at
                    // once (delay 0) and checks the flag.
                    MotionEvent.ACTION_DOWN -> {fingerDown = true; vloumeUp()}
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {fingerDown = false; volumeTimer?.cancel()}
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // such as pressed state, still runs.
                return false
            }
            // Starts a timer that sends volumeUp at once and then every 1000 ms while the finger
            // stays down. Example: a hold of 2.5 s ticks at 0, 1000 and 2000 ms, so it sends three
            // codes and the bar goes from 6 to 9.
            private fun vloumeUp(){
                val hex = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val data=hex.substringBeforeLast(',').substringAfter(',')
                val size=hex.substringBeforeLast(',').substringBefore(',')


                // Create a Timer
                val timer = Timer()
                // Cancelling the previous timer before storing the new one keeps at most one
                // repeater alive, even if the other volume button was still active.
                volumeTimer?.cancel()
                volumeTimer = timer

                // Schedule a task to run every second (1000 milliseconds)
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The bar is bumped before fingerDown is checked. Release cancels the
                        // timer, so it rises once per code sent.
                        runOnUiThread {
                            // Runs on the UI thread because the timer task runs on the Timer's own
                            // thread; the bar changes only while its progress reads 0 through 100.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        if(fingerDown)
                        //volume_up
                            transmit(data, size.toInt())
                        else{
                            // Covers the case where the flag was cleared but the release-side
                            // cancel missed this timer; cancelling from inside the task stops
                            // later ticks, and purge drops cancelled tasks from the queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000) // Initial delay: 0ms, Repeat interval: 1000ms



            }
        })
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // Shares fingerDown with volume up, so releasing either button clears the flag
                    // for both.
                    MotionEvent.ACTION_DOWN -> {fingerDown = true; vloumeDown()}
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {fingerDown = false; volumeTimer?.cancel()}
                }
                return false
            }
            // Mirrors the volume-up repeater with volumeDown and subtracts 1 from the bar per
            // tick; the data and size split happens once, before the timer starts.
            private fun vloumeDown(){
                val hex = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val data=hex.substringBeforeLast(',').substringAfter(',')
                val size=hex.substringBeforeLast(',').substringBefore(',')

                // Create a Timer
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer

                // Schedule a task to run every second (1000 milliseconds)
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Unlike volume up, the bar moves and the code is sent only while the
                        // finger is down.
                        if(fingerDown){

                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            // Sent from the timer thread; transmit's vibration and IR calls
                            // therefore run off the UI thread.
                            transmit(data, size.toInt())
                        }
                        else{
                            // Stops this timer when a tick finds the finger lifted, as in the
                            // volume-up repeater.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000) // Initial delay: 0ms, Repeat interval: 1000ms

            }
        })
        // Menu and arrow keys below each send a single code per tap, using the same split as
        // power.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(menu)
            val data=hex.substringBeforeLast(',').substringAfter(',')
            val size=hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val data=hex.substringBeforeLast(',').substringAfter(',')
            val size=hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(menuRight)
            val data=hex.substringBeforeLast(',').substringAfter(',')
            val size=hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(menuUp)
            val data=hex.substringBeforeLast(',').substringAfter(',')
            val size=hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(menuDown)
            val data=hex.substringBeforeLast(',').substringAfter(',')
            val size=hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(menuOk)
            val data=hex.substringBeforeLast(',').substringAfter(',')
            val size=hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        // Both branches send the same mute code; only mutedd and the drawable differ. The code is
        // sent before the icon changes, and if transmit fails internally the icon still flips.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val hex = MyConsumerIrManagerBase.hex2dec(mute)
                val data = hex.substringBeforeLast(',').substringAfter(',')
                val size = hex.substringBeforeLast(',').substringBefore(',')
                transmit(data, size.toInt())
                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)


            } else {
                mutedd = false
                val hex = MyConsumerIrManagerBase.hex2dec(mute)
                val data = hex.substringBeforeLast(',').substringAfter(',')
                val size = hex.substringBeforeLast(',').substringBefore(',')
                transmit(data, size.toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)

            }
        }
        // AV, index and channel-list buttons send their codes once per tap.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(index)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(channelList)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        // The four colour buttons follow the same single-send pattern, each with its own stored
        // code.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(green)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(red)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(yellow)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(blue)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }


        // Digit keys are wired in a separate method but still during onCreate, after tinyDB
        // exists.
        listenersChannel()

    }

    /**
     * Converts a comma-separated count list into microsecond durations for
     * ConsumerIrManager.transmit, which expects durations, not cycle counts.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val pattern: String = transmission
        //Calculate the time for a single IR pulse
        val countTime: Int = 1000000 / frequency

        //Split the string into an int array
        val patternArray: List<String?> = pattern.split(",")
        val convertedArray = IntArray(patternArray.size)
        for (i in patternArray.indices) {
            // Empty fields, for example from a trailing comma in "10,20,", are skipped and stay 0
            // in the array. Non-numeric fields throw NumberFormatException, which is also caught
            // in transmit.
            if (patternArray[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + patternArray[i] + " ")
                convertedArray[i] = Integer.parseInt(patternArray[i]) //IR PULSE NUMBER

                //Calculate the length of the pulse in microseconds
                convertedArray[i] = convertedArray[i] * countTime
            }
        }
        return convertedArray
    }
    /**
     * Attaches the ten digit buttons, each sending its own stored code once per tap with the same
     * first-field-frequency split.
     */
    fun listenersChannel(){


        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(ch1)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(ch2)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(ch3)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(ch4)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(ch5)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(ch6)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(ch7)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(ch8)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(ch9)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val hex = MyConsumerIrManagerBase.hex2dec(ch0)
            val data = hex.substringBeforeLast(',').substringAfter(',')
            val size = hex.substringBeforeLast(',').substringBefore(',')
            transmit(data, size.toInt())
        }

    }
    /**
     * Gives haptic feedback if enabled, then sends the pattern; code is the inner field list and
     * frequency is the first field taken by the caller.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws if tinyDB or its stored setting is null; this check sits outside both try
        // blocks, so such a throw would reach the caller.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                // A 100 ms buzz; only NullPointerException is caught here, so any other failure
                // from the vibrator escapes.
                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // The manufacturer string picks the compat manager; every other device uses the
            // platform service. A null manager skips sending silently through ?.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManager = getConsumerIrManagerCompat(this)
                // The pattern is rebuilt on every call, so each repeat tick from a volume timer
                // parses the string again.
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val irManager = getConsumerIRService(this)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.d("getTransmission", "transmitIR: $ex")
        }
    }
    /**
     * Looks up the platform IR service from the given context on each call; nothing is kept
     * between calls, so the null check always passes.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        var consumerIrManager: ConsumerIrManager? = null
        if (consumerIrManager == null) {
            consumerIrManager = context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
        }
        return consumerIrManager
    }
    /**
     * With an interstitial ready, back shows the wait dialog and then the ad after 800 ms. The
     * activity finishes in onInterstitialDismissed. With no ad ready, it finishes at
     * once.
     */
    override fun onBackPressed() {
        // Depends on the interstitial listener keeping isAdLoaded current; finishing is then left
        // to onInterstitialDismissed.
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // show() returns a Boolean; any result other than true finishes at once, so back
                // never leaves the user stuck when the ad cannot appear.
                if (mInterstitialAd_fb?.show() != true) finish()

            }, 800)
        } else {
            finish()
        }
    }
    /**
     * Builds and shows a new non-cancelable dialog on each call; the user cannot dismiss it, so a
     * later removeWorkingDialog call is what closes it.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        // Create the dialog
        loading_dialog = builder.create()
        // Non-cancelable, so the back key and outside taps cannot close it while the ad is
        // pending.
        loading_dialog!!.setCancelable(false)
        // Show the dialog
        loading_dialog!!.show()
    }
    /**
     * Dismisses and clears the stored dialog; a second call, such as the 3000 ms runnable after
     * onDestroy, finds null and does nothing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with the id from resources and starts loading it; its listener is
     * the only place that changes isAdLoaded.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this@KonkaTV, getString(R.string.interstitial_fb_6))
        // Set listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so a second back press during the ad does not try to show it
                // again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Dismissal is the point where the back gesture that showed the ad completes.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false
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

        // The listener is attached through the load config, so callbacks arrive only for this load
        // request.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }


    /**
     * Shows the shimmer placeholder in container, then requests the native ad; the listener either
     * replaces the placeholder via inflateFBAd or hides the ad area on error.
     */
    private fun loadFBNativeAd() {
        // Needs native_shimmerFrameLayout and native_shimmer from onCreate; the !! throws if this
        // runs earlier.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this@KonkaTV, getString(R.string.native_fb_6))


        // Set a listener to get notified on changes or when the native ad is loaded.
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure the shimmer stops, the ad card is hidden and the placeholder removed.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val nativeAdContainer : RelativeLayout = findViewById(R.id.rl_native_ad)
                nativeAdContainer.visibility = View.GONE
                container?.removeAllViews()
                // Toggles rather than sets: a VISIBLE container becomes INVISIBLE, and any other
                // state becomes VISIBLE.
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Only handle the ad this activity requested
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // Called only after the identity check above, so nativeAd_FB is non-null and
                // matches the loaded ad here.
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }

        // Request an ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Builds the native ad view inside native_ad_container, fills its text fields and registers
     * its clickable parts with the ad SDK.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {

        // The shimmer belongs to the placeholder that onAdLoaded just removed; stopping it ends
        // the animation.
        native_shimmerFrameLayout!!.stopShimmer()

        val nativeAdContainer : RelativeLayout = findViewById(R.id.rl_native_ad)
        nativeAdContainer.visibility = View.VISIBLE
        // Clears any earlier view registration so registerViewForInteraction below starts fresh.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this@KonkaTV)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer : LinearLayout = findViewById(R.id.ad_choices_container)
        // Clearing the choices container before adding at index 0 keeps exactly one options view
        // even if this runs again.
        val adOptionsView = AdOptionsView(this@KonkaTV, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon : MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle : TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia : MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext : TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody : TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel : TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction : Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.visibility = if(nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews : MutableList<View> = ArrayList()
        // Only the title and call-to-action button are registered as clickable; body, social
        // context and sponsored label are not.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }
    /**
     * Creates a compat IR manager and starts it before returning; if createInstance gives null,
     * null is returned and transmit skips sending. A new instance is made on every send.
     */
    fun getConsumerIrManagerCompat(ctxt: Context?): ConsumerIrManagerCompat? {
        return ConsumerIrManagerCompat.createInstance(ctxt)?.also { it.start() }
    }

}
