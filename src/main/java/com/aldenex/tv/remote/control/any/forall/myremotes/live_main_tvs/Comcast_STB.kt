/*
 * Runs a remote-control screen whose buttons send infrared codes and which shows ads around that
 * remote. Each button handler converts one of the hex code strings with
 * MyConsumerIrManagerBase.hex2dec, splits off a frequency, and passes the rest to transmit.
 * transmit optionally vibrates, turns the counts into a pulse array with getTransmission, and
 * sends it through the HTC compat manager or the system ConsumerIrManager. The volume buttons
 * share one Timer and the fingerDown flag, so holding either one repeats its code once a second. A
 * native ad and an interstitial load in onCreate; the interstitial is shown on back press when
 * loaded, and dismissing it finishes the activity.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes.live_main_tvs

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
 * Activity that wires every remote button in onCreate and in listenersChannel; all sending goes
 * through transmit, and all ad state lives in the fields below.
 */
class Comcast_STB : AppCompatActivity() {
    /**
     * Each code field is a comma-separated string read only by the click and touch handlers, which
     * pass it to hex2dec; a field's name decides which button sends it, so reassigning a field
     * changes that button's output.
     */
    var buttonAV: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0037,0008,001D,0008,001D,0008,0046,0008,0027,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0060,0008,0046,0008,001D,0008,0046,0008,0027,0008,001D,0008,001D,0008,0BF2"

var menuRight: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0041,0008,001D,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,006A,0008,0046,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2"
    var menuLeft: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0041,0008,001D,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,006A,0008,0046,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2"
    var menuUp: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0041,0008,001D,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,006A,0008,0046,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2"
    var menuDown: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0041,0008,001D,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,006A,0008,0046,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2"
    var yellow: String =
            "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0156,0055,0015,0E4A"
    var channelList: String =
            "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,004B,0008,001D,0008,001D,0008,0037,0008,0022,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0022,0008,0046,0008,001D,0008,0037,0008,0022,0008,001D,0008,001D,0008,0BF2"
    var index: String =
            "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0041,0008,001D,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,006A,0008,0046,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2"

    var menuOk: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0046,0008,001D,0008,001D,0008,0027,0008,0037,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,001D,0008,0046,0008,001D,0008,0027,0008,0037,0008,001D,0008,001D,0008,0BF2"


    var blue: String =
            "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0041,0008,001D,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,006A,0008,0046,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2"

    var green: String =
            "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0041,0008,001D,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,006A,0008,0046,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2"

    var red: String =
            "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0041,0008,001D,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,006A,0008,0046,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2"
    var menu: String =
            "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0041,0008,001D,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,006A,0008,0046,0008,001D,0008,0027,0008,003C,0008,001D,0008,001D,0008,0BF2"
    var powerOn: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,001D,0008,001D,0008,001D,0008,001D,0008,006A,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0046,0008,0046,0008,001D,0008,001D,0008,006A,0008,001D,0008,001D,0008,0BF2"

    var ch1: String =
        "0000,006D,0000,0024,0008,0022,0008,0041,0008,001D,0008,006B,0008,0032,0008,0031,0008,002D,0008,0066,0008,01EF,0008,0022,0008,003C,0008,0046,0008,001D,0008,001D,0008,0022,0008,001D,0008,001D,0008,0C1B,0008,0022,0008,0041,0008,001D,0008,006B,0008,0031,0008,0032,0008,002C,0008,0065,0008,01F0,0008,0022,0008,003C,0008,0047,0008,001D,0008,001D,0008,0022,0008,001D,0008,001D,0008,0C19"

    var ch2: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0060,0008,001D,0008,001D,0008,001D,0008,0027,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0037,0008,0046,0008,001D,0008,001D,0008,0027,0008,001D,0008,001D,0008,0BF2"

    /**
     * trimIndent leaves a one-line string with no blank edge lines and no leading whitespace
     * unchanged, so this value reaches hex2dec as written.
     */
    var ch3: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,005B,0008,001D,0008,001D,0008,001D,0008,002C,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0032,0008,0046,0008,001D,0008,001D,0008,002C,0008,001D,0008,001D,0008,0BF2".trimIndent()

    var ch4: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0056,0008,001D,0008,001D,0008,001D,0008,0032,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,002C,0008,0046,0008,001D,0008,001D,0008,0032,0008,001D,0008,001D,0008,0BF2"

    var ch5: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0051,0008,001D,0008,001D,0008,001D,0008,0037,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0027,0008,0046,0008,001D,0008,001D,0008,0037,0008,001D,0008,001D,0008,0BF2"

    var ch6: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,004B,0008,001D,0008,001D,0008,001D,0008,003C,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0022,0008,0046,0008,001D,0008,001D,0008,003C,0008,001D,0008,001D,0008,0BF2"

    var ch7: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0046,0008,001D,0008,001D,0008,001D,0008,0041,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,001D,0008,0046,0008,001D,0008,001D,0008,0041,0008,001D,0008,001D,0008,0BF2".trimIndent()

    var ch8: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0041,0008,001D,0008,001D,0008,001D,0008,0046,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,006A,0008,0046,0008,001D,0008,001D,0008,0046,0008,001D,0008,001D,0008,0BF2"
    var ch9: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,003C,0008,001D,0008,001D,0008,001D,0008,004B,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0065,0008,0046,0008,001D,0008,001D,0008,004B,0008,001D,0008,001D,0008,0BF2".trimIndent()

    var ch0: String =
        "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,006A,0008,001D,0008,001D,0008,001D,0008,001D,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0041,0008,0046,0008,001D,0008,001D,0008,001D,0008,001D,0008,001D,0008,0BF2".trimIndent()


    var channelDown: String =
            "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0022,0008,001D,0008,001D,0008,001D,0008,0065,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,004B,0008,0046,0008,001D,0008,001D,0008,0065,0008,001D,0008,001D,0008,0BF2"

    var channelUp: String =
            "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0027,0008,001D,0008,001D,0008,001D,0008,0060,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0051,0008,0046,0008,001D,0008,001D,0008,0060,0008,001D,0008,001D,0008,0BF2"

    var volumeDown: String =
            "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0032,0008,001D,0008,001D,0008,001D,0008,0056,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,005B,0008,0046,0008,001D,0008,001D,0008,0056,0008,001D,0008,001D,0008,0BF2"

    var volumeUp: String =
            "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0037,0008,001D,0008,001D,0008,001D,0008,0051,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0060,0008,0046,0008,001D,0008,001D,0008,0051,0008,001D,0008,001D,0008,0BF2"

    var mute: String =
            "0000,006D,0012,0012,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,002C,0008,001D,0008,001D,0008,001D,0008,005B,0008,001D,0008,001D,0008,0BF2,0008,0022,0008,0041,0008,001D,0008,006A,0008,0032,0008,0032,0008,002C,0008,0065,0008,020D,0008,0022,0008,0056,0008,0046,0008,001D,0008,001D,0008,005B,0008,001D,0008,001D,0008,0BF2"


    var mInterstitialAd: InterstitialAd? = null
    /**
     * Created in onCreate before any listener is set; transmit dereferences it with !!, so
     * transmit must not run before onCreate assigns it.
     */
    var tinyDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * Shared by the volume-up and volume-down touch listeners. ACTION_DOWN on either sets it and
     * release clears it. Timer ticks read it from the timer thread to decide whether to keep
     * transmitting.
     */
    var fingerDown = false
    /**
     * Holds the single active repeat timer. Starting a new press cancels the previous timer first,
     * so volume up and volume down never repeat at the same time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Mute toggle state. It only picks the icon; both branches of the mute handler send the same
     * code.
     */
    var mutedd = false
    var native_shimmerFrameLayout: ShimmerFrameLayout?=null
    /**
     * Placeholder view inflated with no parent in onCreate. loadFBNativeAd adds it to container,
     * and a later removeAllViews on container takes it out again.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Holds the only dialog removeWorkingDialog can dismiss; set by showWorkingDialog, and reset
     * to null once dismissed so a later call does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * May be null if the layout lacks fl_adplaceholderStart, which is why every use is guarded.
     */
    private var container: FrameLayout? = null
    /**
     * True only between the interstitial's onAdLoaded and its next display, dismissal or error;
     * onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    private var mInterstitialAd_fb: InterstitialAd? = null

    /**
     * Kept so onAdLoaded can check that the callback belongs to this request, and so onDestroy can
     * destroy it.
     */
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var ad_layout: CardView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_main_remote)
        native_shimmer = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout

        // Also the view the ad callbacks start and stop shimmering; its !! assumes the placeholder
        // layout contains shimmer_layout.
        native_shimmerFrameLayout =   native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout=findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        tinyDB= app_dbShared(this)
        // The stored purchase flag is read here into paid.
        paid = tinyDB!!.getproductBought()
        // Shows the blocking "Please Wait" dialog for a fixed 3000 ms. The no-argument Handler
        // posts to the main thread's looper. If the activity is destroyed first, onDestroy has
        // already nulled loading_dialog, so the delayed removeWorkingDialog finds nothing to
        // dismiss.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)
        // Both ad loads start before the buttons are wired; their callbacks arrive later on their
        // own schedule and do not block the remote.
        initInterstitial_fb()
        loadFBNativeAd()


        findViewById<ImageView>(R.id.home).setOnClickListener {
            // Goes through the same path as the system back key, so the interstitial may be shown
            // before the activity closes.
            onBackPressed()
        }
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            // Every button uses this same three-step split. The last field of the converted string
            // is dropped, the first field becomes the frequency, and the fields in between are the
            // code. For a converted string "38000,10,20,30", duration is "38000,10,20", the
            // frequency is 38000 and the code is "10,20". toInt runs outside transmit's try, so a
            // non-numeric first field throws here.
            val arr = MyConsumerIrManagerBase.hex2dec(powerOn);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }

        // Swaps the dial pad and the menu panel. If neither is VISIBLE, both branches fail and
        // nothing changes.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE

            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }


        }

        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(channelUp);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(channelDown);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }


        // The bar only mirrors presses; it starts at 6 out of 100 and is never read back when
        // sending codes.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Press-and-hold handler. ACTION_DOWN starts repeating and ACTION_UP or ACTION_CANCEL
        // stops it. Other actions leave fingerDown as it was.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
                // The listener handles raw touches rather than clicks so that holding the button
                // can repeat.
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.getAction()) {

                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }

                        // Release cancels the press's timer, so the repeat stops at once.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs after this listener.
                    return false
                }

                // Repeats the volume-up code every second while the button is held.
                private fun vloumeUp() {
                    // The code and frequency are split once per press; every tick of this press
                    // reuses the same duration string.
                    val arr = MyConsumerIrManagerBase.hex2dec(volumeUp);
                    val duration = arr.substringBeforeLast(',')
                    val timer = java.util.Timer()
                    // Cancelling before replacing keeps at most one live timer, even if a second
                    // ACTION_DOWN arrives without a release.
                    volumeTimer?.cancel()
                    volumeTimer = timer

                    // A zero delay sends the first code at once. After that the timer fires every
                    // 1000 ms on the Timer's own thread, not the UI thread.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // View changes must run on the UI thread, so the bar update is posted
                            // there while transmit below runs directly on the timer thread.
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0
                                    && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                ) {
                                    // The bar moves on every tick before fingerDown is checked, so
                                    // a tick that is already running at release still nudges it
                                    // once.
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress += 1

                                }
                            }

                            if (fingerDown) {
                                transmit(
                                    duration.substringAfter(','),
                                    duration.substringBefore(',').toInt()
                                )

                            } else {
                                // A tick that sees the finger lifted stops its own timer. This
                                // covers the case where release cleared fingerDown but the cancel
                                // came too late for this run.
                                timer.cancel()
                                timer.purge()
                            }

                        }
                    }, 0, 1000)
                }
            })


        // Same hold-to-repeat scheme as volume up, except that here the bar moves only while the
        // finger is down.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            // The ACTION_DOWN and release handling matches the volume-up listener, but with its
            // own timer setup below.
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.getAction()) {

                    MotionEvent.ACTION_DOWN -> {

                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // The event stays unconsumed, exactly as in the volume-up listener.
                return false
            }

            // Repeats the volume-down code every second while the button is held.
            private fun vloumeDown() {
                val arr = MyConsumerIrManagerBase.hex2dec(volumeDown);
                val duration = arr.substringBeforeLast(',')
                val timer = java.util.Timer()
                // Cancelling the shared timer here also stops a volume-up repeat that may still be
                // running.
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // This check comes first, so a tick that still runs after release neither
                        // moves the bar nor transmits.
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    // Because the check runs before the decrement, a bar at 0
                                    // still passes it, and the decrement is attempted there.
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress -=
                                        1

                                }
                            }
                            // Runs on the timer thread, after the UI update has only been posted,
                            // so the bar and the send are not ordered against each other.
                            transmit(
                                duration.substringAfter(','),
                                duration.substringBefore(',').toInt()
                            )

                        } else {
                            // Cancelling and purging from inside run stops any later ticks; the
                            // run in progress finishes normally.
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)
            }
        })
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(menu);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(menuLeft);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(menuRight);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }


        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(menuUp);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(menuDown);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(menuOk);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }


        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

                // Only the local flag and the icon tell the two states apart; the same mute code
                // is sent either way. The flag can therefore drift from the device's real state if
                // a send fails.
                if (!mutedd) {
                    val arr = MyConsumerIrManagerBase.hex2dec(mute);
                    val duration = arr.substringBeforeLast(',')
                    transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
                    mutedd = true
                    val muteButton = findViewById<AppCompatButton>(R.id.mute_btn)
                    // The icon is swapped after the send; a failed send inside transmit is logged
                    // and caught, so the icon still changes.
                    muteButton.setBackground(getResources().getDrawable(R.drawable.sound_off))
                } else {
                    mutedd = false
                    val arr = MyConsumerIrManagerBase.hex2dec(mute);
                    val duration = arr.substringBeforeLast(',')
                    transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
                    val muteButton = findViewById<AppCompatButton>(R.id.mute_btn)
                    muteButton.setBackground(getResources().getDrawable(R.drawable.sound_on))
                }


        }

        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(buttonAV);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(index);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(channelList);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(green);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }


        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(red);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {

            val arr = MyConsumerIrManagerBase.hex2dec(yellow);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(blue);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())
        }

        // Wires the digit buttons last; by then tinyDB is set, so any press can reach transmit.
        listenersChannel()
    }

    // Converts comma-separated cycle counts into pulse durations for the given carrier frequency.
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division gives the period in microseconds, rounded down. At 38000 Hz this is
        // 1000000 / 38000 = 26, so a count of 10 becomes 260. A frequency of 0 throws
        // ArithmeticException, which transmit catches.
        val repeatPattern = 1000000 / frequency
        val pulses: IntArray
        // An empty string yields one empty field, so the result is an array with a single 0.
        // Trailing commas also give empty fields.
        val array = transmission.split(",")
        pulses = IntArray(array.size)
        for (index in array.indices) {
            // Empty fields are skipped and stay 0 in the output, which keeps the indexes in step
            // with the input. Any other non-numeric field, including one with spaces, throws
            // NumberFormatException.
            if (array[index] != "") {

                Log.d("countArrayasd", "getTransmissionPulses:  " + array[index] + " ")
                // Int multiplication can wrap if a count is large enough; the result is used as
                // is.
                pulses[index] = array[index].toInt() * repeatPattern
            }
        }

        return pulses
    }

    /**
     * Builds the interstitial and attaches a listener whose callbacks keep isAdLoaded current. It
     * also links ad dismissal to finishing the activity.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb =
            InterstitialAd(this, this.getString(R.string.interstitial_fb_2))
        val listener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so a second back press while the ad is open does not try to
                // show it again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Dismissal is where the activity closes after a successful show in onBackPressed,
                // since that path does not call finish itself.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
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
        mInterstitialAd_fb!!.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(listener)
                .build()
        )
    }

    /**
     * Shows the shimmer placeholder in container until the native ad either loads or fails; both
     * outcomes remove the placeholder by clearing container.
     */
    private fun loadFBNativeAd() {
        // Starts before the request, so the placeholder is animating while the load is in
        // progress.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, this.getString(R.string.native_fb_2))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                // On failure the whole native ad area is hidden, and the placeholder is removed
                // with the rest of container's views.
                native_shimmerFrameLayout!!.stopShimmer()
                (findViewById<View>(R.id.rl_native_ad) as RelativeLayout).visibility =
                    View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) {
                    // Toggles container's visibility: a VISIBLE container becomes INVISIBLE, and
                    // any other state becomes VISIBLE.
                    container!!.visibility =
                        if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the current request.
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    return
                }
                if (container != null) {
                    // Clearing container removes the shimmer placeholder before the real ad is
                    // drawn in a different container.
                    container!!.removeAllViews()
                }
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Fills native_ad_container with the native ad layout, binds the ad's text, and registers the
     * views that respond to taps. Only onAdLoaded calls it, after the ownership check.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        (findViewById<View>(R.id.rl_native_ad) as RelativeLayout).visibility =
            View.VISIBLE
        // Drops any earlier view registration for this ad before it is registered again at the
        // end.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false so the parent's layout params apply, and then added
        // explicitly on the next line.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Cleared first so repeated inflation leaves just one AdOptionsView, placed at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button =
            adView_FB!!.findViewById(R.id.native_ad_call_to_action)
        nativeAdTitle.text = nativeAd.getAdvertiserName()
        nativeAdBody.text = nativeAd.getAdBodyText()
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.getAdCallToAction()
        sponsoredLabel.text = nativeAd.getSponsoredTranslation()
        val clickableViews: MutableList<View> =
            ArrayList()
        // Only the title and the call-to-action button respond to taps. The media and icon views
        // are handed to registerViewForInteraction separately.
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
     * Wires the ten digit buttons in the same split-and-transmit pattern as the other buttons. It
     * must run after setContentView, since it looks each button up by id.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(ch1)
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(ch2);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(ch3);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(ch4);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(ch5);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(ch6);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(ch7);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(ch8);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(ch9);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val arr = MyConsumerIrManagerBase.hex2dec(ch0);
            val duration = arr.substringBeforeLast(',')
            transmit(duration.substringAfter(','), duration.substringBefore(',').toInt())

        }
    }
    /**
     * Called from the UI thread for clicks and from the timer thread for held volume buttons. Any
     * exception from conversion or sending is caught and logged, so a failed send never reaches
     * the caller.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! requires onCreate to have set tinyDB; the vibration lasts 100 ms and runs before
        // the IR send.
        if (tinyDB!!.is_Vibrating) {
            try {
                (getSystemService(
                    VIBRATOR_SERVICE
                ) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // Build.MANUFACTURER is matched without regard to case. HTC devices go through the
            // compat manager, and all other devices use the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send; if createInstance
                // yields null, the safe call skips sending without any error.
                val irManagerCompat: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(this)
                irManagerCompat?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // If the system has no IR service, the cast of null to a non-null type throws, and
                // the catch below logs it.
                val mCIR: ConsumerIrManager = getConsumerIRService(this)
                mCIR?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + ex)
        }
    }
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    /**
     * Creates the compat manager and calls start on it before returning; callers get null when
     * createInstance gives null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManagerCompat =
            ConsumerIrManagerCompat.createInstance(context)
        irManagerCompat?.start()
        return irManagerCompat
    }


    override fun onBackPressed() {

        // With an interstitial ready, a wait dialog shows for 800 ms before the ad. If show does
        // not return true, the activity finishes at once; otherwise onInterstitialDismissed
        // finishes it later.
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
     * Each call builds a new dialog and overwrites loading_dialog; setCancelable(false) means only
     * removeWorkingDialog can close it.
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
     * The null check makes repeated calls harmless: the delayed runnables and onDestroy can all
     * call this in any order.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }


    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // finished activity. Then both ad objects are destroyed.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }
}
