/*
 * Runs a TV infrared remote screen. Every button takes one stored code string, passes it through
 * MyConsumerIrManagerBase.hex2dec, cuts the result at commas into a frequency and a pulse list,
 * and hands both to transmit. transmit optionally vibrates, scales the pulses with
 * getTransmission, and sends them through the HTC compat manager or the platform
 * ConsumerIrManager. Holding a volume button repeats its code on a Timer, steered by the shared
 * fingerDown and volumeTimer fields. Alongside, a native ad fills a shimmer placeholder, and an
 * interstitial, once loaded, is shown by back or home before the activity finishes.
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
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared

import java.util.Timer
import java.util.TimerTask

/**
 * The fields below are shared between the click listeners on the main thread and the volume
 * TimerTasks, which run on Timer threads. onCreate must run first, because transmit reads the
 * vibration setting through tinyDB and the ad callbacks use the views looked up there.
 */
class CondorTV : AppCompatActivity() {
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    var mInterstitialAd: InterstitialAd? = null
    var tinyDB: app_dbShared? = null
    private var paid: Boolean? = null
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Each code string is handed unchanged to hex2dec when its button is pressed. The handlers
     * then split the result on commas, so nothing but that conversion reads these strings.
     */
    var powerOn = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0CC8"
    var mute = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0CA8"
    var buttonAV = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0CC8"
    var ch1 = "0000,006D,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var ch2 = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3 = "0000,006D,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA8"
    var ch4 = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0CC8"
    var ch5 = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0CA8"
    var ch6 = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0CC8"
    var ch7 = "0000,006D,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA8"
    var ch8 = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0CC8"
    var ch9 = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0CA8"
    var ch0 = "0000,006D,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var index = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,0CC8"
    var channelList = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0CC8"
    var volumeUp = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0CC8"
    var volumeDown = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0CA8"
    var channelUp = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var channelDown = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var menu = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0CC8"
    var menuOk = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,0CA8"
    var menuRight = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0CC8"
    var menuLeft = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0CA8"
    var menuUp = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var menuDown = "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var red = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0CC"
    var green = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0CA8"
    var blue = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0040,0020,0CA8"
    var yellow =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0156,0055,0015,0E4A"
    private var nativeAd_FB: com.facebook.ads.NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var mInterstitialAd_fb: com.facebook.ads.InterstitialAd? = null

    /**
     * A single flag serves both volume buttons. A press on either sets it, and a release of either
     * clears it, so it always reflects the most recent touch.
     */
    var fingerDown = false
    /**
     * Holds only the newest repeat timer. Starting a new volume press cancels the one stored here
     * before replacing it.
     */
    private var volumeTimer: Timer? = null
    /**
     * This is only a local toggle and starts false, so the first tap on mute shows the sound_off
     * icon. It does not read the TV's real state.
     */
    var mutedd = false
    /**
     * Set only by the interstitial's onAdLoaded and cleared on display, dismissal and error.
     * onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // The placeholder is inflated without a parent so that loadFBNativeAd can later add it
        // into container and later still remove it with removeAllViews.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer?.findViewById<View>(R.id.shimmer_layout) as ShimmerFrameLayout
        ad_layout = findViewById<View>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad) as CardView
        container = findViewById<View>(R.id.fl_adplaceholderStart) as FrameLayout
        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()

        // The wait dialog is timed, not tied to the ad callbacks: it closes after 3000 ms whether
        // or not either ad request below has answered by then.
        showWorkingDialog()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000)
        initInterstitial_fb()
        loadFBNativeAd()

        findViewById<ImageView>(R.id.home).setOnClickListener { onBackPressed() }

        // Every button handler follows this parse. For a hex2dec result shaped A,B,C,D,
        // substringBeforeLast gives A,B,C. substringBefore then gives A, which is parsed as the
        // frequency, and substringAfter gives B,C as the pulses, so D is never sent. If the result
        // has no comma at all, both substring calls return the whole string. A first field that is
        // not an integer makes parseInt throw here, before transmit's try block is reached.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(powerOn)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        // Switches between the dialpad and the menu pad. If neither one is VISIBLE, both branches
        // fail and a tap changes nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {


            if (findViewById<View>(R.id.dialpad)!!.visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad)!!.visibility = View.GONE
                findViewById<View>(R.id.menus)!!.visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus)!!.visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus)!!.visibility = View.GONE
                findViewById<View>(R.id.dialpad)!!.visibility = View.VISIBLE
            }
        }

        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(channelUp)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(channelDown)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        // The seekbar only mirrors presses. It starts at 6 out of 100 and is changed only by the
        // volume repeat timers.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6


        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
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
                // Returning false passes the event on to the button's own touch handling, which
                // keeps its pressed look. Because an image button is clickable by default, it
                // accepts the gesture, so this listener still receives the later UP or CANCEL.
                return false
            }

            // Repeats the volume-up code every second while the finger stays down
            fun vloumeUp() {
                var volUp2 = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val need2 = volUp2.substringBeforeLast(',')


                // Each call gets its own Timer and cancels the one before it. The first tick runs
                // at once and then every 1000 ms, on the Timer's thread rather than the main
                // thread.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The seekbar moves before fingerDown is checked. Release cancels the
                        // timer, so progress rises by 1 per code sent. The seekbar only mirrors
                        // presses and is never read to build the IR code.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        // Release cancels the timer, and a tick that finds fingerDown false stops
                        // it too. While it stays true, the volume-up code is sent once per second.
                        if (fingerDown) {
                            var transmissionPulse = need2.substringAfter(',')
                            transmit(transmissionPulse, Integer.parseInt(need2.substringBefore(',')))
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })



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
                // As with volume up, returning false leaves the button's own touch handling in
                // place, so the release that stops the repeat still reaches this listener.
                return false
            }

            // Repeats the volume-down code every second while the finger stays down
            fun vloumeDown() {
                var volUp2 = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val need2 = volUp2.substringBeforeLast(',')


                // Volume up and volume down share volumeTimer. Pressing this button while volume
                // up is repeating cancels the up timer, and the first tick here fires at once on
                // the new Timer's thread.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Unlike volume up, the seekbar moves only while fingerDown is true.
                        if (fingerDown) {

                            // View changes must happen on the main thread, so the seekbar update
                            // is posted there while the IR send below runs on the Timer's thread.
                            // Starting from 6, six ticks bring the progress to 0.
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            var transmissionPulse = need2.substringAfter(',')

                            transmit(
                                transmissionPulse,
                                Integer.parseInt(need2.substringBefore(','))
                            )
                        } else {
                            // The task stops its own timer when it finds the finger lifted, in
                            // case the release handler's cancel reached a different timer
                            // instance.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })




        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(menu)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(menuLeft)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(menuRight)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(menuUp)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(menuDown)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(menuOk)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            if (!mutedd) {


                var need2 = MyConsumerIrManagerBase.hex2dec(mute)
                var frequency = need2.substringBeforeLast(',')
                var transmissionPulse = frequency.substringAfter(',')

                transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))

                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false

                var need2 = MyConsumerIrManagerBase.hex2dec(mute)
                var frequency = need2.substringBeforeLast(',')
                var transmissionPulse = frequency.substringAfter(',')

                transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))

                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }


        }

        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val need2 = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val frequency = need2.substringBeforeLast(',')
            val transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val need2 = MyConsumerIrManagerBase.hex2dec(index)
            val frequency = need2.substringBeforeLast(',')
            val transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val need2 = MyConsumerIrManagerBase.hex2dec(channelList)
            val frequency = need2.substringBeforeLast(',')
            val transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val need2 = MyConsumerIrManagerBase.hex2dec(green)
            val frequency = need2.substringBeforeLast(',')
            val transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val need2 = MyConsumerIrManagerBase.hex2dec(red)
            val frequency = need2.substringBeforeLast(',')
            val transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val need2 = MyConsumerIrManagerBase.hex2dec(yellow)
            val frequency = need2.substringBeforeLast(',')
            val transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val need2 = MyConsumerIrManagerBase.hex2dec(blue)
            val frequency = need2.substringBeforeLast(',')
            val transmissionPulse = frequency.substringAfter(',')
            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

        (listenersChannel())
    }

    /**
     * Turns a comma-separated pulse string into the IntArray that both IR managers take. Each
     * count is multiplied by the integer 1000000 / frequency. For example, at 40000 the divider is
     * 25, so a pulse of 10 becomes 250. A frequency above 1000000 makes the divider 0, so every
     * entry becomes 0. A frequency of 0 throws ArithmeticException, which reaches transmit's catch
     * because this is called inside that try block.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val divider = 1000000 / frequency
        val pulses = transmission.split(",")

        val intArrayPulses = IntArray(pulses.size)

        // Output indexes stay aligned with the split pieces. Kotlin's split keeps empty pieces, so
        // "10,20," gives three pieces, and the empty last slot stays 0. A piece that is not a
        // number throws NumberFormatException up to transmit.
        for (j in pulses.indices) {
            if (pulses[j] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${pulses[j]} ")

                intArrayPulses[j] = Integer.parseInt(pulses[j]) * divider
            }
        }
        return intArrayPulses
    }


    /**
     * Wires the ten digit buttons, using the same hex2dec and comma split as the handlers in
     * onCreate. It must run after setContentView so the btn_ views exist.
     */
    fun listenersChannel() {

        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(ch1)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')

            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))

        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(ch2)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')

            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(ch3)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')

            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(ch4)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')

            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(ch5)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')

            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(ch6)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')

            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(ch7)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')

            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(ch8)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')

            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(ch9)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')

            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var need2 = MyConsumerIrManagerBase.hex2dec(ch0)
            var frequency = need2.substringBeforeLast(',')
            var transmissionPulse = frequency.substringAfter(',')

            transmit(transmissionPulse, Integer.parseInt(frequency.substringBefore(',')))
        }

    }

    /**
     * Called on the main thread by the click handlers and on Timer threads by the volume repeats.
     * The vibration check sits outside the try block, so tinyDB must already be set. Any exception
     * thrown while building the pulse array or sending it is caught and only logged, so a failed
     * send leaves the screen unchanged.
     */
    fun transmit(code: String, frequency: Int) {


        if (tinyDB?.getIs_Vibrating()!!) {
            val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            v.vibrate(100) // for 100 ms
        }
        try {
            // The choice depends only on Build.MANUFACTURER. On HTC devices the compat manager is
            // used; on every other device the platform ConsumerIrManager is used, and both receive
            // the same frequency and scaled pulse array.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val mIrManager = getConsumerIrManagerCompat(this)
                mIrManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val mIrManager = getConsumerIRService(this)
                mIrManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {

            // printStackTrace writes the trace itself, and its Unit return value is what gets
            // placed into this log message.
            Log.d("getTransmission", "transmitIR: ${e.printStackTrace()}")
        }
    }

    /**
     * The cast is not nullable. If the device offers no IR service, the exception is thrown inside
     * transmit's try block and logged there.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(
            Context.CONSUMER_IR_SERVICE
        ) as ConsumerIrManager
    }

    /**
     * Called once for each HTC transmit, so every send creates a new compat instance and starts
     * it. If createInstance returns null, the safe calls skip both start and transmit.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIr = ConsumerIrManagerCompat.createInstance(
            context
        )
        consumerIr?.start()
        return consumerIr
    }

    /**
     * With a loaded interstitial, the activity finishes in
     * onInterstitialDismissed after the ad closes. The home button reaches this same path.
     */
    override fun onBackPressed() {

        // When an ad has loaded, back waits 800 ms behind the wait dialog and then tries to show
        // it. Because onInterstitialDisplayed clears the flag, a second back press after the ad
        // appears goes straight to finish.
        if (isAdLoaded) {

            showWorkingDialog()

            Handler().postDelayed({
                removeWorkingDialog()
                // show() returning false, or a null ad giving null, both fail the true check and
                // finish directly. When the ad does show, finishing waits for the dismiss
                // callback.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)

        } else {
            finish()
        }
    }

    /**
     * Only one dialog reference is kept. Each showWorkingDialog call overwrites it, and
     * removeWorkingDialog clears it.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * The dialog cannot be cancelled, so the user cannot close it. Only the posted Handler
     * callbacks or onDestroy close it, through removeWorkingDialog.
     */
    private fun showWorkingDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * The null check and reset let this run from the 3000 ms timer, the 800 ms back timer and
     * onDestroy in any order; only the first call after a show dismisses anything.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }


    /**
     * Starts the interstitial request from onCreate. The listener only flips isAdLoaded and, on
     * dismissal, finishes the activity, so the ad is shown solely through onBackPressed.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_2))
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // Finishing here is what ends the activity after the ad path in onBackPressed, because
            // that path skips finish whenever show() returns true.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false

                Log.d("Main Interstitial_fb", "onInterstitialDismissed")

                finish()
            }

            // After a failed load the flag stays false, so back and home finish the activity
            // without waiting for an ad.
            override fun onError(ad: Ad, adError: AdError) {
                isAdLoaded = false
                // Interstitial ad failed to load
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
     * The shimmer placeholder goes into container before the request and stays until onAdLoaded or
     * onError clears the container. native_shimmerFrameLayout must already be set, which onCreate
     * does before calling this.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = com.facebook.ads.NativeAd(this, getString(R.string.native_fb_2))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) { // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                val rel = findViewById<View>(R.id.rl_native_ad) as RelativeLayout
                rel.visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                // Flips the container's visibility: a VISIBLE container becomes INVISIBLE, and a
                // GONE or INVISIBLE one becomes VISIBLE.
                if (container != null) container!!.visibility =
                    if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) { // Native ad is loaded and ready to be displayed
                // Ignore callbacks for any ad other than the current one
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    return
                }
                // Removing all views takes out the shimmer placeholder before the real ad view is
                // built into the separate native_ad_container.
                if (container != null) {
                    container!!.removeAllViews()
                }

                // Inflate Native Ad into Container
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) { // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) { // Native ad impression
            }
        }
        // Request an ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Shows rl_native_ad, which onError hides, and stops the shimmer. It then inflates the ad
     * layout into native_ad_container and binds the ad's text fields and media views to it.
     */
    private fun inflateFBAd(nativeAd: com.facebook.ads.NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rel = findViewById<View>(R.id.rl_native_ad) as RelativeLayout
        rel.visibility = View.VISIBLE
        // Unregister last ad
        nativeAd.unregisterView()
        nativeAdLayout_FB =
            findViewById<View>(R.id.native_ad_container) as NativeAdLayout

        val inflater = LayoutInflater.from(this)


        // Add the Ad view into the ad container.
        val adView_FB1 = inflater.inflate(
            R.layout.native_ad_fb_remote, nativeAdLayout_FB,
            false
        ) as RelativeLayout
        // adView_FB is set before the lookups below, because they all search inside this inflated
        // view.
        adView_FB = adView_FB1
        nativeAdLayout_FB!!.addView(adView_FB1)


        // Create native UI using the ad metadata.
        val adChoicesContainer: LinearLayout =
            findViewById<View>(R.id.ad_choices_container) as LinearLayout
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        // Clearing the container first leaves exactly one options view at index 0, even if this
        // method runs more than once.
        adChoicesContainer.addView(adOptionsView, 0)
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)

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
        // The media and icon MediaViews are handed to the SDK here, and this is where their
        // content is supplied; the code sets nothing on them itself.
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }


    /**
     * Closes any open wait dialog so it does not outlive the window, then destroys both ad objects
     * before the superclass teardown.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }
}
