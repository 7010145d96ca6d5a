/*
 * Shows a Samsung-style IR remote screen and sends a stored code string through the phone's
 * infrared emitter when a button is pressed. Every handler follows the same path: it passes a code
 * field through MyConsumerIrManagerBase.hex2dec, splits the comma-separated result into a
 * frequency and a pulse list, and calls transmit. transmit then uses getTransmission to scale the
 * pulses and picks an emitter. Power, mute and the shared volume timer keep small pieces of state
 * between presses. Alongside the remote, the screen loads a native ad and an interstitial.
 * isAdLoaded and the working dialog decide whether leaving the screen shows the interstitial or
 * finishes at once.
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

class Samsung : AppCompatActivity() {
    /**
     * Each code string below is only ever read by a click or touch handler, which first converts
     * it with MyConsumerIrManagerBase.hex2dec and then treats the result as comma-separated
     * fields. The first field becomes the frequency, the last field is dropped, and the fields in
     * between form the pattern.
     */
    var powerOn =
        "0000,006d,0022,0003,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,003f,0015,003f,0015,003f,0015,003f,0015,003f,0015,003f,0015,0702,00a9,00a8,0015,0015,0015,0e6e"
    var mute =
        "0000,006c,0000,0022,00ad,00ad,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,06ba"
    var buttonAV =
        "0000,006c,0000,0022,00ad,00ad,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,06bc"
    var ch1 =
        "0000,006d,0022,0003,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,0015,0015,003f,0015,003f,0015,003f,0015,003f,0015,003f,0015,0702,00a9,00a8,0015,0015,0015,0e6e"
    var ch2 =
        "0000,006c,0022,0003,00ab,00aa,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0040,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0016,0015,003f,0015,0015,0015,003f,0015,003f,0015,0040,0015,003f,0015,003f,0015,0713,00ab,00aa,0015,0015,0015,0e91"
    var ch3 =
        "0000,006c,0022,0003,00ab,00aa,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0040,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,0015,0015,003f,0015,003f,0015,0040,0015,003f,0015,003f,0015,0714,00ab,00aa,0015,0015,0015,0e91"
    var ch4 =
        "0000,006d,0022,0003,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,003f,0015,003f,0015,003f,0015,003f,0015,0702,00a9,00a8,0015,0015,0015,0e6e"
    var ch5 =
        "0000,006d,0022,0003,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,0015,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0016,0015,003f,0015,003f,0015,0015,0015,003f,0015,003f,0015,003f,0015,003f,0015,0702,00a9,00a8,0015,0015,0015,0e6e"
    var ch6 =
        "0000,006d,0022,0003,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,003f,0015,0015,0015,003f,0015,003f,0015,003f,0015,003f,0015,0703,00a9,00a8,0015,0015,0015,0e6e"
    var ch7 =
        "0000,006d,0023,0003,0001,5a59,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,003f,0015,0703,00a9,00a8,0015,0015,0015,0e6e"
    var ch8 =
        "0000,006d,0022,0003,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,003f,0015,0703,00a9,00a8,0015,0015,0015,0e6e"
    var ch9 =
        "0000,006d,0022,0003,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,003f,0015,0703,00a9,00a8,0015,0015,0015,0e6e"
    var ch0 =
        "0000,006c,0022,0003,00ab,00aa,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0040,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,0015,0015,0015,0015,0016,0015,003f,0015,003f,0015,003f,0015,0015,0015,0040,0015,003f,0015,003f,0015,0713,00ab,00aa,0015,0015,0015,0e91"
    var index =
        "0000,006d,0022,0003,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,003f,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0703,00a9,00a8,0015,0015,0015,0e6e"
    var channelList =
        "0000,006C,0000,0022,00AB,00AB,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0016,0016,0040,0016,0016,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0040,0016,0016,0016,0040,0016,0016,0016,0016,0016,0040,0016,0700"
    var volumeUp =
        "0000,006d,0022,0003,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,003f,0015,003f,0015,0702,00a9,00a8,0015,0015,0015,0e6e"
    var volumeDown =
        "0000,006d,0022,0003,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,0015,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,003f,0015,003f,0015,003f,0015,003f,0015,0702,00a9,00a8,0015,0015,0015,0e6e"
    var channelUp =
        "0000,006d,0022,0003,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,0015,0015,003f,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,003f,0015,003f,0015,0015,0015,0040,0015,003f,0015,003f,0015,0702,00a9,00a8,0015,0015,0015,0e6e"
    var channelDown =
        "0000,006d,0022,0003,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,003f,0015,0015,0015,003f,0015,003f,0015,003f,0015,0702,00a9,00a8,0015,0015,0015,0e6e"
    var menu =
        "0000,006d,0022,0003,00a9,00a8,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,003f,0015,003f,0015,0015,0015,0015,0015,0015,0015,003f,0015,0015,0015,003f,0015,0015,0015,0015,0015,003f,0015,003f,0015,003f,0015,0703,00a9,00a8,0015,0015,0015,0e6e"
    var menuOk =
        "0000,006D,0000,0022,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689"
    var menuLeft =
        "0000,006C,0000,0022,00AB,00AB,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0016,0016,0040,0016,0016,0016,0016,0016,0040,0016,0040,0016,0016,0016,0016,0016,0040,0016,0016,0016,0040,0016,0040,0016,0016,0016,0016,0016,0040,0016,0700"
    var menuRight =
        "0000,006C,0000,0022,00AB,00AB,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0016,0016,0040,0016,0016,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0040,0016,0700"
    var menuUp =
        "0000,006C,0000,0022,00AB,00AB,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0016,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0040,0016,0700"
    var menuDown =
        "0000,006C,0000,0022,00AB,00AB,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0040,0016,0700"
    var red =
        "0000,006C,0000,0022,00AB,00AB,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0016,0016,0040,0016,0040,0016,0016,0016,0040,0016,0040,0016,0016,0016,0016,0016,0040,0016,0016,0016,0016,0016,0040,0016,0700"
    var green =
        "0000,006C,0000,0022,00AB,00AB,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0016,0016,0040,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0016,0016,0040,0016,0016,0016,0040,0016,0040,0016,0040,0016,0700"
    var blue =
        "0000,006C,0000,0022,00AB,00AB,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0016,0016,0040,0016,0016,0016,0016,0016,0016,0016,0040,0016,0016,0016,0016,0016,0040,0016,0016,0016,0040,0016,0040,0016,0040,0016,0700"
    var yellow =
        "0000,006C,0000,0022,00AB,00AB,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0016,0016,0040,0016,0016,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0016,0016,0040,0016,0016,0016,0040,0016,0040,0016,0040,0016,0700"

    /**
     * Starts true, so the first power press takes the else branch. That branch sets it to false
     * and shows the power_on drawable. Each later press flips it again.
     */
    var isPower = true
    /**
     * Written by both volume touch listeners on the UI thread and read inside TimerTask.run on the
     * Timer's own thread. A tick only sends while it is true.
     */
    var fingerDown = false
    /**
     * Holds only the most recently started volume Timer. A new press and every release cancel it
     * through this reference.
     */
    private var volumeTimer: Timer? = null
    /**
     * Flipped by the mute button. Both states send the same mute code, and only the drawable shown
     * differs.
     */
    var isMutedd = false
    /**
     * Assigned in onCreate before any listener can fire. transmit reads the vibration setting from
     * it on every press.
     */
    var appDB: app_dbShared? = null

    private var paid: Boolean? = null
    /**
     * Points to the newest dialog made by showWorkingDialog. removeWorkingDialog can only dismiss
     * the dialog referenced here.
     */
    private var loading_dialog: android.app.AlertDialog? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set by the interstitial listener: true after onAdLoaded, false after display, dismissal or
     * error. onBackPressed reads it to choose between showing the ad and finishing.
     */
    private var isAdLoaded: Boolean = false
    private var nativeAd_FB: NativeAd? = null
    private var adView_FB: RelativeLayout? = null
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null


    /**
     * When an interstitial is ready, the back press waits 800 ms behind a blocking dialog, then
     * asks the ad to show. If show() returns false, or null because no ad object exists, the
     * activity finishes right away. Otherwise finishing is left to onInterstitialDismissed.
     * Without a loaded ad, the activity finishes at once.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    removeWorkingDialog()
                    // The safe call turns a missing ad into null, and null != true, so a missing
                    // ad also leads to finish().
                    if (mInterstitialAd_fb?.show() != true) finish()
                }
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a new non-cancelable dialog on every call and stores it in loading_dialog, replacing
     * any earlier reference. The user cannot dismiss it with back, so it stays up until
     * removeWorkingDialog runs.
     */
    private fun showWorkingDialog() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Dismisses and clears the tracked dialog. A second call finds null and does nothing, which is
     * why onDestroy and both delayed runnables can all call it.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial and starts loading it right away. The listener keeps isAdLoaded in
     * step with the ad's life. Dismissing a shown ad calls finish(), which completes the
     * back-press path started in onBackPressed.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_37))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so a second back press while the ad is up takes the plain
                // finish() branch.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // On a load error the flag stays false, so back always finishes without the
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
        // loadAd only starts the request. isAdLoaded becomes true later, in onAdLoaded, so a back
        // press before then finishes without an ad.
        mInterstitialAd_fb!!.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
        )
    }

    /**
     * Needs native_shimmerFrameLayout and native_shimmer from onCreate, because the shimmer call
     * uses !!. It shows the shimmer placeholder inside container while the request runs. On
     * success the placeholder is removed and inflateFBAd fills the ad views. On error the ad card
     * is hidden and the placeholder cleared.
     */
    private fun loadFBNativeAd() {

        native_shimmerFrameLayout!!.startShimmer()
        // container may be null when the layout lacks fl_adplaceholderStart. In that case the
        // placeholder is simply not shown.
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_37))
        val listener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                // Stopped here and also in inflateFBAd, so the animation ends on either outcome.
                native_shimmerFrameLayout!!.stopShimmer()
                // Native ad failed to load
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad.visibility = View.GONE

                container?.removeAllViews()
                if (container != null)
                    // Flips the container's visibility: a container that is not VISIBLE becomes
                    // VISIBLE, and one that is VISIBLE becomes INVISIBLE. The outer null check
                    // already guarantees container is non-null inside the condition.
                    container!!.visibility = if (container != null && container!!.visibility != View.VISIBLE) View.VISIBLE else View.INVISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignore callbacks for an ad other than the current one
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    return
                }
                // Clear the placeholder, then inflate the ad
                container?.removeAllViews()

                // Passes the stored ad rather than the callback's parameter. The check above has
                // already shown the two are the same object.
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }

        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(listener).build())
    }

    /**
     * Fills the layout's native_ad_container with a freshly inflated ad view. It binds text, media
     * and the choices badge from the ad's data, then registers the views for interaction. It is
     * only reached from onAdLoaded for the current ad.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        // Makes the ad card visible, undoing the GONE that onError sets.
        rl_native_ad.visibility = View.VISIBLE

        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById<NativeAdLayout>(R.id.native_ad_container)
        // Inflated with attachToRoot set to false, so it is not attached yet. The explicit addView
        // below attaches it.
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // The container is cleared before adding, so repeated calls leave a single options view at
        // index 0.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Clickable areas of the ad
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }


    /**
     * Dismisses any working dialog so no window stays attached to a destroyed activity. It then
     * releases both ad objects before the superclass teardown.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here. setContentView must run before any findViewById, and the placeholder
     * views must exist before loadFBNativeAd uses them with !!. appDB must be set before any
     * button can call transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)


        // Inflated without a parent. loadFBNativeAd attaches it to container when a native request
        // starts.
        val nativeView = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmer = nativeView!!
        native_shimmerFrameLayout = nativeView.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        // Read from app_dbShared and stored. No other code in this class reads it.
        paid = appDB?.getproductBought()

        // Shows the blocking dialog for a fixed 3000 ms, independent of whether either ad has
        // finished loading.
        showWorkingDialog()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000)
        // Both requests start in parallel, and neither waits for the other.
        initInterstitial_fb()
        loadFBNativeAd()


        // Routes through onBackPressed so the home icon gets the same interstitial-or-finish
        // behaviour as the back key.
        val home: ImageView = findViewById<ImageView>(R.id.home)
        home.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

        // Both branches send the same powerOn code. Only isPower and the button's drawable differ
        // between them.
        val power = findViewById<AppCompatButton>(R.id.power)
        power.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isPower) {

                    // Shows how every handler parses the code. For a hex2dec result shaped like
                    // "38000,21,63,900", s becomes "38000,21,63", the frequency is 38000 and the
                    // pattern is "21,63". A first field that is not a decimal integer throws from
                    // toInt() here, outside transmit's try block.
                    val ss = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val s = ss.substringBeforeLast(',')
                    transmit(s.substringAfter(','), s.substringBefore(',').toInt())

                    isPower = true
                    val power = findViewById<AppCompatButton>(R.id.power)
                    power.background = ContextCompat.getDrawable(
                        this@Samsung, R.drawable.power_off
                    )
                } else {
                    isPower = false
                    val ss = MyConsumerIrManagerBase.hex2dec(powerOn)

                    val s = ss.substringBeforeLast(',')

                    transmit(s.substringAfter(','), s.substringBefore(',').toInt())

                    val power = findViewById<AppCompatButton>(R.id.power)
                    power.background = ContextCompat.getDrawable(
                        this@Samsung, R.drawable.power_on
                    )
                }
            }
        })

        // Swaps the dialpad and menu panels. When neither panel is VISIBLE, neither branch matches
        // and nothing changes.
        val dialpad = findViewById<TextView>(R.id.dialpada)
        dialpad.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.dialpad).visibility = View.GONE
                    findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.menus).visibility = View.GONE
                    findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })

        // Channel up and down send one code per click and keep no state.
        val channel = findViewById<AppCompatImageButton>(R.id.channel_up)
        channel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(channelUp)

                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        val channelD = findViewById<AppCompatImageButton>(R.id.channel_down)
        channelD.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(channelDown)

                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })


        // The bar has a maximum of 100 and starts at 6. It is only moved by the volume timers and
        // is never read to decide what is sent.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        val volumeUp = findViewById<AppCompatImageButton>(R.id.volume_up)
        // Hold-to-repeat: the press starts a repeating Timer, and the release or cancel stops it.
        volumeUp.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                // ACTION_DOWN starts a timer and ACTION_UP cancels it. Other actions fall through
                // and leave fingerDown as it was. fingerDown is shared with the volume-down
                // listener.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // ACTION_CANCEL is handled like a release, so a gesture taken over by a parent
                    // view also stops the repeat.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                    else -> {
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this listener.
                return false
            }
            private fun vloumeUp() {

                val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.volumeUp)

                val s = ss.substringBeforeLast(',')
                // A new Timer is made for each call, and the one before it is cancelled. Its first
                // tick runs at once and later ones every 1000 ms. The bar is stepped before
                // fingerDown is checked. Example for a 2.5 s hold: the timer ticks at 0, 1000 and
                // 2000 ms, sends three times and steps the bar three times; release then cancels
                // it.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // The bar is a view, so it must be changed on the UI thread. transmit
                        // itself is called straight from the Timer thread below.
                        runOnUiThread {
                            // The range check passes for every value from 0 to 100 inclusive, so a
                            // bar at 100 is still raised by one.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        // fingerDown can be cleared between ticks. The next tick then cancels and
                        // purges the timer instead of sending, while the bar change above has
                        // already been queued.
                        if (fingerDown) {
                            transmit(s.substringAfter(','), s.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)
            }
        })

        // Uses the same shared fingerDown and volumeTimer as the volume-up listener. Pressing one
        // button while the other is held cancels the first timer and starts the new direction.
        val volumeDown = findViewById<AppCompatImageButton>(R.id.volume_down)
        volumeDown.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                    else -> {
                    }
                }
                // Like volume up, the event is not consumed.
                return false
            }
            private fun vloumeDown() {

                // Mirrors vloumeUp with a decrement. The same timing applies, and a bar at 0 still
                // passes the range check and is lowered.
                val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.volumeDown)
                val s = ss.substringBeforeLast(',')
                // The new timer replaces the shared reference only after the previous one is
                // cancelled. The volume-up and volume-down handlers therefore never keep two live
                // timers through volumeTimer.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                            }
                        }
                        if (fingerDown) {
                            transmit(s.substringAfter(','), s.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)
            }
        })

        // The menu and navigation buttons below send one fixed code per click and keep no state
        // between clicks.
        val menuOpen = findViewById<AppCompatButton>(R.id.Menu_open)
        menuOpen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(menu)

                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        val menuLeftt = findViewById<ImageView>(R.id.menu_left)
        menuLeftt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })


        val menuRightt = findViewById<ImageView>(R.id.menu_right)
        menuRightt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(menuRight)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        val up = findViewById<ImageView>(R.id.menu_up)
        up.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(menuUp)

                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())


            }
        })

        val down = findViewById<ImageView>(R.id.menu_down)
        down.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(menuDown)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        val ok = findViewById<ImageView>(R.id.menu_ok)
        ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(menuOk)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())
            }
        })

        // As with power, both branches send the same mute code. isMutedd only selects which icon
        // is shown next.
        val mute = findViewById<AppCompatButton>(R.id.mute_btn)
        mute.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isMutedd) {

                    val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.mute)
                    val s = ss.substringBeforeLast(',')

                    transmit(s.substringAfter(','), s.substringBefore(',').toInt())
                    isMutedd = true
                    val mute = findViewById<AppCompatButton>(R.id.mute_btn)
                    // Uses the resources overload without a theme. The power button uses
                    // ContextCompat instead, so the two icons resolve their drawables differently.
                    mute.background = resources.getDrawable(R.drawable.sound_off)
                } else {
                    isMutedd = false

                    val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.mute)
                    val s = ss.substringBeforeLast(',')

                    transmit(s.substringAfter(','), s.substringBefore(',').toInt())

                    val mute = findViewById<AppCompatButton>(R.id.mute_btn)
                    mute.background = resources.getDrawable(R.drawable.sound_on)
                }
            }
        })

        val avBtn = findViewById<ImageView>(R.id.button_av)
        avBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        // The index, channel-list and four colour buttons each send their own field's code through
        // the same parse-and-send path.
        val layers = findViewById<ImageView>(R.id.index_item)
        layers.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(index)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        val list = findViewById<ImageView>(R.id.channel_list)
        list.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(channelList)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())


            }
        })

        val greenB = findViewById<AppCompatButton>(R.id.green_btn)
        greenB.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(green)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        val redB = findViewById<AppCompatButton>(R.id.red_btn)
        redB.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(red)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        val yellowB = findViewById<AppCompatButton>(R.id.yellow_btn)
        yellowB.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(yellow)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        val blueB = findViewById<AppCompatButton>(R.id.blue_btn)
        blueB.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(blue)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        // Wires the ten digit buttons. It has to run after setContentView, which is why it is
        // called at the very end of onCreate.
        listenersChannel()
    }

    /**
     * Turns a comma-separated list of counts into the microsecond durations that transmit hands to
     * the emitter. Each count is multiplied by the period of one carrier cycle, computed with
     * integer division. Example: a frequency of 38000 gives 1000000 / 38000 = 26, so the counts
     * "21,63" become [546, 1638]. A frequency of 0 throws ArithmeticException, and a non-numeric
     * field throws NumberFormatException. transmit catches both.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val MICROSECONDS_IN_ONE_SECOND = 1000000

        // Integer division drops the remainder, so every pulse is rounded down by the same
        // per-cycle error. At 38000, the true period of 26.3 becomes 26.
        val hexToSeconds = MICROSECONDS_IN_ONE_SECOND / (frequency)
        var countArray = transmission.split(",").toTypedArray()
        var ReadyPattern = IntArray(countArray.size)

        for (item in countArray.indices) {
            // An empty field, for example from a trailing comma, keeps the 0 that IntArray starts
            // with instead of failing the parse.
            if (countArray[item] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + "${countArray[item]}" + " ")
                ReadyPattern[item] = countArray[item].toInt() * hexToSeconds
            }
        }
        return ReadyPattern
    }

    fun listenersChannel() {

        val ch1 = findViewById<AppCompatButton>(R.id.btn_1)
        ch1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The same parse as the other buttons: the first field is the frequency and the
                // middle fields are the pattern.
                val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.ch1)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())
            }
        })
        val ch2 = findViewById<AppCompatButton>(R.id.btn_2)
        ch2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.ch2)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        val ch3 = findViewById<AppCompatButton>(R.id.btn_3)
        ch3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.ch3)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        val ch4 = findViewById<AppCompatButton>(R.id.btn_4)
        ch4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.ch4)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        val ch5 = findViewById<AppCompatButton>(R.id.btn_5)
        ch5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.ch5)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })


        val ch6 = findViewById<AppCompatButton>(R.id.btn_6)
        ch6.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.ch6)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        val ch7 = findViewById<AppCompatButton>(R.id.btn_7)
        ch7.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.ch7)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })

        val ch8 = findViewById<AppCompatButton>(R.id.btn_8)
        ch8.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.ch8)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })


        val ch9 = findViewById<AppCompatButton>(R.id.btn_9)
        ch9.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.ch9)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })


        val ch0 = findViewById<AppCompatButton>(R.id.btn_0)
        ch0.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val ss = MyConsumerIrManagerBase.hex2dec(this@Samsung.ch0)
                val s = ss.substringBeforeLast(',')

                transmit(s.substringAfter(','), s.substringBefore(',').toInt())

            }
        })
    }


    /**
     * Vibrates for 100 ms when the stored setting is on, then sends the pattern. HTC devices use
     * ConsumerIrManagerCompat, and all others use the platform ConsumerIrManager. Any exception
     * from building or sending the pattern is logged and swallowed, so a failed send leaves the UI
     * state unchanged. The power and mute flags have usually already been updated by then.
     */
    fun transmit(code: String, frequency: Int) {

        // The vibration setting is read from appDB on every call, so a change made elsewhere takes
        // effect on the next press.
        if (this@Samsung.appDB?.getIs_Vibrating()!!) try {
            (this@Samsung.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                100
            )
        } catch (ignored: NullPointerException) {
        }
        try {

            // The manufacturer string is compared ignoring case, so "htc" and "HTC" both choose
            // the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val mgr: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(this)
                // If the compat manager could not be created, the safe call skips sending without
                // any error.
                mgr?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // On devices without the IR service, the cast inside getConsumerIRService throws.
                // The catch below then logs the failure.
                val mCIR: ConsumerIrManager = getConsumerIRService(this)

                mCIR.transmit(frequency, getTransmission(code, frequency))

            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    /**
     * Casts the platform service without a null check. A missing service therefore surfaces as an
     * exception to the caller, and transmit catches it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

    }

    /**
     * Creates and starts a new compat manager on every call, so each HTC send sets one up again.
     * Null from createInstance is passed back to the caller unchanged.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mCirMgrCompat: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        mCirMgrCompat?.start()

        return mCirMgrCompat
    }

}
