/*
 * Turns a TV remote screen into infrared transmissions: each button or digit key on the inflated
 * layout sends one hard-coded hex code string through hex2dec and transmit. Each handler treats
 * hex2dec's result as comma-separated fields. The first field is parsed as the carrier frequency,
 * the last field is dropped, and the middle fields become the pattern. getTransmission scales that
 * pattern by the carrier period, and transmit optionally vibrates, then sends it through either
 * the HTC compatibility manager or the platform ConsumerIrManager. The volume keys share
 * fingerDown and volumeTimer, so holding either key repeats its code once a second until release.
 * The power and mute keys keep toggle flags that only change which drawable is shown.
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
 * The suppression covers the deprecated Vibrator.vibrate(long) and Resources.getDrawable(int)
 * calls used below.
 */
@Suppress("DEPRECATION")
class Technika1:Fragment() {

    /**
     * Created from the host activity in onCreateView. transmit dereferences it with !!, so any
     * transmit before onCreateView, or after a create with no attached activity, throws a
     * NullPointerException.
     */
    var tinyDB: app_dbShared?=null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Every listener below is bound to this freshly inflated view, so they are rebound each
        // time the fragment's view is recreated.
        var rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = activity?.let { app_dbShared(it) }


        // Both branches send the identical powerOn code. Only isPower and the drawable differ.
        // Because isPower starts true, the first press takes the else branch, clears the flag and
        // shows the power_on drawable.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            if (!isPower){
                // Decoding pattern shared by every key: if hex2dec returned "F,a,b,c,L",
                // substringBeforeLast gives "F,a,b,c", substringBefore gives frequency "F" and
                // substringAfter gives pattern "a,b,c". parseInt runs here, outside transmit's
                // try, so a non-numeric first field throws from the click listener.
                var power_on=MyConsumerIrManagerBase.hex2dec(powerOn)
                power_on=power_on.substringBeforeLast(',')
                transmit(power_on.substringAfter(','),Integer.parseInt(power_on.substringBefore(',')))
                isPower = true
                rootView.findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
            }else{
                isPower = false
                var power_on=MyConsumerIrManagerBase.hex2dec(powerOn)
                power_on=power_on.substringBeforeLast(',')
                transmit(power_on.substringAfter(','),Integer.parseInt(power_on.substringBefore(',')))
                rootView.findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))
            }

        }
        // Opens Codemindz_MainActivity as a new activity on top, without finishing the current
        // one.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {

            // Swaps the dialpad and menus panels. If neither is VISIBLE, neither branch matches
            // and a tap changes nothing.
            if (requireView().findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
                requireView().findViewById<View>(R.id.dialpad).visibility=View.GONE
                requireView().findViewById<View>(R.id.menus).visibility=View.VISIBLE
            }else if (requireView().findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                requireView().findViewById<View>(R.id.menus).visibility=View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
            }

        }
        // Sends one channelUp code per click. Unlike volume, channel keys do not repeat while
        // held.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            val channel_up_var=MyConsumerIrManagerBase.hex2dec(channelUp)
            val channel_up=channel_up_var.substringBeforeLast(',')
            transmit(channel_up.substringAfter(','),Integer.parseInt(channel_up.substringBefore(',')))
        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            val channel_up_var=MyConsumerIrManagerBase.hex2dec(channelDown)
            val channel_up=channel_up_var.substringBeforeLast(',')
            transmit(channel_up.substringAfter(','),Integer.parseInt(channel_up.substringBefore(',')))
        }
        // The bar starts at 6 of 100 on every view creation. Nothing sent by this class is stored,
        // so the bar resets regardless of the TV's real volume.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // ACTION_DOWN starts a timer that keeps sending while fingerDown is true, and
                // ACTION_UP cancels it. Returning false leaves the event unconsumed, so the
                // button's own touch handling still runs.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // vloumeUp replaces any running repeat timer, so a second ACTION_DOWN does
                        // not stack a second sender.
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
            // Resends the code every second while the button is held, stopping once it is released
            private fun vloumeUp() {
                // The code is decoded once per press. Every tick of this hold reuses volume_up_all
                // rather than rereading volumeUp.
                var volume_up_code=MyConsumerIrManagerBase.hex2dec(volumeUp)
                val volume_up_all=volume_up_code.substringBeforeLast(',')
                val timer = Timer()
                // Cancelling before reassigning keeps volumeTimer pointing at the single live
                // timer that ACTION_UP and ACTION_CANCEL will cancel.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 with a 1000 ms period: a press held for 2.5 seconds schedules ticks at
                // about 0, 1000 and 2000 ms, so the code is sent up to three times.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The bar moves before the fingerDown check, so every tick shifts it by one
                        // until release cancels the timer. The bar only mirrors presses; nothing
                        // reads it back to choose what is sent.
                        activity?.runOnUiThread {
                            // The Timer thread can outlive the fragment's view, so the check
                            // prevents requireView from throwing after the view is destroyed.
                            if (this@Technika1.view != null) {
                                // The range check is done before the increment, so a bar already
                                // at 100 still receives +1. Any clamping is left to
                                // VerticalSeekBar.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                }
                            }
                        }
                        if (fingerDown) {
                            // This runs on the Timer's background thread, so transmit, including
                            // the optional vibration and IR call, runs off the UI thread here.
                            transmit(volume_up_all.substringAfter(','),Integer.parseInt(volume_up_all.substringBefore(',')))
                        } else {
                            // fingerDown is shared with the volume-down listener, so clearing it
                            // from either key also makes this timer stop itself on its next tick.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Mirrors the volume-up listener and shares the same fingerDown flag and volumeTimer slot.
        // Pressing down while up is held therefore cancels the up repeat.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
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
            // Works like vloumeUp but sends volumeDown and lowers the bar by one per tick.
            private fun vloumeDown() {
                var volume_down=MyConsumerIrManagerBase.hex2dec(volumeDown)
                val volume_down_all=volume_down.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Technika1.view != null) {
                                // The lower check runs before the decrement, so a bar at 0 still
                                // receives -1. Whether it goes below 0 depends on VerticalSeekBar.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                }
                            }
                        }
                        if (fingerDown) {
                            transmit(volume_down_all.substringAfter(','),Integer.parseInt(volume_down_all.substringBefore(',')))
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Menu and the five navigation keys below are one-shot sends with the same decode steps as
        // the channel keys.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {

            var menu_code=MyConsumerIrManagerBase.hex2dec(menu)
            val menu_all=menu_code.substringBeforeLast(',')
            transmit(menu_all.substringAfter(','),Integer.parseInt(menu_all.substringBefore(',')))

        }
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var menu_left=MyConsumerIrManagerBase.hex2dec(menuLeft)
            val menu_left_all=menu_left.substringBeforeLast(',')
            transmit(menu_left_all.substringAfter(','),Integer.parseInt(menu_left_all.substringBefore(',')))
        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var menu_right=MyConsumerIrManagerBase.hex2dec(menuRight)
            val menu_right_all=menu_right.substringBeforeLast(',')
            transmit(menu_right_all.substringAfter(','),Integer.parseInt(menu_right_all.substringBefore(',')))
       }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var menu_up=MyConsumerIrManagerBase.hex2dec(menuUp)
            val menu_up_all=menu_up.substringBeforeLast(',')
            transmit(menu_up_all.substringAfter(','),Integer.parseInt(menu_up_all.substringBefore(',')))
      }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var menu_down=MyConsumerIrManagerBase.hex2dec(menuDown)
            val menu_down_all=menu_down.substringBeforeLast(',')
            transmit(menu_down_all.substringAfter(','),Integer.parseInt(menu_down_all.substringBefore(',')))
       }
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var menu_ok=MyConsumerIrManagerBase.hex2dec(menuOk)
            val menu_ok_all=menu_ok.substringBeforeLast(',')
            transmit(menu_ok_all.substringAfter(','),Integer.parseInt(menu_ok_all.substringBefore(',')))
        }

        // Like power, both branches send the same mute code. mutedd only tracks which drawable to
        // show, starting false, so the first press shows sound_off.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            if (!mutedd){
                var button_abc=MyConsumerIrManagerBase.hex2dec(mute)
                var button_abcd=button_abc.substringBeforeLast(',')
                transmit(button_abcd.substringAfter(','),Integer.parseInt(button_abcd.substringBefore(',')))
                mutedd=true
                // The handler looks the button up through requireView rather than the captured
                // rootView. Both resolve to the same view while it is attached.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background= resources.getDrawable(R.drawable.sound_off)
            }else{
                mutedd=false
                var button_abc=MyConsumerIrManagerBase.hex2dec(mute)
                var button_abcd=button_abc.substringBeforeLast(',')
                transmit(button_abcd.substringAfter(','),Integer.parseInt(button_abcd.substringBefore(',')))
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background= resources.getDrawable(R.drawable.sound_on)
            }
        }
        // AV, index, channel list and the four colour keys are plain one-shot sends, each decoding
        // its own field at click time.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {

            var av_button_code=MyConsumerIrManagerBase.hex2dec(buttonAV)
            val av_button_code_all=av_button_code.substringBeforeLast(',')
            transmit(av_button_code_all.substringAfter(','),Integer.parseInt(av_button_code_all.substringBefore(',')))
        }

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {

            var av_button_code=MyConsumerIrManagerBase.hex2dec(index)
            val av_button_code_all=av_button_code.substringBeforeLast(',')
            transmit(av_button_code_all.substringAfter(','),Integer.parseInt(av_button_code_all.substringBefore(',')))
        }
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {

            var channell=MyConsumerIrManagerBase.hex2dec(channelList)
            val chan_channel=channell.substringBeforeLast(',')
            transmit(chan_channel.substringAfter(','),Integer.parseInt(chan_channel.substringBefore(',')))
        }

        // Each colour key reads its code var when clicked, so reassigning green, red, yellow or
        // blue changes what the next click sends.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {

            var channell=MyConsumerIrManagerBase.hex2dec(green)
            val chan_channel=channell.substringBeforeLast(',')
            transmit(chan_channel.substringAfter(','),Integer.parseInt(chan_channel.substringBefore(',')))
        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {

            var channell=MyConsumerIrManagerBase.hex2dec(red)
            val chan_channel=channell.substringBeforeLast(',')
            transmit(chan_channel.substringAfter(','),Integer.parseInt(chan_channel.substringBefore(',')))
        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {

            var channell=MyConsumerIrManagerBase.hex2dec(yellow)
            val chan_channel=channell.substringBeforeLast(',')
            transmit(chan_channel.substringAfter(','),Integer.parseInt(chan_channel.substringBefore(',')))
        }

        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {

            var channell=MyConsumerIrManagerBase.hex2dec(blue)
            val chan_channel=channell.substringBeforeLast(',')
            transmit(chan_channel.substringAfter(','),Integer.parseInt(chan_channel.substringBefore(',')))
        }

        // The digit keys are wired in a separate method but bound to the same inflated root before
        // it is returned.
        listenersChannel(rootView)
        return rootView
    }

        /**
         * Converts a comma-separated list of decimal cycle counts into microsecond durations for
         * ConsumerIrManager.transmit. Each count is multiplied by the integer carrier period.
         */
        fun getTransmission(transmission: String, frequency: Int):IntArray{
       // This shadows the parameter with the carrier period in whole microseconds, using integer
       // division. For 38000 Hz, 1000000/38000 gives 26. A frequency of 0 throws
       // ArithmeticException, which transmit's catch absorbs.
       val frequency=1000000/frequency
       val pattern:Array<String> = transmission.split(",").toTypedArray()
       val divisor=frequency
       val timeInMicroSec:IntArray = IntArray(pattern.size)
       for(i in timeInMicroSec.indices){
           // An empty field, for example the middle of "4,,6", leaves 0 in that slot, so with
           // period 26 the result is [104, 0, 156]. The array length always equals the number of
           // split fields.
           if (pattern[i] != "") {
               Log.d("countArrayasd", "getTransmissionPulses:  " + pattern[i] + " ")
               // Fields are parsed as decimal. A non-numeric field throws NumberFormatException up
               // to transmit, where it is caught and the whole send is skipped.
               timeInMicroSec[i] = Integer.parseInt(pattern[i]) * divisor
           }
       }
       return timeInMicroSec
    }

    /**
     * Binds btn_0 through btn_9 to ch0 through ch9. Each key decodes and sends its own code on
     * every click, with no shared state between digits.
     */
    fun listenersChannel(view:View){
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val chan_code_1=MyConsumerIrManagerBase.hex2dec(ch1)
            val chan_code_1_start=chan_code_1.substringBeforeLast(',')
            transmit(chan_code_1_start.substringAfter(','),Integer.parseInt(chan_code_1_start.substringBefore(',')))
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val chan_code_1=MyConsumerIrManagerBase.hex2dec(ch2)
            val chan_code_1_start=chan_code_1.substringBeforeLast(',')
            transmit(chan_code_1_start.substringAfter(','),Integer.parseInt(chan_code_1_start.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val chan_code_1=MyConsumerIrManagerBase.hex2dec(ch3)
            val chan_code_1_start=chan_code_1.substringBeforeLast(',')
            transmit(chan_code_1_start.substringAfter(','),Integer.parseInt(chan_code_1_start.substringBefore(',')))
        }

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val chan_code_1=MyConsumerIrManagerBase.hex2dec(ch4)
            val chan_code_1_start=chan_code_1.substringBeforeLast(',')
            transmit(chan_code_1_start.substringAfter(','),Integer.parseInt(chan_code_1_start.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val chan_code_1=MyConsumerIrManagerBase.hex2dec(ch5)
            val chan_code_1_start=chan_code_1.substringBeforeLast(',')
            transmit(chan_code_1_start.substringAfter(','),Integer.parseInt(chan_code_1_start.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val chan_code_1=MyConsumerIrManagerBase.hex2dec(ch6)
            val chan_code_1_start=chan_code_1.substringBeforeLast(',')
            transmit(chan_code_1_start.substringAfter(','),Integer.parseInt(chan_code_1_start.substringBefore(',')))
        }

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val chan_code_1=MyConsumerIrManagerBase.hex2dec(ch7)
            val chan_code_1_start=chan_code_1.substringBeforeLast(',')
            transmit(chan_code_1_start.substringAfter(','),Integer.parseInt(chan_code_1_start.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val chan_code_1=MyConsumerIrManagerBase.hex2dec(ch8)
            val chan_code_1_start=chan_code_1.substringBeforeLast(',')
            transmit(chan_code_1_start.substringAfter(','),Integer.parseInt(chan_code_1_start.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val chan_code_1=MyConsumerIrManagerBase.hex2dec(ch9)
            val chan_code_1_start=chan_code_1.substringBeforeLast(',')
            transmit(chan_code_1_start.substringAfter(','),Integer.parseInt(chan_code_1_start.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val chan_code_1=MyConsumerIrManagerBase.hex2dec(ch0)
            val chan_code_1_start=chan_code_1.substringBeforeLast(',')
            transmit(chan_code_1_start.substringAfter(','),Integer.parseInt(chan_code_1_start.substringBefore(',')))
        }
    }

    /**
     * This is only a display toggle for the mute button. It is never reset from outside the mute
     * handler.
     */
    var mutedd: Boolean=false
    /**
     * The code strings are comma-separated hex fields. This class never reads them directly, only
     * through hex2dec. They are vars, so a handler picks up a reassigned value on its next click.
     */
    var powerOn="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0CC8"
    var mute="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0CA8"
    var buttonAV="0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0CC8"
    var ch1="0000,0073,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var ch2="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3="0000,0073,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA8"
    var ch4="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0CC8"
    var ch5="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0CA8"
    var ch6="0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0CC8"
    var ch7="0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA8"
    var ch8="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0CC8"
    var ch9="0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0CA8"
    var ch0="0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"

    var index="0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0CC8"
    var channelList="0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0CA8"
    var volumeUp="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var volumeDown="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
     var channelUp="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var channelDown="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var menu="0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0CC8"
    var menuOk="0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0040,0CC8"
    var menuRight="0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,0020,0020,0CC8"
    var menuLeft="0000,0073,0000,000A,0020,0021,0020,0020,0040,0020,0020,0020,0020,0021,0020,0041,0040,0041,0040,0040,0040,0041,0020,0CA0"
    var menuUp="0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0CC8"
    var menuDown="0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,0040,0020,0CA8"

    var red="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0CC8"
    var green="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0CC8"
    var blue="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0020,0CA8"
    var yellow="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0020,0CA8"

    /**
     * This flag is shared by both volume listeners. ACTION_DOWN sets it, and ACTION_UP or
     * ACTION_CANCEL clears it. Timer ticks read it from the background thread.
     */
    var fingerDown=false
    /**
     * Holds the most recent repeat timer so that release, or a new press, can cancel it. At most
     * one timer is tracked at a time.
     */
    private var volumeTimer: Timer? = null

    /**
     * Sends one already-split code: code is the comma-separated pattern and frequency is the
     * carrier in Hz. It is called from both UI listeners and Timer threads.
     */
    fun transmit(code: String,frequency:Int){

        // Vibration depends on a stored preference, read on every send, so toggling it takes
        // effect on the next key press without recreating the fragment.
        if (tinyDB!!.getIs_Vibrating()){
            try {
                // With no activity, the cast of null to a non-null Vibrator throws a
                // NullPointerException. The empty catch turns that into a silent skip of the
                // vibration, and the IR send still proceeds.
                val mVibrator: Vibrator? =   activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                mVibrator?.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        try{
            // The manufacturer string is compared ignoring case, so "htc" and "HTC" both take the
            // compatibility path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val mCompat = getConsumerIrManagerCompat(activity)
                // The frequency is used twice: as the carrier for the transmitter and to scale the
                // pattern into microseconds in getTransmission.
                mCompat?.transmit(frequency, getTransmission(code,frequency))

            }
            else{
                // With no attached activity, activity!! throws and the catch below skips the send,
                // so a tick after the fragment detaches sends nothing.
                val mService = getConsumerIRService(activity!!)
                mService?.transmit(frequency, getTransmission(code,frequency))

            }
        } catch(ex : Exception){
            ex.printStackTrace()
        }
    }

    /**
     * On a device without an IR service, getSystemService returns null and this cast throws.
     * transmit's catch absorbs it, so callers should expect no result rather than a null.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * A new compatibility instance is created and started on every send rather than reused. The
     * safe calls mean a null from createInstance simply skips the transmission.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mCompat = ConsumerIrManagerCompat.createInstance(context)
        mCompat?.start()
        return mCompat
    }

    /**
     * Starts true, so the first power press is handled by the else branch, which sets it false and
     * shows the power_on drawable.
     */
    var isPower=true

}
