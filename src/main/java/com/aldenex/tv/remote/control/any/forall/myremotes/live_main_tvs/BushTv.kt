/*
 * Turns the phone into an infrared remote for one TV model and shows ads around it. Each button's
 * code is a comma-separated hex string held in a field. A tap runs that string through
 * MyConsumerIrManagerBase.hex2dec, uses the first field of the result as the frequency, drops the
 * last field, and hands the rest to transmit. transmit scales those numbers with getTransmission
 * and sends them through the platform ConsumerIrManager, or through ConsumerIrManagerCompat on HTC
 * devices. Separately, onCreate starts an interstitial load and a native ad load: the interstitial
 * is shown on leaving the screen, and the native ad replaces a shimmer placeholder when it
 * arrives.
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

class BushTv : AppCompatActivity() {
    /**
     * Local mute state, false each time the screen opens. The mute button flips it and picks its
     * icon from it, but sends the same code either way, so the flag does not come from the TV.
     */
    var mutedd = false
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on either volume button. Both
     * listeners write this one flag, and each timer tick reads it on the Timer's thread, so
     * releasing either button ends the current repeat.
     */
    var fingerDown = false
    /**
     * The one repeat timer for whichever volume button was pressed last. Starting a new repeat
     * cancels the old timer first, so at most one volume repeat runs at a time.
     */
    private var volumeTimer: Timer? = null


    /**
     * Button codes, each a string of comma-separated hex fields. Every tap converts one with
     * hex2dec, takes the first converted field as the frequency, drops the last field, and sends
     * the fields in between. These are vars, but nothing in this class reassigns them.
     */
    var powerOn =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0CC5"
    var mute =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0CA4"
    var buttonAV =
        "0000,0073,0000,000A,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,0CA4"


    var ch1 =
        "0000,0073,0000,000A,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0CA4"
    var ch2 =
        "0000,0073,0000,000A,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0CC5"
    var ch3 =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0CC5"
    var ch4 =
        "0000,006c,0000,0022,0152,00aa,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0670"
    var ch5 =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0020,0CA4"
    var ch6 =
        "0000,0073,0000,000A,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,0CC5"
    var ch7 =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0CA4"
    var ch8 =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0CC5"
    var ch9 =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0CA4"
    var ch0 =
        "0000,0073,0000,000A,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0CC5"
    var index =
        "0000,0073,0000,000A,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0CA4"
    var channelList =
        "0000,0073,0000,000A,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0CC5"
    var volumeUp =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC5"
    var volumeDown =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA4"
    var channelUp =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0020,0020,0CA4"
    var channelDown =
        "0000,0073,0000,000A,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0020,0020,0CC5"


    var menu =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0020,0020,0040,0020,0020,0020,0CA4"
    var menuOk =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0020,0CA4"
    var menuRight =
        "0000,0073,0000,000A,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0CC5"
    var menuLeft =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0CA4"
    var menuUp =
        "0000,0073,0000,000A,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0040,0040,0040,0020,0CA4"
    var menuDown =
        "0000,0073,0000,000A,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0CC5"
    var red =
        "0000,0073,0000,000A,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0CC5"
    var green =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0CC5"
    var blue =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0CC5"
    var yellow =
        "0000,0073,0000,000B,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0CA4"

    /**
     * nativeAdLayout_FB and adView_FB are assigned only in inflateFBAd, so they stay null if the
     * native ad fails to load.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set true only by the interstitial's onAdLoaded, and cleared on display, dismissal or error.
     * onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    /**
     * The dialog currently shown, if any. removeWorkingDialog dismisses it and sets the field back
     * to null, so a second removal does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Compared by identity in onAdLoaded and destroyed in onDestroy.
     */
    private var nativeAd_FB: NativeAd? = null

    /**
     * Settings store. It is created in onCreate before any button can fire, and transmit
     * dereferences it with !!.
     */
    var appDB: app_dbShared? = null
    var llad: FrameLayout? = null
    /**
     * Placeholder inflated without a parent in onCreate. loadFBNativeAd adds it to container, and
     * removeAllViews on container takes it out again when the ad loads or fails.
     */
    private lateinit var native_shimmer: RelativeLayout
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    var mInterstitialAd: InterstitialAd? = null
    private var paid: Boolean? = null
    /**
     * Slot that holds the shimmer placeholder while the native ad loads.
     */
    private var container: FrameLayout? = null
    private var ad_layout: CardView? = null

    /**
     * Order matters here. native_shimmer, its shimmer layout and container are set before
     * loadFBNativeAd adds the placeholder, and appDB is created before any listener can call
     * transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB!!.getproductBought()
        // A non-cancelable wait dialog covers the screen for the first 3000 ms. The no-argument
        // Handler binds to the main looper here, so the dismissal runs on the UI thread. If
        // onDestroy has already removed the dialog, removeWorkingDialog finds null and does
        // nothing.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)
        initInterstitial_fb()
        loadFBNativeAd()

        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // This is the send pattern every button repeats. For a hex2dec result shaped
            // f,a,b,c,z, head is f,a,b,c, the frequency is Integer.parseInt(f), and transmit
            // receives a,b,c. The parse runs outside transmit's try block, so the first field must
            // be a plain decimal Int. With no comma at all, each substring call returns the whole
            // string.
            val out = MyConsumerIrManagerBase.hex2dec(powerOn)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        // Swaps the dial pad and the menu pad: whichever one is visible is hidden and the other is
        // shown. If neither is visible, the tap does nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if(findViewById<View>(R.id.dialpad).visibility == View.VISIBLE)
            {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }
            else if(findViewById<View>(R.id.menus).visibility == View.VISIBLE)
            {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(channelUp)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(channelDown)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        // The seek bar only mirrors presses. It starts at 6 out of 100, each volume tick moves it
        // by one, and nothing from the TV feeds back into it.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // Hold-to-repeat: ACTION_DOWN starts the repeat through vloumeUp. Returning false leaves
        // the event unconsumed, so the button's own touch handling, such as its pressed state,
        // still runs.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // Release cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Starts a Timer whose first tick is immediate and which repeats every 1000 ms, and
            // cancels the one before it. Every tick steps the seek bar up by one before checking
            // fingerDown; release cancels the timer. While fingerDown is true, each tick resends
            // volumeUp.
            private fun vloumeUp() {
                val out = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val head = out.substringBeforeLast(",")
                // Ticks run on the Timer's background thread. Seek-bar changes are posted through
                // runOnUiThread, while transmit is called directly from the timer thread.
                var timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).progress <= 100
                            )
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                )
                        }
                        // Worked case: holding for 2.5 s gives ticks at 0, 1000 and 2000 ms, so
                        // the code is sent three times and the bar rises by three. A tick that
                        // finds fingerDown false stops its own timer instead of sending.
                        if (fingerDown) {
                            transmit(
                                head.substringAfter(","),
                                Integer.parseInt(head.substringBefore(","))
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }

                }, 0, 1000)

            }

        })

        // Same hold-to-repeat scheme as volume up, sharing fingerDown and volumeTimer with it, so
        // pressing one volume button cancels the other's running repeat.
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

            // Unlike vloumeUp, the seek bar steps down only inside the fingerDown check. A tick
            // that runs after release therefore neither moves the bar nor sends. Timing is the
            // same: first tick at 0 ms, then one every 1000 ms.
            private fun vloumeDown() {
                val out = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val head = out.substringBeforeLast(",")
                var timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                )
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                    )
                            }
                            transmit(
                                head.substringAfter(","),
                                Integer.parseInt(head.substringBefore(","))
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }

                }, 0, 1000)


            }

        })

        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(menu)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(menuRight)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(menuUp)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(menuDown)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(menuOk)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        // Both branches send the same mute code; only mutedd and the icon differ. The first tap
        // after opening the screen always shows sound_off.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val out = MyConsumerIrManagerBase.hex2dec(mute)
                val head = out.substringBeforeLast(",")
                transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val out = MyConsumerIrManagerBase.hex2dec(mute)
                val head = out.substringBeforeLast(",")
                transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)

            }
        }
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(index)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(channelList)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(green)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))

        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(red)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(yellow)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(blue)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        // The digit buttons are wired in a separate method. It looks views up by id, so it has to
        // run after setContentView.
        listenersChannel()


    }

    /**
     * Scales each field by the length of one carrier cycle in microseconds. micro / frequency is
     * integer division: at 38000 it gives 26, so a field of 10 becomes 260. Empty fields stay 0. A
     * frequency of 0 throws ArithmeticException, and a non-numeric field throws
     * NumberFormatException; transmit catches both. Any frequency above 1,000,000 makes oneSecond
     * 0, so every duration becomes 0.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val micro: Int = 1000000
        val oneSecond = micro / frequency
        val split = transmission.split(",").toTypedArray()
        val pulses = IntArray(split.size)
        for (i in split.indices) {
            if (split[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + split[i] + " ")

                pulses[i] = split[i].toInt() * oneSecond
            }
        }
        return pulses
    }

    /**
     * Wires the ten digit buttons to ch0 through ch9 using the same hex2dec, split and transmit
     * steps as the buttons in onCreate. Each tap sends one code and keeps no state.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(ch1)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(ch2)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(ch3)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(ch4)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(ch5)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(ch6)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(ch7)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(ch8)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(ch9)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val out = MyConsumerIrManagerBase.hex2dec(ch0)
            val head = out.substringBeforeLast(",")
            transmit(head.substringAfter(","), Integer.parseInt(head.substringBefore(",")))
        }
    }

    /**
     * Vibrates first when the stored setting is on, then sends. The vibration check sits outside
     * the try, so appDB must already exist and getIs_Vibrating must not return null. Any exception
     * from converting or sending is logged and swallowed, so the caller never sees a failed send.
     */
    fun transmit(code: String, frequency: Int) {
        if (appDB?.getIs_Vibrating()!!) {
            (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
        }
        try {
            // The manufacturer is compared ignoring case, so any HTC device takes the compat
            // route, and that route builds a new helper on every send.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val consumerIrManagerCompat = getConsumerIrManagerCompat(this)
                // When the helper comes back null, the ?. call skips the send without any message.
                consumerIrManagerCompat?.transmit(frequency, getTransmission(code, frequency))

            } else {
                val consumerIrManager = getConsumerIRService(this)
                // The service lookup and cast also run inside the try, so a failure there is
                // logged like a failed send.
                consumerIrManager.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)
        }

    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates and starts a fresh ConsumerIrManagerCompat on every call. It returns null whenever
     * createInstance does, so callers must handle that null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat =
            ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }

    /**
     * With an interstitial ready, a wait dialog shows for 800 ms, then the ad is shown, and
     * finish() runs when the ad is dismissed. Without a ready ad, the screen closes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // show() returning false, or ?. yielding null when there is no ad object, both
                // lead straight to finish(), so the screen does not stay open waiting for an ad
                // that never appears.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Replaces loading_dialog with a new non-cancelable dialog. Each call should be paired with
     * removeWorkingDialog, because only the dialog held in the field can be dismissed later.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this@BushTv)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Starts the only interstitial load, called once from onCreate, so at most one interstitial is
     * shown per visit. The listener keeps isAdLoaded in step with the ad and finishes the activity
     * when the shown ad is dismissed, which completes the exit that onBackPressed began.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_1))

        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so the ad already shown is not offered again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // After an ad has been shown, this is the path that closes the screen.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After an error, a back press finishes directly without a dialog.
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
        );

    }

    /**
     * Shows the shimmer placeholder in container and starts the native ad load. The listener
     * either swaps the placeholder for the real ad or removes it on error. native_shimmer and
     * container must be set before this runs, as onCreate arranges.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_1))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            // On failure the shimmer stops, the ad card is hidden and the placeholder is removed.
            // The visibility line then toggles: a VISIBLE container becomes INVISIBLE, which keeps
            // its layout space, and any other state becomes VISIBLE.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                if (container != null) {
                    container!!.visibility =
                        if (container != null && container!!.visibility == View.VISIBLE)
                            View.INVISIBLE
                        else View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad other than the current nativeAd_FB, compared by
                // identity.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Clearing container drops the shimmer placeholder before the real ad is drawn
                // into native_ad_container.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)

            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }

        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Builds the ad view from native_ad_fb_remote, fills its texts from the NativeAd and registers
     * it for clicks. unregisterView runs first, so any earlier view binding of this NativeAd is
     * released before registerViewForInteraction binds it again.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)

        // Inflating against the parent with attachToRoot false gives the view the parent's layout
        // params; addView then attaches it exactly once.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout

        nativeAdLayout_FB!!.addView(adView_FB)

        // ad_choices_container is looked up across the whole activity, not inside adView_FB. It is
        // cleared before the AdOptionsView goes in at index 0, so only one options view sits
        // there.
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Only the title and the call-to-action button respond to clicks. The media and icon views
        // are passed to registerViewForInteraction separately.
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
     * Dismisses the wait dialog while the window still exists, then destroys both ad objects
     * before the superclass call.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()

    }

}
