/*
 * Drives an infrared remote screen. Each button's stored code string goes through
 * MyConsumerIrManagerBase.hex2dec and is split into a carrier frequency and a pattern, which
 * transmit sends. Inside transmit, getTransmission turns the pattern into microsecond durations,
 * and the result goes out through an HTC-specific compat manager or the platform
 * ConsumerIrManager. onCreate wires every listener and must run before any send, because transmit
 * reads appDB. The two volume buttons share fingerDown and volumeTimer to repeat a code once a
 * second while held. Alongside this, a native ad replaces a shimmer placeholder, and a loaded
 * interstitial is shown on back before the activity finishes.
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
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Keeps every button's IR code as a mutable string property, and keeps the toggle, timer and ad
 * state that the listeners set up in onCreate share.
 */
class Altec : AppCompatActivity() {
    /**
     * Sent for both power-on and power-off presses; the power listener only swaps the icon. Like
     * every code string here, it is a list of comma-separated hex fields that the listeners hand
     * to hex2dec before splitting.
     */
    var powerOn =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E50"
    /**
     * Sent by the volume-up repeat timer on each tick while the button is held, not by a click
     * listener.
     */
    var volumeUp =
        "0000,006D,0022,0002,0156,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,05FF,0156,0055,0015,0E51"
    /**
     * Sent by the volume-down repeat timer on each tick while the button is held.
     */
    var volumeDown =
        "0000,006D,0022,0002,0156,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,05FE,0156,0055,0015,0E51"
    var channelUp =
        "0000,006D,0022,0002,0156,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,05FE,0156,0055,0015,0E51"
    var channelDown =
        "0000,006D,0022,0002,0156,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FF,0156,0055,0015,0E51"
    /**
     * Sent by the Menu_open button.
     */
    var menu =
        "0000,006D,0022,0002,0156,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FF,0156,0055,0015,0E51"
    /**
     * menuOk, menuRight, menuLeft, menuUp and menuDown are sent by the menu_ok, menu_right,
     * menu_left, menu_up and menu_down image views.
     */
    var menuOk =
        "0000,006D,0022,0002,0156,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FE,0156,0055,0015,0E51"
    var menuRight =
        "0000,006D,0022,0002,0156,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,05FF,0156,0055,0015,0E51"
    var menuLeft =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E51"
    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FE,0156,0055,0015,0E51"
    var menuDown =
        "0000,006D,0022,0002,0156,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FF,0156,0055,0015,0E51"
    /**
     * Sent for both mute and unmute; isMutedd only decides which icon is shown afterwards.
     */
    var mute =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FF,0156,0055,0015,0E51"
    var buttonAV =
        "0000,006D,0022,0002,0157,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FE,0157,0055,0015,0E50"
    var index =
        "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FF,0156,0055,0015,0E51"

    var channelList =
        "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0157,0055,0015,0E51"
    /**
     * ch1 through ch9 and ch0 are sent by btn_1 through btn_9 and btn_0, which listenersChannel
     * wires.
     */
    var ch1 =
        "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FF,0156,0055,0015,0E51"
    var ch2 =
        "0000,006D,0022,0002,0156,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FE,0156,0055,0015,0E51"
    var ch3 =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FF,0156,0055,0015,0E51"
    var ch4 =
        "0000,006D,0022,0002,0156,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FE,0156,0055,0015,0E51"
    var ch5 =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E51"
    var ch6 =
        "0000,006D,0022,0002,0156,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FF,0156,0055,0015,0E51"
    var ch7 =
        "0000,006D,0022,0002,0156,00AB,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FE,0156,0055,0015,0E51"
    var ch8 =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E51"
    var ch9 =
        "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FF,0156,0055,0015,0E51"
    var ch0 =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E51"
    /**
     * The four colour codes are sent by red_btn, green_btn, blue_btn and yellow_btn, wired near
     * the end of onCreate.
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
     * Starts true, so the first power press takes the else branch, sets it false and shows the
     * power_on drawable.
     */
    var isPower = true
    private var paid: Boolean? = null
    /**
     * Assigned in onCreate. transmit unwraps its vibration flag with !!, so any transmit call
     * before onCreate throws.
     */
    var appDB: app_dbShared? = null
    /**
     * Shared by both volume buttons. It is set on ACTION_DOWN and cleared on ACTION_UP or
     * ACTION_CANCEL, and the Timer threads read it to decide whether to keep sending.
     */
    var fingerDown = false
    /**
     * The latest repeat timer. A new press cancels it before replacing it, and a release cancels
     * it, so holding one volume button stops the other's repeat.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false, so the first mute press shows the sound_off drawable.
     */
    var isMutedd = false
    private var ad_layout: CardView? = null
    /**
     * Frame that first holds the shimmer placeholder; it is emptied when the native ad loads or
     * fails.
     */
    private var container: FrameLayout? = null
    /**
     * Inflated in onCreate with no parent, which allows loadFBNativeAd to add it into container.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * Creates the interstitial from a string resource and starts an asynchronous load. Its
     * listener is the only place that sets isAdLoaded to true, and onBackPressed reads that flag
     * to choose between showing the ad and finishing at once.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_28))
        val mInterstitialFBLoadListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared as soon as the ad is on screen, so a later back press goes straight to
                // finish().
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad closes the activity, which completes the back press that showed
                // it.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // A failed load leaves the flag false, so back finishes immediately with no wait
                // dialog.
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
        // Returns without waiting; the result arrives only through the listener callbacks above.
        mInterstitialAd_fb!!.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(mInterstitialFBLoadListener).build()
        )
    }

    /**
     * With an interstitial loaded, back shows a non-cancelable wait dialog for 800 ms and then the
     * ad. The activity then closes in onInterstitialDismissed. Without a loaded
     * ad it closes at once. The home image button also routes through here.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // A Handler created with no arguments uses the current thread's looper, here the main
            // thread, so the delayed block can touch dialogs and call finish().
            val handler = Handler()

            // The dialog is removed before show() so it is not left open beneath the ad.
            handler.postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // show() returning false means nothing was displayed, so the activity finishes
                    // here, since onInterstitialDismissed will not be called.
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        } else {
            finish()
        }
    }

    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null
    /**
     * True only from onAdLoaded until the next display, dismissal or error callback.
     */
    private var isAdLoaded = false
    /**
     * Holds a single reference; each showWorkingDialog call overwrites it.
     */
    private var loading_dialog: AlertDialog? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Builds a non-cancelable dialog, so back presses and outside touches cannot close it. It
     * closes only through removeWorkingDialog, called from the 800 ms back-press delay, the 3000
     * ms delay in onCreate, or onDestroy.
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
     * Nulls the reference after dismissing, so repeated calls from the delayed handlers and
     * onDestroy do nothing after the first.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Shows the shimmer placeholder in container while the native ad loads, then either replaces
     * it with the ad through inflateFBAd or clears it on error. native_shimmerFrameLayout is
     * unwrapped with !!, so onCreate must set it first.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) container!!.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_28))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                // Hides the whole native ad area when no ad can be shown.
                findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.GONE
                container?.removeAllViews()
                // Flips container visibility. VISIBLE becomes INVISIBLE, and any other state,
                // INVISIBLE or GONE, becomes VISIBLE.
                container?.visibility =
                    if (container != null && container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // The identity check makes sure the callback belongs to the ad object currently
                // held in nativeAd_FB.
                if (nativeAd_FB != null && nativeAd_FB === ad) {
                  // Removes the shimmer placeholder before the real ad is bound.
                  container?.removeAllViews()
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
     * Binds a loaded native ad into native_ad_container. It inflates native_ad_fb_remote, puts an
     * AdOptionsView into the ad choices slot, fills in the title, body, call-to-action and
     * sponsored texts, and registers views for clicks. onAdLoaded is its only caller.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.VISIBLE
        // Drops any earlier registration before registerViewForInteraction at the end binds the
        // new views.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById<NativeAdLayout>(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this@Altec)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            (nativeAdLayout_FB) as ViewGroup?,
            false
        ) as RelativeLayout

        // Inflated with attachToRoot false and added here, so adView_FB refers to the ad's own
        // root rather than to the container.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Adding the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(this@Altec, nativeAd, nativeAdLayout_FB)
        // Cleared first so that more than one options view never sits in the slot.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdIcon: MediaView =
            adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdCallToAction: Button =
            adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdTitle)
        // Only the title and the call-to-action are clickable views; media and icon are passed as
        // separate arguments below.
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
     * Dismisses any wait dialog still open and releases both ad objects before the superclass
     * tears the activity down.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * The order of steps matters. The placeholder and container are set before loadFBNativeAd uses
     * them, and appDB is set before any listener can reach transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        val contentInflater: LayoutInflater = layoutInflater
        val adPlaceHolderView: View =
            contentInflater.inflate(R.layout.ad_placeholder_layout_new, null)
        native_shimmer = (adPlaceHolderView as RelativeLayout)
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById<View>(R.id.shimmer_layout) as ShimmerFrameLayout?
        ad_layout = findViewById<CardView>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // The wait dialog covers the screen for 3000 ms while both ads begin loading.
        showWorkingDialog()
        Handler().postDelayed(
            { removeWorkingDialog() }, 3000
        )

        initInterstitial_fb()
            loadFBNativeAd()

        // BackButton
        findViewById<ImageView>(R.id.home).setOnClickListener(View.OnClickListener {
            // The home icon behaves like the system back button, including the interstitial path.
            onBackPressed()
        })

        // Power ON/OFF
        findViewById<AppCompatButton>(R.id.power).setOnClickListener(View.OnClickListener {
            // Both branches send the same powerOn code; only isPower and the icon differ. Example:
            // after launch isPower is true, so the first press sets it false and shows power_on,
            // and the next press sets it true and shows power_off.
            if (isPower == false) {
                // Every button splits the converted string the same way. substringBeforeLast drops
                // the last field, the first remaining field is parsed as the frequency, and the
                // rest is the pattern. Example with a made-up result "38000,10,20,30": freq is
                // "38000,10,20", so the frequency is 38000 and the code is "10,20". parseInt runs
                // here, outside transmit's try block.
                val dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                val freq = dec.substringBeforeLast(",")
                transmit(
                    freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
                )
                isPower = true
                findViewById<AppCompatButton>(R.id.power).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.power_off
                    )
                )
            } else {
                isPower = false
                val dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                val freq = dec.substringBeforeLast(",")

                transmit(
                    freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
                )
                findViewById<AppCompatButton>(R.id.power).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.power_on
                    )
                )
            }
        })

        // DialPad
        findViewById<TextView>(R.id.dialpada).setOnClickListener(View.OnClickListener {
            // Swaps the dialpad and menus panels; if neither one is visible, the click changes
            // nothing.
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        })

        // Channel Up
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(channelUp)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // Channel Down
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(channelDown)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // VolumeSeekBar
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // Sets the bar's starting position. Progress is never sent anywhere; each step only
        // mirrors one repeat of the volume code.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // A null event matches no branch and falls through to return false.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // fingerDown is set before the timer starts, so the timer's first run,
                        // scheduled with no delay, sends the code.
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Stops the repeat at once; a run that has already started still finds
                        // fingerDown false and cancels its own timer.
                        volumeTimer?.cancel()
                    }

                }
                // Returning false leaves the touch event unconsumed.
                return false
            }

            // Each call starts its own Timer that runs at once and then every 1000 ms, and cancels
            // the one started before it. The timer sends a code each second while fingerDown stays
            // true, until release cancels it.
            private fun vloumeUp() {
                val dec = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val freq = dec.substringBeforeLast(",")

                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // This runs before the fingerDown check. Release cancels the timer, so a
                        // tap released within a second raises progress by 1 and sends the code
                        // once.
                        runOnUiThread {
                            // Example: a hold of 2.5 s starting from 6 gets runs at 0, 1000 and
                            // 2000 ms, each adding 1, and leaves the bar at 9.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress + 1
                            }
                        }
                        // transmit runs here on the Timer's background thread, not on the UI
                        // thread.
                        if (fingerDown) {
                            transmit(
                                freq.substringAfter(","),
                                Integer.parseInt(freq.substringBefore(","))
                            )
                        } else {
                            // purge clears the cancelled task out of the timer's queue.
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

            // Uses the same scheduling as vloumeUp, but both the progress step and the send sit
            // inside the fingerDown check, so a tick that runs after release changes nothing.
            private fun vloumeDown() {
                val dec = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val freq = dec.substringBeforeLast(",")
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        if (fingerDown) {
                            runOnUiThread {
                                // Example: a hold of 1.5 s starting from 6 gets runs at 0 and 1000
                                // ms, which lower the bar to 4 and send the code twice.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress - 1
                                }
                            }

                            transmit(
                                freq.substringAfter(","),
                                Integer.parseInt(freq.substringBefore(","))
                            )


                        } else {
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)
            }
        })

        // Menu
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menu)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // The four directions and OK each send their own code, split the same way as the power
        // code.
        findViewById<ImageView>(R.id.menu_left).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        findViewById<ImageView>(R.id.menu_right).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuRight)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        findViewById<ImageView>(R.id.menu_up).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuUp)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        findViewById<ImageView>(R.id.menu_down).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuDown)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuOk)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // Mute
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(View.OnClickListener {
            // Both branches send the same mute code; isMutedd and the icon are all that differ.
            if (isMutedd == false) {
                val dec = MyConsumerIrManagerBase.hex2dec(mute)
                val freq = dec.substringBeforeLast(",")
                transmit(
                    freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
                )
                isMutedd = true

                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                isMutedd = false
                val dec = MyConsumerIrManagerBase.hex2dec(mute)
                val freq = dec.substringBeforeLast(",")
                transmit(
                    freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
                )
                findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_on))
            }
        })

        //buttonAV
        findViewById<ImageView>(R.id.button_av).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        //index_list
        findViewById<ImageView>(R.id.index_item).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(index)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        //channel_list
        findViewById<ImageView>(R.id.channel_list).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(channelList)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // Green
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(View.OnClickListener {
            // The colour keys send their codes once per click, with no repeat.
            val dec = MyConsumerIrManagerBase.hex2dec(green)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // red
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(red)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // yellow
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(yellow)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // Blue
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(blue)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })


        // The digit buttons are wired last, once the layout and appDB are ready.
        listenersChannel()
    }


    /**
     * Converts a comma-separated list of counts into microsecond durations for transmit. Each
     * count is multiplied by the carrier period 1000000 / frequency, computed with integer
     * division. Example: frequency 38000 gives a period of 26, so "10,20" becomes [260, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // A frequency of 0 throws ArithmeticException here, and transmit's catch absorbs it.
        val period = 1000000 / frequency
        val strTransmission = transmission.split(",").toTypedArray()

        val countArray = IntArray(strTransmission.size)

        for (i in strTransmission.indices) {
            // Empty fields, such as one left by a trailing comma, stay 0 in the result instead of
            // being removed, so the array length equals the field count. A non-numeric field
            // throws NumberFormatException, which transmit catches.
            if (strTransmission[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + strTransmission[i] + " ")
                countArray[i] = period * Integer.parseInt(strTransmission[i])
            }
        }
        return countArray
    }

    /**
     * Wires the digit buttons btn_1 through btn_0 to the codes ch1 through ch0. It needs the views
     * from setContentView, so it is called at the end of onCreate.
     */
    fun listenersChannel() {
        // first channel
        (findViewById<AppCompatButton>(R.id.btn_1)).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch1)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // second channel
        (findViewById<AppCompatButton>(R.id.btn_2)).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch2)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // third channel
        (findViewById<AppCompatButton>(R.id.btn_3)).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch3)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // fourth channel
        (findViewById<AppCompatButton>(R.id.btn_4)).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch4)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // fifth channel
        (findViewById<AppCompatButton>(R.id.btn_5)).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch5)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // sixth channel
        (findViewById<AppCompatButton>(R.id.btn_6)).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch6)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // seventh channel
        (findViewById<AppCompatButton>(R.id.btn_7)).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch7)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // eighth channel
        (findViewById<AppCompatButton>(R.id.btn_8)).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch8)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // ninth channel
        (findViewById<AppCompatButton>(R.id.btn_9)).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch9)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })

        // zero channel
        (findViewById<AppCompatButton>(R.id.btn_0)).setOnClickListener(View.OnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch0)
            val freq = dec.substringBeforeLast(",")
            transmit(
                freq.substringAfter(","), Integer.parseInt(freq.substringBefore(","))
            )
        })
    }


    /**
     * Vibrates for 100 ms when the stored setting asks for it, then sends the pattern at the given
     * carrier frequency. On HTC devices it creates and starts a new ConsumerIrManagerCompat on
     * every call; elsewhere it uses the platform ConsumerIrManager. Any exception from conversion
     * or sending is logged and swallowed, so a failed send changes nothing on screen.
     */
    fun transmit(code: String, frequency: Int) {
        // !! throws when appDB is still null, that is, before onCreate has set it.
        if (appDB?.getIs_Vibrating()!!) {
            try {
                (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        try {
            // Compared ignoring case, so both "htc" and "HTC" take the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val patternTransmitter = getConsumerIrManagerCompat(this)
                // When createInstance returns null, nothing is sent and no error is raised.
                patternTransmitter?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val mCIR: ConsumerIrManager? = getConsumerIRService(this)
                // getTransmission is evaluated inside the try block, so its parse and division
                // errors are caught here as well.
                mCIR?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    /**
     * The unchecked cast throws if the system returns no service, and transmit's catch handles
     * that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * createInstance may return null; start() is called only on a non-null instance, which is then
     * returned for a single transmit.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compat = ConsumerIrManagerCompat.createInstance(context)
        compat?.start()
        return compat
    }


}
