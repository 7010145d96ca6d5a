/*
 * Shows a TV remote screen and sends an infrared signal for each button. Every handler takes one
 * of the code strings held in the fields and passes it through MyConsumerIrManagerBase.hex2dec. It
 * splits the result into a leading frequency and the comma-separated counts after it, then hands
 * both to transmit. transmit may vibrate, turns the counts into microsecond durations with
 * getTransmission, and sends them through the HTC compatibility manager or the platform
 * ConsumerIrManager, depending on the device maker. The volume buttons instead start a Timer that
 * resends while the finger stays down and steps a vertical seek bar; both buttons share fingerDown
 * and volumeTimer. onCreateView must run before any send, because it creates tinyDB, which
 * transmit reads.
 */
package com.aldenex.tv.remote.control.any.forall.fragments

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
 * Keeps the code string for each button and the small UI state (power, mute, finger held) in
 * public mutable fields. Each handler reads its field when pressed, so a code changed before a
 * press is the one that gets sent.
 */
class Daewoo1 : Fragment() {
    /**
     * Mute toggle state, false at start and flipped on every mute press. Both branches send the
     * same mute code, so this flag only chooses which icon is shown.
     */
    var mutedd = false
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on either volume button. The one flag
     * is shared, so releasing one volume button also clears it for the other. The timer threads
     * read it on each tick.
     */
    var fingerDown = false
    // The volume timer started last by either button; starting another or lifting the finger cancels it.
    private var volumeTimer: Timer? = null
    /**
     * Created in onCreateView from the hosting activity. transmit reads its is_Vibrating flag on
     * every send, so it must be set before the first press.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Every code field goes through the same steps in its handler: hex2dec, drop the last
     * comma-separated entry, take the first entry as the frequency and the rest as the counts.
     */
    var powerOn = "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0039,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,034B"
    var volumeUp = "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0039,0013,0039,0013,0013,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,034B"
    var volumeDown =  "0000,006D,0000,0013,0134,009D,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009D,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0371"
    var channelUp = "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0039,0013,0039,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0324"
    var channelDown =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0013,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0013,0013,0371"
    var menu =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0039,0013,0013,0013,0013,0013,0371"
    /**
     * Unlike the other codes, this one is in lowercase and much longer, yet its handler parses it
     * the same way, so its first entry must still become the frequency.
     */
    var menuOk =  "0000,006d,0022,0002,0155,00aa,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05e9,0155,0055,0015,0e3c"
    /**
     * Holds the same text as volumeUp, so menu-right and volume-up send the same signal. Editing
     * one field does not change the other.
     */
    var menuRight =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0039,0013,0039,0013,0013,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,034B"
    var menuLeft =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0371"
    /**
     * Holds the same text as channelUp, and menuDown below holds the same text as channelDown, so
     * each pair sends the same signal.
     */
    var menuUp =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0039,0013,0039,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0324"
    var menuDown =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0013,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0013,0013,0371"
    var mute =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0039,0013,0013,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0371"
    var buttonAV =  "0000,006D,0000,0013,0134,009D,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009D,0013,0039,0013,0039,0013,0039,0013,0013,0013,0013,0013,0039,0013,0013,0013,0013,0013,0326"
    var index =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0039,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0013,0013,0013,0013,034B"
    var channelList =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0039,0013,0013,0013,0013,0013,0397"
    var ch1 =  "0000,006D,0000,0013,0134,009D,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009D,0013,0039,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0397"
    var ch2 =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0397"
    var ch3 =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0039,0013,0039,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0371"
    var ch4 =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0397"
    var ch5 =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0371"
    var ch6 =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0371"
    var ch7 =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0039,0013,0039,0013,0039,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,034B"
    var ch8 =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0013,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0013,0013,0397"
    var ch9 =  "0000,006D,0000,0013,0134,009D,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009D,0013,0039,0013,0013,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0013,0013,0371"
    var ch0 =  "0000,006D,0000,0013,0134,009D,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009D,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,0013,03BD"
    var red =  "0000,006D,0000,0013,0134,009D,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009D,0013,0039,0013,0013,0013,0013,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0371"
    var green =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0039,0013,0013,0013,0039,0013,0039,0013,0039,0013,0039,0013,0013,0013,0013,0013,02FE"
    var blue =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0013,0013,0013,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0371"
    var yellow =  "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0039,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,034B"
    /**
     * Power state, true at start. Each power press sends the same powerOn code and only flips this
     * flag and the button drawable, so the flag follows presses, not the TV.
     */
    var isPower: Boolean = true

    /**
     * Inflates the remote layout, attaches every button to its code and returns the view. Nothing
     * is sent until a button is pressed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_main_remote,container,false)
        // Must be set before any listener can fire, because transmit dereferences tinyDB.
        tinyDB = app_dbShared(activity)
        // Both branches send powerOn; they differ only in the new isPower value and the drawable.
        // Starting from isPower = true, the first press sets it false and shows power_on, and the
        // second sets it true and shows power_off.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                var check = MyConsumerIrManagerBase.hex2dec(powerOn)
                // Drops everything after the last comma, then splits at the first comma. For an
                // example shape "38000,10,20,30": check becomes "38000,10,20", freq is "38000" and
                // number is "10,20". freq.toInt() runs outside transmit's try, so the leading
                // entry must be a plain decimal integer.
                check = check.substringBeforeLast(',')
                val number = check.substringAfter(',')
                val freq = check.substringBefore(',')
                transmit(number, freq.toInt())
                isPower = true
                requireView().findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            } else {
                isPower = false
                var check = MyConsumerIrManagerBase.hex2dec(powerOn)
                check = check.substringBeforeLast(',')
                val number = check.substringAfter(',')
                val freq = check.substringBefore(',')
                transmit(number, freq.toInt())
                requireView().findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
        }
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            // Opens the main activity on top of this one; the activity hosting this fragment is
            // not finished.
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        // Swaps which of the dialpad and menus panels is visible. If neither is VISIBLE the tap
        // does nothing. If both are VISIBLE, only the dialpad is hidden.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // A one-shot send with no state: each tap parses channelUp again and transmits it once.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(channelUp)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(channelDown)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }

        // Scale 0..100 with a starting value of 6. In this code the bar only mirrors held volume
        // presses; its value is never read back or sent.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Volume up uses a touch listener instead of a click listener so that holding the button
        // repeats. ACTION_DOWN starts the repeat; ACTION_UP or ACTION_CANCEL stops it.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // Clearing fingerDown and cancelling the running timer stops the sending at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // such as its pressed state, still runs.
                return false
            }
            // Parses the code once per press and builds a fresh Timer whose task both steps the
            // bar and sends. The parsed check string is captured and reused on every tick instead
            // of being parsed again.
            private fun vloumeUp() {
                var check = MyConsumerIrManagerBase.hex2dec(volumeUp)
                check = check.substringBeforeLast(',')

                // Each call makes its own Timer, each with its own thread, and cancels the one
                // started before it.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Resends the code every second while the button is held
                val task = object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // The bar is stepped only while its progress is within 0..100. The step
                        // happens before fingerDown is checked; release cancels the timer, so every
                        // step goes with a send.
                        activity?.runOnUiThread {
                            // Uses the view captured from onCreateView, not requireView, and runs
                            // on the UI thread because the tick itself runs on the Timer thread.
                            val bar = view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            if (bar.progress >=0 && bar.progress <=100)
                                bar.progress = bar.progress + 1
                        }
                        // The tick runs on the Timer's own thread, so transmit is called off the
                        // main thread here. If the flag is already clear, because the finger was
                        // lifted between ticks or the other volume button was released, the timer
                        // stops itself instead of sending.
                        if (fingerDown){
                            val number = check.substringAfter(',')
                            val freq = check.substringBefore(',')
                           transmit(number, freq.toInt())
                        }else{
                            // cancel stops all later ticks, and purge removes the cancelled task
                            // from the timer's queue. The current run still finishes.
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }
                // A zero delay sends the first code at once on press, then one every 1000 ms. At a
                // fixed rate, ticks delayed by a busy thread run back to back to catch up. For
                // example, a 2.5 s hold sends at 0, 1000 and 2000 ms and raises the bar by 3.
                timer.scheduleAtFixedRate(
                    task,
                    0,
                    1000
                )
            }

        })

        // Mirrors the volume-up listener with the same shared flag and the same shared
        // volumeTimer, but sends volumeDown and lowers the bar.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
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
            private fun vloumeDown() {
                var check = MyConsumerIrManagerBase.hex2dec(volumeDown)
                check = check.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Resends the code every second while the button is held
                val task = object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // Steps the bar down by one while its progress is within 0..100. The step
                        // is queued to the UI thread, so it may land after this tick's send.
                        activity?.runOnUiThread {
                            val bar = view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            if (bar.progress >=0 && bar.progress <=100)
                                bar.progress = bar.progress - 1
                        }
                        if (fingerDown){
                            val number = check.substringAfter(',')
                            val freq = check.substringBefore(',')
                            transmit(number, freq.toInt())
                        }else{
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }
                timer.scheduleAtFixedRate(
                    task,
                    0,
                    1000
                )
            }

        })
        // Menu, the four arrows and OK below are one-shot taps with no state, and each tap parses
        // its field again.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(menu)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(menuLeft)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(menuRight)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(menuUp)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(menuDown)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(menuOk)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        // As with power, both branches send the same mute code. mutedd only chooses between the
        // sound_off and sound_on drawables: the first press turns mutedd from false to true and
        // shows sound_off.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                var check = MyConsumerIrManagerBase.hex2dec(mute)
                check = check.substringBeforeLast(',')
                val number = check.substringAfter(',')
                val freq = check.substringBefore(',')
                transmit(number, freq.toInt())
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                var check = MyConsumerIrManagerBase.hex2dec(mute)
                check = check.substringBeforeLast(',')
                val number = check.substringAfter(',')
                val freq = check.substringBefore(',')
                transmit(number, freq.toInt())
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }
        // AV, index, channel list and the four colour keys below are one-shot sends, like the menu
        // keys.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(buttonAV)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(index)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(channelList)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(green)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
         view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(red)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(yellow)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(blue)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        // Attaches the ten digit buttons on the same freshly inflated view before it is returned.
        listenersChannel(view)
        return view
    }
    // Converts pulse counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {

        // Multiplies each comma-separated count by one carrier period in whole microseconds, and
        // integer division truncates it. At 38000 Hz the period is 1000000 / 38000 = 26, so a
        // count of 10 becomes 260 µs rather than about 263. A frequency of 0 throws
        // ArithmeticException, which transmit's try catches. A frequency above 1000000 gives a
        // period of 0, making every duration 0.
        val period = (1000000 / frequency)

        // split keeps empty pieces, so "10,,20" gives three slots, and the result array is sized
        // to all of them.
        val arr = transmission.split(",").toTypedArray()
        var ints = IntArray(arr.size)
        for (i in arr.indices) {
            // Empty pieces stay 0 in the result instead of being removed, so the output length
            // always equals the number of pieces. Every non-empty piece must be a decimal integer,
            // or toInt throws.
            if (arr[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${arr[i]} ")
                // This multiplication is on Int, so a count above Int.MAX_VALUE / period wraps
                // around without an error.
                ints[i] = arr[i].toInt() * period
            }
        }


        return ints
    }
    /**
     * Digit keys 0 to 9. Each is a one-shot send of its chN field; no multi-digit number is built
     * here, so each press sends only its own digit.
     */
    fun listenersChannel(view:View){

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(ch1)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(ch2)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(ch3)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(ch4)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(ch5)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(ch6)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(ch7)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(ch8)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(ch9)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var check = MyConsumerIrManagerBase.hex2dec(ch0)
            check = check.substringBeforeLast(',')
            val number = check.substringAfter(',')
            val freq = check.substringBefore(',')
            transmit(number, freq.toInt())
        }

    }
    /**
     * Shared send path for every button: an optional 100 ms vibration, then the IR send. It runs
     * on the main thread for taps and on a Timer thread for held volume keys.
     */
    fun transmit(code: String, frequency: Int) {


        // is_Vibrating is read again on each send, so a changed setting takes effect on the next
        // press.
        if (tinyDB?.is_Vibrating!!) {
            try {
                // Any failure to get or use the vibrator is swallowed, so it never stops the IR
                // send that follows.
                val vibe = (activity?.getSystemService(Context.VIBRATOR_SERVICE)) as Vibrator
                vibe.vibrate(100)

            } catch (ex: Exception) {

            }
        }

        // Any exception from building the durations or sending is caught and only printed,
        // including the one from activity!! when the fragment is detached. In that case the press
        // sends nothing and shows nothing.
        try {
            // Build.MANUFACTURER is compared without regard to case, so "HTC" and "htc" both take
            // the compat path. Every other maker uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                getConsumerIrManagerCompat(activity)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // ConsumerIrManager.transmit takes the carrier frequency in Hz and an alternating
                // on/off pattern of microsecond durations, which is what getTransmission produces.
                getConsumerIRService(activity!!)?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the platform IR service again on every send. If the service is absent, the null
     * result cannot be cast to the non-null type, and the exception is caught in transmit.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // A new compat manager is created and started on every HTC send; no instance is kept
        // between presses. If createInstance returns null, the caller's ?. skips the send.
        val m = ConsumerIrManagerCompat.createInstance(context)
        if (m != null) {
            m.start()
        }
        return m
    }
}
