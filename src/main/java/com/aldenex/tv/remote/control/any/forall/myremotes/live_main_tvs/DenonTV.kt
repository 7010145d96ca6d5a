/*
 * Runs a phone-side infrared remote screen. onCreate inflates activity_main_remote, starts two
 * Facebook ads, and binds each button to one of the code strings held in fields. A tap passes its
 * string through MyConsumerIrManagerBase.hex2dec and splits the result into a frequency and a
 * pattern. transmit scales that pattern to microseconds in getTransmission and sends it either
 * through ConsumerIrManagerCompat on HTC devices or through the platform ConsumerIrManager. The
 * two volume buttons share fingerDown and volumeTimer to resend once per second while held. The
 * interstitial listener and onBackPressed share isAdLoaded to decide whether leaving the screen
 * shows an ad first.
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
 * Every id looked up below must exist in activity_main_remote. Views are not cached: findViewById
 * runs again on each event and each timer tick.
 */
class DenonTV : AppCompatActivity() {



    /**
     * Created and loaded in initInterstitial_fb. onBackPressed shows it only after isAdLoaded has
     * turned true.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Inflated in onCreate and placed into container by loadFBNativeAd, where it stays until a
     * native ad arrives or fails.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Written only by the interstitial listener: true after onAdLoaded, false after display,
     * dismissal or error. onBackPressed reads it to choose between showing the ad and finishing at
     * once.
     */
    private var isAdLoaded: Boolean = false
    /**
     * Holds the dialog from the latest showWorkingDialog call. removeWorkingDialog dismisses it
     * and sets it back to null.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Preference store created in onCreate and read again on every transmit for the vibration
     * setting.
     */
    var tinyDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * Filled by inflateFBAd. adView_FB is the inflated ad row, and it is added inside this layout.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null

    /**
     * The current native ad. onAdLoaded compares the callback's ad with it by identity, and
     * onDestroy destroys it.
     */
    private var nativeAd_FB: NativeAd?=null


    private var ad_layout: CardView? = null
    /**
     * Frame that first holds the shimmer placeholder. It is emptied when the native ad loads or
     * fails.
     */
    private var container: FrameLayout? = null

    /**
     * Shared by the volume-up and volume-down listeners. Releasing either button clears it and
     * cancels the running repeat timer.
     */
    var fingerDown = false
    /**
     * The single repeat timer in use for either volume button. Every press cancels the stored
     * timer before storing its own, so pressing one volume button also stops the other button's
     * repeat.
     */
    private var volumeTimer: Timer? = null
    /**
     * The same mute code is sent in both states, so this flag only decides which icon the mute
     * button shows next.
     */
    var mutedd = false

    /**
     * Each code below is a comma-separated string of four-digit hex fields. A listener passes it
     * to MyConsumerIrManagerBase.hex2dec, drops whatever follows the last comma of the result,
     * reads the first field as the frequency and sends the remaining fields through transmit.
     */
    var powerOn =
        "0000,006c,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,06d2"
    var powerOff =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,06d2"
    var mute =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,06d2"
    var buttonAV =
        "0000,006d,0000,0020,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,0682,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,0682"
    var ch1 =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,06aa,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,06aa"
    var ch2 =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,06d2"
    var ch3 =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,06d2"
    var ch4 =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,06d2"
    var ch5 =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,06d2"
    var ch6 =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,06d2"
    var ch7 =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,06aa,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,06aa"
    var ch8 =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,06fa,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,06fa"
    var ch9 =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,06d2"
    var ch0 =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0682,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,0682"
    var index =
        "0000,006c,0000,0020,000b,001e,000b,001e,000b,0047,000b,0047,000b,001e,000b,001e,000b,001e,000b,001e,000b,0047,000b,0047,000b,001e,000b,0047,000b,0047,000b,001e,000b,001e,000b,066b,000b,001e,000b,001e,000b,0047,000b,0047,000b,001e,000b,0047,000b,0047,000b,0047,000b,001e,000b,001e,000b,0047,000b,001e,000b,001e,000b,0047,000b,0047,000b,066b"
    var channelList =
        "0000,006c,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0682,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,0682"

    var volumeUp =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,06aa,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,06aa"
    var volumeDown =
        "0000,006d,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,06aa,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,06aa"

    var channelUp =
        "0000,006c,0000,0020,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0682,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,0682"
    var channelDown =
        "0000,006c,0000,0020,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0682,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,0682"
    var menu =
        "0000,006c,0000,0020,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,06d2"
    var menuOk =
        "0000,006c,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,06fa,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,06fa"
    var menuRight =
        "0000,006c,0000,0020,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,0682,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,0682"
    var menuLeft =
        "0000,006c,0000,0020,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,0046,000a,0046,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0632,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,0632"

    var menuUp =
        "0000,006c,0000,0020,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,06aa,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,06aa"
    var menuDown =
        "0000,006c,0000,0020,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,06d2"


    var red =
        "0000,006c,0000,0020,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,06d2"
    var green =
        "0000,006c,0000,0020,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,06d2"
    var blue =
        "0000,006c,0000,0020,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,06d2,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,06d2"
    /**
     * Laid out differently from the other color codes and much longer. It still goes through the
     * same hex2dec and split path as the rest.
     */
    var yellow =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0156,0055,0015,0E4A"


    /**
     * Builds the ad placeholders, starts both ad loads, then binds the buttons. native_shimmer
     * must exist before loadFBNativeAd runs, because that method adds it to container and starts
     * its shimmer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // shimmer placeholder shown while the native ad loads
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById<View>(R.id.fl_adplaceholderStart) as FrameLayout
        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()
        // A non-cancelable dialog covers the screen for the first 3000 ms while the ads start
        // loading. The Handler is created on the main thread, so the removal also runs there.
        showWorkingDialog()
        Handler().postDelayed(
            {
                removeWorkingDialog()
            },
            3000
        )

        // Both ad requests start here, and their callbacks arrive later. The callbacks touch views
        // from the layout, which already exists because setContentView ran first.
        initInterstitial_fb()

        loadFBNativeAd()





        // The home icon goes through onBackPressed, so it also shows the interstitial when one is
        // loaded.
        findViewById<ImageView>(R.id.home).setOnClickListener {

            onBackPressed()
        }


        // For a hex2dec result of "5,1,2,3", substringBeforeLast gives "5,1,2". The first field,
        // 5, becomes the frequency and "1,2" becomes the code. Every button below repeats these
        // three steps. The toInt call runs here, before transmit's try block.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(powerOn)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())

        }



        // Swaps between the dialpad and the menus panel. If neither panel is visible, neither
        // branch changes anything and the tap has no effect.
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


        // Channel up and channel down are single sends per tap with no hold-to-repeat, unlike the
        // volume buttons.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            val res = MyConsumerIrManagerBase.hex2dec(channelUp)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }


        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            val res = MyConsumerIrManagerBase.hex2dec(channelDown)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }


        // Sets the range to 0 to 100 and starts the bar at 6. The bar is moved only by the volume
        // timers below, and no value is read back from the set.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100

        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // A touch listener is used instead of a click listener so that press and release can be
        // handled separately for hold-to-repeat.
        var voluemu = object : View.OnTouchListener {


            // Called on ACTION_DOWN. volumeUp is decoded once per press, and the timer task reuses
            // the captured hex on every tick.
            private fun vloumeUp() {
                val res = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val hex = res.substringBeforeLast(",")


                // A new Timer is created on every press, and the one before it is cancelled. The
                // first tick runs at once, and later ticks follow every 1000 ms until release
                // cancels it.
                val t = Timer()
                volumeTimer?.cancel()
                volumeTimer = t
                //Set the schedule function
                t.scheduleAtFixedRate(
                    object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            // TimerTask.run executes on the Timer's own thread, so the seek bar is
                            // changed through runOnUiThread. The posted change may run after the
                            // transmit call below.
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }

                            // Holding the button resends volume-up once per second. Releasing it
                            // cancels the timer.
                            if (fingerDown) {
                                // Holding for 2.5 s gives ticks at 0, 1000 and 2000 ms, so three
                                // codes are sent and the bar moves three steps. transmit is called
                                // here on the Timer thread. It only vibrates and sends, with no
                                // view access.
                                transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())
                            } else {
                                // Reached only when a tick runs after release. cancel stops later
                                // ticks, and purge removes the cancelled task from the timer's
                                // queue.
                                t.cancel()
                                t.purge()
                            }


                        }
                    },
                    0,
                    1000
                )

            }

            // Only down, up and cancel are handled, and moves are ignored. Sliding a finger off
            // the button therefore keeps the repeat running until the finger lifts or the gesture
            // is cancelled.
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {

                        fingerDown = true
                        // fingerDown is set before the timer starts, so the immediate first tick
                        // already sends a code.
                        vloumeUp()
                    }


                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()

                    }


                }

                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs after this listener.
                return false
            }

        }


        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(voluemu)



        // Mirrors the volume-up listener with volumeDown. Because it shares fingerDown and
        // volumeTimer, releasing either button clears the shared flag for both.
        var volDwn = object : View.OnTouchListener {


            // Called on ACTION_DOWN. volumeDown is decoded once, and its hex is captured for every
            // tick of this press.
            private fun vloumeDown() {
                val res = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val hex = res.substringBeforeLast(",")


                val t = Timer()
                volumeTimer?.cancel()
                volumeTimer = t
                //Set the schedule function
                t.scheduleAtFixedRate(
                    object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            // Unlike the volume-up timer, the bar is moved only while the finger is
                            // down.
                            if (fingerDown) {

                                // The bar change is posted to the UI thread because this block
                                // runs on the Timer thread.
                                runOnUiThread {
                                    if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                    }
                                }

                                // One send per tick while the finger is down. The first send
                                // happens at once on press.
                                transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())
                            } else {
                                // A tick that finds fingerDown cleared stops its own timer, even
                                // if release already cancelled it.
                                t.cancel()
                                t.purge()
                            }

                        }

                    },
                    0,
                    1000
                )

            }

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {

                        fingerDown = true
                        vloumeDown()
                    }


                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()

                    }


                }

                return false
            }

        }


        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(volDwn)


        // Sends the menu code once per tap.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {


            val res = MyConsumerIrManagerBase.hex2dec(menu)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }




        // The four direction arrows and OK are single sends, each bound to its own code field.
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {


            val res = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }





        findViewById<ImageView>(R.id.menu_right).setOnClickListener {


            val res = MyConsumerIrManagerBase.hex2dec(menuRight)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }


        findViewById<ImageView>(R.id.menu_up).setOnClickListener {


            val res = MyConsumerIrManagerBase.hex2dec(menuUp)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }


        findViewById<ImageView>(R.id.menu_down).setOnClickListener {


            val res = MyConsumerIrManagerBase.hex2dec(menuDown)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }


        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {


            val res = MyConsumerIrManagerBase.hex2dec(menuOk)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }






        // Toggles the mute icon on every tap, starting from the unmuted state that mutedd is
        // initialised with.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {


            // Both branches send the same mute code. Only the flag and the icon differ between
            // them.
            if (!mutedd) {

                val res = MyConsumerIrManagerBase.hex2dec(mute)
                val hex = res.substringBeforeLast(",")
                transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())
                mutedd = true

                // sound_off is shown after an odd number of taps and sound_on after an even
                // number.
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)


            } else {


                mutedd = false

                val res = MyConsumerIrManagerBase.hex2dec(mute)
                val hex = res.substringBeforeLast(",")
                transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)


            }


        }



        // The AV, index and channel-list icons each send their code once per tap.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {


            val res = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }


        findViewById<ImageView>(R.id.index_item).setOnClickListener {


            val res = MyConsumerIrManagerBase.hex2dec(index)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }


        findViewById<ImageView>(R.id.channel_list).setOnClickListener {


            val res = MyConsumerIrManagerBase.hex2dec(channelList)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }



        // The four color buttons follow the same single-send path, each with its own field.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {


            val res = MyConsumerIrManagerBase.hex2dec(green)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {


            val res = MyConsumerIrManagerBase.hex2dec(red)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }




        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {


            val res = MyConsumerIrManagerBase.hex2dec(yellow)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }




        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {


            val res = MyConsumerIrManagerBase.hex2dec(blue)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())


        }

        // The digit buttons are bound in a separate method. It must run after setContentView,
        // because it looks up btn_0 to btn_9.
        listenersChannel()


    }


    /**
     * Converts each decimal field of transmission to microseconds by multiplying it by 1000000 /
     * frequency, using integer division. With a frequency of 40000 the factor is 25, so "10,20"
     * becomes [250, 500]. A frequency of 0 or a non-numeric field throws, and the catch in
     * transmit absorbs it.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // convert to micro seconds
        val factor = 1000000 / frequency
        var countArray: Array<String> = transmission.split(",").toTypedArray()
        var transmitArray = IntArray(countArray.size)

        // Empty strings from a leading, trailing or doubled comma are skipped but keep their slot,
        // which stays 0. The array length therefore always equals the number of comma-separated
        // fields.
        for (i in countArray.indices) if (countArray[i] != "") {
            Log.d("countArrayasd", "getTransmissionPulses:  " + countArray[i] + " ")
            transmitArray[i] = (countArray[i].toInt() * factor)
        }

        return transmitArray

    }


    /**
     * Binds the ten digit buttons, each to its own code string, through the same hex2dec and split
     * path as the buttons in onCreate.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch1)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch2)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch3)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch4)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch5)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch6)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch7)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch8)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch9)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val res = MyConsumerIrManagerBase.hex2dec(ch0)
            val hex = res.substringBeforeLast(",")
            transmit(hex.substringAfter(","), hex.substringBefore(",").toInt())
        }


    }


    /**
     * Called from click listeners on the UI thread and from the volume Timer threads. It vibrates
     * first when that setting is on, then picks the sending path by manufacturer. Any exception
     * from building the pattern or sending it is printed and logged, so a failed send changes
     * nothing on screen.
     */
    fun transmit(code: String, frequency: Int) {


        // The setting is read on every call, so a change to the stored preference applies to the
        // next send. vibrate(100) buzzes for 100 ms.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (ex: NullPointerException) {
                // no vibrator service available
            }
        }

        try {
            // HTC devices go through ConsumerIrManagerCompat, and every other manufacturer uses
            // the platform ConsumerIrManager. The same frequency is used both to scale the pattern
            // and as the carrier argument.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val mgr = getConsumerIrManagerCompat(this)
                mgr?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val mgr = getConsumerIRService(this)
                mgr?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }

    }


    /**
     * The cast to a non-null ConsumerIrManager is made directly. If it throws, the exception
     * reaches the catch in transmit.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Runs on every HTC transmit, so start() is called before each send. When createInstance
     * yields null, the safe call in transmit skips the send.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val mgr = ConsumerIrManagerCompat.createInstance(context)
        mgr?.start()
        return mgr
    }


    /**
     * When an interstitial is ready, back shows the wait dialog for 800 ms and then the ad. The
     * activity finishes at once if show() returns false, or later in onInterstitialDismissed if it
     * returns true. With no ad loaded, back finishes immediately.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed(
                {
                    removeWorkingDialog()
                    if (mInterstitialAd_fb != null) {
                        // When show() returns true, this activity stays open until the ad is
                        // closed.
                        if (!mInterstitialAd_fb!!.show()) finish()
                    }
                },
                800
            )
        } else {
            finish()
        }
    }


    /**
     * Builds a new dialog on every call and stores it in loading_dialog. setCancelable(false)
     * stops the back key and outside taps from closing it, so it closes only through
     * removeWorkingDialog.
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
     * A second call finds null and does nothing. onDestroy relies on this when the timed removal
     * has already run.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }


    /**
     * Creates the interstitial with the placement string R.string.interstitial_fb_3 and starts one
     * load. The listener keeps isAdLoaded in step with the ad's state.
     */
    private fun initInterstitial_fb() {

        mInterstitialAd_fb = InterstitialAd(
            this,
            getString(R.string.interstitial_fb_3)
        )

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so that a later back press finishes at once instead of
                // showing the ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad completes the back navigation that showed it.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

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

        // Load a new interstitial ad
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    /**
     * Shows the shimmer in container, then requests a native ad with the placement string
     * R.string.native_fb_3. Success swaps in the real ad through inflateFBAd, and failure hides
     * the ad area.
     */
    private fun loadFBNativeAd() {

        // native_shimmerFrameLayout was assigned in onCreate before this call, so the !! holds.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_3))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) {

                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).setVisibility(View.GONE)
                container?.removeAllViews()
                // Flips visibility: VISIBLE becomes INVISIBLE, and any other state becomes
                // VISIBLE. The container has just been emptied, so no ad shows either way.
                container?.setVisibility(
                    if ((container?.getVisibility() == View.VISIBLE))
                        View.INVISIBLE
                    else View.VISIBLE
                )
            }

            override fun onAdLoaded(ad: Ad) {

                // Native ad is loaded and ready to be displayed
                // Ignore callbacks for ads other than the current one.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removing the shimmer placeholder first leaves the ad as the only content of
                // container.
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
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Stops the shimmer, reveals rl_native_ad, inflates native_ad_fb_remote into
     * native_ad_container, fills it from the ad's fields and registers it for clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).setVisibility(View.VISIBLE)
        // Drops any earlier registration of this ad before it is registered again at the end of
        // this method.
        nativeAd.unregisterView()
        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        // The view was inflated with attachToRoot set to false, so this line is the only place it
        // is added.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer =
            findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing the container first keeps a single options view in it.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<View>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<View>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE instead of GONE keeps the button's space in the layout when the ad has no call
        // to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and the call-to-action button are listed as clickable. The media and icon
        // views are passed so the SDK can fill them.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }


    /**
     * Dismisses any open wait dialog and destroys both ads before super.onDestroy. Removing the
     * dialog first keeps it from outliving the activity's window.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }


}
