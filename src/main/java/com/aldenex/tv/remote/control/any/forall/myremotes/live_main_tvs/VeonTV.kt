/*
 * Shows a TV remote screen that sends infrared codes and shows ads from the com.facebook.ads SDK.
 * Each button handler passes one of the hex code strings below through
 * MyConsumerIrManagerBase.hex2dec and splits the comma-separated result: the first field is parsed
 * as the frequency, the last field is dropped, and the fields in between go to transmit. transmit
 * optionally vibrates, then getTransmission scales the fields into a pulse array and sends it
 * through the platform consumer IR service or the compat manager. The volume buttons use a Timer
 * that repeats the send while fingerDown stays true. onCreate must set tinyDB, container and the
 * shimmer views before any handler or ad callback runs.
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

class VeonTV : AppCompatActivity() {
    /**
     * Every code string here is read only through the same hex2dec-then-split pattern, so each
     * must turn into at least three comma fields with a decimal integer first. Otherwise
     * Integer.parseInt or getTransmission throws, and transmit's catch only covers the second.
     */
    var powerOnOff: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var mute: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var buttonAV: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var ch1: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var ch2: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4"

    var ch3: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var ch4: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,05FE,0156,0055,0015,0E4E"

    var ch5: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,05FE,0156,0055,0015,0E4E"

    var ch6: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var ch7: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var ch8: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var ch9: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var ch0: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,05FE,0156,0055,0015,0E4E"

    var index: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var channelList: String = "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,05FE,0156,0055,0015,0E4E"

    var volumeUp: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var volumeDown: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var channelUp: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var channelDown: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var menu: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var menuOk: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var menuRight: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var menuLeft: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,05FE,0156,0055,0015,0E4E"

    var menuUp: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var menuDown: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var red: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,05FE,0156,0055,0015,0E4E"

    var green: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var blue: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"

    var yellow: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,05FD,0156,0055,0015,0E4E"
    /**
     * Assigned in onCreate before any listener is wired. transmit dereferences the vibration
     * setting with !!, so calling transmit while this is null, or while the getter returns null,
     * throws outside transmit's try block.
     */
    var tinyDB: app_dbShared? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set to true only by the interstitial listener's onAdLoaded and cleared on display, dismissal
     * or error. onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    /**
     * Holds the dialog most recently built by showWorkingDialog. removeWorkingDialog dismisses it
     * and nulls it, so later removals, such as the one in onDestroy, do nothing.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Placeholder view inflated in onCreate with no parent. loadFBNativeAd attaches it to
     * container while the native ad loads, and the ad callbacks remove it again with
     * removeAllViews.
     */
    private var native_shimmer: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    private var paid: Boolean? = null
    var llad: FrameLayout? = null
    /**
     * Written by the volume touch listeners on the UI thread and read by the volume TimerTask on
     * the Timer's thread. Its value at each tick decides whether the task sends again or stops.
     */
    var fingerDown = false
    /**
     * The Timer of the current volume hold. vloumeUp and vloumeDown cancel the previous one before
     * replacing it, so at most one repeating volume send is scheduled at a time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Tracks only what the mute button last did on this screen. The TV's real mute state is never
     * read, so this can drift from it if the TV is muted some other way.
     */
    var mutedd = false


    /**
     * When an interstitial is ready, leaving goes through the ad, and finish() is called from
     * onInterstitialDismissed. Without a loaded ad the activity closes at once.
     */
    override fun onBackPressed() {
        // The flag can only be true after the interstitial reported onAdLoaded and before it was
        // displayed or failed.
        if (isAdLoaded) {
            showWorkingDialog()
            // The 800 ms delay keeps the non-cancelable "Please Wait" dialog on screen before
            // show() is attempted. The dialog is always removed first, so it never covers the
            // interstitial.
            Handler().postDelayed(Runnable {
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // If show() returns false the activity finishes here, so the back press is not
                    // swallowed. If show() succeeds, finishing waits for onInterstitialDismissed.
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        }else{
            finish()
        }
    }
    /**
     * The dialog is made non-cancelable, so back presses and outside touches cannot close it. Only
     * removeWorkingDialog, called from the delayed runnables in onCreate and onBackPressed or from
     * onDestroy, takes it down.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }
    /**
     * Creates the interstitial from the string resource and starts loading it right away. The
     * listener below is the other half of onBackPressed: it sets isAdLoaded when the ad is ready
     * and finishes the activity when the ad is dismissed.
     */
    private fun initInterstitial_fb(){
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_11))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag on display means a back press made after the ad has shown
                // takes the direct finish() path, not a second show attempt.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // The interstitial is shown only from onBackPressed, so dismissing it completes
                // the back navigation that triggered it.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a load error nothing reloads the ad, so every later back press in this
                // activity finishes at once.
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
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    /**
     * Must run after onCreate has inflated native_shimmer and assigned native_shimmerFrameLayout,
     * because the first line dereferences it with !!. container may be null, in which case the
     * placeholder is simply not shown.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            // The shimmer placeholder fills container while the ad loads. Both onAdLoaded and
            // onError clear container with removeAllViews, which takes the placeholder out again.
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_11))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure the shimmer stops, the native ad area is hidden and the placeholder is
            // removed.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<View>(R.id.rl_native_ad).visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                // The container's visibility is flipped: VISIBLE becomes INVISIBLE, and any other
                // state becomes VISIBLE.
                if (container != null) {
                    container!!.visibility =
                        if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks whose ad is not the exact instance stored in nativeAd_FB, such
                // as one for an ad that was later replaced or after the field became null.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                if (container != null) {
                    // Removes the shimmer placeholder from container before the real ad view is
                    // inflated into native_ad_container, a different view.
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
     * Called only from onAdLoaded after the identity check. It stops the shimmer, shows
     * rl_native_ad, inflates native_ad_fb_remote into native_ad_container and fills it from the
     * ad's metadata, then registers the title and call-to-action views for clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<View>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Drops any earlier view binding for this ad before registerViewForInteraction binds the
        // freshly inflated view below.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // The view is inflated with attachToRoot false and then added by hand. Each call appends
        // one more child to native_ad_container and removes none.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer =
            findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Cleared first so the ad choices container holds exactly one options view, at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon =
            adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia =
            adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE, not GONE, keeps the button's space in the layout when the ad has no call to
        // action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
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
     * The dialog is dismissed before super.onDestroy so it is not left attached to a finished
     * activity's window. Both ad objects are destroyed through safe calls, so an ad that was never
     * created is skipped.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * The order matters: the layout must be set before any findViewById, the shimmer views and
     * container before loadFBNativeAd, and tinyDB before any handler can reach transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        val inflater2 = layoutInflater
        // Inflated with a null parent, so the placeholder stays detached until loadFBNativeAd adds
        // it to container.
        native_shimmer = inflater2.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        container = findViewById(R.id.fl_adplaceholderStart)
        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()
       // The working dialog is shown for a fixed 3000 ms whether or not either ad has finished
       // loading by then.
       showWorkingDialog()
        Handler().postDelayed(Runnable {
            removeWorkingDialog()
        }, 3000)
        // Both ad loads start here, so the interstitial can be ready by the first back press and
        // the native ad fills its slot once loaded.
        initInterstitial_fb()
        loadFBNativeAd()

        // The home icon follows the same path as the system back button, including the
        // interstitial.
        findViewById<ImageView>(R.id.home).setOnClickListener(){
            onBackPressed()
        }

        // Every code handler follows this pattern. For a hex2dec result of "5,1,2,9",
        // substringBeforeLast gives "5,1,2", so transmit receives code "1,2" and frequency 5.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(powerOnOff)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        // Toggles between the dialpad and the menu pad. If neither is VISIBLE, neither branch runs
        // and nothing changes.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }

        }
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(channelUp)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(channelDown)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }
        // The seek bar only displays a local level from 0 to 100, starting at 6. The volume timers
        // step it, and it is never read back from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // DOWN calls vloumeUp to start the repeating send, and UP cancels its timer. Returning
        // false leaves the event unconsumed for the button's own handling.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener { view, motionEvent ->
            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true
                    vloumeUp()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    volumeTimer?.cancel()
                }
            }
           false
        }

        // Mirrors the volume_up listener but starts vloumeDown. Because both share fingerDown and
        // volumeTimer, pressing one while holding the other replaces the running timer.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener { view, motionEvent ->
            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true
                    vloumeDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    volumeTimer?.cancel()
                }
            }
            false
        }

        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(menu)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(menuRight)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(menuUp)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(menuDown)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(menuOk)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        // Both branches send the same mute code. Only the local flag and the button drawable
        // alternate between sound_off and sound_on.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (mutedd != true){
                val vv = MyConsumerIrManagerBase.hex2dec(mute)
                val ll = vv.substringBeforeLast(',')
                transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            }else{
                mutedd = false
                val vv = MyConsumerIrManagerBase.hex2dec(mute)
                val ll = vv.substringBeforeLast(',')
                transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)

            }
        }
        // Like the other single-press buttons, the AV, index, channel list and four color buttons
        // each send their code once per click, with no repeat and no local state.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener() {
            val vv = MyConsumerIrManagerBase.hex2dec(index)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(channelList)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(green)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(red)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(yellow)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(blue)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }


        // Wires the ten digit buttons. It has to run after setContentView because it looks up the
        // buttons by id.
        listenersChannel()

    }

    // Repeats the volume-up code every second while the button is held
    private fun vloumeUp() {
        // hex2dec and the split run once per press. The resulting string ll is captured by the
        // TimerTask and reused on every tick.
        val vv = MyConsumerIrManagerBase.hex2dec(volumeUp)
        val ll = vv.substringBeforeLast(',')
        val timer = Timer()
        // The old timer is cancelled before the field is replaced, so a quick second press cannot
        // leave two timers sending at once.
        volumeTimer?.cancel()
        volumeTimer = timer
        // A delay of 0 makes the first run happen at once, then every 1000 ms on the Timer's own
        // thread. Each call makes a new Timer and cancels the one before it; ACTION_UP cancels it
        // too.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                // The task runs on the Timer's own thread, so the seek bar update is posted to the
                // UI thread. The transmit call below stays on the Timer thread.
                runOnUiThread {
                    // The step is skipped unless the current progress is between 0 and 100
                    // inclusive.
                    if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                            R.id.seekbarVolume
                        ).progress <= 100
                    ) {
                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                    }
                }
                // The step above is posted before this check, so a tick that finds fingerDown
                // false still moves the bar once. vloumeDown checks fingerDown first.
                if (fingerDown) {
                    transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
                } else {
                    // Stops the timer from inside its own task when the finger has been lifted.
                    // ACTION_UP also cancels volumeTimer, so whichever happens first ends the
                    // repeats.
                    timer.cancel()
                    timer.purge()
                }
            }
        }, 0, 1000)
    }

    // Repeats the volume-down code every second while the button is held
    private fun vloumeDown() {
        // Same setup as vloumeUp, except the seek bar steps down, and only on ticks where
        // fingerDown is still true.
        val vv = MyConsumerIrManagerBase.hex2dec(volumeDown)
        val ll = vv.substringBeforeLast(',')
        val timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        // Same as vloumeUp: the Timer started on ACTION_DOWN repeats every second. Lifting the
        // finger cancels it.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                if (fingerDown) {
                    runOnUiThread {
                        if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                R.id.seekbarVolume
                            ).progress <= 100
                        ) {
                            findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                        }
                    }
                    transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
                } else {
                    timer.cancel()
                    timer.purge()
                }
            }
        }, 0, 1000)
    }

    /**
     * Turns a comma list of counts into pulse durations by multiplying each field by the integer
     * period 1000000 / frequency. For frequency 40000 the period is 25, so "10,20" becomes [250,
     * 500]. A frequency of 0 throws ArithmeticException, and a non-numeric field throws
     * NumberFormatException. transmit catches both.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val period = 1000000 / frequency
        // The array length counts every comma field, empty ones included, so its indices line up
        // one-to-one with ss.
        var transmissionPulses = IntArray(transmission.split(",").toTypedArray().size)

        val ss = transmission.split(",").toTypedArray()
        for(t in ss.indices){
            // Empty fields keep the array's default of 0. For example "10,,20" with period 25
            // gives [250, 0, 500].
            if(ss[t] != ""){
                Log.d("countArrayasd", "getTransmissionPulses:  " + ss[t] + " ")
                transmissionPulses[t] = ss[t].toInt() * period
            }

        }
        return transmissionPulses
    }


    /**
     * Each digit button sends its matching code once per click, through the same hex2dec and split
     * steps as the other buttons.
     */
    fun listenersChannel(){
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(ch1)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(ch2)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(ch3)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(ch4)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(ch5)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(ch6)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(ch7)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(ch8)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(ch9)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val vv = MyConsumerIrManagerBase.hex2dec(ch0)
            val ll = vv.substringBeforeLast(',')
            transmit(ll.substringAfter(','), Integer.parseInt(ll.substringBefore(',')))
        }
    }


    /**
     * When the vibration setting is on, the phone vibrates for 100 ms before the send. The pulse
     * array is rebuilt from code and frequency on every call, and any exception from building or
     * sending it is logged and dropped, so a bad code never crashes the screen.
     */
    fun transmit(code: String, frequency: Int) {
        // Runs outside the try block, so a null tinyDB or a null setting throws to the caller. For
        // the volume timers, that caller is the Timer thread.
        val isVibrating = tinyDB?.getIs_Vibrating()!!
        if(isVibrating){
            try{
                // A missing vibrator service makes the !! throw NullPointerException. That is
                // caught, so the IR send still goes ahead.
                val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                // Vibrate for 100 milliseconds
                v!!.vibrate(100.toLong())
            }catch (e:NullPointerException){
            }

        }
        try {
            // Build.MANUFACTURER is compared without regard to case. A match uses the compat
            // manager, and every other device uses the platform ConsumerIrManager.
            if(Build.MANUFACTURER.equals("HTC", ignoreCase = true)){
                val handler = getConsumerIrManagerCompat(this)
                // A new compat instance is created and started on every send, and nothing is sent
                // if createInstance returns null.
                handler?.transmit(frequency, getTransmission(code, frequency))
            }else{
                getConsumerIRService(this)?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + ex)
        }
    }

    /**
     * The return type is nullable, but the cast is not. If getSystemService returns null, the cast
     * throws a NullPointerException, which transmit's catch handles.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Calls start only when createInstance returns a non-null instance, and returns the possibly
     * null result for transmit's safe call.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val out: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        out?.start()
        return out
    }
}
