/*
 * Runs an infrared remote screen. Most buttons turn one stored code string into a carrier
 * frequency and a pulse list, then send it through the device's IR transmitter; HTC devices take a
 * separate manager path. onCreate wires every listener, reads settings from app_dbShared, shows a
 * timed wait dialog and starts loading an interstitial ad and a native ad from the Facebook
 * Audience Network SDK. Click handlers call transmit, which may vibrate and then uses
 * getTransmission to scale each field by the carrier period before passing the array to the IR
 * manager. The two volume buttons share fingerDown and volumeTimer so that a held press keeps
 * resending, and back shows the interstitial before finishing whenever one has loaded.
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
 * Ad objects, touch state and code strings are kept as fields so that listeners created in
 * onCreate, Timer threads and SDK callbacks can still reach them after onCreate returns.
 */
class TVChallengerSTB : AppCompatActivity() {

    /**
     * Filled once in onCreate from app_dbShared.getproductBought; it is nullable because that call
     * goes through the safe-call on appDB.
     */
    private var paid: Boolean? = null

    /**
     * Only the most recently built wait dialog is referenced here; removeWorkingDialog dismisses
     * that one and clears the field, so a later remove call does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Becomes true in the interstitial's onAdLoaded and false on display, dismissal or error;
     * onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false

    /**
     * Lives inside the inflated placeholder. It is started when the native load begins and stopped
     * either by the load error or by inflateFBAd.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    private var nativeAd_FB: NativeAd? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * Holds the shimmer placeholder while the native ad loads; both native callbacks clear it with
     * removeAllViews.
     */
    private var container: FrameLayout? = null
    private var ad_layout: CardView? = null
    /**
     * Created in onCreate before any listener exists. transmit dereferences it with !!, so it has
     * to be set before the first button press.
     */
    var appDB: app_dbShared? = null

    private var native_shimmer: RelativeLayout? = null


    /**
     * Shared by both volume buttons. It is written on the main thread by onTouch and read by Timer
     * ticks on a background thread, so releasing either button stops whichever timer is running.
     */
    var fingerDown: Boolean = false
    /**
     * Refers only to the latest volume timer, so that a new press or a release can cancel it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false and only decides which icon the mute button shows; both of its branches send
     * the same mute code.
     */
    var mutedd: Boolean = false

    /**
     * Each command is one comma-separated string of four-character fields. Every handler passes it
     * through MyConsumerIrManagerBase.hex2dec and splits the result the same way, so each string
     * has to keep that layout.
     */
    var powerOn: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0626,0156,0055,0015,0E4A";
    var mute: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4A";//main mute
    var buttonAV: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0626,0156,0055,0015,0E4A";
    var ch1: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0626,0155,0055,0015,0E4A";
    var ch2: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0626,0155,0055,0015,0E4A";//ch2
    var ch3: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E4A";//ch3
    var ch4: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0626,0155,0055,0015,0E4A";//ch4
    var ch5: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0626,0155,0055,0015,0E4A";//ch5
    var ch6: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E4A";//ch6
    var ch7: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0626,0155,0055,0015,0E4A";//ch7
    var ch8: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0625,0155,0055,0015,0E4A";//ch8
    var ch9: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0626,0155,0055,0015,0E4A";//ch9
    var ch0: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0625,0155,0055,0015,0E4A";//ch0
    var index: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0626,0155,0055,0015,0E4A";//index
    var channelList: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0626,0156,0055,0015,0E4A"; //channellist
    var volumeUp: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0600,0156,0055,0015,0E52";//volume+
    var volumeDown: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FF,0156,0055,0015,0E52";//volume-down
    var channelUp: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0626,0155,0055,0015,0E4A";//ch+
    var channelDown: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E4A";//ch-
    var menu: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0625,0155,0055,0015,0E4A";//menu
    var menuOk: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0626,0155,0055,0015,0E4A";//menuok
    var menuRight: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E4A";//menu-right
    var menuLeft: String = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0626,0155,0055,0015,0E4";//menu-left
    var menuUp: String = "0000,006D,0022,0002,0156,00AC,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FF,0156,0055,0015,0E52";//menu-up
    var menuDown: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0625,0155,0055,0015,0E4A";//menu-down
    var red: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4A";//red
    var green: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0625,0156,0055,0015,0E4A";//green
    var blue: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0626,0156,0055,0015,0E4A";//blue
    var yellow: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0156,0055,0015,0E4A";//yellow


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any findViewById below, because all of those lookups search this layout.
        setContentView(R.layout.activity_main_remote)


        // Inflated with no parent so that loadFBNativeAd can add it to container later;
        // findViewById on the activity does not see it until then.
        native_shimmer = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        // This lookup uses the R class of a different package; ad_layout is not read anywhere else
        // in this class.
        ad_layout = findViewById<CardView>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        container = findViewById<FrameLayout>(R.id.fl_adplaceholderStart)

        // Must be created before the paid read and before any transmit call, both of which depend
        // on it.
        appDB = app_dbShared(this)


        paid  = appDB?.getproductBought()

        // The dialog stays up for a fixed 3000 ms whether or not either ad has loaded. Handler()
        // takes the looper of the current thread, which is the main thread here.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        // Both ad loads start here. Their callbacks arrive later and update isAdLoaded and the
        // native ad views.
        initInterstitial_fb()
        loadFBNativeAd()


        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        // Every sending handler repeats this parse on the hex2dec result. The last field is
        // dropped, the first becomes the carrier frequency and the remainder is the pulse list.
        // For a decoded "38000,10,20,30", pattern is "38000,10,20", freq is 38000 and "10,20" goes
        // to transmit.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(powerOn)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        // Swaps the dialpad and menu panels. If neither panel is VISIBLE, for example both are
        // GONE, neither branch matches and the tap does nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {

            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE

            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

            }

        }

        // Same parse-and-send as power, with the channel step codes.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(channelUp)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(channelDown)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        // The seek bar is only a display: the volume timers step its progress by one per tick, and
        // its value is never sent.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // DOWN starts a new timer that fires at once, then every 1000 ms, resending while
        // fingerDown stays true; UP cancels it. Each tick steps the seek bar before checking
        // fingerDown.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // A null event matches no branch and is simply passed on.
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


                // Returning false leaves the event unconsumed, so the button still runs its own
                // touch handling, such as its pressed state.
                return false
            }

            private fun vloumeUp() {

                // The pattern is derived once per press and reused by every tick of the timer that
                // follows.
                val decCommand = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val pattern = decCommand.substringBeforeLast(',')


                // A fresh Timer is made for each press. The previous one is cancelled before being
                // replaced, so at most one volume timer keeps running from these handlers.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // With a delay of 0 the first tick fires at once on the Timer's own thread, and
                // later ticks run every 1000 ms. transmit is therefore called off the main thread,
                // while view updates go through runOnUiThread.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")

                        // The view change is posted to the main thread and may run after the
                        // fingerDown check below, even on the tick that ends the timer.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1

                            }
                        }
                        // Once fingerDown is false the timer cancels and purges itself; release and
                        // the next press cancel it as well.
                        if (fingerDown) {

                            // The frequency is parsed again on every tick from the same pattern,
                            // so each repeat sends an identical signal.
                            val freq = pattern.substringBefore(',').toInt()
                            transmit(pattern.substringAfter(','), freq)


                        } else {
                            // Cancel stops later ticks, and purge drops cancelled tasks from the
                            // timer's queue; the current run still finishes.
                            timer.cancel()
                            timer.purge()
                        }


                    }
                }, 0L, 1 * 1000)

            }

        })

        // Works like volume_up and shares the same fingerDown flag. Here the decrement sits inside
        // the fingerDown check.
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

                // Same as volume up: the pattern is taken once and a new timer replaces and
                // cancels the old one.
                val decCommand = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val pattern = decCommand.substringBeforeLast(',')


                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")


                        if (fingerDown) {

                            // Here the seek bar moves only on ticks that also send, so the tick
                            // that ends the timer does not step it.
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1

                                }
                            }
                            // Runs on the Timer thread, like the send in the volume up timer.
                            val freq = pattern.substringBefore(',').toInt()
                            transmit(pattern.substringAfter(','), freq)


                        } else {
                            timer.cancel()
                            timer.purge()
                        }


                    }
                }, 0L, 1 * 1000)


            }

        })


        // Same parse-and-send as power, using the menu code.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(menu)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        // The four arrow keys and OK below each send their own stored code, using the same parse.
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(menuRight)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(menuUp)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(menuDown)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(menuOk)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            // Each tap toggles mutedd and swaps the icon, but the same mute code is sent in both
            // cases; the device's mute state is not read back.
            if (!mutedd) {

                val decCommand = MyConsumerIrManagerBase.hex2dec(mute)
                val pattern = decCommand.substringBeforeLast(',')
                val freq = pattern.substringBefore(',').toInt()
                transmit(pattern.substringAfter(','), freq)

                mutedd = true;
                var b = findViewById<AppCompatButton>(R.id.mute_btn)
                // transmit catches its own exceptions, so this icon change runs whether or not the
                // signal went out.
                b.background = resources.getDrawable(R.drawable.sound_off)
            } else {

                // The flag is cleared before sending here, while the other branch sets it after
                // sending; both finish with the flag flipped.
                mutedd = false;
                val decCommand = MyConsumerIrManagerBase.hex2dec(mute)
                val pattern = decCommand.substringBeforeLast(',')
                val freq = pattern.substringBefore(',').toInt()
                transmit(pattern.substringAfter(','), freq)
                var b = findViewById<AppCompatButton>(R.id.mute_btn)
                b.background = resources.getDrawable(R.drawable.sound_on)
            }

        }


        // The AV, index and channel-list keys use the same parse as the other keys.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(index)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(channelList)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        // The four colour keys send their own codes, using the same parse.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(green)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(red)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(yellow)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(blue)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }


        // The digit keys are wired in a separate method, with the same parse for each.
        listenersChannel()



    }


    /**
     * Turns the comma-separated field counts into the Int array that ConsumerIrManager.transmit
     * takes. uSec is the integer period of one carrier cycle. At 38000 Hz, 1000000 / 38000 = 26,
     * so a field of 100 becomes 2600. A frequency of 0 throws ArithmeticException, which transmit
     * catches. A frequency above 1000000 gives a period of 0, so every entry becomes 0.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val uSec = 1000000 / frequency
        val pat = transmission.split(",").toTypedArray()
        val res = IntArray(pat.size)
        // The result keeps one slot per split piece, including empty pieces.
        for (i in pat.indices) {
            // Empty pieces, such as those left by doubled commas, stay 0 in the result. Any other
            // non-numeric piece throws NumberFormatException, which transmit catches.
            if (pat[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pat[i] + " ")
                res[i] = pat[i].toInt() * uSec
            }
        }

        return res
    }

    /**
     * Called once from onCreate after setContentView. It binds the ten digit buttons to the ch0 to
     * ch9 strings, each with the same parse as power.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(ch1)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(ch2)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(ch3)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(ch4)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(ch5)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(ch6)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(ch7)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(ch8)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(ch9)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val decCommand = MyConsumerIrManagerBase.hex2dec(ch0)
            val pattern = decCommand.substringBeforeLast(',')
            val freq = pattern.substringBefore(',').toInt()
            transmit(pattern.substringAfter(','), freq)
        }


    }


    /**
     * Shared by every key. It may vibrate first, then picks the IR manager by manufacturer and
     * sends. Exceptions from building the pattern or from transmitting are logged and swallowed,
     * so the caller never sees a failure.
     */
    fun transmit(code: String, frequency: Int) {


        // Reads the vibration setting from app_dbShared on every call, so a change to the setting
        // applies from the next key press.
        if (appDB!!.getIs_Vibrating()) {
            // A missing vibrator service makes the cast or the call throw NullPointerException,
            // which is dropped here so that the IR send still goes ahead.
            try {
                (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).apply {
                    //deprecated in API 26
                    vibrate(100)
                }
            } catch (e: NullPointerException) {

            }


        }

        try {


            // The manufacturer comparison ignores case. HTC devices take the compat manager, and
            // all others take the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val manager = getConsumerIrManagerCompat(this)
                // If createInstance returns null, the safe call skips the send without any log.
                manager?.transmit(frequency, getTransmission(code, frequency))
            } else {

                // getConsumerIRService is called on every send, and the platform manager is not
                // cached.
                val manager = getConsumerIRService(this)
                manager?.transmit(frequency, getTransmission(code, frequency))

            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }


    }

    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // The cast is non-null. If getSystemService returns null it throws, and that exception
        // reaches the catch in transmit rather than the safe call at the call site.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * A new compat instance is created, and start is called on it, for every HTC send; null is
     * passed through to the caller.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager = ConsumerIrManagerCompat.createInstance(context)
        if (manager != null) {
            manager.start()
        }
        return manager
    }



    /**
     * With a loaded interstitial, back shows the wait dialog for 800 ms and then the ad. The
     * activity then finishes in onInterstitialDismissed. Without a loaded ad it finishes
     * at once.
     */
    override fun onBackPressed() {

       // Only the flag is checked here. A failed or pending load leaves it false, and the else
       // branch closes the activity.
       if (isAdLoaded) {
            val myDelaydialog: Int = 800

            showWorkingDialog()
            // The 800 ms delay keeps the wait dialog visible before the ad shows; the lambda runs
            // on the main thread.
            Handler().postDelayed(
                {
                    removeWorkingDialog()
                    // show() returning false, or null when the ad object is missing, falls back to
                    // finish, so back always leaves the screen in the end. When the ad does show,
                    // onInterstitialDismissed finishes instead.
                    if (mInterstitialAd_fb?.show() != true) finish()
                },
                myDelaydialog.toLong()
            )
        }
        else{
         finish()
        }
    }

    /**
     * Builds a new dialog on each call. setCancelable(false) means back and outside taps cannot
     * close it, so only removeWorkingDialog dismisses it.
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
     * A second call, or a call after onDestroy has already cleared the field, does nothing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }

    }

    /**
     * Creates the interstitial with the placement id from resources and starts one load. No retry
     * follows an error, so a failed load leaves back finishing directly for the rest of this
     * activity's life.
     */
    private fun initInterstitial_fb() {

        mInterstitialAd_fb  = InterstitialAd(
            this, getString(R.string.interstitial_fb_7)

        )
        val listener: InterstitialAdListener = object : InterstitialAdListener {

            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared as soon as the ad appears, so the ad cannot be shown twice from this
                // flag.
                isAdLoaded = false

            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false

                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // This closes the activity after the ad opened by onBackPressed is closed by the
                // user.
                finish()

            }

            override fun onError(ad: Ad, adError: AdError) {
                // Clearing the flag here sends any later back press straight to finish.
                isAdLoaded = false

                Log.d("Main Interstitial_fb", "onError")

            }

            override fun onAdLoaded(ad: Ad) {

                // From this point on, onBackPressed tries to show the ad.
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
     * Puts the shimmer placeholder into container and requests one native ad; the listener then
     * swaps the placeholder for the real layout or hides the ad area.
     */
    private fun loadFBNativeAd() {


        // The placeholder is added while shimmering, so it shows until one of the callbacks calls
        // removeAllViews on container.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_7))


        val listener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {

            }

            // On failure the ad card rl_native_ad is hidden and the placeholder is removed.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val findViewById = findViewById<RelativeLayout>(R.id.rl_native_ad)
                findViewById.visibility = View.GONE

                container?.removeAllViews()

                // Flips container between states: VISIBLE becomes INVISIBLE, and any other state,
                // including GONE, becomes VISIBLE.
                if (container != null) container!!.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE
                    )
                        View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {

                // The callback is ignored unless it is for the current nativeAd_FB object, so a
                // stale or foreign ad cannot be inflated.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder before the real ad layout goes into
                // native_ad_container.
                container?.removeAllViews()

                inflateFBAd(nativeAd_FB!!)


            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {

            }
        }

        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(listener)
                .build()
        )


    }

    /**
     * Fills the native ad layout from the loaded NativeAd. It must run after onAdLoaded, because
     * the text fields and interaction registration read data that only a loaded ad provides.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {

        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE


        // Clears any earlier registration on this ad before registerViewForInteraction is called
        // again below.
        nativeAd.unregisterView()
        nativeAdLayout_FB= findViewById(R.id.native_ad_container)



        // attachToRoot is false so that the inflated view can be added explicitly on the next line
        // with its layout params taken from the container.
        adView_FB = LayoutInflater.from(this)
            .inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)




        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Removing first keeps a single AdOptionsView in the container if this method runs more
        // than once.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)

        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation


        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button are registered as click targets, so taps on
        // the body text or the sponsored label do not open the ad.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // The media and icon views are handed to the SDK here so that it fills them; this code
        // never sets their content itself.
        nativeAd.registerViewForInteraction(
            adView_FB!!,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )


    }

    protected override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy, and both ad objects are destroyed here.
        // A running volume timer is not cancelled in this method.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()


    }
}
