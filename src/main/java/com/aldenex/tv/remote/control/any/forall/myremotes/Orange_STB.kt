/*
 * Activity that works as an infrared remote. Each key's click handler turns a stored hex code
 * string into a frequency and a pulse list and sends it through transmit, which uses either an
 * HTC-specific manager or the platform ConsumerIrManager. The volume keys use touch listeners that
 * start a Timer on each press; the timer resends the code every second while fingerDown stays true
 * and moves the on-screen volume bar on the UI thread. onCreate also starts an interstitial load
 * and a native ad load. The interstitial's readiness flag isAdLoaded decides whether onBackPressed
 * shows the ad before finishing, and the loaded native ad replaces a shimmer placeholder. appDB
 * must be set in onCreate before any key fires, because transmit reads the vibration setting from
 * it.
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
import java.util.Timer
import java.util.TimerTask

class Orange_STB : AppCompatActivity() {
    /**
     * Written on the UI thread by the volume touch listeners and read on the Timer thread by each
     * tick; a tick that finds it false cancels its own timer instead of sending.
     */
    var fingerDown = false
    /**
     * Holds the latest volume repeat timer. Each vloumeUp or vloumeDown call cancels the previous
     * timer before replacing it, so this field holds at most one live schedule.
     */
    private var volumeTimer: Timer? = null
    /**
     * Mute state that only picks the mute button's drawable. It starts false, so the first tap
     * shows sound_off.
     */
    var isMutedd = false


    /**
     * Key codes stored as comma-separated hex words. Each handler passes one through
     * MyConsumerIrManagerBase.hex2dec, cuts the result at its last comma, sends the first field as
     * the frequency and sends the rest as the pulse list.
     */
    var powerOn: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,064B,0156,0055,0016,064B"
    var mute: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,064C,0155,0055,0016,064C"
    var buttonAV: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,064C,0155,0055,0016,064C"
    var ch1: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,064B,0155,0055,0016,064B"
    var ch2: String =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,064B,0155,0055,0016,064B"
    var ch3: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,064B,0156,0055,0016,064B"
    var ch4: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,064D,0157,0055,0016,064D"
    var ch5: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,064D,0157,0055,0015,064D"
    var ch6: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,064C,0157,0055,0015,064C"
    var ch7: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,064D,0157,0055,0015,064D"
    var ch8: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0015,0040,0015,0016,0015,0040,0015,0040,0015,0040,0015,003F,0016,064C,0157,0054,0016,064C"
    var ch9: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0015,0040,0015,0016,0015,0040,0015,0040,0015,0040,0015,003F,0016,064C,0157,0054,0016,064C"
    var ch0: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,064D,0156,0055,0015,0E47"
    var index: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,064C,0156,0055,0015,064C"
    var channelList: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,064B,0156,0055,0015,064B"
    var volumeUp: String =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,064A,0155,0055,0016,064A"
    var volumeDown: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0015,064C,0157,0055,0015,064C"
    var channelUp: String =
        "0000,006D,0012,0011,0140,00A0,0013,003D,0013,003D,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0014,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0369,0012,003D,0013,003D,0013,0013,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,003D,0013,0013,0013,0013,0013,003D,0013,003D,0013,0014,0013,0014,0013,0013,0013,0369"
    var channelDown: String =
        "0000,006D,0012,0011,0140,00A0,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,0014,0013,0013,0013,0013,0013,0394,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,0013,0013,0014,0013,0014,0013,0394"
    var menu: String =
        "0000,006D,0012,0011,0140,00A1,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,0013,003D,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0316,0012,003D,0013,003D,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,0014,0013,003D,0013,003D,0013,003D,0013,003D,0013,0014,0013,0316"
    var menuOk: String =
        "0000,006D,0012,0011,013F,00A0,0013,003D,0013,003D,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,003C,0014,003D,0013,003D,0013,003D,0013,0013,0013,0013,0013,033D,0012,003D,0013,003D,0013,0013,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,0014,0013,0014,0013,033D"
    var menuLeft: String =
        "0000,006D,0012,0011,0140,00A0,0014,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0014,0013,0013,003D,0013,003D,0013,0013,0013,003D,0013,0013,0013,0316,0012,003D,0013,003D,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,0014,0013,003D,0013,003D,0013,0014,0013,003D,0013,0014,0013,0316"
    var menuRight: String =
        "0000,006D,0012,0011,0140,00A0,0013,003D,0014,003C,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0014,0013,0013,003D,0013,003D,0013,0013,0013,003D,0013,0013,0013,033E,0012,003D,0013,003D,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,0014,0013,003D,0013,003D,0013,0014,0013,003D,0013,0014,0013,0340"
    var menuUp: String =
        "0000,006D,0012,0011,0140,00A0,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0316,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0014,0013,0014,0013,0014,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0316"
    var menuDown: String =
        "0000,006D,0012,0011,0140,00A0,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0014,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,0014,0013,0013,0013,0013,0013,0394,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,0014,0013,0014,0013,0014,0013,0013,0013,0013,0013,0013,0013,003D,0013,003D,0013,0013,0013,0014,0013,0014,0013,0394"
    var red: String =
        "0000,006D,0012,0011,0140,00A0,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0013,0013,0014,0013,0013,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0013,0316,0014,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0013,0013,0013,0013,0014,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0013,0316"
    var green: String =
        "0000,006D,0012,0011,0140,00A0,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0014,0013,003D,0013,003D,0013,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0013,02C3,0013,003D,0013,003D,0013,0013,0013,0013,0013,0013,0013,003D,0013,0013,0013,0013,0013,003D,0014,003D,0014,003D,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0013,02C3"
    var blue: String =
        "0000,006D,0012,0011,0140,00A1,0013,003D,0013,003E,0013,0013,0013,0013,0014,0013,0013,003D,0013,0013,0013,0013,0013,0013,0013,003D,0013,003E,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0014,02EC,0013,003D,0013,003D,0013,0013,0013,0013,0013,0014,0014,003D,0014,0013,0013,0013,0013,0013,0013,003E,0013,003D,0013,003E,0013,003D,0013,003D,0013,0013,0013,0013,0013,02EE"
    var yellow: String =
        "0000,006D,0012,0011,0140,00A1,0013,003D,0013,003E,0013,0013,0013,0013,0014,0013,0013,003D,0013,0013,0013,0013,0013,0013,0013,003D,0013,003E,0013,003D,0013,003D,0013,003D,0013,0013,0013,0013,0014,02EC,0013,003D,0013,003D,0013,0013,0013,0013,0013,0014,0014,003D,0014,0013,0013,0013,0013,0013,0013,003E,0013,003D,0013,003E,0013,003D,0013,003D,0013,0013,0013,0013,0013,02EE"
    /**
     * Power state toggled by the power button. It starts true, so the first tap sets it false and
     * shows power_on; both states send the same powerOn code.
     */
    var isPower: Boolean = true

    /**
     * Interstitial shown from onBackPressed. initInterstitial_fb creates it and onDestroy destroys
     * it.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Native ad currently loading. Its onAdLoaded compares against this field by identity, so only
     * this instance is inflated.
     */
    private var nativeAd_FB: NativeAd? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * True only from the interstitial's onAdLoaded until the ad is displayed, fails or is
     * dismissed. onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded: Boolean = false
    private var paid: Boolean? = null
    /**
     * Shimmer placeholder inflated in onCreate and put into container while the native ad loads.
     * removeAllViews takes it out again on load or on error.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var ad_layout: CardView? = null
    /**
     * Wait dialog currently shown, or null once removeWorkingDialog has run.
     */
    private var loading_dialog: AlertDialog? = null
    private var container: FrameLayout? = null
    /**
     * Settings store. It must be set before any transmit, because transmit dereferences its
     * vibration flag with !!.
     */
    var appDB: app_dbShared? = null

    /**
     * With an interstitial ready, back shows a non-cancelable wait dialog and then shows the ad
     * 800 ms later. The activity finishes from onInterstitialDismissed. With no ad ready
     * it finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // If show() returns anything but true, including when the ad is null, the activity
                // finishes here, because no dismissal callback will follow.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a new non-cancelable dialog on every call and stores it in loading_dialog; it stays
     * up until removeWorkingDialog runs.
     */
    private fun showWorkingDialog() {
        val alert = AlertDialog.Builder(this)
        alert.setTitle("Please Wait")
        alert.setMessage("Ad is loading...")
        loading_dialog = alert.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * After the first call the field is null, so later calls do nothing. This lets both the
     * delayed callbacks and onDestroy call it.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial and starts its load. The listener keeps isAdLoaded in step with the
     * ad's state and finishes the activity when the shown ad is closed.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_34))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display, so onBackPressed will not offer the same ad a second time.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad completes the back navigation that onBackPressed started.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a load failure, back finishes directly.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            // onBackPressed takes the ad path only after this callback has run.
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
        // The ?. guards the call, while the !! in its argument relies on the assignment a few
        // lines above.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
        )
    }

    /**
     * Shows the shimmer placeholder in container, then loads a native ad. The listener either
     * swaps the placeholder for the inflated ad or hides the ad area on error.
     */
    private fun loadFBNativeAd() {
        // Needs onCreate to have inflated native_shimmer and looked up its shimmer first; the !!
        // throws otherwise.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_34))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                // Hides the whole native ad area, so no empty card is left on screen.
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                // Flips the container's visibility: VISIBLE becomes INVISIBLE, and any other state
                // (INVISIBLE or GONE) becomes VISIBLE.
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // The identity check ignores callbacks for any NativeAd other than the one
                // currently held in nativeAd_FB.
                if (nativeAd_FB != null && nativeAd_FB === ad) {
                    // Removes the shimmer placeholder before the ad is inflated into its own
                    // layout.
                    container?.removeAllViews()
                    inflateFBAd(nativeAd_FB!!)
                }
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    /**
     * Binds a loaded native ad into native_ad_container. It shows the ad area, inflates
     * native_ad_fb_remote, adds the ad choices view, fills the text fields and registers the view
     * for clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {

        native_shimmerFrameLayout!!.stopShimmer()
        val ad_layout = findViewById<RelativeLayout>(R.id.rl_native_ad)
        ad_layout.visibility = View.VISIBLE

        // Detaches the ad from any view it was registered with before binding it again.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // Inflated with attachToRoot false and then added explicitly, so the parent's layout
        // params apply and the view is attached only once.
        adView_FB = LayoutInflater.from(this).inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps a single AdOptionsView if this runs again.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        // These lookups run on adView_FB, so each id must exist in native_ad_fb_remote.
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and the call-to-action are clickable views; media and icon are passed
        // separately to registerViewForInteraction.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Binds click and impression handling to adView_FB together with the media and icon views.
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }


    /**
     * Dismisses any wait dialog so it is not left on a window that is being destroyed. It releases
     * both ads before the superclass teardown.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // Inflated without a parent; it is attached to container only when loadFBNativeAd runs.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        // appDB is assigned here, before any listener that calls transmit can fire.
        appDB= app_dbShared(this)
        paid= appDB?.getproductBought()

        // Shows the wait dialog for 3000 ms while the ads start loading. If onDestroy has already
        // cleared the dialog, the delayed removeWorkingDialog does nothing.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        // Both ad loads start after container and native_shimmer have been looked up above, since
        // loadFBNativeAd uses both.
        initInterstitial_fb()
        loadFBNativeAd()

        // The home icon reuses the back logic, including the interstitial step.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }


        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // The hex2dec output is cut at its last comma. The text before the first comma
                // becomes the Int frequency. The variable named freq holds everything after that
                // field and is passed as transmit's code parameter.
                val comData = MyConsumerIrManagerBase.hex2dec(powerOn)
                val commFreq = comData.substringBeforeLast(",")
                val freq = commFreq.substringAfter(",")
                val communicationData = commFreq.substringBefore(",")
                transmit(freq, communicationData.toInt())

                // In this branch isPower is set after sending, in the other before; transmit does
                // not read it, so the order does not change what is sent.
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(this, R.drawable.power_off)

            } else {
                isPower = false
                val comData = MyConsumerIrManagerBase.hex2dec(powerOn)
                val commFreq = comData.substringBeforeLast(",")
                val freq = commFreq.substringAfter(",")
                val communicationData = commFreq.substringBefore(",")
                transmit(freq, communicationData.toInt())

                findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(this, R.drawable.power_on)
            }
        }

        // Swaps between the dialpad and menus panels. If neither is VISIBLE, the click changes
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

        // Uses the same parse as the power handler: the first field of the hex2dec output is the
        // frequency, and the rest, minus the last field, is the pulse list.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(channelUp)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(channelDown)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }


        // Sets the bar's range to 0..100 with a starting value of 6; vloumeUp and vloumeDown move
        // it one step per tick.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // ACTION_DOWN starts a repeating timer. ACTION_UP clears fingerDown and cancels it.
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener { _, event ->
            when (event?.action) {
                // fingerDown is set before vloumeUp runs, so the immediate first tick sees it true
                // and sends.
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true // Finger is down
                    vloumeUp()
                }
                // ACTION_CANCEL is treated like a release, so a gesture taken over by a parent
                // view also stops the repeat.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false // Finger is removed
                    volumeTimer?.cancel()
                }
            }
            false
        }

        // Mirror of volume_up using vloumeDown. Because both keys share volumeTimer, a press on
        // one key cancels any repeat left running by the other.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true // Finger is down
                    vloumeDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false // Finger is removed
                    volumeTimer?.cancel()
                }
            }
            false
        }
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(menu)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(menuRight)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(menuUp)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(menuDown)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(menuOk)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        // The same mute code is sent in both branches; isMutedd only decides which drawable the
        // button shows.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!isMutedd) {

                val comData = MyConsumerIrManagerBase.hex2dec(mute)
                val commFreq = comData.substringBeforeLast(",")
                val freq = commFreq.substringAfter(",")
                val communicationData = commFreq.substringBefore(",")
                transmit(freq, communicationData.toInt())


                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            } else {

                isMutedd = false
                val comData = MyConsumerIrManagerBase.hex2dec(mute)
                val commFreq = comData.substringBeforeLast(",")
                val freq = commFreq.substringAfter(",")
                val communicationData = commFreq.substringBefore(",")
                transmit(freq, communicationData.toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
            }
        }

        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(index)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(channelList)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        // The colour keys use the same parse-and-send path as the menu keys.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(green)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(red)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(yellow)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(blue)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())

        }

        // The digit keys are wired in listenersChannel, which needs setContentView above to have
        // run.
        listenersChannel()
    }


    // Repeats the volume code every second while the button is held
    private fun vloumeUp() {
        // hex2dec and the last-comma cut run once per press, outside the timer, so every tick
        // reuses the same commFreq.
        val comData = MyConsumerIrManagerBase.hex2dec(volumeUp)
        val commFreq = comData.substringBeforeLast(",")
        // Each call creates its own Timer and cancels the one before it. Release cancels it too;
        // the task cancels and purges it if a tick finds fingerDown false.
        val timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        // A delay of 0 makes the first tick run at once, so even a short tap sends one code; after
        // that the task repeats every 1000 ms.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                // This step runs before the fingerDown check. Release cancels the timer, so a press
                // lasting n ticks raises the bar by n.
                runOnUiThread {
                    // The range check admits 100, so the increment is still attempted at the top
                    // of the range; any clamping is left to VerticalSeekBar.
                    if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress += 1
                    }
                }
                // Read on the timer thread. Once the touch listener has cleared it, the tick
                // cancels and purges the timer instead of sending.
                if (fingerDown) {
                    val freq = commFreq.substringAfter(",")
                    val communicationData = commFreq.substringBefore(",")
                    // transmit runs on the Timer thread here, not on the UI thread.
                    transmit(freq, communicationData.toInt())

                } else {
                    // cancel stops further ticks and purge drops cancelled tasks from the timer's
                    // queue; the current run still completes.
                    timer.cancel()
                    timer.purge()
                }
            }

        }, 0, 1000)
    }





    /**
     * Uses the same repeat scheme as vloumeUp, but the bar only moves on ticks where fingerDown is
     * still true. A tick after release changes neither the bar nor the IR output.
     */
    private fun vloumeDown() {
        val comData = MyConsumerIrManagerBase.hex2dec(volumeDown)
        val commFreq = comData.substringBeforeLast(",")
        val timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        // Runs once at once, then every 1000 ms, until a tick finds fingerDown false or the timer
        // is cancelled through volumeTimer.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                if (fingerDown) {
                    runOnUiThread {
                        if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                            findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress -= 1
                        }
                    }

                    val freq = commFreq.substringAfter(",")
                    val communicationData = commFreq.substringBefore(",")
                    transmit(freq, communicationData.toInt())
                } else {
                    timer.cancel()
                    timer.purge()
                }
            }

        }, 0, 1000)
    }



    /**
     * Turns a comma-separated pulse list into the IntArray that the IR managers' transmit takes.
     * Each entry is multiplied by 1000000 / frequency using integer division: for frequency 40000
     * the factor is 25, so an entry of 10 becomes 250. Empty entries leave 0 in their slot, so the
     * array length always equals the number of comma-separated fields.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // A frequency of 0 throws ArithmeticException here, which transmit catches; a frequency
        // above 1,000,000 gives a factor of 0 and an all-zero array.
        var hz1 = 1000000 / frequency
        var pulseAsStrings = transmission.split(",").toTypedArray()
        var transmit = IntArray(pulseAsStrings.size)
        for (idx in pulseAsStrings.indices) {
            val pulse = pulseAsStrings[idx]
            if (pulse != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pulse + " ")
                // A non-numeric entry throws NumberFormatException here, which transmit catches
                // and logs.
                var pulseAsInt = pulse.toInt()
                transmit[idx] = pulseAsInt * hz1
            }
        }
        return transmit
    }







    /**
     * Wires the ten digit buttons, each to its ch0..ch9 code, through the same parse-and-send path
     * as the other keys.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(ch1)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(ch2)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(ch3)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(ch4)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(ch5)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(ch6)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(ch7)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(ch8)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(ch9)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val comData = MyConsumerIrManagerBase.hex2dec(ch0)
            val commFreq = comData.substringBeforeLast(",")
            val freq = commFreq.substringAfter(",")
            val communicationData = commFreq.substringBefore(",")
            transmit(freq, communicationData.toInt())
        }


    }

    /**
     * Sends one IR code. It first vibrates for 100 ms if the stored setting says so. It then
     * chooses the HTC compat manager or the platform ConsumerIrManager by Build.MANUFACTURER and
     * passes the frequency along with getTransmission's array. Any exception from lookup,
     * conversion or sending is logged and swallowed, so a failed key press shows up only in the
     * log.
     */
    fun transmit(code: String, frequency: Int) {


        // Without braces, this if governs only the vibration try below. The !! throws if appDB or
        // its flag is null, and that throw falls outside both try blocks.
        if (appDB?.getIs_Vibrating()!!)
        try {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)
        } catch (e: NullPointerException) {
        }

        try {
            // The manufacturer match ignores case, so values such as htc also take this branch.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every HTC transmit.
                val manager = getConsumerIrManagerCompat(this)
                if (manager != null) {
                    manager.transmit(frequency, getTransmission(code, frequency))
                }
            } else {
                // getConsumerIRService is used for every maker other than HTC.
                val m_manager = getConsumerIRService(this)
                if (m_manager != null) {
                    m_manager.transmit(frequency, getTransmission(code, frequency))
                }

            }

        }catch (e: Exception) {
            // Both the stack trace and a debug line are written; the caller gets no error back.
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)
        }

    }

    /**
     * The cast is non-null, so a null service makes it throw; when called from transmit, that
     * exception is caught and logged.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    /**
     * Creates the compat manager and calls start() on it before returning it. A null from
     * createInstance is returned as null, and start() is skipped.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        return consumerIrManagerCompat?.apply {
            start()
        }
    }




}
