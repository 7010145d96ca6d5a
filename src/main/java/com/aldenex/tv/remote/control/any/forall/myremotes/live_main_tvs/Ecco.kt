/*
 * Drives a single infrared remote screen in which every button sends one fixed code string, held
 * in a field, through transmit, while the activity also shows a native ad and an interstitial. A
 * send handler converts its string with MyConsumerIrManagerBase.hex2dec. It then drops the last
 * comma-separated field, uses the first field as the carrier frequency and passes the rest to
 * transmit. transmit may vibrate first; getTransmission then scales each count by the carrier
 * period, and the pulses go to ConsumerIrManagerCompat on HTC devices or to the platform
 * ConsumerIrManager elsewhere. The volume buttons share fingerDown and volumeTimer, so holding one
 * repeats its code once a second, and isAdLoaded, set by the interstitial listener, decides
 * whether back closes the screen at once or after the ad.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes.live_main_tvs

import android.annotation.SuppressLint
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
 * onCreate wires every listener and starts both ad requests, and onDestroy releases the ads and
 * any wait dialog.
 */
class Ecco : AppCompatActivity() {
    /**
     * Set on press and cleared on release of either volume button; release also cancels the
     * running repeat timer.
     */
    var fingerDown = false
    /**
     * The timer that may be repeating a volume code. Each press cancels the previous timer before
     * storing its own, so at most one timer started here keeps repeating.
     */
    private var volumeTimer: Timer? = null

    /**
     * Each code is a comma-separated string of four-character fields that goes through hex2dec
     * before sending. The strings are used exactly as written.
     */
    var powerOnOff="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022," +
            "0022,0022,0022,0022,0043,0022,0022,0044,0021,0022,0D78"
    var mute="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022," +
            "0022,0022,0022,0022,0043,0022,0022,0044,0043,0022,0D56"
    /**
     * Tracks only which mute icon is shown, because the same mute code is sent in both directions.
     */
    var mutedd=false
    var buttonAV="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0022,0044,0021,0022,0022,0022,0D78"
    var ch1="0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0D56"
    var ch2="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0D78"
    var ch3="0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0D56"
    var ch4="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0D78"
    var ch5="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0043,0022,0D56"
    var ch6="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0D78"
    var ch7="0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0022,0022,0D56"
    var ch8="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0D78"
    var ch9="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0043,0022,0D56"
    var ch0="0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0D78"
    var index="0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0044,0043,0022,0022,0044,0043,0022,0D56"
    var channelList="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0043,0022,0022,0022,0022,0022,0D56"
    var volumeUp="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022," +
            "0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0D78"
    var volumeDown="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022," +
            "0022,0022,0043,0044,0021,0022,0022,0022,0043,0022,0D56"
    var channelUp="0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022," +
            "0022,0022,0043,0044,0043,0022,0022,0044,0D78"
    var channelDown="0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022," +
            "0022,0022,0043,0044,0043,0044,0043,0022,0D56"
    var menu="0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022," +
            "0022,0043,0044,0021,0022,0043,0044,0D78"
    var menuOk="0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0044,0043,0022,0022,0022,0022,0044,0D78"
    var menuRight="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0D78"
    var menuLeft="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0043,0022,0D56"
    var menuUp="0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0043,0022,0022,0044,0D78"
    var menuDown="0000,006D,0000,000B,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0043,0044,0043,0022,0D56"
    var red="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0043,0022,0D56"
    var green="0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0044,0043,0044,0043,0022,0022,0022,0D56"
    var blue="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0043,0022,0022,0022,0D56"
    var yellow="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0021,0022,0043,0022,0D56"

    /**
     * Settings store. transmit reads its vibration flag on every send, so it has to be set before
     * any listener can fire, which onCreate ensures.
     */
    var tinyDB: app_dbShared?=null
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var container: FrameLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var ad_layout: CardView? = null
    var native_shimmerFrameLayout : ShimmerFrameLayout? = null
    private var native_shimmer : RelativeLayout? = null
    /**
     * Whether a purchase is recorded, read once in onCreate.
     */
    private var paid: Boolean? = null
    /**
     * Holds only the most recent wait dialog, which removeWorkingDialog dismisses and clears.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * True only between the interstitial's onAdLoaded and its next display, dismissal or error.
     */
    private var isAdLoaded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Shimmer placeholder inflated without a parent. loadFBNativeAd adds it to container while
        // the native ad is loading.
        native_shimmer = (layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout).also { native_shimmer = it }
        native_shimmerFrameLayout = native_shimmer?.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        tinyDB = app_dbShared(this)
        paid = tinyDB!!.getproductBought()
        // The wait dialog is shown at start and removed after 3000 ms, whatever the ads are doing.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)
        // Both ad requests start here. Their callbacks arrive later and update isAdLoaded and the
        // ad views.
        initInterstitial_fb()
        loadFBNativeAd()
        findViewById<ImageView>(R.id.home).setOnClickListener{
            onBackPressed()
        }
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // hex2dec's result is cut at its last comma, so its final field is never sent. The
            // first remaining field is parsed with toInt as the frequency, and everything after
            // the first comma becomes the pulse list. Every send handler below repeats this same
            // split.
            var needed = MyConsumerIrManagerBase.hex2dec(powerOnOff)

             val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())


        }
        // Swaps the dialpad and the menu panel. When neither one is visible, the click changes
        // nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if(findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
                findViewById<View>(R.id.dialpad).visibility=View.GONE
                findViewById<View>(R.id.menus).visibility=View.VISIBLE
            }else{
                if(findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                    findViewById<View>(R.id.menus).visibility=View.GONE
                    findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
                }
            }
        }


        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(channelUp)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(channelDown)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }

        // The bar starts at 6 out of 100. Only the volume timers move it, one step per tick, and
        // nothing in this code reads a level back from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue=100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object:View.OnTouchListener{
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                // 0, 1 and 3 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_CANCEL; other
                // actions are ignored. A press starts a new timer, and release cancels it.
                when (p1?.action) {
                    0 -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    1, 3 -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own press handling
                // still runs.
                return false
            }


            // Repeats the volume code every second while the button is held
            private fun vloumeUp() {

                // The split is done once per press, and every tick reuses substring.
                val needed = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val substring = needed.substringBeforeLast(',')
                // A new Timer on every press, cancelling the one before it. Release cancels it too.
                val vol_timer= Timer()
                volumeTimer?.cancel()
                volumeTimer = vol_timer
                // With a delay of 0 and a period of 1000 ms, the first send happens at once and
                // then once more each second; a 2.5 s hold gives sends at 0, 1 and 2 s. run
                // executes on the Timer's own thread, so the bar change is posted with
                // runOnUiThread while transmit is called directly from that thread.
                vol_timer.scheduleAtFixedRate(object : TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100)
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress += 1
                        }
                        // Once fingerDown is cleared, the timer stops itself on its next tick.
                        // Release also cancels it directly through volumeTimer.
                        if (fingerDown) {
                            transmit(substring.substringAfter(','), substring.substringBefore(',').toInt())


                        } else {
                            vol_timer.cancel()
                            vol_timer.purge()
                        }


                    }
                }, 0, 1000)

            }
        })

        // Same press and release handling as volume up. Both buttons share fingerDown and
        // volumeTimer, so pressing one stops any repeat the other started.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object:View.OnTouchListener{
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    0 -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    1, 3 -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats the volume code every second while the button is held
            private fun vloumeDown() {
                val needed = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val substring = needed.substringBeforeLast(',')
                val vol_timer= Timer()
                volumeTimer?.cancel()
                volumeTimer = vol_timer
                vol_timer.scheduleAtFixedRate(object : TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Unlike the volume-up task, this one posts the bar step only while the
                        // finger is still down.
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100)
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress -= 1
                            }
                            transmit(substring.substringAfter(','), substring.substringBefore(',').toInt())


                        } else {
                            vol_timer.cancel()
                            vol_timer.purge()
                        }


                    }
                }, 0, 1000)

            }
        })
        findViewById<AppCompatButton>(R.id. Menu_open).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(menu)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(menuLeft)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(menuRight)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(menuUp)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(menuDown)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(menuOk)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }

        // The icon is swapped after the send. transmit catches its own send errors, so the icon
        // changes even when the send inside transmit failed.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
             if(!mutedd){
                 var needed = MyConsumerIrManagerBase.hex2dec(mute)

                 val substring = needed.substringBeforeLast(',')
                 transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
                 mutedd=true
                 findViewById<AppCompatButton>(R.id.mute_btn).background =resources.getDrawable(R.drawable.sound_off)
             }else{
                 mutedd=false
                 var needed = MyConsumerIrManagerBase.hex2dec(mute)

                 val substring = needed.substringBeforeLast(',')
                 transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
                 findViewById<AppCompatButton>(R.id.mute_btn).background =resources.getDrawable(R.drawable.sound_on)

             }
        }
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(buttonAV)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(index)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(channelList)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(green)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(red)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(yellow)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(blue)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        // The digit buttons are wired separately in listenersChannel, after all the other
        // handlers.
        listenersChannel()

    }

    /**
     * Turns a comma-separated count list into pulse durations. period is 1,000,000 / frequency
     * with integer division, which gives microseconds per carrier cycle for a frequency in hertz,
     * and each field is multiplied by it. For example, frequency 38000 gives period 26, so "10,20"
     * becomes [260, 520]. A frequency of 0 throws ArithmeticException, which transmit catches.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val period = 1000000 / frequency
        val string = transmission
        val array = string.split(",")
        val count = IntArray(array.size)
        for (i in array.indices) {
            // Empty fields, such as the one after a trailing comma, are skipped and stay 0, so the
            // array length always equals the field count. Any other field that is not an integer
            // throws NumberFormatException.
            if (!array[i].equals("")) {
                Log.d("countArrayasd", "getTransmissionPulses:  "+ array[i] + " ")
                count[i] = (array[i].toString().toInt() * period)
            }
        }
        return count
    }

    /**
     * Wires the ten digit buttons. Each sends its own code using the same split as the other
     * handlers.
     */
    fun listenersChannel(){
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(ch1)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(ch2)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(ch3)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(ch4)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(ch5)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(ch6)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(ch7)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(ch8)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(ch9)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var needed = MyConsumerIrManagerBase.hex2dec(ch0)

            val substring = needed.substringBeforeLast(',')
            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())

        }

    }
    /**
     * Called from click handlers on the main thread and from the volume timers' threads. When the
     * stored setting is on, it vibrates for 100 ms before sending. Because of the !! on tinyDB and
     * on the flag, a null store or a null flag throws before anything is sent.
     */
    @SuppressLint("MissingPermission", "ServiceCast")
    fun transmit(code: String, frequency: Int) {

        if (tinyDB!!.getIs_Vibrating()!!) {
            try {
                val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (npe: NullPointerException) {
            }

        }
        try {
            // HTC devices go through ConsumerIrManagerCompat and all others through the platform
            // service. Both get the same frequency and pulse array, and any exception from either
            // path, including one from getTransmission, is only logged.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                getConsumerIrManagerCompat(this@Ecco)?.transmit(frequency, getTransmission(code, frequency))
            } else {
                getConsumerIRService(this@Ecco)?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)
        }
    }

    /**
     * Casts the platform service lookup to ConsumerIrManager. A null lookup makes the cast throw,
     * which transmit catches.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates and starts a new compat instance on every call, that is, on every HTC send. If
     * createInstance returns null, the ?. in transmit skips the send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }
    /**
     * With an interstitial ready, the activity finishes in onInterstitialDismissed. Otherwise it
     * finishes right away.
     */
    override fun onBackPressed() {
        if (isAdLoaded){
            showWorkingDialog()
            // After 800 ms the dialog goes away and the ad is shown. If show returns false or the
            // ad is null, the activity finishes here instead of waiting for
            // onInterstitialDismissed.
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()

            }, 800)
        }
        else{
            finish()
        }
    }


    /**
     * Each call builds and shows a new dialog that cannot be cancelled, and stores it in
     * loading_dialog.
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
     * Does nothing when no dialog is held. Clearing the field turns a second call into a no-op,
     * which happens when onDestroy follows the timed removal.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Loads one interstitial with a string resource as its placement ID. Its listener alone sets
     * isAdLoaded, and on dismissal it finishes the activity, which completes the back-with-ad
     * path.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this,getString(R.string.interstitial_fb_3))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            // After an error, isAdLoaded stays false, so back closes the activity immediately.
            override fun onError(ad: Ad, adError: AdError) {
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

        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
            )
        }
    }

    /**
     * Puts the shimmer placeholder in container and then requests a native ad. On success,
     * inflateFBAd's views replace the placeholder; on error, the ad area is hidden.
     */
    private fun loadFBNativeAd() {

        // Relies on native_shimmerFrameLayout and container, which onCreate sets before calling
        // this.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_3))
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.GONE
                container?.removeAllViews()
                // Flips container between states: VISIBLE becomes INVISIBLE, and any other state,
                // including GONE, becomes VISIBLE.
                container?.visibility = if (container?.visibility== View.VISIBLE) View.INVISIBLE else View.VISIBLE

            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                // Ignore callbacks for an ad other than the current one
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }

                // Drops the shimmer placeholder before the loaded ad is shown.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        }).build())
    }

    /**
     * Builds the ad view inside native_ad_container, not inside container, and binds the ad's
     * text, media and icon to it.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.VISIBLE

        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // Inflated with attachToRoot false and then added here explicitly. Each call adds one more
        // child to native_ad_container.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps a single AdOptionsView in the choices container even if this runs
        // again.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // When there is no call to action, the button is made INVISIBLE rather than GONE, so its
        // space in the layout is kept.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Clickable areas of the ad.
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action are registered as clickable. The media and icon
        // views are passed to registerViewForInteraction as separate arguments.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView_FB!!,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }
    /**
     * Dismisses any wait dialog so it is not left on a destroyed window, and destroys both ads
     * before the superclass call.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }
}
