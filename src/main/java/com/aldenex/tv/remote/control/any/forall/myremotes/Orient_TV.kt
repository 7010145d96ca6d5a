/*
 * Implements one infrared remote screen that sends fixed button codes to a TV and shows two
 * advertisement formats around it. Every key handler follows one path: a hex code field goes
 * through MyConsumerIrManagerBase.hex2dec, the result is split into a frequency and a pulse list,
 * and transmit converts that list to microsecond durations with getTransmission before handing it
 * to an IR manager. The volume keys repeat this on a Timer thread while a finger stays down. They
 * share the fingerDown flag and the single volumeTimer slot. The interstitial ad decides how
 * leaving the screen works: onBackPressed shows it when isAdLoaded is set, and its dismissal
 * finishes the activity. onCreate must inflate the native placeholder before loadFBNativeAd runs,
 * because that method starts the shimmer and adds the placeholder to the container.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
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

/**
 * Activity holding the key codes, the power and mute toggle state, the press-and-hold volume timer
 * and the ad objects. All of it lives as long as one activity instance. The layout views are
 * looked up by id each time they are used rather than cached, except for the ad container and
 * placeholder fields.
 */
class Orient_TV : AppCompatActivity() {

    /**
     * Each code field from here down is a comma-separated string of four-digit hex fields for one
     * button. None is sent as written: a click handler passes it to
     * MyConsumerIrManagerBase.hex2dec and splits what that returns into a frequency and a pattern.
     * The fields are vars, so a code can be replaced at run time before the next press reads it.
     */
    var powerOn ="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,064E,0155,0055,0015,0E48"
    var volumeUp ="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,064F,0155,0055,0015,0E48"
    var volumeDown = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var channelUp = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E47"
    var channelDown = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,064F,0155,0055,0015,0E47"
    var menu = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E47"
    var menuOk = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var menuRight = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var menuLeft = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,064E,0155,0055,0015,0E47"
    var menuUp = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var menuDown = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,064F,0155,0055,0015,0E47"
    var mute = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var buttonAV = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,064F,0155,0055,0015,0E47"
    var index = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,064F,0155,0055,0015,0E48"
    var channelList = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,064F,0155,0055,0015,0E47"

    //    ============ch Button =========================
    var ch1 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var ch2 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var ch3 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E47"
    var ch4 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,064F,0155,0055,0015,0E48"
    var ch5 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var ch6 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,064E,0155,0055,0015,0E47"
    var ch7 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,064F,0155,0055,0015,0E48"
    var ch8 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E47"
    var ch9 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,064E,0155,0055,0015,0E48"
    var ch0 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,064F,0155,0055,0015,0E48"

    //    ===================== Color Button Code ===============
    var red="0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0152"
    var green="0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0154"
    var blue="0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0158"
    var yellow="0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,0157"

    /**
     * Starts as true and flips on each power tap. It only chooses which drawable the power button
     * shows next, since both branches of the handler send the same powerOn code.
     */
    var isPower = true
    /**
     * Starts as false and flips on each mute tap. It only selects the sound_on or sound_off
     * drawable, since both branches send the same mute code.
     */
    var isMutedd = false


    private var adView_FB: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var native_shimmer: RelativeLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set to true only in the interstitial's onAdLoaded. It is cleared when the ad is displayed,
     * dismissed or fails. onBackPressed reads it to decide between showing the ad first and
     * finishing at once.
     */
    private var isAdLoaded = false
    /**
     * Holds the currently shown "Please Wait" dialog, or null. removeWorkingDialog clears it after
     * dismissing.
     */
    private var loading_dialog: AlertDialog? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    /**
     * Created in onCreate before any listener is attached. transmit reads the vibration setting
     * from it on every key press.
     */
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * Shared by both volume keys and by the Timer thread running the repeat task. The touch
     * listener sets it on ACTION_DOWN and clears it on ACTION_UP or ACTION_CANCEL, and the timer
     * task checks it on each run.
     */
    var fingerDown = false
    /**
     * Only one repeat timer is kept at a time. Pressing either volume key cancels whatever timer
     * the other key or an earlier press left here, then stores its own.
     */
    private var volumeTimer: Timer? = null

    /**
     * When an interstitial is ready, the exit waits for the ad: a dialog covers an 800 ms pause,
     * then the ad is shown. The activity finishes here only when showing fails. Otherwise
     * onInterstitialDismissed finishes it later.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // show() returning false, or a null ad giving null, both count as "not shown", so
                // the user is never left on the screen without the ad appearing.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds and shows a fresh, non-cancelable dialog each call and stores it in loading_dialog.
     * Any dialog already held there loses its reference without being dismissed.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Because it cannot be cancelled, back or an outside touch does not close it. Only
        // removeWorkingDialog does.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Dismisses and forgets the current dialog. Calling it again, or when no dialog was shown,
     * does nothing because of the null check.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial and starts loading it in the background. The listener keeps
     * isAdLoaded in step with the ad's state, so back only waits for an ad that actually loaded.
     */
    private fun initInterstitial_fb() {

        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_35))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // The user closed the ad; the pending exit from onBackPressed completes here by
                // finishing the activity.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // A failed load leaves isAdLoaded false, so the next back press finishes
                // immediately without the dialog.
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
        // The load is asynchronous. Results arrive through the listener above, so nothing after
        // this call may assume the ad is ready.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    /**
     * Shows the shimmer placeholder in the container and requests one native ad. On success the
     * placeholder is replaced by the real ad; on error the ad area is hidden.
     * native_shimmerFrameLayout and native_shimmer must already be set, which onCreate does before
     * calling this.
     */
    private fun loadFBNativeAd() {

        native_shimmerFrameLayout!!.startShimmer()
        // The placeholder view is added here and removed by either callback through
        // container.removeAllViews().
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_35))
        val nativeListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                // On failure the whole native ad block is hidden and the placeholder removed.
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                    container?.removeAllViews()
                // Flips the container's visibility rather than setting a fixed value. VISIBLE
                // becomes INVISIBLE, and INVISIBLE or GONE becomes VISIBLE, now with no children.
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                // Ignore ads other than the current request
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    // A callback for any ad object other than the one stored in nativeAd_FB, or
                    // arriving after it was cleared, is dropped so a stale ad is never inflated.
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // The container is emptied first so the placeholder is gone before the real ad
                // view is built.
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeListener)
                .build()
        )
    }


    /**
     * Renders a loaded native ad. It stops the shimmer, reveals the ad block, inflates the ad
     * layout into native_ad_container, fills the text fields and registers the views for click and
     * impression tracking. It must run on the UI thread, which holds here because it is called
     * from the ad listener's onAdLoaded.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Any earlier registration is dropped before the new one at the end, so the ad is tied to
        // one view tree at a time.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById<View>(R.id.native_ad_container) as NativeAdLayout

        // Add the Ad view into the ad container.
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.

        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
                nativeAdLayout_FB,
            false
        ) as RelativeLayout
        // Inflated with attachToRoot false and then added explicitly, so adView_FB holds the
        // RelativeLayout itself rather than the parent.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<View>(R.id.ad_choices_container) as LinearLayout
        val adOptionsView = AdOptionsView(
            this,
            nativeAd,
            nativeAdLayout_FB
        )
        // Clearing first keeps a repeat inflation from stacking several options views. The new one
        // goes in at index 0.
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
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and Call To Action as the clickable views of the NativeAd instance.
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button respond to taps. The body and sponsored
        // label are shown but not clickable.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Media and icon views are passed separately so the ad library fills them itself, which is
        // why no image is set by hand above.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

    /**
     * The working dialog is dismissed before the ads are released and before the superclass runs,
     * so no dialog stays attached to the finishing window.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Sets the layout, prepares the native placeholder and database, starts both ad loads and
     * wires every key. The listeners read codes from the fields at click time, so changing a field
     * later affects the next press.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // Inflated with no parent; it is attached to the container only when loadFBNativeAd runs.
        native_shimmer = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)

        paid = appDB?.getproductBought()
        // A loading dialog covers the first 3000 ms of the screen regardless of whether any ad has
        // loaded by then.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)
        initInterstitial_fb()
        loadFBNativeAd()

        // Both branches send the identical powerOn code. They differ only in the order of the flag
        // update and in which drawable the button shows afterwards: power_off after an "on" tap,
        // power_on after an "off" tap.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener(View.OnClickListener {
            if (!isPower){
                // The parsing pattern used by every key. Everything after the last comma is
                // dropped, the first field becomes the frequency, and the rest is the pulse list.
                // For a made-up result "38000,21,21,9" this gives freq "38000,21,21", frequency
                // 38000 and code "21,21".
                val result = MyConsumerIrManagerBase.hex2dec(powerOn)
                val freq = result.substringBeforeLast(',')
                transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
                 isPower = true
        val drawable: Drawable? =
            ContextCompat.getDrawable(this@Orient_TV, R.drawable.power_off)
        findViewById<AppCompatButton>(R.id.power).background = drawable
        }
            else{
                isPower = false
                val result = MyConsumerIrManagerBase.hex2dec(powerOn)
                val freq = result.substringBeforeLast(',')
                transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
                val drawable: Drawable? =
                    ContextCompat.getDrawable(this@Orient_TV, R.drawable.power_on)
                findViewById<AppCompatButton>(R.id.power).background = drawable
            }
        })

        // The home icon takes the same path as the back key, including the interstitial wait.
        findViewById<ImageView>(R.id.home).setOnClickListener{
            onBackPressed()
        }
        // Swaps the dialpad and the menu panel. When neither is VISIBLE, neither branch matches
        // and nothing changes.
        findViewById<TextView>(R.id.dialpada).setOnClickListener{
            if(findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE

            }else{

                if(findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.menus).visibility = View.GONE
                    findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }

        }

        // Channel up and down send a single code per click, with no repeat while held.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(channelUp)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())

        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(channelDown)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }

        // The slider only mirrors presses on this screen, counting up and down from 6. Nothing
        // reads the TV's real volume.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Press-and-hold works this way. ACTION_DOWN sets fingerDown and starts a timer that sends
        // volumeUp at once and then every 1000 ms while fingerDown stays true. ACTION_UP clears
        // fingerDown and cancels that timer. Returning false leaves the event unconsumed by this
        // listener.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when(event?.action){
                    MotionEvent.ACTION_DOWN ->{
                        fingerDown = true
                        vloumeUp()

                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                        fingerDown = false
                        volumeTimer?.cancel()
                    }

                }

                return false
            }

            // Progress is raised before fingerDown is checked. Release cancels the timer, so every
            // run that adds 1 also sends.
            private fun vloumeUp() {
                // The code is split once per press, and every repeat of this press reuses the same
                // freq string.
                val result = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val freq = result.substringBeforeLast(',')
                var timer = Timer()
                // Cancelling the previous timer first keeps two repeat tasks from running at once
                // after quick presses on either volume key.
                volumeTimer?.cancel()
                volumeTimer = timer
                // A delay of 0 makes the first run, and the first send, immediate. Later runs
                // follow every 1000 ms. Holding for 2.5 s gives runs at 0, 1000 and 2000 ms: three
                // sends, taking the slider from 6 to 9.
                timer.scheduleAtFixedRate(object :TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // run() executes on the Timer's own thread, so the slider change is posted
                        // to the UI thread. The IR send below stays on the Timer thread.
                        runOnUiThread {
                            if(findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100){
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                            }
                        }

                        if(fingerDown){
                            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
                        }
                        else{
                            // Stops this timer from inside its own task for the case where
                            // fingerDown is already false when a run starts.
                            timer.cancel()
                            timer.purge()
                        }
                    }

                },0,1000)
            }

        })
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when(event?.action){
                    MotionEvent.ACTION_DOWN ->{
                        fingerDown = true
                        vloumeDown()

                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                        fingerDown = false
                        volumeTimer?.cancel()
                    }

                }

                return false
            }

            // Unlike vloumeUp, progress is lowered only while fingerDown is true.
            private fun vloumeDown() {
                // Same setup as vloumeUp: one split per press, and any earlier repeat timer
                // cancelled before the new one is stored.
                val result = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val freq = result.substringBeforeLast(',')
                var timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object :TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // fingerDown is read on the Timer thread after the touch listener wrote it
                        // on the UI thread, so a run can start just after release. In that case it
                        // only stops the timer.
                        if(fingerDown){
                            runOnUiThread {
                                if(findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100){
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                }
                            }
                            // The send happens right after posting the slider change, without
                            // waiting for it, so the UI update and the IR send can land in either
                            // order.
                            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
                        }
                        else{
                            // Cancel and purge end this timer when a run finds the finger lifted.
                            timer.cancel()
                            timer.purge()
                        }
                    }

                },0,1000)

            }

        })

            // Menu and navigation keys below each send one code per click through the same
            // split-and-transmit path.
            findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener{
                val result = MyConsumerIrManagerBase.hex2dec(menu)
                val freq = result.substringBeforeLast(',')
                transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
            }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(menuRight)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(menuUp)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(menuDown)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(menuOk)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        // Like the power button, both branches send the identical mute code. isMutedd only decides
        // which icon, sound_off or sound_on, is shown next.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(View.OnClickListener {
            if(!isMutedd){
                val result = MyConsumerIrManagerBase.hex2dec(mute)
                val freq = result.substringBeforeLast(',')
                transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)

            }
            else{
                isMutedd = false
                val result = MyConsumerIrManagerBase.hex2dec(mute)
                val freq = result.substringBeforeLast(',')
                transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)

            }

        })
        // The AV, index and channel-list keys share the same one-shot path.
        findViewById<ImageView>(R.id.button_av).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(index)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(channelList)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }

        // The colour keys read the red, green, blue and yellow fields, which are laid out
        // differently from the other codes. They still go through the same hex2dec split.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(green)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(red)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(yellow)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(blue)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        // The digit keys are wired in a separate method but during the same onCreate pass, after
        // all other keys.
        listenersChannel()




    }
    /**
     * Turns a comma-separated list of counts into the microsecond durations
     * ConsumerIrManager.transmit expects. Each count is multiplied by the length of one carrier
     * period. With frequency 38000 the period is 1000000 / 38000 = 26 (integer division), so the
     * field "21" becomes 546.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division drops the remainder, so each duration is rounded down per period. A
        // frequency of 0 throws ArithmeticException here, which transmit catches.
        val patternPeriod = 1000000 / frequency
        val pattern = transmission.split(",")
        val countArray = IntArray(pattern.size)
        for (i in pattern.indices) {
            // Empty fields, such as one left by a trailing comma, stay 0 in the array instead of
            // failing toInt(). The array keeps one slot per field either way.
            if (pattern[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pattern[i] + " ")
                countArray[i] = pattern[i].toInt() * patternPeriod

            }
        }
        return countArray
    }
    /**
     * Binds the ten digit buttons, each sending its own ch code once per click.
     */
    fun listenersChannel(){
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(ch1)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(ch2)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(ch3)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(ch4)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(ch5)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(ch6)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(ch7)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(ch8)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(ch9)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener{
            val result = MyConsumerIrManagerBase.hex2dec(ch0)
            val freq = result.substringBeforeLast(',')
            transmit(freq.substringAfter(','),freq.substringBefore(',').toInt())
        }
    }

    /**
     * Optionally vibrates, then sends one pattern through the HTC compatibility manager or the
     * platform IR service, chosen by Build.MANUFACTURER. Any exception from building or sending
     * the pattern is logged and swallowed, so a failed send leaves the screen running.
     */
    fun transmit(code: String, frequency: Int) {
        // The vibration setting is read from appDB on every call, so changing it applies from the
        // next key press.
        if(appDB?.getIs_Vibrating()!!) {
            try {
                val v = this.getSystemService(VIBRATOR_SERVICE) as Vibrator
                // A 100 ms pulse per send, which includes each repeat of a held volume key.
                v.vibrate(100)
            } catch (exception : NullPointerException){
            }
        }
        try {
            // The comparison ignores case, so "htc" and "HTC" both choose the compatibility
            // manager. Every other manufacturer uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compatibility manager is created and started on each call, so nothing from
                // one press is reused by the next. A null manager makes the safe call skip the
                // send.
                getConsumerIrManagerCompat(this)?.transmit(frequency,getTransmission(code,frequency))
            } else{
                getConsumerIRService(this)?.transmit(frequency,getTransmission(code,frequency))
            }

        } catch (e: Exception) {
            // Errors, including a zero frequency or a non-numeric field reaching getTransmission,
            // end up here and only produce log output.
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }


    /**
     * Looks up the platform IR service on each call. The cast fails with an exception if the
     * service is missing, and transmit's try block catches it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance gives null. start() is called only on a non-null instance,
     * before it is handed back to transmit.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val irApi: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        if (irApi != null) {
            irApi.start()
        }
        return irApi
    }
}
