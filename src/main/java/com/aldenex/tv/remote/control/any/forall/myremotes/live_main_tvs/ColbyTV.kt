/*
 * Drives an infrared TV remote screen: each button handler takes a fixed code string from the
 * fields, passes it to MyConsumerIrManagerBase.hex2dec, splits the result into a carrier frequency
 * and a pulse list, and hands both to transmit. transmit can vibrate first, then scales each pulse
 * count into microseconds in getTransmission and sends the array through the HTC compat manager or
 * the platform ConsumerIrManager, chosen by Build.MANUFACTURER. The volume buttons start a
 * one-second repeating Timer instead, which keeps sending and moving the volume seek bar while the
 * shared fingerDown flag stays true. Alongside, onCreate loads an interstitial and a native ad;
 * the native ad replaces a shimmer placeholder when it arrives, and back navigation shows the
 * interstitial first when one is ready. onCreate has to run before any handler, since transmit
 * reads tinyDB and the ad callbacks use views and fields it sets.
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

/**
 * State lives in fields so that the touch listeners, ad listeners and timers created in onCreate
 * can share it.
 */
class ColbyTV : AppCompatActivity() {
    /**
     * Each code string below is read only by its own button's handler, which runs it through
     * MyConsumerIrManagerBase.hex2dec and then splits the result on commas; nothing assigns new
     * values to these strings at run time, although they are declared var.
     */
    var powerOn ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var mute ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var buttonAV ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch1 ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch2 ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch3 ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch4 ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch5 ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch6 ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch7 ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch8 ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch9 ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch0 ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var index ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var channelList ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var volumeUp ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var volumeDown ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var channelUp ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var channelDown ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menu ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuOk ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuRight ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuLeft ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuUp ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuDown ="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * The four colour-key codes follow; they go through the same hex2dec and comma split as the
     * other codes, so any replacement has to keep the same comma-separated layout.
     */
    var red ="0000,006D,0022,0002,0156,00AC,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FF,0156,0055,0015,0E52"
    var green ="0000,006D,0022,0002,0156,00AC,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FF,0156,0055,0015,0E52"
    var blue ="0000,006D,0022,0002,0156,00AC,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FF,0156,0055,0015,0E52"
    var yellow ="0000,006D,0022,0002,0156,00AC,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FF,0156,0055,0015,0E52"
    /**
     * Shared by both volume buttons. Release clears it and cancels the running repeat timer.
     */
    var fingerDown=false
    /**
     * Holds the timer of the latest volume press so that the next press or a release can cancel
     * it; it stays null until the first volume press.
     */
    private var volumeTimer: Timer? = null
    /**
     * Tracks mute only on the phone side: it starts false and flips on each mute tap, because the
     * TV's real state is never read back.
     */
    var mutedd=false

    /**
     * Settings store; transmit reads its vibration flag with a non-null assertion, so this has to
     * be assigned in onCreate before any button can fire.
     */
    var tinyDB: app_dbShared? = null
    private var paid: Boolean? = null
    private var ad_layout: CardView? = null
    /**
     * Frame that holds the shimmer placeholder while the native ad loads; it is emptied when the
     * ad loads or fails.
     */
    private var container: FrameLayout? = null

    var llad: FrameLayout? = null
    /**
     * Placeholder layout inflated in onCreate with no parent, so loadFBNativeAd can add it into
     * container.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Shimmer inside the placeholder; loadFBNativeAd starts it, and either the error callback or
     * inflateFBAd stops it.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    var mInterstitialAd: InterstitialAd? = null
    /**
     * Interstitial shown on back navigation; it is created in initInterstitial_fb, so
     * onBackPressed relies on onCreate having run.
     */
    private var mInterstitialAd_fb: com.facebook.ads.InterstitialAd? = null
    /**
     * Current native ad; onAdLoaded compares the callback's ad against it by reference.
     */
    private var nativeAd_FB: com.facebook.ads.NativeAd? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * The single wait-dialog reference; removeWorkingDialog dismisses it and resets it to null, so
     * a second call does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Set true by the interstitial's onAdLoaded and false when the ad is displayed, dismissed or
     * fails.
     */
    private var isAdLoaded = false

    /**
     * When an interstitial is ready, shows the wait dialog, then after 800 ms removes it and shows
     * the ad, and the activity finishes later from onInterstitialDismissed. When no ad is loaded,
     * or show() returns false, the activity finishes at once. The home icon also routes here.
     */
    override fun onBackPressed() {
        if (mInterstitialAd_fb!!.isAdLoaded) {
            showWorkingDialog()
            // Handler() binds to the current thread's looper, so the delayed block runs on the UI
            // thread 800 ms later.
            Handler().postDelayed(
                {
                    removeWorkingDialog()
                    // show() returning true means the ad is on screen, so finishing is left to the
                    // dismissal callback; any other result closes the screen now.
                    if (mInterstitialAd_fb?.show() != true) finish()
                },
                800
            )
        } else {
            finish()
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in loading_dialog; because it is not
     * cancelable the back key cannot close it, so each show needs a matching removeWorkingDialog.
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
     * Does nothing when no dialog is held, which lets both the delayed callbacks and onDestroy
     * call it.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with the placement id from string resources and starts loading it
     * at once; the listener only logs and updates isAdLoaded, except that dismissal finishes the
     * activity.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = com.facebook.ads.InterstitialAd(this, getString(R.string.interstitial_fb_1))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad completes the back navigation that onBackPressed started.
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
        // Until onAdLoaded arrives, isAdLoaded on the ad stays false and a back press simply
        // finishes.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    /**
     * Shows the shimmer placeholder in container, then requests a native ad; the listener either
     * swaps the placeholder for the real ad through inflateFBAd or hides the ad card on error.
     * Needs native_shimmer, native_shimmerFrameLayout and container, which onCreate sets first.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        // native_shimmer was inflated without a parent, so it can be added here; adding a view
        // that already has a parent throws IllegalStateException, so it has to be removed before
        // being added again.
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this@ColbyTV, getString(R.string.native_fb_1))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                // On failure the whole native ad card is hidden and the placeholder is removed.
                var ad_layout=findViewById<RelativeLayout>(R.id.rl_native_ad)!!
                ad_layout.visibility=View.GONE
                container?.removeAllViews()
                // Flips container between VISIBLE and INVISIBLE according to its current state;
                // from VISIBLE it ends INVISIBLE, which still keeps its space in the layout.
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad other than the one currently held, compared by
                // reference.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder before the real ad view is built.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        // Loading starts here, and the listener above is the only place that handles the result.
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    /**
     * Stops the shimmer, shows the ad card, inflates the ad layout into the NativeAdLayout,
     * installs the AdChoices view, fills the text fields and registers the title and
     * call-to-action as tap targets.
     */
    private fun inflateFBAd(nativeAd: com.facebook.ads.NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        var ad_layout=findViewById<RelativeLayout>(R.id.rl_native_ad)!!
        ad_layout.visibility=View.VISIBLE
        // Drops any earlier view registration so the ad can be registered against the newly
        // inflated view below.
        nativeAd.unregisterView()
        nativeAdLayout_FB=findViewById(R.id.native_ad_container)
        // Inflating with attachToRoot false returns the inflated layout itself, cast to
        // RelativeLayout, which is then added by hand.
        adView_FB = LayoutInflater.from(this@ColbyTV).inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this@ColbyTV, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps a single AdOptionsView even if this runs more than once.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon = (adView_FB as RelativeLayout?)!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = (adView_FB as RelativeLayout?)!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = (adView_FB as RelativeLayout?)!!.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = (adView_FB as RelativeLayout?)!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = (adView_FB as RelativeLayout?)!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = (adView_FB as RelativeLayout?)!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = (adView_FB as RelativeLayout?)!!.findViewById<Button>(R.id.native_ad_call_to_action)
        // Setting the Text
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the views in clickableViews respond to taps; the media and icon views are passed
        // separately so the SDK can render into them.
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }

    /**
     * Dismisses any wait dialog and destroys both ads before the superclass teardown, so no dialog
     * outlives the window.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set first, since every findViewById below and in the ad code
        // searches it.
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent so that loadFBNativeAd can later add it to container.
        val adplaceholder =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null)
        native_shimmer = adplaceholder as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
        // This card is looked up through the R class of the .any.tv package rather than this
        // module's R.
        ad_layout = findViewById<CardView>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById<FrameLayout>(R.id.fl_adplaceholderStart)
        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()
        // Shows the wait dialog for a fixed 3000 ms while the ads start loading; it is removed on
        // time whether or not either ad has loaded.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)
        // Both ad loads start here and complete asynchronously through their listeners.
        initInterstitial_fb()
        loadFBNativeAd()
        findViewById<ImageView>(R.id.home).setOnClickListener {
            // The home icon reuses the back logic, so it may show the interstitial before closing.
            onBackPressed()
        }
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            // Worked split: if hex2dec returned "38000,10,20,30", substringBeforeLast drops "30",
            // the first field 38000 becomes the frequency and "10,20" becomes the pattern. Every
            // button below repeats these three steps with its own code, and a first field that is
            // not an integer throws here, before transmit and its catch are reached.
            val code = MyConsumerIrManagerBase.hex2dec(powerOn)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }

        // Swaps between the dialpad and the menu pad; when neither is visible, a tap changes
        // nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }else{
                if (findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                    findViewById<View>(R.id.menus).visibility = View.GONE
                    findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

                }

            }
        }
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(channelUp)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(channelDown)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }
        // The seek bar only mirrors presses on screen: it starts at 6 out of 100 and is moved by
        // the volume timers, never read back from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue=100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6
        // Volume up uses raw touch events rather than clicks so that holding the button repeats
        // the code.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // The flag is set before the timer starts because the timer's first run
                        // follows almost at once and checks it.
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event to the button's own touch handling, so it still
                // shows its pressed state.
                return false
            }

            // Repeats the volume-up code every second while the button is held
            private fun vloumeUp() {
                // The split is done once per press, and every tick of the timer reuses the same
                // frequency and pattern.
                val code = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
                val pattern = code.substringBeforeLast(",").substringAfter(",")
                // A new Timer is made on every call, and the one before it is cancelled. Release
                // cancels it too.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 and period 1000 ms: holding for 2.5 s sends at 0, 1000 and 2000 ms,
                // three transmissions, and moves the bar from 6 to 9.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Runs on the Timer's own thread; a tick that finds the flag cleared
                        // cancels this timer, so the timer also stops itself on the first tick
                        // after release.
                        if (fingerDown) {
                            // View changes are posted to the UI thread, while transmit itself is
                            // called from the timer thread.
                            runOnUiThread {
                                // The step happens only while progress lies within 0 to 100 at the
                                // moment the posted block runs.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }
                            transmit(pattern, carrierFrequency)
                        } else {
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)
            }
        })
        // Mirror of volume up: same timer handling with the shared fingerDown and volumeTimer, but
        // the bar steps down by one on each tick.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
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
                return false
            }

            // Repeats the volume-down code every second while the button is held
            private fun vloumeDown() {
                val code = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
                val pattern = code.substringBeforeLast(",").substringAfter(",")
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        if (fingerDown) {
                            runOnUiThread {
                                // Checks the same 0 to 100 range as volume up before stepping down
                                // by one.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            transmit(pattern, carrierFrequency)
                        } else {
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)
            }
        })
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(menu)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }

        // The direction pad and OK below each send one code per tap, with no repeat.
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(menuRight)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(menuUp)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(menuDown)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(menuOk)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }

        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // Both branches send the same mute code; the flag decides only which icon shows next,
            // sound_off after a mute and sound_on after an unmute.
            if (mutedd!=true){
                    val code = MyConsumerIrManagerBase.hex2dec(mute)
                    val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
                    val pattern = code.substringBeforeLast(",").substringAfter(",")
                    transmit(pattern, carrierFrequency)
                mutedd=true
                findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_off)


            }else{
                mutedd=false
                val code = MyConsumerIrManagerBase.hex2dec(mute)
                val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
                val pattern = code.substringBeforeLast(",").substringAfter(",")
                transmit(pattern, carrierFrequency)
                findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_on)


            }
        }

        // AV, index and channel list each send one fixed code per tap.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(index)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(channelList)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }

        // The colour keys each send the code held in their own field.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(green)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(red)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(yellow)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(blue)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")

            transmit(pattern, carrierFrequency)
        }
        // The number keys are bound last, once the layout is already set.
        listenersChannel()
    }


    /**
     * Converts a comma-separated list of carrier-cycle counts into the microsecond on/off
     * durations that transmit sends. The cycle length uses integer division: at 38000 Hz it is
     * 1000000 / 38000 = 26, so a count of 10 becomes 260. Empty fields, such as those from a
     * trailing comma, leave 0 in their slot instead of being skipped, so the array length always
     * equals the field count. A frequency of 0 throws ArithmeticException and a non-numeric field
     * throws NumberFormatException; transmit calls this inside its try, so both end in its log.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {

        var i: Int

        // Length of one carrier cycle in microseconds
        var multiplierSlot = 1000000 / frequency

        var countArr = transmission.split(",").toTypedArray()

        var transmissionPulse = IntArray(countArr.size)
        for (pulseIndex in countArr.indices) {
            val pulse = countArr[pulseIndex]
            if (pulse != "") {

                Log.d("countArrayasd",  "getTransmissionPulses:  $pulse ")

                i = pulse.toInt()

                transmissionPulse[pulseIndex] = i * multiplierSlot

            }
        }


        return transmissionPulse
    }
    /**
     * Binds the ten digit keys; each sends one fixed code per tap through the same split and
     * transmit path as the buttons in onCreate.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch1)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")
            transmit(pattern, carrierFrequency)
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch2)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")
            transmit(pattern, carrierFrequency)
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch3)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")
            transmit(pattern, carrierFrequency)
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch4)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")
            transmit(pattern, carrierFrequency)
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch5)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")
            transmit(pattern, carrierFrequency)
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch6)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")
            transmit(pattern, carrierFrequency)
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch7)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")
            transmit(pattern, carrierFrequency)
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch8)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")
            transmit(pattern, carrierFrequency)
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch9)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")
            transmit(pattern, carrierFrequency)
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val code = MyConsumerIrManagerBase.hex2dec(ch0)
            val carrierFrequency = code.substringBeforeLast(",").substringBefore(",").toInt()
            val pattern = code.substringBeforeLast(",").substringAfter(",")
            transmit(pattern, carrierFrequency)
        }

    }

    /**
     * Sends one code: first a 100 ms vibration when the stored setting is on, then the pulse array
     * through the HTC compat manager on HTC devices or through the platform ConsumerIrManager
     * elsewhere. It is called from the UI thread for taps and from Timer threads for held volume
     * keys.
     */
    fun transmit(code: String, frequency: Int) {
        // The vibration check sits outside the try, so it depends on tinyDB having been set in
        // onCreate.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
                // The manufacturer test ignores case and selects the HTC-specific compat path.
                if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                    // A new compat manager is created and started on every HTC send.
                    val mIr: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(this)
                    if (mIr != null) {
                        mIr.transmit(
                            frequency,
                            getTransmission(code, frequency)
                        )          //data is an array with on off pattern of signal
                    }
                } else {
                    // A null manager skips the send without any error.
                    val mIr: ConsumerIrManager? = getConsumerIRService(this)
                    if (mIr != null) {
                        mIr.transmit(
                            frequency,
                            getTransmission(code, frequency)
                        )          //data is an array with on off pattern of signal
                    }
                }

        } catch (e: Exception) {
            // Any failure while building or sending the pattern is printed and logged, and
            // otherwise the tap does nothing.
            e.printStackTrace()
            Log.d(
                "getTransmission",
                "transmitIR: " + e
            )
        }
    }

    /**
     * Looks up the platform IR service; if the system returns null, the cast throws, and
     * transmit's catch absorbs the exception.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Get [ConsumerIrManagerCompat] using factory
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // When the factory returns null, transmit skips the send; start() is called only on a real
        // instance.
        val mIrManager: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        mIrManager?.start()
        return mIrManager
    }
}
