/*
 * Runs a TV remote screen that turns button presses into infrared transmissions and shows a native
 * ad and an exit interstitial around them. Each key handler takes one of the hex code strings held
 * in the fields and passes it through MyConsumerIrManagerBase.hex2dec. It uses the first comma
 * field of the result as the frequency, drops the last field, and hands the rest to transmit,
 * which scales it with getTransmission and sends it through either the HTC compat manager or the
 * system ConsumerIrManager. The volume keys instead start a Timer that repeats the send every
 * second while fingerDown stays true. Whether leaving the screen shows the interstitial first or
 * finishes at once depends on isAdLoaded, which the ad listener keeps up to date.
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

/**
 * All state lives in plain fields and nothing is saved across recreation, so isPower, isMutedd,
 * the ad flag and the seek bar position start over whenever the activity is created again.
 */
class CeleraTv : AppCompatActivity() {

    /**
     * Each code string below is converted only when its button is pressed. So a new value assigned
     * to one of these vars takes effect on the next press. The volume strings are the exception:
     * they are converted once at the start of each hold.
     */
    var powerOn : String = "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0040,0015,0016,0015,003F,0016,003F,0016,0040,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,0016,0015,0041,0015,0015,0016,0040,0016,0015,0016,0040,0016,05FA,0156,0055,0016,05FA"

    var mute : String = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F6,0155,0055,0015,0E41"

    var volumeUp : String = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E45"

    var volumeDown : String = "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,05F4,0155,0055,0016,0E3D"

    var channelUp : String = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0055,0015,0E47"

    var channelDown : String = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F4,0155,0055,0016,0E3D"

    var menu : String = "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,0E44"

    var menuOk : String = "0000,006D,0022,0002,0157,00AC,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0040,0016,0015,0016,0040,0016,0015,0015,0015,0016,003F,0016,0015,0016,0016,0015,0015,0016,0040,0016,0015,0016,003F,0016,05FA,0156,0055,0015,0E4A"

    var menuRight : String = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F3,0155,0055,0016,0E39"

    var menuLeft : String = "0000,006D,0022,0002,0155,00AA,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F1,0154,0055,0015,0E36"

    var menuUp : String = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,05F7,0155,0055,0015,0E43"

    var menuDown : String = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0040,0015,0016,0015,0040,0015,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F6,0155,0055,0016,0E40"

    var buttonAV : String = "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,05FB,0156,0055,0016,05FB"

    var index : String = "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F8,0156,0055,0015,0E47"

    var channelList : String = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0157,0055,0015,05F8"

    var ch1 : String = "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0040,0015,0041,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0016,0015,0016,0016,0015,0016,0040,0016,0015,0015,0016,0015,0016,0016,0040,0016,0015,0016,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0040,0016,003F,0016,0015,0016,0040,0016,0015,0015,0040,0015,0041,0015,0041,0015,05FD,0156,0055,0015,0E4C"

    var ch2 : String = "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E46"

    var ch3 : String = "0000,006D,0022,0002,0154,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F2,0155,0055,0016,0E38"

    var ch4 : String = "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F5,0155,0055,0015,0E3F"

    var ch5 : String = "0000,006D,0022,0002,0157,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E46"

    var ch6 : String = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E45"

    var ch7 : String = "0000,006D,0022,0002,0157,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E45"

    var ch8 : String = "0000,006D,0022,0002,0157,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E47"

    var ch9 : String = "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F6,0155,0055,0015,0E40"

    var ch0 : String = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F9,0156,0055,0016,0E48"

    var red : String = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F8,0155,0055,0016,05F8"

    var green : String = "0000,006D,0022,0002,0155,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F4,0154,0055,0016,05F4"

    var blue : String = "0000,006E,0022,0002,0154,00AA,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0016,0015,003F,0016,05F0,0155,0055,0016,05F0"

    var yellow : String = "0000,006D,0022,0002,0154,00AA,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F3,0154,0055,0016,05F3"

    /**
     * Tracks only which power icon is shown. Both branches of the power handler send the same
     * powerOn code, so this flag never changes what is transmitted. It starts true, so the first
     * press takes the else branch and shows power_on.
     */
    var isPower: Boolean = true
    /**
     * Same role as isPower, but for the mute icon. It starts false, so the first press sends mute
     * and shows sound_off.
     */
    var isMutedd: Boolean = false

    /**
     * The native ad currently requested. onAdLoaded uses this reference to ignore callbacks from
     * any other ad object, and onDestroy destroys it.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Created and loaded in initInterstitial_fb, shown only from onBackPressed, and destroyed in
     * onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null

    /**
     * Shimmer placeholder inflated without a parent in onCreate. loadFBNativeAd adds it to
     * container, and both native ad callbacks remove it again with removeAllViews.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    /**
     * transmit reads the vibration setting from this, so it must be set in onCreate before any
     * button can be pressed.
     */
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * Holds only the most recently created dialog. showWorkingDialog overwrites it, so
     * removeWorkingDialog can dismiss only that one.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * True only between the interstitial's onAdLoaded and the next display, dismissal or error.
     * While it is false, a back press finishes the activity at once.
     */
    private var isAdLoaded: Boolean = false

    /**
     * With an ad ready, a blocking dialog is shown for 800 ms before the interstitial. The
     * comparison with true also covers a null ad: if mInterstitialAd_fb is null or show() returns
     * false, the activity finishes right away. When the ad does show, the listener's
     * onInterstitialDismissed does the finishing instead.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }


    /**
     * Builds a fresh dialog on every call, with cancelling turned off so a back press cannot close
     * it. Only a removeWorkingDialog call ends it.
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
     * Calling this twice is harmless: the null check plus clearing the field make the second call
     * do nothing. onDestroy relies on that.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Starts an asynchronous load. Until onAdLoaded arrives, isAdLoaded stays false and a back
     * press skips the ad.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_31))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag on display means the ad is never offered twice. The exit then
                // completes through onInterstitialDismissed.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // The interstitial is only ever shown from onBackPressed, so dismissing it
                // completes the exit that the back press started.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // On a failed load the flag stays false, so leaving the screen simply finishes
                // without waiting.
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
        // buildLoadAdConfig is called through the non-null assertion because mInterstitialAd_fb
        // was assigned on the line above. The listener is attached to this specific load request.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    /**
     * Needs native_shimmerFrameLayout and native_shimmer from onCreate; otherwise the first line
     * throws. It also needs setContentView to have run, because the callbacks look up
     * rl_native_ad.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        // The placeholder stays in container until one of the callbacks clears container. If
        // container is null, nothing is shown and the load still proceeds.
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_31))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load, hide the ad area.
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.GONE
                container?.removeAllViews()
                // This toggles rather than sets. A visible container becomes INVISIBLE (it keeps
                // its space but shows nothing), and any other state becomes VISIBLE. For example,
                // GONE turns into VISIBLE.
                container?.visibility = if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // loaded successfully and can show
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }

        // Request an ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Fills native_ad_container with a freshly inflated ad view and binds the ad to it. Each call
     * adds one more child without clearing nativeAdLayout_FB first.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {

        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.VISIBLE
        // Clears any earlier binding of this ad, so the registerViewForInteraction call at the end
        // binds only the new view.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflating with attachToRoot false returns the RelativeLayout itself rather than the
        // parent, which is why the cast works. The view is then attached explicitly on the next
        // line.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // ad_choices_container is cleared and then given this view at index 0. Repeated inflations
        // therefore leave exactly one options view there.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews = ArrayList<View>()
        // Only the title and the call-to-action button are registered as clickable. Clicks on the
        // body or the sponsored label do nothing.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction( adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }

    /**
     * The dialog is dismissed and both ads are destroyed before super.onDestroy. This keeps a
     * showing dialog from outliving the window and stops pending ad callbacks from reaching a
     * destroyed activity.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * The order of steps matters. setContentView must come before every findViewById, and the
     * shimmer fields before loadFBNativeAd. The interstitial load starts early so it has time to
     * finish before the user leaves.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent, so the placeholder is detached until loadFBNativeAd adds it
        // to container.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        // This id is looked up through the R class of the com.aldenex.tv.remote.control.any.tv
        // package, not the R imported at the top.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

            // The wait dialog stays for a fixed 3000 ms, whatever the ad loads are doing.
            showWorkingDialog()

                Handler().postDelayed({
                    removeWorkingDialog()
                }, 3000)
        initInterstitial_fb()

        loadFBNativeAd()



        // Routes through onBackPressed, so the home icon follows the same ad-then-finish path as
        // the system back key.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }



         // Either branch sends powerOn. Only the flag and the background change between them, so
         // the icon alternates with each press. Starting from isPower = true, the presses show
         // power_on, then power_off, and so on.
         findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if(isPower == false){

                val irCode = MyConsumerIrManagerBase.hex2dec(powerOn)
                var final = irCode.substringBeforeLast(',')
                transmit(final.substringAfter(','), final.substringBefore(',').toInt())
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(this, R.drawable.power_off)
            }else {
                isPower = false
                val irCode = MyConsumerIrManagerBase.hex2dec(powerOn)
                var final = irCode.substringBeforeLast(',')
                transmit(final.substringAfter(','), final.substringBefore(',').toInt())
                findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(this, R.drawable.power_on)
            }
        }

        // Swaps dialpad and menus. If neither is VISIBLE, for example both are GONE, the click
        // changes nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }
            else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        // One send per click. Each channel, menu, colour and digit handler repeats the same
        // three-step conversion with its own code string.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(channelUp)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            val irCode = MyConsumerIrManagerBase.hex2dec(channelDown)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        // The seek bar is display only. It runs from 0 to 100, starts at 6, and moves only from
        // the volume timers; it is never read back or sent to the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Down starts a repeating send. Up clears fingerDown and cancels the running timer.
        // Returning false leaves the event unconsumed.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener { _, p1 ->

            when (p1?.action) {
                // A new press replaces any running repeater, because vloumeUp cancels the previous
                // volumeTimer before starting its own.
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true
                    vloumeUp()
                }
                // fingerDown and volumeTimer are shared with volume_down. A release on either
                // button stops whichever repeater is currently running.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    volumeTimer?.cancel()
                }
            }


            // A clickable image button's own touch handling takes the down event, so the up and
            // cancel events that stop the timer still come back through this listener.
            return@setOnTouchListener false
        }


        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener { _, p1 ->


            when (p1?.action) {
                // Mirrors the volume_up listener but starts the repeating volume-down send.
                MotionEvent.ACTION_DOWN -> {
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


        // Like the channel buttons, each menu and navigation handler below converts its string and
        // sends it once per click.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(menu)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(menuLeft)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(menuRight)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(menuUp)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(menuDown)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(menuOk)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        // Mute works like power: both branches send the same mute code and differ only in the flag
        // and the sound_on or sound_off icon.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if(isMutedd == false){

                val irCode = MyConsumerIrManagerBase.hex2dec(mute)
                var final = irCode.substringBeforeLast(',')
                transmit(final.substringAfter(','), final.substringBefore(',').toInt())
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            }else {
                isMutedd = false
                val irCode = MyConsumerIrManagerBase.hex2dec(mute)
                var final = irCode.substringBeforeLast(',')
                transmit(final.substringAfter(','), final.substringBefore(',').toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
            }
        }

        // Single sends. The AV, index, channel list and colour buttons all use the same conversion
        // path as the menu keys.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(buttonAV)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(index)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(channelList)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(green)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(red)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(yellow)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(blue)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        // Must run after setContentView, since it looks up the digit buttons in the inflated
        // layout.
        listenersChannel()



    }



    /**
     * Set on the main thread by the touch listeners and read by the Timer task on its background
     * thread. The task stops itself at the first tick that finds it false.
     */
    var fingerDown = false
    /**
     * Holds only the latest repeating timer, so a new press or a release can cancel it. Earlier
     * timers are cancelled before being replaced.
     */
    private var volumeTimer: Timer? = null


    // Repeats the volume-up code every second while the button is held.
    private fun vloumeUp() {
        // Converted once per press, outside the task. Every repeat in this hold sends the same
        // pattern and frequency.
        val irCode = MyConsumerIrManagerBase.hex2dec(volumeUp)
        var final = irCode.substringBeforeLast(',')
        var timer = Timer()
        // Cancelling the previous timer before storing the new one keeps at most one volume
        // repeater running.
        volumeTimer?.cancel()
        volumeTimer = timer
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")

                if(fingerDown == true){
                    // The TimerTask runs on the Timer's own thread, so the seek bar change is
                    // posted to the UI thread while the IR send below runs on the timer thread.
                    runOnUiThread {
                        if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100)
                            findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                    }

                    transmit(final.substringAfter(','), final.substringBefore(',').toInt())
                }else {
                    // This is a second stop path besides the listener's cancel: a tick that finds
                    // the finger lifted shuts down its own timer.
                    timer.cancel()
                    timer.purge()
                }
            }
        }
        // No initial delay, with a fixed 1000 ms period. Holding for 2.5 s runs ticks at 0, 1000
        // and 2000 ms, which gives three sends and raises progress by 3; the next tick sees
        // fingerDown false unless the timer was already cancelled on release.
        timer.scheduleAtFixedRate(timerTask, 0, 1000)

    }


    // Repeats the volume-down code every second while the button is held.
    private fun vloumeDown() {

        // Same flow as vloumeUp, but with the volumeDown code and a seek bar step of -1 per tick.
        val irCode = MyConsumerIrManagerBase.hex2dec(volumeDown)
        var final = irCode.substringBeforeLast(',')
        var timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")

                if(fingerDown == true){
                    runOnUiThread {
                        if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100)
                            findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                    }

                    transmit(final.substringAfter(','), final.substringBefore(',').toInt())
                }else {
                    timer.cancel()
                    timer.purge()
                }
            }
        }
        // Like vloumeUp, the first send happens at once and then every 1000 ms until release or
        // until a tick finds fingerDown false.
        timer.scheduleAtFixedRate(timerTask, 0, 1000)


    }








    /**
     * Turns comma-separated counts into a pattern by multiplying each count by one carrier period,
     * computed with integer division. With frequency 38000, freq is 1000000/38000 = 26, so
     * "342,171" becomes [8892, 4446]. A frequency above 1000000 makes freq 0 and every entry 0,
     * and a frequency of 0 throws ArithmeticException, which transmit catches.
     */
    fun getTransmission(transmission: String,frequency: Int): IntArray {
        val freq = 1000000/frequency
        val invert = transmission.split(",")
        val pattern = IntArray(invert.size)
        for(a in invert.indices)
            // Empty fields, such as the one left by a trailing comma, keep their slot but stay 0.
            // So the array length always equals the number of comma-separated fields.
            if (invert[a]  != ""){
                Log.d("countArrayasd", "getTransmissionPulses:  ${invert[a]} " )
                pattern[a] = invert[a].toInt() * freq
            }
        return pattern
    }


    /**
     * Binds the ten digit buttons. Each one converts and sends its own ch code once per click, the
     * same way the other single-send keys do.
     */
    fun listenersChannel(){

        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(ch1)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(ch2)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(ch3)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }


        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(ch4)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(ch5)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(ch6)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(ch7)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(ch8)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(ch9)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val irCode = MyConsumerIrManagerBase.hex2dec(ch0)
            var final = irCode.substringBeforeLast(',')
            transmit(final.substringAfter(','), final.substringBefore(',').toInt())
        }

    }

    /**
     * Expects code to hold comma-separated decimal counts and frequency to be the carrier in Hz,
     * as the handlers produce them from hex2dec output.
     */
    fun transmit(code:String, frequency: Int){
        // Vibration comes before the send and is not affected by whether the send works. A
        // NullPointerException from the vibrator is ignored.
        if (appDB?.getIs_Vibrating()!!) {
            try {
                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(100)
            } catch (e: NullPointerException) {

            }
        }

        try {
            // Devices whose Build.MANUFACTURER equals "HTC", ignoring case, go through the compat
            // manager. All others use the platform ConsumerIrManager. Both receive the same
            // frequency and pattern.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val mConsumerIrManager = getConsumerIrManagerCompat(this)
                mConsumerIrManager?.transmit(frequency, getTransmission(code,frequency))
            }else {
                val mConsumerIrManager = getConsumerIRService(this)
                mConsumerIrManager?.transmit(frequency, getTransmission(code,frequency))
            }

        } catch (s: Exception) {
            s.printStackTrace()
            Log.d("getTransmission", "transmitIR: $s")
        }
    }

    /**
     * Because the cast is non-nullable, a device without the service makes this throw instead of
     * returning null. transmit's catch block absorbs that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates and starts a new compat instance on every call, so each HTC transmission goes
     * through its own instance; nothing here keeps or reuses it.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mConsumerIrService: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        mConsumerIrService?.start()
        return mConsumerIrService
    }
}
