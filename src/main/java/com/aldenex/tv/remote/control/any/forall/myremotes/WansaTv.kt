/*
 * Runs a TV remote screen in which each button sends one fixed infrared code, with an interstitial
 * ad and a native ad shown around it. onCreate wires every button. A handler passes its code
 * string through MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a pulse
 * list, and calls transmit. transmit optionally vibrates, converts counts to microseconds in
 * getTransmission, and hands them to ConsumerIrManagerCompat or the platform ConsumerIrManager.
 * The volume buttons share one Timer field and the fingerDown flag to repeat their code while
 * held. The interstitial listener sets isAdLoaded, and onBackPressed reads it to decide whether
 * leaving waits for the ad.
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
 * Codes and UI flags live in instance fields, so they return to their initial values whenever the
 * activity is created again.
 */
class WansaTv : AppCompatActivity() {


    /**
     * Each code string below goes to hex2dec in its button's handler. The handler then uses the
     * first comma-separated field of the result as the carrier frequency, drops the last field,
     * and sends the fields in between as pulse counts.
     */
    var powerOn = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0016,0E47"
    var mute = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F9,0156,0055,0015,0E43"
    var buttonAV = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E43"
    var ch1 = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,0E43"
    var ch2 = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F7,0156,0055,0016,0E44"
    var ch3 = "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E43"
    var ch4 = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E42"
    var ch5 = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0040,0015,0040,0015,0040,0015,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0055,0015,0E46"
    var ch6 = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E45"
    var ch7 = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F9,0156,0055,0016,0E44"
    var ch8 = "0000,006D,0022,0002,0156,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E43"
    var ch9 = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E43"
    var ch0 = "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F9,0156,0055,0015,0E43"
    var index = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0016,0015,05F7,0156,0055,0016,0E44"
    var channelList = "0000,006D,0022,0002,0156,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,05F7,0156,0055,0016,0E42"
    var volumeUp = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F7,0156,0055,0015,0E43"
    var volumeDown = "0000,006D,0022,0002,0155,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F9,0156,0055,0015,0E44"
    var channelUp = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0015,0040,0015,05FA,0156,0055,0015,0E45"
    var channelDown = "0000,006D,0022,0002,0155,00AB,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F6,0156,0055,0016,0E41"
    var menu = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,05F7,0156,0055,0015,0E43"
    var menuOk = "0000,006D,0022,0002,0155,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0016,0015,0040,0015,003F,0016,003F,0016,0015,0016,05F7,0156,0055,0016,0E44"
    var menuLeft = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0015,05FA,0156,0055,0015,0E45"
    var menuRight = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F6,0156,0055,0016,0E42"
    var menuUp = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,05F7,0156,0055,0016,0E43"
    var menuDown = "0000,006D,0022,0002,0155,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,05F8,0156,0055,0015,0E42"
    var red = "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F9,0156,0055,0015,0E42"
    var green = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F7,0156,0055,0016,0E43"
    var blue = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,003F,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,05F9,0156,0055,0015,0E44"
    var yellow = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E43"

    /**
     * Only chooses which power icon is shown. It starts true, and each press flips it, but both
     * branches send powerOn.
     */
    var isPower = true
    /**
     * Only chooses which mute icon is shown. It starts false, and each press flips it while
     * sending the same mute code either way.
     */
    var isMutedd = false
    /**
     * Shared by both volume buttons and read from Timer threads. It is true from ACTION_DOWN until
     * ACTION_UP or ACTION_CANCEL. A timer tick that finds it false cancels its own timer.
     */
    var fingerDown = false
    /**
     * The repeat timer currently in use. Each new press on either volume button cancels whatever
     * timer is stored here before storing its own, so a new press stops the previous repeat.
     */
    private var volumeTimer: Timer? = null

    /**
     * Created in initInterstitial_fb during onCreate and destroyed in onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Only onAdLoaded sets this to true. Display, dismissal and error clear it. Nothing in this
     * class loads another interstitial, so once cleared, every later back press finishes directly.
     */
    private var isAdLoaded = false
    private var paid: Boolean? = null
    /**
     * Settings store created in onCreate. transmit dereferences it with !!, so no button may send
     * before onCreate has assigned it.
     */
    var appDB: app_dbShared? = null
    /**
     * The one wait dialog being tracked. showWorkingDialog overwrites it, and removeWorkingDialog
     * dismisses and clears it.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * Placeholder inflated without a parent in onCreate, then added into container while the
     * native ad loads.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Shimmer view inside native_shimmer. It starts when the native load begins and stops on load
     * or on error.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null


    /**
     * When an interstitial is ready, the activity finishes in
     * onInterstitialDismissed once the ad closes. The wait dialog stays up for 800 ms before
     * show(). Without a loaded ad the activity finishes at once.
     */
    override fun onBackPressed() {
        // A true flag means an ad finished loading and has not yet been shown. The wait dialog
        // covers the 800 ms gap before show() is attempted.
        if (isAdLoaded) {
            showWorkingDialog()
            // Handler() with no argument binds to the current thread's looper, here the main
            // thread, so the delayed block can touch the dialog and the activity.
            Handler().postDelayed({
                removeWorkingDialog()
                // A null interstitial or a show() that returns false both fall through to
                // finish(). When show() succeeds, finishing is left to onInterstitialDismissed.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }


    /**
     * Builds and shows a fresh dialog on every call. Only removeWorkingDialog closes it, and only
     * through the loading_dialog field.
     */
    private fun showWorkingDialog() {
        var builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Not cancelable, so the back key cannot dismiss it. It stays up until the delayed
        // callback or onDestroy removes it.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Does nothing when no dialog is tracked, so onDestroy and both delayed callbacks can call it
     * in any order.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial and starts loading it at once. The listener only flips isAdLoaded,
     * logs, and ends the activity on dismissal, which is how a back press that showed the ad
     * completes.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb =
            InterstitialAd(this, getString(R.string.interstitial_fb_39))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")

                // Cleared as soon as the ad shows, so a later back press does not wait for an ad
                // that is no longer pending.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // This finish completes the back press that showed the ad. The delayed block in
                // onBackPressed skips finish() whenever show() returned true.
                finish()
            }

            // A failed load leaves isAdLoaded false, so onBackPressed takes the branch that
            // finishes at once.
            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false

                Log.d("Main Interstitial_fb", "onError")
            }

            // Only from this point on does a back press show the wait dialog and try the ad.
            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                isAdLoaded = true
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

        // buildLoadAdConfig attaches the listener to this load request. Because loading starts in
        // onCreate, the ad can be ready by the time the user leaves.
        mInterstitialAd_fb!!.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )

    }

    /**
     * Frame that holds only the shimmer placeholder. Both outcomes of the native load empty it.
     */
    private var container: FrameLayout? = null

    private var ad_layout: CardView? = null

    /**
     * Expects onCreate to have set native_shimmerFrameLayout, because that field is dereferenced
     * with !! first. The load's result arrives later through the listener built below.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        // The placeholder is added only when the layout has this frame.
        if (container != null) {
            container!!.addView(native_shimmer)
        }

        // Stored in the field before loading, so onAdLoaded can compare the callback's ad with it.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_39))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure, the whole native ad row is hidden and the placeholder frame is emptied.
            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                // Flips container between VISIBLE and INVISIBLE. A visible frame becomes
                // INVISIBLE, which keeps its space without drawing anything. With a null container
                // the safe call skips the whole line, including its !!.
                container?.setVisibility(if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE)
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // The placeholder is removed before inflating, so only the real ad remains on
                // screen.
                container?.removeAllViews()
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

        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )


    }

    /**
     * Runs only from onAdLoaded. It fills the layout's native ad slot from the ad's metadata and
     * ends by registering the view for clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Drops any earlier view registration of this ad before registerViewForInteraction is
        // called again below.
        nativeAd.unregisterView()
        // Looked up under its own id, separate from the placeholder frame held in container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // Add the Ad view into the ad container

        adView_FB = (LayoutInflater.from(this).inflate(
            R.layout.native_ad_fb_remote, nativeAdLayout_FB, false
        ) as RelativeLayout)!!
        // The inflate call passed attachToRoot as false, so the ad view is attached here
        // explicitly.
        nativeAdLayout_FB!!.addView(adView_FB)


        // Create native UI using the ad metadata.
        val adChoicesLinearLayout: LinearLayout = findViewById(R.id.ad_choices_container)
        // The ad choices view is built for this ad and layout, then placed first in its row after
        // any earlier one is cleared.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesLinearLayout.removeAllViews()
        adChoicesLinearLayout.addView(adOptionsView, 0)
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView =
            adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        nativeAdTitle.setText(nativeAd.getAdvertiserName())
        nativeAdBody.setText(nativeAd.getAdBodyText())

        // When there is no call to action the button becomes INVISIBLE rather than GONE, so the
        // layout keeps its space.
        nativeAdCallToAction.setVisibility(if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE)
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction())
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation())

/* Register the Title and CTA button to listen for clicks. */
        val clickableViews: MutableList<View?> = ArrayList<View?>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

    /**
     * The inflated ad view. It is replaced on each successful native load.
     */
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * The native ad currently held. onAdLoaded matches callbacks against it, and onDestroy
     * destroys it.
     */
    private var nativeAd_FB: NativeAd? = null

    /**
     * Closes any wait dialog still showing and destroys both ads before the activity goes away.
     */
    override fun onDestroy() {
        // A dialog left showing after destroy would still hold the finished activity's window.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.aldenex.tv.remote.control.any.forall.R.layout.activity_main_remote)


        // Must be inflated before loadFBNativeAd runs, because that method starts this layout's
        // shimmer and adds it to container.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        // Created before any button listener is attached, because transmit reads the vibration
        // setting from it.
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // Shows the wait dialog for the first 3000 ms while both ads begin loading below.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        // Both ad loads start only after the views they use have been found above.
        initInterstitial_fb()
        loadFBNativeAd()

        // Routes the home icon through onBackPressed, so it gets the same interstitial handling as
        // the back key.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        // Both branches send the same powerOn code and differ only in the flag and the icon.
        // Starting from isPower true, the first press sets it false and shows power_on.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                var irCode = powerOn
                // hex2dec's output is split by position. For a result shaped a,b,c,d,
                // substringBeforeLast gives a,b,c. substringBefore then gives the frequency a, and
                // substringAfter gives the pulse list b,c. The last field is never sent.
                val decode = MyConsumerIrManagerBase.hex2dec(irCode)
                val irData = decode.substringBeforeLast(',')
                transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_off)
            } else {
                isPower = false
                var irCode = powerOn
                val decode = MyConsumerIrManagerBase.hex2dec(irCode)
                val irData = decode.substringBeforeLast(',')
                transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_on)

            }
        }

        // Swaps the dialpad and the menu keys. If neither is VISIBLE, the click changes nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        // The channel and menu keys send their code once per click, with no repeat while held.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var irCode = channelUp
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var irCode = channelDown
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        // Max is 100 and the starting value is 6. The repeat ticks below step the bar only while
        // its progress lies from 0 to 100.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // The event is nullable here, and a null event matches neither branch.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // fingerDown is set before the timer starts, so the first tick, which runs
                        // at once, already sees the finger down and sends.
                        vloumeUp()
                    }


                    // Release cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false
            }

            // Each call builds its own Timer with no initial delay and a 1000 ms period, and
            // cancels the one before it. That gives one send on press and one more for each second
            // the button is held. Release cancels the timer.
            private fun vloumeUp() {
                var irCode = volumeUp
                val decode = MyConsumerIrManagerBase.hex2dec(irCode)
                val irData = decode.substringBeforeLast(',')
                val timer = Timer()
                // Cancelling the stored timer before replacing it means a press on either volume
                // button stops the other button's repeat.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Repeats the volume code every second while the button is held
                timer.scheduleAtFixedRate(object : TimerTask() {
                    // Runs on the timer's background thread. The seekbar change is posted to the
                    // UI thread, while transmit is called straight from this thread.
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        runOnUiThread {
                            // This step is posted before fingerDown is checked, so a tick that
                            // finds the finger lifted still raises the bar by one. Example:
                            // progress 6 becomes 7 on press and 8 after one second held.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1

                            }
                        }
                        // A tick that finds the finger lifted cancels and purges its own timer.
                        // That ends this repeat even if onTouch's cancel reached a newer timer.
                        if (fingerDown) {
                            transmit(
                                irData.substringAfter(','),
                                irData.substringBefore(',').toInt()
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

        })
        // Mirrors the volume-up listener with the volumeDown code and a step of minus one.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    // Release cancels the press's timer. Here fingerDown is checked first.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()


                    }
                }

                return false
            }

            // Same timer setup as vloumeUp. Here both the seekbar step and the send happen only
            // while fingerDown is true.
            private fun vloumeDown() {
                var irCode = volumeDown
                val decode = MyConsumerIrManagerBase.hex2dec(irCode)
                val irData = decode.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        if (fingerDown) {
                            runOnUiThread {
                                // Example: progress 6 becomes 5 on the immediate first tick, then
                                // 4 one second later if the button is still held.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            transmit(
                                irData.substringAfter(','),
                                irData.substringBefore(',').toInt()
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Menu open, the four directions and OK each send their own code once per click.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var irCode = menu
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var irCode = menuLeft
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var irCode = menuRight
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var irCode = menuUp
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var irCode = menuDown
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var irCode = menuOk
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        // Works like the power toggle. The mute code goes out on both presses, and only isMutedd
        // and the sound icon change, starting from not muted.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!isMutedd) {
                var irCode = mute
                val decode = MyConsumerIrManagerBase.hex2dec(irCode)
                val irData = decode.substringBeforeLast(',')
                transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    this.resources.getDrawable(R.drawable.sound_off)
            } else {
                isMutedd = false
                var irCode = mute
                val decode = MyConsumerIrManagerBase.hex2dec(irCode)
                val irData = decode.substringBeforeLast(',')
                transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    this.resources.getDrawable(R.drawable.sound_on)
            }
        }
        // The input, index and channel list keys each send their code once per click.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var irCode = buttonAV
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var irCode = index
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var irCode = channelList
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        // The four colour keys each send their own code once per click, with no state kept.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var irCode = green
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var irCode = red
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var irCode = yellow
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var irCode = blue
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        // The digit buttons are wired last, still inside onCreate after setContentView, since the
        // listeners look their views up by id.
        listenersChannel()
    }

    /**
     * Turns a comma-separated count list into microsecond durations by multiplying each count by
     * one carrier period. The period is 1000000 / frequency in integer division. For frequency
     * 40000 the period is 25, so counts 10,20 become 250,500. A frequency of 0 throws
     * ArithmeticException and a non-numeric field throws NumberFormatException, and the catch in
     * transmit handles both.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Converts pulse counts into microsecond durations
        val getPeriod = 1000000 / frequency
        val arrayText = transmission.split(",").toTypedArray()
        val transmissionPulses = IntArray(arrayText.size)
        for (i in arrayText.indices) {
            // Empty fields, such as those from a doubled comma, stay 0 in the array instead of
            // being removed. The output therefore always has one entry per field.
            if (arrayText[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + arrayText[i] + " ")
                transmissionPulses[i] = arrayText[i].toInt() * getPeriod
            }
        }
        return transmissionPulses
    }

    /**
     * Wires the ten digit buttons, each sending its own code once per click. It must run after
     * setContentView, because it looks the views up by id.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var irCode = ch1
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }


        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var irCode = ch2
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var irCode = ch3
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var irCode = ch4
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var irCode = ch5
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var irCode = ch6
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var irCode = ch7
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var irCode = ch8
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var irCode = ch9
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var irCode = ch0
            val decode = MyConsumerIrManagerBase.hex2dec(irCode)
            val irData = decode.substringBeforeLast(',')
            transmit(irData.substringAfter(','), irData.substringBefore(',').toInt())
        }
    }

    /**
     * Called on the UI thread for clicks and on Timer threads for held volume keys. It vibrates
     * for 100 ms when the stored setting is on, then sends the pattern. Any Exception from
     * building or sending is logged and swallowed, so a failed send changes nothing on screen.
     */
    fun transmit(code: String, frequency: Int) {
        // Requires appDB and its stored setting to be non-null. A null here throws through !!, and
        // this check sits outside the try below.
        if (appDB?.getIs_Vibrating()!!) {
            try {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (npe: NullPointerException) {
            }
        }

        try {
            // Devices whose manufacturer is HTC, in any letter case, use the compatibility
            // wrapper. Every other maker uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. A null instance
                // skips the send without an error.
                val presence: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(this)
                presence?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // getConsumerIRService casts to a non-null type, so a missing service throws
                // inside that call and ends in the catch below.
                val presence: ConsumerIrManager? = getConsumerIRService(this)
                presence?.transmit(frequency, getTransmission(code, frequency))
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()

            Log.d(
                "getTransmission",
                "transmitIR: " + e
            )
        }
    }


    /**
     * Returns null whenever createInstance does. start() is called only on a non-null instance.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val consumerIr = ConsumerIrManagerCompat.createInstance(context)
        consumerIr?.start()
        return consumerIr
    }

    /**
     * When getSystemService returns null, the cast to non-null ConsumerIrManager throws instead of
     * returning null. That exception is caught by the caller transmit.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

}
