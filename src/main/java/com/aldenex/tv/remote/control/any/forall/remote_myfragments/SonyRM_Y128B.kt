/*
 * Turns taps on a TV remote screen into infrared transmissions. onCreateView inflates the layout
 * and binds each key to one of the code strings held in the fields, and listenersChannel binds the
 * digit keys the same way. Each sending handler passes its string through
 * MyConsumerIrManagerBase.hex2dec, drops the last comma field, reads the first remaining field as
 * the carrier frequency and hands the rest to transmit. transmit may vibrate first, then
 * getTransmission turns the counts into a pulse array sent through the HTC compat emitter or the
 * system consumer IR service. The two volume keys share fingerDown and volumeTimer to repeat their
 * code once a second while held.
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
 * Keeps a little UI state between taps: the power and mute flags, the shared settings store and
 * the volume repeat timer. All of it lives only as long as the fragment instance.
 */
class SonyRM_Y128B : Fragment() {

    /**
     * Each code string below is used only through the same parse path: hex2dec, drop the last
     * comma field, then split off the first field as the frequency. A string with fewer than two
     * commas would leave nothing sensible for Integer.parseInt, and transmit would catch and print
     * the resulting exception.
     */
    var powerOn = "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"
    var mute = "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"
    var buttonAV = "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"
    var ch1 = "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0450"
    var ch2 = "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438"
    var ch3 = "0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438" //3
    var ch4 = "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"   //4
    var ch5 = "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438"   //5
    var ch6 = "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"   //6
    var ch7 = "0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"   //7
    var ch8 = "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"   //8
    var ch9 = "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438"
    var ch0 = "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"


    var index =
        "0000,0067,0000,000d,0060,0018,0019,0017,0031,0017,0031,0017,0031,0017,0031,0017,0019,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03cc"
    var channelList =
        "0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0019,0017,0031,0017,0031,0017,0019,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03e4"
    var volumeUp =
        "0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"
    var volumeDown =
        "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"
    var channelUp =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438"
    var channelDown =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"

    var menu =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"

    /**
     * The colour-key strings are parsed exactly like the others. Their header and length differ
     * from the other codes, but nothing in this class depends on the count of fields.
     */
    var red: String =
        "0000,0068,0000,0010,0060,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,031C"
    var green: String =
        "0000,0068,0000,0010,0060,0017,0017,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,031C"
    var yellow: String =
        "0000,0068,0000,0010,0060,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0304"
    var blue: String =
        "0000,0068,0000,0010,0060,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0334"

    var menuOk =
        "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"
    var menuLeft =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"
    var menuRight =
        "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03f0"
    var menuUp =
        "0000,0067,0000,0010,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,02e8"
    var menuDown =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03d8"

    /**
     * Starts as true, so the first power tap takes the else branch and shows the power_on
     * drawable. The flag chooses only the icon, because both branches send the same powerOn code.
     */
    var isPower = true
    /**
     * Works like isPower for the mute key. Both branches send the same mute code, and only the
     * flag and the icon change.
     */
    var mutedd = false


    /**
     * Set in onCreateView and read by transmit. transmit unwraps it with !!, so no code may be
     * sent before onCreateView has run.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Shared by both volume keys. Any key's ACTION_DOWN sets it, and any key's release clears it.
     */
    var fingerDown = false
    /**
     * Holds the timer of the latest volume press. Each new press cancels the one before it, so at
     * most one repeat loop is running at a time.
     */
    private var volumeTimer: Timer? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val v: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)



        // Both branches send the same code, since the set is expected to toggle its own state. The
        // branches differ only in the order of setting the flag and sending, and in the drawable
        // they show.
        v.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (isPower==false){

                // Worked parse: if hex2dec returned "40,1,2,3", substringBeforeLast gives
                // "40,1,2". substringBefore then gives the frequency 40, and substringAfter gives
                // the pulse text "1,2".
                transmit(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringBefore(',')) )
                isPower = true
                v.findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_off))

            }else{
                isPower = false
                transmit(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringBefore(',')) )
                v.findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_on))

            }

        }
        // Opens the main activity on top of this screen and sends no IR code.
        v.findViewById<ImageView>(R.id.home).setOnClickListener { startActivity(Intent(context,Codemindz_MainActivity::class.java))  }
        // Swaps the dialpad and menus panels. If neither panel is visible, a tap does nothing, so
        // the toggle depends on the layout starting with one of them shown.
        v.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Uses requireView() rather than v. This is the same view once onCreateView has
            // returned, and that always happens before any click can arrive.
            if (requireView().findViewById<View>(R.id.dialpad).getVisibility() == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).setVisibility(View.GONE)
                requireView().findViewById<View>(R.id.menus).setVisibility(View.VISIBLE)
            } else {
                if (requireView().findViewById<View>(R.id.menus).getVisibility() == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.VISIBLE)
                }
            }
        }


            // A single tap sends one code. Unlike the volume keys, holding this key does not
            // repeat it.
            v.findViewById<AppCompatImageButton>(R.id.channel_up)
                .setOnClickListener {
                    transmit(
                        MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                            .substringAfter(
                                ','
                            ), Integer.parseInt(
                            MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                                .substringBefore(
                                    ','
                                )
                        )
                    )
                }
            v.findViewById<AppCompatImageButton>(R.id.channel_down)
                .setOnClickListener {
                    transmit(
                        MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                            .substringAfter(
                                ','
                            ), Integer.parseInt(
                            MyConsumerIrManagerBase.hex2dec(channelDown)
                                .substringBeforeLast(',').substringBefore(
                                    ','
                                )
                        )
                    )
                }

        // The bar only mirrors presses locally. It starts at 6 of 100, and nothing here reads the
        // set's real volume.
        v.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        v.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Press and release are handled as raw touch events rather than clicks, so that holding
        // the key can repeat the code.
        v.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own pressed-state
                // handling still runs.
                return false
            }

            // Repeats the volume-up code every second while the finger stays down
            fun vloumeUp() {
                // Parsed once per press. Every tick of this press then reuses the same frequency
                // and pulse text, and the split into those two happens on each tick.
                val va = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                val timer = Timer()
                // Stops a loop still left from an earlier press of either volume key, so the two
                // keys never run repeat loops at the same time.
                volumeTimer?.cancel()
                volumeTimer = timer
                val sampleTask: TimerTask = object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // run executes on the Timer's background thread. The seek bar may only be
                        // changed on the UI thread, so that update is posted there, while transmit
                        // below runs on the timer thread.
                        activity?.runOnUiThread {
                            // The tick can outlive the fragment's view. This check keeps
                            // requireView from throwing after the view has been destroyed.
                            if (this@SonyRM_Y128B.view != null) {
                                // The check reads the progress before the step. A bar already at
                                // 100 still gets the +1, so anything above 100 depends on how the
                                // bar limits it.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1

                                }
                            }
                        }

                        // A tick that fires after release sends nothing and shuts this timer down.
                        // This covers the case where the release races a tick that has already
                        // started.
                        if (fingerDown) {
                            transmit(va.substringAfter(','), Integer.parseInt(va.substringBefore(',')))

                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                // The first tick runs at once, so a short tap still sends one code. Later ticks
                // follow every 1000 ms until release cancels the timer.
                timer.scheduleAtFixedRate(sampleTask, 0, 1000)
            }
        })
        // Mirrors the volume-up handler, but uses the volumeDown code and moves the bar down by 2
        // per tick instead of up by 1.
        v.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // This is the same field that volume-up uses, so releasing either key
                        // stops whichever repeat loop is running.
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats the volume-down code every second while the finger stays down
            fun vloumeDown() {
                // As in volume-up, the code is parsed once per press and split again on each tick.
                val vv = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                val sampleTask: TimerTask = object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        activity?.runOnUiThread {
                            if (this@SonyRM_Y128B.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    // The step is 2, so a bar at 1 goes to -1. Only the bar's own
                                    // limits stop it going lower, because the check reads the
                                    // value before the step.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 2

                                }
                            }
                        }

                        if (fingerDown) {
                            transmit(
                                vv.substringAfter(','),
                                Integer.parseInt(vv.substringBefore(','))
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                // Same timing as volume-up: one code at once, then one every 1000 ms while held.
                timer.scheduleAtFixedRate(sampleTask, 0, 1000)
            }
        })


        // The menu and the four arrow keys each send a fixed code on a single tap, using the same
        // parse chain as the power key.
        v.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').substringBefore(',')) )
        }
        v.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').substringBefore(',')) )
        }
        v.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').substringBefore(',')) )
        }
        v.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').substringBefore(',')) )
        }
        v.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').substringBefore(',')) )
        }
        v.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringBefore(',')) )
        }

        // Toggles the mute icon the same way the power key does, sending the mute code whichever
        // state the flag is in.
        v.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (mutedd==false){
                transmit(
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringBefore(',')) )
                mutedd=true
                // Uses the older resources.getDrawable here, while the power key uses
                // ContextCompat.getDrawable. Both load the named drawable from the fragment's
                // resources.
                v.findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_off))
            }else{
                mutedd=false
                transmit(
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringBefore(',')) )
                v.findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_on))


            }

        }
        // The AV, index, channel list and the four colour keys are plain one-shot senders with no
        // state.
        v.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').substringBefore(',')) )
        }

        v.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            transmit(MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringAfter(','), Integer.parseInt(MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringBefore(',')))
        }
        v.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').substringAfter(','),
                Integer.parseInt(MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').substringBefore(',')))
        }
        v.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringBefore(',')) )
        }
        v.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringBefore(',')) )
        }
        v.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringBefore(',')) )
        }
        v.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringAfter(','), Integer.parseInt(MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringBefore(',')) )
        }


        // Bound last. It needs v, not requireView(), because the fragment's view is set only after
        // this method returns.
        listenersChannel(v)



        return v
    }

    /**
     * Builds the pulse array for ConsumerIrManager.transmit. Each comma field becomes one entry,
     * which is the count multiplied by the carrier period in microseconds. The output has exactly
     * as many entries as there are fields.
     */
    fun getTransmission(frekans: String, frequencys: Int): IntArray {
        // Integer maths. For 40000 Hz the period is 1000000 / 40000 = 25, and for 38000 Hz it is
        // 26 because 26.3 is cut down. A frequency of 0 throws ArithmeticException, and transmit
        // catches that.
        val period = 1000 * 1000 / frequencys
        val parts: Array<String>
        parts = frekans.split(",").toTypedArray()
        val pulses = IntArray(parts.size)
        for (i in parts.indices) {
            // An empty field, for example from a doubled comma, leaves a 0 in that slot instead of
            // being skipped, so the array length does not change.
            if (!parts[i].equals("")) {
                Log.d(
                    "countArrayasd",
                    "getTransmissionPulses:  " + parts.get(i) + " "
                )
                val pulseLength = parts.get(i).toInt()
                // Worked number: with a period of 25, a field of "3" gives 75. A field that is not
                // a decimal integer throws NumberFormatException, which transmit catches.
                pulses[i] = pulseLength * period
            }
        }
        return pulses
    }

    /**
     * Binds the ten digit keys. Each one sends its own chN code through the same parse chain, and
     * none keeps any state.
     */
    fun listenersChannel(v: View) {
        v.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            transmit(MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringAfter(',') , Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringBefore(',')))

        }
        v.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringBefore(',')) )

        }

        v.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringBefore(',')) )


        }
        v.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringBefore(',')) )
        }
        v.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringBefore(',')) )
        }
        v.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringBefore(',')) )
        }

        v.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringBefore(',')) )
        }
        v.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringBefore(',')) )
        }
        v.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringBefore(',')) )
        }
        v.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringAfter(','),Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringBefore(',')) )
        }
    }

    /**
     * Sends one code. hexString is the comma-separated count list and freq is the carrier in
     * hertz, both produced by the callers' parse chain. It is called from the UI thread for taps
     * and from the Timer thread for held volume keys.
     */
    fun transmit(hexString: String, freq: Int) {
        // The vibration is a 100 ms pulse, given only when the stored setting is on. A
        // NullPointerException from this step is swallowed so that the IR code is still sent.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                (getActivity()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                        100
                )
            } catch (e: java.lang.NullPointerException) {
            }
        }
        // Any failure from here on, whether a parse error, a zero frequency, a missing emitter or
        // a null activity, is printed and dropped, so a tap that fails gives no feedback in the
        // UI.
        try {
            // HTC devices go through ConsumerIrManagerCompat, and all other makers use the
            // platform service. The match ignores letter case.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. If createInstance
                // returns null, the ?. call quietly sends nothing.
                val ir = getConsumerIrManagerCompat(getActivity())
                ir?.transmit(freq, getTransmission(hexString, freq))

            } else {
                // The !! throws when the fragment is no longer attached, for example when a volume
                // tick runs after detach. The catch below absorbs that.
                val mIr = getConsumerIRService(getActivity()!!)
                mIr.transmit(freq, getTransmission(hexString, freq))

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the service by its literal name, "consumer_ir". The cast throws if the device
     * returns null, and callers rely on transmit's catch for that case.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService("consumer_ir") as ConsumerIrManager
    }
    /**
     * Returns the compat manager after calling start on it, or null if createInstance gave null.
     * Each call makes a fresh instance, and nothing here keeps or stops it.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irk = ConsumerIrManagerCompat.createInstance(context)
        irk?.start()
        return irk
    }

}
