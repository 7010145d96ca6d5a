/*
 * Runs an infrared remote screen for one TV model. Each button's fixed code string is converted
 * and sent through the phone's IR emitter, while ads load and show on the same screen. onCreate
 * wires every control, and each handler passes its code through MyConsumerIrManagerBase.hex2dec.
 * The handler then splits off a leading frequency field and hands the rest to transmit, which
 * optionally vibrates and picks an HTC-specific sender or the standard ConsumerIrManager; both are
 * fed by getTransmission. The volume buttons repeat sending on a Timer while held, sharing
 * fingerDown and volumeTimer. Leaving goes through onBackPressed, which may show a loaded
 * interstitial before finishing.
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
 * One activity holds the whole remote: the IR code fields, the button wiring, the send path and
 * both ad flows. Every handler reads the code fields at press time, so reassigning one of the
 * public code vars changes what that button sends from then on.
 */
class KoganTV : AppCompatActivity()  {
    /**
     * Set in inflateFBAd to the layout that receives the inflated native ad view; stays null until
     * a native ad loads.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * The native ad view inflated in inflateFBAd; its child views are looked up and filled from
     * the loaded NativeAd.
     */
    private var adView_FB: RelativeLayout? = null
    private var ad_layout: CardView? = null
    /**
     * Placeholder slot that holds the shimmer view while the native ad loads; onAdLoaded and
     * onError clear it with removeAllViews.
     */
    private var container: FrameLayout? = null
    var llad: FrameLayout? = null


    private var paid: Boolean? = null
    /**
     * Non-null only while a wait dialog from showWorkingDialog is open; removeWorkingDialog
     * dismisses it and sets it back to null, so calling remove twice is harmless.
     */
    private var loading_dialog: AlertDialog? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * True only between the interstitial's onAdLoaded and the next displayed, dismissed or error
     * callback. onBackPressed reads it to decide between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    /**
     * Kept so onAdLoaded can compare the callback's ad by identity, and so onDestroy can release
     * it.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Inflated with no parent in onCreate so it can later be added to container as the loading
     * placeholder.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    var appDB: app_dbShared? = null
    /**
     * Local guess at the TV's mute state, flipped on every mute press; it only chooses which icon
     * the mute button shows.
     */
    var isMutedd: Boolean = false
    /**
     * Shared by both volume buttons. The touch listeners write it on the UI thread, and the
     * repeating timer tasks read it on the Timer thread to decide whether to keep sending.
     */
    var fingerDown: Boolean = false
    /**
     * At most one repeating volume timer is kept here. Starting a hold on either volume button
     * cancels the previous one first, so an up timer and a down timer never run at the same time.
     */
    private var volumeTimer: Timer? = null

    /**
     * Each code below is a list of hex fields. Handlers pass it through hex2dec and treat the
     * converted text as comma-separated: the first field becomes the frequency, the last field is
     * dropped, and the middle fields become the pulse counts sent.
     */
    var powerOnOff = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var mute="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var buttonAV = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch1 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch2 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch3 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch4 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch5 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch6 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch7 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch8 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch9 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch0 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var index = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var channelList= "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var volumeUp = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var volumeDown = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var channelUp= "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var channelDown= "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menu = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuOk = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuRight = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuLeft = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuUp = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuDown = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var red = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var green = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var blue = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var yellow = "0000 006D 0022 0002 0157 00AC 0015 0016 0015 0016 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0041 0015 0041 0015 0041 0015 0041 0015 0016 0015 0041 0015 0041 0015 0041 0015 0016 0015 0016 0015 0016 0015 0016 0015 0041 0015 0689 0157 0056 0015 0E94"



    /**
     * Dismisses any open wait dialog and releases both ad objects before the activity is torn
     * down, so neither the dialog nor the ads outlive the window.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here. setContentView must run before any findViewById, and
     * native_shimmerFrameLayout must be set before loadFBNativeAd, which uses it with !!. appDB
     * must exist before the first press, because transmit reads the vibrate setting from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent so the view can be attached to container later by
        // loadFBNativeAd.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout=native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById<CardView>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        container = findViewById<FrameLayout>(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this@KoganTV)
        // Purchase flag read once when the screen opens; later changes in storage are not picked
        // up while the activity lives.
        paid = appDB?.getproductBought()

        // The wait dialog appears on open and is dismissed after 3000 ms, whatever state the ads
        // are in.
        showWorkingDialog()
        Handler().postDelayed({ removeWorkingDialog() }, 3000)


        // Both ad loads start here. isAdLoaded stays false until the interstitial callback
        // arrives, so a back press before then finishes straight away.
        initInterstitial_fb()
        loadFBNativeAd()
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        // Example of the split used by every handler: if the converted text were "40000,12,34,56",
        // substringBeforeLast gives "40000,12,34". The frequency is then 40000 and the code
        // "12,34". The frequency parse runs outside transmit's try block, so the converted text
        // must start with an integer field.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            val pattern = powerOnOff
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()

            transmit(
                pattern2,
                patternList
            )
        }
        // Swaps between the number pad and the menu pad. If neither is visible, the tap changes
        // nothing, because each branch only acts when one of them is showing.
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


        // Channel up sends its code once per tap; unlike volume, there is no hold-to-repeat.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val pattern = channelUp
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )

        }
        // Channel down works the same way as channel up, with its own code.
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val pattern = channelDown
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )
        }
        // The seek bar is display only. It runs from 0 to 100, starts at 6 and is moved by the
        // volume timers, but it never reads the TV's real volume.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Press-and-hold volume. ACTION_DOWN sets fingerDown and starts a timer that ticks
        // immediately and then every 1000 ms. ACTION_UP clears the flag and cancels the timer.
        // Returning false leaves the event unconsumed.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    val action = event?.action
                    if (action != null) {
                        if (action != MotionEvent.ACTION_DOWN) {
                            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                                fingerDown = false
                                volumeTimer?.cancel()
                            }
                        } else {
                            fingerDown = true
                            // Starts the repeating send. Because the timer fires at delay 0, the
                            // first code goes out at once on press.
                            vloumeUp()
                        }
                    }
                    return false
                }

                // The code text is converted once per press, before the timer starts, so every
                // tick reuses the same converted string instead of converting again.
                private fun vloumeUp() {
                    val pattern = volumeUp
                    val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')

                    val time = Timer()
                    // Cancelling the old timer before storing the new one keeps a single repeating
                    // task. This also covers a quick second press that arrives before the first
                    // timer has noticed fingerDown is false.
                    volumeTimer?.cancel()
                    volumeTimer = time
                    // Each tick runs on the Timer's own thread. The seek bar is bumped on every
                    // tick, and the code is sent while the finger is down. Release cancels this
                    // timer; a tick that finds fingerDown false cancels it too.
                    time.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            // View changes must happen on the UI thread, so the seek bar update is
                            // posted there from the Timer thread. Example: holding for about 2.5 s
                            // gives ticks at 0, 1000 and 2000 ms, which is three sends and +3 on
                            // the bar.
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                }
                            }

                            if (fingerDown) {
                                val pattern2 = list.substringAfter(',')
                                val patternList = list.substringBefore(',').toInt()
                                transmit(
                                    pattern2,
                                    patternList
                                )
                            } else {
                                // Cancelling from inside run stops all future ticks of this timer;
                                // purge then drops the cancelled task from its queue.
                                time.cancel();
                                time.purge();
                            }
                        }
                    }, 0, 1000)


                }
            })
        // Same hold-to-repeat scheme as volume up. Here the seek bar is lowered only on ticks where
        // the finger is still down.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val action = event?.action
               if (action!= null){
                   if (action != MotionEvent.ACTION_DOWN) {
                       if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                           fingerDown = false
                           volumeTimer?.cancel()
                       }
                   }else {
                       fingerDown = true
                       // Starts the repeating volume-down send, which also fires its first tick at
                       // once.
                       vloumeDown()
                   }
               }

                return false
            }

            private fun vloumeDown() {
                val pattern = volumeDown
                // As with volume up, the text is converted once per press and reused by every
                // tick.
                val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')

                val time = Timer()
                // Replaces any running volume timer, including one started by the volume-up
                // button.
                volumeTimer?.cancel()
                volumeTimer = time

                time.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // The check comes before the seek bar update, so a tick that runs after
                        // release neither moves the bar nor sends; it only stops the timer.
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            val pattern2 = list.substringAfter(',')
                            val patternList = list.substringBefore(',').toInt()
                            transmit(
                                pattern2,
                                patternList
                            )
                        } else {
                            time.cancel();
                            time.purge();
                        }
                    }
                }, 0, 1000)

            }
        })
        // Opens the TV menu by sending the menu code once.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val pattern = menu
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )
        }
        // The four arrow keys and OK below each send their own code once per tap, using the same
        // split as the other buttons.
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val pattern = menuLeft
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val pattern = menuRight
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val pattern = menuUp
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val pattern = menuDown
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )
        }
        // Sends the confirm code for the current menu item.
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val pattern = menuOk
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )
        }

        // Both branches send the same mute code; only isMutedd and the icon differ. transmit
        // catches its own send failures, so the flag and icon flip even when nothing was actually
        // sent.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!isMutedd) {
                val pattern = mute
                val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
                val pattern2 = list.substringAfter(',')
                val patternList = list.substringBefore(',').toInt()
                transmit(
                    pattern2,
                    patternList
                )
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)

            } else {
                isMutedd = false
                val pattern = mute
                val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
                val pattern2 = list.substringAfter(',')
                val patternList = list.substringBefore(',').toInt()
                transmit(
                    pattern2,
                    patternList
                )
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }
        // Sends the input-source code once per tap.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val pattern = buttonAV
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )

        }

        // The index and channel-list buttons each send one fixed code per tap.
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val pattern = index
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val pattern = channelList
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )
        }

        // The four colour buttons send their own code once per tap, in the same way as the menu
        // keys.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val pattern = green
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val pattern = red
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val pattern = yellow
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val pattern = blue
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(
                pattern2,
                patternList
            )
        }


        // Digit buttons are wired in a separate method, after all the other controls.
        listenersChannel()

    }

    /**
     * Turns a comma-separated list of cycle counts into the microsecond durations that the IR API
     * expects, by multiplying each count by one carrier period. Example: a frequency of 40000
     * gives a period of 1000000 / 40000 = 25, so "12,34" becomes [300, 850]. Integer division
     * truncates, so 38000 gives 26 rather than 26.3.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val getTransmissionPulses: String = transmission
        // A frequency of 0 throws ArithmeticException here; transmit's catch handles it, and
        // nothing is sent.
        val period = 1000000 / frequency
        val patternString = getTransmissionPulses
        val splitPattern = patternString.split(",")
        val pattern2 = IntArray(splitPattern.size)
        for (index in splitPattern.indices) {
            val hex = splitPattern[index]
            // An empty field is skipped, which leaves 0 at that index because IntArray starts
            // zero-filled. The array length still matches the number of fields.
            if (hex != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${splitPattern[index]} ")
                // A field that is not a plain decimal integer throws NumberFormatException, and
                // transmit's catch handles that too.
                val value = splitPattern[index].toInt()
                pattern2[index] = value * period
            }
        }
        return pattern2
    }

    /**
     * Each digit button sends its code once per tap. There is no buffering of several digits, so a
     * two-digit channel means two separate taps and two separate sends.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val pattern = ch1
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(pattern2, patternList)
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {

            val pattern = ch2
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(pattern2, patternList)

        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {


            val pattern = ch3
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(pattern2, patternList)

        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {


            val pattern = ch4
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(pattern2, patternList)


        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {


            val pattern = ch5
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(pattern2, patternList)

        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {


            val pattern = ch6
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(pattern2, patternList)

        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {


            val pattern = ch7
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(pattern2, patternList)

        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {


            val pattern = ch8
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(pattern2, patternList)


        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {


            val pattern = ch9
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(pattern2, patternList)
        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {


            val pattern = ch0
            val list = MyConsumerIrManagerBase.hex2dec(pattern).substringBeforeLast(',')
            val pattern2 = list.substringAfter(',')
            val patternList = list.substringBefore(',').toInt()
            transmit(pattern2, patternList)

        }

    }


    /**
     * When an interstitial is loaded, the wait dialog is shown for 800 ms and then the ad. If
     * show() returns false, the activity finishes at once. If the ad does show, the activity
     * finishes later, from onInterstitialDismissed. With no loaded ad, back finishes straight
     * away.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {

        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed(
                {
                    removeWorkingDialog()
                    if (mInterstitialAd_fb != null) {
                        if (!mInterstitialAd_fb!!.show()) finish()
                    }
                }, 800
            )
        } else {
            finish()
        }
    }

    /**
     * Creates a new dialog on each call and stores it in loading_dialog. setCancelable(false)
     * stops the user from dismissing it, so it stays open until removeWorkingDialog runs.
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
     * Safe to call when no dialog is open, because of the null check; onDestroy and both delayed
     * tasks rely on this.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Builds the interstitial and starts loading it. The listener keeps isAdLoaded current, and
     * the dismissal callback finishes the activity, which is how a back press completes after the
     * ad.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(
            this,
            getString(R.string.interstitial_fb_6)
        )

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so that a later back press does not try to show the same ad
                // again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Ends the activity once the user closes the ad, completing the back navigation
                // that showed it.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Main Interstitial_fb", "onAdLoaded")
                isAdLoaded = true
            }

            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }

        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    /**
     * Shows the shimmer placeholder in container while the native ad loads. The listener then
     * either swaps in the real ad or removes the placeholder. native_shimmerFrameLayout must
     * already be set by onCreate.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_6))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure, the shimmer stops, the native ad area is hidden and the placeholder is
            // removed from container.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility =
                    View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                // Toggles container: VISIBLE becomes INVISIBLE, and any other state becomes
                // VISIBLE.
                if (container != null) container!!.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores a callback whose ad is not the current nativeAd_FB object, compared by
                // identity, so a stale load cannot fill the layout.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                if (container != null) {
                    container!!.removeAllViews()
                }
                // The placeholder is cleared first, then the loaded ad is rendered into its own
                // layout.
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
     * Renders a loaded native ad into native_ad_container. It stops the shimmer, inflates the ad
     * view, adds the ad-choices view, fills the text fields and registers the views for clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Drops any earlier view registration for this ad before the new registration at the end
        // of the method.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById<NativeAdLayout>(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false and then added by hand. Each call appends one more ad
        // view to nativeAdLayout_FB; it is only called from the native onAdLoaded.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        // Add the AdOptionsView
        val adChoicesContainer =
            findViewById<LinearLayout>(R.id.ad_choices_container)
        // The ad-choices view is placed at index 0 after the container is emptied, so exactly one
        // is shown.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon: MediaView =
            adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView =
            adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        val hasCallToAction = nativeAd.hasCallToAction()
        // The call-to-action button stays in the layout as INVISIBLE when there is no action, so
        // the ad's layout does not shift.
        nativeAdCallToAction.visibility = if (!hasCallToAction) View.INVISIBLE else View.VISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and call-to-action are passed as clickable; taps on the body or the media
        // view are not registered here.
        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }

    /**
     * Sends one IR code. It vibrates for 100 ms if that setting is on, then builds the microsecond
     * pattern through getTransmission. HTC devices use the compat sender; every other device uses
     * the system ConsumerIrManager. Any exception from building or sending is caught and logged,
     * so a failed send never reaches the caller.
     */
    fun transmit(code: String, frequency: Int) {

        // The vibrate setting is read from storage on every send, so a change takes effect on the
        // next press.
        val isVibrating = appDB?.getIs_Vibrating()
        if (isVibrating!!){
            try {
                // Only a NullPointerException from getting or using the vibrator is caught; the IR
                // send still goes ahead after it.
                val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (e: NullPointerException) {

            }
        }


        // The try covers both branches, including getTransmission's parsing errors and a missing
        // IR service.
        try {


        // Compared ignoring case, so "htc" and "HTC" both take the compat path.
        if (Build.MANUFACTURER.equals(
                "HTC",
                ignoreCase = true
            )
        ) {
            // A new compat instance is created and started on every send. If createInstance
            // returns null, the safe call skips the send without an error.
            val iRimpl = getConsumerIrManagerCompat(this)
            iRimpl?.transmit(
               frequency,
               getTransmission(
                   code,
                    frequency
                )
            )
        } else {
            // On the non-HTC path the returned manager is used directly; its failures land in the
            // surrounding catch.
            val mCIR = getConsumerIRService(this)
            mCIR.transmit(
                frequency,
                getTransmission(
                    code,
                    frequency

                )
            )

        }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    /**
     * If getSystemService returns null, as it can when the system has no such service, the cast to
     * a non-null type throws. transmit's catch handles that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates the compat sender and starts it before returning; callers must handle a null result.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val compatInstance = ConsumerIrManagerCompat.createInstance(context)
        compatInstance?.start()
        return compatInstance
    }

}
