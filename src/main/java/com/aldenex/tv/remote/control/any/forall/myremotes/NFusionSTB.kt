/*
 * Turns the phone into an infrared remote for a set-top box. Each on-screen key takes a fixed
 * comma-separated code string and runs it through MyConsumerIrManagerBase.hex2dec. The key then
 * splits a carrier frequency off the result and sends the remaining fields as a pulse pattern.
 * transmit chooses the HTC compat manager or the platform ConsumerIrManager by Build.MANUFACTURER,
 * and getTransmission turns the fields into microsecond durations. The volume keys repeat their
 * code from a shared Timer while a finger stays down, and also move a vertical seek bar. onCreate
 * also starts a native ad and an interstitial ad; a loaded interstitial is shown when leaving by
 * back or the home icon, and dismissing it finishes the activity.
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
 * Keeps all remote state in fields: the power and mute toggle flags, the one repeating volume
 * timer, the ad objects and the settings store. Most views are looked up again with findViewById
 * at each use rather than cached, so every id used here must exist in activity_main_remote or the
 * lookup fails at that moment.
 */
class NFusionSTB : AppCompatActivity() {
    /**
     * Mute toggle state, starting false, so the first mute tap takes the first branch and shows
     * the sound_off icon. Both branches send the same mute code, so only this flag and the icon
     * tell the two states apart.
     */
    var isMutedd: Boolean = false
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL of either volume key. A
     * Timer thread reads it to decide whether a run transmits or stops its timer. Both keys share
     * this one flag.
     */
    var fingerDown: Boolean = false
    /**
     * The single live repeat timer for both volume keys. Starting either key cancels whatever
     * timer is held here before storing the new one, so up and down never repeat at the same time.
     */
    private var volumeTimer: Timer? = null
    private var ad_layout: CardView? = null
    /**
     * Shimmer view inside the inflated placeholder; loadFBNativeAd dereferences it with !!, so
     * onCreate must assign it before that call.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Each code string from here down is passed to MyConsumerIrManagerBase.hex2dec by one key
     * handler in onCreate or listenersChannel. The handler treats the first comma field of the
     * result as the frequency, drops the last field and sends the fields in between.
     */
    var powerOn: String =
        "0000,006D,0000,0024,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,04D8"
    var mute: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FC,0155,0055,0015,0E49"
    var buttonAV: String =
        "0000,006D,0000,0024,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,05FD,0156,0055,0015,04D8"
    /**
     * ch1 to ch9 and ch0 back the digit keys btn_1 to btn_9 and btn_0 that listenersChannel wires
     * up.
     */
    var ch1: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E4F"
    var ch2: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4F"
    var ch3: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4F"
    var ch4: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4F"
    var ch5: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E4F"
    var ch6: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4F"
    var ch7: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E4F"
    var ch8: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4F"
    var ch9: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4F"
    var ch0: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4F"
    var index: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FE,0156,0055,0015,0E4F"
    var channelList: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4F"
    /**
     * Sent from the volume_up Timer on each repeat, not from a click listener.
     */
    var volumeUp: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0155,0055,0015,0E49"
    /**
     * Sent from the volume_down Timer on each repeat while the finger stays down.
     */
    var volumeDown: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FB,0155,0055,0015,0E49"
    var channelUp: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4F"
    var channelDown: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E4F"
    var menu: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4F"
    var menuOk: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4F"
    var menuLeft: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4F"
    var menuRight: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FE,0156,0055,0015,0E4F"
    var menuUp: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4F"
    var menuDown: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4F"
    /**
     * red, green, blue and yellow back the color keys red_btn, green_btn, blue_btn and yellow_btn,
     * one send per click.
     */
    var red: String =
        "0000,006D,0000,0024,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,04D8"
    var green: String =
        "0000,006D,0000,0024,0157,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0157,0054,0015,04D8"
    var blue: String =
        "0000,006D,0000,0024,0157,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0157,0055,0015,04D8"
    var yellow: String =
        "0000,006D,0000,0024,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FE,0156,0055,0015,04D8"
    private var paid: Boolean? = null
    /**
     * Created in initInterstitial_fb and destroyed in onDestroy; onBackPressed calls show on it
     * only while isAdLoaded is true.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Written only by the interstitial listener callbacks in initInterstitial_fb.
     */
    private var isAdLoaded = false
    /**
     * The one dialog removeWorkingDialog can dismiss; each showWorkingDialog call replaces this
     * reference with a new dialog.
     */
    private var loading_dialog: AlertDialog? = null


    // Native
    private var native_shimmer: RelativeLayout? = null
    /**
     * Inflated anew by each inflateFBAd call and then added to nativeAdLayout_FB.
     */
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * The current native ad. onAdLoaded compares each callback's ad against it, and onDestroy
     * destroys it.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Holds the shimmer placeholder while the native ad loads; both the error and the loaded
     * callbacks empty it.
     */
    private var container: FrameLayout? = null
    /**
     * Settings store, read for the vibration flag on every send. transmit dereferences it with !!,
     * so it must be set before any key can send.
     */
    var appDB: app_dbShared? = null

    /**
     * The home icon's click listener also calls this, so both ways out share the
     * show-ad-then-finish path.
     */
    override fun onBackPressed() {
        // isAdLoaded is true only between the interstitial's onAdLoaded and its display, dismissal
        // or error. When it is true, onInterstitialDismissed closes the activity. The 800 ms delay
        // keeps the non-cancelable dialog up before the ad shows.
        if (isAdLoaded) {
            showWorkingDialog()
            // The no-argument Handler binds to the looper of the calling thread. onBackPressed
            // runs on the UI thread, so the delayed block can safely touch the dialog and the ad.
            Handler().postDelayed({
                removeWorkingDialog()
                // If show() returns false, or the ad is null so the call yields null, the activity
                // finishes at once. When it returns true, finishing is left to the dismissal
                // callback.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }


    /**
     * Builds a fresh dialog on each call and stores it in loading_dialog, replacing any earlier
     * reference. setCancelable(false) keeps back presses and outside taps from closing it, so only
     * removeWorkingDialog takes it down.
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
     * Null-checked, and the field is reset afterwards. A second call, such as the 3000 ms callback
     * followed by onDestroy, therefore does nothing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Starts loading the interstitial once per onCreate. Loading finishes asynchronously, so
     * isAdLoaded stays false until onAdLoaded arrives, and a back press before that finishes the
     * activity directly.
     */
    private fun initInterstitial_fb() {

        mInterstitialAd_fb =
            InterstitialAd(this, getString(R.string.interstitial_fb_33))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // show is only called from onBackPressed, so a dismissal here always means the
                // user was already leaving; finishing completes that exit.
                finish()

            }

            override fun onError(ad: Ad, adError: AdError) {
                // No reload is started after an error, so for the rest of this activity's life
                // back finishes directly.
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
                .withAdListener(interstitialAdListener)
                .build()
        )

    }

    /**
     * Puts the shimmer placeholder into container, then requests a native ad; the result arrives
     * in the listener as either onError or onAdLoaded. It must run after onCreate has set
     * native_shimmer, native_shimmerFrameLayout and container.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        // The safe call skips the add when fl_adplaceholderStart was not found, but the shimmer
        // still started on the line above.
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_33))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {

            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                // On failure the whole rl_native_ad area is collapsed with GONE, so it takes no
                // layout space.
                val adContainer = findViewById<RelativeLayout>(R.id.rl_native_ad)
                adContainer.visibility = View.GONE
                if (container != null) {
                    container?.removeAllViews()
                }
                // Flips container visibility: VISIBLE becomes INVISIBLE, while INVISIBLE or GONE
                // becomes VISIBLE. When container is null the safe call skips the assignment.
                container?.visibility =
                    if (container != null && container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {

                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    // Ignore callbacks for an ad other than the current one
                    return
                }
                // Inflate Native Ad into Container
                if (container != null) {
                    // Removes the shimmer placeholder. The real ad goes into native_ad_container
                    // through inflateFBAd, not into container.
                    container?.removeAllViews()
                }
                nativeAd_FB?.let { inflateFBAd(it) }
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Fills the native ad layout from the loaded ad's metadata and registers the views for clicks.
     * It runs only from onAdLoaded, and only for the ad held in nativeAd_FB.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        val adContainer = findViewById<RelativeLayout>(R.id.rl_native_ad)

        adContainer.visibility = View.VISIBLE

        // Clears any earlier view registration of this ad before registerViewForInteraction binds
        // it again at the end of this method.
        nativeAd.unregisterView()
        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)

        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdChoices icon
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // The AdOptionsView is built with nativeAdLayout_FB as its layout. The choices container
        // is emptied first, so repeated inflations keep a single icon, inserted at index 0.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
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
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList<View>()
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
     * Converts a comma-separated list of integers into microsecond durations by multiplying each
     * one by a carrier period of 1000000 / frequency, using integer division. For example,
     * frequency 38000 gives a period of 26, so "10,20" becomes [260, 520]. Empty fields stay 0. A
     * non-numeric field throws NumberFormatException and frequency 0 throws ArithmeticException;
     * transmit's catch logs both.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val pulseDuration: Int
        pulseDuration = 1000000 / frequency
        val patternArray =
            transmission.split(",").toTypedArray()
        val transmissionPulses = IntArray(patternArray.size)

        for (i in patternArray.indices) {

            // Empty entries stay 0
            if (patternArray[i] == "") continue
            // Writes one log line for every non-empty field, so a long code produces many lines
            // per key press.
            Log.d("countArrayasd", "getTransmissionPulses:  ${patternArray[i]} ")
            transmissionPulses[i] = patternArray[i].toInt() * pulseDuration
        }
        return transmissionPulses
    }


    /**
     * Dismisses any waiting dialog so it does not outlive the activity window, then releases both
     * ads before calling super.onDestroy.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here. The placeholder, its shimmer and container are resolved before
     * loadFBNativeAd uses them, and appDB is set before any listener can reach transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent so that loadFBNativeAd can later add it to container.
        native_shimmer = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
         container =  findViewById<FrameLayout>(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        showWorkingDialog()
        // The wait dialog appears on every launch and is removed after 3000 ms, whether or not any
        // ad has loaded by then.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)


        // Both ad loads start here and neither one blocks the key wiring below.
        initInterstitial_fb()

        loadFBNativeAd()


        // The home icon takes the same path as the system back key, so a loaded interstitial can
        // show first.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()

        }
        // isPower starts true, so the first tap takes the else branch and shows the power_on icon.
        // Both branches send the same powerOn code; only the flag and the icon differ.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // The hex2dec result is split with plain string operations. For "38000,1,2,3",
                // substringBeforeLast gives "38000,1,2", the frequency is 38000 and the code is
                // "1,2". A missing or non-numeric first field makes toInt throw here, before
                // transmit's try is reached.
                val getBinaryArray = MyConsumerIrManagerBase.hex2dec(powerOn)
                val widthHZ = getBinaryArray.substringBeforeLast(',')
                transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_off)
            } else {
                isPower = false
                val getBinaryArray = MyConsumerIrManagerBase.hex2dec(powerOn)
                val widthHZ = getBinaryArray.substringBeforeLast(',')
                transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_on)
            }


        }



        // Swaps the dialpad and menus panels; if neither one is VISIBLE, the tap changes nothing.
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
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(channelUp)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(channelDown)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }

        // The seek bar only shows a level. It has maxValue 100 and starts at 6, the volume timers
        // move it, and nothing here reads it back to choose what to send.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Press-and-hold handling: ACTION_DOWN starts the repeat and ACTION_UP or ACTION_CANCEL
        // stops it, both through the shared fingerDown and volumeTimer.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()

                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()

                    }

                }
                // Returning false keeps the button's own touch handling. Because the clickable
                // button takes the ACTION_DOWN, this listener still receives the later UP or
                // CANCEL.
                return false
            }

            private fun vloumeUp() {
                val getBinaryArray = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val widthHZ = getBinaryArray.substringBeforeLast(',')
                // ACTION_DOWN starts a Timer whose first run is immediate and then repeats every
                // 1000 ms. ACTION_UP cancels it; a run that finds fingerDown false also cancels it.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // With delay 0 the first run fires at once on the Timer's own thread. transmit
                // therefore runs off the UI thread, and only the seek bar change is posted back
                // through runOnUiThread.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // Progress is raised before fingerDown is checked. Release cancels the
                        // timer, so it rises once per code sent.
                        runOnUiThread {
                            // Example: starting from 6 and holding through runs at 0, 1000 and
                            // 2000 ms leaves progress at 9.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        if (fingerDown) {
                            transmit(
                                widthHZ.substringAfter(','),
                                widthHZ.substringBefore(',').toInt()
                            )
                        } else {
                            // Reached only when a run starts after release. cancel stops further
                            // runs, and purge drops the cancelled task from the timer's queue.
                            timer.cancel()
                            timer.purge()
                        }

                    }

                }, 0, 1000)
            }
        })
        // Counterpart of the volume_up listener with its own timer body; both share fingerDown and
        // volumeTimer, so pressing one stops the other's repeat.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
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

            private fun vloumeDown() {
                val getBinaryArray = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val widthHZ = getBinaryArray.substringBeforeLast(',')
                // As in vloumeUp, the new timer cancels and replaces the one held in volumeTimer
                // before it is scheduled.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // Here progress only moves while the finger is down.
                        if (fingerDown) {
                            runOnUiThread {
                                // Example: starting from 6 and holding through runs at 0 and 1000
                                // ms sends two codes and leaves progress at 4. A run after release
                                // changes nothing and stops the timer.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }


                            // Called on the Timer thread, so the vibration and the IR send inside
                            // transmit happen off the UI thread.
                            transmit(
                                widthHZ.substringAfter(','),
                                widthHZ.substringBefore(',').toInt()
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }

                    }

                }, 0, 1000)
            }
        })

        // The menu, color, AV, index and channel-list keys below each send their code once per
        // click, with no repeat.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(menu)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(menuRight)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(menuUp)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(menuDown)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(menuOk)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }


        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!isMutedd) {
                val getBinaryArray = MyConsumerIrManagerBase.hex2dec(mute)
                val widthHZ = getBinaryArray.substringBeforeLast(',')
                transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    this.resources.getDrawable(R.drawable.sound_off)
            } else {
                isMutedd = false
                val getBinaryArray = MyConsumerIrManagerBase.hex2dec(mute)
                val widthHZ = getBinaryArray.substringBeforeLast(',')
                transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    this.resources.getDrawable(R.drawable.sound_on)
            }


        }
        findViewById<ImageView>(R.id.button_av).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(index)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(channelList)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }


        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(green)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(red)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(yellow)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(blue)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())

        }



        // Digit keys are wired in a separate method that looks up btn_0 to btn_9, so it must run
        // after setContentView.
        listenersChannel()
    }

    /**
     * Attaches one click listener to each digit key btn_0 to btn_9. Each listener sends the
     * matching ch code once, using the same frequency-and-code split as the other keys.
     */
    fun listenersChannel() {

        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(ch1)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(ch2)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(ch3)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(ch4)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(ch5)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(ch6)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(ch7)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(ch8)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(ch9)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener{
            val getBinaryArray = MyConsumerIrManagerBase.hex2dec(ch0)
            val widthHZ = getBinaryArray.substringBeforeLast(',')
            transmit(widthHZ.substringAfter(','), widthHZ.substringBefore(',').toInt())
        }

    }


    /**
     * Vibrates first when the stored setting asks for it, then sends the pattern. If
     * Build.MANUFACTURER equals HTC ignoring case, the compat manager is used; any other maker
     * gets the platform ConsumerIrManager. A new manager is obtained on every call. Any exception
     * from the conversion or the send, including a bad number or a zero frequency, is caught and
     * logged, so a failed key press does not end the activity.
     */
    fun transmit(code: String, frequency: Int) {
        // Throws NullPointerException when appDB is null, because !! applies to the result of the
        // safe call; this happens outside both try blocks.
        if (appDB?.getIs_Vibrating()!!) {
            try {
                val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                // A fixed 100 ms vibration. The catch covers only NullPointerException, which the
                // cast throws when getSystemService returns null.
                v.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        try {
            val deviceHC = Build.MANUFACTURER
            if (deviceHC.equals("HTC", ignoreCase = true)) {
                val manager = getConsumerIrManagerCompat(this)
                // createInstance may return null, and then the safe call skips the send without
                // any log.
                manager?.transmit(frequency, getTransmission(code, frequency))
            }
            else {
                val irManager = getConsumerIRService(this)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // The cast to a non-null type throws when the service is missing; transmit's catch absorbs
        // that exception.
        val irManager = context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
        return irManager
    }

    /**
     * Creates and starts a new compat instance on each call. It returns null whenever
     * createInstance does, and start runs only on a non-null instance.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManager = ConsumerIrManagerCompat.createInstance(context)
        if (irManager != null) {
            irManager.start()
        }
        return irManager
    }
    /**
     * Power toggle state. Although it is declared last, it is set to true when the instance is
     * constructed, before onCreate, so the power listener sees true on the first tap.
     */
    var isPower: Boolean = true


}
