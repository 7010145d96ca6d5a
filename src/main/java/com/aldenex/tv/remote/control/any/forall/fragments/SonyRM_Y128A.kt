/*
 * Runs a TV remote screen: it inflates the remote layout, wires each button to one stored IR code
 * string, and sends that code through the device's infrared emitter. Every press follows the same
 * path. The string goes through MyConsumerIrManagerBase.hex2dec, its first comma field becomes the
 * frequency, its last field is dropped, and the middle fields go to transmit. transmit optionally
 * vibrates, turns the counts into durations with getTransmission, and picks an HTC compat manager
 * or the platform ConsumerIrManager. The volume buttons instead run a repeating one-second Timer
 * that shares the fingerDown flag and moves the on-screen volume bar, and transmit reads tinyDB,
 * so it relies on onCreateView having run first.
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
 * Holds one remote's codes and listeners; the state fields below are flipped by listeners on the
 * main thread, except fingerDown, which the timer threads also read.
 */
public class SonyRM_Y128A() : Fragment() {
     /**
      * Assigned in onCreateView; transmit unwraps its vibration setting with !! before any try
      * block, so a transmit call made while this is still null throws to the caller.
      */
     var tinyDB: app_dbShared? = null
     /**
      * Only chooses which drawable the power button shows, since both branches send the same code;
      * it starts true, so the first tap takes the else branch and shows power_on.
      */
     var isPower = true


     /**
      * Shared by both volume listeners, so releasing either volume button also stops a timer
      * started by the other one at that timer's next run.
      */
     var fingerDown = false

    /**
     * Every code string is read the same way: the first field after hex2dec is parsed as the
     * frequency, the last field is thrown away and only the fields between are sent, so the fields
     * must stay comma-separated.
     */
    var powerOn = "0000,0067,0000,000d,0061,0018,0030,0018," +
            "0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018," +
            "0018,0018,0018,0018,0018,0018,0018,0403"
    var mute = "0000,0067,0000,000d,0061,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041b"
    var buttonAV = "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"
    var ch1 = "0000,0067,0000,000d,0060,0018,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0444"
    var ch2 = "0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,042c"
    var ch3 = "0000,0067,0000,000d,0061,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0432"
    var ch4 = "0000,0067,0000,000d,0061,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041b"
    var ch5 = "0000,0067,0000,000d,0061,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0432"
    var ch6 = "0000,0067,0000,000d,0061,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041b"
    var ch7 = "0000,0067,0000,000d,0061,0018,0018,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041b"
    var ch8 = "0000,0067,0000,000d,0061,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0403"
    var ch9 = "0000,0067,0000,000d,0061,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0432"
    var ch0 = "0000,0067,0000,000d,0061,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041b"

    var index = "0000,0067,0000,000d,0061,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0018,0018,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03d4"
    var channelList = "0000,0067,0000,0010,0061,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,02fc"
    var volumeUp = "0000,0067,0000,000d,0061,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041b"
    var volumeDown = "0000,0067,0000,000d,0061,0018,0030,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0403"

    var channelUp = "0000,0067,0000,000d,0061,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0432"
    var channelDown = "0000,0067,0000,000d,0061,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041b"
    var menu = "0000,0067,0000,000d,0061,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041b"

    var menuOk = "0000,0067,0000,000d,0061,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0403"
    var menuLeft = "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"
    var menuRight = "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03f0"
    var menuUp = "0000,0067,0000,000d,0061,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03ec"
    var menuDown = "0000,0067,0000,000d,0061,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03d4"
    var red = "0000,0068,0000,0010,0060,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,031C"
    var green = "0000,0068,0000,0010,0060,0017,0017,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,031C"
    var blue =
        "0000,0068,0000,0010,0060,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0334"
    var yellow =
        "0000,0068,0000,0010,0060,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0304"

    /**
     * Works like isPower for the mute button: both branches send the same mute code and only the
     * drawable differs; it starts false, so the first tap shows sound_off.
     */
    var mutedd = false
    /**
     * Inflates the remote layout and attaches every listener before returning; the listeners use
     * rootView or requireView, so they act on this fragment's current view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must be set before any button can fire, since transmit reads the vibration setting from
        // it on every press.
        tinyDB = app_dbShared(activity as Context)


        // Toggles the power drawable; the IR code sent is identical in both directions, so the TV
        // decides what the press means.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(View.OnClickListener {
            if (!isPower) {
                // Example: if hex2dec gave "38000,12,24,500", substringBeforeLast leaves
                // "38000,12,24", the part before the first comma gives frequency 38000 and the
                // part after it gives the pattern "12,24".
                val splitString = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())
                isPower = true

                rootView.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
            } else {
                isPower = false
                val splitString = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

                rootView.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))

            }

        })
        // Starts the main activity without finishing the current one, so the remote stays on the
        // back stack.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    context,
                    Codemindz_MainActivity::class.java
                )
            )
        })
        // Swaps which of the dialpad and menus panels is shown; if neither is visible, a tap
        // changes nothing.
        rootView.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(View.OnClickListener {
                // Visibility is read fresh from requireView on each tap, so the toggle follows
                // whatever state the panels are in now.
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE

                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            })
        // Channel buttons send one code per click and do not repeat while held, unlike the volume
        // buttons.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(View.OnClickListener {
                val splitString = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())
            })

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(View.OnClickListener {
                val splitString =
                    MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())
            })

        // The bar is display only: its value never feeds the IR code and it just moves 2 steps per
        // timer run.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // Starting at 6, holding volume up gives 8 at once, then 10 and 12 at one-second
        // intervals.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // A touch listener rather than a click listener, so that holding the button can repeat the
        // code.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Kept per listener, so each volume button cancels only its own timer.
                private var repeatTimer: Timer? = null

                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    // A null event matches no branch, so fingerDown and the timer stay as they
                    // are.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // DOWN starts a new timer and stops any earlier one. UP and CANCEL stop
                            // it.
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Only DOWN, UP and CANCEL change fingerDown; other actions leave it
                            // as it was.
                            repeatTimer?.cancel()
                        }
                    }

                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs after this listener.
                    return false
                }

                // Repeats the volume-up code every second while the button stays pressed.
                private fun vloumeUp() {
                    // Split once per press, outside the timer, so every repeat reuses the same
                    // frequency and pattern.
                    val splitString = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                    repeatTimer?.cancel()
                    val timer = Timer()
                    repeatTimer = timer
                    // With a delay of 0, the first run happens at once, so a press transmits
                    // immediately and then once per second. Each call creates its own Timer thread
                    // and cancels the one before it.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // TimerTask.run executes on the timer's background thread, and the
                            // seek bar may only be changed on the main thread; activity?. skips
                            // the update once the fragment is detached, and view?. skips it once
                            // the view is gone.
                            activity?.runOnUiThread {
                                val seekBar = this@SonyRM_Y128A.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if (seekBar != null && seekBar.progress >= 0
                                    && seekBar.progress <= 100
                                ) {

                                    // Steps 2 per run: from 6, runs at 0 s, 1 s and 2 s leave the
                                    // bar at 8, 10 and 12.
                                    seekBar.progress = seekBar.progress + 2
                                }
                            }
                            // The bar update above is posted before this check, so a run that ends
                            // the timer still moves the bar one step.
                            if (fingerDown)
                                transmit(
                                    splitString.substringAfter(','),
                                    splitString.substringBefore(',').toInt()
                                )
                            else {
                                // cancel stops the schedule from inside the running task, and
                                // purge drops the cancelled tasks from the timer's queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }


            })
        // Same repeat scheme as volume up, with its own timer, the volumeDown code and a bar step
        // of -2.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                // Separate from volume up's timer, so pressing one volume button does not cancel
                // the other's schedule directly; only the shared fingerDown flag links them.
                private var repeatTimer: Timer? = null

                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // DOWN starts a new timer and stops any earlier one, with the bar
                            // stepped by -2 per run. UP and CANCEL stop it.
                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            repeatTimer?.cancel()
                        }
                    }
                    // Leaves the event unconsumed, as volume up does, so the view's default
                    // handling still runs.
                    return false
                }

                // Repeats the volume-down code every second while the button stays pressed.
                private fun vloumeDown() {
                    // Parsed once per press; every repeat of this press sends the same split code.
                    val splitString = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                    repeatTimer?.cancel()
                    val timer = Timer()
                    repeatTimer = timer
                    // A delay of 0 and a period of 1000 ms send the first code at once, then one
                    // more each second while held.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // Posted to the main thread because this task runs on the Timer's own
                            // thread.
                            activity?.runOnUiThread {
                                val seekBar = this@SonyRM_Y128A.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if (seekBar != null && seekBar.progress >= 0
                                    && seekBar.progress <= 100
                                ) {

                                    // From 6, runs at 0 s, 1 s and 2 s leave the bar at 4, 2 and
                                    // 0.
                                    seekBar.progress = seekBar.progress - 2

                                }
                            }

                            // Called from the timer thread, so transmit and the IR managers run
                            // off the main thread here, while button clicks call them on the main
                            // thread.
                            if (fingerDown)
                                transmit(
                                    splitString.substringAfter(','),
                                    splitString.substringBefore(',').toInt()
                                )
                            else {
                                timer.cancel()
                                timer.purge()
                            }
                        }


                    }, 0, 1000)

                }
            })
        // The menu and arrow keys send one code per click through the same split-and-send steps as
        // the other buttons.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(View.OnClickListener {
                val splitString = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())
            })

        rootView.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(View.OnClickListener {
                val splitString =
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())
            })
        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(View.OnClickListener {
                val splitString =
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())
            })
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())
        })
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())
        })

        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())
        })
        // Flips mutedd and the drawable; the TV receives the same mute code either way, so the
        // icon can drift from the TV's real state if a press is missed.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(View.OnClickListener {

                if (!mutedd) {
                    val splitString = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(
                        splitString.substringAfter(','),
                        splitString.substringBefore(',').toInt()
                    )
                    mutedd = true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_off))
                } else {
                    mutedd = false
                    val splitString = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(
                        splitString.substringAfter(','),
                        splitString.substringBefore(',').toInt()
                    )
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_on))
                }
            })


        // The AV, index and channel-list keys below each send their code once per click.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

        })
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

        })

        // channelList has more fields than most codes, but the split depends only on the first and
        // last commas, so any field count works.
        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(View.OnClickListener {
                val splitString =
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

            })
        // The four colour keys follow the same path; their strings use uppercase hex digits and go
        // through hex2dec like the others.
        rootView.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(View.OnClickListener {
                val splitString = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

            })
        rootView.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(View.OnClickListener {

                val splitString = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

            })

        rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(View.OnClickListener {
                val splitString = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

            })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(View.OnClickListener {
                val splitString = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

            })

        // The digit buttons are wired in a separate method on the same root view before it is
        // returned.
        listenersChannel(rootView)

        return rootView
    }

    // Converts the comma-separated cycle counts into durations of one carrier period each.
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at 38000 Hz the unit is 1000000 / 38000 = 26 microseconds, rounded
        // down from about 26.3, and a frequency of 0 throws ArithmeticException, which transmit's
        // catch absorbs.
        val unit = 1000000 / frequency

        // split keeps empty fields, so "12,,24" gives three entries and an array of length three.
        val arr = transmission.split(",").toTypedArray()
        val pulses = IntArray(arr.size)

        for (i in arr.indices) {
            // An empty field leaves its slot at 0 instead of throwing; a non-numeric field throws
            // NumberFormatException, which is also caught in transmit.
            if (arr[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + arr[i] + " ")

                // Example: the fields "12,24" at 38000 Hz become [312, 624].
                pulses[i] = arr[i].toInt() * unit
            }
        }
        // The array length always equals the field count, empty fields included.
        return pulses
    }

    /**
     * Maps the ten digit buttons to ch0 through ch9, each sending its code once per click with the
     * same split-and-send steps.
     */
    fun listenersChannel(view: View) {

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(View.OnClickListener {
            val splitString = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(splitString.substringAfter(','), splitString.substringBefore(',').toInt())

        })

    }

    /**
     * Sends one pattern: it vibrates first if the stored setting is on, then picks a manager by
     * manufacturer, and any exception thrown in the send step is caught and only printed, so the
     * caller gets no sign that nothing was sent.
     */
    fun transmit(code: String, frequency: Int) {
        val isVibrting = tinyDB?.is_Vibrating

        // This unwrap sits outside both try blocks, so a null tinyDB or a null setting reaches the
        // caller as an exception.
        if (isVibrting!!) {
            // Vibrates for 100 ms before the code goes out; only NullPointerException is caught
            // here.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // The manufacturer match ignores case, so "htc" and "HTC" both take the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send; a null result skips
                // sending.
                val mCompatManager = getConsumerIrManagerCompat(activity)
                if (mCompatManager != null) mCompatManager.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // activity!! throws once the fragment is detached, and the catch below absorbs
                // that.
                val irService = getConsumerIRService(activity!!)
                if (irService != null) irService.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            // Only a stack trace is printed; no user-visible message is shown and no result is
            // returned.
            e.printStackTrace()
        }
    }

    /**
     * The cast to a non-null type throws if the service is unavailable instead of returning null;
     * transmit's catch handles that throw.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        val instance =
            context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
        return instance
    }

    /**
     * The nullable return lets transmit skip sending when createInstance yields null, and start is
     * only called on a non-null instance, before it is returned.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mCompatManager: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        mCompatManager?.start()
        return mCompatManager
    }

}
