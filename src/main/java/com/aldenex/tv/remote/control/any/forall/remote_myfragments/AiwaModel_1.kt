/*
 * Builds a fragment that acts as an infrared remote: each button sends one hard-coded code string
 * through the phone's IR emitter. Every click handler follows the same path: the string goes to
 * MyConsumerIrManagerBase.hex2dec, the last comma-separated entry is cut off, the first entry
 * becomes the frequency and the rest becomes the pattern for transmit. transmit may vibrate first,
 * depending on a flag read from tinyDB, then picks an HTC-specific emitter or the platform
 * ConsumerIrManager, and getTransmission turns the pattern into the int array that the emitter
 * takes. The two volume buttons are hold-to-repeat: a press starts a Timer that resends the code
 * every second and moves the on-screen bar. Because transmit reads tinyDB, onCreateView must run
 * before any code is sent.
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
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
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

class AiwaModel_1 : Fragment() {

    /**
     * Shared by both volume buttons. Releasing either one clears it and cancels the running repeat
     * timer.
     */
    var fingerDown = false
    /**
     * The most recent repeat timer from either volume button, so that a release or the next press
     * can cancel it. It is null until the first volume press.
     */
    private var volumeTimer: Timer? = null
    /**
     * Local toggle for the mute button's icon only; it is never read back from the TV, so it can
     * drift from the set's real state.
     */
    var mutedd :Boolean =false
    /**
     * Assigned in onCreateView. transmit dereferences its vibration flag with !!, so a send before
     * that point throws.
     */
    var tinyDB:app_dbShared? =null
    /**
     * Each code field below is a comma-separated string that is passed to hex2dec at click time
     * and is never modified. The entry order matters because the click handlers split the decoded
     * text by position.
     */
    var powerOn="0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, " +
            "0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, " +
            "0043, 0022, 0022, 0044, 0021, 0022, 0D78"
    var mute="0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, " +
            "0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, " +
            "0043, 0022, 0022, 0044, 0043, 0022, 0D56"
    var buttonAV="0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0D78"

    var ch1 ="0000, 006D, 0000, 000D, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0022, 0D56"
    var ch2 = "0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0044, 0D78"
    var ch3 = "0000, 006D, 0000, 000D, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0022, 0022, 0022, 0D56"
    var ch4 = "0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0044, 0021, 0022, 0D78"
    var ch5 = "0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0044, 0043, 0022, 0D56"
    var ch6 = "0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0022, 0022, 0044, 0D78"
    var ch7 = "0000, 006D, 0000, 000D, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0022, 0022, 0022, 0022, 0022, 0D56"
    var ch8 = "0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0044, 0021, 0022, 0022, 0022, 0D78"
    var ch9 = "0000, 006D ,0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022 ,0022, 0043, 0044, 0021, 0022, 0043, 0022, 0D56"
    var ch0 = "0000, 006D, 0000, 000D, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0D78"
    var index = "0000, 006D, 0000, 000B, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0044, 0043, 0044, 0D78"
    var channelList= "0000, 006D, 0000 ,000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0022, 0022, 0044, 0021, 0022, 0043, 0022, 0022, 0022, 0D56"
    var volumeUp ="0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021," +
            " 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0044 0021" +
            " 0022 0022 0022 0022 0022 0D78"
    var volumeDown="0000 006D 0000 000C 0022 0022 0022 0022 0044 0021" +
            " 0022 0022 0022 0022 0022 0022 0022 0022 0022 0043 0044 0021" +
            " 0022 0022 0022 0043 0022 0D56"
    var channelUp = "0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022 ,0043, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0D78"
    var channelDown = "0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022 ,0022 ,0022, 0022, 0043, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0043, 0022, 0D56"

    var menu = "0000, 006D, 0000, 000D, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0D56"
    var menuOk =      "0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0022, 0022, 0022, 0022, 0044, 0D78"
    var menuLeft = "0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0044, 0043, 0022, 0022, 0022, 0022, 0022, 0D56"
    var menuRight ="0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022 ,0022, 0022, 0022, 0022, 0043, 0022, 0022, 0044, 0021, 0022, 0043, 0022, 0D56"
    var menuUp = "0000, 006D, 0000, 000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022 ,0022 ,0022, 0022, 0022, 0022, 0022, 0043, 0022, 0022, 0044, 0021, 0022, 0022 ,0022, 0D78"
    var menuDown = "0000, 006D, 0000 ,000B ,0022 ,0022 ,0022 ,0022 ,0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0022, 0022, 0044, 0043, 0044, 0D78"

    /**
     * The four colour-key codes are written in a different layout from the codes above, but they
     * go through exactly the same decode path.
     */
    var red = "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"

    var  green ="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"

    var blue = "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var yellow = "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"

    /**
     * Starts true, so the first power press shows the power_on drawable.
     */
    var isPower = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment

        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // The preference wrapper is built from the host activity. It must exist before any
        // listener can fire, because transmit reads it.
        tinyDB= app_dbShared(activity)

        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                // Both branches send the same powerOn code; only the drawable and the isPower flag
                // differ, so the icon reflects the taps counted here and not the TV's real state.
                if (isPower){
                    isPower = false
                    // Decode path shared by every button: if hex2dec returned "A,B,C,D", then
                    // needed2 is "A,B,C", the frequency is A as an Int and the pattern passed on
                    // is "B,C". The last entry is always dropped. The first entry must parse as an
                    // Int, or toInt throws inside the click handler, outside transmit's try.
                    val needed = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                    val button = requireView().findViewById<AppCompatButton>(R.id.power)
                    button.background = ContextCompat.getDrawable(requireContext(),R.drawable.power_on)

                }else{


                    val needed = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                    val button = requireView().findViewById<AppCompatButton>(R.id.power)
                    button.background = ContextCompat.getDrawable(requireContext(),R.drawable.power_off)
                    isPower =true
                }
            }
        })
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // A plain Intent with no flags, so the main activity is started on top of this one
                // rather than replacing it.
                val intent = Intent(context, Codemindz_MainActivity::class.java)
                startActivity(intent)
            }
        })


        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                // Swaps between the digit pad and the menu pad. If neither one is visible, a tap
                // does nothing.
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {

                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

                }


            }
        })


        // Channel up and down are single sends per tap, with no repeat, unlike the volume buttons.
        view.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {

                    val needed = MyConsumerIrManagerBase.hex2dec(channelUp)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

                }
            })


        view.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {

                    val needed = MyConsumerIrManagerBase.hex2dec(channelDown)
                    val needed2 = needed.substringBeforeLast(',')

                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

                }
            })

        // The bar is display-only, set to 100 steps and started at 6. It is never read from the TV
        // and only moves when the volume timers step it.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent?): Boolean {

                    when (event?.action) {

                        // Release cancels the press's timer, so every step of the bar goes with a
                        // send.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // A press starts sending at once, because the timer's first run has no
                            // delay.
                            vloumeUp()
                        }
                    }

                    // Returning false leaves the event unconsumed, so the button still gets its
                    // own touch handling, such as the pressed state.
                    return false
                }

                // Repeats the volume-up code every second while the finger stays down
                private fun vloumeUp() {

                    val needed = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val needed2 = needed.substringBeforeLast(',')
                    // Each call owns its own Timer and cancels the one before it. The first run
                    // comes at delay 0, so the code is sent at once on press and then every 1000
                    // ms.
                    val timer = Timer()
                    // Cancelling the old timer before storing the new one keeps at most one volume
                    // timer running across both buttons.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // run executes on the Timer's own background thread, not the UI
                            // thread.
                            Log.d("transmitasdasd", "run: ")

                            // The bar is changed by one on every tick, before the fingerDown check.
                            // Release cancels the timer, so it moves once per code sent.
                            activity?.runOnUiThread {
                                // The fragment's view can be destroyed while the timer is still
                                // running. This check keeps requireView from throwing once the
                                // view is gone. The range test reads the value before the step is
                                // applied.
                                if (this@AiwaModel_1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1

                                    }
                                }
                            }
                            // The task reads fingerDown on every tick and cancels its own timer
                            // once it is false. Release cancels the timer as well.
                            if (fingerDown) {
                                // transmit runs here on the timer thread, so the vibration and the
                                // IR send both happen off the UI thread.
                                transmit(
                                    needed2.substringAfter(','),
                                    needed2.substringBefore(',').toInt()
                                )
                            } else {
                                // Cancelling from inside the task stops any further runs. purge
                                // drops cancelled tasks from the timer's queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }

            })

        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent?): Boolean {

                    when (event?.action) {

                        // This listener shares fingerDown and volumeTimer with the volume-up
                        // button, so releasing either button stops whichever repeat is running.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeDown()
                        }
                    }
                    return false
                }

                // Repeats the volume-down code every second while the finger stays down
                private fun vloumeDown() {
                    // Same decode and timer scheme as vloumeUp, except that the bar steps down by
                    // one on each tick.
                    val needed = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val needed2 = needed.substringBeforeLast(',')
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            activity?.runOnUiThread {
                                if (this@AiwaModel_1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1

                                    }
                                }
                            }
                            if (fingerDown) {
                                transmit(
                                    needed2.substringAfter(','),
                                    needed2.substringBefore(',').toInt()
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }

            })



        // Menu, the arrow keys, OK, AV, index, channel list and the colour keys below are all
        // single sends per tap, using the shared decode path with their own code field.
        view.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {

                    val needed = MyConsumerIrManagerBase.hex2dec(menu)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

                }

            })
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                val needed = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

            }

        })
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                val needed = MyConsumerIrManagerBase.hex2dec(menuRight)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

            }

        })
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                val needed = MyConsumerIrManagerBase.hex2dec(menuUp)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

            }

        })
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                val needed = MyConsumerIrManagerBase.hex2dec(menuDown)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

            }

        })
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                val needed = MyConsumerIrManagerBase.hex2dec(menuOk)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

            }


        })
        // Both branches send the same mute code; the flag and the icon alternate between sound_off
        // and sound_on on each tap.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :OnClickListener{
            override fun onClick(view: View) {
                if (!mutedd){

                val needed = MyConsumerIrManagerBase.hex2dec(mute)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                    // Set only after transmit returns. transmit catches its own send failures, so
                    // the icon changes even when nothing was sent.
                    mutedd =true
                    val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    button.background = resources.getDrawable(R.drawable.sound_off)
                }else{

                    mutedd =false
                    val needed = MyConsumerIrManagerBase.hex2dec(mute)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                    val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    button.background = resources.getDrawable(R.drawable.sound_on)

                }
            }

        })

  view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                val needed = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

            }


        })
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                val needed = MyConsumerIrManagerBase.hex2dec(index)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

            }


        })
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                val needed = MyConsumerIrManagerBase.hex2dec(channelList)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

            }


        })
           view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                val needed = MyConsumerIrManagerBase.hex2dec(green)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

            }


        })
          view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                val needed = MyConsumerIrManagerBase.hex2dec(red)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

            }


        })

         view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                val needed = MyConsumerIrManagerBase.hex2dec(yellow)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

            }


        })
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                val needed = MyConsumerIrManagerBase.hex2dec(blue)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

            }


        })


        // The digit buttons are wired separately, using the view inflated here, before it is
        // returned to the fragment manager.
        listenersChannel(view = view)
        return view
    }


    // Converts carrier cycle counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at frequency 38000 this gives 1000000 / 38000 = 26, so an entry of 20
        // becomes 520. A frequency of 0 throws ArithmeticException, which transmit's catch
        // absorbs.
        val timeUnit = 1000000 / frequency

        val patternStrings = transmission.split(",").toTypedArray()
        // The array is sized to the full split, including empty tokens, so each empty token leaves
        // a 0 at its index instead of shrinking the array. For "5,,7", split gives ["5","","7"]
        // and the result has 0 in slot 1.
        val countArray2 = IntArray(patternStrings.size)
        var i = 0
        while (i < patternStrings.size) {
            // Only a fully empty token is skipped. A token with spaces around the digits reaches
            // toInt and throws NumberFormatException, which transmit catches, so that code is not
            // sent.
            if (patternStrings[i] == "") {
                i++
                continue
            } else {
                Log.d("countArrayasd", "getTransmissionPulses:  " + patternStrings[i] + " ")
                // No range check is made, so a large entry times timeUnit can overflow Int without
                // any error.
                val patternInt = patternStrings[i].toInt()
                countArray2[i] = patternInt * timeUnit
            }
            i++
        }
        return countArray2
    }





    /**
     * Binds btn_0 to btn_9 to ch0 to ch9, one code per digit. Each tap sends one code and keeps no
     * state, so multi-digit channels are entered as separate sends.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {

                    val needed = MyConsumerIrManagerBase.hex2dec(ch1)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {

                    val needed = MyConsumerIrManagerBase.hex2dec(ch2)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {

                    val needed = MyConsumerIrManagerBase.hex2dec(ch3)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {

                    val needed = MyConsumerIrManagerBase.hex2dec(ch4)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {


                    val needed = MyConsumerIrManagerBase.hex2dec(ch5)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {


                    val needed = MyConsumerIrManagerBase.hex2dec(ch6)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {


                    val needed = MyConsumerIrManagerBase.hex2dec(ch7)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {


                    val needed = MyConsumerIrManagerBase.hex2dec(ch8)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {

                    val needed = MyConsumerIrManagerBase.hex2dec(ch9)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {


                    val needed = MyConsumerIrManagerBase.hex2dec(ch0)
                    val needed2 = needed.substringBeforeLast(',')
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                }
            })

    }


    /**
     * Sends one pattern: optional 100 ms vibration, then the IR send. code is the comma list of
     * counts left after the frequency has been cut off, and frequency is in Hz. Every failure
     * inside the send step is caught and only printed, so callers never learn whether anything was
     * emitted.
     */
    fun transmit(code: String, frequency: Int) {
        // Sits outside the try: a null tinyDB or a null flag throws here, before the send step.
        val vibrate = tinyDB?.is_Vibrating!!

        if (vibrate) {
            // A NullPointerException from the vibrator lookup is swallowed, so a failed vibration
            // never blocks the IR send that follows.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    100
                )
            } catch (unused: NullPointerException) {
            }
        }

        try {


            // The manufacturer string is compared case-insensitively. Only devices reporting HTC
            // take the compat path; every other device uses the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. A null result skips
                // the send silently through the safe call.
                val consumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                consumerIrManagerCompat?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // activity!! throws if the fragment is detached. Since this is inside the try,
                // that also ends as a printed stack trace with no send.
                with(getConsumerIRService(activity!!)) {
                    transmit(frequency, getTransmission(code, frequency))
                }
            }
        } catch (e: Exception) {
            // The catch covers parse errors from getTransmission, a null activity, a failed cast
            // of the IR service and errors thrown by the emitter.
            e.printStackTrace()
        }


    }

    /**
     * Unchecked cast: if the system returns null for the IR service, the cast throws, and
     * transmit's catch absorbs it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns whatever ConsumerIrManagerCompat.createInstance gives, started when it is non-null.
     * Callers get a fresh instance on each call and must handle null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat: ConsumerIrManagerCompat?
        consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        if (consumerIrManagerCompat != null) {
            // start is called before the instance is handed back, so transmit can use it straight
            // away.
            consumerIrManagerCompat.start()
        }
        return consumerIrManagerCompat
    }

}
