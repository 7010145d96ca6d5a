/*
 * An activity that works as an infrared TV remote, and that also loads a native ad and an
 * interstitial from the com.facebook.ads SDK. Each IR button follows one path:
 * MyConsumerIrManagerBase.hex2dec runs on a code field, string splitting turns the result into a
 * frequency and pulse text, and transmit then scales the pulses with getTransmission. transmit
 * hands them to ConsumerIrManagerCompat on HTC devices and to the platform ConsumerIrManager on
 * other devices. The volume buttons instead start a Timer that repeats their code every second
 * while the shared fingerDown flag stays true, and it steps a vertical seekbar on each run.
 * onCreate must set tinyDB and inflate the shimmer placeholder before any transmit or
 * loadFBNativeAd call, because both use them through !!.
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

class ILO_TV : AppCompatActivity() {
    /**
     * Shared by volume_up and volume_down and read on the Timer's background thread. A DOWN on
     * either button sets it, and UP or CANCEL clears it, which ends whichever repeat is running.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the latest volume press so that a new press or a release can cancel it.
     * Each vloumeUp or vloumeDown call replaces it.
     */
    private var volumeTimer: Timer? = null
    private var mInterstitialAd_fb: InterstitialAd?= null
    /**
     * True only from the interstitial's onAdLoaded until the ad is displayed, dismissed or fails.
     * onBackPressed reads it to decide whether to wait for an ad before finishing.
     */
    private var isAdLoaded = false
    /**
     * A local toggle flipped by mute_btn. It decides which of the two drawables the button shows.
     */
    var mutedd: Boolean = false
    /**
     * Holds the shimmer placeholder while the native ad loads, and is emptied when the ad arrives
     * or the load fails.
     */
    private var container: FrameLayout?=null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout?= null
    var native_shimmerFrameLayout: ShimmerFrameLayout?= null
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var nativeAd_FB: NativeAd? = null
    private var paid: Boolean? = null
    /**
     * Created in onCreate before any listener can fire. transmit unwraps it with !!, so no IR code
     * may be sent before that assignment.
     */
    var tinyDB: app_dbShared?=null
    /**
     * Holds the current wait dialog. removeWorkingDialog dismisses it and sets it back to null, so
     * a second call does nothing.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * Each code field is passed to MyConsumerIrManagerBase.hex2dec by its button's listener, and
     * the result is split at commas as traced in the power listener. The fields are vars, but no
     * code in this class assigns them after initialisation.
     */
    var powerOnOff: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var mute: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var buttonAV: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var ch1: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"

    var ch2: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var ch3: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var ch4: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var ch5: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var ch6: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var ch7: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"

    var ch8: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"

    var ch9: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"

    var ch0: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var index: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var channelList: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var volumeUp: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var volumeDown: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var channelUp: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"

    var channelDown: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var menu: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var menuOk: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var menuRight: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var menuLeft: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var menuUp: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var menuDown: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var red: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var green: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var blue: String  = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

    var yellow: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * Wires up the remote's views. Ad loading starts first, then the IR buttons get click
     * listeners and the volume buttons get touch listeners, and listenersChannel binds the digit
     * buttons last.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Every findViewById call below depends on this layout being set first. Without it the
        // lookups return null and the listener calls on them fail.
        setContentView(R.layout.activity_main_remote)
        // The shimmer placeholder is inflated with no parent, so it stays outside the layout until
        // loadFBNativeAd adds it to container. It must exist before that call, which unwraps
        // native_shimmerFrameLayout with !!.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById(R.id.shimmer_layout) as ShimmerFrameLayout?
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        container = findViewById(R.id.fl_adplaceholderStart)

        // tinyDB has to be assigned before any IR listener can run, because transmit reads the
        // vibration setting through it.
        tinyDB = app_dbShared(this@ILO_TV)
        paid = tinyDB!!.getproductBought()

        // The dialog stays up for a fixed 3000 ms through a main-thread Handler, whether or not
        // any ad has loaded by then.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)
        // Both ad requests start here and finish later through their listeners. The IR buttons
        // below work whether or not either request succeeds.
        initInterstitial_fb()
        loadFBNativeAd()

        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Every transmitting listener in this class repeats this three-step conversion with
            // its own code field, so a change to the format means changing each copy.
            val convertedData = MyConsumerIrManagerBase.hex2dec(powerOnOff)
            // Worked trace: if hex2dec returned "38000,10,20,5", substringBeforeLast gives
            // "38000,10,20". The frequency "38000" parses to 38000, and "10,20" is sent as the
            // pulse text. This Int parse runs before transmit's try block, so the first field must
            // be numeric.
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        // Swaps the dialpad and menus panels. If neither panel is visible, the tap changes
        // nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {

            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else {
                if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.menus).visibility = View.GONE
                    findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }

        }
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val convertedData = MyConsumerIrManagerBase.hex2dec(channelUp)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener  {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(channelDown)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }
        // The bar starts at 6 of 100. Within this class only the volume timers move it afterwards,
        // and its value is never used to build an IR code.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6


        // A touch listener is used here so that holding the button repeats: DOWN starts vloumeUp's
        // timer, and UP or CANCEL stops it. Returning false leaves the event unconsumed, so the
        // button's own touch handling still runs.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Only DOWN, UP and CANCEL change fingerDown, and any other action leaves it as it
                // was.
                var isDown = event?.action
                when (isDown) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }

                return false
            }
        })
        // Mirrors volume_up and shares fingerDown and volumeTimer with it. Pressing this button
        // while the other is held replaces the other's timer, because vloumeDown cancels
        // volumeTimer first.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                var isDown = event?.action
                when (isDown) {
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
        })



        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(menu)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(menuLeft)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(menuRight)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(menuUp)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(menuDown)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(menuOk)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        // Both branches send the same mute code, and only mutedd and the drawable differ. The icon
        // therefore follows the number of taps since the activity opened.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            
            if (!mutedd) {
                val convertedData =
                    MyConsumerIrManagerBase.hex2dec(mute)
                val mFrequencyy = convertedData.substringBeforeLast(',')
                transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)



            } else {
                mutedd = false
                val convertedData =
                    MyConsumerIrManagerBase.hex2dec(mute)
                val mFrequencyy = convertedData.substringBeforeLast(',')
                transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())

                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }

        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(buttonAV)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(index)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(channelList)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(green)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(red)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(yellow)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val convertedData =
                MyConsumerIrManagerBase.hex2dec(blue)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }


        // Called last, after setContentView and tinyDB are ready, which its listeners need.
        listenersChannel()
    }

    // Converts the comma-separated pulse counts into durations in microseconds.
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at 38000 Hz the period is 1000000 / 38000 = 26 µs, so a count of 10
        // becomes 260. A frequency of 0 throws ArithmeticException here, and transmit's catch logs
        // it.
        val period = 1000000 / frequency

        val split = transmission.split(",").toTypedArray()

        // The array has one slot per comma field. An empty field keeps its default 0 instead of
        // being removed, so "10,,20" gives [260, 0, 520] at 38000 Hz.
        var pattern = IntArray(split.size)

        for (idx in split.indices) {
            if (!split[idx].equals("")) {
                // Writes one debug line per pulse field on every press.
                Log.d("countArrayasd", "getTransmissionPulses: " + " " + split[idx] + " ");
                // A field that is not a plain decimal integer, for example one with spaces or hex
                // letters, throws NumberFormatException. Inside transmit that exception is caught
                // and logged, so nothing is sent.
                val value = split[idx].toInt()
                pattern[idx] = value * period
            }
        }
        return pattern
    }

    /**
     * Binds btn_0 to btn_9 to ch0 to ch9 with the same hex2dec-and-split conversion as onCreate's
     * buttons.
     */
    fun listenersChannel()
    {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val convertedData = MyConsumerIrManagerBase.hex2dec(ch1)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val convertedData = MyConsumerIrManagerBase.hex2dec(ch2)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val convertedData = MyConsumerIrManagerBase.hex2dec(ch3)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val convertedData = MyConsumerIrManagerBase.hex2dec(ch4)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val convertedData = MyConsumerIrManagerBase.hex2dec(ch5)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val convertedData = MyConsumerIrManagerBase.hex2dec(ch6)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val convertedData = MyConsumerIrManagerBase.hex2dec(ch7)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val convertedData = MyConsumerIrManagerBase.hex2dec(ch8)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val convertedData = MyConsumerIrManagerBase.hex2dec(ch9)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val convertedData = MyConsumerIrManagerBase.hex2dec(ch0)
            val mFrequencyy = convertedData.substringBeforeLast(',')
            transmit(mFrequencyy.substringAfter(','), mFrequencyy.substringBefore(',').toInt())
        }

    }

    /**
     * Vibration comes before the send, so the phone buzzes even when the IR step later fails. The
     * setting is asked for on every call, so a change applies from the next press.
     */
    fun transmit(code: String, frequency: Int) {
        val isVibrating = tinyDB?.getIs_Vibrating()!!
        if (isVibrating) {
            try {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator?)!!.vibrate(100)
            } catch (m: NullPointerException) {
            }
        }
        try {
            // The comparison ignores case, so "HTC" and "htc" both take the compat path, and every
            // other manufacturer uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                val mIrManager = getConsumerIrManagerCompat(this)
                // If the compat instance is null, the ?. call skips the send with no exception and
                // no log line.
                mIrManager?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // On a device without the IR service, getConsumerIRService throws instead of
                // returning null, and the catch below receives that exception.
                val mIrManager = getConsumerIRService(this)
                mIrManager?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (ex: Exception) {
            // Any failure from the conversion, the service lookup or the emitter ends here. It is
            // printed and logged, and the press produces no signal and no message to the user.
            ex.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + ex)
        }

    }

    /**
     * Kotlin's cast to a non-null type throws when getSystemService returns null, so callers get
     * an exception rather than a null manager.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * A new compat instance is created and started on every call, which means once per button
     * press on HTC devices. When createInstance returns null, start is skipped and null is
     * returned.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val mIrManager = ConsumerIrManagerCompat.createInstance(context)
        mIrManager?.start()
        return mIrManager
    }

    override fun onBackPressed()
    {
        // With an interstitial ready, the activity finishes from onInterstitialDismissed. Otherwise
        // it finishes at once.
        if (isAdLoaded)
        {
            // The 800 ms delay keeps the wait dialog up before the interstitial appears. If show()
            // returns false, the activity finishes at once instead of waiting for the dismiss
            // callback.
            showWorkingDialog()
            Handler().postDelayed(
                {
                    removeWorkingDialog()
                    if (mInterstitialAd_fb != null) {
                        if (!mInterstitialAd_fb!!.show()) finish()
                    }
                }, 800
            )
        } else
        {
            finish()

        }
    }
    private fun showWorkingDialog()
    {
        // Each call builds a new dialog that cannot be cancelled and stores it in loading_dialog,
        // replacing any earlier reference. Back presses and outside taps cannot close it, so
        // removeWorkingDialog is the only way this class closes it.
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
     * The listener is attached through the load config, so every callback below refers to this one
     * ad object. Its dismiss callback completes the back-press flow that onBackPressed starts.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_5))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag on display means a later onBackPressed will not try to show
                // this ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad?) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Ends the activity once the user closes the ad, which completes the back press
                // that showed it.
                finish()
            }

            override fun onError(ad: Ad?, adError: AdError) {
                // After a failure the flag stays false, so every back press finishes the activity
                // immediately.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad?) {
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            override fun onAdClicked(ad: Ad?) {
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad?) {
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
     * While the request runs, the shimmer placeholder is shown in container. onAdLoaded swaps it
     * for the real ad, and onError removes it.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_5))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                // Flips container on its current value: a visible container becomes INVISIBLE and
                // still takes space, while any other state becomes VISIBLE. The container is
                // already empty at this point.
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // The identity check (!==) drops callbacks for any NativeAd other than the one
                // stored in nativeAd_FB, so only the current request fills the layout.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // Clearing container first removes the shimmer placeholder. The ad view itself
                // goes into native_ad_container, not into container.
                inflateFBAd(nativeAd_FB!!)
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
     * Stops the shimmer and makes rl_native_ad visible, then builds the ad view inside
     * native_ad_container and binds the ad's text and media to it.
     */
    private fun inflateFBAd(nativeAd: NativeAd)
    {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Drops any earlier view binding for this NativeAd before registerViewForInteraction binds
        // the new views at the end.
        nativeAd.unregisterView()

        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this@ILO_TV)
        // attachToRoot is false, so inflate returns the RelativeLayout itself, which addView then
        // attaches. With true it would return the parent, and the cast would fail.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this@ILO_TV, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        // Clearing the container first means a repeated call still leaves a single AdOptionsView.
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
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Only the title and the call-to-action button are clickable.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Runs last, after every view it names has been found and filled with the ad's text.
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }
    /**
     * Closes a still-showing wait dialog and releases both ads before the activity itself is torn
     * down by super.onDestroy.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }
    private fun vloumeUp()
    {
        // The hex2dec conversion runs once per press, outside the timer, so every repeat sends the
        // same precomputed text.
        var hertz = MyConsumerIrManagerBase.hex2dec(volumeUp)
        var mFrequency = hertz.substringBeforeLast(',')


        // Each press creates a new Timer with its own background thread. Cancelling the previous
        // volumeTimer first stops any repeat still running from an earlier press.
        var timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        // Repeats the volume-up code every second while the button is held.
        timer.scheduleAtFixedRate(object : TimerTask() {
            // With delay 0 and period 1000, run fires at once and then every second. A 2.5 s hold
            // runs at 0, 1 and 2 s, which sends three codes and raises the bar by three.
            override fun run()
            {
                Log.d("transmitasdasd", "run: ")
                // run executes on the timer thread, so the seekbar change is posted to the UI
                // thread, while transmit below is called directly from the timer thread.
                runOnUiThread {
                    var seekbar = findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                    // The seekbar step comes before the fingerDown check. Release cancels the
                    // timer, so it moves up once per code sent.
                    if (seekbar.progress.toInt() in 0..100) {
                        seekbar.progress += 1
                    }
                }
                // When fingerDown is false, this run sends nothing and the timer cancels itself.
                // purge then clears the cancelled task from its queue.
                if (fingerDown) {
                    transmit(
                        mFrequency.substringAfter(','),
                        mFrequency.substringBefore(',').toInt()
                    )
                }else{
                    timer.cancel()
                    timer.purge()
                }




            }
        }, 0, 1000)

    }

    /**
     * Same timing as vloumeUp but with the volumeDown code. A 2.5 s hold sends three codes and
     * lowers the bar from 6 to 3.
     */
    private fun vloumeDown()
    {

        var hertz = MyConsumerIrManagerBase.hex2dec(volumeDown)
        var mFrequency = hertz.substringBeforeLast(',')


        var timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        // Repeats the volume-down code every second while the button is held.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")

                // Here the step sits inside the fingerDown check.
                if (fingerDown) {
                    // Because the seekbar change is posted to the UI thread, it may land shortly
                    // after the transmit call below has started.
                    runOnUiThread {
                        var seekbar = findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                        if (seekbar.progress.toInt() in 0..100)
                        {
                            seekbar.progress -= 1
                        }
                    }
                    transmit(
                        mFrequency.substringAfter(','),
                        mFrequency.substringBefore(',').toInt()
                    )
                } else {
                    // The timer stops itself here, the same way as in vloumeUp.
                    timer.cancel()
                    timer.purge()
                }


            }
        }, 0, 1000)
    }
}
