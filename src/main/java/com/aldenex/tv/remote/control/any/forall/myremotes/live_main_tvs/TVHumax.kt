/*
 * Turns the phone's infrared emitter into a remote for one TV model, with one stored hex code per
 * command. Most buttons on activity_main_remote send a code: the listener runs the code through
 * MyConsumerIrManagerBase.hex2dec and splits the result into a frequency and a pattern. transmit
 * may vibrate, turns the pattern into microsecond durations with getTransmission, and sends it
 * through either the compat IR manager or the platform ConsumerIrManager. The volume buttons
 * repeat sends on a Timer while held, and fingerDown and volumeTimer are shared between up and
 * down. onCreate also starts loading a native ad into a placeholder and an interstitial ad, and
 * whether the interstitial has loaded decides how back finishes the activity.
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

class TVHumax : AppCompatActivity() {

    /**
     * Shimmer view inside native_shimmer. loadFBNativeAd starts it, and a native ad error or
     * inflateFBAd stops it. It is dereferenced with !!, so onCreate must assign it before
     * loadFBNativeAd runs.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var ad_layout:CardView?=null
    /**
     * Frame with id fl_adplaceholderStart. It shows the shimmer placeholder until the native ad
     * loads or fails, and then it is emptied.
     */
    private var container: FrameLayout?=null
    private var native_shimmer:RelativeLayout?=null
    /**
     * The wait dialog currently showing, if any. showWorkingDialog sets it and removeWorkingDialog
     * dismisses it and sets it back to null.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Settings store. onCreate reads the purchase flag from it, and transmit reads the vibration
     * setting, so it must be assigned in onCreate before any button can be pressed.
     */
    var tinyDB: app_dbShared? = null
    private var paid:Boolean?=null

    /**
     * The native ad being loaded. onAdLoaded compares callbacks against this reference to ignore
     * any other ad, and onDestroy destroys it.
     */
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null


    /**
     * Set true only by the interstitial's onAdLoaded. Display, dismissal and error set it back to
     * false, and onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    private var mInterstitialAd_fb : InterstitialAd? = null

    /**
     * Stored codes, one per command. A click handler passes the string unchanged to hex2dec,
     * treats the first decoded field as the carrier frequency, drops the last field and sends the
     * fields in between.
     */
    var powerOnOff = "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,071E,0156,0055,0016,071E"
    var  mute = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0720,0156,0055,0016,0E46"
    var  buttonAV = "0000,006D,0022,0002,0157,00AC,0015,0016,0016,0016,0016,0016,0015,0015,0016,0016,0016,0015,0016,0015,0015,0016,0016,0015,0016,0016,0015,0016,0016,0016,0016,0016,0015,0017,0015,0016,0016,0040,0016,0015,0016,0016,0015,0016,0016,0016,0016,0040,0016,0015,0015,0041,0015,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0016,0016,0040,0016,0015,0015,0041,0015,0726,0156,0056,0016,0726"
    var  ch1 = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0721,0156,0055,0015,0E4"
    var  ch2 = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,071F,0156,0055,0015,0E47"
    var  ch3 = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,071F,0156,0055,0015,0E46"
    var  ch4 = "0000 006D 0022 0002 0156 00AB 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0016 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0040 0015 0015 0016 0015 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0016 0015 0040 0015 0040 0015 003F 0016 003F 0016 003F 0016 071F 0156 0055 0015 0E43"
    var  ch5 = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,071F,0156,0055,0015,0E47"
    var  ch6 = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0720,0155,0055,0015,0E45"
    var  ch7 = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,071E,0156,0055,0015,0E45"
    var  ch8 = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,071E,0156,0055,0016,0E43"
    var  ch9 = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,071E,0156,0055,0015,0E44"
    var  ch0 = "0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0720,0156,0055,0015,0E48"
    var index = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0720,0156,0055,0016,0E47"
    var channelList = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,071E,0155,0055,0015,0E45"
    var volumeUp = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0721,0156,0055,0015,0E4A"
    var volumeDown = "0000,006D,0022,0002,0155,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0720,0155,0055,0015,0E43"
    var channelUp = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0722,0156,0055,0015,0E49"
    var channelDown = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0720,0156,0055,0015,0E48"
    var menu = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0721,0156,0055,0015,0E44"
    var menuOk = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0720,0156,0055,0015,0E48"
    var menuRight = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0720,0156,0055,0015,0E49"
    var menuLeft = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0015,0040,0015,0721,0156,0055,0015,0E46"
    var menuUp = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0722,0156,0055,0015,0E46"
    var menuDown = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,071F,0156,0055,0015,0E47"
    var red = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0721,0156,0055,0016,0721"
    var green = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,071E,0156,0055,0016,071E"
    var blue = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0040,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0721,0157,0055,0015,0721"
    var yellow = "0000,006D,0022,0002,0156,00AC,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0041,0015,0016,0015,0040,0015,0015,0016,0040,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0040,0016,0015,0015,0016,0016,003F,0016,003F,0016,003F,0016,0722,0157,0055,0015,0722"




    /**
     * With an ad ready, onInterstitialDismissed finishes it
     * after the ad is closed. Without an ad, back finishes at once.
     */
    override fun onBackPressed() {

        // This branch is taken only after onAdLoaded has fired and before the ad has been
        // displayed, dismissed or has failed.
        if (isAdLoaded){
            showWorkingDialog()
            // The wait dialog is shown first and the ad is attempted 800 ms later. If show() does
            // not return true, no dismissal callback will call finish, so the activity finishes
            // here instead.
            Handler().postDelayed(Runnable {
                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()

            }, 800)
        }else{
            // With no interstitial ready, back closes the activity without waiting.
            finish()

        }

    }

    /**
     * Builds a new non-cancelable dialog on every call and keeps only the newest one in
     * loading_dialog, which is the one removeWorkingDialog dismisses.
     */
    private fun showWorkingDialog() {
        val builder = android.app.AlertDialog.Builder(this@TVHumax)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Because the dialog cannot be cancelled, back cannot close it. Only removeWorkingDialog,
        // run from a delayed Handler or from onDestroy, closes it.
        loading_dialog?.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        // The null check makes repeated calls harmless, for example when the 3 s timer from
        // onCreate and onDestroy both remove the dialog.
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }



    private fun initInterstitial_fb(){

        // Creates the interstitial with the ad unit id from the string resource. Loading starts
        // only once the listener config is built below.
        mInterstitialAd_fb = InterstitialAd(this@TVHumax, getString(R.string.interstitial_fb_8))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb","onInterstitialDisplayed")
                // Once the ad is on screen, a later back press takes the finish-at-once branch,
                // because the flag is cleared here.
                isAdLoaded=false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded=false
                Log.d("Main Interstitial_fb","onInterstitialDismissed")
                // Completes the back flow begun in onBackPressed: closing the ad closes this
                // activity too.
                finish()
            }

            // A failed load leaves isAdLoaded false, so back simply finishes.
            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded=false
                Log.d("Main Interstitial_fb","onError")
            }

            // The only place the flag becomes true, which enables the delayed-show path in
            // onBackPressed.
            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                isAdLoaded = true;
                Log.d("Main Interstitial_fb","onAdLoaded")
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
                Log.d("Main Interstitial_fb","onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
                Log.d("Main Interstitial_fb","onLoggingImpression")
            }
        }

        if (mInterstitialAd_fb != null) {
            // The listener is attached through the load config before loadAd is called, so every
            // callback for this request reaches the object above.
            mInterstitialAd_fb?.loadAd(
                mInterstitialAd_fb?.buildLoadAdConfig()
                    ?.withAdListener(interstitialAdListener)
                    ?.build()
            )
        }
    }

    private fun loadFBNativeAd() {

        // Animates the placeholder while the request is pending. native_shimmer must already have
        // been inflated in onCreate.
        native_shimmerFrameLayout!!.startShimmer()

        // native_shimmer was inflated with a null parent, so it can be added here. It is removed
        // again by removeAllViews on either load or error.
        container?.addView(native_shimmer)

        // Creates the native ad with the ad unit id from the string resource.
        nativeAd_FB = NativeAd(this@TVHumax, getString(R.string.native_fb_8))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load

                native_shimmerFrameLayout!!.stopShimmer()
                // On failure the whole native ad area rl_native_ad is hidden and the placeholder
                // is removed from the container.
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()

                // Visibility 0 is View.VISIBLE, so a visible container becomes INVISIBLE and a
                // container in any other state becomes VISIBLE.
                if(!(container?.visibility == 0)) {
                    container?.visibility = View.VISIBLE
                }else{
                    container?.visibility = View.INVISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    // Ignores callbacks for an ad other than the current nativeAd_FB.
                    return
                }

                // Clears the shimmer placeholder before the real ad view is built.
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

        // Request an ad
        nativeAd_FB?.loadAd(
            nativeAd_FB?.buildLoadAdConfig()?.withAdListener(nativeAdListener)?.build()
        )

    }

    private fun inflateFBAd(nativeAd: NativeAd) {

        // Stops the placeholder animation and reveals rl_native_ad, which the error path would
        // otherwise have hidden.
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Unregisters any previous interaction binding so that registerViewForInteraction below
        // starts from a clean state.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // Inflates native_ad_fb_remote with attachToRoot false and then adds it to
        // native_ad_container by hand, so adView_FB refers to the ad's own root view.
        val inflater = LayoutInflater.from(this@TVHumax)
        // Inflate the Ad view.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout?
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        // ad_choices_container is looked up on the activity, not inside adView_FB. It is cleared
        // before the options view is put at index 0, so only one options view is ever in it.
        val adOptionsView = AdOptionsView(this@TVHumax, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        // Every ad field view is looked up inside the inflated adView_FB, so these ids must exist
        // in native_ad_fb_remote.
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext: TextView =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation


        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button are registered as clickable. The media and
        // icon views are passed to registerViewForInteraction separately.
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
     * Local mute state that only selects the button's icon. Both states send the same mute code.
     */
    var mutedd = false
    /**
     * Shared by both volume listeners and read on the Timer thread. Pressing sets it, and release
     * or cancel clears it, which stops the repeated sends.
     */
    var fingerDown=false
    /**
     * The single repeat timer for both volume buttons. Starting a repeat on either button cancels
     * whichever timer is stored here.
     */
    private var volumeTimer: Timer? = null
    var  llad :FrameLayout? = null
    /**
     * Dismisses any wait dialog still showing and destroys both ad objects before the activity is
     * torn down.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the findViewById calls below, and also before
        // loadFBNativeAd and inflateFBAd look up their views.
        setContentView(R.layout.activity_main_remote)



        // Inflates the shimmer placeholder without a parent. loadFBNativeAd adds it to container
        // later.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout?
        native_shimmerFrameLayout = native_shimmer!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
        ad_layout = findViewById<CardView>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        // Must be assigned here, before any listener can call transmit, which dereferences the
        // vibration setting with !!.
        tinyDB=app_dbShared(this)

        paid=tinyDB?.getproductBought()
        // Shows the wait dialog for a fixed 3 s after start, whether or not any ad has loaded by
        // then.
        showWorkingDialog()

        Handler().postDelayed(Runnable {
            removeWorkingDialog()
        }, 3000)


        // Both ad loads start here. The interstitial has to be requested early so that isAdLoaded
        // can be true by the time back is pressed.
        initInterstitial_fb()
            loadFBNativeAd()





        // The home icon follows the same ad-or-finish path as the system back button.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            // Decoding pattern used by every send button. If hex2dec returns "f,a,b,z", then
            // needed is "f,a,b", the frequency is f and "a,b" is handed to transmit. parseInt runs
            // in the click handler, so its failure is not covered by transmit's catch.
            var decoded = MyConsumerIrManagerBase.hex2dec(powerOnOff)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Swaps between the dial pad and the menu pad. If neither is visible, nothing changes.
            if (findViewById<View>(R.id.dialpad).visibility== View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility= View.GONE
                findViewById<View>(R.id.menus).visibility=View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility== View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility=View.GONE
                findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
            }
        }
        // Sends the channelUp code once per click, using the same decode steps as the power
        // button.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(channelUp)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(channelDown)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        // The bar is set to 0 to 100 with a starting value of 6. It is a local display stepped by
        // the volume buttons and is never read back from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // ACTION_DOWN starts a repeating send, and ACTION_UP clears fingerDown and cancels the
        // running timer.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // event may be null, in which case no branch matches and nothing happens.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Clearing the flag stops sends on any tick that is already running, and
                        // cancelling the timer stops further ticks.
                        fingerDown = false
                        volumeTimer?.cancel()
                    }

                }
                // Returning false lets the button's own touch handling run as well, so the press
                // still behaves like a normal button.
                return false
            }

            // A new Timer is created on every call, and the one before it is cancelled. It runs
            // immediately and then every 1000 ms, until release cancels it.
            private fun vloumeUp() {
                // The code is decoded once per press and reused by every tick, so only the
                // transmit call repeats.
                var decoded = MyConsumerIrManagerBase.hex2dec(volumeUp)
                var needed = decoded.substringBeforeLast(',')
                val timer = Timer()
                // Cancelling the stored timer first means a press on either volume button stops
                // any repeat already running from the other one.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Ticks run on the Timer's background thread. For example, holding the button for
                // 2.5 s gives ticks at 0, 1000 and 2000 ms, which means three sends and three
                // steps of the bar.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // View changes must happen on the main thread, so the bar update is posted
                        // there. Unlike volume down, this step is posted on every tick, including
                        // one that finds fingerDown false.
                        runOnUiThread {
                            // The step is applied whenever the current progress is between 0 and
                            // 100 inclusive.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1

                            }
                        }

                        // transmit, including its vibration, is called from the Timer thread here.
                        if (fingerDown) {
                            transmit(
                                needed.substringAfter(','),
                                Integer.parseInt(needed.substringBefore(','))
                            )

                        } else {
                            // Reached only if a tick runs after release but before the release
                            // handler's cancel takes effect. Cancelling from inside run is
                            // allowed, and purge drops the cancelled task.
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)
            }
        })

        // Mirrors the volume-up listener. It shares fingerDown and volumeTimer with it, so the two
        // buttons cannot repeat at the same time.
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

            // The bar step and the send both happen only while fingerDown is true.
            private fun vloumeDown() {
                // The code is decoded once per press, and every tick reuses the prepared needed
                // string.
                var decoded = MyConsumerIrManagerBase.hex2dec(volumeDown)
                var needed = decoded.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Checking the flag first means the tick that sees a release neither moves
                        // the bar nor sends.
                        if (fingerDown) {


                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    // Lowers the bar by 1 whenever the current progress is between
                                    // 0 and 100 inclusive.
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1

                                }
                            }

                            transmit(
                                needed.substringAfter(','),
                                Integer.parseInt(needed.substringBefore(','))
                            )

                        } else {
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)
            }
        })

        // Sends the menu code with the same decode steps as the other single-press buttons.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(menu)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(menuLeft)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(menuRight)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(menuUp)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(menuDown)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(menuOk)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // Both branches send the identical mute code. Only mutedd and the icon differ, so the
            // icon follows taps on this button rather than the TV's actual mute state.
            if (!mutedd) {

                var decoded = MyConsumerIrManagerBase.hex2dec(mute)
                var needed = decoded.substringBeforeLast(',')
                transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
                mutedd = true
                // Shows the sound-off icon after a mute is sent from the unmuted state.
                findViewById<AppCompatButton>(R.id.mute_btn).background = this.resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                var decoded = MyConsumerIrManagerBase.hex2dec(mute)
                var needed = decoded.substringBeforeLast(',')
                transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
                // Shows the sound-on icon after the second tap.
                findViewById<AppCompatButton>(R.id.mute_btn).background  = this.resources.getDrawable(R.drawable.sound_on)
            }
        }

        // The AV, index, channel-list and colour buttons below each send their own code once per
        // click, using the same decode steps.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(buttonAV)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(index)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(channelList)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(green)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(red)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var decoded = MyConsumerIrManagerBase.hex2dec(yellow)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var decoded = MyConsumerIrManagerBase.hex2dec(blue)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        // The digit buttons are wired separately, but still after setContentView, because
        // listenersChannel looks the buttons up by id.
        listenersChannel()


    }


    // Converts carrier cycle counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // The pattern is split on commas twice with the same result, and countArray has one slot
        // per field.
        val length = transmission.split(",").toTypedArray().size
        val countArray = IntArray(length)
        val listTmp = transmission.split(",").toTypedArray()
        val tmpLen = listTmp.size
        // Integer division gives whole microseconds per carrier cycle. For example, at frequency
        // 38000 this is 26, so a count of 10 becomes 260. A frequency of 0 throws here, and
        // transmit's catch absorbs it.
        val averageRoundUp = 1000000 / frequency
        for (idx in 0 until tmpLen) {
            // Empty fields, such as those from a trailing comma, are left as 0 in the result. A
            // non-numeric field makes toInt throw, which is also caught in transmit.
            if (listTmp[idx] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + listTmp[idx] + " ")
                // The duration is the cycle count multiplied by the rounded-down period, so the
                // rounding error grows with the count.
                countArray[idx] = listTmp[idx].toInt() * averageRoundUp
            }
        }
        return countArray
    }

    /**
     * Wires digit buttons btn_0 to btn_9 to their codes. Each click decodes and sends its code the
     * same way as the power button.
     */
    fun listenersChannel(){
        // Digit 1 sends ch1. Each following button sends the field with the matching digit.
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(ch1)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(ch2)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(ch3)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(ch4)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(ch5)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(ch6)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {

            var decoded = MyConsumerIrManagerBase.hex2dec(ch7)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var decoded = MyConsumerIrManagerBase.hex2dec(ch8)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var decoded = MyConsumerIrManagerBase.hex2dec(ch9)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var decoded = MyConsumerIrManagerBase.hex2dec(ch0)
            var needed = decoded.substringBeforeLast(',')
            transmit(needed.substringAfter(','), Integer.parseInt(needed.substringBefore(',')));
        }
    }


    fun transmit(code: String, frequency:Int){
        // A null vibration setting, or a null tinyDB, makes the !! below throw before any IR is
        // sent, and this happens outside the try.
        val b = tinyDB?.getIs_Vibrating()
        // Vibrates for 100 ms on each send, so a held volume button vibrates once per tick.
        if (b!!) {
            try {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }

        }

        try {
            // The manufacturer string decides which IR path is used. The compat manager is used
            // for the listed manufacturer and the platform service for all others.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManager = getConsumerIrManagerCompat(this)
                // getTransmission runs inside the try, so conversion errors are logged rather than
                // thrown. If the manager is null, the safe call skips both the conversion and the
                // send.
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // Platform path: the frequency in Hz and the microsecond pattern go to
                // ConsumerIrManager.transmit.
                val irManager = getConsumerIRService(this)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Failed sends are logged only. The user gets no error, apart from the vibration that
            // has already happened.
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // The cast is non-null, so a device without the IR service throws here instead of
        // returning null, and transmit's catch handles it.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // A new compat manager is created and started on every send, because transmit calls this
        // for each press and each volume tick.
        val irManager = ConsumerIrManagerCompat.createInstance(context)
        // start() is called only when createInstance returned an instance, and that instance is
        // returned already started.
        irManager?.start()
        return irManager
    }
}
