/*
 * An activity that turns a screen of buttons into infrared sends. Each click or hold runs one
 * stored code string through MyConsumerIrManagerBase.hex2dec, takes the first comma field of the
 * result as the carrier frequency, drops the last field, and hands the rest to transmit. transmit
 * may vibrate first, then getTransmission scales every field by the carrier period, and the
 * pattern goes to either the HTC compat manager or the platform ConsumerIrManager, chosen by
 * device maker. The two volume buttons share fingerDown and volumeTimer, so holding one repeats a
 * send each second until release. onCreate also starts interstitial and native ad loads, and
 * isAdLoaded, set by the interstitial callbacks, decides whether back shows the ad first or
 * finishes at once.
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
 * All listeners are attached in onCreate, and transmit reads appDB. Every button handler therefore
 * depends on onCreate having run first.
 */
class BlaupunktTV : AppCompatActivity() {
    private var paid: Boolean? = null
    /**
     * Set in onCreate. transmit calls getIs_Vibrating on it with !!, so transmit must not run
     * before onCreate has assigned this.
     */
    var appDB: app_dbShared? = null
    /**
     * Frame that holds the shimmer placeholder while the native ad loads. Both native ad callbacks
     * clear it with removeAllViews.
     */
    private var container: FrameLayout? = null
    /**
     * Holds only the dialog that showWorkingDialog created most recently. removeWorkingDialog
     * dismisses it and nulls it, so a second remove call does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Written only by the interstitial listener: true in onAdLoaded, false on display, dismiss or
     * error. onBackPressed reads it to choose between showing the ad and finishing.
     */
    private var isAdLoaded: Boolean = false
    /**
     * Inflated with a null parent in onCreate, then attached to container by loadFBNativeAd. Its
     * shimmer runs until the native ad either loads or fails.
     */
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null

    /**
     * With an interstitial ready, back shows a wait dialog and then the ad, and the activity
     * finishes when the ad is dismissed. Otherwise back finishes straight away. The home image
     * calls this too, so both exits share the same path.
     */
    override fun onBackPressed() {

        if (isAdLoaded) {
            showWorkingDialog()
            // The dialog stays up for 800 ms before the ad is shown, and it is removed before
            // show() is called so it does not sit on top of the ad.
            Handler().postDelayed(
                {
                    removeWorkingDialog()
                    if (mInterstitialAd_fb != null) {
                        // If show() returns false, the activity finishes here. If it returns true,
                        // finishing waits for onInterstitialDismissed. Either way back leads to
                        // finish once the ad path is taken.
                        if (!mInterstitialAd_fb!!.show()) finish()
                    }
                }, 800)
        } else {
            finish()
        }
    }

    /**
     * Each code below is only ever used through hex2dec followed by the split shown in the
     * listeners. For a made-up result "38000,21,10,99", substringBeforeLast gives "38000,21,10",
     * which yields frequency 38000 and pattern "21,10". These are public vars, so a caller can
     * swap the code a button sends.
     */
    var powerOn =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,001E,001F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,019C"
    var mute =
        "0000,0088,000B,000B,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,001F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,019C"
    var buttonAV =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,001F,001E,0010,000F,000F,000F,001F,000F,000F,000F,000F,000F,000F,000F,019C"
    var ch1 =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,001F,000F,000F,000F,000F,001E,001F,000F,000F,000F,000F,000F,000F,000F,019C"
    var ch2 =
        "0000,0088,000B,0009,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,001E,001F,000F,000F,001E,001F,000F,000F,000F,000F,000F,000F,000F,019C"
    var ch3 =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,000F,000F,001F,000F,000F,001E,001F,000F,000F,000F,000F,000F,000F,000F,019C"
    var ch4 =
        "0000,0088,000B,0009,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,000F,000F,001E,001F,001E,001F,000F,000F,000F,000F,000F,000F,000F,019C"
    var ch5 =
        "0000,0088,000B,0009,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,001F,001E,001F,001E,001F,000F,000F,000F,000F,000F,000F,000F,019C"
    var ch6 =
        "0000,0088,000B,0009,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,001E,0010,000F,001F,001E,001F,000F,000F,000F,000F,000F,000F,000F,019C"
    var ch7 =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,000F,000F,000F,000F,001F,001E,001F,000F,000F,000F,000F,000F,000F,000F,019C"
    var ch8 =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,000F,000F,000F,000F,001E,0010,000F,001F,000F,000F,000F,000F,000F,000F,000F,019C"
    var ch9 =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,001F,000F,000F,001E,0010,000F,001F,000F,000F,000F,000F,000F,000F,000F,019C"
    var ch0 =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,000F,000F,000F,000F,000F,000F,001E,001F,000F,000F,000F,000F,000F,000F,000F,019C"
    var index =
        "0000,0088,000B,0009,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,001E,001F,001E,0010,000F,001F,000F,000F,000F,000F,000F,000F,000F,019C"
    var channelList =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0627,0156,0055,0015,0E4C"
    var volumeUp =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,000F,000F,000F,000F,001E,001F,000F,000F,000F,000F,000F,000F,000F,000F,000F,019C"
    var volumeDown =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,001F,000F,000F,001E,001F,000F,000F,000F,000F,000F,000F,000F,000F,000F,019C"
    var channelUp =
        "0000,0088,000B,0008,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,001E,001F,001E,001F,001E,001F,000F,000F,000F,000F,000F,019C"
    var channelDown =
        "0000,0088,000B,0009,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,000F,000F,001F,001E,001F,001E,001F,000F,000F,000F,000F,000F,019C"
    var menu =
        "0000,0088,000B,0009,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,001F,001E,001F,001E,0010,000F,001F,000F,000F,000F,000F,000F,019C"
    var menuOk =
        "0000,0088,000B,000B,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,019C"
    var menuRight =
        "0000,0088,000B,000B,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,001F,000F,000F,000F,000F,000F,000F,000F,000F,000F,019C"
    var menuLeft =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,001E,0010,000F,000F,000F,001F,000F,000F,000F,000F,000F,000F,000F,000F,000F,019C"
    var menuUp =
        "0000,0088,000B,0009,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,000F,000F,001E,0010,000F,001F,001E,001F,000F,000F,000F,000F,000F,019C"
    var menuDown =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,001F,001E,001F,000F,000F,000F,000F,000F,019C"
    var red =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,001F,000F,000F,001E,0010,000F,000F,000F,001F,000F,000F,000F,000F,000F,019C"
    var green =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,000F,000F,001F,000F,000F,000F,000F,001E,0010,000F,001F,000F,000F,000F,000F,000F,019C"
    var blue =
        "0000,0088,000B,000A,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,000F,000F,000F,000F,000F,000F,001E,0010,000F,001F,000F,000F,000F,000F,000F,019C"
    var yellow =
        "0000,0088,000B,0009,000F,004C,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,01AB,000F,004C,000F,001F,001E,001F,001E,0010,000F,000F,000F,001F,000F,000F,000F,000F,000F,019C"
    /**
     * Starts true, so the first power press takes the else branch. It sets this to false and shows
     * the power_on drawable.
     */
    var isPower = true
    /**
     * Starts false. The first mute press sends the code, sets this to true and shows sound_off,
     * and the next press reverses both.
     */
    var isMutedd = false
    /**
     * Shared by both volume buttons. ACTION_DOWN sets it and ACTION_UP or ACTION_CANCEL clears it,
     * and each timer tick reads it from the Timer thread to decide whether to send again.
     */
    var fingerDown = false
    /**
     * Only the newest volume Timer is kept here. Starting a hold on either volume button cancels
     * whichever timer was stored before.
     */
    private var volumeTimer: Timer? = null
    /**
     * The dialog is dismissed and both ad objects are destroyed before super.onDestroy, so no
     * dialog or ad outlives the activity.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Layout first, then views and appDB, then ads, then the button listeners. appDB must exist
     * before any listener can fire, because transmit reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated without a parent so the view can be added to container later in loadFBNativeAd.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById<View>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad) as CardView
        container = findViewById<View>(R.id.fl_adplaceholderStart) as FrameLayout

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // This wait dialog closes after a fixed 3000 ms, whether or not either ad has loaded by
        // then.
        showWorkingDialog()
        Handler().postDelayed(
            {
                removeWorkingDialog()
            }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        // Both branches send the same powerOn code, and isPower only decides which icon is shown
        // next. A press that misses the TV can leave the icon out of step with the set.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            if (!isPower) {
                // Steps of the first press with isPower false: send the code, set the flag, show
                // power_off.
                var transmission1 =
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                transmit(
                    transmission1.substringAfter(","),
                    transmission1.substringBefore(",").toInt()
                )
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_off)

            } else {
                isPower = false
                var transmission1 =
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                transmit(
                    transmission1.substringAfter(","),
                    transmission1.substringBefore(",").toInt()
                )
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_on)
            }
        }
        // Swaps which panel is showing: a visible dialpad gives way to the menus, and visible
        // menus give way to the dialpad. If neither is visible, a tap changes nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        // Single press, single send. Unlike volume, the channel buttons do not repeat while held.
        findViewById<androidx.appcompat.widget.AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        findViewById<androidx.appcompat.widget.AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        // The bar spans 0 to 100 and starts at 6. Only the volume timers move it afterwards, one
        // step per tick.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // Press and hold. ACTION_DOWN starts a repeating send and ACTION_UP clears fingerDown and
        // cancels the running timer.
        findViewById<androidx.appcompat.widget.AppCompatImageButton>(R.id.volume_up).setOnTouchListener(
            object : View.OnTouchListener {

                // A null event gives a null action, which matches no branch, so nothing happens
                // for it.
                override fun onTouch(view: View, event: MotionEvent?): Boolean {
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

                    // Returning false lets the button's own touch handling run as well, so the
                    // button still shows its pressed state.
                    return false
                }

                // Each call makes its own Timer and cancels the one before it. Release cancels it
                // too, and its task cancels it on a tick that sees fingerDown false.
                private fun vloumeUp() {
                    // The code is converted once per hold and not on each tick. Every tick reuses
                    // this frequency and pattern.
                    var volumeup = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(",")
                    val timer = Timer()
                    // Cancelling before storing the new timer means a second ACTION_DOWN, from
                    // either volume button, cannot leave two timers sending at the same time.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    val myTask: TimerTask =
                        object : TimerTask() {
                            override fun run() {
                                Log.d("transmitasdasd", "run: ")
                                // run() executes on the Timer thread, so the bar update is posted
                                // to the UI thread. The transmit below stays on the Timer thread.
                                runOnUiThread {
                                    if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                    }
                                }
                                // While the finger is down, the volume-up code is sent once per
                                // tick. If a tick still runs after release, it cancels and purges
                                // this timer instead.
                                if (fingerDown) {
                                    transmit(
                                        volumeup.substringAfter(","),
                                        volumeup.substringBefore(",").toInt()
                                    )
                                } else {
                                    timer.cancel()
                                    timer.purge()
                                }
                            }
                        }
                    // Delay 0 makes the first tick immediate, and later ticks follow every 1000
                    // ms. A hold of 2.5 s gets ticks at 0, 1000 and 2000 ms: three sends and,
                    // starting from 6, a bar at 9.
                    timer.scheduleAtFixedRate(myTask, 0, 1000)
                }
            })
        findViewById<androidx.appcompat.widget.AppCompatImageButton>(R.id.volume_down).setOnTouchListener(
            object : View.OnTouchListener {

                override fun onTouch(view: View, event: MotionEvent?): Boolean {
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

                // Mirrors vloumeUp with the volumeDown code and a bar step of -1. The tick timing
                // and the cancelling are the same.
                private fun vloumeDown() {

                    var volumeup =
                        MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(",")
                    // A fresh Timer for each press, because a cancelled Timer cannot be scheduled
                    // again.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    val myTask: TimerTask =
                        object : TimerTask() {
                            override fun run() {
                                Log.d("transmitasdasd", "run: ")
                                // The bar step and the send both sit inside this check.
                                if (fingerDown) {
                                    runOnUiThread {
                                        if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                                R.id.seekbarVolume
                                            ).progress <= 100
                                        ) {
                                            findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress =
                                                findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                        }
                                    }
                                    transmit(
                                        volumeup.substringAfter(","),
                                        volumeup.substringBefore(",").toInt()
                                    )
                                } else {
                                    timer.cancel()
                                    timer.purge()
                                }
                            }
                        }
                    timer.scheduleAtFixedRate(myTask, 0, 1000)
                }
            })
        // Menu and the four arrows plus OK each send one code per click, through the same
        // hex2dec-and-split path as the other buttons.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {

            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {

            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {

            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {

            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {

            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {

            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        // As with power, both branches send the same mute code, and isMutedd only picks the
        // sound_on or sound_off icon.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            if (!isMutedd) {
                var transmission1 =
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                transmit(
                    transmission1.substringAfter(","),
                    transmission1.substringBefore(",").toInt()
                )
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            } else {
                isMutedd = false
                var transmission1 =
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                transmit(
                    transmission1.substringAfter(","),
                    transmission1.substringBefore(",").toInt()
                )
                findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
            }

        }
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {

            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        // Same convert-and-split path as the other buttons, even though this code string has a
        // different length from the rest.
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {

            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
        // Wires the digit buttons last, after every other control on the screen.
        listenersChannel()
    }

    /**
     * Turns the decimal field string into the int array given to the IR manager, multiplying each
     * field by the carrier period. With frequency 38000, count is 1000000 / 38000 = 26 by integer
     * division, so a field "21" becomes 546. A frequency above 1000000 makes count 0 and every
     * entry 0. A frequency of 0 throws ArithmeticException, which transmit's catch absorbs.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Length of one carrier cycle in microseconds; pulse counts are scaled by it
        val count = 1000000 / frequency
        // Kotlin's split keeps empty fields, including a trailing one. An input such as "21,,10,"
        // gives four parts.
        val our_string = transmission.split(",")
        var countArray: IntArray = IntArray(our_string.size)
        for (i in our_string.indices) {

            // Empty parts are skipped, so those positions stay 0 in the array. "21,,10," with
            // count 26 gives [546, 0, 260, 0].
            if (!our_string[i].equals("")) {
                Log.d("countArrayasd", "getTransmissionPulses:  ${our_string[i]} ")
                // toInt(10) throws NumberFormatException for a part that is not a decimal integer,
                // which ends this call. Inside transmit, that exception is caught.
                countArray[i] = our_string[i].toInt(10) * count
            }
        }
        return countArray
    }

    /**
     * The ten digit buttons map one to one onto ch0 through ch9. Each click converts and sends its
     * code once.
     */
    fun listenersChannel() {

        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var transmission1 =
                MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(",")
            transmit(
                transmission1.substringAfter(","),
                transmission1.substringBefore(",").toInt()
            )
        }
    }

    /**
     * Every send in this activity passes through here. First the optional vibration, then the
     * conversion in getTransmission, then the send. Because getTransmission runs inside the try,
     * conversion errors are logged and no IR is sent.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! means a null appDB or a null setting throws here, before the try block below.
        if (appDB?.getIs_Vibrating()!!) {
            try {
                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(100)
            } catch (ignored: NullPointerException) {
                // No vibrator service available
            }
        }
        try {
            // The maker name is compared ignoring case, so "htc" and "HTC" both take the compat
            // path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send. If createInstance
                // returns null, the safe call skips the send silently.
                getConsumerIrManagerCompat(this)?.transmit(frequency, getTransmission(code, frequency))
            } else {
                getConsumerIRService(this)?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (exc: java.lang.Exception) {
            exc.printStackTrace()
            Log.d("getTransmission", "transmitIR: $exc")
        }
    }

    /**
     * The cast is non-null, so a missing service shows up as a cast exception rather than as a
     * null return. transmit's catch absorbs it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null whenever createInstance does. start() is called only on a non-null manager,
     * before it is handed back.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager = ConsumerIrManagerCompat.createInstance(context)
        if (manager != null) {
            manager.start()
        }
        return manager
    }

    /**
     * Builds and shows a new dialog on every call, overwriting loading_dialog. Setting it
     * non-cancelable means back cannot close it, so only removeWorkingDialog dismisses it.
     */
    private fun showWorkingDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Please Wait")
        alertDialogBuilder.setMessage("Ad is loading...")
        loading_dialog = alertDialogBuilder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * The null check plus the reset make this safe to call from the delayed callbacks and from
     * onDestroy, in any order.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Requests the interstitial once, in onCreate. Nothing here reloads it after it is shown or
     * fails, so isAdLoaded stays false after the first display or error.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_30))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Ends the activity once the user closes the ad, which completes the back flow
                // that onBackPressed started.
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
        // Always true just after the constructor call above. The listener is attached through the
        // load config, not set separately.
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    /**
     * Shows the shimmer placeholder in container, then requests a native ad. onAdLoaded swaps the
     * placeholder for the real ad view, and onError clears it.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            // container comes from findViewById in onCreate. If it is null, the placeholder is
            // never shown but the shimmer still starts.
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_30))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            // On failure the shimmer stops and the ad area rl_native_ad is hidden. Removing the
            // views takes the placeholder out of container.
            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                if (container != null) container!!.removeAllViews()
                if (container != null) {
                    container!!.visibility =
                        if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            // The placeholder is removed before inflateFBAd fills native_ad_container.
            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                // Only the ad that is currently requested gets shown
                if (nativeAd_FB != null && nativeAd_FB === ad) {
                    if (container != null) container!!.removeAllViews()
                    // Inflate Native Ad into Container
                    inflateFBAd(nativeAd_FB!!)
                }
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }

        // Request an ad
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    /**
     * Fills the native ad view from nativeAd's metadata and registers it for clicks. It stops the
     * shimmer and makes rl_native_ad visible before adding anything.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val nativeAdLayout: RelativeLayout = findViewById(R.id.rl_native_ad)
        nativeAdLayout.visibility = View.VISIBLE

        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Native Ad to the Native Ad View
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)

        // Inflate the Ad View.
        val inflater = LayoutInflater.from(this)
        // Inflating with attachToRoot false gives layout params matching nativeAdLayout_FB without
        // attaching. The explicit addView below does the attaching.
        adView_FB =
            inflater.inflate(
                R.layout.native_ad_fb_remote,
                nativeAdLayout_FB,
                false
            ) as RelativeLayout
        // Each call adds one more child to native_ad_container. As written, the load flow calls
        // this once per loaded ad.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        // The options view is tied to both the ad and its layout container.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        // Clearing first keeps a single options view at index 0 of ad_choices_container.
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView =
            adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button go into the clickable list handed to
        // registerViewForInteraction. The media and icon views are passed as separate arguments.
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
}
