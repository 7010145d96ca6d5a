/*
 * Drives an infrared TV remote screen: the fragment inflates the remote layout, wires each key to
 * a fixed code string and sends that code through the device's infrared emitter. A code key's
 * press takes one path: the stored string goes through MyConsumerIrManagerBase.hex2dec, the last
 * comma field is dropped, the first field becomes the frequency and the rest become the pulse
 * list, which transmit passes through getTransmission to the platform or HTC emitter. The volume
 * keys instead run a one-second repeating Timer while held, coordinated through fingerDown and
 * volumeTimer. The power and mute keys keep a flag that only chooses their icon. transmit relies
 * on tinyDB, which onCreateView sets, so any send must come after the view is created.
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
 * Remote-control fragment whose state lives in plain instance fields: the volume loop fields, the
 * power and mute flags, tinyDB and the code strings. None of them is saved in onSaveInstanceState
 * here, so a new fragment instance starts again from the initial values, with isPower true and
 * mutedd false.
 */
class Dynex_1 : Fragment() {

    /**
     * fingerDown is shared by the volume-up and volume-down loops. An ACTION_UP on either button
     * clears it and cancels the running loop.
     */
    var fingerDown: Boolean = false
    /**
     * Timer of the latest volume press from either volume key. A new press cancels the timer
     * stored here before replacing it, and ACTION_UP or ACTION_CANCEL cancels it, so at most one
     * loop is scheduled through this field at a time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Mute state behind the mute key; starts false, flips on every press and only decides which
     * icon is set, since both branches send the same mute code.
     */
    var mutedd: Boolean = false
    /**
     * Settings store, created in onCreateView. transmit reads getIs_Vibrating() through it with
     * !!, so a transmit while tinyDB is still null throws a NullPointerException outside
     * transmit's try block.
     */
    var tinyDB: app_dbShared? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, and every listener below is found on result because
        // requireView() is not usable until onCreateView has returned; inside the listeners
        // requireView() works, as they only run once the view is in place.
        val result: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // A new app_dbShared is built from the host activity each time the view is created.
        tinyDB = app_dbShared(activity);
        // Power toggle. Both branches send the same powerOn code; they differ only in the flag
        // value and the icon they set.
        result.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // isPower starts true, so the first press takes the else branch: it sets isPower
            // false, sends the code and shows power_on; the next press sends the same code again
            // and shows power_off.
            if (!isPower) {
                // hex2dec output is read as comma fields. For a converted text such as
                // 40000,10,20,5 the last field is cut to give 40000,10,20; the part before the
                // first comma (40000) is the frequency and the part after it (10,20) is the pulse
                // list. toInt() runs here, outside transmit's try, so a non-numeric first field
                // throws inside the listener.
                var transmitPower = MyConsumerIrManagerBase.hex2dec(powerOn)
                var createdPower = transmitPower.substringBeforeLast(',')
                transmit(
                    createdPower.substringAfter(','),
                    createdPower.substringBefore(',').toInt()
                )
                isPower = true
                // Looked up again through requireView() instead of the captured result;
                // requireView() returns the same view that onCreateView returned.
                var pww: AppCompatButton = requireView().findViewById(R.id.power)
                pww.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
            } else {
                isPower = false
                var transmitPower = MyConsumerIrManagerBase.hex2dec(powerOn)
                var createdPower = transmitPower.substringBeforeLast(',')
                transmit(
                    createdPower.substringAfter(','),
                    createdPower.substringBefore(',').toInt()
                )
                var pww: AppCompatButton = requireView().findViewById(R.id.power)
                pww.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))

            }
        }
        // Starts Codemindz_MainActivity with a plain Intent; this fragment is not removed or
        // finished here.
        result.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        // Switches between the dialpad and menus panels. If the dialpad is visible it is hidden
        // and menus shown; otherwise, if menus is visible, the reverse; if both are hidden,
        // nothing changes.
        result.findViewById<TextView>(R.id.dialpada).setOnClickListener {

            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }

        }

        // Channel keys send their code once per click through the same hex2dec and split steps as
        // the power key.
        result.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(channelUp)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        result.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(channelDown)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        // maxValue is set before progress, so the starting value 100 / 15 falls inside the 0..100
        // range.
        result.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100;
        // Integer division: 100 / 15 is 6, the starting point of the volume bar, which in this
        // code only the volume loops move afterwards.
        result.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 100 / 15
        // Press-and-hold key: a touch listener is used instead of a click listener so that
        // ACTION_DOWN can start a repeating loop and release can stop it.
        result.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {

                    // A null event makes action null, which matches no branch, so the touch is
                    // ignored.
                    when (motionEvent?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Set before the loop starts because the first run fires at once and
                            // only sends if fingerDown is already true.
                            fingerDown = true
                            // Releasing the button cancels the timer started on press, so no
                            // further step or send happens.
                            vloumeUp()
                        }
                        // ACTION_CANCEL is treated like release, so a gesture taken over by a
                        // parent view also stops the loop.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancels whatever timer volumeTimer holds, which may have been
                            // started by the volume-down key if both were touched.
                            volumeTimer?.cancel()
                        }
                    }

                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as its pressed state, still runs.
                    return false;
                }

                // Repeats the volume-up code every second while the button is held
                private fun vloumeUp() {
                    // The code is converted once per press, so changing volumeUp while the key is
                    // held does not alter the loop already running.
                    var transmitChannel = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    var createdCh = transmitChannel.substringBeforeLast(',')

                    // Each call starts its own Timer and cancels the one before it. It runs once at
                    // once (delay 0) and then every 1000 ms, so holding the button sends one code
                    // straight away and then one per second, until release cancels it.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Fixed-rate scheduling: if a run is delayed, later runs are timed against the
                    // original start rather than the late run, so missed ticks can run close
                    // together.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // run() executes on the Timer's own thread, so the seekbar change is
                            // posted to the UI thread; once the fragment has no activity, activity
                            // is null and the update is skipped.
                            activity?.runOnUiThread {
                                // The view can be gone after onDestroyView while the timer still
                                // runs; checking it first keeps requireView() from throwing.
                                if (this@Dynex_1.view != null) {
                                    // The bound is checked on the value before the step: from 6
                                    // the bar goes to 7, then 8, one step per second, while the
                                    // value before the step lies in 0..100.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                    }
                                }
                            }
                            // This check and transmit run on the Timer thread, not the UI thread,
                            // so a send can happen before the posted seekbar step has been
                            // applied.
                            if (fingerDown)
                                transmit(
                                    createdCh.substringAfter(','),
                                    createdCh.substringBefore(',').toInt()
                                )
                            else {
                                // Stops the loop from inside its own task once fingerDown is
                                // false; cancel() called within run() lets the current run finish
                                // and schedules no further runs, and purge() drops cancelled tasks
                                // from the timer's queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Mirror of volume up with the volumeDown code and a step of -2 on the bar; it shares
        // fingerDown and volumeTimer with the volume-up key.
        result.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                    when (motionEvent?.action) {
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

                // Repeats the volume-down code every second while the button is held
                private fun vloumeDown() {
                    var transmitChannel = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    var createdCh = transmitChannel.substringBeforeLast(',')


                    // Replacing volumeTimer here also stops a running volume-up loop, since both
                    // keys store their timer in the same field.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@Dynex_1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // Steps down by 2 while the value before the step lies in
                                        // 0..100: from the start value 6 it reads 4, 2 and 0 after
                                        // three ticks of holding.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 2
                                    }
                                }
                            }
                            if (fingerDown) transmit(
                                createdCh.substringAfter(','),
                                createdCh.substringBefore(',').toInt()
                            ) else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Menu, arrow, OK, AV, index, channel-list and colour keys each send one code per click;
        // only the field they read differs.
        result.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(menu)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        // The four menu_* arrows and menu_ok are ImageViews, not buttons, but clicks on them take
        // the same convert, split and transmit steps.
        result.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(menuLeft)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        result.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(menuRight)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        result.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(menuUp)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        result.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(menuDown)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        result.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(menuOk)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )

        }

        // Mute toggle: mutedd starts false, so the first press sends mute and shows sound_off, and
        // the second sends the same mute code and shows sound_on.
        result.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                var transmitChannel = MyConsumerIrManagerBase.hex2dec(mute)
                var createdCh = transmitChannel.substringBeforeLast(',')
                transmit(
                    createdCh.substringAfter(','),
                    createdCh.substringBefore(',').toInt()
                )
                mutedd = true
                var pww: AppCompatButton = requireView().findViewById(R.id.mute_btn)
                pww.setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                mutedd = false
                var transmitChannel = MyConsumerIrManagerBase.hex2dec(mute)
                var createdCh = transmitChannel.substringBeforeLast(',')
                transmit(
                    createdCh.substringAfter(','),
                    createdCh.substringBefore(',').toInt()
                )
                var pww: AppCompatButton = requireView().findViewById(R.id.mute_btn)
                pww.setBackground(resources.getDrawable(R.drawable.sound_on))

            }
        }

        // AV, index and channel-list are ImageViews wired like the menu keys, each reading its own
        // code field at click time.
        result.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(buttonAV)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        result.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(index)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        result.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(channelList)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        // The four colour keys are AppCompatButtons, each with an independent listener, so the
        // order they are wired in does not matter.
        result.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(green)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        result.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(red)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        result.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(yellow)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        result.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(blue)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

        // Digit keys are wired on the same result view, since requireView() is not yet available
        // at this point.
        listenersChannel(result)
        return result
    }

    /**
     * Code strings, one per key. Each is passed unchanged to MyConsumerIrManagerBase.hex2dec
     * inside its key's listener at press time; they are var fields, so a value assigned to one
     * before a press is what that press sends.
     */
    var powerOn =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    /**
     * Read by the volume-up loop once at ACTION_DOWN, not on every tick.
     */
    var volumeUp =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0155,0055,0015,0E4F"
    /**
     * Read by the volume-down loop once at ACTION_DOWN, not on every tick.
     */
    var volumeDown =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var channelUp =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var channelDown =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var menu =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0689,0154,0055,0015,0E4F"
    var menuOk =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var menuRight =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var menuLeft =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0689,0154,0055,0015,0E4F"
    var menuUp =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var menuDown =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    /**
     * Sent by both branches of the mute toggle.
     */
    var mute =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0155,0055,0015,0E4F"
    var buttonAV =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0155,0055,0015,0E4F"
    var index =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0689,0154,0055,0015,0E4F"
    var channelList =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"


    /**
     * ch0 to ch9 are read only by listenersChannel, each by the digit button with the same number.
     */
    var ch1 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var ch2 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0155,0055,0015,0E4F"
    var ch3 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"

    var ch4 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var ch5 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var ch6 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0154,0055,0015,0E4F"

    var ch7 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0155,0055,0015,0E51"
    var ch8 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var ch9 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"

    var ch0 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"

    /**
     * red, green, blue and yellow are read by the matching colour button listeners in
     * onCreateView.
     */
    var red =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0154,0055,0015,0E4F"

    var green =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"

    var blue =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0155,0055,0015,0E4F"

    var yellow =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0154,0055,0015,0E4F"

    /**
     * Wires the ten digit buttons found under the given view; it must be handed the inflated
     * layout, as onCreateView does, because it looks them up with view.findViewById.
     */
    fun listenersChannel(view: View) {

        // Each digit press converts its code string at click time and sends it once, with the same
        // split into frequency and pulse list as the other keys.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(ch1)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(ch2)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(ch3)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(ch4)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(ch5)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(ch6)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(ch7)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(ch8)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(ch9)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var transmitChannel = MyConsumerIrManagerBase.hex2dec(ch0)
            var createdCh = transmitChannel.substringBeforeLast(',')
            transmit(
                createdCh.substringAfter(','),
                createdCh.substringBefore(',').toInt()
            )
        }

    }


    /**
     * Initialised with the instance, before any listener can run, although declared after
     * onCreateView; it is not persisted, so a new fragment instance starts at true again.
     */
    var isPower: Boolean = true

    // Converts pulse counts (in carrier cycles) into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at frequency 40000 this is 1000000 / 40000 = 25 microseconds per
        // cycle, and at 40001 it is already 24. A frequency of 0 throws ArithmeticException, which
        // the catch in transmit absorbs when the call comes from there.
        val pauseLength = 1000000 / frequency
        // Each comma field becomes one slot; an empty field, as from a trailing or doubled comma,
        // keeps the default 0 in mask.
        val split: Array<String> = transmission.split(",").toTypedArray()
        val mask: IntArray = IntArray(split.size)
        for (i in split.indices) {
            if (split[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + split[i] + " ")
                // Example: with code 10,20 at frequency 40000 the mask is [250, 500]. A field that
                // is not a decimal integer throws NumberFormatException.
                mask[i] = split[i].toInt() * pauseLength
            }
        }
        return mask
    }

    /**
     * Sends one code: code is the comma pulse list in cycles and frequency the value from the
     * first field. It vibrates first if the setting is on, then picks the HTC compat path or the
     * platform ConsumerIrManager. Exceptions from the send are caught and printed, so the caller
     * does not learn that a send failed.
     */
    fun transmit(code: String, frequency: Int) {
        // Runs before the try block, so a null tinyDB throws here rather than being caught below.
        val Vibrating = tinyDB?.getIs_Vibrating()!!
        if (Vibrating) {
            // 100 ms vibration per send; during a volume loop this repeats once a second while the
            // key is held.
            val v = (activity?.getSystemService(Context.VIBRATOR_SERVICE)) as Vibrator
            v.vibrate(100)
        }
        try {
            // Manufacturer check ignores case: only devices reporting HTC take the compat class.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // getConsumerIrManagerCompat calls createInstance and start() on every send, not
                // once per fragment.
                val consumerIR: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(activity)
                // With ?. a null manager skips the call entirely, including getTransmission, so
                // nothing is sent and nothing is printed.
                consumerIR?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment has no activity; like a failed service cast,
                // that is caught below.
                val consumerIR: ConsumerIrManager? = getConsumerIRService(activity!!)
                consumerIR?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Casts the system service to a non-null ConsumerIrManager, so if getSystemService returns
     * null the cast itself throws; transmit catches that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Builds the HTC compat manager from the given context and calls start() on it before
     * returning; if createInstance returns null, null is returned and start() is not called.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val instance: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        instance?.start()
        return instance
    }



}
