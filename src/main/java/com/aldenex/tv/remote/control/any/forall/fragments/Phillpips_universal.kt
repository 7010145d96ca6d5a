/*
 * Drives a TV remote screen by sending fixed code strings from its fields when most of its buttons
 * are pressed. onCreateView inflates the layout and wires the handlers. Each sending handler
 * passes its string to MyConsumerIrManagerBase.hex2dec and drops the last comma field of the
 * result. It then reads the first field as a frequency and hands the rest to transmit as the code.
 * transmit may vibrate, then sends through ConsumerIrManagerCompat on HTC devices or through the
 * system ConsumerIrManager otherwise, after getTransmission scales each field by the carrier
 * period. The two volume buttons repeat their send once a second on a Timer while held, and
 * onDestroyView clears their hold flags so those timers stop themselves.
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
 * The fragment holds the power and mute toggle flags, one hold flag and one Timer per volume
 * button, and the code strings that the handlers read.
 */
class Phillpips_universal : Fragment() {

    /**
     * Assigned in onCreateView and read on every transmit call through is_Vibrating, so transmit
     * depends on onCreateView having run first: the !! there throws while this is still null.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Decides only which mute icon is shown; the same mute code is sent whichever way it flips.
     */
    var mutedd = false
    @Volatile
    var fingerDown = false
    /**
     * Holds the Timer of the current volume_up hold; each new press cancels it and stores a fresh
     * one.
     */
    private var volumeTimer: Timer? = null
    @Volatile
    private var fingerDownVolumeDown = false
    private var volumeDownTimer: Timer? = null
    /**
     * Each code field is a comma-separated string handed to hex2dec, and the handlers read the
     * converted result by position: first field as frequency, last field dropped, the rest sent as
     * the code.
     */
    var powerOn = "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,09B7"
    var mute = "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,09b7"
    var buttonAV = "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,09b7"
    var ch1 = "0000,0073,000D,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,09b7"
    var ch2 = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3 = "0000,0073,000D,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,09b7"
    var ch4 = "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,09b7"
    var ch5 = "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,09b7"
    var ch6 = "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,09b7"
    var ch7 = "0000,0073,000D,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,09b7"
    var ch8 = "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,09b7"
    var ch9 = "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,09b7"
    var ch0 = "0000,0073,000D,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,09b7"
    var index =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,09b7"
    var channelList =
        "0000,0073,0015,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,09b7"

    var volumeUp =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,09b7"
    var volumeDown =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var channelUp =
        "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,09b7"
    var channelDown =
        "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,09b7"
    var menu = "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,09b7"
    var menuOk =
        "0000,0073,000B,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,09b7"

    var menuLeft =
        "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,09b7"
    var menuRight =
        "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,09b7"
    var menuUp =
        "0000,0073,000B,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,09b7"
    var menuDown =
        "0000,0073,000B,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,09b7"
    var red = "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0020,09b7"
    var green = "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,09b7"
    var blue = "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,09b7"
    var yellow = "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,09b7"

    /**
     * Starts true, so the first power press takes the else branch, clears the flag and shows
     * power_on.
     */
    var isPower = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every findViewById below looks up ids in the layout activity_main_remote, so a missing
        // id there fails at this setup step.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Built from the host activity; transmit later reads its is_Vibrating setting.
        tinyDB = app_dbShared(activity)
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            // Both branches send the same powerOn code. Only isPower and the button drawable
            // differ, so the icon follows the presses and is not read back from the TV.
            if (!isPower) {
                // Parse trace used by every sending handler: if hex2dec returned "40,1,2,3",
                // splite is "40,1,2", pattern is 40 and carrier is "1,2".
                val value = MyConsumerIrManagerBase.hex2dec(powerOn)


                // Drops the last field of the converted string, so it never reaches
                // getTransmission.
                val splite = value.substringBeforeLast(',')
                val carrier =
                    splite.substringAfter(',').toString()
                // This Int is passed as transmit's frequency, while carrier is passed as its code.
                // A non-numeric first field throws from toInt here, outside transmit's try.
                val pattern = splite.substringBefore(',').toInt()
                transmit(
                    carrier,
                    pattern

                )

                // The flag is set only after the send, so it records the press even when transmit
                // failed inside its catch.
                isPower = true
                rootView.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_off
                        )
                    )


            } else {
                // The flag flips before the send here; the order has no effect because the same
                // code goes out either way.
                isPower = false
                val value = MyConsumerIrManagerBase.hex2dec(powerOn)


                val splite = value.substringBeforeLast(',')
                val carrier =
                    splite.substringAfter(',').toString()
                val pattern = splite.substringBefore(',').toInt()
                transmit(
                    carrier,
                    pattern

                )
                rootView.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_on
                        )
                    )
            }


        }



        // Opens Codemindz_MainActivity with no extras, using the fragment's context.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(
                Intent(
                    context,
                    Codemindz_MainActivity::class.java
                )
            )
        }

        // Swaps which of the two panels, dialpad or menus, is shown; the click reads the live view
        // through requireView.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {


            // If neither panel is visible, neither branch changes anything.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {

                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else {
                if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

                }
            }
        }

        // Channel up and down send once per click, with no repeat while held, unlike the volume
        // buttons.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            val value = MyConsumerIrManagerBase.hex2dec(channelUp)


            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )
        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener {

                val value = MyConsumerIrManagerBase.hex2dec(channelDown)


                val splite = value.substringBeforeLast(',')
                val carrier =
                    splite.substringAfter(',').toString()
                val pattern = splite.substringBefore(',').toInt()
                transmit(
                    carrier,
                    pattern

                )

            }

        // The bar lives only on screen. It starts at 6 of a 100 maximum and changes only through
        // the volume hold timers, not from the TV.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // fingerDown and volumeTimer control only this repeat loop; volume_down has its own
                // flag and timer.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // event is nullable; a null event gives a null action, which matches no
                    // branch.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {

                            // Set before vloumeUp so the first run, scheduled with no delay,
                            // already sees true and sends.
                            fingerDown = true
                            vloumeUp()
                        }
                        // Release or cancel clears fingerDown and cancels the timer, so the repeat
                        // stops at once.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false does not consume the event, so the button's own touch
                    // handling runs as well.
                    return false
                }

                private fun vloumeUp() {
                    // The parse is done once per press; the task captures carrier and pattern and
                    // reuses them on every tick.
                    val value = MyConsumerIrManagerBase.hex2dec(volumeUp)


                    val splite = value.substringBeforeLast(',')
                    val carrier =
                        splite.substringAfter(',').toString()
                    val pattern = splite.substringBefore(',').toInt()
                    // A new Timer per call, cancelling the one before it. Release cancels it too.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // The task runs on the Timer's own thread, not the UI thread. The delay is 0
                    // ms and the period 1000 ms.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // Logs each tick, including the final one that finds the flag cleared.
                            Log.d("transmitasdasd", "run: ")
                            // Sends once a second while held, the first at the moment of the
                            // press. The bar moves only with a send, on the UI thread.
                            if (fingerDown) {
                                // Called from the Timer thread, so transmit and the IR send run
                                // off the UI thread during a hold.
                                transmit(
                                    carrier,
                                    pattern
                                )
                                // If the fragment is detached, activity is null and the bar update
                                // is skipped, while the send above still ran.
                                activity?.runOnUiThread {
                                    // Looks up the bar through the fragment's current view; after
                                    // the view is destroyed this gives null and the check below
                                    // skips the step.
                                    val seekBar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    // Steps only below 100, so the bar stays within its range.
                                    if (seekBar != null && seekBar.progress >= 0 && seekBar.progress < 100) {
                                        seekBar.progress = seekBar.progress + 1
                                    }
                                }
                            } else {
                                // Reached when a tick finds the flag already false, for example
                                // after onDestroyView. Cancelling from inside run makes this run
                                // the last one.
                                timer.cancel()
                                // Removes the cancelled task from the timer's queue.
                                timer.purge()
                            }
                        }
                    }, 0L, 1000)

                }

            })

        // Mirrors volume_up with its own flag and timer, stepping the bar down by 1 and stopping at 0.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Set before vloumeDown for the same reason as on volume_up: the first
                            // tick runs at once and must see true.
                            fingerDownVolumeDown = true

                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDownVolumeDown = false
                            // Cancels only the volume_down timer, so a hold on volume_up keeps
                            // running.
                            volumeDownTimer?.cancel()
                        }
                    }
                    return false
                }

                private fun vloumeDown() {
                    val value = MyConsumerIrManagerBase.hex2dec(volumeDown)


                    val splite = value.substringBeforeLast(',')
                    val carrier =
                        splite.substringAfter(',').toString()
                    val pattern = splite.substringBefore(',').toInt()
                    val timer = Timer()
                    // Cancels any timer left from an earlier press before storing the new one, so
                    // only one volume_down timer repeats at a time.
                    volumeDownTimer?.cancel()
                    volumeDownTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            if (fingerDownVolumeDown) {
                                transmit(
                                    carrier,
                                    pattern
                                )
                                activity?.runOnUiThread {
                                    val seekBar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    // progress > 0 stops the bar at 0; the upper bound matches the
                                    // 100 set as maxValue.
                                    if (seekBar != null && seekBar.progress > 0 && seekBar.progress <= 100) {
                                        seekBar.progress = seekBar.progress - 1
                                    }
                                }
                            } else {
                                // Same self-cancel as on volume_up, taken once
                                // fingerDownVolumeDown has been cleared by release or by
                                // onDestroyView.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0L, 1000)
                }

            })




        // The menu and arrow handlers each send one fixed code per click and keep no state between
        // clicks.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {

            /// Menu Open Button
            val value = MyConsumerIrManagerBase.hex2dec(menu)


            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {

            // Left Button
            val value = MyConsumerIrManagerBase.hex2dec(menuLeft)


            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {

            //// Right Button
            val value = MyConsumerIrManagerBase.hex2dec(menuRight)


            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {

            /// UP Button
            val value = MyConsumerIrManagerBase.hex2dec(menuUp)


            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {

            /// Down Button
            val value = MyConsumerIrManagerBase.hex2dec(menuDown)


            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }
        // OK sends menuOk once; no panel or flag changes with it.
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {

            // OK button
            val value = MyConsumerIrManagerBase.hex2dec(menuOk)


            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }




        // Both branches send the same mute code; mutedd only chooses the sound_off or sound_on
        // icon.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {


            //// Mute and unmute the TV sound...
            if (mutedd == false) {

                val value = MyConsumerIrManagerBase.hex2dec(mute)


                val splite = value.substringBeforeLast(',')
                val carrier =
                    splite.substringAfter(',').toString()
                val pattern = splite.substringBefore(',').toInt()
                transmit(
                    carrier,
                    pattern
                )
                // The flag and icon change after the send, so they flip even if transmit failed
                // inside its catch.
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                // Cleared before the send, unlike the other branch; the same code goes out either
                // way.
                mutedd = false

                val value = MyConsumerIrManagerBase.hex2dec(mute)

                val splite = value.substringBeforeLast(',')
                val carrier =
                    splite.substringAfter(',').toString()
                val pattern = splite.substringBefore(',').toInt()
                transmit(
                    carrier,
                    pattern
                )

                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_on))
            }


        }

        // AV, index, channel list and the four colour buttons each send their field's code once
        // per click.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {

            /// AV
            val value = MyConsumerIrManagerBase.hex2dec(buttonAV)


            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {

            /// INDEX
            val value = MyConsumerIrManagerBase.hex2dec(index)


            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        // channelList is a longer string than most fields, but it goes through the same
        // position-based parse.
        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener {
                val value = MyConsumerIrManagerBase.hex2dec(channelList)


                val splite = value.substringBeforeLast(',')
                val carrier =
                    splite.substringAfter(',').toString()
                val pattern = splite.substringBefore(',').toInt()
                transmit(
                    carrier,
                    pattern

                )
            }

        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {

            /// Green
            val value = MyConsumerIrManagerBase.hex2dec(green)


            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {

            /// Red
            val value = MyConsumerIrManagerBase.hex2dec(red)


            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {

            /// Yellow
            val value = MyConsumerIrManagerBase.hex2dec(yellow)


            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {

            /// Blue
            val value = MyConsumerIrManagerBase.hex2dec(blue)


            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }


        // Gets rootView because the fragment's view is set only after onCreateView returns, so
        // requireView would throw at this point.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * The view is gone from here on, but a volume Timer may still be scheduled.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing both flags makes any running volume task cancel its own timer on its next tick,
        // within a second; the timers are not cancelled directly here.
        fingerDown = false
        fingerDownVolumeDown = false
    }

    /**
     * Turns the comma list of counts into the array of durations sent by transmit, one entry per
     * field, in the same order.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {

        // Integer period in microseconds. A frequency of 40000 gives 1000000 / 40000 = 25, and a
        // field of 16 then becomes 400. A frequency of 0 throws ArithmeticException, which
        // transmit's catch takes.
        val period = 1000000 / frequency

        // Splitting "1,,2" gives three fields, so the array keeps the same length as the field
        // count.
        val splitArray = transmission.split(",")
        val intArray = IntArray(splitArray.size)
        for (i in splitArray.indices) {
            // Empty fields stay 0 in the array, so "1,,2" with a period of 25 yields [25, 0, 50].
            if (splitArray[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + splitArray[i].toString() + " ")
                // toInt reads each field as a decimal number; a field it cannot parse throws
                // NumberFormatException, which ends in transmit's catch.
                intArray[i] = splitArray[i].toInt() * period
            }
        }
        return intArray
    }

    /**
     * Wires the ten digit buttons, btn_0 to btn_9; each click sends its matching ch field once
     * through the same parse as the other handlers.
     */
    fun listenersChannel(rootView: View) {

        /// Channels Button Listeners...


        rootView.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {

            // Same position-based parse as in onCreateView: first field as frequency, last field
            // dropped, the middle passed as the code.
            val value = MyConsumerIrManagerBase.hex2dec(ch1)
            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        rootView.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {

            // ch2 has a different header layout from ch1, but it is parsed the same way by
            // position.
            val value = MyConsumerIrManagerBase.hex2dec(ch2)

            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        rootView.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {

            val value = MyConsumerIrManagerBase.hex2dec(ch3)

            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        rootView.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {

            val value = MyConsumerIrManagerBase.hex2dec(ch4)

            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        rootView.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {

            val value = MyConsumerIrManagerBase.hex2dec(ch5)

            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        rootView.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {

            val value = MyConsumerIrManagerBase.hex2dec(ch6)

            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        rootView.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {

            val value = MyConsumerIrManagerBase.hex2dec(ch7)

            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        rootView.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {

            val value = MyConsumerIrManagerBase.hex2dec(ch8)

            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        rootView.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {

            val value = MyConsumerIrManagerBase.hex2dec(ch9)

            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }

        // btn_0 sends ch0; the digits keep no state, so repeated clicks send repeated codes.
        rootView.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {

            val value = MyConsumerIrManagerBase.hex2dec(ch0)

            val splite = value.substringBeforeLast(',')
            val carrier =
                splite.substringAfter(',').toString()
            val pattern = splite.substringBefore(',').toInt()
            transmit(
                carrier,
                pattern

            )


        }


    }

    /**
     * code is the comma list of counts and frequency the carrier in Hz; both come from the
     * handlers' parse.
     */
    fun transmit(code: String, frequency: Int) {
        // Vibrates for 100 ms when the is_Vibrating setting is true. A failure in vibrate is
        // swallowed, so the send below still runs.
        if (tinyDB?.is_Vibrating!!) {
            try {
                ((activity?.getSystemService(Context.VIBRATOR_SERVICE)
                    ?: throw NullPointerException("null cannot be cast to non-null type android.os.Vibrator")) as Vibrator).vibrate(
                    100L
                )
            } catch (e: Exception) {
            }
        }
        try {
            // The manufacturer check ignores case, so "htc" also takes this path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // Creates and starts a new compat instance on every send; no instance is kept
                // between calls.
                val instance = getConsumerIrManagerCompat(activity)
                if (instance != null) {
                    instance.transmit(frequency, getTransmission(code, frequency))
                    return
                }
                // On HTC with no compat instance the method returns without trying the system
                // ConsumerIrManager.
                return
            }
            // Throws when the fragment is detached, as can happen on a late Timer tick; the catch
            // below takes it.
            val activity = this.activity!!
            val instance2 = getConsumerIRService(activity)
            if (instance2 != null) {
                // ConsumerIrManager.transmit takes the carrier in Hz and alternating on and off
                // durations in microseconds, which getTransmission builds.
                instance2.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Any failure in conversion or sending is only printed, and nothing is shown to the
            // user.
            e.printStackTrace()
        }
    }

    /**
     * If getSystemService returns null, as on a device without the IR service, the non-null cast
     * throws; when called from transmit, the exception ends in its catch.
     */
    fun getConsumerIRService(ctx: Context): ConsumerIrManager {
        return ctx.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance does; otherwise the instance is started before it is
     * returned, so callers can transmit on it at once.
     */
    fun getConsumerIrManagerCompat(mContext: Context?): ConsumerIrManagerCompat? {
        val instance = ConsumerIrManagerCompat.createInstance(mContext)
        if (instance != null) {
            instance.start()
        }
        return instance
    }
}
