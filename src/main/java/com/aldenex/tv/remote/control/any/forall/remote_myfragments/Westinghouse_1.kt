/*
 * Turns taps on a TV remote layout into infrared transmissions. Each listener takes one hex code
 * string from a field, runs it through MyConsumerIrManagerBase.hex2dec, drops the last comma
 * field, reads the first field as the carrier frequency and passes the rest as the pulse list to
 * transmit. transmit may vibrate first, converts pulse counts to microseconds with
 * getTransmission, and sends through ConsumerIrManagerCompat on HTC devices or the system
 * ConsumerIrManager elsewhere. The volume buttons instead start a Timer that resends every second
 * while held; both buttons share fingerDown, volumeTimer and the volume seek bar. onCreateView
 * must set tinyDB before any send, since transmit reads the vibration setting from it.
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
 * Per-instance state: the code strings, local power and mute flags, and the running volume timer.
 * All listeners are attached in onCreateView and listenersChannel.
 */
class Westinghouse_1 : Fragment() {
    /**
     * Each code is a comma list of four-digit hex fields that is never sent as is; it is converted
     * and split on commas, so a code must keep this form or the frequency parse with toInt fails.
     */
    var mute =
        "0000,0067,0000,000D,005E,0018,0018,0018,0018,0018,002F,0018,0018,0018,002F,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,041B"
    var volumeUp =
        "0000,0067,0000,000D,005E,0018,0018,0018,002F,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,041B"
    var channelUp =
        "0000,0067,0000,000D,005E,0018,0018,0018,0018,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0432"

    var volumeDown =
        "0000,0067,0000,000D,005E,0018,002F,0018,002F,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0403"
    var channelDown =
        "0000,0067,0000,000D,005E,0018,002F,0018,0018,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,041B"


    var menu =
        "0000,0067,0000,000D,005E,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,002F,0018,002F,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,041B"
    var menuLeft =
        "0000,0067,0000,000D,005E,0018,0018,0018,0018,0018,002F,0018,0018,0018,002F,0018,002F,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0404"
    var menuRight =
        "0000,0067,0000,000D,005E,0018,002F,0018,002F,0018,0018,0018,0018,0018,002F,0018,002F,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,03ED"
    var menuUp =
        "0000,0067,0000,000D,005E,0018,0018,0018,0018,0018,002F,0018,0018,0018,002F,0018,002F,0018,002F,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,03ED"
    var menuDown =
        "0000,0067,0000,000D,005E,0018,002F,0018,0018,0018,002F,0018,0018,0018,002F,0018,002F,0018,002F,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,03D6"
    var menuOk =
        "0000,0067,0000,000D,005E,0018,002F,0018,0018,0018,002F,0018,0018,0018,0018,0018,002F,0018,002F,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,03ED"


    /**
     * Local record of power state, starting true; the power listener flips it on each tap and
     * picks the button drawable from it.
     */
    var isPower = true
    /**
     * Local mute flag, starting false, flipped by the mute listener; nothing reads it back from
     * the TV.
     */
    var mutedd: Boolean = false
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL by both volume buttons; timer
     * threads read it on every tick to decide whether to send again or stop.
     */
    var fingerDown = false
    /**
     * Timer of the latest volume press from either button, kept so a new press or a release can
     * cancel whichever timer is running.
     */
    private var volumeTimer: Timer? = null


    /**
     * Preference store built in onCreateView; transmit reads is_Vibrating from it with !!, so it
     * must be set before the first transmission.
     */
    var tinyDB: app_dbShared? = null
    var red =
        "0000,0068,0000,000D,005F,0017,0017,0017,0030,0017,0017,0017,0030,0017,0017,0017,0030,0017,0030,0017,0030,0017,0017,0017,0017,0017,0017,0017,0017,03F1"
    var green =
        "0000,0068,0000,000D,005F,0017,0030,0017,0030,0017,0017,0017,0030,0017,0017,0017,0030,0017,0030,0017,0030,0017,0017,0017,0017,0017,0017,0017,0017,03D8"
    var blue =
        "0000,0068,0000,000D,005F,0017,0017,0017,0017,0017,0030,0017,0030,0017,0017,0017,0030,0017,0030,0017,0030,0017,0017,0017,0017,0017,0017,0017,0017,03F1"
    var yellow =
        "0000,0068,0000,000D,005F,0017,0030,0017,0017,0017,0030,0017,0030,0017,0017,0017,0030,0017,0030,0017,0030,0017,0017,0017,0017,0017,0017,0017,0017,03D8"
    /**
     * Digit codes are attached in listenersChannel, where button btn_N sends chN.
     */
    var ch1 =
        "0000,0067,0000,000D,005E,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0449"
    var ch2 =
        "0000,0067,0000,000D,005E,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0432"
    var ch3 =
        "0000,0067,0000,000D,005E,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0432"
    var ch4 =
        "0000,0067,0000,000D,005E,0018,002F,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,041B"
    var ch5 =
        "0000,0067,0000,000D,005E,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0432"
    var ch6 =
        "0000,0067,0000,000D,005E,0018,002F,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,041B"
    var ch7 =
        "0000,0067,0000,000D,005E,0018,0018,0018,002F,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,041B"
    var ch8 =
        "0000,0067,0000,000D,005E,0018,002F,0018,002F,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0404"
    var ch9 =
        "0000,0067,0000,000D,005E,0018,0018,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0432"
    var ch0 =
        "0000,0067,0000,000D,005E,0018,002F,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,041B"

    var index =
        "0000,0068,0000,000D,0060,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03D9"
    var channelList =
        "0000,0068,0000,000D,0060,0018,0030,0018,0030,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03C1"

    var buttonAV =
        "0000,0067,0000,000D,005E,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,002F,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0431"

    var powerOn =
        "0000,0067,0000,000D,005E,0018,002F,0018,0018,0018,002F,0018,0018,0018,002F,0018,0018,0018,0018,0018,002F,0018,0018,0018,0018,0018,0018,0018,0018,0404"

    /**
     * Inflates the remote layout and attaches every listener before returning the root. Listeners
     * look up views on each event, either through rootView or through the fragment's view, which
     * is the same root once this method has returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView: View =
            inflater.inflate(R.layout.activity_main_remote, container, false)


        // Built here rather than at construction because it needs the activity; this sets the
        // order that transmit depends on.
        tinyDB = app_dbShared(activity)


        //begin for TV remote
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            // Both branches send the same powerOn code; only the isPower flip and the drawable
            // differ, so the icon follows the local flag and not any reply from the TV.
            if (!isPower) {
                // Parse path shared by every listener: the last field of the converted list is
                // dropped, the first remaining field becomes the frequency and the rest the
                // pattern. A converted result of "38000,10,20,30" becomes "38000,10,20", giving
                // frequency 38000 and pattern "10,20".
                val irSignal =
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',');
                val frequency = irSignal.substringBefore(",").toInt()
                // substringAfter takes everything after the first comma, so the pattern keeps its
                // inner commas for getTransmission to split.
                val pattern = irSignal.substringAfter(",")
                // Errors from the IR call are caught inside transmit, so isPower and the drawable
                // below still change when sending fails.
                transmit(pattern, frequency)
                isPower = true

                val pwr = rootView.findViewById<AppCompatButton>(R.id.power)
                pwr.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.power_off
                )
            } else {
                isPower = false
                val irSignal = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',');
                val frequency = irSignal.substringBefore(",").toInt()
                val pattern = irSignal.substringAfter(",")
                transmit(pattern, frequency)

                val pwr = rootView.findViewById<AppCompatButton>(R.id.power)
                pwr.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.power_on
                )
            }
        }

        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            // Starts Codemindz_MainActivity with no extras or flags; nothing here finishes the
            // current activity.
            val intent = Intent(context, Codemindz_MainActivity::class.java)
            startActivity(intent)
        }
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Swaps the dialpad and menus panels; if neither is visible the tap does nothing.
            // view!! is the root returned by onCreateView, which is set by the time a click
            // arrives.
            if (view!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                view!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                view!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (view!!.findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                view!!.findViewById<View>(R.id.menus).visibility = View.GONE
                view!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        //channel up down listener

        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        //volume up down listener
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // Range 0 to 100 starting at 6; the volume timers move it one step per tick as an
        // on-screen indicator only, with no reading from the TV.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // A touch listener rather than a click listener, because repeating needs both the press
        // and the release events.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        (MotionEvent.ACTION_DOWN) -> {
                            fingerDown = true
                            // Starts the repeat timer; the first send happens at once on the
                            // timer's own thread.
                            volumeUp()
                        }
                        (MotionEvent.ACTION_UP), (MotionEvent.ACTION_CANCEL) -> {
                            fingerDown = false
                            // Cancelling the press's timer stops the repeat at once.
                            volumeTimer?.cancel()

                        }

                        else -> {
                        }

                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs.
                    return false
                }

                // repeats the volume-up code every second while the finger is held down
                private fun volumeUp() {
                    // Converted once per press and captured by the task, so each tick only splits
                    // out the frequency and pattern.
                    val irSignal =
                        MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',');
                    // Each call makes its own Timer thread, so transmit runs off the main thread.
                    // The first tick runs with no delay and then repeats every 1000 ms, so holding
                    // for about 3 s sends the code up to 4 times. Release cancels the timer; cancel
                    // and purge below end it too once fingerDown is false.
                    val t = Timer()
                    // Cancels a timer still running from an earlier press of either volume button
                    // before the new one is stored, so the old one stops sending.
                    volumeTimer?.cancel()
                    volumeTimer = t
                    t.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // Timer threads cannot touch views, so the seek bar step is posted to
                            // the UI thread; when activity is null after detach the step is
                            // skipped.
                            activity?.runOnUiThread {
                                // The timer can outlive the fragment's view, so the step is
                                // skipped once the view is null rather than failing on view!!.
                                if (this@Westinghouse_1.view != null) {
                                    if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && view!!.findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress = view!!.findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress + 1
                                    }
                                }
                            }

                            // The seek bar step above is posted before this check, so the tick
                            // that finds fingerDown false still moves the bar by one without
                            // sending.
                            if (fingerDown) {
                                // Split again on each tick from the captured irSignal, so the
                                // whole press sends one fixed code.
                                val frequency = irSignal.substringBefore(",").toInt()
                                val pattern = irSignal.substringAfter(",")
                                transmit(pattern, frequency)
                            } else {
                                t.cancel()
                                t.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Mirrors the volume-up listener with the volumeDown code and a step of minus one; because
        // fingerDown and volumeTimer are shared, a press here cancels a repeat started by volume
        // up and the other way round.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {

                override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                    when (event?.action) {
                        (MotionEvent.ACTION_DOWN) -> {
                            fingerDown = true
                            volumeDown()
                        }
                        (MotionEvent.ACTION_UP), (MotionEvent.ACTION_CANCEL) -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }

                        else -> {
                        }
                    }
                    return false
                }

                // repeats the volume-down code every second while the finger is held down
                private fun volumeDown() {
                    val irSignal =
                        MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',');
                    // A fresh Timer for each press, since a cancelled java.util.Timer cannot be
                    // scheduled again.
                    val t = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = t
                    t.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // Same UI-thread hop as volume up, stepping the bar down by one.
                            activity?.runOnUiThread {
                                if (this@Westinghouse_1.view != null) {
                                    if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && view!!.findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress = view!!.findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress - 1
                                    }
                                }
                            }
                            if (fingerDown) {
                                val frequency = irSignal.substringBefore(",").toInt()
                                val pattern = irSignal.substringAfter(",")
                                transmit(pattern, frequency)
                            } else {
                                t.cancel()
                                t.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        //menu open
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            // Menu and navigation keys are single-shot clicks on the same parse path as power;
            // none of them repeat while held.
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        // The same mute code goes out in both branches; only mutedd and the icon change.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val irSignal =
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',');
                val frequency = irSignal.substringBefore(",").toInt()
                val pattern = irSignal.substringAfter(",")
                transmit(pattern, frequency)
                mutedd = true
                // This local val mute shadows the mute code field for the rest of the branch; the
                // field was already used for the send above.
                val mute = view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                mute.background = resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val irSignal =
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',');
                val frequency = irSignal.substringBefore(",").toInt()
                val pattern = irSignal.substringAfter(",")
                transmit(pattern, frequency)
                val mute = view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                mute.background = resources.getDrawable(R.drawable.sound_on)
            }
        }
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        // index here is the code field, not a loop variable.
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }

        // Digit buttons are attached in a separate method on the same root, after all the other
        // listeners.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Turns a pattern of carrier-cycle counts into microsecond durations. patternLength uses
     * integer division, so at 38000 Hz one cycle counts as 26 microseconds and a count of 10
     * becomes 260; the rounding error grows with the count. A zero frequency throws
     * ArithmeticException, which the try in transmit absorbs.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // length of one carrier cycle in microseconds
        val patternLength = 1000000 / frequency

        val pulses = transmission.split(",").toTypedArray()
        val count = IntArray(pulses.size)

        for (index in pulses.indices) {
            // split keeps empty strings, such as one after a trailing comma; those slots stay 0
            // rather than being removed, so the output always has one entry per field.
            if (pulses[index] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pulses[index] + " ")
                // cycle count converted to microseconds
                count[index] = pulses[index].toInt() * patternLength
            }
        }
        return count
    }

    /**
     * Attaches btn_0 to btn_9 to codes ch0 to ch9. It takes the inflated root as a parameter
     * because the fragment's view is still null while onCreateView is running.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val irSignal =
                MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',');
            val frequency = irSignal.substringBefore(",").toInt()
            val pattern = irSignal.substringAfter(",")
            transmit(pattern, frequency)
        }
    }

    /**
     * transmit code through the IR blaster of the device
     */

    fun transmit(code: String, frequency: Int) {
        // vibrate first if enabled
        if (tinyDB?.is_Vibrating!!) {
            // Vibration comes with each send, so a held volume key vibrates on every tick; a
            // NullPointerException from a missing activity or vibrator is swallowed and the send
            // still follows.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                    .vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        // Any exception from getting the service, building the pattern or sending is printed and
        // dropped, so a device without an IR emitter fails quietly instead of ending the listener
        // or the timer thread.
        try {
            // The manufacturer check ignores case, so any casing of HTC takes the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) { // get getConsumerIrManagerCompat for HTC devices and transmit signal with current frequency
                getConsumerIrManagerCompat(activity)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // get ConsumerIrManager for other devices and transmit signal with current frequency
                getConsumerIRService(activity!!)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * get [ConsumerIrManager] instance on which the transmission can be operated
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // The cast is to a non-null type, so a missing service throws here rather than returning
        // null; the catch in transmit handles it.
        return (context
            .getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager)
    }


    /**
     * get [ConsumerIrManagerCompat] instance on which the transmission can be operated
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // Creates and starts a new compat instance on every call, so each HTC transmission repeats
        // that setup. this?. skips start when createInstance returns null, and the ?. call in
        // transmit then skips the send.
        return ConsumerIrManagerCompat.createInstance(context).apply { this?.start() }
    }

}
