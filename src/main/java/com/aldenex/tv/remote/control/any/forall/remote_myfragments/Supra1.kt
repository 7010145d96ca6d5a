/*
 * Drives a remote-control screen: each button press turns one of the stored comma-separated code
 * strings into an infrared burst and sends it through the phone's IR emitter. onCreateView
 * inflates the layout, creates the app_dbShared settings store and attaches a listener to every
 * button. Each listener passes its string through MyConsumerIrManagerBase.hex2dec, drops the last
 * field, parses the first field as the frequency and hands the remaining fields to transmit.
 * transmit may vibrate first, converts those fields into microsecond pulses with getTransmission,
 * and sends them through ConsumerIrManagerCompat on HTC devices or the system ConsumerIrManager
 * elsewhere. The two volume buttons instead repeat the send once a second from a Timer while held,
 * sharing fingerDown and volumeTimer, and step the vertical seek bar alongside.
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
 * Fragment whose listeners read the code properties at click time, so reassigning one of these
 * vars changes what its button sends from the next press on.
 */
class Supra1 : Fragment() {
    /**
     * Set in onCreateView and dereferenced with !! in transmit, so transmit must not run before
     * onCreateView has assigned it.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Every code string below is a list of comma-separated four-character fields. Each one goes
     * through the same steps: hex2dec, then substringBeforeLast(',') removes the final field, the
     * first remaining field becomes the frequency and everything after it becomes the pulse list.
     */
    var powerOn = "0000,006D,0000,0013,0130,0098,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0098,0013,0039,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0358"
    var mute = "0000,006D,0000,0013,0131,0098,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0098,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0369"
    var buttonAV = "0000,006D,0000,0013,0130,0098,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0098,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0369"
    var ch1 = "0000,006D,0000,0013,0130,0098,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0098,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,038E"
    var ch2 = "0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,038E"
    var ch3 = "0000,006D,0000,0013,0131,0098,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0098,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0369"
    var ch4 = "0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,038F"
    var ch5 = "0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0369"
    var ch6 = "0000,006D,0000,0013,0130,0098,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0098,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0369"
    var ch7 = "0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0344"
    var ch8 = "0000,006D,0000,0013,0130,0098,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0098,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,038E"
    var ch9 = "0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0369"
    var ch0 = "0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,03B4"
    var index = "0000,006D,0000,0013,0130,0098,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0098,0013,0013,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0013,0013,0013,0013,0358"
    var channelList = "0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0369"
    var volumeUp = "0000,006D,0000,0013,0130,0098,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0098,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0343"
    var volumeDown = "0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0369"
    var channelUp = "0000,006D,0000,0013,0130,0099,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0099,0013,0039,0013,0039,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,031F"
    var channelDown = "0000,006D,0000,0013,0131,0098,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0098,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0369"
    var menu = "0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0369"
    var menuOk = "0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,031F"
    var menuLeft = "0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0039,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,02F8"
    var menuRight = "0000,006D,0000,0013,0131,0098,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0098,0012,0012,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,031E"
    var menuUp = "0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0344"
    var menuDown = "0000,006D,0000,0013,0130,0098,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0098,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,031E"
    var red = "0000,006D,0000,0013,0130,0098,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0098,0013,0013,0013,0039,0013,0013,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0358"
    var green = "0000,006D,0000,0013,0130,0098,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0098,0013,0039,0013,0039,0013,0013,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0358"
    var blue = "0000,006D,0000,0013,0130,0098,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0098,0013,0039,0013,0013,0013,0039,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0358"
    var yellow = "0000,006D,0000,0013,0130,0098,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0098,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0358"

    /**
     * isPower starts true, so the first power press takes the else branch and shows power_on.
     * mutedd starts false, so the first mute press shows sound_off.
     */
    var isPower = true
    var mutedd = false
    /**
     * Shared by both volume buttons. Touch events write it on the UI thread, and the Timer task
     * reads it on the timer's own thread.
     */
    var fingerDown = false
    /**
     * Holds the single repeating timer shared by both volume buttons, so starting a repeat on one
     * button cancels any repeat the other still has running.
     */
    private var volumeTimer: Timer? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        val root = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)
        // Both branches send the same powerOn code. Only the isPower flag and the drawable shown
        // on the button differ between them.
        root.findViewById<View>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!isPower) {
                    // Decoded code: frequency first, trailing value dropped
                    val temp9 = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val temp5 = temp9.substringBeforeLast(',')
                    val temp3 = Integer.parseInt(temp5.substringBefore(','))
                    val temp6 = temp5.substringAfter(',')
                    transmit(temp6, temp3)
                    isPower = true
                    root.findViewById<AppCompatButton>(R.id.power)
                        .background = (ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
                } else {
                    isPower = false
                    val temp9 = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val temp5 = temp9.substringBeforeLast(',')
                    val temp3 = Integer.parseInt(temp5.substringBefore(','))
                    val temp6 = temp5.substringAfter(',')
                    transmit(temp6, temp3)
                    root.findViewById<AppCompatButton>(R.id.power)
                        .background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }
            }
        })

        // Swaps the dialpad and menus panels. If neither one is visible, a click changes nothing.
        // requireView is usable here because clicks can only arrive once the view exists.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })

        // Sends channelUp once per click, using the same parse steps as every other single-shot
        // button.
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val temp9 = MyConsumerIrManagerBase.hex2dec(channelUp)
            val temp5 = temp9.substringBeforeLast(',')
            val temp3 = Integer.parseInt(temp5.substringBefore(','))
            val temp6 = temp5.substringAfter(',')
            transmit(temp6, temp3)
        }
        // Opens Codemindz_MainActivity from this fragment's context. No intent flags are set.
        root.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        // Sends channelDown once per click.
        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val temp9 = MyConsumerIrManagerBase.hex2dec(channelDown)
            val temp5 = temp9.substringBeforeLast(',')
            val temp3 = Integer.parseInt(temp5.substringBefore(','))
            val temp6 = temp5.substringAfter(',')
            transmit(temp6, temp3)
        }

        // The bar runs from 0 to 100 and starts at 6. It acts only as a local display: nothing in
        // this class reads its value back to choose which code to send.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Returning false from onTouch lets the button's own touch handling still run after this
        // listener.
        root.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Only down, up and cancel are handled. Other touch actions leave fingerDown
                // unchanged.
                when (event?.action) {
                    // fingerDown is set before the timer starts, so the first tick, which fires at
                    // once, sees it as true and transmits.
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }

                    // Cancelling stops future ticks. A tick that is already running may still
                    // finish its send.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Decodes volumeUp once per press. The frequency and pulse split is then repeated
            // inside every tick.
            private fun vloumeUp() {

                val temp9 = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val temp5 = temp9.substringBeforeLast(',')
                // Each call creates its own Timer thread and cancels the one before it. Release
                // cancels it too.
                val t = Timer()
                volumeTimer?.cancel()
                volumeTimer = t
                // Repeats every second while the button is held, then stops itself
                t.scheduleAtFixedRate(
                    object : TimerTask() {
                        // Holding the button for 2.5 seconds gives ticks at 0, 1000 and 2000 ms.
                        // That means three sends, and the bar moves from 6 to 9.
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            // run executes on the Timer thread, so the bar change is posted to the
                            // UI thread. It is skipped when activity is null, and the view null
                            // check keeps requireView from throwing after the view is destroyed.
                            activity?.runOnUiThread {
                                if (this@Supra1.view != null) {
                                    // The bar only steps up while its current progress lies within
                                    // 0..100.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress in 0..100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                    }
                                }
                            }
                            // Release cancels the timer, so the repeat stops when the button is
                            // released.
                            if (fingerDown) {
                                // The send happens on the Timer thread, not the UI thread. The
                                // frequency is parsed again on every tick.
                                transmit(temp5.substringAfter(','), Integer.parseInt(temp5.substringBefore(',')))
                            } else {
                                // The task cancels and purges its own timer when it finds the
                                // finger already lifted, so no further ticks run.
                                t.cancel()
                                t.purge()
                            }
                        }
                    }, 0, 1000
                )
            }
        })
        // Mirrors volume_up, but sends volumeDown and lowers the bar by 1 on each tick.
        root.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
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

            // Uses the same volumeTimer as vloumeUp, so a press here cancels any volume-up repeat
            // that is still running, and the reverse holds too.
            private fun vloumeDown() {
                val temp9 = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val temp5 = temp9.substringBeforeLast(',')
                val t = Timer()
                volumeTimer?.cancel()
                volumeTimer = t
                t.scheduleAtFixedRate(
                    object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            activity?.runOnUiThread {
                                if (this@Supra1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress in 0..100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                    }
                                }
                            }
                            // The repeat stops at the first tick after release. This happens
                            // either through the cancel in onTouch or through this self-cancel.
                            if (fingerDown) {
                                transmit(temp5.substringAfter(','), Integer.parseInt(temp5.substringBefore(',')))
                            } else {
                                t.cancel()
                                t.purge()
                            }
                        }
                    }, 0, 1000
                )
            }
        })
        // Sends menu once per click.
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(menu)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })

        // The four arrow buttons and menu_ok each send their own code once per click, with the
        // shared parse steps.
        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })

        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(menuRight)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })
        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(menuUp)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })
        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(menuDown)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })
        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(menuOk)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })

        // Both states send the same mute code. mutedd only chooses whether the button shows
        // sound_off or sound_on next.
        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!mutedd) {
                    val temp9 = MyConsumerIrManagerBase.hex2dec(mute)
                    val temp5 = temp9.substringBeforeLast(',')
                    val temp3 = Integer.parseInt(temp5.substringBefore(','))
                    val temp6 = temp5.substringAfter(',')
                    transmit(temp6, temp3)
                    mutedd = true
                    // The icon is changed only after transmit returns, and transmit catches its
                    // own send failures, so the icon changes even when nothing was sent.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
                } else {
                    mutedd = false
                    val temp9 = MyConsumerIrManagerBase.hex2dec(mute)
                    val temp5 = temp9.substringBeforeLast(',')
                    val temp3 = Integer.parseInt(temp5.substringBefore(','))
                    val temp6 = temp5.substringAfter(',')
                    transmit(temp6, temp3)
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)

                }
            }
        })

        // Sends buttonAV once per click.
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })

        // Sends the index code once per click.
        root.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val temp9 = MyConsumerIrManagerBase.hex2dec(index)
            val temp5 = temp9.substringBeforeLast(',')
            val temp3 = Integer.parseInt(temp5.substringBefore(','))
            val temp6 = temp5.substringAfter(',')
            transmit(temp6, temp3)
        }

        // Sends channelList once per click.
        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val temp9 = MyConsumerIrManagerBase.hex2dec(channelList)
            val temp5 = temp9.substringBeforeLast(',')
            val temp3 = Integer.parseInt(temp5.substringBefore(','))
            val temp6 = temp5.substringAfter(',')
            transmit(temp6, temp3)
        }

        // The four colour buttons each send their own code once per click.
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val temp9 = MyConsumerIrManagerBase.hex2dec(green)
            val temp5 = temp9.substringBeforeLast(',')
            val temp3 = Integer.parseInt(temp5.substringBefore(','))
            val temp6 = temp5.substringAfter(',')
            transmit(temp6, temp3)
        }
        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val temp9 = MyConsumerIrManagerBase.hex2dec(red)
            val temp5 = temp9.substringBeforeLast(',')
            val temp3 = Integer.parseInt(temp5.substringBefore(','))
            val temp6 = temp5.substringAfter(',')
            transmit(temp6, temp3)
        }
        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val temp9 = MyConsumerIrManagerBase.hex2dec(yellow)
            val temp5 = temp9.substringBeforeLast(',')
            val temp3 = Integer.parseInt(temp5.substringBefore(','))
            val temp6 = temp5.substringAfter(',')
            transmit(temp6, temp3)
        }
        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val temp9 = MyConsumerIrManagerBase.hex2dec(blue)
            val temp5 = temp9.substringBeforeLast(',')
            val temp3 = Integer.parseInt(temp5.substringBefore(','))
            val temp6 = temp5.substringAfter(',')
            transmit(temp6, temp3)
        }
        // The digit buttons are wired on root before it is returned. At this point requireView
        // would still throw, which is why the view is passed in.
        listenersChannel(root)
        return root
    }


    // Converts pulse lengths given in carrier cycles into microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val pulses: IntArray
        // Integer division gives whole microseconds per carrier cycle. For example, frequency
        // 40000 gives 25, so a field of 12 becomes 300 µs. Frequency 38000 gives 26, so 100 cycles
        // become 2600 µs. A frequency of 0 throws ArithmeticException, which transmit catches.
        val oneBurstLength = 1000000 / frequency
        // split keeps empty entries, so a doubled or trailing comma yields an empty string in that
        // slot.
        val patternStr = transmission.split(",").toTypedArray()
        pulses = IntArray(patternStr.size)
        for (i in patternStr.indices) {
            // An empty entry leaves its slot at 0. A non-numeric entry throws
            // NumberFormatException from toInt, which transmit catches, and then nothing is sent.
            if (patternStr[i] != "") {

                Log.d("countArrayasd", "getTransmissionPulses:  ${patternStr[i]} ")
                pulses[i] = patternStr[i].toInt() * oneBurstLength
            }
        }

        return pulses
    }

    /**
     * Attaches the ten digit buttons, btn_0 to btn_9, to ch0 to ch9. Each click sends its code
     * once with the shared parse steps.
     */
    fun listenersChannel(view: View) {

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(ch1)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(ch2)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(ch3)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(ch4)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(ch5)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(ch6)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(ch7)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(ch8)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(ch9)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val temp9 = MyConsumerIrManagerBase.hex2dec(ch0)
                val temp5 = temp9.substringBeforeLast(',')
                val temp3 = Integer.parseInt(temp5.substringBefore(','))
                val temp6 = temp5.substringAfter(',')
                transmit(temp6, temp3)
            }
        })

    }

    /**
     * Receives the pulse fields and frequency already split by the caller. It can be called from
     * the UI thread for clicks or from a Timer thread for held volume buttons.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! sits outside the try block below, so a null tinyDB throws straight out of
        // transmit.
        if (tinyDB?.getIs_Vibrating()!!) {
            // The vibration lasts 100 ms. A NullPointerException raised while getting the vibrator
            // is swallowed, and the send still goes ahead.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        try {
            // The manufacturer match ignores case, so "htc" and "HTC" both take the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. When createInstance
                // yields null, nothing is transmitted.
                val consumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                if (consumerIrManagerCompat != null) {
                    consumerIrManagerCompat.transmit(
                        frequency,
                        getTransmission(code, frequency)
                    );
                }
            } else {
                // activity!! throws when the fragment is detached. The catch below absorbs that,
                // and no burst is sent.
                val consumerIRService: ConsumerIrManager? = getConsumerIRService(activity!!)
                if (consumerIRService != null) {
                    consumerIRService.transmit(
                        frequency,
                        getTransmission(code, frequency)
                    );
                }
            }
        } catch (e: java.lang.Exception) {
            // Any failure in conversion or sending is only printed. The caller gets no signal that
            // nothing was transmitted.
            e.printStackTrace()
        }
    }

    /**
     * The result is cast to a non-null ConsumerIrManager, so a missing service shows up as an
     * exception inside transmit's try rather than as a null.
     */
    fun getConsumerIRService(
        context: Context
    ): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * start() is called only on a non-null instance, before it is returned. transmit then calls
     * transmit on that same instance straight away.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val c: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(
            context
        )
        if (c != null) {
            c.start()
        }
        return c
    }

}
