/*
 * Builds a TV remote screen whose buttons send fixed infrared codes through the device's IR
 * emitter. onCreateView inflates the layout and attaches a listener to each control, and
 * listenersChannel wires the digit keys. Every listener does the same three steps. It passes one
 * of the hex code strings to MyConsumerIrManagerBase.hex2dec, takes the result's first comma field
 * as the frequency and the rest, minus the final field, as the pattern, and calls transmit.
 * transmit may vibrate, converts the pattern with getTransmission, then sends it through the HTC
 * compat manager or the platform ConsumerIrManager. The two volume keys repeat their send once a
 * second while held, sharing fingerDown and volumeTimer, and every send needs tinyDB, which
 * onCreateView creates.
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
 * The flags in this class track only what this screen last did. isPower, mutedd and fingerDown are
 * flipped by the listeners and are never read from the TV, and they live on the fragment instance
 * rather than on its view.
 */
class Magnavox2 : Fragment() {

    /**
     * Both volume keys share this flag. A press sets it true, and a release or cancel sets it
     * false. Each timer tick reads it on the timer thread and stops its own timer once it is
     * false.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the timer of the latest volume press. A release, or a press on either volume key,
     * cancels it, and each new press stores its own timer here in place of the old one.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false, so the first mute press shows sound_off. Both states send the same mute code,
     * so this flag counts presses rather than reflecting the TV's mute state.
     */
    var mutedd: Boolean = false
    /**
     * Settings store created in onCreateView. transmit dereferences it with !!, so a send before
     * onCreateView has run throws before anything is sent.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code string from here on is passed through hex2dec before sending. The listeners only
     * read these fields, and nothing in this class reassigns them.
     */
    var powerOn =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0CC8"
    var mute =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0CA8"

    var buttonAV =
        "0000,0073,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0CA8"

    var ch1 =
        "0000,0073,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var ch2 =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3 =
        "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA8"
    var ch4 =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0CC8"
    var ch5 =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0CA8"
    var ch6 =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0CC8"
    var ch7 =
        "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA8"
    var ch8 =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0CC8"
    var ch9 =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0CA8"
    var ch0 =
        "0000,0073,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"

    var index =
        "0000,0073,0000,000C,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0CA8"
    var channelList =
        "0000,0073,0000,000C,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0040,0020,0CA8"
    var volumeUp =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var volumeDown =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var channelUp =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var channelDown =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var menu =
        "0000,0073,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0CC8"
    var menuOk =
        "0000,0073,0000,000C,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,0CA8"
    var menuLeft =
        "0000,0073,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0CA8"
    var menuRight =
        "0000,0073,0000,000A,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0CC8"
    var menuUp =
        "0000,0073,0000,000B,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var menuDown =
        "0000,0073,0000,000B,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var red =
        "0000,0073,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0020,0CA8"
    var green =
        "0000,0073,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,0CC8"
    var blue =
        "0000,0073,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0CC8"
    var yellow =
        "0000,0073,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,0CA8"



    /**
     * Starts true, so the first power press sends and then shows power_on. The flag only chooses
     * the drawable, since both branches send the identical powerOn code.
     */
    var isPower = true
    /**
     * Inflates the layout without attaching it and creates tinyDB before any listener can fire, so
     * every send can read the vibration setting. It then registers all listeners and returns the
     * root. Handlers that run later use requireView(), which is valid by click time.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)
        rootView.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isPower) {
                        isPower = false
                        var showPower = MyConsumerIrManagerBase.hex2dec(powerOn)

                        // substringBeforeLast drops the last comma field of hex2dec's result. For
                        // an illustrative result "40000,10,20,99", Com becomes "40000,10,20", so
                        // transmit gets the pattern "10,20" and the frequency 40000.
                        var Com = showPower.substringBeforeLast(',')


                        // If the first field is not an integer, toInt throws here, in the
                        // listener, before transmit's own try block is entered.
                        transmit(
                            Com.substringAfter(','),
                            Com.substringBefore(',').toInt()
                        )
                        // The icon is changed after the send and follows isPower only, so it can
                        // disagree with the TV if a signal was missed.
                        rootView.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),R.drawable.power_on)
                    } else {
                        isPower = true
                        var showPower = MyConsumerIrManagerBase.hex2dec(powerOn)

                        var Com = showPower.substringBeforeLast(',')


                        transmit(
                            Com.substringAfter(','),
                            Com.substringBefore(',').toInt()
                        )
                        rootView.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),R.drawable.power_off)


                    }
                }
            })
        // Swaps which of the two panels is shown. If dialpad is visible, it is hidden and menus is
        // shown. Otherwise, if menus is visible, the reverse happens. If neither panel is visible,
        // the click changes nothing.
        rootView.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener {
                val _id=requireView().findViewById<View>(R.id.dialpad)
                val _visibility=_id.getVisibility()

                if(_visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility=View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility=View.VISIBLE
                }else if(requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility=View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
                }

            }
        // Starts the main activity on top of the current one. This handler makes no finish call,
        // so the host activity stays on the back stack.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {

            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        // Channel up and down send once per click. Unlike the volume keys, they have no repeat and
        // do not touch the seek bar.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var showChannelUp = MyConsumerIrManagerBase.hex2dec(channelUp)
                    var cha = showChannelUp.substringBeforeLast(',')
                    transmit(
                        cha.substringAfter(','),
                        cha.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var showChannelDown = MyConsumerIrManagerBase.hex2dec(channelDown)
                    var cha = showChannelDown.substringBeforeLast(',')
                    transmit(
                        cha.substringAfter(','),
                        cha.substringBefore(',').toInt()
                    )
                }
            })
        // The bar is reset to a maximum of 100 and a progress of 6 each time the view is created.
        // After that, only the volume timers move it, one step per tick, so it counts ticks rather
        // than showing the TV's level.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // ACTION_DOWN calls vloumeUp, which starts its own Timer, and ACTION_UP cancels it.
                // Other actions do nothing.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // event is nullable. A null action matches no branch, and the handler just
                    // returns false.
                    when (event?.action) {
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
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs alongside this listener.
                    return false;
                }
                // Converts the code once per press, then sends it at 0 ms and every 1000 ms after
                // that while fingerDown stays true. Holding for 2.5 s gives sends at 0, 1000 and
                // 2000 ms: three sends and up to three bar steps.
                fun vloumeUp() {
                    var showChannelDown = MyConsumerIrManagerBase.hex2dec(volumeUp)

                    var volumeup = showChannelDown.substringBeforeLast(',')
                    // A new Timer, and so a new background thread, is created per call, and the one
                    // before it is cancelled. Release cancels it too.
                    var timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // A fixed-rate schedule keeps the ticks on the 1000 ms grid measured from the
                    // first run. If a run is delayed, the following runs come sooner to catch up
                    // rather than drifting later.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The bar is only stepped while progress is within 0..100. The step
                            // comes before the fingerDown check; release cancels the timer, so it
                            // goes with each send.
                            activity?.runOnUiThread {
                                // The posted block can run after the view is destroyed. This check
                                // keeps the requireView() calls below from throwing in that case.
                                if (this@Magnavox2.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0  && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100){
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1

                                    }
                                }
                            }
                            // fingerDown is read on the timer thread but written from the touch
                            // handler. Release also cancels the timer, so sending stops at once.
                            if (fingerDown) {

                                transmit(
                                    volumeup.substringAfter(','),
                                    volumeup.substringBefore(',').toInt()
                                )
                            } else {
                                // A tick that finds the finger lifted stops its own timer. This
                                // covers a run that was already under way when release cancelled
                                // volumeTimer, or a timer that a newer press has already replaced
                                // in volumeTimer.
                                timer.cancel()
                                timer.purge()
                            }
                        }

                    }, 0, 1000L)
                }
            })

        // Mirrors volume_up, using the volumeDown code and a step of -1. It writes the same
        // fingerDown and volumeTimer, so pressing it cancels a running volume-up repeat, and
        // releasing either key stops whichever repeat is current.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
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
                    return false;
                }

                // Same schedule as vloumeUp: one send at once, then one each second while held.
                // Each tick also lowers the bar by one when its progress is within 0..100.
                fun vloumeDown() {
                    var showChannelDown = MyConsumerIrManagerBase.hex2dec(volumeDown)

                    var volumedown = showChannelDown.substringBeforeLast(',')
                    var timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // The task captures the local timer, not volumeTimer, so its own cancel in the
                    // else branch still stops this press's timer after a later press has replaced
                    // the field.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@Magnavox2.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0  && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100){
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1

                                    }
                                }
                            }
                            if (fingerDown) {

                                transmit(
                                    volumedown.substringAfter(','),
                                    volumedown.substringBefore(',').toInt()
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }

                        }

                    }, 0, 1000L)
                }

            })

        // The menu key and the arrow and OK keys below each send one code per click. They keep no
        // state and have no repeat.
        rootView.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    var showPower = MyConsumerIrManagerBase.hex2dec(menu)

                    var Com = showPower.substringBeforeLast(',')


                    transmit(
                        Com.substringAfter(','),
                        Com.substringBefore(',').toInt()
                    )
                }
            })

        // Left, right, up, down and OK differ only in the code field passed to hex2dec. The split
        // into frequency and pattern is the same as for power.
        rootView.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    var showPower = MyConsumerIrManagerBase.hex2dec(menuLeft)

                    var Com = showPower.substringBeforeLast(',')


                    transmit(
                        Com.substringAfter(','),
                        Com.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    var showPower = MyConsumerIrManagerBase.hex2dec(menuRight)

                    var Com = showPower.substringBeforeLast(',')


                    transmit(
                        Com.substringAfter(','),
                        Com.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    var showPower = MyConsumerIrManagerBase.hex2dec(menuUp)

                    var Com = showPower.substringBeforeLast(',')


                    transmit(
                        Com.substringAfter(','),
                        Com.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    var showPower = MyConsumerIrManagerBase.hex2dec(menuDown)

                    var Com = showPower.substringBeforeLast(',')


                    transmit(
                        Com.substringAfter(','),
                        Com.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    var showPower = MyConsumerIrManagerBase.hex2dec(menuOk)

                    var Com = showPower.substringBeforeLast(',')


                    transmit(
                        Com.substringAfter(','),
                        Com.substringBefore(',').toInt()
                    )
                }
            })

        // Toggles mutedd and the icon. Both branches send the identical mute code, so the visible
        // state only alternates with each press.
        var mute_btn = rootView.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.mute_btn)
        mute_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!mutedd) {

                    var showPower = MyConsumerIrManagerBase.hex2dec(mute)

                    var Com = showPower.substringBeforeLast(',')


                    transmit(
                        Com.substringAfter(','),
                        Com.substringBefore(',').toInt()
                    )
                    // The flag is set after transmit returns. transmit swallows errors raised
                    // inside its try block, so the icon still changes when such a send fails.
                    mutedd = true
                        requireView().findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)



                } else {

                    // In this branch the flag flips before the send, the reverse of the branch
                    // above. Nothing reads it in between, so the result is the same.
                    mutedd = false

                    var showPower = MyConsumerIrManagerBase.hex2dec(mute)

                    var Com = showPower.substringBeforeLast(',')


                    transmit(
                        Com.substringAfter(','),
                        Com.substringBefore(',').toInt()
                    )
                        requireView().findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)


                }
            }
        })

        // The AV, index and channel-list keys each send their code once per click in the same
        // split pattern.
        rootView.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    var showPower = MyConsumerIrManagerBase.hex2dec(buttonAV)

                    var Com = showPower.substringBeforeLast(',')


                    transmit(
                        Com.substringAfter(','),
                        Com.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var showIndex = MyConsumerIrManagerBase.hex2dec(index)
                    var ind = showIndex.substringBeforeLast(',')
                    transmit(
                        ind.substringAfter(','),
                        ind.substringBefore(',').toInt()
                    )

                }

            })
        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var showChannel = MyConsumerIrManagerBase.hex2dec(channelList)

                    var chn = showChannel.substringBeforeLast(',')

                    transmit(
                        chn.substringAfter(','),
                        chn.substringBefore(',').toInt()
                    )

                }

            })

        // The four colour keys below follow one shape. Inside each handler, a local named after
        // the colour shadows the field. The field is read on the line before the local is
        // declared, and the local then holds the trimmed string.
        rootView.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var showGreen = MyConsumerIrManagerBase.hex2dec(green)

                    var green = showGreen.substringBeforeLast(',')

                    transmit(
                        green.substringAfter(','),
                        green.substringBefore(',').toInt()
                    )

                }
            })
        rootView.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var showRed = MyConsumerIrManagerBase.hex2dec(red)

                    var red = showRed.substringBeforeLast(',')

                    transmit(
                        red.substringAfter(','),
                        red.substringBefore(',').toInt()
                    )

                }
            })

        rootView.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var showYellow = MyConsumerIrManagerBase.hex2dec(yellow)
                    var yellow = showYellow.substringBeforeLast(',')
                    transmit(
                        yellow.substringAfter(','),
                        yellow.substringBefore(',').toInt()
                    )

                }
            })

        rootView.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var showBlue = MyConsumerIrManagerBase.hex2dec(blue)
                    var blue = showBlue.substringBeforeLast(',')
                    transmit(
                        blue.substringAfter(','),
                        blue.substringBefore(',').toInt()
                    )

                }
            })
        // Passes rootView because requireView() would throw at this point: the fragment's view is
        // only set once onCreateView returns.
        listenersChannel(rootView)
        return rootView;
    }


    /**
     * Sends one pattern of carrier-cycle counts at the given frequency in Hz. A null tinyDB throws
     * from !! before anything happens. Any exception from building or sending the pattern is
     * printed and dropped, so callers never learn whether a send worked.
     */
    fun transmit(code: String, frequency: Int) {

        if (tinyDB?.is_Vibrating!!) {
            try {
                // The 100 ms vibration comes before the send, so it runs even when the send then
                // fails. A null service or activity ends in an NPE, which is caught and ignored.
                val v = (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)
                v!!.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        // The annotation applies to the whole try expression, silencing deprecation warnings for
        // the calls inside it.
        @Suppress("DEPRECATION")
        try {
            // The manufacturer check ignores case, so "htc" and "HTC" both take the compat path.
            // Every other device uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. None is kept between
                // calls, and a null instance makes the send a silent no-op.
                val irManager = getConsumerIrManagerCompat(activity)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // requireActivity() throws once the fragment is detached. The catch below absorbs
                // that too, so a timer tick after detach just prints a stack trace.
                val cirManager = getConsumerIRService(requireActivity())
                cirManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Turns carrier-cycle counts into microsecond durations for the IR pattern
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division gives whole microseconds per carrier cycle, rounded down. A frequency
        // of 40000 gives 25, so "10,20" becomes [250, 500]. A frequency of 0 throws
        // ArithmeticException, which transmit catches.
        val freq = 1000000 / frequency
        val pattern = transmission.split(",").toTypedArray()
        val patternInt = IntArray(pattern.size)
        for (i in pattern.indices) {
            // Empty fields, such as those from a doubled or trailing comma, are skipped. They
            // leave 0 at their index, so the array length always equals the field count.
            if (pattern[i] == "") continue
            Log.d("countArrayasd", "getTransmissionPulses:  ${pattern[i]} ")
            // A non-numeric field throws NumberFormatException, which is caught in transmit. A
            // product past Int.MAX_VALUE wraps silently.
            patternInt[i] = pattern[i].toInt() * freq
        }
        return patternInt
    }

    /**
     * The non-null cast assumes the service exists. If getSystemService returns null, the cast
     * throws, and the exception reaches transmit's catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance does. start() is called only on a non-null instance, before
     * that instance is returned to transmit.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        irManager?.start()
        return irManager
    }

    /**
     * Wires digit keys 0 to 9 on the given view to ch0 through ch9, with one send per click and no
     * local state. Taking the view as a parameter lets it run from onCreateView.
     */
    fun listenersChannel(view: View) {
        view.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var showChannel1Remote = MyConsumerIrManagerBase.hex2dec(ch1)
                    var channel1_remote = showChannel1Remote.substringBeforeLast(',')
                    transmit(
                        channel1_remote.substringAfter(','),
                        channel1_remote.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var channel2 = MyConsumerIrManagerBase.hex2dec(ch2)
                    var ch2_ = channel2.substringBeforeLast(',')
                    transmit(
                        ch2_.substringAfter(','),
                        ch2_.substringBefore(',').toInt()
                    )

                }
            })

        view.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var channel2 = MyConsumerIrManagerBase.hex2dec(ch3)

                    var ch3_ = channel2.substringBeforeLast(',')

                    transmit(
                        ch3_.substringAfter(','),
                        ch3_.substringBefore(',').toInt()
                    )

                }
            })
        view.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var channel4 = MyConsumerIrManagerBase.hex2dec(ch4)

                    var ch4_ = channel4.substringBeforeLast(',')

                    transmit(
                        ch4_.substringAfter(','),
                        ch4_.substringBefore(',').toInt()
                    )

                }
            })

        view.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var channel5 = MyConsumerIrManagerBase.hex2dec(ch5)
                    var ch5_ = channel5.substringBeforeLast(',')
                    transmit(
                        ch5_.substringAfter(','),
                        ch5_.substringBefore(',').toInt()
                    )

                }
            })

        view.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var channel6 = MyConsumerIrManagerBase.hex2dec(ch6)
                    var ch6_ = channel6.substringBeforeLast(',')
                    transmit(
                        ch6_.substringAfter(','),
                        ch6_.substringBefore(',').toInt()
                    )

                }
            })

        view.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var channel7 = MyConsumerIrManagerBase.hex2dec(ch7)

                    var ch7_ = channel7.substringBeforeLast(',')

                    transmit(
                        ch7_.substringAfter(','),
                        ch7_.substringBefore(',').toInt()
                    )

                }
            })
        view.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Here ch8_ is a local holding the converted string, distinct from the field
                    // ch8 it is built from. ch8_1 is the trimmed form that is split for transmit.
                    var ch8_ = MyConsumerIrManagerBase.hex2dec(ch8)

                    var ch8_1 = ch8_.substringBeforeLast(',')

                    transmit(
                        ch8_1.substringAfter(','),
                        ch8_1.substringBefore(',').toInt()
                    )

                }
            })
        view.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var ch9_ = MyConsumerIrManagerBase.hex2dec(ch9)
                    var ch9_1 = ch9_.substringBeforeLast(',')
                    transmit(
                        ch9_1.substringAfter(','),
                        ch9_1.substringBefore(',').toInt()
                    )

                }
            })
        // The zero key uses ch0 with the same trimming and splitting as the other digits.
        view.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var ch0_ = MyConsumerIrManagerBase.hex2dec(ch0)
                    var ch0_1 = ch0_.substringBeforeLast(',')
                    transmit(
                        ch0_1.substringAfter(','),
                        ch0_1.substringBefore(',').toInt()
                    )

                }
            })

    }


}
