/*
 * Turns the phone into an infrared remote: each on-screen key converts a stored hex code string
 * into a carrier frequency and a pulse list, then sends it through the device's IR emitter, and
 * ads are shown around the keys. Every key handler follows the same chain.
 * MyConsumerIrManagerBase.hex2dec converts the string, the handler drops the last comma field,
 * uses the first field as the frequency and passes the rest to transmit. transmit then scales the
 * counts in getTransmission and hands them to either the HTC compat manager or the platform
 * ConsumerIrManager. The two volume keys share fingerDown and volumeTimer, so a timer keeps
 * sending while a finger is held. Interstitial and native ads start loading in onCreate,
 * isAdLoaded decides whether leaving goes through the interstitial, and onDestroy releases both
 * ads.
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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
 * The mute and power flags live only in fields, so a recreated activity starts again from their
 * initial values and sets no icons to match.
 */
class Asus_Tv : AppCompatActivity() {
    /**
     * Shimmer view inside native_shimmer. loadFBNativeAd starts it, and either the native error
     * callback or inflateFBAd stops it.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * True only between the interstitial's onAdLoaded and its next displayed, dismissed or error
     * callback. onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    /**
     * Placeholder layout inflated with no parent in onCreate and added into container while the
     * native ad loads.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Frame that holds the placeholder. Both the load and the error callbacks of the native ad
     * clear it.
     */
    private var container: FrameLayout? = null
    /**
     * The native ad view inflated in inflateFBAd. All of that method's child lookups go through
     * it.
     */
    private var adView_FB: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * The single wait dialog being tracked. removeWorkingDialog dismisses it and clears the
     * reference, so a second call does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Settings store read by transmit on every key press. transmit dereferences it with !!, so it
     * must be assigned in onCreate before any key can be pressed.
     */
    var appDB: app_dbShared? = null
    /**
     * Filled from appDB's purchase flag in onCreate.
     */
    private var paid: Boolean? = null
    /**
     * Each code below is a comma-separated string of four-digit hex fields. The key handlers pass
     * it through hex2dec, take the first field of the result as the frequency and drop its last
     * field before sending.
     */
    var mute = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F6,0155,0055,0015,0E41"
    /**
     * The power key sends this same code in both of its states. Only the icon and isPower differ
     * between them.
     */
    var powerOn = "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0040,0015,0016,0015,003F,0016,003F,0016,0040,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,0016,0015,0041,0015,0015,0016,0040,0016,0015,0016,0040,0016,05FA,0156,0055,0016,05FA"
    var blue =
        "0000,006E,0022,0002,0154,00AA,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0016,0015,003F,0016,05F0,0155,0055,0016,05F0"
    var yellow =
        "0000,006D,0022,0002,0154,00AA,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F3,0154,0055,0016,05F3"
    var channelList =
        "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0157,0055,0015,05F8"
    var menuRight =
        "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F3,0155,0055,0016,0E39"
    var menuOk =
        "0000,006D,0022,0002,0157,00AC,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0040,0016,0015,0016,0040,0016,0015,0015,0015,0016,003F,0016,0015,0016,0016,0015,0015,0016,0040,0016,0015,0016,003F,0016,05FA,0156,0055,0015,0E4A"
    var menu =
        "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,0E44"
    var red =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F8,0155,0055,0016,05F8"
    var green =
        "0000,006D,0022,0002,0155,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F4,0154,0055,0016,05F4"
    var channelUp =
        "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0055,0015,0E47"
    var channelDown =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F4,0155,0055,0016,0E3D"
    var volumeUp =
        "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E45"
    var volumeDown =
        "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,05F4,0155,0055,0016,0E3D"
    var menuLeft =
        "0000,006D,0022,0002,0155,00AA,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F1,0154,0055,0015,0E36"
    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,05F7,0155,0055,0015,0E43"
    var menuDown =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0040,0015,0016,0015,0040,0015,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F6,0155,0055,0016,0E40"
    var buttonAV =
        "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,05FB,0156,0055,0016,05FB"
    var index =
        "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F8,0156,0055,0015,0E47"
    /**
     * The ten digit codes ch1 to ch0 are wired to btn_1 through btn_0 in listenersChannel.
     */
    var ch1 =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0040,0015,0041,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0016,0015,0016,0016,0015,0016,0040,0016,0015,0015,0016,0015,0016,0016,0040,0016,0015,0016,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0040,0016,003F,0016,0015,0016,0040,0016,0015,0015,0040,0015,0041,0015,0041,0015,05FD,0156,0055,0015,0E4C"
    var ch2 =
        "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E46"
    var ch3 =
        "0000,006D,0022,0002,0154,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F2,0155,0055,0016,0E38"
    var ch4 =
        "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F5,0155,0055,0015,0E3F"
    var ch5 =
        "0000,006D,0022,0002,0157,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E46"
    var ch6 =
        "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E45"
    var ch7 =
        "0000,006D,0022,0002,0157,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E45"
    var ch8 =
        "0000,006D,0022,0002,0157,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E47"
    var ch9 =
        "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F6,0155,0055,0015,0E40"
    var ch0 =
        "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F9,0156,0055,0016,0E48"
    /**
     * Shared by both volume keys. It is set on press and cleared on release or cancel, and the
     * timer thread reads it on each tick to decide whether to send again or stop.
     */
    var fingerDown = false
    /**
     * Each new volume repeat cancels the timer stored here before replacing it, so at most one
     * volume timer is sending at any time, whichever key started it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Mute toggle state. Both states send the identical mute code, and the flag only chooses which
     * icon is shown next.
     */
    var mutedd = false
    /**
     * Starts true, so the first power press takes the else branch: it sets the flag to false and
     * shows the power_on icon.
     */
    var isPower = true
    /**
     * Created in initInterstitial_fb, shown from onBackPressed and destroyed in onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * With an interstitial ready, the ad is shown after an 800
     * ms wait dialog, and finish runs from onInterstitialDismissed. With no ad loaded, or after a
     * load error, back closes the screen at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // The ?. call turns a null ad into a non-true result, which also closes the screen
                // here.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800L)
        } else {
            finish()
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call and stores it in loading_dialog, replacing
     * any earlier reference. onCreate keeps it up for 3000 ms, and onBackPressed for 800 ms.
     */
    private fun showWorkingDialog() {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("Please Wait")
        dialog.setMessage("Ad is loading...")
        loading_dialog = dialog.create()
        // Not cancelable, so the back key cannot close it; only removeWorkingDialog does.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * The null check lets the delayed callbacks and onDestroy each call this in any order without
     * failing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial and starts an asynchronous load. Its listener keeps isAdLoaded in
     * step with the ad's state and finishes the activity once a shown ad is dismissed.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_28))
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // A displayed ad is used up, so the flag goes back to false right away.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // This finish completes the back press that onBackPressed started by showing the
                // ad.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false
                // With the flag false after an error, later back presses skip the wait dialog and
                // close the screen directly.
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) {
                // From now on, back and home both go through the 800 ms wait dialog and then the
                // ad.
                isAdLoaded = true
                // Interstitial ad is loaded and ready to be displayed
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

        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    private var nativeAd_FB: NativeAd? = null
    /**
     * Shows the shimmer placeholder in container, then requests a native ad. The listener either
     * swaps the placeholder for the real ad through inflateFBAd or hides the ad area on error. It
     * needs native_shimmerFrameLayout and container from onCreate, so it must run after that
     * setup.
     */
    private fun loadFBNativeAd() {
        // The !! throws if this runs before onCreate has found the shimmer view.
        native_shimmerFrameLayout!!.startShimmer()
        // If container is null the placeholder is simply not shown, and the load still goes ahead.
        if (container != null) container!!.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_28))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                // Hides the whole native ad area, so no empty card stays on screen.
                val rel = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rel.visibility = View.GONE
                if (container != null) container!!.removeAllViews()
                // Flips container visibility: VISIBLE becomes INVISIBLE, and anything else,
                // including INVISIBLE or GONE, becomes VISIBLE. The inner null check repeats the
                // outer one.
                if (container != null) container!!.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignore callbacks for anything but the current ad
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder added in loadFBNativeAd before the real ad is
                // drawn.
                if (container != null) container!!.removeAllViews()
                // Inflate Native Ad into Container
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }
        // The load is asynchronous, and the callbacks above run later once it succeeds or fails.
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Stops the shimmer, reveals rl_native_ad and adds a fresh copy of native_ad_fb_remote to
     * native_ad_container, not to container. It then fills the views from nativeAd and registers
     * them. Each call adds another ad view, because native_ad_container is not cleared first.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rel = findViewById<RelativeLayout>(R.id.rl_native_ad)
        rel.visibility = View.VISIBLE
        // Drops any earlier view binding of this ad before registerViewForInteraction binds the
        // new views at the end.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // The parent is passed to inflate only for layout params, with attachToRoot false. The
        // explicit addView below is what attaches the view.
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout

        // Add the inflated ad view to the Native Ad Layout.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdChoices icon
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // The AdChoices view is tied to both this ad and the NativeAdLayout it sits in.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps exactly one AdChoices icon in the container, even if an ad is
        // inflated again.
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
        // INVISIBLE instead of GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only these two views are passed as clickable. The media and icon views are passed
        // separately as the ad's media and icon targets.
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
     * Dismisses any wait dialog while the window still exists, then releases both ads. Both
     * releases use ?., so an ad that was never created is skipped.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Setup order matters. The views and appDB are assigned before the ads load and before any key
     * can call transmit. The 3000 ms wait dialog covers the start of both ad loads, and then every
     * key gets its handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent, so it has no layout params until loadFBNativeAd adds it to
        // container.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        // Must be assigned before any key press, because transmit dereferences appDB with !!.
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        showWorkingDialog()
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        initInterstitial_fb()
        loadFBNativeAd()
        // Home follows the same path as the back key, including the wait dialog and the
        // interstitial.
        findViewById<View>(R.id.home).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.power).setOnClickListener {
            if (!isPower) {
                // Both branches send the same powerOn code. Only the stored flag and the icon
                // choice differ, so the icon follows presses, not what the TV reports.
                val dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                // Example split: if hex2dec returned "38000,10,20,30", data becomes "38000,10,20",
                // so the frequency is 38000 and the code is "10,20". With no comma, each substring
                // call returns the whole string.
                var data = dec!!.substringBeforeLast(',')
                transmit(data.substringAfter(','), data.substringBefore(',').toInt())
                isPower = true
                val b = findViewById<Button>(R.id.power)
                b.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.power_off
                )
            } else {
                isPower = false
                val dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                val data = dec!!.substringBeforeLast(',')
                transmit(data.substringAfter(','), data.substringBefore(',').toInt())
                val b = findViewById<Button>(R.id.power)
                b.background = ContextCompat.getDrawable(this, R.drawable.power_on)
            }
        }
        // If neither panel is VISIBLE, neither branch runs and a press changes nothing.
        findViewById<View>(R.id.dialpada).setOnClickListener {
            // Toggle between the dial pad and the menu keys
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        findViewById<View>(R.id.channel_up).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(channelUp)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.channel_down).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(channelDown)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        // The bar only mirrors presses of the volume keys. It reads nothing from the TV, and it
        // starts at 6 on a 0 to 100 scale.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Holding the button repeats volume-up about once a second. Lifting the finger cancels the
        // repeat.
        findViewById<View>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // return true if you want the click
                // not forwarded to the onClick behavior
                val action = event?.action

                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // Starts the repeat; the same press also lets the event through to other
                        // handling, because onTouch returns false.
                        vloumeUp()
                    }

                    // Cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so any click handling of the view
                // still sees it.
                return false
            }

            // Repeats the volume-up code every second while the finger stays down
            private fun vloumeUp() {
                // Converts the code once per press, outside the timer, so each tick only sends.
                val dec = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val data = dec!!.substringBeforeLast(',')
                val timer = Timer()
                // Stops any repeat started by either volume key before this one takes its place.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 sends once at once, then every 1000 ms on the timer's own thread.
                // Holding for about 2.5 s gives runs at 0, 1000 and 2000 ms: three sends, and from
                // the starting 6 the bar reaches 9.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // View changes must run on the main thread, so the bar update is posted
                        // there. In this key the update is posted on every tick, including the one
                        // that then stops the timer.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0
                                && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1)

                            }
                        }
                        // Release cancels the timer, and the timer also cancels itself as soon as
                        // it sees the finger lifted.
                        if (fingerDown) {

                            // transmit runs here on the timer thread, vibration and IR call
                            // included.
                            transmit(data.substringAfter(','), data.substringBefore(',').toInt())

                        } else {
                            // cancel stops future runs, and purge removes the cancelled task from
                            // the timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        findViewById<View>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // return true if you want the click
                // not forwarded to the onClick behavior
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
                // As with volume-up, the conversion happens once per press, before the timer
                // starts.
                val dec = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val data = dec!!.substringBeforeLast(',')
                val timer = Timer()
                // Cancels whichever volume repeat is still running, so the two keys never send
                // together.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Same schedule as volume-up: an immediate first run, then one every 1000 ms until
                // release or the fingerDown check stops it.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Unlike volume-up, the seek bar only changes while the finger is down.
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0
                                    && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                ) {

                                    // Each tick while held lowers the bar by one. From the
                                    // starting 6, a hold of about 2.5 s leaves it at 3.
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1)

                                }
                            }
                            // Sent from the timer thread, just like the volume-up repeat.
                            transmit(data.substringAfter(','), data.substringBefore(',').toInt())

                        } else {
                            // Ends the repeat once the finger is lifted, even if the release
                            // handler's cancel has not run yet.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }
        })
        // The menu and navigation keys below each send one fixed code per click, with no state
        // kept between clicks.
        findViewById<View>(R.id.Menu_open).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menu)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.menu_left).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.menu_right).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuRight)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.menu_up).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuUp)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.menu_down).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuDown)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.menu_ok).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuOk)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.mute_btn).setOnClickListener {
            // Like power, both branches send the same mute code, and only mutedd and the icon
            // alternate. The first press shows sound_off.
            if (!mutedd) {
                val dec = MyConsumerIrManagerBase.hex2dec(mute)
                val data = dec!!.substringBeforeLast(',')
                transmit(data.substringAfter(','), data.substringBefore(',').toInt())
                mutedd = true
                val b = findViewById<Button>(R.id.mute_btn)
                b.background = resources.getDrawable(
                    R.drawable.sound_off
                )
            } else {
                mutedd = false
                val dec = MyConsumerIrManagerBase.hex2dec(mute)
                val data = dec!!.substringBeforeLast(',')
                transmit(data.substringAfter(','), data.substringBefore(',').toInt())
                val b = findViewById<Button>(R.id.mute_btn)
                b.background = resources.getDrawable(
                    R.drawable.sound_on
                )
            }
        }
        findViewById<View>(R.id.button_av).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.index_item).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(index)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.channel_list).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(channelList)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.green_btn).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(green)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.red_btn).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(red)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.yellow_btn).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(yellow)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.blue_btn).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(blue)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        // The digit keys are wired in a separate method but use the same send chain.
        listenersChannel()
    }

    /**
     * Turns a comma list of carrier-cycle counts into the microsecond on/off durations that
     * ConsumerIrManager.transmit expects. Each count is multiplied by one carrier period in whole
     * microseconds.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at 38000 Hz the result is 26, because the 0.3 is dropped, so a field
        // of 10 becomes 260. A frequency of 0 throws ArithmeticException, which transmit's catch
        // absorbs.
        val duration = 1000000 / frequency
        var ret: IntArray

        // Split the pattern into its numbers
        val pattern = transmission.split(",").toTypedArray()


        // Initialize the return value
        ret = IntArray(pattern.size)

        // Generate the pulse/space pattern
        for (i in pattern.indices) {
            // Empty fields, from ",," or a trailing comma, are kept as 0 in the array because
            // IntArray starts zeroed. The output length always equals the field count, and a
            // non-numeric field throws NumberFormatException.
            if (pattern[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pattern[i] + " ")
                ret[i] = pattern[i].toInt() * duration
            }
        }
        return ret
    }

    /**
     * Wires the ten digit keys. Each one converts and sends its own code through the same split as
     * the menu keys.
     */
    fun listenersChannel() {
        findViewById<View>(R.id.btn_1).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch1)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.btn_2).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch2)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.btn_3).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch3)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.btn_4).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch4)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.btn_5).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch5)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.btn_6).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch6)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.btn_7).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch7)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.btn_8).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch8)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.btn_9).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch9)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        findViewById<View>(R.id.btn_0).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch0)
            val data = dec!!.substringBeforeLast(',')
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
    }

    /**
     * Vibrates for 100 ms when the setting is on, then chooses the IR path by manufacturer. Any
     * exception inside the second try is printed and logged, so a failed send leaves the screen
     * running and silent.
     */
    fun transmit(code: String, frequency: Int) {
        if (appDB!!.getIs_Vibrating()) {
            try {
                val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                // Only a NullPointerException is caught around the vibration; any other error here
                // reaches the caller.
                v.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // HTC devices use ConsumerIrManagerCompat, and every other device uses the platform
            // ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every key press.
                val compatInstance = getConsumerIrManagerCompat(this)
                var transmissionPattern: IntArray?
                if (compatInstance != null) {
                    transmissionPattern = getTransmission(code, frequency)
                    // If compatInstance is null, nothing is sent and nothing is logged.
                    compatInstance.transmit(frequency, transmissionPattern)
                }
            } else {
                val irService = getConsumerIRService(this)
                if (irService != null) {
                    val transmissionPattern = getTransmission(code, frequency)
                    // The frequency passed to transmit is the same one used to scale the pattern
                    // in getTransmission.
                    irService.transmit(frequency, transmissionPattern)
                }
            }
        } catch (pEx: Exception) {
            pEx.printStackTrace()
            Log.d("getTransmission", "transmitIR: $pEx")
        }
    }

    /**
     * The cast is to a non-null type, so if the system returns no service the cast throws instead
     * of returning null. In transmit, that lands in the catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance does. Otherwise start() is called first, so the caller
     * always receives a started instance.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compatInstance = ConsumerIrManagerCompat.createInstance(context)
        if (compatInstance != null) compatInstance.start()
        return compatInstance
    }
}
