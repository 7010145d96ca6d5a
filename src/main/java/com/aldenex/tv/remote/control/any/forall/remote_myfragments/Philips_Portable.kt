/*
 * Turns a fragment's on-screen remote into infrared sends. Each button listener reads one of the
 * code string fields and passes it to MyConsumerIrManagerBase.hex2dec. It then drops the last
 * field of the result, parses the first field as the frequency, and hands the remaining fields to
 * transmit. transmit may vibrate, then sends through the HTC compat manager or the platform
 * ConsumerIrManager, depending on Build.MANUFACTURER, after getTransmission turns counts into
 * microsecond durations. Power and mute keep toggle flags that only choose a drawable, while
 * volume up and down repeat from a Timer while held, sharing fingerDown and volumeTimer. transmit
 * reads tinyDB, so it relies on onCreateView having run first.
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

import androidx.appcompat.widget.AppCompatButton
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
 * The code strings are mutable fields, and every listener reads its field when pressed, not when
 * it is wired. Assigning a new string to a field before a press changes what that button sends.
 */
class Philips_Portable : Fragment() {


    /**
     * Built in onCreateView from the hosting activity. transmit dereferences it with !! outside
     * its try blocks, so a send before onCreateView throws a NullPointerException to the caller.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code below is a comma-separated list handed whole to hex2dec. Its meaning here comes
     * only from the field slicing in the listeners, so any edit must keep the comma layout intact.
     */
    var powerOn = "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0010,0010,0BCD"
    var mute =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0BDD"
    var buttonAV =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0020,0010,0BCD"
    /**
     * ch1 through ch9 and ch0 are read only by the digit buttons wired in listenersChannel.
     */
    var ch1 =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0BDD"
    var ch2 =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0BCD"
    var ch3 =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0BDD"
    var ch4 =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0BCD"
    var ch5 =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0BDD"
    var ch6 =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0BCD"
    var ch7 =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0BDD"
    var ch8 =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0BCD"
    var ch9 =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0BDD"
    var ch0 =
        "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0BCD"
    var index =
        "0000,0073,0000,0012,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0010,0010,0020,0020,0010,0010,0020,0010,0010,0020,0BDD"
    var channelList =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,0BCD"
    /**
     * volumeUp and volumeDown are converted once per press by the repeating timers, not once per
     * tick, so a change made while a button is held takes effect on the next press.
     */
    var volumeUp =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0BCD"
    var volumeDown =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0BDD"
    var channelUp =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0BCD"
    var channelDown =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0BDD"
    var menu =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0BDD"
    var menuOk =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0020,0020,0010,0010,0010,0010,0020,0010,0010,0010,0BCD"
    var menuLeft =
        "0000,0073,0000,0012,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,0010,0BDD"
    var menuRight =
        "0000,0073,0000,0012,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0020,0020,0010,0BCD"
    var menuUp =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,0010,0010,0010,0BCD"
    var menuDown =
        "0000,0073,0000,0012,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,0020,0BDD"
    var red =
        "0000,0073,0000,0012,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0020,0020,0BDD"
    var green =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,0010,0BCD"
    var blue =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0BCD"
    var yellow =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0BDD"
    /**
     * Mute toggle state, starting false, so the first press shows sound_off. Both states send the
     * same mute code; the flag only picks the drawable.
     */
    var mutedd = false
    /**
     * Shared by both volume buttons. It is set on ACTION_DOWN and cleared on ACTION_UP or
     * ACTION_CANCEL on the main thread, and read by the timer task on its own thread to choose
     * between sending and cancelling.
     */
    var fingerDown = false
    /**
     * The current volume Timer, kept so that a release, or a press on either volume button, can
     * cancel it. Only the timer stored here can be cancelled from outside its own task.
     */
    private var volumeTimer: Timer? = null

    /**
     * Starts true, so the first power press takes the else branch, sets false and shows power_on.
     * Both branches send powerOn, so the flag tracks which drawable is shown, not the set's real
     * state.
     */
    var isPower= true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated without attaching. The returned view becomes this fragment's view, which later
        // listeners reach through view!! once onCreateView has returned.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)
        rootView.findViewById<View>(R.id.power)
            .setOnClickListener(View.OnClickListener {
                if (!isPower){
                    val transmission: String = powerOn
                    // hex2dec's output loses its last field, then the first remaining field
                    // becomes the frequency and the rest the pulse counts. For an output such as
                    // "38000,10,20,500", transmit gets code "10,20" and frequency 38000. toInt
                    // runs here, outside transmit's try, so a non-numeric first field throws
                    // inside the click handler.
                    var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
                    pattern = pattern.substringBeforeLast(',')
                    transmit(
                        pattern.substringAfter(','),
                        pattern.substringBefore(',').toInt()
                    )

                    // Toggling happens only after the send call returns. transmit catches its own
                    // send failures, so the icon flips even when nothing was transmitted.
                    isPower = true
                    val b = rootView.findViewById<AppCompatButton>(R.id.power)
                    b.setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_off
                        )
                    )
                }else{
                    isPower = false
                    val transmission: String = powerOn
                    var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
                    pattern = pattern.substringBeforeLast(',')
                    transmit(
                        pattern.substringAfter(','),
                        pattern.substringBefore(',').toInt()
                    )
                    val b = rootView.findViewById<AppCompatButton>(R.id.power)
                    b.setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_on
                        )
                    )
                }

            })
        // Opens Codemindz_MainActivity with a plain Intent built from the fragment's context, on
        // every press.
        rootView.findViewById<View>(R.id.home).setOnClickListener {
            val i = Intent(context, Codemindz_MainActivity::class.java)
            startActivity(i)
        }
        rootView.findViewById<View>(R.id.dialpada)
            .setOnClickListener(View.OnClickListener {
                // Swaps the dialpad and menus panels, hiding whichever is visible and showing the
                // other. When neither is visible the press does nothing. view!! is non-null here
                // because clicks only arrive after onCreateView has returned the view.
                if (view!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    view!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                    view!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (view!!.findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    view!!.findViewById<View>(R.id.menus).visibility = View.GONE
                    view!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            })
        // Channel up and down send once per click; unlike volume, they do not repeat while held.
        rootView.findViewById<View>(R.id.channel_up)
            .setOnClickListener(View.OnClickListener {
                val transmission: String = channelUp
                var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
                pattern = pattern.substringBeforeLast(',')
                transmit(
                    pattern.substringAfter(','),
                    pattern.substringBefore(',').toInt()
                )
            })
        rootView.findViewById<View>(R.id.channel_down)
            .setOnClickListener(View.OnClickListener {
                val transmission: String = channelDown
                var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
                pattern = pattern.substringBeforeLast(',')
                transmit(
                    pattern.substringAfter(','),
                    pattern.substringBefore(',').toInt()
                )
            })
        // The bar is display only. It starts at 6 of 100 and moves one step per timer tick;
        // nothing here reads it back or sends a level to the set.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        rootView.findViewById<View>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Returns false, so the event is not consumed and the view's own touch handling
                // still runs.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // A null event yields a null action, which matches no branch. ACTION_MOVE and
                    // other actions are ignored too.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN ->{
                            // Set before the timer starts, because the first tick runs with no
                            // delay and must already see it true.
                            fingerDown = true
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancels whichever volume timer is current, even one started by the
                            // volume down button.
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Repeats the volume-up code every second while the finger stays down.
                private fun vloumeUp() {
                    // Converted once per press and captured by the task, so every tick reuses the
                    // same frequency and pattern.
                    val transmission: String = volumeUp
                    var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
                    pattern = pattern.substringBeforeLast(',')
                    // Every press makes its own Timer and cancels the one before it; ACTION_UP
                    // cancels it. If the button is held for 2.5 s, the timer sends at 0, 1 and 2 s,
                    // and the bar moves up 3.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Initial delay 0 and period 1000 ms: the first send happens as soon as the
                    // timer thread runs, then once a second.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // Seekbar changes are posted to the main thread through the activity.
                            // If the fragment is detached, activity is null and the bar step is
                            // skipped, while the send below is still attempted.
                            activity?.runOnUiThread {
                                // Covers ticks that land after the fragment's view has been
                                // destroyed, while the activity is still present.
                                if (this@Philips_Portable.view != null) {
                                    // The range check tests the value before the step.
                                    if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100)
                                        view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress = view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }
                            // transmit runs on the timer's background thread, not the main thread.
                            // When fingerDown is already false, the task cancels its own timer
                            // instead; the bar step for that tick has already been posted above.
                            if (fingerDown) transmit(
                                pattern.substringAfter(','),
                                pattern.substringBefore(',').toInt()
                            )
                            else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }

            })


        // Mirrors volume up, using volumeDown and a step of -1. Because the two share fingerDown
        // and volumeTimer, pressing one while the other is held takes over the repeat, and
        // releasing either ends it.
        rootView.findViewById<View>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN ->{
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

                // Repeats the volume-down code every second while the finger stays down.
                private fun vloumeDown() {
                    // Converted once per press and captured by the task, as with volume up.
                    val transmission: String = volumeDown
                    var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
                    pattern = pattern.substringBeforeLast(',')
                    // As with volume up, each call owns a Timer, cancelled by release or by the
                    // next press.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@Philips_Portable.view != null) {
                                    // Same pre-step check as volume up: the step is applied
                                    // whenever the bar reads 0 through 100.
                                    if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) view!!.findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress = view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            if (fingerDown) transmit(
                                pattern.substringAfter(','),
                                pattern.substringBefore(',').toInt()
                            )
                            else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }

            })

        // The menu key and the five navigation buttons below each send their own code once per
        // click, with no state kept between presses.
        rootView.findViewById<View>(R.id.Menu_open)
            .setOnClickListener(View.OnClickListener {
                val transmission: String = menu
                var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
                pattern = pattern.substringBeforeLast(',')
                transmit(
                    pattern.substringAfter(','),
                    pattern.substringBefore(',').toInt()
                )
            })
        rootView.findViewById<View>(R.id.menu_left).setOnClickListener(View.OnClickListener {
            val transmission: String = menuLeft
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })

        rootView.findViewById<View>(R.id.menu_right).setOnClickListener(View.OnClickListener {
            val transmission: String = menuRight
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        rootView.findViewById<View>(R.id.menu_up).setOnClickListener(View.OnClickListener {
            val transmission: String = menuUp
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        rootView.findViewById<View>(R.id.menu_down).setOnClickListener(View.OnClickListener {
            val transmission: String = menuDown
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })

        rootView.findViewById<View>(R.id.menu_ok).setOnClickListener(View.OnClickListener {
            val transmission: String = menuOk
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        // Both branches send the same mute code and flip mutedd. Only the drawable differs, so the
        // icon follows presses, not the set's actual sound state.
        rootView.findViewById<View>(R.id.mute_btn).setOnClickListener(View.OnClickListener {
            if (!mutedd) {
                val transmission: String = mute
                var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
                pattern = pattern.substringBeforeLast(',')
                transmit(
                    pattern.substringAfter(','),
                    pattern.substringBefore(',').toInt()
                )
                mutedd = true
                // Looked up through the fragment's view, which exists during a click because the
                // listener was attached to a child of it.
                val b = view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                b.setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                mutedd = false
                val transmission: String = mute
                var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
                pattern = pattern.substringBeforeLast(',')
                transmit(
                    pattern.substringAfter(','),
                    pattern.substringBefore(',').toInt()
                )
                val b = view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                b.setBackground(resources.getDrawable(R.drawable.sound_on))
            }
        })
        // AV, index, channel list and the four colour buttons below are stateless single sends
        // with the same slicing steps.
        rootView.findViewById<View>(R.id.button_av).setOnClickListener(View.OnClickListener {
            val transmission: String = buttonAV
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        rootView.findViewById<View>(R.id.index_item).setOnClickListener(View.OnClickListener {
            val transmission: String = index
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        rootView.findViewById<View>(R.id.channel_list).setOnClickListener(View.OnClickListener {
            val transmission: String = channelList
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        rootView.findViewById<View>(R.id.green_btn).setOnClickListener(View.OnClickListener {
            val transmission: String = green
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        rootView.findViewById<View>(R.id.red_btn).setOnClickListener(View.OnClickListener {
            val transmission: String = red
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        rootView.findViewById<View>(R.id.yellow_btn).setOnClickListener(View.OnClickListener {
            val transmission: String = yellow
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        rootView.findViewById<View>(R.id.blue_btn).setOnClickListener(View.OnClickListener {
            val transmission: String = blue
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        // The digit buttons are wired through the same rootView before it is returned, since the
        // fragment's view is not set until onCreateView returns.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Turns comma-separated cycle counts into microsecond durations. One carrier period is 1000000
     * / frequency, truncated to an Int, and each count is multiplied by it. With frequency 38000
     * the period is 26, so "10,20" becomes [260, 520]. A frequency of 0 throws ArithmeticException
     * and a non-integer field throws NumberFormatException; transmit's catch absorbs both.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val patternPulses: IntArray
        val pulseDuration = 1000000 / frequency
        val parts =
            transmission.split(",").toTypedArray()
        // The array length equals the field count, empty fields included.
        patternPulses = IntArray(parts.size)
        for (i in parts.indices){
            // Empty fields, such as those produced by a doubled or trailing comma, are skipped and
            // left as 0 in the array rather than removed.
            if (parts[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${parts[i]} ")
                patternPulses[i] = (parts[i].toInt() * pulseDuration)
            }
        }

        return patternPulses
    }

    /**
     * Wires btn_0 through btn_9 to ch0 through ch9, one send per click. It uses the view passed in
     * rather than the fragment's view, so it can run inside onCreateView.
     */
    fun listenersChannel(view: View) {
        view.findViewById<View>(R.id.btn_1).setOnClickListener(View.OnClickListener {
            val transmission: String = ch1
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        view.findViewById<View>(R.id.btn_2).setOnClickListener(View.OnClickListener {
            val transmission: String = ch2
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        view.findViewById<View>(R.id.btn_3).setOnClickListener(View.OnClickListener {
            val transmission: String = ch3
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        view.findViewById<View>(R.id.btn_4).setOnClickListener(View.OnClickListener {
            val transmission: String = ch4
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        view.findViewById<View>(R.id.btn_5).setOnClickListener(View.OnClickListener {
            val transmission: String = ch5
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        view.findViewById<View>(R.id.btn_6).setOnClickListener(View.OnClickListener {
            val transmission: String = ch6
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        view.findViewById<View>(R.id.btn_7).setOnClickListener(View.OnClickListener {
            val transmission: String = ch7
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        view.findViewById<View>(R.id.btn_8).setOnClickListener(View.OnClickListener {
            val transmission: String = ch8
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        view.findViewById<View>(R.id.btn_9).setOnClickListener(View.OnClickListener {
            val transmission: String = ch9
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
        view.findViewById<View>(R.id.btn_0).setOnClickListener(View.OnClickListener {
            val transmission: String = ch0
            var pattern: String = MyConsumerIrManagerBase.hex2dec(transmission)
            pattern = pattern.substringBeforeLast(',')
            transmit(
                pattern.substringAfter(','),
                pattern.substringBefore(',').toInt()
            )
        })
    }

    /**
     * Sends one pattern. code is the comma-separated count list, and frequency is both the carrier
     * in Hz and the divisor used by getTransmission. Vibration comes first and sits outside the
     * send's try. Any exception from building or sending the pattern is printed and dropped, so a
     * failed send is not reported to the caller.
     */
    fun transmit(code: String, frequency: Int) {
        // Reads the stored vibration setting on each send, so a change to it takes effect on the
        // next press.
        if (tinyDB?.is_Vibrating!!) {
            // A NullPointerException from the vibrator lookup or call is swallowed so the IR send
            // still goes ahead.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                    .vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        try {
            // The comparison ignores case, so any casing of HTC takes the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send; nothing here keeps or
                // stops it afterwards.
                val irManager = getConsumerIrManagerCompat(activity)
                // When createInstance returns null, the safe call skips the send without any
                // error.
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws if the fragment is detached. That happens inside the try, so
                // the send is dropped and the trace printed.
                val irManager = getConsumerIRService(activity!!)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Casts the platform consumer IR service to a non-null type. If the lookup returns null, the
     * cast throws, and transmit's catch absorbs it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates the compat wrapper for the given context and calls start on it before returning. It
     * returns null, with nothing started, when createInstance gives null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManager = ConsumerIrManagerCompat.createInstance(context)
        irManager?.start()
        return irManager
    }
}
