/*
 * Acts as an infrared remote for one TV model. Each key's code is a fixed string field, and each
 * button listener parses its string into a frequency and a pattern, then passes them to transmit.
 * transmit picks an IR manager by device maker and sends the pattern as microsecond durations
 * built by getTransmission. The volume keys differ: a touch listener starts a Timer that resends
 * the code once a second until the finger lifts, and fingerDown and volumeTimer are shared between
 * the UI thread and the Timer thread. Alongside this the screen loads a native ad into a
 * placeholder and an interstitial ad, and onBackPressed shows the interstitial before the activity
 * finishes.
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
 * The ad objects and the wait dialog are created from onCreate and released in onDestroy. transmit
 * depends on tinyDB, which is set in onCreate, so no key can send before that method has run.
 */
class DEXP_TV : AppCompatActivity() {
    /**
     * Set in loadFBNativeAd. The load callback compares its ad against this reference by identity,
     * and onDestroy destroys it.
     */
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * A new view is inflated on each inflateFBAd call and added to nativeAdLayout_FB.
     */
    private var adView_FB: RelativeLayout? = null
    /**
     * Created and loaded in initInterstitial_fb. Only onBackPressed shows it, and only once
     * isAdLoaded has become true.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null

    /**
     * Tracks mute state as tapped in this activity, starting unmuted. It only chooses which icon
     * the mute button shows, because both branches of the mute listener send the same code.
     */
    var mutedd = false
    /**
     * Holds at most one dialog reference. removeWorkingDialog dismisses it and sets it to null, so
     * calling that method a second time does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * The touch listeners set this on the UI thread. The volume TimerTasks read it on the Timer
     * thread to decide whether to send again or to stop.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the most recent volume hold. Each volume method cancels the old one
     * before storing the new one, so a new hold stops any earlier repeat.
     */
    private var volumeTimer: Timer? = null
    /**
     * Set to true only by the interstitial's onAdLoaded. Display, dismissal and error set it back
     * to false, so a back press sees it as true only while a loaded ad is waiting to be shown.
     */
    private var isAdLoaded = false
    private var paid: Boolean? = null
    /**
     * The loading placeholder is inflated with no parent so loadFBNativeAd can add it to
     * container. Both native-ad callbacks later remove it with removeAllViews.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var container: FrameLayout? = null
    /**
     * transmit reads the vibration setting through this with !!, so it must not be null when any
     * key is pressed.
     */
    var tinyDB: app_dbShared? = null
    private var ad_layout: CardView? = null

    /**
     * Every key code is a string of comma-separated four-digit hex words. A listener passes it
     * through MyConsumerIrManagerBase.hex2dec, takes the first field as the frequency, drops the
     * last field and sends the rest, so any replacement string has to keep that comma layout.
     */
    var powerOnOff =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var mute =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var buttonAV =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    /**
     * ch1 to ch9 and ch0 are read only by the digit-button listeners in listenersChannel, one
     * field per btn_ id.
     */
    var ch1 ="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var ch2 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var ch3 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var ch4 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,05FE,0156,0055,0015,0E4E"
    var ch5 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,05FE,0156,0055,0015,0E4E"
    var ch6 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var ch7 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var ch8 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var ch9 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var ch0 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,05FE,0156,0055,0015,0E4E"

    var index =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var channelList =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,05FE,0156,0055,0015,0E4E"
    /**
     * volumeUp and volumeDown are never sent by a click listener. vloumeUp and vloumeDown parse
     * them once per hold and resend them from a Timer.
     */
    var volumeUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var volumeDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var channelUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var channelDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var menu =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var menuOk =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var menuRight =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var menuLeft =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FE,0156,0055,0015,0E4E"
    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var menuDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var red =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,05FE,0156,0055,0015,0E4E"
    var green =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,05FE,0156,0055,0015,0E4E"
    var blue =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    var yellow =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0156,0055,0015,0E4A"

    /**
     * The layout is set first because every findViewById call below depends on it. The ad and
     * wait-dialog setup runs before the key listeners are wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated without a parent so loadFBNativeAd can attach it to container while the native
        // ad loads.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        // Looks up card_ad through an R class from another package than the one used for the other
        // ids in this file.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        // Created before any listener is registered, which keeps transmit's non-null read of
        // tinyDB from failing on the first key press.
        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()

        // The wait dialog cannot be cancelled, so it blocks the remote until the delayed runnable
        // removes it about 3000 ms later.
        showWorkingDialog()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000)
        // Both ad loads start here. The interstitial must have loaded before onBackPressed will
        // try to show it.
        initInterstitial_fb()
        loadFBNativeAd()

        // The on-screen home icon takes the same path as the system back key, so it can also show
        // the interstitial first.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Parse steps shared by every key. If hex2dec returned "38000,10,20,30", parts would
            // be "38000,10,20", frequency 38000 and pattern "10,20". The last field is always
            // dropped, and toInt throws if the first field is not a plain integer.
            val dealWithString = MyConsumerIrManagerBase.hex2dec(powerOnOff)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }
        // Swaps between the digit pad and the menu pad. If neither view is visible, neither branch
        // runs and the tap does nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // Channel up and channel down use the same parse-and-send steps as power, each with its
        // own code string.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(channelUp)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(channelDown)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        // The bar runs from 0 to 100 and starts at 6. Only the volume timers change it, and no
        // code here reads it back to decide what to send.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Volume buttons keep sending while held down
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener { view, event ->
            when (event?.action) {
                // Starts the repeat. The timer's first run has no delay, so even a short tap sends
                // the code once.
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true
                    vloumeUp()
                }
                // Clears the flag and cancels the timer at once. The running task also stops
                // itself the next time it sees fingerDown false.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    volumeTimer?.cancel()
                }
            }
            // Returning false leaves the touch unconsumed, so the button still gets its normal
            // pressed-state handling.
            return@setOnTouchListener false
        }

        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener { view, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Same press handling as volume up, but it starts vloumeDown, which lowers the
                    // bar.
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

        // Menu and the four arrow keys each send their own code with the shared parse-and-send
        // steps.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(menu)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(menuRight)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(menuUp)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(menuDown)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        // OK uses menuOk with the same steps as the arrow keys.
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(menuOk)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        // The mute code is sent in both branches. Only mutedd and the drawable change, so the icon
        // follows this activity's own tap count rather than any state reported by the TV.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val dealWithString = MyConsumerIrManagerBase.hex2dec(mute)
                val parts = dealWithString.substringBeforeLast(',')
                val frequency = parts.substringBefore(',').toInt()
                val pattern = parts.substringAfter(',')
                transmit(pattern, frequency)
                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val dealWithString = MyConsumerIrManagerBase.hex2dec(mute)
                val parts = dealWithString.substringBeforeLast(',')
                val frequency = parts.substringBefore(',').toInt()
                val pattern = parts.substringAfter(',')
                transmit(pattern, frequency)
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }

        // The AV, index and channel-list keys each send their own field through the shared
        // parse-and-send steps.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(index)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(channelList)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        // The four colour keys follow the same steps. Each reads its own string field: green, red,
        // yellow and blue.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(green)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(red)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(yellow)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(blue)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }



        // Wires the ten digit buttons. It runs last, after the layout views are available.
        listenersChannel()

    }

    /**
     * Repeats volume up while the finger stays down. Ticks run at 0 ms, 1000 ms, 2000 ms and so
     * on, so a hold released at 2.5 s sends three times, at 0, 1 and 2 seconds.
     */
    private fun vloumeUp() {

        // The code is parsed once per hold, and every tick reuses the same frequency and pattern.
        val dealWithString = MyConsumerIrManagerBase.hex2dec(volumeUp)
        val parts = dealWithString.substringBeforeLast(',')

        val timer = Timer()
        // Cancelling the previous timer first means two overlapping holds do not run two repeat
        // timers.
        volumeTimer?.cancel()
        volumeTimer = timer
        // A new Timer is made on every press because a cancelled Timer cannot be rescheduled.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                // TimerTask runs on the Timer's own thread, so the seek bar change is posted to
                // the UI thread.
                runOnUiThread {
                    if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress += 1
                    }
                }
                // transmit runs on the Timer thread here, not the UI thread. That includes its
                // vibration call.
                if (fingerDown) {
                    transmit(
                        parts.substringAfter(','),
                        parts.substringBefore(',').toInt()
                    )
                } else {
                    // Once the release is seen, cancel and purge end this timer. No new one exists
                    // until the next ACTION_DOWN.
                    timer.cancel()
                    timer.purge()
                }
            }

        }, 0, 1000)
    }

    /**
     * Mirrors vloumeUp with the volume-down code. The bar step is posted only inside the
     * fingerDown check, together with the send.
     */
    private fun vloumeDown() {
        val dealWithString = MyConsumerIrManagerBase.hex2dec(volumeDown)
        val parts = dealWithString.substringBeforeLast(',')

        val timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                // The bar moves only while the finger is held.
                if (fingerDown) {
                    runOnUiThread {
                        if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                            findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress -= 1
                        }
                    }
                    transmit(
                        parts.substringAfter(','),
                        parts.substringBefore(',').toInt()
                    )
                } else {
                    timer.cancel()
                    timer.purge()
                }
            }

        }, 0, 1000)
    }

    // Turns pulse counts into durations in microseconds for the given carrier frequency
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer microseconds per carrier cycle. At 38000 Hz this is 1000000 / 38000 = 26, the
        // remainder dropped, so a count of 21 becomes 546. A frequency of 0 throws
        // ArithmeticException, which transmit's try block catches.
        val sd = 1000000 / frequency

        // split keeps empty fields, so a doubled or trailing comma gives an empty entry at that
        // index.
        val dataContentSplitter = transmission.split(",").toTypedArray()

        val pattern = IntArray(dataContentSplitter.size)

        for (i in dataContentSplitter.indices) {
            // An empty field is skipped and its slot stays 0, so the output array length always
            // equals the number of fields. A field that is not numeric makes toInt throw.
            if (dataContentSplitter[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + dataContentSplitter[i] + " ")
                pattern[i] = dataContentSplitter[i].toInt() * sd
            }
        }
        return pattern
    }

    /**
     * Each digit button sends its own channel code through the shared parse-and-send steps used in
     * onCreate.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(ch1)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(ch2)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(ch3)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(ch4)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(ch5)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(ch6)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(ch7)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(ch8)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(ch9)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val dealWithString = MyConsumerIrManagerBase.hex2dec(ch0)
            val parts = dealWithString.substringBeforeLast(',')
            val frequency = parts.substringBefore(',').toInt()
            val pattern = parts.substringAfter(',')
            transmit(pattern, frequency)
        }

    }

    /**
     * Sends one IR frame. The caller passes the pattern as a comma-separated string of counts and
     * the carrier frequency in Hz, and getTransmission turns the counts into microsecond
     * durations.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws if tinyDB is null or the setting returns null. When vibration is on, every
        // send buzzes for 100 ms, including each volume-repeat tick.
        if (tinyDB?.getIs_Vibrating()!!) {
            val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            v.vibrate(100)

        }

        // The try block covers building the pattern and the manager calls. Failures are only
        // logged and the user sees nothing.
        try {

            // Build.MANUFACTURER is compared ignoring case. HTC devices go through the compat
            // wrapper, and all other makers use the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send. If createInstance
                // gives null, nothing is sent.
                val mgr = getConsumerIrManagerCompat(this)
                if (mgr != null)
                    mgr.transmit(frequency, getTransmission(code, frequency))

            } else {

                // The cast inside getConsumerIRService throws if the service is absent. The throw
                // lands in the catch below, so the mgr null check does not decide that case.
                val mgr = getConsumerIRService(this)
                if (mgr != null)
                    mgr.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)
        }
    }

    /**
     * Casts the system service to a non-null ConsumerIrManager. A null service therefore throws
     * here instead of returning null.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * start is called only when createInstance returned an instance. A null is passed back to the
     * caller unchanged.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val mgr = ConsumerIrManagerCompat.createInstance(context)
        mgr?.start()
        return mgr
    }

    /**
     * With no loaded interstitial the activity finishes at once. Otherwise finishing is left to
     * the ad path.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog();
            // The 800 ms wait shows the dialog before the ad. The activity is then finished from
            // onInterstitialDismissed.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    removeWorkingDialog()
                    // finish is called here only when show returns false. When show returns true,
                    // the activity stays open until onInterstitialDismissed.
                    if (mInterstitialAd_fb != null) {
                        if (!mInterstitialAd_fb!!.show()) finish()
                    }
                }
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Each call builds and shows a new non-cancelable dialog and overwrites loading_dialog with
     * it.
     */
    private fun showWorkingDialog() {
        val mBuilder = AlertDialog.Builder(this)
        mBuilder.setTitle("Please Wait")
        mBuilder.setMessage("Ad is loading...")
        loading_dialog = mBuilder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * The null check and reset make repeated calls harmless. onCreate's timer, onBackPressed and
     * onDestroy may each call this.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * The interstitial starts loading as soon as it is created. Its listener both updates
     * isAdLoaded and finishes the activity on dismissal.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_3))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared once the ad is on screen, so a back press during display does not
                // schedule a second show.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {

                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // This is where the back-press ad path ends the activity.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a load error the flag stays false, so back presses skip the ad and finish
                // at once.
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
        // The reference is always set just above, so this check always passes.
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
            )
        }
    }

    /**
     * The shimmer placeholder stays in container until one of the listener callbacks clears it.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(
            this,
            getString(R.string.native_fb_3)
        )
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure the shimmer stops, the ad frame is hidden and the placeholder is removed.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                if (container != null) container!!.removeAllViews()
                // Flips container between VISIBLE and INVISIBLE. Any state other than VISIBLE
                // becomes VISIBLE.
                if (container != null) container!!.visibility =
                    if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // A callback for an ad other than the current nativeAd_FB, or one arriving after
                // it is null, is ignored.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                } else {
                    // The placeholder is removed before the real ad view is built.
                    if (container != null) container!!.removeAllViews()
                    inflateFBAd(nativeAd_FB!!)
                }
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Builds the native ad view, fills it from the loaded ad and registers it for clicks. It needs
     * rl_native_ad, native_ad_container and ad_choices_container in the activity layout.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Drops any earlier view registration for this ad before registering the new view below.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false so that the single addView call that follows attaches
        // it once.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<View>(R.id.ad_choices_container) as LinearLayout
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // The options view is cleared and then added at index 0, so it is the only child after
        // this call.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        val nativeAdIcon = adView_FB!!.findViewById<View>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<View>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and the call-to-action button are registered as clickable. The body and
        // the social text are not.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // The media and icon MediaViews are passed here so the SDK can fill them with the ad's
        // content.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

    /**
     * Dismisses any open wait dialog and destroys both ads before the superclass tears the
     * activity down, so no dialog stays on a destroyed activity.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()

    }




}
