/*
 * Shows a TV remote layout and sends an infrared code each time one of its buttons is used. Every
 * button runs the same path: the stored code string goes through MyConsumerIrManagerBase.hex2dec,
 * its last field is dropped, the first field becomes the frequency and the rest goes to transmit.
 * transmit vibrates when the stored setting says so, then scales the pulses through
 * getTransmission and sends them either through the system ConsumerIrManager or, on HTC devices,
 * through ConsumerIrManagerCompat. The two volume buttons share one Timer slot and the fingerDown
 * flag, so holding one resends its code every second until release. The power and mute buttons
 * keep their own toggle flags, which decide which icon is shown.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.annotation.SuppressLint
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
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity
import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * Lives only as long as its view: every listener is attached in onCreateView, and transmit needs
 * tinyDB, which onCreateView sets before any button can be pressed.
 */
class AlbaCode_2 : Fragment() {

    /**
     * Each code string below is a list of comma-separated fields that only goes through hex2dec
     * and the trimming in the click handlers, and is never edited at runtime. A replacement code
     * must keep this layout, because the handlers drop the last field after conversion and read
     * the first one as an integer frequency.
     */
    var powerOn = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0020,0020,0CC8"

    var volumeUp = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var volumeDown =  "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var channelUp =  "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var channelDown=  "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var menu=  "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0CC8"

    var menuOk =  "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0040,0020,0CA8"
    var menuRight =  "0000,0073,0000,000A,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0040,0CC8"
    var menuLeft =  "0000,0073,0000,000A,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0040,0020,0CA8"
    var menuUp =  "0000,0073,0000,000A,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0020,0020,0CC8"
    var menuDown =  "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0040,0020,0020,0020,0CA8"
    var mute =  "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0040,0020,0CA8"
    var buttonAV =  "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0CC8"
    var index =  "0000,0073,0000,000A,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0040,0040,0CC8"
    var channelList =  "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0CA8"

    /**
     * Codes for the number pad; listenersChannel binds them to btn_0 through btn_9.
     */
    var ch1 =  "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var ch2 =  "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3 =  "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA8"
    var ch4 =  "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0020,0020,0CC8"
    var ch5 =  "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0040,0020,0CA8"
    var ch6 =  "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0CC8"
    var ch7 =  "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA8"
    var ch8 =  "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0020,0020,0CC8"
    var ch9 =  "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0040,0020,0CA8"
    var ch0 =  "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"

    /**
     * Codes for the four colour buttons, bound near the end of onCreateView.
     */
    var red =  "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0CA8"
    var green =  "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0040,0CC8"
    var blue =  "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0020,0020,0CC8"
    var yellow =  "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0CC8"


    /**
     * Shared by both volume buttons: set on press, cleared on release or cancel, and read on every
     * tick of the repeat timer from the timer's own thread.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the repeat timer of the latest volume press. Starting a new repeat cancels the old
     * one, so only one volume repeat runs at a time, even when the user switches between up and
     * down.
     */
    private var volumeTimer: Timer? = null

    /**
     * Mute toggle state. It starts false, so the first tap shows the sound_off icon, and each tap
     * after that swaps the icon. The same mute code is sent on every tap.
     */
    var mutedd = false
    /**
     * Power toggle state. It starts true, so the first tap sets it to false and shows power_on.
     * Both states send the same powerOn code, and only the icon changes.
     */
    var isPower = true

    /**
     * Settings store read by transmit to decide whether to vibrate. It is created in onCreateView
     * from the host activity.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Inflates the remote layout and wires up each control. The volume repeaters are local
     * functions because they capture the trimmed code string of their own press. The number pad is
     * wired last through listenersChannel, before the view is returned.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Must come before any transmit call, because transmit reads the vibration setting through
        // this field.
        tinyDB = app_dbShared(requireActivity())


        // The code is sent in both branches; the branches differ only in the flag they set and the
        // drawable they show.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {


            override fun onClick(view: View) {
                if (isPower.not()){
                    // Example with a made-up result: if hex2dec gave "38000,10,20,99", dropping
                    // the last field leaves "38000,10,20", so the frequency is 38000 and the code
                    // passed on is "10,20". Inside apply, this is that trimmed string, and
                    // transmit resolves to the fragment's method.
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').apply {
                        transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                    }
                    isPower = true
                    requireView().findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_off))
                }else{
                    // The flag changes before the send here and after it in the other branch;
                    // either way the icon is set only after transmit returns.
                    isPower= false
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').apply {
                        transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                    }
                    requireView().findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_on))
                }

            }
        })

        // Opens Codemindz_MainActivity with a plain intent and no extras, using this fragment's
        // context.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(context,Codemindz_MainActivity::class.java))
            }
        })


        // Swaps the dialpad and menus panels. If dialpad is shown, it is hidden and menus appears,
        // and the other way round. If neither panel is visible, a tap does nothing.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.dialpad).visibility=View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility=View.VISIBLE
                }else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.menus).visibility=View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
                }
            }
        })
        // Channel up and down send a single code per tap with no repeat, unlike the volume
        // buttons.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })


        // The volume bar only mirrors presses; it gets a 0–100 range and starts at 6. Nothing here
        // reads the TV's real volume, and the bar sends nothing itself.
        view.findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).maxValue=100
        view.findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress=6

        // Starts a repeat for volume up: a tick at once and then every 1000 ms. Each tick moves
        // the bar up by one and sends the code while fingerDown holds.
        fun vloumeUp() {
            MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',').apply {
                // Each Timer owns a background thread, so the old timer is cancelled before the
                // new one takes the shared slot. Without that, a quick second press would leave
                // two repeaters sending.
                val timer = Timer() //At this line a new Thread will be created
                volumeTimer?.cancel()
                volumeTimer = timer

                // scheduleAtFixedRate with delay 0 runs the first tick at once, so a short tap
                // still sends the code once. Later ticks try to keep a 1000 ms rate even if a tick
                // runs late.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // The task runs on the timer thread, so the change to the bar is posted to
                        // the UI thread. activity is null once the fragment is detached, and then
                        // the post is skipped.
                        activity?.runOnUiThread {
                            // The view can be gone by the time the posted block runs. This check
                            // keeps requireView from throwing there.
                            if (this@AlbaCode_2.view != null) {
                                // Example: the bar at 6 becomes 7 on the first tick, so holding
                                // for three seconds (ticks at 0, 1000 and 2000 ms) leaves it at 9.
                                if (requireView().findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    requireView().findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress=requireView().findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                }
                            }
                        }

                        // fingerDown is re-read on every tick. Release also cancels the timer, so
                        // it stops straight away.
                        if (fingerDown){
                            // this@apply is the trimmed code string captured when the press began.
                            // transmit then runs on the timer thread, not the UI thread.
                            this@apply.apply {
                                transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                            }

                        }else{
                            // Covers a tick that starts after the flag was cleared but before the
                            // release cancelled the timer; the timer stops itself and nothing is
                            // sent.
                            timer.cancel()
                            timer.purge()

                        }
                    }
                }, 0, 1 * 1000)
            }
        }
        // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled. Other touch actions leave
        // fingerDown unchanged.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            // A null event makes the when match no branch, so nothing changes.
            override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {

                        fingerDown = true
                        vloumeUp()
                    }
                    // Release cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // The event is left unconsumed, so the button's own touch handling still runs
                // after this listener.
                return false
            }
        })

        // Mirrors vloumeUp with the volumeDown code, and the bar moves down by one per tick. Both
        // functions write the same volumeTimer and read the same fingerDown.
        fun vloumeDown() {
            MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',').apply {
                val timer = Timer() //At this line a new Thread will be created
                volumeTimer?.cancel()
                volumeTimer = timer

                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@AlbaCode_2.view != null) {
                                if (requireView().findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    requireView().findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress=requireView().findViewById<com.lukelorusso.verticalseekbar.VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                }
                            }
                        }

                        // A release on either volume button clears the one shared flag, so it also
                        // stops a repeat started by the other button.
                        if (fingerDown){
                            this@apply.apply {
                                transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                            }

                        }else{
                            timer.cancel()
                            timer.purge()

                        }
                    }
                }, 0, 1 * 1000)
            }
        }
        // Same press and release handling as volume up. A press here cancels any volume-up repeat
        // still running, because vloumeDown replaces the shared timer.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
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
        })
        // Each of the single-shot handlers below sends its own code once per click through the
        // same trimming steps as power.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })

        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })

        // Mirrors the power toggle: one mute code is sent either way, and mutedd only picks the
        // icon.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mutedd.not()){
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').apply {
                        transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                    }
                    mutedd= true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_off))
                }else{
                    mutedd= false
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').apply {
                        transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                    }

                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_on))
                }

            }
        })
        // The AV, index and channel list buttons send one code per click with no state.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })

        // The colour buttons are plain single-shot senders like the menu keys.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        // Binds the ten number buttons on the same inflated view before it is returned.
        listenersChannel(view)
        return view
    }

    /**
     * Turns a comma-separated list of counts into the IntArray passed to
     * ConsumerIrManager.transmit. Each count is multiplied by the length of one carrier cycle in
     * microseconds. Example: frequency 38000 gives 1000000 / 38000 = 26 by integer division, so
     * "10,20" becomes [260, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {

        // Integer division, so the cycle length is rounded down. A frequency of 0 throws
        // ArithmeticException here, and that is caught by transmit's outer catch.
        val dutyCycle = 1000000 / frequency
        val arrayPulses: Array<String> = transmission.split(",").toTypedArray()
        val result = IntArray(arrayPulses.size)
        for (i in arrayPulses.indices) {
            // An empty field keeps its slot but stays 0, because IntArray starts zero-filled. So
            // "10,,20" gives three entries with a 0 in the middle.
            if (arrayPulses[i] != "") {

                Log.d("countArrayasd", "getTransmissionPulses:  ${arrayPulses[i]} ")

                // A field that is not a decimal integer throws NumberFormatException. transmit
                // calls this inside its try blocks, so the send is dropped.
                result[i] = arrayPulses[i].toInt() * dutyCycle
            }
        }
        return result
    }

    /**
     * The handler for each number button 0–9 sends its matching code once per click through the
     * shared trimming steps. It is called once from onCreateView with the freshly inflated view.
     */
    fun listenersChannel(view: View){
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').apply {
                    transmit(this.substringAfter(','), this.substringBefore(',').toInt())
                }
            }
        })
    }






    /**
     * Sends one code at the given frequency. The optional vibration runs first, then the send is
     * routed by manufacturer, and any failure is caught so a button press never throws out of
     * here.
     */
    fun transmit(code: String, frequency: Int) {

        // The 100 ms vibration runs before the send. Only a NullPointerException from getting or
        // casting the vibrator is swallowed.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                val v = getActivity()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

                v.vibrate(100)
            } catch (ignored: NullPointerException) {
            }
        }

        try {
            // The manufacturer is compared ignoring case, so any casing of HTC takes the compat
            // branch.
            if (!Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // getActivity()!! throws when the fragment is detached. That exception, and any
                // from the system service, is printed by the outer catch.
                val mCIR: ConsumerIrManager = getConsumerIRService(getActivity()!!)
                mCIR.transmit(frequency, getTransmission(code, frequency))
            } else {
                try {
                    // A new compat manager is created and started on every HTC send. A null
                    // instance skips the send without error, and failures here are swallowed
                    // without a log.
                    val mCIR: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(getActivity())
                    mCIR?.transmit(frequency, getTransmission(code, frequency))
                } catch (e: Exception) {
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * requireNonNull turns a missing IR service into a NullPointerException here rather than a
     * failed cast. In transmit it is caught and printed.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return Objects.requireNonNull(context.getSystemService(Context.CONSUMER_IR_SERVICE)) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance gives null. Otherwise start() is called on the instance
     * before it is returned, so the caller gets it already started.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mConsumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        mConsumerIrManagerCompat?.start()
        return mConsumerIrManagerCompat
    }
}
