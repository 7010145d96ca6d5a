/*
 * Builds an infrared remote screen as a Fragment. onCreateView inflates the remote layout and ties
 * each button to one of the code-string fields. A button handler passes its string through
 * MyConsumerIrManagerBase.hex2dec, drops the last comma field, reads the first field as the
 * carrier frequency and hands the rest to transmit. transmit turns that text into a pulse array
 * with getTransmission and sends it through a ConsumerIrManagerCompat or the platform
 * ConsumerIrManager, picked by Build.MANUFACTURER. The two volume buttons share one Timer and the
 * fingerDown flag to repeat while held, and they step a vertical seek bar on the UI thread.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity

import java.util.Timer
import java.util.TimerTask

/**
 * Holds the per-button code strings and the UI toggle state. Handlers read a string only when they
 * fire, so changing a field before a press changes what that press sends.
 */
class SonyMN_KV13V50 : Fragment() {
    /**
     * Settings store created in onCreateView from the activity. transmit reads its is_Vibrating
     * flag on every send, so it must be set before any button can fire.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code is a comma-separated list of four-digit hex fields. Handlers never use these
     * fields directly: they go through hex2dec and the substring steps shown at the digit buttons.
     */
    var powerOn =
        "0000,0068,0000,0015,005F,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,01E1"
    /**
     * Mute toggle state, which starts false. The mute button flips it, and it only chooses the
     * button artwork.
     */
    var mutedd = false
    var mute =
        "0000,0068,0000,0015,005F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0229"
    var buttonAV =
        "0000,0068,0000,0015,005F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0211"
    var ch1 =
        "0000,0068,0000,0015,005F,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0259"
    var ch2 =
        "0000,0068,0000,0015,005F,0017,002F,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0241"
    var ch3 =
        "0000,0068,0000,0015,005F,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0241"
    var ch4 =
        "0000,0068,0000,0015,005F,0017,002F,0017,002F,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0229"
    var ch5 =
        "0000,0068,0000,0015,005F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0241"
    var ch6 =
        "0000,0068,0000,0015,005F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0229"
    var ch7 =
        "0000,0068,0000,0015,005F,0017,0017,0017,002F,0017,002F,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0229"
    var ch8 =
        "0000,0068,0000,0015,005F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0211"
    var ch9 =
        "0000,0068,0000,0015,005F,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0241"
    var ch0 =
        "0000,0068,0000,0015,005F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0229"

    var index =
        "0000,0068,0000,0015,005F,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,01C9"
    var channelList =
        "0000,0068,0000,0015,005F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,01F9"

    var volumeUp =
        "0000,0068,0000,0015,005F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0229"
    var volumeDown =
        "0000,0068,0000,0015,005F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0211"

    var channelUp =
        "0000,0068,0000,0015,005F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,01E1"
    var channelDown =
        "0000,0068,0000,0015,005F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,01F9"

    var menu =
        "0000,0068,0000,0015,005F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0211"
    var menuOk =
        "0000,0068,0000,0015,005F,0017,0017,0017,0017,0017,0017,0017,0017,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0229"
    var menuLeft =
        "0000,0068,0000,0015,005F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0211"
    var menuRight =
        "0000,0068,0000,0015,005F,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,01F9"
    var menuUp =
        "0000,0068,0000,0015,005F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0211"
    var menuDown =
        "0000,0068,0000,0015,005F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,01F9"

    /**
     * The four color strings have fewer fields than the strings above. The handlers only split on
     * commas, so these strings go through the same parse and their first field still becomes the
     * frequency.
     */
    var red =
        "0000,0068,0000,0010,0060,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,031C"
    var green =
        "0000,0068,0000,0010,0060,0017,0017,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,031C"
    var blue =
        "0000,0068,0000,0010,0060,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0334"
    var yellow =
        "0000,0068,0000,0010,0060,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0304"
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL of either volume button.
     * Both buttons share it, and the timer thread reads it on each tick to choose between sending
     * again and stopping.
     */
    var fingerDown = false
    /**
     * The single repeating volume Timer. Each new press cancels the previous one before storing
     * its own, so these listeners keep at most one ticking.
     */
    private var volumeTimer: Timer? = null

    /**
     * Converts the comma text into the int pattern used by transmit. count is the length of one
     * carrier cycle in whole microseconds, the unit ConsumerIrManager.transmit expects, and each
     * field is multiplied by it. For example, frequency 40000 gives count 25, so "10,20" becomes
     * [250, 500]; with 38000 the division truncates 26.3 to 26.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val count = 1000000 / frequency
        val parts1: Array<String> =
            transmission.split(",").toTypedArray()
        val pattern = IntArray(parts1.size)
        for (i in parts1.indices) {
            // An empty field, as from a doubled comma, leaves a 0 in its slot instead of shifting
            // later values.
            if (parts1[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + parts1[i] + " ")
                // toInt reads base 10 and throws on anything else; so does a zero frequency at the
                // division above. transmit's catch receives both.
                pattern[i] = parts1[i].toInt() * count
            }
        }
        return pattern
    }

    /**
     * Power toggle state, which starts true. Each power press flips it to choose the artwork.
     */
    var isPower = true

    /**
     * Wires btn_1 to btn_9 and btn_0 in the given root to ch1 to ch9 and ch0. It runs inside
     * onCreateView, where the fragment's view is still null, so it must look up buttons on the
     * parameter.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            // substringBeforeLast drops the final field of hex2dec's result. The text before the
            // first comma becomes the frequency and the text after it becomes the pattern. For a
            // result "a,b,c,d", that gives frequency a and pattern "b,c".
            val parts = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }

    }

    /**
     * Inflates the remote layout, creates tinyDB and attaches every handler. Lookups made here use
     * root, because the fragment's view is set only after this returns; handlers that run later
     * may use view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)
        // Both branches send the same powerOn code; only isPower and the background differ.
        // Starting from true, the first press sets false and shows power_on, and the next sets
        // true and shows power_off.
        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                val parts = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
                isPower = true
                root.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            } else {
                isPower = false
                val parts = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
                root.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
        }
        // Swaps which of dialpad and menus is visible. If neither is VISIBLE the click does
        // nothing. view!! is the fragment's view, which exists by the time a click arrives.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (view!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                view!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                view!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (view!!.findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                view!!.findViewById<View>(R.id.menus).visibility = View.GONE
                view!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }

        }
        // Channel up and down send one code per click, with no hold-to-repeat like the volume
        // buttons have.
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())

        }

        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }

        // Opens Codemindz_MainActivity with a plain Intent; nothing is transmitted.
        root.findViewById<ImageView>(R.id.home).setOnClickListener {
            val intent = Intent(context, Codemindz_MainActivity::class.java)
            startActivity(intent)
        }

        // The bar only mirrors volume presses. It starts at 6 of 100, the volume timers step it,
        // and nothing reads it back to pick a code.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Holding this button sends the volume-up code repeatedly, driven by the timer that
        // vloumeUp starts.
        root.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {


                    // Down starts vloumeUp and up cancels its timer.
                    when (event?.action) {
                        // Each down starts a fresh timer. vloumeUp cancels any running one first,
                        // so a quick second press does not double the rate.
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }

                        // ACTION_CANCEL is handled as well, so a gesture taken over by a parent
                        // view still ends the repeat.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }

                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as its pressed state, still runs.
                    return false

                }

                // Parses volumeUp once per press, then schedules a task with delay 0 and period
                // 1000 ms. The first code goes out at once and one more each second, so a 2.5 s
                // hold sends three (at 0, 1000 and 2000 ms). The task runs on the Timer's own
                // thread: the bar change is posted with runOnUiThread, while transmit is called
                // directly from that thread.
                private fun vloumeUp() {
                    var parts = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                    Timer().apply {
                        volumeTimer?.cancel()
                        volumeTimer = this
                        scheduleAtFixedRate(object : TimerTask() {
                            override fun run() {
                                Log.d("transmitasdasd", "run: ")
                                activity?.runOnUiThread {
                                    // Skips the UI step if the fragment's view is gone by the time
                                    // the post runs; activity?. also drops the post when the
                                    // fragment is detached.
                                    if (this@SonyMN_KV13V50.view != null) {
                                        // Adds 1 to the bar on each tick while its current
                                        // progress lies between 0 and 100.
                                        if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && view!!.findViewById<VerticalSeekBar>(
                                                R.id.seekbarVolume
                                            ).progress <= 100
                                        ) {
                                            view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                                view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                        }
                                    }
                                }
                                // fingerDown is read on every tick, and release cancels the timer,
                                // so no new transmit starts after that.
                                if (fingerDown)
                                    transmit(
                                        parts.substringAfter(','),
                                        parts.substringBefore(',').toInt()
                                    )
                                else {
                                    // When the flag is already false, the task stops its own timer
                                    // instead of waiting for the listener's cancel. purge then
                                    // removes cancelled tasks from that timer's queue.
                                    this@apply.cancel()
                                    this@apply.purge()
                                }


                            }
                        }, 0, 1000L)
                    }

                }
            })

        // Mirrors the volume-up listener, using volumeDown and a step of -1. Both listeners share
        // fingerDown and volumeTimer, so pressing one volume button cancels the other's repeat.
        root.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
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

                // Same timing as vloumeUp: one send at once, then one every 1000 ms while
                // fingerDown stays true.
                private fun vloumeDown() {
                    var parts = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                    Timer().apply {
                        volumeTimer?.cancel()
                        volumeTimer = this
                        scheduleAtFixedRate(object : TimerTask() {
                            override fun run() {
                                Log.d("transmitasdasd", "run: ")
                                activity?.runOnUiThread {
                                    // A bare view would mean the touched button only inside
                                    // onTouch, where the parameter shadows the property. Here the
                                    // qualified form, like the bare form in vloumeUp, means the
                                    // fragment's view.
                                    if (this@SonyMN_KV13V50.view != null) {
                                        if (this@SonyMN_KV13V50.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && this@SonyMN_KV13V50.view!!.findViewById<VerticalSeekBar>(
                                                R.id.seekbarVolume
                                            ).progress <= 100
                                        ) {
                                            this@SonyMN_KV13V50.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .progress =
                                                    this@SonyMN_KV13V50.view!!.findViewById<VerticalSeekBar>(
                                                        R.id.seekbarVolume
                                                    ).progress - 1
                                        }
                                    }
                                }
                                // Same rule as in vloumeUp: a true flag sends again, and a false
                                // one makes the task cancel and purge its own timer.
                                if (fingerDown)
                                    transmit(
                                        parts.substringAfter(','),
                                        parts.substringBefore(',').toInt()
                                    )
                                else {
                                    this@apply.cancel()
                                    this@apply.purge()
                                }


                            }
                        }, 0, 1000)
                    }

                }
            })

        // The menu and arrow buttons each send one code per click, parsed the same way as the
        // digits.
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }

        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }

        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }

        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }

        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }

        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }

        // Like power, both branches send the same mute code; only mutedd and the artwork change.
        // From the initial false, the first press shows sound_off. view!! here is the same view as
        // root once onCreateView has returned.
        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val parts = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
                mutedd = true
                view!!.findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val parts = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
                view!!.findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }

        // AV, index and channel list each send their own code once per click.
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }
        root.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }

        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }

        // The four color buttons follow the same click-and-parse pattern as the rest.
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }

        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }

        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }

        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val parts = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
        }
        // Digit handlers are attached last, through root, because the fragment's view is still
        // null at this point.
        listenersChannel(root)

        // The returned root becomes the fragment's view, which later handlers reach through view.
        return root
    }

    /**
     * Sends one code: an optional 100 ms vibration, then the pattern from getTransmission on the
     * chosen IR manager. The send block catches and prints its failures and returns nothing, so
     * callers cannot tell whether the code went out.
     */
    fun transmit(code: String, frequency: Int) {
        if (tinyDB?.is_Vibrating!!) {

            try {
                // vibrate takes milliseconds. A null activity makes the cast throw, and the empty
                // catch absorbs it, so the send still goes ahead.
                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (e: Exception) {
            }
        }

        try {
            // The manufacturer check runs twice, once to build the manager and once to choose the
            // cast. Both must stay in step, or the cast fails and the press is only logged.
            val IrManager = if (Build.MANUFACTURER.equals(
                    "HTC",
                    ignoreCase = true
                )
            ) this@SonyMN_KV13V50.getConsumerIrManagerCompat(
                activity
            ) else this@SonyMN_KV13V50.getConsumerIRService(activity!!)
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                if (IrManager != null) {
                    (IrManager as ConsumerIrManagerCompat).transmit(
                        frequency,
                        getTransmission(
                            code,
                            frequency
                        )
                    )
                }
            } else if (IrManager != null) {
                (IrManager as ConsumerIrManager).transmit(
                    frequency,
                    getTransmission(
                        code,
                        frequency
                    )
                )
            }
        } catch (ex: Exception) {
            // The printed stack trace is the only sign of a failed send, such as a bad field, a
            // zero frequency or a missing IR service.
            ex.printStackTrace()
        }
    }

    /**
     * Casts the platform IR service. If the service is absent the cast throws, and transmit
     * catches it.
     */
    fun getConsumerIRService(context1: Context): ConsumerIrManager {
        return context1.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a new compat manager on every call and starts it only when createInstance returned
     * one. A null result is passed back so transmit can skip the send.
     */
    fun getConsumerIrManagerCompat(context1: Context?): ConsumerIrManagerCompat? {
        val cim: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(
            context1
        )
        if (cim != null) {
            cim.start()
        }
        return cim
    }
}
