/*
 * Drives an infrared remote screen where every button sends one of the stored comma-separated code
 * strings. Each handler runs its string through MyConsumerIrManagerBase.hex2dec, parses the first
 * field of the result as the frequency, drops the last field and passes the middle fields to
 * transmit. transmit can vibrate first, then scales the fields in getTransmission and sends them
 * through ConsumerIrManagerCompat on HTC devices or through the platform ConsumerIrManager
 * otherwise. The volume keys start a Timer that repeats once per second while fingerDown stays
 * true, and each tick also steps the on-screen seek bar. A native ad is loaded into a shimmer
 * placeholder, and an interstitial ad, if loaded, is shown by onBackPressed before the activity
 * finishes.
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
 * Activity whose button handlers, ad callbacks and volume timers share state through the fields
 * below, so onCreate must set tinyDB, container and the shimmer views before any handler or ad
 * callback runs.
 */
class LG_TV : AppCompatActivity() {

    /**
     * Shimmer view inside native_shimmer. loadFBNativeAd starts it, and inflateFBAd or the native
     * onError stops it, so it must be set in onCreate before loadFBNativeAd runs.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Preferences helper created in onCreate. transmit dereferences it with !!, so any IR button
     * pressed before onCreate assigns it would throw.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Read once in onCreate from tinyDB.getproductBought.
     */
    private var paid: Boolean? = null
    /**
     * Created and loaded in initInterstitial_fb, shown from onBackPressed and destroyed in
     * onDestroy.
     */
    private var mInterstitialAd_fb: com.facebook.ads.InterstitialAd? = null
    /**
     * True only between the interstitial's onAdLoaded and its next display, dismissal or error.
     * onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded: Boolean = false
    /**
     * Holds the wait dialog from the latest showWorkingDialog call. removeWorkingDialog dismisses
     * it and sets it to null, so a second call does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Placeholder layout inflated in onCreate without a parent, so loadFBNativeAd can add it to
     * container.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * The current native ad. onAdLoaded compares the ad it receives with this reference by
     * identity before inflating.
     */
    private var nativeAd_FB: com.facebook.ads.NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var ad_layout: CardView? = null
    /**
     * Frame that holds the shimmer placeholder while the native ad loads. Both native callbacks
     * clear it.
     */
    private var container: FrameLayout? = null
    /**
     * Written by the volume touch listeners on the UI thread and read by the volume TimerTasks on
     * the Timer thread. A tick that finds it false cancels its own timer.
     */
    var fingerDown : Boolean = false
    /**
     * The timer from the latest volume press. Each new press cancels the previous timer before
     * replacing it, and releasing the key cancels it too.
     */
    private var volumeTimer: Timer? = null
    /**
     * Tracks only what this screen last sent and gets no state back from the TV. It starts false,
     * so the first press switches the icon to sound_off.
     */
    var mutedd: Boolean = false
    /**
     * Starts true, so the first power press takes the else branch: it sets isPower to false and
     * shows the power_on icon.
     */
    var isPower: Boolean = true


    /**
     * Every code string below follows the same steps in its handler: hex2dec, then the split. If
     * hex2dec returned "a,b,c,d", the frequency would come from "a" and transmit would get "b,c".
     */
    var powerOn =
        "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0041,0015,0016,0015,0016,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0041,0015,0041,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0041,0015,0016,0015,0016,0015,0015,0015,0016,0015,0041,0015,0041,0015,0040,0015,0015,0015,0040,0015,0041,0015,0041,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var volumeUp =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var volumeDown =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var channelUp =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0041,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0041,0015,0041,0015,0015,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0619,0156,0056,0015,0E6F"

    var channelDown =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0041,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0041,0015,0041,0015,0015,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0619,0156,0056,0015,0E6F"

    var menu =
        "0000,006d,0028,0000,0154,00aa,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0041,0015,0015,0015,0040,0015,0040,0015,0041,0015,0040,0015,0041,0015,0040,0015,0041,0015,0015,0015,0015,0015,0015,0015,0015,0015,0041,0015,0015,0015,0015,0015,0015,0015,0040,0015,0041,0015,0040,0015,0041,0015,0015,0015,0040,0015,0611,0154,0056,0015,0e64"

    var menuOk =
        "0000,006d,0022,0002,0154,00aa,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0041,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0041,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0041,0015,0015,0015,0041,0015,0040,0015,0041,0015,0015,0015,0040,0015,0611,0154,0056,0015,0e64"

    var menuRight =
        "0000,006d,0022,0002,0154,00aa,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0041,0015,0015,0015,0040,0015,0040,0015,0041,0015,0040,0015,0041,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0611,0154,0056,0015,0e64"

    var menuLeft =
        "0000,006d,0022,0002,0154,00aa,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0041,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0041,0015,0040,0015,0041,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0611,0154,0056,0015,0e64"

    var menuUp =
        "0000,006d,0022,0002,0154,00aa,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0041,0015,0015,0015,0040,0015,0040,0015,0041,0015,0040,0015,0041,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0041,0015,0040,0015,0041,0015,0040,0015,0041,0015,0015,0015,0041,0015,0611,0154,0056,0015,0e64"

    var menuDown =
        "0000,006d,0022,0002,0154,00aa,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0041,0015,0015,0015,0041,0015,0040,0015,0041,0015,0040,0015,0041,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0041,0015,0040,0015,0041,0015,0040,0015,0041,0015,0015,0015,0041,0015,0611,0154,0056,0015,0e64"

    var mute =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var buttonAV =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var index =
        "0000,006d,0022,0002,0154,00aa,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0041,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0041,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0611,0154,0056,0015,0e64"

    var channelList =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,0015,0016,0015,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var ch1 =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var ch2 =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,003f,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,003f,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var ch3 =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var ch4 =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,0015,0016,003f,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var ch5 =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,003f,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,0015,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var ch6 =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var ch7 =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var ch8 =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,003f,0016,0015,0016,0015,0016,003f,0016,003f,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var ch9 =
        "0000,006d,0022,0002,0157,00ab,0016,0015,0016,0015,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,003f,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,0015,0016,0015,0016,0015,0016,003f,0016,003f,0016,0015,0016,0015,0016,003f,0016,003f,0016,003f,0016,05f3,0156,0055,0016,0e4d"

    var ch0 =
        "0000,006c,0022,0002,0155,00ac,0015,0016,0015,0015,0015,0042,0015,0015,0015,0016,0015,0015,0015,0016,0015,0015,0015,0042,0015,0040,0015,0016,0015,0040,0015,0041,0015,0040,0015,0041,0015,0040,0015,0016,0015,0015,0015,0016,0015,0015,0015,0041,0015,0015,0015,0016,0015,0015,0015,0042,0015,0040,0015,0042,0015,0040,0015,0016,0015,0040,0015,0042,0015,0040,0015,05f6,0155,0056,0015,0e5b"

    /**
     * The four colour-key strings below go through the same hex2dec and split steps as the other
     * codes.
     */
    var red =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0152"

    var green =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0154"

    var blue =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0158"

    var yellow =
        "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,0157"


    /**
     * With an ad loaded, a wait dialog shows for 800 ms and then the interstitial is shown. If
     * show() returns anything but true, including null when there is no ad object, the activity
     * finishes at once; otherwise onInterstitialDismissed finishes it later. With no ad loaded,
     * the activity finishes immediately. The home icon also goes through this path.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // A Handler built with no Looper binds to the calling thread's looper, the main thread
            // here, so the delayed lambda can touch the dialog and the activity.
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)

        } else {
            finish()
        }
    }

    /**
     * Builds a new dialog on each call and replaces loading_dialog, so each call must be paired
     * with removeWorkingDialog, as both callers do through a delayed post.
     */
    private fun showWorkingDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Please Wait")
        alertDialogBuilder.setMessage("Ad is loading...")
        loading_dialog = alertDialogBuilder.create()
        // Not cancelable, so the back key cannot close it; only removeWorkingDialog dismisses it.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * The null check makes this a no-op when no dialog is tracked, so the delayed callbacks and
     * onDestroy can both call it in any order.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial from a string-resource placement id and starts an asynchronous
     * load. The listener below is the only place that changes isAdLoaded.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_32))
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            // Clearing the flag as the ad shows stops a later back press from trying to show the
            // same ad again.
            override fun onInterstitialDisplayed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
            }

            // Finishing here ends the activity after the user closes the ad that onBackPressed
            // opened.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            // With the flag false after a failed load, back presses skip the ad and finish
            // directly.
            override fun onError(ad: Ad, adError: AdError) {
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
        // loadAd returns at once. The result arrives later through the listener callbacks above.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )

    }

    /**
     * Shows the shimmer placeholder in container and starts loading the native ad. onAdLoaded
     * later replaces the placeholder with the real ad, and onError hides the ad area.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            // This works because native_shimmer was inflated with no parent in onCreate.
            container!!.addView(native_shimmer)
        }


        nativeAd_FB = com.facebook.ads.NativeAd(this, getString(R.string.native_fb_32))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            // On failure the shimmer stops, the rl_native_ad area is hidden with GONE so it takes
            // no space, and the placeholder is removed.
            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad.visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }

                // After the views are cleared, the container's visibility is flipped: VISIBLE
                // becomes INVISIBLE, and INVISIBLE or GONE becomes VISIBLE.
                container?.visibility = if (container != null
                    && container!!.visibility == View.VISIBLE
                ) View.INVISIBLE else View.VISIBLE
            }

            // Acts only when the loaded ad is the same object as nativeAd_FB. In that case it
            // clears the placeholder and builds the real ad view.
            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd_FB != null && nativeAd_FB === ad) {
                    if (container != null) {
                        container!!.removeAllViews()
                    }

                    inflateFBAd(nativeAd_FB!!)
                }
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }

        // Starts the asynchronous load. The outcome comes back through nativeAdListener.
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Fills native_ad_container with the native_ad_fb_remote layout, binds the ad's text and
     * call-to-action, adds the AdChoices view and registers the views for interaction. It runs
     * only from the native onAdLoaded.
     */
    private fun inflateFBAd(nativeAd: com.facebook.ads.NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        // Showing rl_native_ad here undoes the GONE that a failed load sets.
        rl_native_ad.visibility = View.VISIBLE
        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        // With attachToRoot set to false, inflate returns the inflated root itself. That allows
        // the cast to RelativeLayout and requires adding the view here.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdChoices icon
        val adChoicesContainer =
            findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first leaves exactly one AdOptionsView, placed at index 0 of the choices
        // container.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        // Create native UI using the ad metadata.
        val nativeAdIcon =
            adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia =
            adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call-to-action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action are registered as clickable. The media and icon
        // views are passed separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }

    /**
     * Dismisses any open wait dialog before super.onDestroy, so no dialog window outlives the
     * activity, and then destroys both ad objects.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * The lint suppression covers the parentless inflate of the ad placeholder below.
     */
    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // Inflated with a null parent because loadFBNativeAd adds it to container later.
        native_shimmer = layoutInflater
            .inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)



        ad_layout = findViewById<CardView>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()


        // The startup wait dialog stays up for a fixed 3 seconds, whatever the state of the ad
        // loads. It uses the same loading_dialog field that onBackPressed uses.
        showWorkingDialog()
        Handler().postDelayed({

            removeWorkingDialog()
        }, 3000)

        // These run after the shimmer and container lookups above, because loadFBNativeAd
        // dereferences native_shimmerFrameLayout and uses container.
        initInterstitial_fb()
        loadFBNativeAd()


        // Routing the home icon through onBackPressed lets it take the interstitial path as well.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        // Both branches send the same powerOn code; only isPower and the icon differ. From the
        // start, press 1 sets isPower to false with the power_on icon, and press 2 sets it back to
        // true with power_off.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            if (!isPower) {
                var ab = MyConsumerIrManagerBase.hex2dec(powerOn)
                ab = ab.substringBeforeLast(',')
                // parseInt of the first field runs here, before transmit and outside its try
                // block.
                transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background=ContextCompat.getDrawable(this,R.drawable.power_off)

            } else {
                isPower = false
                var ab = MyConsumerIrManagerBase.hex2dec(powerOn)
                ab = ab.substringBeforeLast(',')
                transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
                findViewById<AppCompatButton>(R.id.power).background=ContextCompat.getDrawable(this,R.drawable.power_on)


            }

        }


        // Swaps the dialpad and the menus panel. If neither one is VISIBLE, nothing changes.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE

            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

            }
        }



        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var ab = MyConsumerIrManagerBase.hex2dec(channelUp)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var ab = MyConsumerIrManagerBase.hex2dec(channelDown)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }








        // The seek bar runs from 0 to 100 and starts at 6. Only the volume timers change it
        // afterwards, and nothing reads it back to build a code.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue=100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6




        // On press, fingerDown is set before vloumeUp runs, because the timer reads it on its
        // first, immediate tick.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener { v, event ->

            when (event?.action) {
                // fingerDown is set before vloumeUp, whose first tick runs at once and checks it.
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true
                    vloumeUp()
                }
                // Cancelling stops future ticks, but a tick already running on the Timer thread
                // still finishes.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    volumeTimer?.cancel()
                }

            }

            // Returning false leaves the event to the button's own touch handling as well.
            false
        }


        // Mirrors the volume-up listener, with vloumeDown.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener { v, event ->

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

            false
        }







        //fun for Menu Open Button on List channel
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(menu)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }


        //fun for Menu Left
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(menuLeft)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        //fun for Menu Right
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(menuRight)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        //fun for Menu Up
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(menuUp)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        //fun for Menu Down
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(menuDown)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        //fun for Menu Ok
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(menuOk)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }


        //fun for Mute Button
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {


            // Both branches send the same mute code; only mutedd and the icon differ, alternating
            // between sound_off and sound_on on each press.
            if (!mutedd) {
                var ab = MyConsumerIrManagerBase.hex2dec(mute)
                ab = ab.substringBeforeLast(',')
                transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_off)

            } else {
                mutedd = false
                var ab = MyConsumerIrManagerBase.hex2dec(mute)
                ab = ab.substringBeforeLast(',')
                transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
                findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_on)


            }


        }


        //fun for Button AV Button
        findViewById<ImageView>(R.id.button_av).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(buttonAV)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }


        //fun for Index Item Button
        findViewById<ImageView>(R.id.index_item).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(index)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }


        //fun for Channel Item Button
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(channelList)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        // Each of the four colour keys sends its own string through the same hex2dec and split
        // steps.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(green)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(red)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(yellow)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(blue)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        // The digit buttons are wired in listenersChannel once the other handlers are set.
        listenersChannel()

    }



    /**
     * Sends volumeDown once per second on a Timer thread while fingerDown stays true, lowering the
     * seek bar by one per tick. From the starting value of 6, holding the key for three ticks
     * leaves it at 3.
     */
    private fun vloumeDown() {
        var ab = MyConsumerIrManagerBase.hex2dec(volumeDown)
        ab = ab.substringBeforeLast(',')

        // A new Timer is made on every call, and the one before it is cancelled. Release cancels it
        // too; each one also cancels itself once fingerDown is false.
        val timer = Timer()
        // Cancelling the previous timer before storing the new one keeps at most one volume timer
        // from this activity scheduled.
        volumeTimer?.cancel()
        volumeTimer = timer

        // The first run comes at once (delay 0), then once per second while fingerDown stays true.
        // Release in the touch listener cancels the timer.
        timer.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    Log.d("transmitasdasd", "run: ")
                    if (fingerDown) {
                        // The seek bar steps only when fingerDown is true. The range check looks at
                        // the value before the step.
                        runOnUiThread {
                            // The view is changed inside runOnUiThread because run() executes on
                            // the Timer's background thread.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100){

                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-=1

                            }
                        }
                        // transmit runs on the Timer thread here, unlike the click handlers, which
                        // call it on the UI thread.
                        transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))

                    } else {


                        // Cancelling from inside its own task lets this run finish and stops later
                        // runs. purge then drops the cancelled tasks from the timer's queue.
                        timer.cancel()
                        timer.purge()

                    }
                }
            },
            0,
            1000
        )


    }

    /**
     * Same timer scheme as vloumeDown, but with the volumeUp code and a seek-bar step of +1.
     */
    private fun vloumeUp() {
        var ab = MyConsumerIrManagerBase.hex2dec(volumeUp)
        ab = ab.substringBeforeLast(',')

        val timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer

        timer.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    Log.d("transmitasdasd", "run: ")
                    // Unlike vloumeDown, this step runs before the fingerDown check. Release
                    // cancels the timer, so the bar still moves once per code sent.
                    runOnUiThread {
                        if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100){

                            findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+=1

                        }
                    }

                    // Transmits only while the finger is held. Release cancels the timer.
                    if (fingerDown) {
                        transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))

                    } else {


                        timer.cancel()
                        timer.purge()

                    }
                }
            },
            0,
            1000
        )


    }

    /**
     * Multiplies each field by the integer 1000000 / frequency, the form
     * ConsumerIrManager.transmit takes in microseconds. For example, frequency 38000 gives 26
     * (26.3 truncated), and field "10" becomes 260. An empty field leaves 0 in its slot. Zero
     * frequency or a non-numeric field throws, and the exception is caught in transmit.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val sample_rate = (1000000 / frequency)
        val pulseArray =  transmission.split(",")
        val countArray = IntArray(pulseArray.size)
        var i = 0

        for (pulse in pulseArray) {

            if (pulse != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pulse+" ")

                countArray[i] = sample_rate * Integer.parseInt(pulse)

            }
            // i advances even for empty fields, so the output has the same length and positions as
            // the input.
            i++
        }
        return countArray
    }

    /**
     * Wires the ten digit buttons. Each one sends its own chN string through the same hex2dec and
     * split steps.
     */
    fun listenersChannel() {

        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(ch1)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }



        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(ch2)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(ch3)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(ch4)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(ch5)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(ch6)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(ch7)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(ch8)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(ch9)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {

            var ab = MyConsumerIrManagerBase.hex2dec(ch0)
            ab = ab.substringBeforeLast(',')
            transmit(ab.substringAfter(','), Integer.parseInt(ab.substringBefore(',')))
        }

    }

    /**
     * Sends one code, with an optional 100 ms vibration first. All send errors are caught and
     * logged, so the caller gets no signal if nothing was sent.
     */
    fun transmit(code: String, frequency: Int) {
        Log.d("lololo", "code  $code" + "Frequency" + frequency)
        // The !! requires tinyDB to have been set in onCreate.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                // The explicit null check turns a missing vibrator service into the
                // NullPointerException caught below, which skips only the vibration.
                val vibe = (getSystemService(VIBRATOR_SERVICE) ?: throw NullPointerException(
                    "null cannot be cast to non-null type android.os.Vibrator"
                )) as Vibrator
                // Vibrate for 100 milliseconds
                vibe.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // A case-insensitive match on the manufacturer picks the ConsumerIrManagerCompat path.
            // Every other maker uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every call. If createInstance
                // returns null, the send is skipped silently.
                val service = getConsumerIrManagerCompat(this)
                service?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // If the device has no IR service, the cast in getConsumerIRService throws, and
                // the catch below logs the error.
                val irManager = getConsumerIRService(this)
                irManager.transmit(frequency, getTransmission(code, frequency))

                Log.d(
                    "lololo", "transmitIR: "
                    + frequency
                )
            }
        } catch (e: Exception) {
            // Every exception stops here after logging, including an ArithmeticException from zero
            // frequency in getTransmission.
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)
        }
    }

    /**
     * The return type is non-null, so a null system service makes the cast throw rather than
     * return null.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns whatever createInstance gives and calls start on it first if it is not null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val result = ConsumerIrManagerCompat.createInstance(context)
        result?.start()
        return result
    }

}
