/*
 * Turns the phone into an infrared remote: the activity keeps one IR code string per TV key and
 * wires each on-screen button to send it. Every press takes the same path: the string goes through
 * MyConsumerIrManagerBase.hex2dec, is split into a frequency and a pattern, and reaches transmit,
 * which scales the pattern with getTransmission and sends it through the HTC compat manager or the
 * platform ConsumerIrManager. The volume keys repeat once a second while held, using a Timer and
 * the shared fingerDown flag. Alongside this, the screen loads an interstitial and a native ad,
 * shows a blocking wait dialog for its first three seconds, and may show the interstitial before
 * it closes.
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
 * Setup order matters: onCreate must create appDB before any button can call transmit, because
 * transmit reads appDB's vibration setting with a non-null assertion. The ad objects made in
 * onCreate are released in onDestroy.
 */
class MicromaxTV : AppCompatActivity() {

    /**
     * Frame that holds the shimmer placeholder while the native ad loads; it is emptied once the
     * ad either loads or fails.
     */
    private var container: FrameLayout? = null
    private var ad_layout: CardView? = null
    private var paid: Boolean? = null
    /**
     * Set only by the interstitial listener: true after onAdLoaded, false after the ad is
     * displayed, dismissed or fails. onBackPressed reads it to choose between showing the ad and
     * finishing at once.
     */
    private var isAdLoaded = false
    /**
     * Tracks presses of the mute button only, to pick its icon; the same mute code is sent in both
     * states and the TV's real state is never read back.
     */
    var isMutedd = false
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * The dialog shown by showWorkingDialog; removeWorkingDialog dismisses it and resets this to
     * null, so a second remove call does nothing.
     */
    private var loading_dialog: AlertDialog? = null

    var appDB: app_dbShared? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * The current native ad request; onAdLoaded compares the delivered ad with this by identity,
     * and onDestroy destroys it.
     */
    private var nativeAd_FB: NativeAd? = null
    var llad: FrameLayout? = null
    /**
     * One flag is shared by both volume buttons. Each press starts a Timer that keeps repeating
     * while this is true, until release clears it and cancels the timer.
     */
    var fingerDown: Boolean = false
    /**
     * Timer of the most recent volume press from either volume button; a new press cancels it
     * before replacing it, and release cancels it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Each key code below is a comma-separated string of hex fields. No handler sends it as is:
     * each passes it through MyConsumerIrManagerBase.hex2dec, drops the last field of the result,
     * reads the first field as the frequency and hands the fields in between to transmit as the
     * pattern.
     */
    var powerOnOff =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,06AA"
    var mute =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,011B,0006,064A"
    var buttonAV =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,00BB,0006,011B,0006,011B,0006,011B,0006,011B,0006,06AA"
    var ch1 =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,00BB,0006,011B,0006,00BB,0006,00BB,0006,00BB,0006,07CB"
    var ch2 =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,00BB,0006,00BB,0006,00BB,0006,00BB,0006,07CB"
    var ch3 =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,00BB,0006,00BB,0006,00BB,0006,00BB,0006,011B,0006,07CB"
    var ch4 =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,00BB,0006,011B,0006,00BB,0006,00BB,0006,011B,0006,076A"
    var ch5 =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,00BB,0006,00BB,0006,00BB,0006,011B,0006,076A"
    var ch6 =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,00BB,0006,00BB,0006,00BB,0006,011B,0006,00BB,0006,07CB"
    var ch7 =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,00BB,0006,011B,0006,00BB,0006,011B,0006,00BB,0006,076A"
    var ch8 =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,00BB,0006,00BB,0006,011B,0006,00BB,0006,076A"
    var ch9 =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,070A"
    var ch0 =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,00BB,0006,00BB,0006,00BB,0006,076A"
    var index =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,011B,0006,011B,0006,064A"
    var channelList =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,00BB,0006,00BB,0006,011B,0006,00BB,0006,011B,0006,076A"
    var volumeUp =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,064A"
    var volumeDown =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,00BB,0006,011B,0006,00BB,0006,00BB,0006,076A"
    var channelUp =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,00BB,0006,00BB,0006,070A"
    var channelDown =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,00BB,0006,011B,0006,06AA"
    var menu =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,00BB,0006,011B,0006,011B,0006,00BB,0006,070A"
    var menuOk =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,00BB,0006,011B,0006,00BB,0006,011B,0006,070A"
    var menuRight =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,064A"
    var menuLeft =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,00BB,0006,011B,0006,00BB,0006,00BB,0006,076A"
    var menuUp =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,00BB,0006,00BB,0006,070A"
    var menuDown =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,00BB,0006,011B,0006,06AA"
    var red =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,064A"
    var green =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,00BB,0006,00BB,0006,011B,0006,070A"
    var blue =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,011B,0006,00BB,0006,06AA"
    var yellow =
        "0000,006D,0000,000C,0006,011B,0006,00BB,0006,011B,0006,011B,0006,011B,0006,00BB,0006,011B,0006,011B,0006,00BB,0006,011B,0006,00BB,0006,070A"

    /**
     * Dismissing the wait dialog here means it does not outlive the activity when the screen is
     * destroyed during the three-second delay or the back-press delay; both ad objects are then
     * destroyed before the superclass call.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent so loadFBNativeAd can later add it to container; its shimmer
        // view is looked up right away because loadFBNativeAd dereferences it with a non-null
        // assertion.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        // appDB has to exist before any button press, since transmit reads the vibration setting
        // through it.
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // The dialog is not cancelable, so it blocks the screen until the runnable posted below
        // removes it after 3000 ms, or until onDestroy does.
        showWorkingDialog()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000)
        // Both ad loads start here and finish asynchronously through their listeners; the
        // interstitial's result is only used later, by onBackPressed.
        initInterstitial_fb()
        loadFBNativeAd()
        // The home icon reuses onBackPressed, so it also goes through the interstitial path before
        // the screen closes.
        findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
        findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every key handler splits the converted string the same way. For a converted
                // string "38000,10,20,5": substringBeforeLast gives "38000,10,20", substringBefore
                // gives the frequency 38000 as an Int, and substringAfter gives the pattern
                // "10,20".
                var powerOnOff_sub =
                    MyConsumerIrManagerBase.hex2dec(powerOnOff).substringBeforeLast(',')
                transmit(
                    powerOnOff_sub.substringAfter(','),
                    powerOnOff_sub.substringBefore(',').toInt()
                )
            }

        })
        // Swaps the dialpad and the menu panel; if neither one is visible when tapped, nothing
        // changes.
        findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.dialpad).visibility = View.GONE
                    findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.menus).visibility = View.GONE
                    findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }

        })
        // The channel keys send one code per tap, with no repeat while held, unlike the volume
        // keys.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                var channelUp_sub =
                    MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                transmit(
                    channelUp_sub.substringAfter(','),
                    channelUp_sub.substringBefore(',').toInt()
                )
            }
        })
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                var channelDown_sub =
                    MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                transmit(
                    channelDown_sub.substringAfter(','),
                    channelDown_sub.substringBefore(',').toInt()
                )
            }
        })

        // The seekbar only mirrors presses of the volume keys: it starts at 6 of 100 and is moved
        // by the volume timers, never by anything read from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)

        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            // Returning false lets the button's own touch handling still run. ACTION_DOWN starts
            // the repeat, and ACTION_UP or ACTION_CANCEL stops it, so a gesture the system cancels
            // also ends the repeat.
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
                return false
            }

            // Every call creates a new Timer and cancels the one before it. Release cancels it too.
            private fun vloumeUp() {
                // The code is converted once per press; every tick of the timer reuses this
                // string.
                var volumeUp_sub =
                    MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')


                // The new timer is created first, then the old one is cancelled, and volumeTimer
                // points at the new one so release or the next press can stop it.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 and period 1000 ms: the first code goes out at once, then one more each
                // second while held. Holding for 2.5 s sends three codes, at 0, 1 and 2 seconds.
                timer.scheduleAtFixedRate(
                    object : TimerTask() {
                        // TimerTask.run executes on the Timer's background thread, so the seekbar
                        // change is posted with runOnUiThread, while transmit is called straight
                        // from this thread.
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // For volume up, this step is posted on every tick, including the
                            // final tick that finds fingerDown false and stops the timer.
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                    )
                                }
                            }
                            // When the flag is already false, the task stops its own timer and
                            // purge drops cancelled tasks from its queue, which backs up the
                            // cancel done on release.
                            if (fingerDown) {
                                transmit(
                                    volumeUp_sub.substringAfter(','),
                                    volumeUp_sub.substringBefore(',').toInt()
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    },
                    0,
                    1000
                )

            }
        })
        // Same touch handling as volume up, sharing fingerDown and volumeTimer. Pressing this key
        // while volume up is held replaces the other key's timer, and releasing either key clears
        // the flag for both.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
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

            // Mirrors vloumeUp: converts the code once, replaces volumeTimer, then ticks every
            // 1000 ms starting at once.
            private fun vloumeDown() {
                var volumeDown_sub =
                    MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')


                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(
                    object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // Unlike volume up, progress is changed only while the finger is still
                            // down.
                            if (fingerDown) {
                                runOnUiThread {
                                    if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                            findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                        )
                                    }
                                }
                                transmit(
                                    volumeDown_sub.substringAfter(','),
                                    volumeDown_sub.substringBefore(',').toInt()
                                )
                            } else {
                                // Stopping from inside the task covers a tick that fires after
                                // release but before the timer is cancelled.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    },
                    0,
                    1000
                )
            }
        })
        // The menu and arrow keys below all send one code per tap through the shared
        // split-and-transmit steps.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                var menu_sub =
                    MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                transmit(menu_sub.substringAfter(','), menu_sub.substringBefore(',').toInt())
            }

        })
        findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var menuLeft_sub =
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                transmit(
                    menuLeft_sub.substringAfter(','),
                    menuLeft_sub.substringBefore(',').toInt()
                )
            }

        })
        findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                var menuRight_sub =
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                transmit(
                    menuRight_sub.substringAfter(','),
                    menuRight_sub.substringBefore(',').toInt()
                )
            }

        })
        findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var menuUp_sub =
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                transmit(menuUp_sub.substringAfter(','), menuUp_sub.substringBefore(',').toInt())
            }

        })
        findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                var menuDown_sub =
                    MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                transmit(
                    menuDown_sub.substringAfter(','),
                    menuDown_sub.substringBefore(',').toInt()
                )
            }

        })
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var menuOk_sub =
                    MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                transmit(menuOk_sub.substringAfter(','), menuOk_sub.substringBefore(',').toInt())
            }

        })
        // Every tap sends the same mute code and only swaps the icon: the first tap shows
        // sound_off, the next shows sound_on. The two branches differ only in whether isMutedd
        // changes before or after the send.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isMutedd) {
                    var mute_sub =
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(mute_sub.substringAfter(','), mute_sub.substringBefore(',').toInt())
                    isMutedd = true
                    findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_off)

                } else {
                    isMutedd = false
                    var mute_sub =
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(mute_sub.substringAfter(','), mute_sub.substringBefore(',').toInt())
                    findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_on)

                }

            }

        })
        // The AV, index and channel-list keys follow the same single-send pattern as the menu
        // keys.
        findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var buttonAV_sub =
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                transmit(
                    buttonAV_sub.substringAfter(','),
                    buttonAV_sub.substringBefore(',').toInt()
                )
            }

        })
        findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var index_sub =
                    MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                transmit(index_sub.substringAfter(','), index_sub.substringBefore(',').toInt())
            }

        })
        findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var channelList_sub =
                    MyConsumerIrManagerBase.hex2dec(this@MicromaxTV.channelList)
                        .substringBeforeLast(',')
                transmit(
                    channelList_sub.substringAfter(','),
                    channelList_sub.substringBefore(',').toInt()
                )
            }

        })
        // The four colour keys each send their own code once per tap.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var green_sub =
                    MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                transmit(green_sub.substringAfter(','), green_sub.substringBefore(',').toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var red_sub =
                    MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                transmit(red_sub.substringAfter(','), red_sub.substringBefore(',').toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var yellow_sub =
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                transmit(yellow_sub.substringAfter(','), yellow_sub.substringBefore(',').toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var blue_sub =
                    MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                transmit(blue_sub.substringAfter(','), blue_sub.substringBefore(',').toInt())
            }

        })
        // The digit keys are wired in a separate method, called last, after every other listener
        // is set.
        listenersChannel()
    }

    /**
     * Turns a comma-separated pattern into the IntArray the IR managers take. Each field is
     * multiplied by 1000000 / frequency, an integer division done once: for frequency 38000 the
     * factor is 26, so a field "10" becomes 260. An empty field, such as one left by a trailing
     * comma, becomes 0. A non-numeric field throws NumberFormatException and frequency 0 throws
     * ArithmeticException, and transmit catches both. A frequency above 1000000 makes the factor
     * 0, so every entry becomes 0.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        var patternfreq = 1000000 / frequency
        return transmission.split(",").toTypedArray().let { arr ->
            IntArray(arr.size) {
                if (!"".equals(arr[it])) {
                    Log.d("countArrayasd", "getTransmissionPulses:  " + arr[it] + " ")
                    (arr[it].toInt() * patternfreq)
                } else {
                    0
                }
            }
        }

    }

    /**
     * Wires btn_0 to btn_9 to the matching ch codes, using the same convert-and-split steps as the
     * other keys.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var ch1_sub =
                    MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
                transmit(ch1_sub.substringAfter(','), ch1_sub.substringBefore(',').toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var ch2_sub =
                    MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
                transmit(ch2_sub.substringAfter(','), ch2_sub.substringBefore(',').toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var ch3_sub =
                    MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
                transmit(ch3_sub.substringAfter(','), ch3_sub.substringBefore(',').toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var ch4_sub =
                    MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
                transmit(ch4_sub.substringAfter(','), ch4_sub.substringBefore(',').toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var ch5_sub =
                    MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
                transmit(ch5_sub.substringAfter(','), ch5_sub.substringBefore(',').toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var ch6_sub =
                    MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
                transmit(ch6_sub.substringAfter(','), ch6_sub.substringBefore(',').toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var ch7_sub =
                    MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
                transmit(ch7_sub.substringAfter(','), ch7_sub.substringBefore(',').toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var ch8_sub =
                    MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
                transmit(ch8_sub.substringAfter(','), ch8_sub.substringBefore(',').toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var ch9_sub =
                    MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
                transmit(ch9_sub.substringAfter(','), ch9_sub.substringBefore(',').toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var ch0_sub =
                    MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
                transmit(ch0_sub.substringAfter(','), ch0_sub.substringBefore(',').toInt())
            }

        })
    }

    /**
     * Sends one code: first an optional 100 ms vibration, then the pattern built by
     * getTransmission. HTC devices, matched by Build.MANUFACTURER without regard to case, go
     * through ConsumerIrManagerCompat, and all others go through the platform service. Any
     * exception from building or sending the pattern is printed and logged, not rethrown, so a bad
     * code or a failure to reach the IR hardware leaves the press with no effect. The volume
     * timers call this from a background thread.
     */
    fun transmit(code: String, frequency: Int) {
        // The setting is read with a non-null assertion outside the try below, so a null appDB or
        // a null setting throws here and is not caught.
        if (appDB?.getIs_Vibrating()!!) {
            try {
                val vibe = getSystemService(VIBRATOR_SERVICE) as Vibrator
                vibe.vibrate(100)
            } catch (excpt: NullPointerException) {
            }
        }
        try {
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every press; if it comes back
                // null, the safe call skips the send silently.
                val manager = getConsumerIrManagerCompat(this)
                manager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val manager = getConsumerIRService(this)
                manager.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    /**
     * The cast to a non-null type throws if the system returns no IR service; transmit catches
     * that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null whenever createInstance does; start is called only on a non-null instance.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager = ConsumerIrManagerCompat.createInstance(context)
        manager?.start()
        return manager
    }

    /**
     * With an interstitial ready, shows the wait dialog for 800 ms and then tries to show the ad.
     * If show returns false the activity finishes right away; otherwise onInterstitialDismissed
     * finishes it. With no loaded ad, the activity finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed(Runnable {
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, (800).toLong())
        } else {
            finish()
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call and stores it in loading_dialog, replacing
     * any reference already held there.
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
     * Starts loading the interstitial with the ad unit id from resources; every outcome arrives
     * through the listener, which sets isAdLoaded.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(
            this@MicromaxTV,
            getString(R.string.interstitial_fb_7)
        )
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // Closing the ad ends the activity, which completes the back press that showed it.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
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

        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
        )
    }

    /**
     * Puts the shimmer placeholder into container and then requests the native ad; onError or
     * onAdLoaded later removes the placeholder. native_shimmerFrameLayout must already be set, as
     * onCreate does before calling this.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()

        if (container != null) {
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this@MicromaxTV, getString(R.string.native_fb_7))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            // On failure, the native area is hidden and the placeholder removed. container's
            // visibility is then flipped: VISIBLE becomes INVISIBLE, and any other state becomes
            // VISIBLE.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) container!!.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    // Ignore an ad that is not the current request
                    return
                }

                if (container != null) {
                    // Removing all views here takes the shimmer placeholder out before the real ad
                    // is shown.
                    container!!.removeAllViews()
                }
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
            override fun onMediaDownloaded(ad: Ad) {}
        }

        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Builds the native ad view: it stops the shimmer, reveals rl_native_ad, and adds a new
     * inflation of native_ad_fb_remote to native_ad_container. unregisterView runs first, so the
     * ad is not still bound to an earlier view when registerViewForInteraction runs at the end.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE

        nativeAd.unregisterView()
        val inflater = LayoutInflater.from(this@MicromaxTV)
        // Add the Ad view into the ad container.

        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // Inflated with attachToRoot false, so layout params come from the container while the
        // view is added explicitly on the next step.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB, false
        ) as RelativeLayout

        nativeAdLayout_FB!!.addView(adView_FB)
        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this@MicromaxTV, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps a single AdOptionsView in the container, at index 0.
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
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText

        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and the call-to-action button are listed as clickable views; the body,
        // social context and sponsored label are not in this list.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)


        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon, clickableViews
        )
    }

}
