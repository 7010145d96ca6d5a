/*
 * Shows a TV remote screen in which each button sends one fixed infrared code through the phone's
 * IR emitter. Every button handler runs its stored code string through
 * MyConsumerIrManagerBase.hex2dec and drops the text after the last comma. It then reads the first
 * field as the carrier frequency and passes the remaining fields to transmit. transmit may
 * vibrate, then picks the HTC compat manager or the platform ConsumerIrManager by manufacturer,
 * and getTransmission turns each count into a duration in microseconds. The two volume buttons
 * share one Timer slot and the fingerDown flag, so holding one repeats its code every second until
 * release.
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
import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * Creates all listeners in onCreateView, so the fields below only matter once the view has been
 * inflated; transmit relies on tinyDB having been set there first.
 */
class SEG1 : Fragment() {


    /**
     * Toggle flag for the mute button; it starts false and flips on each tap, and its only effect
     * is which icon is shown.
     */
    var mutedd = false
    /**
     * Set in onCreateView and dereferenced with !! in transmit, so transmit must not run before
     * the view is created.
     */
    var tinyDB: app_dbShared? = null

    // IR codes in Pronto hex format

    var powerOn = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0022,0022,0044,0022,0022,0A40"
    var mute = "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0022,0022,0044,0044,0022,0A40"
    var buttonAV = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0022,0022,0044,0022,0022,0022,0A40"
    var ch1 = "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0A40"
    var ch2 = "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0044,0044,0A40"
    var ch3 = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0A40"
    var ch4 = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0044,0022,0022,0A40"
    var ch5 = "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0044,0044,0022,0A40"
    var ch6 = "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0022,0022,0044,0A40"
    var ch7 = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0A40"
    var ch8 = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0044,0022,0022,0022,0022,0A40"
    var ch9 = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0044,0022,0022,0044,0022,0A40"
    var ch0 = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0A40"
    var index = "0000,006D,000A,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0022,0022,0044,0044,0A40"
    var channelList = "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0022,0022,0022,0022,0044,0A40"
    var volumeUp = "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0022,0022,0022,0022,0022,0022,0A40"
    var volumeDown = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0022,0022,0022,0022,0044,0022,0A40"
    var channelUp = "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0A40"
    var channelDown = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0022,0A40"
    var menu = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0A40"
    var menuOk = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0044,0044,0044,0022,0A40"
    var menuLeft = "0000,006D,000A,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0044,0044,0044,0022,0A40"
    var menuRight = "0000,006D,000A,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0044,0022,0022,0044,0A40"
    var menuUp = "0000,006D,000A,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0044,0044,0022,0022,0A40"
    var menuDown = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0022,0022,0044,0022,0022,0022,0A40"
    var red = "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0A40"
    var green = "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0044,0022,0022,0044,0A40"
    var blue = "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0044,0044,0022,0022,0A40"
    var yellow = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0022,0022,0044,0044,0A40"

    /**
     * isPower starts true and only picks the power icon; fingerDown is shared by both volume
     * buttons and read from the timer thread on each tick.
     */
    var isPower = true
    var fingerDown = false
    /**
     * One slot shared by volume up and volume down, so starting a hold on either button cancels
     * any timer the other one left running.
     */
    private var volumeTimer: Timer? = null
    /**
     * Inflates the layout and attaches every button listener to the new root, which exists before
     * requireView() does; the listeners themselves run later, after the view is attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(
            R.layout.activity_main_remote,
            container, false
        )
        // Must be assigned before any click can reach transmit, which reads is_Vibrating from it.
        tinyDB = app_dbShared(activity)
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Both branches send the same powerOn code; the branches differ only in whether
            // isPower flips before or after sending and in which icon they set, so the icon can
            // drift from the TV's real state if a send fails.
            if (!isPower) {
                // Pattern of every handler: with hex2dec output "a,b,c,d", substringBeforeLast
                // gives "a,b,c", the first field "a" becomes the frequency and "b,c" the pattern;
                // the first field must parse as an Int or toInt throws here, outside transmit's
                // try.
                val data = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                val patternArray = data.substringAfter(',')
                val frequency = data.substringBefore(',').toInt()
                transmit(patternArray, frequency)
                isPower = true
                rootView.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_off
                        )
                    )
            } else {
                isPower = false
                val data = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                val patternArray = data.substringAfter(',')
                val frequency = data.substringBefore(',').toInt()
                transmit(patternArray, frequency)
                rootView.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_on
                        )
                    )
            }
        }

        // Swaps the dialpad and menu panels; if neither panel is visible, a tap changes nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        // Starts the main activity as a new screen; this fragment's host is not finished here.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        // The seek bar only displays a local volume level; its value is never read back when
        // building an IR code.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).apply {
            maxValue = 100
            progress = 6
        }
        // Uses a touch listener rather than a click listener so a held press can repeat while the
        // finger stays down.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Repeats the volume-up code every second while the finger stays down
                private fun vloumeUp() {
                    val data = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                    val patternArray = data.substringAfter(',')

                    // A new Timer is created on each call, and the one before it is cancelled. Its
                    // first tick runs at once, and later ticks follow every 1000 ms.
                    val timer = Timer()
                    // Cancelling the previous timer first keeps at most one repeating send alive
                    // at a time across both volume buttons.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // The task runs on the Timer's background thread, so the seek bar update is
                    // posted to the UI thread while transmit is called directly from this thread.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // activity can be null once the fragment is detached; the safe call
                            // then skips the UI update but the send below still runs if fingerDown
                            // is set.
                            activity?.runOnUiThread {
                                // Checking view first keeps requireView from throwing when a tick
                                // arrives after the view has been destroyed.
                                if (this@SEG1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress++
                                    }
                                }
                            }
                            // fingerDown is read on every tick, and release cancels the timer, so
                            // no send follows the release.
                            if (fingerDown) {
                                // The frequency is parsed again on every tick from the same data
                                // string, so each repeat sends the same frequency and pattern.
                                val frequency = data.substringBefore(',').toInt()
                                transmit(patternArray, frequency)
                            } else {
                                // Cancelling from inside run is a backup stop for ticks that still
                                // run after release; purge then clears cancelled tasks from the
                                // timer's queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }
                // ACTION_DOWN starts repeated sending and ACTION_UP or ACTION_CANCEL clears
                // fingerDown. Other actions leave fingerDown unchanged.
                override fun onTouch(v: View, event: MotionEvent?): Boolean {
                    // A null event gives a null action, which matches no branch, so fingerDown
                    // stays as it was.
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
                    // Returning false passes the event on to the button's own touch handling, so
                    // pressed state and clicks still happen.
                    return false
                }
            })
        // Mirrors the volume-up listener and uses the same volumeTimer and fingerDown, so only one
        // volume direction can repeat at a time.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                // Repeats the volume-down code every second while the finger stays down
                private fun vloumeDown() {
                    val data = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                    val patternArray = data.substringAfter(',')

                    // Same timer lifecycle as volume up: the first tick at 0 ms sends right away,
                    // then one send every 1000 ms while the finger stays down.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@SEG1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress--
                                    }
                                }
                            }
                            // Read on each tick, so a release clears the flag and the next tick
                            // cancels this timer instead of sending.
                            if (fingerDown) {
                                val frequency = data.substringBefore(',').toInt()
                                transmit(patternArray, frequency)
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }
                override fun onTouch(v: View, event: MotionEvent?): Boolean {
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
            })

        // Single-shot buttons like this one send their code once per tap with no repeat and no
        // local state.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            // As with power, both branches send the same mute code; mutedd only chooses which icon
            // to show after the send.
            if (!mutedd) {
                val data = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                val patternArray = data.substringAfter(',')
                val frequency = data.substringBefore(',').toInt()
                transmit(patternArray, frequency)
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                mutedd = false
                val data = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                val patternArray = data.substringAfter(',')
                val frequency = data.substringBefore(',').toInt()
                transmit(patternArray, frequency)
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_on))
            }
        }
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)

        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }
        // Takes rootView because requireView() would throw while onCreateView has not yet
        // returned.
        listenersChannel(rootView)

        return rootView
    }

    // Converts a comma-separated list of carrier cycle counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val period = (1000_000 / frequency)
        // A trailing comma or a doubled comma yields an empty entry, which is why the loop below
        // checks for "".
        val count = transmission.split(",").toTypedArray()
        var countArray: IntArray? = null
        // Empty entries are skipped and keep the array's default 0, so the output always has as
        // many slots as there are fields.
        countArray = IntArray(count.size)
        for (index in count.indices) {
            if (count[index] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + count[index] + " ")
                // A field that is not a decimal integer throws NumberFormatException here; because
                // transmit calls this inside its try, that send is dropped and the stack trace
                // printed.
                countArray[index] = period * count[index].toInt()
            }
        }

        return countArray
    }

    /**
     * Attaches the ten digit buttons to their ch0 to ch9 codes, each sent once per tap with the
     * same parse steps as the other single-shot buttons.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            val patternArray = data.substringAfter(',')
            val frequency = data.substringBefore(',').toInt()
            transmit(patternArray, frequency)
        }
    }

    /**
     * Expects code to hold the comma-separated counts without the frequency field; every failure
     * inside the IR call is caught and printed, so a tap never crashes and never reports failure.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws if onCreateView has not yet set tinyDB, and that throw happens before the
        // try below, so it is not caught.
        if (tinyDB!!.is_Vibrating) {
            try {
                // A 100 ms pulse per send, so a held volume button vibrates once per second; a
                // NullPointerException here is swallowed and the IR send still goes ahead.
                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (e: java.lang.NullPointerException) {
            }

        }

        try {
            // The manufacturer check ignores case, so "htc" and "HTC" both take the compat path.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                // A new compat manager is created and started on every send, and a null result
                // skips the send.
                getConsumerIrManagerCompat(
                    activity
                )?.transmit(frequency, getTransmission(code, frequency))

            } else {
                // activity!! throws when the fragment is detached; the catch below absorbs that,
                // so no send happens.
                getConsumerIRService(
                    activity!!
                )?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: Exception) {
            // Any failure, including a missing emitter or a bad pattern, is only printed, so
            // callers such as the volume timer keep running.
            ex.printStackTrace()
        }
    }

    /**
     * Declared non-null: a missing IR service makes requireNonNull throw a NullPointerException
     * with the given message instead of returning null.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return Objects.requireNonNull(
            context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        ) as ConsumerIrManager
    }

    /**
     * Returns whatever createInstance gives, possibly null, after calling start on it, and the
     * caller sends through it at once.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager = ConsumerIrManagerCompat.createInstance(context)
        manager?.start()
        return manager
    }
}
