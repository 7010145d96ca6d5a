/*
 * Shows a TV remote screen that sends infrared button codes and also carries a native ad and an
 * interstitial ad. Each button listener passes one of the stored code strings through
 * MyConsumerIrManagerBase.hex2dec. It takes the first comma field of the result as the carrier
 * frequency, drops the last field, and hands the fields between to transmit. transmit may vibrate,
 * scales the pulse counts in getTransmission, and sends through either the HTC compat manager or
 * the platform ConsumerIrManager. The volume buttons instead start a Timer that repeats the send
 * every second while the shared fingerDown flag stays true. The interstitial listener sets
 * isAdLoaded, and onBackPressed reads it to choose between showing the ad and finishing at once.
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
 * Lifecycle order matters here. onCreate must assign appDB and the ad placeholder views before any
 * listener or ad load can use them, because those paths dereference them with !!. onDestroy
 * releases the wait dialog and both ad objects.
 */
class ELENBERG_TV :AppCompatActivity(){


    /**
     * Root of the inflated native ad layout. inflateFBAd fills it and registers it for
     * interaction, so it stays null until a native ad has loaded.
     */
    private var adView_FB: RelativeLayout? = null

    private var ad_layout: CardView? = null


    /**
     * Holds the only dialog that removeWorkingDialog can dismiss. showWorkingDialog replaces this
     * reference each time it runs.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * Slot that first holds the shimmer placeholder. Both the error and the loaded callback of the
     * native ad clear it.
     */
    private var container: FrameLayout? = null
    /**
     * Looked up in inflateFBAd. The inflated ad view is added to it, and it anchors the
     * AdOptionsView.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * Created and loaded in initInterstitial_fb, shown from onBackPressed and destroyed in
     * onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
     /**
      * Shimmer view inside native_shimmer. loadFBNativeAd starts it, and either the error callback
      * or inflateFBAd stops it. Its !! uses assume onCreate has already set it.
      */
     var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * The current native ad. onAdLoaded compares incoming callbacks against this instance by
     * identity.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error.
     * onBackPressed reads it to decide whether to wait for and show the ad or to finish directly.
     */
    private var isAdLoaded = false
    private var paid: Boolean? = null
    /**
     * Placeholder inflated without a parent in onCreate, so that loadFBNativeAd can add it to
     * container.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Settings store. transmit reads its vibration flag with !!, so it must be set before any
     * button is pressed, as onCreate does.
     */
    var appDB: app_dbShared? = null
    var llad: FrameLayout?=null
    /**
     * Each code string in this block is fed to MyConsumerIrManagerBase.hex2dec by a button
     * listener. The listener then treats the first comma field of the result as the carrier
     * frequency, drops the last field, and sends the fields between.
     */
    var powerOnOff="0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0622,0156,0055,0016,0622"
    var mute = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0015,0016,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0621,0156,0055,0016,0E43"
    /**
     * Flips on each mute press and only chooses the icon. The same mute code is sent in both
     * states, so this reflects presses made on this screen, not the TV's own state.
     */
    var mutedd = false

    var buttonAV = "0000,006D,0022,0002,0156,00AD,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0040,0016,003F,0016,003F,0016,003F,0016,0016,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0040,0016,003F,0016,003F,0016,0626,0156,0055,0016,0626"
    var ch1 = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,162E,0156,0055,0015,0E48"

    var ch2 = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0623,0156,0055,0015,0E49"

    var ch3 = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0015,0E46"
    var ch4 = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0622,0156,0055,0015,0E45"
    var ch5 = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0621,0156,0055,0015,0E45"
    var ch6 = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0623,0156,0055,0016,0E46"
    var ch7 = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0015,0040,0015,0016,0015,0040,0015,0623,0156,0055,0015,0E49"
    var ch8 = "0000,006D,0000,0022,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0040,0016,003F,0016,0040,0016,003F,0016,0F78"
    var ch9 = "0000,006E,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0621,0155,0055,0015,0E3F"
    var ch0 = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0015,0E46"

    var index = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0621,0156,0055,0016,0E43"
    var channelList = "0000,006E,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,061E,0156,0055,0015,061E"

    var volumeUp = "0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0624,0156,0055,0016,0E44"
    var volumeDown="0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0016,0015,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0622,0156,0055,0016,0E46"

    var channelUp = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0015,0E46"
    var channelDown="0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0622,0156,0055,0015,0E45"


     var menu="0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0622,0156,0055,0015,0E45"
     var menuOk="0000,006D,0022,0002,0155,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0621,0156,0055,0015,0E45"
      var menuRight="0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0016,0E47"
      var menuLeft="0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0621,0155,0055,0016,0E42"
     var menuUp="0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,0622,0156,0055,0015,0E46"
      var menuDown="0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0622,0155,0055,0015,0E43"

    var red="0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0622,0157,0055,0015,0622"

    var green="0000,006E,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0015,0016,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,061E,0156,0055,0015,061E"
    var blue="0000,006D,0000,0022,0156,00AC,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0041,0015,0040,0015,0040,0015,0041,0015,0040,0015,0015,0016,003F,0016,003F,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0F7A"

    var yellow="0000,006E,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0621,0155,0055,0016,0621"

    /**
     * With an interstitial loaded, shows a wait dialog and, 800 ms later, dismisses it and tries
     * to show the ad. If show() returns false the activity finishes right away; otherwise
     * onInterstitialDismissed finishes it later. With no ad loaded it finishes at once. The home
     * icon also routes here.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {

            showWorkingDialog()

            // Handler() with no looper argument binds to the calling thread's looper, here the
            // main thread, so the delayed block runs on the UI thread.
            val handler = Handler()
            handler.postDelayed({
                removeWorkingDialog()
                // If the ad object is null at this point, the block does nothing and the activity
                // stays open.
                if (mInterstitialAd_fb != null) {
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)

        } else {
            finish()
        }
    }
    /**
     * Builds a dialog that back presses and outside taps cannot close. It stays up until
     * removeWorkingDialog dismisses it.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage(
            "Ad is loading..."
        )
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }


    /**
     * Dismissing the dialog and clearing the reference makes repeat calls harmless. onDestroy
     * relies on this when no dialog is open.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }


    /**
     * Creates the interstitial with the placement id from resources and starts loading it
     * immediately. The listener keeps isAdLoaded in step with the ad's state.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_4))
        val adListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display, so a later back press takes the plain finish path instead of
                // waiting for this ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad ends the activity, completing the back press that showed it.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // A failed load leaves isAdLoaded false, so back simply finishes.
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
        // mInterstitialAd_fb was assigned from a constructor just above, so this check always
        // passes here.
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(adListener).build()
            )
        }
    }

    /**
     * Shows the shimmer placeholder in container while a native ad loads. It then either swaps in
     * the real ad through inflateFBAd or hides the ad area on error. onCreate must set
     * native_shimmerFrameLayout and native_shimmer first, or the !! on the first line throws.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            // native_shimmer has no parent yet. A second call without removing it first would make
            // addView throw, and onCreate calls this once.
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_4))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}

            override fun onError(ad: Ad, adError: AdError) {
                // On failure, the shimmer stops, the outer ad area is hidden and container is
                // emptied. container's visibility then flips: a VISIBLE container becomes
                // INVISIBLE, and any other state becomes VISIBLE.
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) {
                    container!!.visibility = if (container != null && container!!.visibility == View.VISIBLE)
                        View.INVISIBLE else View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad other than the current nativeAd_FB, compared by
                // reference rather than by equals.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                if (container != null) {
                    // Clearing container drops the shimmer placeholder before the real ad is
                    // shown.
                    container!!.removeAllViews()
                }
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }


    /**
     * Stops the shimmer, shows the ad area, inflates native_ad_fb_remote into native_ad_container
     * and copies the ad's texts into it. unregisterView first clears any earlier binding of this
     * ad, so the registerViewForInteraction call at the end starts fresh.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflating with attachToRoot false returns the ad layout itself rather than the parent.
        // addView then attaches it.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps a single AdOptionsView in the container if this runs more than
        // once.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Only the title and the call-to-action button react to taps. The media and icon views are
        // passed to registerViewForInteraction as separate arguments.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }


    /**
     * Dismisses any open wait dialog before the window is torn down, then releases both ad
     * objects. The ?. calls skip ads that were never created.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Inflates the screen, sets up the ad placeholder, shows a wait dialog for three seconds,
     * starts both ad loads and binds every button. native_shimmer, native_shimmerFrameLayout and
     * container must be assigned before loadFBNativeAd runs. appDB must be assigned before any
     * listener can reach transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        val inflater = layoutInflater
        native_shimmer = inflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById<FrameLayout>(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this@ELENBERG_TV)

        paid = appDB?.getproductBought()
        showWorkingDialog()
        val handler = Handler()
        // The wait dialog is dismissed 3000 ms later whatever state the ads are in.
        handler.postDelayed({ removeWorkingDialog() }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()

        findViewById<ImageView>(R.id.home).setOnClickListener{
            onBackPressed()

        }
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Worked example with a made-up result "40000,10,20,30". txt becomes "40000,10,20",
            // the frequency is 40000 and the code is "10,20". getTransmission then turns that into
            // [250, 500]. A first field that is not a decimal integer makes parseInt throw here,
            // before transmit's try.
            val tvPower: String = MyConsumerIrManagerBase.hex2dec(powerOnOff)
            val txt = tvPower.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }




        // Swaps the dialpad and the menu pad. If neither is VISIBLE, nothing changes.
        findViewById<TextView>(R.id.dialpada).setOnClickListener(){
            if (findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
                findViewById<View>(R.id.dialpad).visibility =
                    View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }else if (findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility =
                    View.VISIBLE
            }
        }

        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val tvchannelup: String =
                MyConsumerIrManagerBase.hex2dec(channelUp)
            val txt = tvchannelup.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }


        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val tvchanneldown: String = MyConsumerIrManagerBase.hex2dec(channelDown)
            val txt = tvchanneldown.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }


        // Sets the range to 0..100 with a start value of 6. The volume buttons move this bar one
        // unit per repeat; it is never read back from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Holding this button repeats the volume code. ACTION_DOWN starts a new Timer and ACTION_UP
        // cancels it.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when(event?.action){
                    // Actions 0, 1 and 3 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
                    0-> {
                        // fingerDown is shared with the volume-down listener and read by both
                        // repeat timers.
                        fingerDown = true
                        vloumeUp()
                    }
                    1, 3->{
                        fingerDown = false
                        volumeTimer?.cancel()
                    }

                }

                // Returning false leaves the event unconsumed, so the button's own touch handling
                // also runs after this listener.
                return false

            }
            // repeats the volume code every second while the button is held
            private fun vloumeUp() {
                val tvvolumeup: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val txt = tvvolumeup.substringBeforeLast(',')
                val time=Timer()
                // volumeTimer is shared by both volume buttons. Cancelling the previous timer,
                // which may belong to volume down, keeps only one repeat running.
                volumeTimer?.cancel()
                volumeTimer = time
                // Fixed rate with zero delay means the first send happens immediately on the timer
                // thread and then every 1000 ms. So transmit runs off the UI thread.
                time.scheduleAtFixedRate(object : TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The bar is stepped before the fingerDown check. Release cancels the
                        // timer, so every step goes with a send.
                        runOnUiThread {
                            // The step runs only while progress lies in 0..100. For example, from
                            // the start value 6 the first tick makes it 7.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                            }
                        }
                        if (fingerDown){
                            // Called from the timer thread. runOnUiThread above is needed only for
                            // the seek bar update.
                            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))

                        }else{
                            // A timer cancels itself from its own task when it finds fingerDown
                            // false. Release and the next press cancel it as well.
                            time.cancel()
                            time.purge()
                        }

                    }

                }, 0, 1000)





            }
        })

        // Mirrors the volume-up listener. It sends the volume-down code and steps the bar down.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when(event?.action){
                    0 ->{
                        fingerDown = true
                        vloumeDown()
                    }
                    1, 3 ->{
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
            // Builds the repeat timer like the volume-up one. It cancels whichever timer
            // volumeTimer holds before storing the new one.
            private fun vloumeDown() {
                val tvvolumeDown: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val txt = tvvolumeDown.substringBeforeLast(',')
                val time=Timer()
                volumeTimer?.cancel()
                volumeTimer = time
                time.scheduleAtFixedRate(object : TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // Unlike volume up, the bar moves only inside the fingerDown branch. A
                        // tick that runs after release therefore changes nothing visible.
                        if (fingerDown){
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                }
                            }
                            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
                        }else{
                            // The timer stops itself from its own task when it finds fingerDown
                            // false. purge then drops the cancelled task from the queue.
                            time.cancel()
                            time.purge()
                        }

                    }

                }, 0, 1000)


            }
        })


        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val tvMenu: String =
                MyConsumerIrManagerBase.hex2dec(menu)
            val txt = tvMenu.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val tvMenuLeft: String =
                MyConsumerIrManagerBase.hex2dec(menuLeft)
            val txt = tvMenuLeft.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val tvMenuRight: String =
                MyConsumerIrManagerBase.hex2dec(menuRight)
            val txt = tvMenuRight.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val tvMenuUp: String =
                MyConsumerIrManagerBase.hex2dec(menuUp)
            val txt = tvMenuUp.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val tvMenuDown: String = MyConsumerIrManagerBase.hex2dec(menuDown)
            val txt = tvMenuDown.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val tvMenuOk: String =
                MyConsumerIrManagerBase.hex2dec(menuOk)
            val txt = tvMenuOk.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (mutedd == false) {
                val tVmute: String =
                    MyConsumerIrManagerBase.hex2dec(mute)
                val txt = tVmute.substringBeforeLast(',')
                transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))

                mutedd = true
                // After an odd number of presses sound_off is shown, after an even number
                // sound_on.
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val mutee: String = MyConsumerIrManagerBase.hex2dec(mute)
                val txt = mutee.substringBeforeLast(',')
                transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
            }
        }

        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val tvSourceAv: String = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val txt = tvSourceAv.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val tVindex: String = MyConsumerIrManagerBase.hex2dec(index)
            val txt = tVindex.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val tVchannelist: String = MyConsumerIrManagerBase.hex2dec(channelList)
            val txt = tVchannelist.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val tVgreen: String =
                MyConsumerIrManagerBase.hex2dec(green)
            val txt = tVgreen.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val tVred: String =
                MyConsumerIrManagerBase.hex2dec(red)
            val txt = tVred.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val tVyellow: String =
                MyConsumerIrManagerBase.hex2dec(yellow)
            val txt = tVyellow.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }


        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val tVblue: String =
                MyConsumerIrManagerBase.hex2dec(blue)
            val txt = tVblue.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }


        // The digit buttons are bound separately, after setContentView has made their views
        // available.
        listenersChannel()


    }

    /**
     * Written on the UI thread by the touch listeners and read on the timer threads.
     */
    var fingerDown = false
    /**
     * Only one repeat timer is tracked at a time. A new press on either volume button cancels the
     * old one.
     */
    private var volumeTimer: Timer? = null

    // converts pulse counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division gives the carrier period in whole microseconds: 1000000 / 40000 = 25,
        // while 1000000 / 38000 = 26, dropping the fraction. Each pulse count is multiplied by
        // this period. A frequency of 0 throws ArithmeticException, which the catch in transmit
        // absorbs.
        val freqInHz = 1000000 / frequency

        val p: Array<String> = transmission.split(",").toTypedArray()
        val pArrInt = IntArray(p.size)
        // Empty fields, as from a doubled or trailing comma, are skipped and leave 0 in their
        // slot. For example, "10,,20" at 40000 gives [250, 0, 500]. A field that is not a plain
        // decimal number throws NumberFormatException.
        for (i in 0 until p.size) if (p[i] != "") {
            Log.d("countArrayasd", "getTransmissionPulses:  " + p[i] + " ")

            pArrInt[i] = Integer.parseInt(p[i]) * freqInHz
        }

        return pArrInt
    }


    /**
     * Binds digits 0 to 9 to ch0 through ch9, using the same parse-and-send steps as the other
     * buttons. onCreate calls it once, after the layout is set.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val tv1: String = MyConsumerIrManagerBase.hex2dec(ch1)
            val txt = tv1.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val tv2: String = MyConsumerIrManagerBase.hex2dec(ch2)
            val txt = tv2.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val tv3: String = MyConsumerIrManagerBase.hex2dec(ch3)
            val txt = tv3.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val tv4: String = MyConsumerIrManagerBase.hex2dec(ch4)
            val txt = tv4.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val tv5: String = MyConsumerIrManagerBase.hex2dec(ch5)
            val txt = tv5.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val tv6: String = MyConsumerIrManagerBase.hex2dec(ch6)
            val txt = tv6.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val tv7: String = MyConsumerIrManagerBase.hex2dec(ch7)
            val txt = tv7.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val tv8: String = MyConsumerIrManagerBase.hex2dec(ch8)
            val txt = tv8.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val tv9: String = MyConsumerIrManagerBase.hex2dec(ch9)
            val txt = tv9.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val tv0: String = MyConsumerIrManagerBase.hex2dec(ch0)
            val txt = tv0.substringBeforeLast(',')
            transmit(txt.substringAfter(','), Integer.parseInt(txt.substringBefore(',')))
        }
    }



    /**
     * Vibrates for 100 ms when the stored setting asks for it, then sends the pattern from
     * getTransmission at the given carrier frequency. Devices whose manufacturer string equals
     * HTC, ignoring case, go through ConsumerIrManagerCompat; all others go through the platform
     * ConsumerIrManager. Any exception from building or sending the pattern is caught and logged,
     * so a failed send shows nothing on screen.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws if appDB is null, and this check sits outside both try blocks.
        if (appDB?.getIs_Vibrating()!!) {
            // Get instance of Vibrator from current Context
            try {
                // Only NullPointerException is caught around the vibration. The send below runs in
                // its own try.
                val v: Vibrator? =
                    getSystemService(VIBRATOR_SERVICE) as Vibrator
                // Vibrate for 100 milliseconds
                v?.vibrate(100)
            }catch (e:NullPointerException){}
        }

        try {
            // don't use standard method on htc phones
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A fresh compat instance is created on every HTC send. If createInstance returns
                // null, the ?. call skips sending without an error.
                val mIRCompat = getConsumerIrManagerCompat(this@ELENBERG_TV)
                mIRCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // mService is declared nullable, but getConsumerIRService casts to a non-null
                // type. A missing service therefore throws there and lands in the catch below.
                val mService = getConsumerIRService(this@ELENBERG_TV)
                mService?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }




    /**
     * The non-null cast throws if the system returns null for CONSUMER_IR_SERVICE. The catch in
     * transmit handles that case.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // access the ir service and obtain an ir instance
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Calls start() on each new instance before returning it. A null from createInstance is passed
     * back as is.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mIRCompat = ConsumerIrManagerCompat.createInstance(context)
        mIRCompat?.start()
        return mIRCompat
    }
}
