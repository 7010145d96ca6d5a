/*
 * Runs a TV remote screen that sends infrared codes through the phone's IR emitter and shows
 * Facebook ads around it. onCreate wires each button to a stored code string. The string goes
 * through MyConsumerIrManagerBase.hex2dec, the first field of the result becomes the frequency,
 * and transmit turns the remaining fields into microsecond pulses with getTransmission before
 * handing them to the HTC compat manager or the platform ConsumerIrManager. The two volume buttons
 * share fingerDown and volumeTimer, so a held press repeats once per second. An interstitial
 * loaded at start is shown on back navigation, and a native ad replaces a shimmer placeholder once
 * it loads.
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
 * Every view id looked up in onCreate and listenersChannel must exist in activity_main_remote,
 * because the findViewById results are used directly without null checks.
 */
class KolinTV : AppCompatActivity() {
    /**
     * Set by showWorkingDialog and cleared by removeWorkingDialog; null means no dialog is
     * currently tracked.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Created in initInterstitial_fb, shown from onBackPressed, and destroyed in onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error;
     * onBackPressed reads it to decide whether to wait for the ad or finish at once.
     */
    private var isAdLoaded = false
    /**
     * Kept in a field so onAdLoaded can ignore callbacks for any other ad object and so onDestroy
     * can release it.
     */
    private var nativeAd_FB: com.facebook.ads.NativeAd? = null
    private var paid: Boolean? = null
    /**
     * Placeholder added to container while the native ad loads; native_shimmerFrameLayout is found
     * inside it.
     */
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    /**
     * Must be assigned in onCreate before loadFBNativeAd runs, since both that method and
     * inflateFBAd dereference it with !!.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Preference store; transmit reads the vibration flag from it on every send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Shared by both volume buttons: it is set on press, cleared on release, and polled by each
     * timer tick to decide whether to send again or stop.
     */
    var fingerDown = false
    /**
     * Holds at most one repeating volume timer; starting a new hold cancels the previous one
     * before replacing it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Tracks only which mute icon is showing, since the mute button sends the same code in both
     * states.
     */
    var mutedd = false


    /**
     * Each code string below is only read inside a click or touch listener. There
     * MyConsumerIrManagerBase.hex2dec converts it, the listener drops the last comma field, takes
     * the first field as the frequency and passes the rest to transmit. These are public vars, so
     * reassigning one changes what its button sends next.
     */
    var powerOnOff =
        "0000,006E,0022,0002,0156,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F3,0155,0055,0015,0E3C"
    /**
     * Sent by mute_btn in both toggle states.
     */
    var mute =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0055,0016,05FA"
    /**
     * Sent by button_av.
     */
    var buttonAV =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,05F7"
    /**
     * The digit codes ch1 to ch9 and ch0 are wired in listenersChannel to btn_1 to btn_9 and
     * btn_0.
     */
    var ch1 =
        "0000,006D,0022,0002,0156,00AB,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F6,0155,0055,0016,05F6"
    var ch2 =
        "0000,006E,0022,0002,0155,00AA,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0040,0015,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F0,0155,0055,0015,05F0"
    var ch3 =
        "0000,006E,0022,0002,0155,00AB,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F2,0155,0054,0016,05F2"
    var ch4 =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E44"
    var ch5 =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,05F7"
    var ch6 =
        "0000,006E,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F5,0156,0055,0016,05F5"
    var ch7 =
        "0000,006E,0022,0002,0154,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F3,0154,0055,0016,05F3"
    var ch8 =
        "0000,006E,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F6,0155,0055,0016,05F6"
    var ch9 =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F2,0154,0055,0016,05F2"
    var ch0 =
        "0000,006E,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F3,0156,0055,0015,05F3"
    /**
     * Sent by index_item.
     */
    var index =
        "0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,05F7"
    /**
     * Sent by channel_list.
     */
    var channelList =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0016,0015,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F9,0155,0055,0016,0E43"
    /**
     * Sent by the volume_up hold timer, once per tick.
     */
    var volumeUp =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,05F7"
    /**
     * Sent by the volume_down hold timer, once per tick.
     */
    var volumeDown =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0016,0015,0040,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0155,0055,0016,05F7"
    /**
     * Sent by channel_up; channelDown below is sent by channel_down.
     */
    var channelUp =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0016,0015,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E48"
    var channelDown =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0155,0055,0016,05F7"
    /**
     * Sent by Menu_open.
     */
    var menu =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0155,0055,0015,0E45"
    /**
     * Sent by menu_ok; the four strings after it go to menu_right, menu_left, menu_up and
     * menu_down.
     */
    var menuOk =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F9,0155,0055,0016,05F9"
    var menuRight =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0157,0055,0016,05F8"
    var menuLeft =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,003F,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F9,0156,0055,0016,05F9"
    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0155,0055,0016,05F7"
    var menuDown =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0055,0016,05FA"
    /**
     * Colour key codes sent by red_btn, green_btn, blue_btn and yellow_btn.
     */
    var red =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F7,0156,0055,0016,05F7"
    var green =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,05F8,0157,0055,0015,05F8"
    var blue =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F6,0156,0055,0015,05F6"
    var yellow =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,05F7,0156,0055,0015,0E46"
    /**
     * When an interstitial is ready, this shows a wait dialog for 800 ms and then tries to show
     * the ad. The activity finishes here when show does not return true, or later in
     * onInterstitialDismissed after the user closes the ad. Without a loaded ad it finishes at
     * once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // Handler() binds to the calling thread's looper, here the main thread, so the delayed
            // block can touch the dialog and call finish.
            Handler().postDelayed({

                removeWorkingDialog()
                // A null ad or a show() result of false both fail the != true test, so a failed
                // show still closes the activity.
                if (mInterstitialAd_fb?.show() != true) finish()

            }, 800)

        } else {
            finish()
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so back presses do not dismiss it. The caller
     * removes it through removeWorkingDialog, which onDestroy also calls so the dialog does not
     * outlive the window.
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
     * Does nothing when no dialog is tracked, so it can be called from both the delayed callbacks
     * and onDestroy.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with the id from R.string.interstitial_fb_6 and starts loading it.
     * The listener only updates isAdLoaded and, on dismissal, finishes the activity, which is how
     * the back flow ends after the ad.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb =
            InterstitialAd(this, getString(R.string.interstitial_fb_6))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {   // Interstitial ad displayed callback

                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so onBackPressed will not try to show this already-used ad
                // again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {  // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Dismissal closes the remote screen, completing the back navigation that showed
                // the ad.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {    // Ad error callback

                // A failed load leaves isAdLoaded false, so later back presses finish directly.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")

            }

            override fun onAdLoaded(ad: Ad) { // Interstitial ad is loaded and ready to be displayed
                // From here until display, onBackPressed will wait 800 ms and then show this ad.
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            override fun onAdClicked(ad: Ad) {    // Ad clicked callback

                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {    // Ad impression logged callback
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }
        // The listener is attached through the load config, so these callbacks belong to this
        // request.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )


    }


    /**
     * Shows the shimmer placeholder in container and requests a native ad. The listener either
     * swaps the placeholder for the real ad via inflateFBAd or hides the ad area on error.
     * native_shimmer and native_shimmerFrameLayout must already be set, as onCreate does before
     * calling this.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        // ViewGroup.addView throws IllegalStateException if native_shimmer already has a parent,
        // so the placeholder can be added only once per inflation.
        container?.addView(native_shimmer)

        // Stored in the field before loading so onAdLoaded can compare the callback's ad against
        // it.
        nativeAd_FB = com.facebook.ads.NativeAd(this, getString(R.string.native_fb_6))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets.

            }

            // On failure the shimmer stops and the ad block is hidden, so the screen shows only
            // the remote.
            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                // Hides the whole native ad block so no empty frame stays on screen.
                var rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad.visibility = View.GONE

                // Removing all views drops the shimmer placeholder added in loadFBNativeAd.
                container?.removeAllViews()
                // Flips container between VISIBLE and INVISIBLE depending on its current state
                // rather than setting one fixed value; INVISIBLE still reserves the container's
                // space.
                if (container?.visibility == View.VISIBLE) {
                    container?.visibility = View.INVISIBLE
                } else {
                    container?.visibility = View.VISIBLE
                }

            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    // Ignore callbacks for an ad other than the current one
                    return
                }
                // Clearing first removes the shimmer placeholder so only the ad remains in
                // container.
                container?.removeAllViews()
                // nativeAd_FB was just checked to be non-null and identical to ad, so the !! holds
                // here.
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked

            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }


// Request an ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Fills R.layout.native_ad_fb_remote with the ad's text and adds it to native_ad_container. It
     * registers the title and call-to-action button as the clickable parts and hands the media and
     * icon views to the ad for it to fill.
     */
    private fun inflateFBAd(nativeAd: com.facebook.ads.NativeAd) {
        // Stops the placeholder animation now that real content is ready.
        native_shimmerFrameLayout!!.stopShimmer()
        var rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        // Makes the ad block visible again, undoing an earlier hide by onError.
        rl_native_ad.visibility = View.VISIBLE
        val adOptionsView: AdOptionsView
        // Unregistering first detaches any views tied to this ad by an earlier registration, since
        // registerViewForInteraction is called again at the end.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById<NativeAdLayout>(R.id.native_ad_container)
        // The inflater is built from the activity, so the inflated ad view uses the activity
        // theme.
        val inflater = LayoutInflater.from(this)

        // Inflate the Ad view.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        // The view is inflated with attachToRoot false and added explicitly here, so each call
        // adds one more ad view to nativeAdLayout_FB.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // AdOptionsView is built against the NativeAdLayout that holds the ad.
        adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing before adding keeps a single options view, placed at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.setText(nativeAd.advertiserName)
        // The title view shows the advertiser name, while the body view shows the ad body text.
        nativeAdBody.setText(nativeAd.adBodyText)

        // INVISIBLE keeps the button's space, so the layout does not shift when an ad has no call
        // to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.setText(nativeAd.adCallToAction)
        // The sponsored label uses the library's localized text rather than a fixed string.
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button react to taps; the body, icon and sponsored
        // label are not in this list.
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
     * Dismisses any dialog before the window goes away and releases both ad objects;
     * super.onDestroy runs after this cleanup.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here. The placeholder and its shimmer view are inflated before loadFBNativeAd
     * uses them with !!, tinyDB is created before any button can call transmit, and every listener
     * is attached after setContentView so the ids resolve.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent, so it is not attached until loadFBNativeAd adds it to
        // container.
        val ad_placeholder_layout = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null)
        native_shimmer = ad_placeholder_layout as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById<View>(R.id.shimmer_layout) as ShimmerFrameLayout?


        ad_layout =
            findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container =
            findViewById(R.id.fl_adplaceholderStart)

        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()
        // The wait dialog is shown for a fixed 3000 ms whether or not either ad has loaded.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        // The interstitial starts loading at creation, so it can be ready by the time the user
        // leaves.
        initInterstitial_fb()
        loadFBNativeAd()


        // The home icon goes through onBackPressed, so it gets the same interstitial-before-exit
        // flow as the back key.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }


        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // The local val shadows the property; on the right-hand side powerOnOff still means
            // the stored code string, which is left unchanged.
            val powerOnOff = MyConsumerIrManagerBase.hex2dec(powerOnOff)
            // Drops the last comma field of the converted string; for a result such as
            // "38000,10,20,30" this gives "38000,10,20".
            val freq = powerOnOff.substringBeforeLast(",")
            // The first field becomes the frequency and the rest becomes the code, so
            // "38000,10,20" leads to transmit("10,20", 38000). A first field that is not a decimal
            // integer throws NumberFormatException here, outside transmit's try.
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())

        }

        // Toggles between the dialpad and the menu pad; if neither is visible, nothing changes.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }


        // Same decode-and-send steps as the power button, using channelUp.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val channelUp = MyConsumerIrManagerBase.hex2dec(channelUp)
            val freq = channelUp.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        // Same steps with channelDown.
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val channelDown = MyConsumerIrManagerBase.hex2dec(channelDown)
            val freq = channelDown.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }

        // Sets the volume bar range to 0..100 and starts it at 6. The bar only mirrors presses
        // made on this screen and is not read back from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // A touch listener is used instead of a click listener so the press can be held:
        // ACTION_DOWN starts repeating sends and ACTION_UP or ACTION_CANCEL stops them.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // finger is down
                        fingerDown = true
                        // Starts the repeating sender; the first send happens at once because the
                        // timer delay is 0.
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // finger is up
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // such as its pressed state, still runs.
                return false
            }

            // Repeats the volume-up code every second while the button is held
            private fun vloumeUp() {
                // Decoded once per press, so each tick of this hold reuses the same freq string.
                val volumeUp = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val freq = volumeUp.substringBeforeLast(",")
                // A fresh Timer is made for each press, because a cancelled java.util.Timer cannot
                // schedule new tasks.
                val timer = Timer()
                // Cancels any timer left from an earlier press before replacing it, so only one
                // repeat loop sends at a time.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Runs on the Timer's background thread every 1000 ms, starting at once. The
                // seekbar change is posted to the UI thread with runOnUiThread, while transmit is
                // called directly from the timer thread.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Each tick rechecks fingerDown, so a release ends the loop on the next
                        // tick even if the timer was not cancelled yet.
                        if (fingerDown == true) {
                            runOnUiThread {
                                // Checks that progress is within 0..100 before adding 1; for
                                // example, three ticks from the start value 6 move the bar to 9.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                        findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress + 1
                                    )
                                }
                            }
                            // Uses the freq computed at press time, so every tick sends the same
                            // code.
                            transmit(
                                freq.substringAfter(","), freq.substringBefore(",").toInt()
                            )
                        } else {
                            // cancel stops future ticks and purge drops cancelled tasks from the
                            // timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

        })
        // Mirrors the volume_up listener, but the repeat steps the bar down and sends volumeDown.
        // It writes the same fingerDown and volumeTimer, so pressing one volume button while
        // holding the other replaces the first loop.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // finger is down
                        fingerDown = true
                        // Starts the repeating volume-down sender with an immediate first send.
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // finger is up
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Returns false for the same reason as the volume_up listener: the button keeps
                // its own touch handling.
                return false
            }

            // Repeats the volume-down code every second while the button is held
            private fun vloumeDown() {
                val volumeDown = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val freq = volumeDown.substringBeforeLast(",")
                val timer = Timer()
                // Any running volume timer, from either button, is cancelled before this one takes
                // its place.
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        if (fingerDown == true) {
                            runOnUiThread {
                                // Lowers the bar by 1 when progress is within 0..100; from the
                                // start value 6, two ticks reach 4.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                        findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress - 1
                                    )
                                }
                            }
                            // Sent from the timer thread on every tick while fingerDown stays
                            // true.
                            transmit(
                                freq.substringAfter(","), freq.substringBefore(",").toInt()
                            )
                        } else {
                            // Stops and purges this timer once the finger is up.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        // Sends the menu code with the same decode-and-send steps.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val menu = MyConsumerIrManagerBase.hex2dec(menu)
            val freq = menu.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }

        // The four arrow keys and OK below each decode and send their own code the same way.
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val menuLeft = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val freq = menuLeft.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val menuRight = MyConsumerIrManagerBase.hex2dec(menuRight)
            val freq = menuRight.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val menuUp = MyConsumerIrManagerBase.hex2dec(menuUp)
            val freq = menuUp.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val menuDown = MyConsumerIrManagerBase.hex2dec(menuDown)
            val freq = menuDown.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val menuOk = MyConsumerIrManagerBase.hex2dec(menuOk)
            val freq = menuOk.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        // Toggles the icon on each press while sending the mute code every time.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // The first press sends mute and shows sound_off; the next press sends the same code
            // and restores sound_on.
            if (mutedd == false) {
                val mute = MyConsumerIrManagerBase.hex2dec(mute)
                val freq = mute.substringBeforeLast(",")
                transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(
                    getResources().getDrawable(
                        R.drawable.sound_off
                    )
                )
            } else {
                // The flag is cleared before sending here, while the other branch sets it after
                // sending; both end with the flag flipped.
                mutedd = false
                val mute = MyConsumerIrManagerBase.hex2dec(mute)
                val freq = mute.substringBeforeLast(",")
                transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(
                    getResources().getDrawable(
                        R.drawable.sound_on
                    )
                )
            }
        }
        // Sends buttonAV with the same decode-and-send steps.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val buttonAV = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val freq = buttonAV.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        // Sends index with the same steps.
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val index = MyConsumerIrManagerBase.hex2dec(index)
            val freq = index.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        // Sends channelList with the same steps.
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val channelList = MyConsumerIrManagerBase.hex2dec(channelList)
            val freq = channelList.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        // The four colour keys each decode and send their own code in the same way.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val green = MyConsumerIrManagerBase.hex2dec(green)
            val freq = green.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val red = MyConsumerIrManagerBase.hex2dec(red)
            val freq = red.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val yellow = MyConsumerIrManagerBase.hex2dec(yellow)
            val freq = yellow.substringBeforeLast(",")
            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val blue = MyConsumerIrManagerBase.hex2dec(blue)
            val freq = blue.substringBeforeLast(",")


            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        // The digit buttons are wired in a separate method after everything else; it only needs
        // the layout already set by setContentView.
        listenersChannel()


    } //oncreate

    /**
     * Converts comma-separated counts into the IntArray that ConsumerIrManager.transmit expects by
     * multiplying each count by one carrier period in whole microseconds. For example, "10,20" at
     * 38000 gives pulseLength 1000000 / 38000 = 26 and the array [260, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division rounds the period down. A frequency of 0 throws ArithmeticException,
        // which transmit's catch absorbs when the call comes through it.
        val pulseLength = 1000000 / frequency
        // split keeps empty fields, so "10,,20" yields three entries.
        val stringPulses = transmission.split(",").toTypedArray()
        val pulses = stringPulses.size
        // The array has one slot per field, including empty ones, so its length always equals the
        // field count.
        val transmissionPulses = IntArray(pulses)
        for (i in stringPulses.indices) {
            // Empty fields stay 0 in the array instead of being removed, so "10,,20" at 38000
            // becomes [260, 0, 520]; a non-numeric field throws NumberFormatException.
            if (stringPulses[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + stringPulses[i] + " ")
                transmissionPulses[i] = stringPulses[i].toInt() * pulseLength
            }
        }
        return transmissionPulses
    }

    /**
     * Wires the ten digit buttons btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0 with the same
     * decode-and-send steps as the other buttons. It must run after setContentView because it
     * looks the buttons up by id.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            // As elsewhere, the local shadows the property, and the right-hand side still reads
            // the stored ch1 string.
            val ch1 = MyConsumerIrManagerBase.hex2dec(ch1)
            val freq = ch1.substringBeforeLast(",")


            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val ch2 = MyConsumerIrManagerBase.hex2dec(ch2)
            val freq = ch2.substringBeforeLast(",")

            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val ch3 = MyConsumerIrManagerBase.hex2dec(ch3)
            val freq = ch3.substringBeforeLast(",")

            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val ch4 = MyConsumerIrManagerBase.hex2dec(ch4)
            val freq = ch4.substringBeforeLast(",")

            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val ch5 = MyConsumerIrManagerBase.hex2dec(ch5)
            val freq = ch5.substringBeforeLast(",")

            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val ch6 = MyConsumerIrManagerBase.hex2dec(ch6)
            val freq = ch6.substringBeforeLast(",")

            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val ch7 = MyConsumerIrManagerBase.hex2dec(ch7)
            val freq = ch7.substringBeforeLast(",")

            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val ch8 = MyConsumerIrManagerBase.hex2dec(ch8)
            val freq = ch8.substringBeforeLast(",")

            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val ch9 = MyConsumerIrManagerBase.hex2dec(ch9)
            val freq = ch9.substringBeforeLast(",")

            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val ch0 = MyConsumerIrManagerBase.hex2dec(ch0)
            val freq = ch0.substringBeforeLast(",")

            transmit(freq.substringAfter(","), freq.substringBefore(",").toInt())
        }

    }


    /**
     * Optionally vibrates for 100 ms, then sends the pulses: HTC devices go through
     * ConsumerIrManagerCompat and others through the platform ConsumerIrManager. Any exception
     * from building or sending the pattern is caught and logged, so a failed send does not reach
     * the click handler or the timer thread.
     */
    fun transmit(code: String, frequency: Int) {

        val is_vibrating: Boolean? = tinyDB?.getIs_Vibrating()
        // Vibration happens only when the stored flag is true, and it runs before the IR send.
        if (is_vibrating!!) {
            try {
                val vibrator =
                    this.getSystemService(VIBRATOR_SERVICE) as Vibrator
                // Only a NullPointerException is caught here; in that case the vibration is
                // skipped and the IR send below still runs.
                vibrator.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // The manufacturer check picks the manager; equals with ignoreCase also matches
            // lower-case forms such as "htc".
            if (Build.MANUFACTURER.equals(
                    "HTC",
                    ignoreCase = true
                )
            ) {
                // A new compat instance is created and started on each send; a null from
                // createInstance makes the safe call skip the send without any error.
                val consumerIrManagerCompat: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(this)
                // Both branches pass the same frequency and the pulse array from getTransmission.
                consumerIrManagerCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val consumerIrManager: ConsumerIrManager? = getConsumerIRService(this)
                // If the platform IR service is missing, the cast in getConsumerIRService throws,
                // and the catch below logs it.
                consumerIrManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Errors are only printed and logged; the user gets no message when a code fails to
            // send.
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)
        }
    }

    /**
     * The cast throws instead of returning null when no IR service exists, and transmit's catch
     * absorbs that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns whatever createInstance gives, after calling start on it when it is non-null;
     * callers must handle a null result.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val instance: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        instance?.start()
        return instance
    }
}
