/*
 * Sends infrared remote-control codes from one TV remote screen. onCreateView inflates the layout
 * and gives each IR button a listener that passes one of the hex code strings held in the fields
 * through MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a body, and
 * hands both to transmit. transmit may vibrate first, then picks the HTC compat manager or the
 * platform ConsumerIrManager by manufacturer and sends the pulse array that getTransmission
 * builds. While held, the volume buttons repeat once per second on a Timer thread, using the
 * shared fingerDown and volumeTimer, and step a local seek bar on the UI thread. tinyDB must be
 * set in onCreateView before any transmit call.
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
 * The fragment keeps all of its state in plain fields, so the power and mute flags and the volume
 * timer live only as long as this instance and are not saved across recreation.
 */
class Goldstar1 : Fragment() {

    /**
     * Starts as true, so the first power press takes the else branch. The flag only chooses which
     * drawable the power button shows next, because both branches send the same powerOn code.
     */
    var isPower: Boolean = true
    /**
     * Shared by both volume buttons and read from the Timer thread. Touch-down sets it and release
     * clears it, and a repeating task that finds it false cancels its own timer.
     */
    var fingerDown = false
    /**
     * Holds the one timer currently repeating a volume code. Volume up and volume down share it,
     * so touching either button cancels whatever the other one started.
     */
    private var volumeTimer: Timer? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.activity_main_remote, container, false)
        // transmit calls tinyDB with !!, so it must be assigned here before any listener can fire.
        // activity is passed as it is, which may be null if the fragment is detached.
        tinyDB = app_dbShared(activity)


        // Power is a toggle kept on the phone: each press sends the same code whatever isPower
        // holds, flips the flag and swaps the button background. Nothing reads the TV's real state
        // back.
        v.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // Every IR listener cuts hex2dec's result the same way. Suppose it returned
                // "40000,5,10,15": substringBeforeLast drops the last field to give "40000,5,10",
                // substringBefore takes "40000" as the frequency, and substringAfter passes "5,10"
                // as the code. toInt runs here, outside transmit's try, so a non-numeric first
                // field throws from the listener itself.
                val dec1 = MyConsumerIrManagerBase.hex2dec(powerOn)
                val s1 = dec1.substringBeforeLast(',')
                transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
                isPower = true
                // The view is looked up again through requireView rather than captured v, which
                // throws IllegalStateException if the fragment's view is gone when the click
                // arrives.
                requireView().findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
            } else {
                // In this branch the flag is cleared before transmit is called rather than after.
                // The order matters only if transmit throws, since the vibration check and the
                // argument parsing can throw outside its try.
                isPower = false
                val dec1 = MyConsumerIrManagerBase.hex2dec(powerOn)
                val s1 = dec1.substringBeforeLast(',')
                transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
                requireView().findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))

            }

        }       //Power
        // Swaps between the dialpad and the menus panel. If neither one is visible, neither branch
        // matches and the click changes nothing.
        v.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }           // Open dialpad
        // context may be null after the fragment is detached; the intent is still built and
        // startActivity is called as it stands.
        v.findViewById<ImageView>(R.id.home).setOnClickListener { startActivity(Intent(context, Codemindz_MainActivity::class.java)) }        //Home button click listener
        v.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(channelUp)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }      //  channel_up
        v.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(channelDown)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }        // channel_down
        // The seek bar only shows volume on the phone: it starts at 6 out of 100 and moves with
        // the volume buttons, but the TV's level is never read back.
        v.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        v.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // Uses a touch listener rather than a click listener so the code can keep repeating for as
        // long as the finger stays down.
        v.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener { p0, p1 ->
            when (p1?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true
                    val dec1 = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    // The code is parsed once per press, before the timer starts, so each repeat
                    // reuses the same s1.
                    val s1 = dec1.substringBeforeLast(',')
                    // A Timer that has been cancelled cannot be scheduled again, so each press
                    // builds a new one.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // TimerTask.run executes on the Timer's own thread, not the main thread. Each
                    // press creates a new Timer and cancels the one before it.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // Widget changes must happen on the UI thread. activity is null once
                            // the fragment is detached, and then the bar update is skipped without
                            // error while the transmit below still runs.
                            activity?.runOnUiThread {
                                if (this@Goldstar1.view != null) {
                                    // The bounds are checked before the step is added, so a bar
                                    // reading 100 still passes and is given 102; how the bar
                                    // treats values past its maximum is up to VerticalSeekBar.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 2);

                                    }
                                }
                            }
                            // This check runs on the Timer thread. The first run comes at once
                            // with delay 0, so a single tap sends the code once. If the finger is
                            // lifted before a later tick, that tick cancels and purges instead of
                            // sending.
                            if (fingerDown) {
                                transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }
                // Release clears fingerDown and cancels the timer started on ACTION_DOWN, so the
                // repeat stops at once.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // The flag is cleared before the cancel, so a task already running on the
                    // timer thread sees false on its next check even if it has passed the cancel
                    // point.
                    fingerDown = false
                    volumeTimer?.cancel()
                }
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling,
            // such as its pressed state, still runs.
            false
        }

        // Works like volume up, with the volumeDown code and a step of minus one instead of plus
        // two, so holding it moves the bar half as fast.
        v.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener { p0, p1 ->

            when (p1?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true
                    val dec1 = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val s1 = dec1.substringBeforeLast(',')
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@Goldstar1.view != null) {
                                    // As with volume up, the bounds are checked before the step,
                                    // so a reading of 0 still passes and is given minus one.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1);

                                    }
                                }
                            }
                            if (fingerDown) {
                                transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    volumeTimer?.cancel()
                }
            }
            // Not consuming the event leaves the button's normal touch feedback in place.
            false
        }

        // Single-shot buttons such as this one send their code once per click, with no repeat and
        // no local state.
        v.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(menu)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }     //  Menu_open
        v.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }      //  Menu_left
        v.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(menuRight)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }     //  Menu_right
        v.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(menuUp)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }       //   Menu_up
        v.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(menuDown)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }     //  Menu_down
        v.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(menuOk)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }       // Menu_ok
        // Mute works like power: each press sends the same mute code, flips mutedd and swaps the
        // drawable. Nothing reads the TV's actual mute state.
        v.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val dec1 = MyConsumerIrManagerBase.hex2dec(mute)
                val s1 = dec1.substringBeforeLast(',')
                transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
                mutedd = true
                // Here the drawable comes from resources.getDrawable, while the power button uses
                // ContextCompat.getDrawable; both get the drawable from the fragment's resources.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                mutedd = false
                val dec1 = MyConsumerIrManagerBase.hex2dec(mute)
                val s1 = dec1.substringBeforeLast(',')
                transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_on))

            }
        }        //  mute_btn
        v.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }      //   button_av
        v.findViewById<ImageView>(R.id.index_item).setOnClickListener{
            val dec1 = MyConsumerIrManagerBase.hex2dec(index)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }        // index_item
        v.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(channelList)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }       //  channel_list
        v.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(green)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }       //  green_btn
        v.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(red)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }        //  red_btn
        v.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(yellow)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }      //  yellow_btn
        v.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(blue)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }        //  blue_btn


        // The digit buttons are wired in a separate method, but on the same inflated view and
        // before it is returned, so they are live at the same moment as the rest.
        listenersChannel(v)
        return v
    }


    /**
     * All code strings are property initializers, so they are set when the fragment is
     * constructed, before onCreateView runs, even though they appear below it. Each is a var, so a
     * caller could replace one before a press.
     */
    var powerOn =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EA,0155,0055,0015,0E40"
    var volumeUp =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0154,0055,0015,0E40"
    var volumeDown =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E3F"
    var channelUp =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EA,0155,0055,0015,0E40"

    var channelDown =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E3F"


    var menu =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EA,0155,0055,0015,0E3F"


    var menuOk =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0154,0056,0015,0E40"

    var menuRight =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EA,0155,0055,0015,0E40"


    var menuLeft =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0154,0055,0015,0E40"


    var menuUp =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EA,0155,0055,0015,0E40"


    var menuDown =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E3F"

    /**
     * Starts false, so the first mute press takes the if branch and shows sound_off.
     */
    var mutedd = false
    var mute = "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0154,0056,0015,0E40"


    var buttonAV =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0156,0055,0015,0E44"


    var index =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EA,0155,0055,0015,0E3F"

    var channelList =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0154,0056,0015,0E40"

    var ch1 =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0154,0056,0015,0E40"

    var ch2 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EA,0155,0055,0015,0E40"


    var ch3 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EA,0155,0055,0015,0E40"

    var ch4 =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0154,0056,0015,0E40"

    var ch5 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EA,0155,0055,0015,0E3F"

    var ch6 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EA,0155,0055,0015,0E40"

    var ch7 =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0154,0056,0015,0E40"


    var ch8 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EA,0155,0055,0015,0E3F"

    var ch9 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EA,0155,0055,0015,0E40"

    var ch0 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E3F"


    var red = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EA,0155,0055,0015,0E40"


    var green =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0154,0055,0015,0E40"

    var blue =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0154,0056,0015,0E40"

    var yellow =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EA,0155,0055,0015,0E40"

    // Converts carrier-cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray? {
        // Integer division truncates: 40000 gives 25 exactly, while 38000 gives 26 instead of
        // about 26.3, so every pulse is slightly off. A frequency of 0 throws ArithmeticException,
        // and any frequency above 1000000 gives 0, which makes every pulse 0.
        val unitFactor = 1000000 / frequency
        // split keeps empty fields, so "5,,10" yields three entries and the array keeps the same
        // length as the field count.
        val transmissionSplit = transmission.split(",").toTypedArray()
        val pulses = IntArray(transmissionSplit.size)
        for (i in pulses.indices) {
            // An empty field leaves that slot at the IntArray default of 0 instead of throwing.
            if (transmissionSplit[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + transmissionSplit[i] + " ")
                // A field that is not a decimal integer throws NumberFormatException. The product
                // is plain Int arithmetic, so very large counts would overflow without any error.
                pulses[i] = transmissionSplit[i].toInt() * unitFactor
            }
        }
        return pulses
    }

    /**
     * Each digit button, 0 through 9, sends its own code through the same parse-then-transmit path
     * as the other buttons. The digits go out one press at a time and are never buffered into a
     * number here.
     */
    fun listenersChannel(v: View) {
        v.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(ch1)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }
        v.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(ch2)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }
        v.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(ch3)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }
        v.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(ch4)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }
        v.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(ch5)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }
        v.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(ch6)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }
        v.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(ch7)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }
        v.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(ch8)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }
        v.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(ch9)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }
        v.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val dec1 = MyConsumerIrManagerBase.hex2dec(ch0)
            val s1 = dec1.substringBeforeLast(',')
            transmit(s1.substringAfter(','), s1.substringBefore(',').toInt())
        }

    }

    /**
     * code must be the comma-separated decimal counts and frequency the carrier in hertz, as the
     * listeners produce them. Exceptions from the send path are printed and dropped, so a failed
     * send shows no error to the user.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws NullPointerException if tinyDB is still null or getIs_Vibrating returns
        // null. This check sits outside both try blocks, so that exception reaches the caller, or
        // ends the Timer thread when called from a volume task.
        if (tinyDB?.getIs_Vibrating()!!) {

            try {
                // A null activity makes the cast fail. That failure, like any from vibrate, is
                // swallowed by the empty catch, so the transmit still goes ahead without the buzz.
                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)

            } catch (e: Exception) {
            }


        }
        try {
            // The case-insensitive match on the build manufacturer decides the path: "htc" or
            // "HTC" takes the compat manager, and every other device uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManager =
                    getConsumerIrManagerCompat(activity)
                // A new compat instance is created and started on every call, and none is kept
                // between presses. If createInstance returns null, the safe call skips the send
                // without an error.
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws NullPointerException once the fragment is detached. This is
                // inside the try, so the press is only logged.
                val irManager =
                    getConsumerIRService(activity!!)
                // ConsumerIrManager.transmit takes the carrier frequency in hertz and an
                // alternating on and off pattern in microseconds, which getTransmission provides.
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // The cast is to the non-null type, so if the system has no IR service this throws instead
        // of returning null. The call in transmit sits inside its try, so the exception is printed
        // there.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // Whatever createInstance returns is passed on unchanged; start is called only when it is
        // non-null.
        val irManager = ConsumerIrManagerCompat.createInstance(context)
        irManager?.start()
        return irManager
    }


    /**
     * Null until onCreateView assigns it, and transmit relies on it being set by then.
     */
    var tinyDB: app_dbShared? = null
}
