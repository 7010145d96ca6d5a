/*
 * Runs a TV remote screen that sends an infrared code for each button press and shows Facebook
 * native and interstitial ads around it. Each button listener converts its stored code string with
 * MyConsumerIrManagerBase.hex2dec and splits the result into a frequency and a pattern. It then
 * calls transmit, which scales the pattern with getTransmission and sends it through either the
 * HTC compat manager or the platform ConsumerIrManager. The two volume buttons share fingerDown
 * and volumeTimer, so holding either one repeats its code about once a second until release. The
 * interstitial listener maintains isAdLoaded, and onBackPressed reads it to decide whether to show
 * the ad before finishing.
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
 * All state lives in this activity instance: the preferences store, the mute icon flag, the volume
 * repeat timer and the two ad objects. Each is created in onCreate or by the ad callbacks, and the
 * ad objects are released in onDestroy.
 */
class Kendo : AppCompatActivity() {

    /**
     * Tracks only the mute button's icon state. It starts false and each press flips it, while the
     * same mute code is sent in both states.
     */
    var mutedd = false
    /**
     * Both the volume-up and volume-down touch listeners share this flag. A repeating timer keeps
     * sending while it is true; release clears it and cancels that timer.
     */
    var fingerDown = false
    /**
     * The one repeating timer driving the volume button currently held. Each new press cancels the
     * previous timer before storing its own, so at most one timer is referenced here at a time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Preferences store, created in onCreate. It is read once there for the purchase flag and
     * again on every transmit for the vibration setting, so it must be set before any button can
     * be pressed.
     */
    var tinyDB: app_dbShared? = null
    /**
     * True only between the interstitial's onAdLoaded and its next displayed, dismissed or error
     * callback. onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Shimmer placeholder inflated in onCreate. loadFBNativeAd puts it into container while the
     * native ad loads, and the ad's load or error callback removes it.
     */
    private var native_shimmer: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var paid: Boolean? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    /**
     * The wait dialog currently shown, or null after removeWorkingDialog. Each showWorkingDialog
     * call replaces this reference.
     */
    private var loading_dialog: AlertDialog? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

      override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

          // Inflated without a parent so that loadFBNativeAd can add it to container later.
          native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
          native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
          ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
          container = findViewById(R.id.fl_adplaceholderStart)

          tinyDB = app_dbShared(this)
          paid = tinyDB?.getproductBought()

          // The wait dialog opens at once and is dismissed after 3000 ms regardless of whether
          // either ad has finished loading.
          showWorkingDialog()
          Handler().postDelayed(Runnable { removeWorkingDialog() }, 3000)
          // Both ad requests start here, so the interstitial can report onAdLoaded before the user
          // leaves. onBackPressed only shows it after that callback.
          initInterstitial_fb()
          loadFBNativeAd()
        // The home icon goes through onBackPressed, so it takes the same exit path as the system
        // back action, including the interstitial.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // The hex2dec output is split by comma position. The frequency is the text before the
            // first comma, and the pattern is everything between the first and the last comma, so
            // the last field is dropped. For example "38000,10,20,30" gives frequency 38000 and
            // pattern "10,20". Every other button repeats this split.
            var code=MyConsumerIrManagerBase.hex2dec(powerOnOff)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())

        }
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Swaps which of dialpad and menus is shown. If neither is visible, a press changes
            // nothing.
            if (findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
                findViewById<View>(R.id.dialpad).visibility=View.GONE
                findViewById<View>(R.id.menus).visibility=View.VISIBLE
            }else{
                if (findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                    findViewById<View>(R.id.menus).visibility=View.GONE
                    findViewById<View>(R.id.dialpad).visibility=View.VISIBLE

                }
            }
        }
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(channelUp)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(channelDown)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())

        }
        // The bar only mirrors presses on screen. It starts at 6 of 100, is never read back from
        // the TV, and its value is never sent.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue=100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6
        // ACTION_DOWN starts a new Timer that repeats while the finger is held, and ACTION_UP
        // cancels it.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object:View.OnTouchListener{
            // Returning false leaves the event unconsumed, so the button's own pressed-state
            // handling still runs.
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when(p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                       fingerDown=true
                        vloumeUp()

                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                      volumeTimer?.cancel()
                    }
                }

                return false
            }
            // Converts the code once per press, then starts a timer whose first run has no delay.
            // A single tap therefore sends one code, and holding sends another about every second.
            // Cancelling volumeTimer first also stops a timer left running by the volume-down
            // button.
            private fun vloumeUp() {
                var code=MyConsumerIrManagerBase.hex2dec(volumeUp)
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // In this timer the bar steps before fingerDown is checked. Release cancels
                        // the timer, so the bar moves once per code sent.
                        runOnUiThread {
                            if (findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress>=0&&findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }

                        // Keep sending while the button is held
                        if (fingerDown) {
                            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())

                        } else {
                            // Cancelling from inside run stops any later runs; the current run
                            // still completes.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000) // Start immediately and run every 1000 milliseconds (1 second)


            }
        })
        // Works like volume_up but sends the volume-down code. Both listeners write the shared
        // fingerDown and volumeTimer, so pressing this button replaces a running volume-up timer,
        // and either release clears fingerDown for both.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when(p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown=true
                        vloumeDown()

                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        volumeTimer?.cancel()
                    }
                }


                return false
            }

            // The TimerTask runs on the timer's own background thread. The bar change is posted to
            // the UI thread, while transmit and its vibration run on the timer thread.
            private fun vloumeDown() {
                var code=MyConsumerIrManagerBase.hex2dec(volumeDown)
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Here both the step and the send are guarded by fingerDown.
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0&&findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }

                            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())


                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // The menu, arrow, OK, colour and list buttons each send their code once per click. Unlike
        // the volume buttons, holding them does not repeat.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var code= MyConsumerIrManagerBase.hex2dec(menu)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var code= MyConsumerIrManagerBase.hex2dec(menuLeft)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var code= MyConsumerIrManagerBase.hex2dec(menuRight)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var code= MyConsumerIrManagerBase.hex2dec(menuUp)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var code= MyConsumerIrManagerBase.hex2dec(menuDown)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var code= MyConsumerIrManagerBase.hex2dec(menuOk)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // The same mute code goes out in both branches; only the flag and the button
            // background differ.
            if(!mutedd) {
                var code=MyConsumerIrManagerBase.hex2dec(mute)
                transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
                mutedd=true
                findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_off)

            }else
            {
                mutedd=false
                var code=MyConsumerIrManagerBase.hex2dec(mute)
                transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_on)

            }
        }
        // Each of the following buttons is a single send of its own code string, using the same
        // comma split as power.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(buttonAV)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(index)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(channelList)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(green)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(red)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(yellow)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(blue)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        // The digit buttons are wired in a separate method, but like these listeners they need
        // setContentView to have run first.
        listenersChannel()
    }
    /**
     * Each code string is passed unchanged through hex2dec by its own button, so editing one
     * string changes only that button's signal. They are declared as var, but nothing in this
     * class reassigns them.
     */
    var powerOnOff = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var mute = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0020,0CA8"
    var buttonAV = "0000,0073,0000,000A,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0CC8"
    var ch1 = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var ch2 = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0CC8"
    var ch3 = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0020,0CA8"
    var ch4 = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0CC8"
    var ch5 = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0CA8"
    var ch6 = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0CC8"
    var ch7 = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,0CA8"
    var ch8 = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0CC8"
    var ch9 = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0020,0CA8"
    var ch0 = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var index = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var channelList = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0020,0020,0020,0CA8"
    var volumeUp = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0CC8"
    var volumeDown = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0040,0020,0CA8"
    var channelUp = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0CC8"
    var channelDown = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0CA8"
    var menu = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0040,0020,0CA8"
    var menuOk = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0CC8"
    var menuRight = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0CC8"
    var menuLeft = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0040,0020,0CA8"
    var menuUp = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0CC8"
    var menuDown = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0CA8"
    var red = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0CC8"
    var green = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,0CC8"
    var blue = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0020,0020,0020,0CA8"
    var yellow = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0CC8"
    /**
     * Splits the pattern at commas and multiplies each field by 1000000 / frequency using integer
     * division. With frequency in hertz, that is one carrier period in microseconds, the pattern
     * unit ConsumerIrManager.transmit expects. For example, frequency 38000 gives 26, and field
     * "10" becomes 260. A non-numeric field throws NumberFormatException and a frequency of 0
     * throws ArithmeticException, and transmit's catch handles both.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray
    {
        var intIr = frequency
        var Pulses: IntArray? = null
        val ccIr: Int = 1000000 / intIr
        // From here on intIr holds the period, not the frequency.
        intIr = ccIr
        val codeArray = transmission.split(",").toTypedArray()
        Pulses = IntArray(codeArray.size)

        for (x in codeArray.indices) {
            // Empty fields come from a leading, trailing or doubled comma. They keep their slot as
            // 0, so the array length still equals the field count.
            if (codeArray[x] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + codeArray[x] + " ")
                Pulses[x] = codeArray[x].toInt() * intIr
            }
        }


        return Pulses
    }
    /**
     * Wires the ten digit buttons. Each click sends its digit's code once, so a multi-digit
     * channel needs one tap per digit.
     */
    fun listenersChannel(){
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(ch1)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(ch2)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(ch3)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(ch4)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(ch5)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(ch6)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(ch7)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(ch8)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(ch9)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var code=MyConsumerIrManagerBase.hex2dec(ch0)
            transmit(code.substringBeforeLast(",").substringAfter(","), code.substringBeforeLast(",").substringBefore(",").toInt())
        }
    }
    fun transmit(code: String, frequency: Int) {
        // Vibration happens before the send and whether or not any IR hardware is found. This
        // requires tinyDB, set in onCreate, and it runs outside the try below.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(100)
            } catch (ignored: NullPointerException) {

            }
        }
        try {
            // HTC devices go through the compat wrapper, which is created and started on every
            // send; all other devices use the platform service. A null manager means nothing is
            // sent and no message is shown.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManager: ConsumerIrManagerCompat? = this.getConsumerIrManagerCompat(this)
                if (irManager != null)
                    irManager.transmit(frequency, getTransmission(code, frequency))
            } else {
                val irManager = this.getConsumerIRService(this)
              if (irManager!=null)
                  irManager.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)

        }

    }
    /**
     * Looks up the platform consumer IR service on the given context and casts it to
     * ConsumerIrManager.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates and starts a new compat instance each time it is called. transmit calls it on every
     * HTC send instead of keeping one.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        var irManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        if (irManagerCompat != null) irManagerCompat!!.start()
        return irManagerCompat
    }
    /**
     * The exit path shared by the system back action and the home icon. It finishes at once when
     * no interstitial is ready; otherwise it hands the finish to the ad flow.
     */
    override fun onBackPressed() {
        if (isAdLoaded)
        {
            showWorkingDialog()
            // The wait dialog shows for 800 ms before the ad. In this branch the activity finishes
            // in onInterstitialDismissed.
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb !=null)
                {
                    // When show returns false the ad was not displayed, so onInterstitialDismissed
                    // will not run and the activity finishes here instead.
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        }
        else
        {
            finish()
        }
    }
    /**
     * Builds a new non-cancelable dialog on every call and keeps only the latest one in
     * loading_dialog, which is the one removeWorkingDialog dismisses.
     */
    private fun showWorkingDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        (loading_dialog as AlertDialog).setCancelable(false)
        (loading_dialog as AlertDialog).show()
    }

    /**
     * After the first call the field is null, so later calls do nothing. onCreate's delayed call,
     * onBackPressed and onDestroy can all reach it.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }
    /**
     * Starts loading the exit interstitial. Its listener keeps isAdLoaded in step with the ad's
     * state and finishes the activity when the ad is closed.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_5))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared once the ad is shown, so a later back press cannot try to show the same
                // ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // This finish completes the back press that showed the ad.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After an error isAdLoaded stays false, so every later back press finishes at
                // once without an ad.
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
            mInterstitialAd_fb?.buildLoadAdConfig()?.withAdListener(interstitialAdListener)
                ?.build()
        )
    }
    /**
     * Shows the shimmer placeholder in container while a native ad loads. It then replaces the
     * placeholder with the ad's layout, or hides the ad area on error.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_5))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                // On failure the shimmer stops, the outer ad area is hidden and the placeholder is
                // removed from container.
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad.visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }

                if (container != null) {
                    // Flips container between VISIBLE and INVISIBLE instead of setting a fixed
                    // state. INVISIBLE still keeps its space in the layout.
                    container!!.visibility = if (container!!.visibility == View.VISIBLE) View.INVISIBLE
                    else View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the one currently stored in
                // nativeAd_FB.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                if (container != null) {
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
     * Builds the native ad view from the loaded ad's metadata, places it in native_ad_container
     * with its options view, and registers the clickable parts. It runs only from the matching
     * onAdLoaded callback, after the placeholder has been removed.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        rl_native_ad.visibility = View.VISIBLE
        // Drops any earlier view registration on this ad before binding it to the new layout.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater: LayoutInflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false so it takes nativeAdLayout_FB's layout params, then
        // added explicitly on the next line.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout?
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(
            this,
            nativeAd,
            nativeAdLayout_FB
        )
        // Cleared first so that repeated inflation does not stack several options views.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val native_ad_body = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val nativeAdSponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        native_ad_body.text = nativeAd.adBodyText
        // Without a call to action the button becomes INVISIBLE, so it keeps its space and the
        // layout does not shift.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        nativeAdSponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and the call-to-action button take clicks; the media and icon views are
        // passed to registerViewForInteraction separately.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }
    /**
     * Dismisses any open wait dialog and destroys both ad objects before the base class tears down
     * the activity.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }
}
