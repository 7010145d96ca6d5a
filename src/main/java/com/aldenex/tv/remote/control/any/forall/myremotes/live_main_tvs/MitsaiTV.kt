/*
 * Turns the screen into an infrared remote for one TV brand, alongside two Facebook ads. onCreate
 * gives each button one stored code string. Each handler runs that string through hex2dec, cuts
 * off the last comma field, reads the first field as the frequency and hands the rest to transmit.
 * transmit may vibrate, converts the counts into durations with getTransmission and sends them
 * through the HTC compat manager or the platform ConsumerIrManager. Both volume buttons repeat
 * once per second while held, sharing fingerDown and volumeTimer, and the interstitial is only
 * shown on back press after its load callback has set isAdLoaded.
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
 * Holds the IR code strings and ad state for one remote screen; the ads and any open dialog are
 * released in onDestroy.
 */
class MitsaiTV : AppCompatActivity() {

    /**
     * Both volume buttons share this one flag. Release clears it and cancels the repeating timer.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the most recent repeat timer from either volume button, so a new press or a release
     * can cancel whichever one is running.
     */
    private var volumeTimer: Timer? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    var llad: FrameLayout? = null
    /**
     * Set true only by the interstitial's onAdLoaded and set false when it is displayed, dismissed
     * or fails, so onBackPressed waits for an ad only while one is ready to show.
     */
    private var isAdLoaded: Boolean = false
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    /**
     * Created in onCreate before any listener is attached; transmit force-unwraps the vibration
     * setting read from it, so it must not be null when a button is pressed.
     */
    var tinyDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * Keeps only the most recent dialog from showWorkingDialog, so removeWorkingDialog can dismiss
     * only that one.
     */
    private var loading_dialog: AlertDialog? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var nativeAd_FB: NativeAd? = null
    /**
     * Each code string below is read the same way by its handler: hex2dec converts it, the last
     * comma field is dropped, the first field becomes the frequency and the remaining fields
     * become the pulse list.
     */
    var powerOnOff = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0CC8"
    /**
     * Tracks the mute state on the app side only; it decides which icon the mute button shows, not
     * which code is sent.
     */
    var mutedd: Boolean = false
    var mute = "0000,006D,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CA8"
    var buttonAV = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0CC8"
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
    var index = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0CC8"
    var channelList = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0CC8"
    var volumeUp = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var volumeDown = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var channelUp = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var channelDown = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var menu = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0CA8"
    var menuOk = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0CC8"
    var menuRight = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0020,0CA8"
    var menuLeft = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,0CC8"
    var menuUp = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0CA8"
    var menuDown = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0CC8"
    var red = "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0CA8"
    var green = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0CC8"
    var blue = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,0020,0020,0CC8"
    var yellow = "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0CC8"

    override fun onDestroy() {
        // Dismisses a loading dialog that may still be showing, then releases both ad objects
        // before the activity is torn down.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // Inflated with no parent so loadFBNativeAd can attach it to the container; it must exist
        // before loadFBNativeAd runs, which force-unwraps the shimmer inside it.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        container = findViewById(R.id.fl_adplaceholderStart)
        // The vibration setting used by every transmit is read from this store, so it is created
        // before any button listener can fire.
        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()

        // Shows the non-cancelable loading dialog for a fixed 3000 ms, whether or not either ad
        // has finished loading by then.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()

        }, 3000)
        // Both ad loads start here; their callbacks later set isAdLoaded and swap the shimmer
        // placeholder for the native ad.
        initInterstitial_fb()
        loadFBNativeAd()
        findViewById<ImageView>(R.id.home).setOnClickListener { onBackPressed() }
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Example of the split pattern used by every handler: if hex2dec returned
            // "38000,10,20,99", dropping the last field gives "38000,10,20", the frequency becomes
            // 38000 and the code becomes "10,20". A first field that is not a number throws here,
            // before transmit's try block is reached.
            val split =
                MyConsumerIrManagerBase.hex2dec(powerOnOff).substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        // Switches between the dialpad and the menu panel; if neither is visible, a tap changes
        // nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val split =
                MyConsumerIrManagerBase.hex2dec(channelUp)
                    .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val split =
                MyConsumerIrManagerBase.hex2dec(channelDown)
                    .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        // The volume bar runs from 0 to 100 and is only a display; the repeat timers below move it
        // one step per tick.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).apply {
            setMaxValue(100)
            setProgress(6)
        }
        // Touch, rather than click, is used so that a held press can keep repeating until
        // ACTION_UP or ACTION_CANCEL arrives.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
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
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs as well.
                return false
            }

            private fun vloumeUp() {
                val split = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    .substringBeforeLast(',')
                // A new Timer is created on each press, and the one before it is cancelled.
                // scheduleAtFixedRate with delay 0 runs at once and then every 1000 ms, so a held
                // button repeats once per second. Release cancels the timer.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // run executes on the Timer's background thread, so the seek bar is
                        // changed through runOnUiThread while transmit is called directly from
                        // this thread.
                        Log.d("transmitasdasd", "run: ")
                        runOnUiThread {
                            // The volume-up task moves the bar before it checks fingerDown, so a
                            // tick that runs after release can still move the bar once without
                            // sending a code.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                    findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress + 1
                                )
                            }
                        }
                        if (fingerDown) {
                            transmit(
                                split.substringAfter(','),
                                split.substringBefore(',').toInt()
                            )
                        } else {
                            // Cancelling from inside the task stops any later ticks of this timer;
                            // purge then drops its cancelled tasks from the queue.
                            timer.cancel();
                            timer.purge();
                        }
                    }
                }, 0, 1000)
            }
        })
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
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

            private fun vloumeDown() {
                val split = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    .substringBeforeLast(',')
                // Uses the same one-timer-per-press scheme as volume up, with the previous timer
                // cancelled before the new one is stored.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Unlike volume up, this task checks fingerDown first, so after release
                        // the bar is not moved again.
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                        findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress - 1
                                    )
                                }
                            }
                            transmit(
                                split.substringAfter(','),
                                split.substringBefore(',').toInt()
                            )
                        } else {
                            timer.cancel();
                            timer.purge();
                        }
                    }
                }, 0, 1000)
            }
        })
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val split =
                MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(menuLeft)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(menuRight)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(menuUp)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(menuDown)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(menuOk)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // Both branches send the same mute code; the flag only chooses the icon. For example,
            // two taps send the code twice, showing sound_off after the first and sound_on after
            // the second.
            if (!mutedd) {
                val split =
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val split =
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(buttonAV)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(green)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(red)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(yellow)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(blue)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        // Digit buttons are wired in a separate method but follow the same split-and-transmit
        // pattern as the handlers above.
        listenersChannel()
    }

    /**
     * Turns a comma list of cycle counts into durations for the IR API. Each count is multiplied
     * by the carrier period, 1000000 / frequency, using integer division.
     */
    fun getTransmission(
        transmission: String,
        frequency: Int
    ): IntArray {
        // Example: a frequency of 38000 gives 1000000 / 38000 = 26 after truncation, so a count of
        // "10" becomes 260. A frequency of 0 throws ArithmeticException, which the catch in
        // transmit logs.
        val pulseWidth = 1000000 / frequency
        val stringSplit = transmission.split(",").toTypedArray()
        val pulses = IntArray(stringSplit.size)
        // empty entries keep a zero pulse at their position
        for (position in stringSplit.indices) {
            // An empty field, such as one left by a trailing comma, keeps 0 at its position
            // instead of failing toInt, so the array length still matches the field count.
            if (stringSplit[position] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${stringSplit[position]} ")
                pulses[position] = stringSplit[position].toInt() * pulseWidth
            }
        }
        return pulses
    }

    /**
     * Binds the ten digit buttons, btn_0 to btn_9, each to its matching ch code string.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch1)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch2)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch3)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch4)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch5)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch6)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch7)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch8)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch9)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val split = MyConsumerIrManagerBase.hex2dec(ch0)
                .substringBeforeLast(',')
            transmit(
                split.substringAfter(','),
                split.substringBefore(',').toInt()
            )
        }
    }

    /**
     * Every button ends here. Vibration is optional, and any exception from building or sending
     * the pattern is caught and logged, so a failed send never reaches the caller.
     */
    fun transmit(
        code: String,
        frequency: Int
    ) {
        // The !! makes a null tinyDB throw outside the try blocks; only a NullPointerException
        // from the vibrator call itself is swallowed.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                val vibe = this@MitsaiTV.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibe.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // On HTC devices the compat manager is used, and a new instance is created and started
            // on every call; all other devices use the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManager = getConsumerIrManagerCompat(this)
                irManager?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // The pattern is rebuilt from the code string on every press, because nothing is
                // cached between calls.
                val irManager = getConsumerIRService(this)
                irManager?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)
        }
    }

    /**
     * Looks the service up by its literal name; if the device returns no service, the cast throws,
     * and the catch in transmit logs it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService("consumer_ir") as ConsumerIrManager
    }

    /**
     * Returns whatever createInstance gives, which may be null; start is only called when an
     * instance exists.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val localConsumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        localConsumerIrManagerCompat?.start()
        return localConsumerIrManagerCompat
    }

    /**
     * With an interstitial ready, back shows the loading dialog for 800 ms and then tries to show
     * the ad; otherwise the activity simply finishes.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // If show returns false the activity finishes at once; if the ad does show,
                    // onInterstitialDismissed finishes it later.
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Each call builds a new dialog and overwrites loading_dialog, so a dialog shown earlier
     * without being removed can no longer be dismissed through removeWorkingDialog.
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
     * Safe to call more than once: after the first dismiss the field is null and later calls do
     * nothing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Loads one interstitial when the screen opens; its listener is the only place isAdLoaded
     * changes.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb =
            InterstitialAd(this, getString(R.string.interstitial_fb_7))
        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // Closing the ad also closes this screen, which completes the back press that showed
            // it.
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
        // The load is started only when the ad object exists; the listener is attached through the
        // load config rather than set separately.
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener).build()
            )
        }
    }


    /**
     * Shows the shimmer placeholder in the container first, then starts the native ad load; the
     * listener either replaces the placeholder or removes it.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB =
            NativeAd(this, getString(R.string.native_fb_7))
        val nativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                // On failure the shimmer stops, the native ad area is hidden and the placeholder
                // is removed from the container.
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                // The container's visibility is flipped: VISIBLE becomes INVISIBLE, and any other
                // state becomes VISIBLE.
                container?.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the one this screen is holding,
                // so a stale load cannot fill the layout.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Fills the native_ad_container with a fresh ad view and registers it for clicks; it expects
     * the shimmer to exist and the container views to be present in activity_main_remote.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Detaches the ad from any view it was registered on before, so the registration below is
        // the only one in place.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        adView_FB = LayoutInflater.from(this).inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB, false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        // The ad options view is built for this ad and placed first in its own container, after
        // any earlier contents are cleared.
        val adChoicesView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adChoicesView, 0)
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and the call-to-action button are passed as clickable, so taps on the
        // body or the media view are not registered as clicks.
        val clickableViews: MutableList<View> =
            ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView_FB as RelativeLayout, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }
}
