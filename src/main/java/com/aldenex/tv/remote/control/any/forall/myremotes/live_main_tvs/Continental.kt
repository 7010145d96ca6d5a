/*
 * Drives an infrared TV remote screen: each button's click handler takes one of the code strings
 * held in the fields, runs it through MyConsumerIrManagerBase.hex2dec, splits it into a frequency
 * and a pattern, and hands both to transmit. transmit scales the pattern by the carrier period and
 * sends it through either an HTC compat manager or the system ConsumerIrManager. Holding volume up
 * or down starts a Timer that repeats the send once a second until the finger lifts, and both
 * buttons share fingerDown and volumeTimer. Alongside this, onCreate starts loading an
 * interstitial ad and a native ad. The native ad fills a placeholder container, a loaded
 * interstitial is shown on back before the activity finishes, and onDestroy releases the dialog
 * and both ads.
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

class Continental : AppCompatActivity() {

    /**
     * Shared by both volume listeners. It is set on ACTION_DOWN and cleared on release, and the
     * Timer thread reads it to decide whether a tick still sends.
     */
    var fingerDown = false
    /**
     * Holds the one repeat timer that is running. Each new press cancels the previous timer before
     * storing its own, so this field never tracks more than one volume repeat.
     */
    private var volumeTimer: Timer? = null
    /**
     * Tracks only which icon the mute button shows; both of its states send the same mute code.
     */
    var mutedd = false

    /**
     * Created in onCreate before any listener is attached. transmit dereferences it with !! to
     * read the vibration setting, so it must be set before the first press.
     */
    var tinyDB: app_dbShared? = null
    private var paid:Boolean? = null

    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * Inflated shimmer placeholder that sits in container while the native ad loads; it is removed
     * when the ad either loads or fails.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var ad_layout: CardView? = null
    /**
     * Placeholder frame in the main layout; every use below checks it for null first.
     */
    private var container: FrameLayout? = null

    var mInterstitialAd: InterstitialAd? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Written only by the interstitial listener: true after onAdLoaded, false after display,
     * dismissal or error. onBackPressed reads it to choose between showing the ad and finishing at
     * once.
     */
    private var isAdLoaded = false
    /**
     * The current Please Wait dialog, if one is showing. removeWorkingDialog sets it back to null,
     * so a second removal does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    
    /**
     * Each code is a comma-separated string of four-character fields. The handlers convert it with
     * hex2dec, drop its last field, and send the first field as the frequency and the remaining
     * fields as the pattern.
     */
    var powerOn = """0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0A40"""
    var mute = """0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0022,0A40"""
    var buttonAV ="""0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0A40"""
    var ch1 = """0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0A40"""
    var ch2 = """0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0A40"""
    var ch3 = """0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0A40"""
    var ch4 = """0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0A40"""
    var ch5 = """0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0A40"""
    var ch6 = """0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0A40"""
    var ch7 = """0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0A40"""
    var ch8 = """0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0A40"""
    var ch9 = """0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0022,0A40"""
    var ch0 = """0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0A40"""
    
    var index = """0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0044,0A40"""
    var channelList = """0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0044,0A40"""
    var volumeUp = """0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0A40"""
    var volumeDown = """0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0022,0A40"""
    var channelUp = """0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0A40"""
    var channelDown = """0000,006D,000B,0000,0044,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0022,0A40"""

    var menu = """0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0044,0022,0022,0022,0A40"""
    var menuOk = """0000,006D,000B,0000,0044,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0022,0022,0022,0022,0A40"""
    var menuRight = """0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0022,0044,0A40"""
    var menuLeft = """0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0044,0022,0A40"""
    var menuUp = """0000,006D,000B,0000,0044,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0A40"""
    var menuDown = """0000,006D,000B,0000,0044,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0022,0A40"""

    var red = """0000,006D,000A,0000,0044,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0044,0022,0022,0022,0A40"""
    var green = """0000,006D,000A,0000,0044,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0022,0044,0022,0022,0A40"""
    var blue = """0000,006D,000A,0000,0044,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0022,0022,0022,0044,0A40"""
    /**
     * Much longer than the other codes but split the same way: only its last field is dropped, and
     * only its first field becomes the frequency.
     */
    var yellow = """0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0156,0055,0015,0E4A"""


    /**
     * Sets up the screen in this order: layout, ad placeholders, the settings store, a
     * three-second wait dialog, both ad loads, and then one listener per button. listenersChannel
     * attaches the digit keys last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container =findViewById(R.id.fl_adplaceholderStart)
        tinyDB = app_dbShared(this)
        // tinyDB is created here, before any button listener exists, which transmit relies on.
        paid = tinyDB!!.getproductBought()

        // The dialog cannot be cancelled, so it blocks input for 3000 ms while the ads begin
        // loading. The posted callback on the main thread then removes it.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        // Both ad requests start before any button is wired, so their callbacks can arrive while
        // the user is already pressing keys.
        initInterstitial_fb()
        loadFBNativeAd()


        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            // Trace with a converted string of the form a,b,c,d: substringBeforeLast gives a,b,c,
            // the frequency is a and the pattern is b,c. Every other handler in this class repeats
            // these four steps with its own code.
            val mytransmission = MyConsumerIrManagerBase.hex2dec(powerOn)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())

        }
        // Switches between the dialpad and the menu panel. If neither panel is visible, neither
        // branch runs and nothing changes.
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
            val mytransmission = MyConsumerIrManagerBase.hex2dec(channelUp)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(channelDown)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }

        // The bar only displays a level. It starts at 6 of 100, and each repeat tick moves it by
        // one step.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // onTouch returns false, so the touch is not consumed and the view still receives the rest
        // of its normal handling.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // Release cancels the timer started on ACTION_DOWN, so the repeat stops at
                    // once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Converts and trims the volume-up code once per press. It then schedules a task with
            // no delay and a 1000 ms period, so the first send happens at once and another follows
            // each second while the button is held.
            private fun vloumeUp() {
                val mytransmission = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val fivePairs = mytransmission.substringBeforeLast(',')

                val timer = Timer()
                // Cancels whatever timer the field holds before replacing it, so a press on either
                // volume button also stops a repeat still running from the other.
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    // Runs on the Timer's own thread. The bar update is posted to the UI thread
                    // through runOnUiThread, while transmit is called directly from this thread.
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The step comes before the fingerDown check. Release cancels the timer, so
                        // every step goes with a send.
                        runOnUiThread {
                            // The check and the step both run on the UI thread with the current
                            // progress; for example, 6 becomes 7 on the first tick.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        // Once release has cleared fingerDown, a tick that still runs cancels and
                        // purges its own timer instead of sending.
                        if (fingerDown) {
                            val frequency = fivePairs.substringBefore(',')
                            val pattern = fivePairs.substringAfter(',')
                            transmit(pattern, frequency.toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000L)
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
                return false
            }

            // Uses the same schedule as vloumeUp: an immediate first send, then one per second,
            // sharing volumeTimer and fingerDown with the up button.
            private fun vloumeDown() {
                val mytransmission = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val fivePairs = mytransmission.substringBeforeLast(',')

                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // Unlike volume up, the bar moves only while the finger is down.
                        if (fingerDown) {

                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    // Steps the bar down by one; from the starting value 6, the
                                    // first tick sets 5.
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1

                                }
                            }
                            val frequency = fivePairs.substringBefore(',')
                            val pattern = fivePairs.substringAfter(',')
                            transmit(pattern, frequency.toInt())
                        } else {
                            // Stops this press's own timer, even if volumeTimer has already moved
                            // on to a newer one.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000L)
            }

        })
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {

            val mytransmission = MyConsumerIrManagerBase.hex2dec(menu)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())

        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(menuLeft)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {

            val mytransmission = MyConsumerIrManagerBase.hex2dec(menuRight)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())

        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(menuUp)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(menuDown)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(menuOk)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }

        // Both branches send the identical mute code; mutedd only decides which drawable replaces
        // the button background. Pressing twice therefore sends the code twice and returns the
        // button to the sound_on icon.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val mytransmission = MyConsumerIrManagerBase.hex2dec(mute)

                val fivePairs = mytransmission.substringBeforeLast(',')
                val frequency = fivePairs.substringBefore(',')
                val pattern = fivePairs.substringAfter(',')
                transmit(pattern, frequency.toInt())
                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val mytransmission = MyConsumerIrManagerBase.hex2dec(mute)

                val fivePairs = mytransmission.substringBeforeLast(',')
                val frequency = fivePairs.substringBefore(',')
                val pattern = fivePairs.substringAfter(',')
                transmit(pattern, frequency.toInt())

                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }

        }

        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(buttonAV)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())

        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(index)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())

        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(channelList)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(green)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(red)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(yellow)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(blue)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }
        // The digit keys are wired in a separate method, after all the other buttons.
        listenersChannel()
    }
    /**
     * Turns the decimal pattern into durations. period is the whole-number quotient 1000000 /
     * frequency, and each field is multiplied by it; for example, frequency 38000 gives period 26,
     * so a field of 10 becomes 260. Empty fields, such as one left by a trailing comma, stay 0 in
     * the result.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // A frequency of 0 throws ArithmeticException here; when this is called from transmit, the
        // catch there logs it.
        val period = (1000000 / frequency)
        val transmissionArray: Array<String> = transmission.split(",").toTypedArray()
        val countArray = IntArray(transmissionArray.size)
        for (j in transmissionArray.indices) {
            if (!transmissionArray[j].equals("")) {
                Log.d("countArrayasd", "getTransmissionPulses:  ${transmissionArray[j]} ")
                // A field that is not a plain integer makes toInt throw NumberFormatException.
                // Inside transmit, that is caught and nothing is sent.
                countArray[j] = transmissionArray[j].toInt() * period
            }
        }
        return countArray
    }
    /**
     * Binds the ten digit buttons, btn_0 to btn_9, each to its own channel code, using the same
     * split-and-transmit steps as the other buttons.
     */
    fun listenersChannel(){
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(ch1)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(ch2)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(ch3)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(ch4)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(ch5)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(ch6)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())

        }

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(ch7)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(ch8)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val mytransmission = MyConsumerIrManagerBase.hex2dec(ch9)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {

            val mytransmission = MyConsumerIrManagerBase.hex2dec(ch0)

            val fivePairs = mytransmission.substringBeforeLast(',')
            val frequency = fivePairs.substringBefore(',')
            val pattern = fivePairs.substringAfter(',')
            transmit(pattern, frequency.toInt())
        }
    }
    /**
     * Sends one pattern: an optional 100 ms vibration, then the IR send. The vibration check sits
     * outside the try, so only failures in choosing the manager, building the durations or sending
     * are caught and logged. The caller gets no result or error either way.
     */
    fun transmit(code: String, frequency: Int) {
        // Reads the vibration setting from tinyDB on every call, so a change to it takes effect on
        // the next press.
        if(tinyDB?.getIs_Vibrating()!!){
            val vibrator = (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
            vibrator.vibrate(100)
        }
        try {
            // Build.MANUFACTURER is compared ignoring case, so any capitalisation of HTC routes to
            // the compat manager. Every other device uses the system IR service, and both paths
            // get the same frequency and duration array.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // If the compat factory returns null, the safe call skips the send without an
                // error.
                getConsumerIrManagerCompat(this)?.transmit(
                    frequency,
                    getTransmission(
                        code,
                        frequency
                    )
                )
            } else {
                getConsumerIRService(this)?.transmit(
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
     * Casts the looked-up service to a non-null ConsumerIrManager. If the lookup returns null, the
     * cast throws, and when called from transmit that is logged by its catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Builds and starts a new compat instance on every call, so each HTC send works with its own
     * instance. When createInstance returns null, start is skipped and null is returned.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compat =
            ConsumerIrManagerCompat.createInstance(context)
        compat?.start()
        return compat
    }

    /**
     * With an interstitial ready, finish() runs later in
     * onInterstitialDismissed. With no ad ready, it finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // The 800 ms delay keeps the wait dialog on screen briefly before the ad appears.
            Handler().postDelayed({
                removeWorkingDialog()
                // The check is != true so that both a null ad and a show that returns false fall
                // through to finish(). An ad that does show finishes the activity later from
                // onInterstitialDismissed.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }
    /**
     * Builds a new non-cancelable dialog on each call and stores it in loading_dialog, where
     * removeWorkingDialog finds it. Called both from onCreate and from onBackPressed.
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
     * Creates the interstitial with the placement id from resources and starts loading it at once.
     * The listener keeps isAdLoaded in step with the ad's state.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_2))
        val listener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared as soon as the ad is shown, so a later back press does not try to show
                // the same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad ends the activity, which completes the back navigation that
                // showed it.
                finish()

            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a failed load isAdLoaded stays false, so back finishes immediately without
                // the wait dialog.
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

        // Loading is asynchronous; the listener built above receives every result of this request.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(listener)
                .build()
        )
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    private fun loadFBNativeAd() {
        // The shimmer runs in the placeholder until the listener either inflates the ad or reports
        // an error; both paths stop it.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_2))
        val nativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            // On failure, the native ad area is hidden, the placeholder is emptied and the
            // container's visibility is toggled: VISIBLE becomes INVISIBLE, and any other state
            // becomes VISIBLE.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val rlNativeAd: RelativeLayout = findViewById(R.id.rl_native_ad)
                rlNativeAd.visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) {
                    container!!.visibility =
                        if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad other than the one this activity created, and any
                // that arrive after nativeAd_FB is null.
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    return
                }
                if (container != null) {
                    // Removing the shimmer placeholder before inflating swaps it out for the real
                    // ad.
                    container!!.removeAllViews()
                }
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
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }
    /**
     * Fills the native ad layout: stops the shimmer, shows rl_native_ad, inflates
     * native_ad_fb_remote into native_ad_container, adds the AdChoices view, copies the ad's text
     * fields and registers the view for clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rlNativeAd: RelativeLayout = findViewById(R.id.rl_native_ad)
        rlNativeAd.visibility = View.VISIBLE
        // Drops any earlier view registration before registerViewForInteraction at the end binds
        // the new one.
        nativeAd.unregisterView()

        nativeAdLayout_FB = findViewById(R.id.native_ad_container)

        val inflater: LayoutInflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false so the layout parameters of native_ad_container apply;
        // the next line adds the view itself.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdChoices icon
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        // The AdChoices view replaces whatever the container held and goes in at index 0.
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Setting the Text
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText

        // Without a call to action, the button is set to INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button go into the clickable list passed to
        // registerViewForInteraction.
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

    /**
     * Dismisses the wait dialog before the window goes away and releases both ad objects, then
     * calls the superclass last.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }
}
