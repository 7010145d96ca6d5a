/*
 * Turns on-screen keys into infrared commands and shows ads around them. Each key sends one stored
 * code string through MyConsumerIrManagerBase.hex2dec and drops the last comma field. The text
 * before the first comma becomes the frequency and the rest goes to transmit, which may vibrate,
 * converts cycle counts to microseconds in getTransmission and sends through either the HTC compat
 * manager or the system ConsumerIrManager. The volume keys repeat on a Timer while held, sharing
 * fingerDown with their touch listeners. The interstitial listener sets isAdLoaded, which
 * onBackPressed reads to decide whether the ad runs before the activity finishes.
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
import java.util.Timer
import java.util.TimerTask

class AudioVox : AppCompatActivity() {
    /**
     * Holds the single wait dialog that showWorkingDialog creates and removeWorkingDialog
     * dismisses; null means no dialog is being tracked.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * Each code is kept as comma-separated groups of four hex digits and is converted only when
     * its key is pressed, so editing one string changes only the key that reads it.
     */
    var powerOn = "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0040,0015,0016,0015,003F,0016,003F,0016,0040,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,0016,0015,0041,0015,0015,0016,0040,0016,0015,0016,0040,0016,05FA,0156,0055,0016,05FA"
    var mute = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F6,0155,0055,0015,0E41"
    var volumeUp = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E45"
    var volumeDown = "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,05F4,0155,0055,0016,0E3D"
    var channelUp = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0055,0015,0E47"
    var channelDown = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F4,0155,0055,0016,0E3D"
    var menu = "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,0E44"
    var menuOk = "0000,006D,0022,0002,0157,00AC,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0040,0016,0015,0016,0040,0016,0015,0015,0015,0016,003F,0016,0015,0016,0016,0015,0015,0016,0040,0016,0015,0016,003F,0016,05FA,0156,0055,0015,0E4A"
    var menuRight = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F3,0155,0055,0016,0E39"
    var menuLeft = "0000,006D,0022,0002,0155,00AA,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F1,0154,0055,0015,0E36"
    var menuUp = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,05F7,0155,0055,0015,0E43"
    var menuDown = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0040,0015,0016,0015,0040,0015,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F6,0155,0055,0016,0E40"
    var buttonAV = "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,05FB,0156,0055,0016,05FB"
    var index = "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F8,0156,0055,0015,0E47"
    var channelList = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0157,0055,0015,05F8"
    var ch1 = "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0040,0015,0041,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0016,0015,0016,0016,0015,0016,0040,0016,0015,0015,0016,0015,0016,0016,0040,0016,0015,0016,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0040,0016,003F,0016,0015,0016,0040,0016,0015,0015,0040,0015,0041,0015,0041,0015,05FD,0156,0055,0015,0E4C"
    var ch2 = "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E46"
    var ch3 = "0000,006D,0022,0002,0154,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F2,0155,0055,0016,0E38"
    var ch4 = "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F5,0155,0055,0015,0E3F"
    var ch5 = "0000,006D,0022,0002,0157,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E46"
    var ch6 = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E45"
    var ch7 = "0000,006D,0022,0002,0157,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E45"
    var ch8 = "0000,006D,0022,0002,0157,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E47"
    var ch9 = "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F6,0155,0055,0015,0E40"
    var ch0 = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F9,0156,0055,0016,0E48"
    var red = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F8,0155,0055,0016,05F8"
    var green = "0000,006D,0022,0002,0155,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F4,0154,0055,0016,05F4"
    var blue = "0000,006E,0022,0002,0154,00AA,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0016,0015,003F,0016,05F0,0155,0055,0016,05F0"
    var yellow = "0000,006D,0022,0002,0154,00AA,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F3,0154,0055,0016,05F3"


    /**
     * Starts true and selects only which power drawable is shown; both branches of the power
     * handler send the same powerOn code, so this flag never chooses the command.
     */
    var isPower = true
    /**
     * Set by the volume touch listeners on the UI thread and read by the volume Timer tasks on
     * their background thread; it is true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    var fingerDown = false
    /**
     * The repeating volume Timer that is currently live; each new press cancels the previous one
     * before storing its own, and a release cancels it too.
     */
    private var volumeTimer: Timer? = null
    /**
     * Like isPower, this only picks the mute drawable; muting and unmuting both send the same mute
     * code.
     */
    var isMutedd = false
    private var paid: Boolean? = null
    /**
     * Set in onCreate; transmit reads the vibration setting from it with !!, so no key may call
     * transmit before onCreate has assigned it.
     */
    var appDB:app_dbShared? = null
    /**
     * This frame first holds the shimmer placeholder and is emptied once the native ad either
     * loads or fails.
     */
    private var container: FrameLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null // interstitial fb
    private var nativeAd_FB: NativeAd? = null

    /**
     * Inflated without a parent in onCreate so that loadFBNativeAd can add it to container.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var ad_layout: CardView? = null

    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error;
     * onBackPressed reads it to choose its path.
     */
    private var isAdLoaded:Boolean = false


    override fun onBackPressed() {

        // With an interstitial ready, back shows the wait dialog for 800 ms and then the ad. The
        // activity finishes in onInterstitialDismissed. Without a loaded ad it
        // finishes at once.
        if (isAdLoaded) {
            showWorkingDialog()
            // A Handler built with no Looper posts to the current thread's Looper, here the main
            // one, so the dialog work and the show() call run on the UI thread.
            Handler().postDelayed(Runnable {
                removeWorkingDialog()
                // show() reports whether the ad could be displayed. On false nothing else would
                // close the screen, so it finishes here; on true, finishing is left to
                // onInterstitialDismissed.
                if (mInterstitialAd_fb?.show() != true) finish()

            }, 800) // delay of 800 milliseconds

        } else {
            finish()
        }
    }

    /**
     * Every call builds a fresh dialog and stores it in loading_dialog; setCancelable(false) stops
     * the back key and outside touches from closing it, so only removeWorkingDialog does.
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
     * Clearing the field makes any later call a no-op, so onDestroy and the delayed runnables can
     * all call this without checking first.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }



    /**
     * Creates the interstitial, attaches a listener that keeps isAdLoaded in step with the ad's
     * state, and starts an asynchronous load; isAdLoaded stays false until onAdLoaded arrives.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_29))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag once the ad is on screen means a later back press will not try
                // to show this same ad again.
                isAdLoaded = false // Reset isAdLoaded flag
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false // Reset isAdLoaded flag
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // On the shown paths, this callback is the only place the activity finishes after
                // onBackPressed has displayed the ad.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a failed load the flag stays false, so back closes the screen at once; no
                // new load is requested.
                isAdLoaded = false // Reset isAdLoaded flag
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) {
                isAdLoaded = true // Set isAdLoaded flag to true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }

        // The listener is attached through the load config, so its callbacks report on this loadAd
        // request.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    /**
     * Puts the shimmer placeholder into container and requests a native ad; the listener then
     * either fills the ad layout through inflateFBAd or hides the ad section.
     */
    private fun loadFBNativeAd() {
        // native_shimmerFrameLayout is assigned in onCreate before this runs, which the !! relies
        // on.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_29)) // native fb

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets.
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                // On failure the shimmer stops, the whole rl_native_ad section is hidden, and the
                // placeholder is removed from container.
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    // Ignores a callback for any ad object other than the one now held in
                    // nativeAd_FB, such as a leftover from an earlier request.
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // The ad view goes into native_ad_container, not into container, which the line
                // above has just emptied of the shimmer.
                nativeAd_FB?.let { inflateFBAd(it) }
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }

        // Request an ad
        nativeAd_FB?.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }




    /**
     * Binds the loaded ad's texts and media into a newly inflated native_ad_fb_remote layout and
     * registers that layout with the SDK for clicks and impressions.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        // Makes the ad section visible, reversing the GONE that onError may have set.
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // The layout was inflated with attachToRoot false, so it only appears in
        // native_ad_container once it is added here.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        // The choices container is cleared first, so it holds exactly one AdOptionsView at index
        // 0.
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button take clicks; the icon and media views are
        // passed to the SDK separately below.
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
     * Dismisses any wait dialog while the window still exists, releases both ad objects, and only
     * then calls super.onDestroy.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run first, because every findViewById call below depends on this layout.
        setContentView(R.layout.activity_main_remote)


        mInterstitialAd_fb =InterstitialAd(this, getString(R.string.interstitial_fb_29)) // interstitial fb

        // Inflated with a null parent so it can be added to container later, after the shimmer has
        // started.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)



        // Must be assigned before any key handler can reach transmit, which reads the vibration
        // setting from it.
        appDB = app_dbShared(this)

        paid = appDB?.getproductBought()

        // loader + inters + native ads
        showWorkingDialog()

        // hide loader
        val handler = Handler() // Create the loader handler
        // Removes the wait dialog after 3000 ms on the main thread, whether or not any ad has
        // finished loading by then.
        handler.postDelayed(Runnable { // Delayed Ad loading progress barr
            removeWorkingDialog()

        }, 3000) // will call after 3 seconds

        // Both ad requests start while the wait dialog is up; initInterstitial_fb assigns its own
        // instance over the one created above.
        initInterstitial_fb()
        loadFBNativeAd()

        // The home icon reuses the back logic, so the interstitial check applies to it as well.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            // Both branches send the same powerOn code; only the order of the flag update and the
            // drawable differ. From false the button shows power_off and the flag becomes true,
            // from true it shows power_on and the flag becomes false.
            if (!isPower) {
                var  str=  MyConsumerIrManagerBase.hex2dec(powerOn)
                // Keeps everything before the last comma. For a converted string such as
                // "40000,10,20,5", this leaves "40000,10,20"; substringAfter then gives the pulse
                // list "10,20" and substringBefore gives the frequency "40000".
                str =  str.substringBeforeLast(",")
                val hertz = str.substringAfter(",")
                val code = str.substringBefore(",")
                // The variable named hertz holds the pulse list and code holds the frequency,
                // which matches transmit(code: String, frequency: Int). toInt runs outside
                // transmit's try, so a non-integer first field throws here.
                transmit(hertz,code.toInt())
                isPower = true

                findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(this,R.drawable.power_off)
            } else {
                isPower = false
                var  str=  MyConsumerIrManagerBase.hex2dec(powerOn)
                str =  str.substringBeforeLast(",")
                val hertz = str.substringAfter(",")
                val code = str.substringBefore(",")
                transmit(hertz,code.toInt())
                findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(this,R.drawable.power_on)

            }

        }


        // Switches between the dialpad and menus panels; if neither panel is visible, the click
        // changes nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if(findViewById<View>(R.id.dialpad).visibility==View.VISIBLE)
            {
                findViewById<View>(R.id.dialpad).visibility=View.GONE
                findViewById<View>(R.id.menus).visibility=View.VISIBLE
            }else if(findViewById<View>(R.id.menus).visibility==View.VISIBLE)
            {
                findViewById<View>(R.id.menus).visibility=View.GONE
                findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
            }
        }

        // The channel keys send one code per click and do not repeat while held, unlike the volume
        // keys.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            var  str=  MyConsumerIrManagerBase.hex2dec(channelUp)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }


        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(channelDown)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }


        // The seekbar only shows volume: the volume timers move it by one per tick, starting from
        // 6 out of 100, and its value never affects which code is sent.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // A touch listener is used instead of a click listener so that holding the key can keep
        // repeating until release.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener { v, event ->
            when (event?.action) {

                MotionEvent.ACTION_DOWN -> {
                    // Start repeating
                    fingerDown = true
                    // vloumeUp schedules with zero delay, so one code is sent right away and then
                    // one every second while fingerDown stays true.
                    vloumeUp()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Stop repeating
                    fingerDown = false
                    // Cancelling here stops the timer at once on release; without it, the next
                    // tick would still run and only then cancel itself after seeing fingerDown
                    // false.
                    volumeTimer?.cancel()
                }
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling,
            // such as its pressed state, still runs.
            false
        }

        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener { v, event ->
            when (event?.action) {

                MotionEvent.ACTION_DOWN -> {
                    // Start repeating
                    fingerDown = true
                    vloumeDown()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Stop repeating
                    fingerDown = false
                    volumeTimer?.cancel()
                }
            }
            false
        }

        // The menu and navigation keys each send their own code once per click, using the same
        // parse as every other key.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(menu)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(menuLeft)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(menuRight)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(menuUp)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())


        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(menuDown)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(menuOk)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }

        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // Both branches send the same mute code; the flag only decides whether the sound_off
            // or the sound_on drawable is shown next.
            if (!isMutedd) {

                // Mute Case
                var  str=  MyConsumerIrManagerBase.hex2dec(mute)
                str =  str.substringBeforeLast(",")
                val hertz = str.substringAfter(",")
                val code = str.substringBefore(",")
                transmit(hertz,code.toInt())
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background = this.resources.getDrawable(R.drawable.sound_off)

            } else {

                // Unmute Case
                isMutedd = false
                var  str=  MyConsumerIrManagerBase.hex2dec(mute)
                str =  str.substringBeforeLast(",")
                val hertz = str.substringAfter(",")
                val code = str.substringBefore(",")
                transmit(hertz,code.toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background = this.resources.getDrawable(R.drawable.sound_on)

            }

        }
        // The AV, index and channel-list keys each send one code per click, with no state kept
        // between presses.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {

            var  str=  MyConsumerIrManagerBase.hex2dec(buttonAV)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {

            var  str=  MyConsumerIrManagerBase.hex2dec(index)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {

            var  str=  MyConsumerIrManagerBase.hex2dec(channelList)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        // The colour keys follow the same one-shot pattern, each reading its own code field.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {

            var  str=  MyConsumerIrManagerBase.hex2dec(green)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {

            var  str=  MyConsumerIrManagerBase.hex2dec(red)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {

            var  str=  MyConsumerIrManagerBase.hex2dec(yellow)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {

            var  str=  MyConsumerIrManagerBase.hex2dec(blue)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }

        // The digit keys are wired in listenersChannel once the rest of the layout is set up.
        listenersChannel()

    }


    /**
     * Starts a Timer that fires at once and then every 1000 ms on a background thread, and cancels
     * the one started before it. Each tick first raises the seekbar by one while progress is
     * within 0..100, and only then checks fingerDown to decide between sending and cancelling.
     * Holding for 2.5 s sends at 0, 1000 and 2000 ms and raises the bar three times; release then
     * cancels the timer.
     */
    private fun vloumeUp() {
        var  str=  MyConsumerIrManagerBase.hex2dec(volumeUp)
        str =  str.substringBeforeLast(",")
        val hertz = str.substringAfter(",")
        val code = str.substringBefore(",")


        // The code is parsed once, before scheduling, so every tick reuses the same hertz and code
        // values.
        val timer_ = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer_
        timer_.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                runOnUiThread {
                    if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100 )
                    {
                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                    }
                }
                if (fingerDown) {
                    // This runs on the Timer's background thread, so the vibration and the IR send
                    // happen off the UI thread; only the seekbar change is posted through
                    // runOnUiThread.
                    transmit(hertz,code.toInt())

                } else {
                    // The task cancels its own timer on the first tick after release, in case the
                    // touch listener's cancel has not already stopped it.
                    timer_.cancel()
                    timer_.purge()
                }
            }
        }, 0, 1000)
    }

    /**
     * Uses the same repeat scheme as vloumeUp, but checks fingerDown first, so the seekbar moves
     * and a code is sent only while the key is held. Holding for 2.5 s sends at 0, 1000 and 2000
     * ms and lowers the bar from 6 to 3; the first tick after release only cancels the timer.
     */
    private fun vloumeDown() {
        var  str=  MyConsumerIrManagerBase.hex2dec(volumeDown)
        str =  str.substringBeforeLast(",")
        val hertz = str.substringAfter(",")
        val code = str.substringBefore(",")


        val timer_ = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer_
        timer_.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")

                if (fingerDown) {
                    runOnUiThread {
                        if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100 )
                        {
                            findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                        }
                    }
                    transmit(hertz,code.toInt())

                } else {
                    timer_.cancel()
                    timer_.purge()
                }
            }
        }, 0, 1000)
    }


    //getIntArray
    fun getTransmission(transmission: String, frequency: Int): IntArray {

        // Integer microseconds per carrier cycle, truncated: 1000000/40000 gives 25 and
        // 1000000/38000 gives 26. A frequency of 0 throws ArithmeticException, which transmit's
        // catch absorbs.
        val period = 1000000 / frequency
        // split keeps empty fields, so "10,,20" yields three elements, with an empty string in the
        // middle.
        val count = transmission.split(",").toTypedArray()
        val result = IntArray(count.size)

        //convert carrier cycle counts to microseconds
        for (i in count.indices)
            // Empty fields are skipped and stay 0 in result. For example, "10,20" at 40000 Hz
            // becomes [250, 500].
            if (count[i] != "") {

                Log.d("countArrayasd", "getTransmissionPulses:  "+count[i]+" ")
                // parseInt reads each field as a decimal number; a field that is not decimal
                // throws NumberFormatException, which transmit catches and logs.
                result[i] = Integer.parseInt(count[i]) * period
            }

        return result
    }

    /**
     * Each digit key sends its own code once per click through the same parse used by the other
     * keys.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(ch1)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(ch2)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(ch3)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(ch4)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(ch5)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(ch6)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(ch7)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(ch8)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(ch9)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var  str=  MyConsumerIrManagerBase.hex2dec(ch0)
            str =  str.substringBeforeLast(",")
            val hertz = str.substringAfter(",")
            val code = str.substringBefore(",")
            transmit(hertz,code.toInt())
        }

    }

    //transmit through the HTC compat manager or the system IR service
    fun transmit(code: String, frequency: Int) {

        // When vibration is enabled, every send is preceded by a 100 ms buzz, including each
        // repeat tick from the volume timers.
        if (appDB?.getIs_Vibrating()!!) {
            try {
                // Check if device has vibrator hardware.
                if (null != getSystemService(Context.VIBRATOR_SERVICE)) {
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(100)
                }
            } catch (e: NullPointerException) {
                // Device has not vibrator.
            }
        }


        try {
            // The manufacturer string is compared ignoring case; HTC devices go through the compat
            // manager and all other devices use the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every transmit call; none is
                // kept between presses.
                val mIrManager = getConsumerIrManagerCompat(this)
                // The frequency is passed both to the send and to getTransmission, so the
                // microsecond pulse widths match the carrier they are sent on.
                mIrManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val mIrManager = getConsumerIRService(this)
                mIrManager?.transmit(frequency, getTransmission(code, frequency))

            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)
        }

    }


    /**
     * The platform IR service is looked up on each call and is not cached.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * createInstance may return null, so start() is called through ?., and the possibly null
     * instance is returned as it is.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }
}
