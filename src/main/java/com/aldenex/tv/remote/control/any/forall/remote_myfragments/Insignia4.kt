/*
 * Turns a phone's infrared emitter into a TV remote: the fragment's buttons each send one fixed
 * code string from the fields below. Every handler passes its code through hex2dec and splits the
 * result on commas, so the first field becomes the carrier frequency and the middle fields become
 * the code. transmit then picks the HTC compatibility manager or the platform ConsumerIrManager
 * and sends the pattern that getTransmission builds. The volume keys are the only ones that
 * repeat; they share fingerDown and volumeTimer so that a single repeat timer runs at a time.
 * Power and mute keep toggle flags that only change which icon is shown.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.os.Build
import android.os.Bundle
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
 * One fragment instance owns the settings helper, the toggle flags and the repeat timer, so all of
 * that state lasts only as long as the instance.
 */
class Insignia4 : Fragment() {

    /**
     * Stays null until onCreateView runs with an activity attached; transmit dereferences it with
     * !! and so depends on that call having happened first.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Shared by the volume-up and volume-down touch listeners: ACTION_DOWN on either sets it and
     * ACTION_UP or ACTION_CANCEL on either clears it, and the timer task reads it on each tick.
     */
    var fingerDown = false
    /**
     * Holds the most recent repeat timer so that a new press or a release can cancel it; at most
     * one volume timer is kept here at a time.
     */
    private var volumeTimer: Timer? = null

    /**
     * Sent by both branches of the power toggle, so the same code goes out whether the icon shows
     * on or off.
     */
    var powerOn =
        "0000,006D,0000,0013,0072,0073,0013,0039,0013,003A,0013,0039,0014,0039,0013,0039,0013,003A,0013,005F,0014,0039,0013,0039,0013,003A,0013,0039,0013,003A,0013,005F,0013,003A,0013,005F,0014,005F,0013,0095,0014,0369"
    var volumeUp =
        "0000,006D,0000,0013,0072,0073,0013,003A,0013,0039,0013,0039,0013,003A,0013,0039,0013,003A,0013,005F,0013,003A,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0014,0039,0013,005F,0013,0060,0013,0095,0013,036B"
    var volumeDown =
        "0000,006D,0000,0013,0073,0072,0013,003A,0013,0039,0013,003A,0013,0039,0013,0039,0013,0039,0013,0060,0013,0039,0013,0039,0013,0039,0013,0039,0013,0060,0013,0039,0013,0039,0013,0060,0013,0039,0013,0095,0013,0369"
    var channelUp =
        "0000,006D,0000,0013,0072,0072,0013,003A,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,003A,0013,0039,0013,0039,0013,005F,0013,003A,0013,0039,0013,0039,0013,005F,0013,0095,0013,0369"
    var channelDown =
        "0000,006D,0000,0013,0072,0073,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,003A,0013,005F,0013,003A,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,003A,0013,0039,0013,0039,0014,0095,0013,0369"
    /**
     * Unlike the other codes, this one separates its fields with spaces, not commas, yet the
     * Menu_open handler sends it through the same hex2dec and comma-splitting path.
     */
    var menu =
        "0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0CC8"
    var menuOk =
        "0000,006D,0000,0013,0073,0072,0013,0039,0013,003A,0013,003A,0013,0039,0013,0039,0013,0039,0013,0060,0013,0039,0013,0039,0013,0039,0013,0060,0013,0039,0013,005F,0013,0060,0014,005F,0013,005F,0013,0095,0013,0369"
    var menuRight =
        "0000,006D,0000,0013,0072,0073,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,005F,0013,0060,0013,0060,0013,0039,0013,0094,0014,0369"
    var menuLeft =
        "0000,006D,0000,0013,0072,0073,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,005F,0013,0060,0013,003A,0013,005F,0013,0095,0013,0369"
    var menuUp =
        "0000,006D,0000,0013,0072,0073,0013,0039,0013,0039,0013,003A,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,005F,0013,0039,0013,005F,0014,005F,0013,0094,0014,0369"
    var menuDown =
        "0000,006D,0000,0013,0072,0073,0013,0039,0013,003A,0013,0039,0014,0039,0013,0039,0013,003A,0013,005F,0014,0039,0013,0039,0013,003A,0013,005F,0014,0039,0013,005F,0013,005F,0013,003A,0013,0039,0013,0095,0014,036A"
    var mute =
        "0000,006D,0000,0013,0073,0072,0013,0039,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,003A,0013,0039,0013,003A,0013,005F,0013,003A,0013,005F,0014,0039,0013,0039,0013,0095,0013,0369"
    var buttonAV =
        "0000,006D,0000,0013,0072,0073,0013,0039,0013,003A,0013,0039,0013,0039,0013,0039,0013,003A,0013,005F,0013,0039,0013,0039,0013,003A,0013,0039,0013,005F,0013,005F,0013,003A,0013,0039,0013,005F,0013,0095,0013,036B"
    var index =
        "0000,006D,0000,0013,0072,0072,0014,0039,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,0060,0013,005F,0013,0039,0013,0039,0014,0095,0013,0369"
    var channelList =
        "0000,006D,0000,0013,0072,0073,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,003A,0013,005F,0013,003A,0013,0039,0013,003A,0013,005F,0013,003A,0013,0039,0013,003A,0013,005F,0013,003A,0013,0095,0013,0369"
    var ch1 =
        "0000,006D,0000,0013,0072,0072,0013,003A,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,005F,0013,0039,0013,003A,0013,0039,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,005F,0013,0095,0013,0366"
    var ch2 =
        "0000,006D,0000,0013,0071,0073,0013,0039,0013,0039,0013,0039,0013,0039,0014,0039,0013,0039,0013,005F,0013,0039,0014,0039,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,005F,0013,0039,0013,0095,0013,0366"
    var ch3 =
        "0000,006D,0000,0013,0073,0072,0013,003A,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,003A,0013,0039,0013,0039,0014,0039,0013,0039,0013,0039,0013,005F,0014,005F,0013,0095,0014,0369"
    var ch4 =
        "0000,006D,0000,0013,0072,0073,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,003A,0013,005F,0013,0039,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,003A,0013,0095,0013,036B"
    var ch5 =
        "0000,006D,0000,0013,0072,0072,0014,0039,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,005F,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,003A,0013,005F,0013,003A,0013,005F,0013,0095,0013,0369"
    var ch6 =
        "0000,006D,0000,0013,0073,0072,0013,0039,0013,0039,0013,003A,0013,0039,0013,0039,0013,0039,0013,0060,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,003A,0013,005F,0013,0060,0013,0039,0013,0095,0013,0369"
    var ch7 =
        "0000,006D,0000,0013,0073,0072,0013,0039,0013,003A,0013,0039,0013,0039,0013,0039,0013,0039,0013,0060,0013,0039,0013,0039,0013,0039,0014,0039,0013,0039,0013,003A,0013,005F,0014,005F,0013,005F,0013,0095,0013,0368"
    var ch8 =
        "0000,006D,0000,0013,0072,0073,0013,0039,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,005F,0013,0039,0014,0039,0013,0039,0013,0039,0013,0039,0013,0060,0013,0039,0013,0039,0013,0039,0013,0095,0013,0368"
    var ch9 =
        "0000,006D,0000,0013,0072,0072,0013,0039,0014,0039,0013,0039,0013,0039,0013,0039,0013,003A,0013,005F,0013,0039,0013,0039,0013,003A,0013,0039,0013,003A,0013,005F,0013,003A,0013,0039,0013,005F,0013,0095,0013,036B"
    var ch0 =
        "0000,006D,0000,0013,0073,0072,0013,0039,0013,0039,0014,0039,0013,0039,0013,0039,0013,0039,0013,0060,0013,0039,0013,0039,0013,0039,0013,003A,0013,003A,0013,0039,0013,0039,0013,003A,0013,0039,0013,0094,0013,0368"

    /**
     * The four colour-key codes hold more fields than the others; getTransmission sizes its array
     * from whatever number of fields arrives, so longer codes need no change anywhere else.
     */
    var red: String =
        ("0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,066A,0157,0056,0015,0E44")
    var green: String =
        ("0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0669,0157,0056,0015,0E44")
    var blue: String =
        ("0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,066A,0157,0056,0015,0E44")
    var yellow: String =
        ("0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,066A,0157,0056,0015,0E44")


    /**
     * Inflates the remote layout, creates the settings helper and attaches every listener before
     * returning the view, so tinyDB is set before any button can fire transmit.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.activity_main_remote, container, false)
        // When no activity is attached, tinyDB stays null and the first transmit call fails at its
        // !!.
        tinyDB = activity?.let { app_dbShared(it) }

        root.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // isPower starts as true, so the first tap takes the else branch: it sets the
                    // flag to false, sends the code and shows power_on; the second tap sends the
                    // same code and shows power_off.
                    if (!isPower) {

                        // Every key follows this parse. For a hex2dec result of "38000,10,20,99",
                        // substringBeforeLast gives "38000,10,20"; substringBefore then gives
                        // 38000 as the frequency and substringAfter gives "10,20" as the code. The
                        // final field is always dropped. The first field must parse as an Int,
                        // because toInt runs here, outside the try in transmit.
                        val data: String =
                            MyConsumerIrManagerBase.hex2dec(powerOn)
                        val btnSend: String = data.substringBeforeLast(',')
                        transmit(
                            btnSend.substringAfter(','),
                            btnSend.substringBefore(',').toInt()
                        )
                        // The flag and icon change after transmit returns, and transmit catches
                        // its own exceptions, so the icon flips even if nothing was sent.
                        isPower = true
                        root.findViewById<AppCompatButton>(R.id.power).background =
                            ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                    } else {
                        isPower = false
                        val data: String =
                            MyConsumerIrManagerBase.hex2dec(powerOn)
                        val btnSend: String = data.substringBeforeLast(',')
                        transmit(
                            btnSend.substringAfter(','),
                            btnSend.substringBefore(',').toInt()
                        )
                        root.findViewById<AppCompatButton>(R.id.power).background =
                            ContextCompat.getDrawable(requireContext(), R.drawable.power_on)

                    }

                }
            })

        // Switches between the digit pad and the menu pad; if neither one is visible, a tap does
        // nothing.
        root.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The visibility is read through requireView rather than root, which is the
                    // same tree once onCreateView has returned.
                    if ((requireView().findViewById<View>(R.id.dialpad) as View).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                        requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                    } else if ((requireView().findViewById<View>(R.id.menus) as View).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                    }

                }
            })

        root.findViewById<ImageView>(R.id.home)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Opens the main activity on top of the current one; this fragment and its
                    // host are left on the back stack.
                    startActivity(
                        Intent(
                            getContext(),
                            Codemindz_MainActivity::class.java
                        )
                    )
                }
            })

        // Channel keys send a single code per tap, with no repeat, through the same parse that the
        // power key uses.
        root.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(channelUp)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        root.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(channelDown)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })


        // The bar only shows the state locally: it starts at 6 out of 100 and moves with the
        // repeat timer, and it is never read back from the TV.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // Volume keys use a touch listener rather than a click listener so that holding the key
        // can repeat the code until release.
        root.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(arg0: View?, me: MotionEvent?): Boolean {
                    // ACTION_DOWN sets fingerDown before the timer is started, so the timer's
                    // first tick, which runs at once, already sees the key as held.
                    if (me?.action == MotionEvent.ACTION_DOWN) {
                        fingerDown = true
                        vloumeUp()
                    }
                    // Release cancels the press's timer, so the repeat stops at once.
                    if (me?.action == MotionEvent.ACTION_UP || me?.action == MotionEvent.ACTION_CANCEL) {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                    // Returning false leaves the event to the button's own touch handling, such as
                    // its pressed state, instead of consuming it here.
                    return false
                }

                // Repeats the volume-up code every second while the finger stays down
                private fun vloumeUp() {
                    // The code is parsed once per press, and every tick of this press resends the
                    // same btnSend.
                    val data: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val btnSend: String = data.substringBeforeLast(',')

                    // Any earlier timer is cancelled before the new one is stored, so a fresh
                    // press on either volume key stops a repeat that is still running.
                    var timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Delay 0 and period 1000 ms: the first code goes out as soon as the key is
                    // pressed, and another follows each second while it stays held. At a fixed
                    // rate, delayed ticks are run close together to catch up.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The bar is stepped before fingerDown is checked. Release cancels the
                            // timer, so the bar moves once for each code sent.
                            activity?.runOnUiThread {
                                // Once the fragment's view is destroyed, view is null and
                                // requireView would throw, so the bar update is skipped while the
                                // timer can still tick.
                                if (this@Insignia4.view != null) {
                                    // The bounds are checked on the value before it is stepped, so
                                    // a bar reading 100 still receives the +1 step.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 &&
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() + 1)
                                    }
                                }
                            }
                            // If this tick comes after release but before the listener's cancel
                            // has stopped the timer, the else branch ends the timer from inside
                            // its own task.
                            if (fingerDown) {
                                    transmit(
                                        btnSend.substringAfter(','),
                                        btnSend.substringBefore(',').toInt()
                                    )
                            } else {
                                // cancel stops any further ticks and purge drops cancelled tasks
                                // from the timer's queue; neither one stops the current run, which
                                // simply returns.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }
            })

        // Mirrors the volume-up listener, sharing fingerDown and volumeTimer, so pressing one key
        // while the other is repeating cancels the first timer.
        root.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(arg0: View?, me: MotionEvent?): Boolean {
                    // As with volume up, the flag is set before the timer starts, so the code is
                    // sent once right away.
                    if (me?.action == MotionEvent.ACTION_DOWN) {
                        fingerDown = true
                        vloumeDown()
                    }
                    if (me?.action == MotionEvent.ACTION_UP || me?.action == MotionEvent.ACTION_CANCEL) {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                    return false
                }

                // Repeats the volume-down code every second while the finger stays down
                private fun vloumeDown() {
                    // Parsed once per press, exactly as in the volume-up path.
                    val data: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val btnSend: String = data.substringBeforeLast(',')

                    var timer = Timer()
                    // Cancelling first keeps at most one repeat timer in volumeTimer, no matter
                    // which volume key started the earlier one.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Same schedule as volume up: one send at once and then one each second while
                    // held.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The bar update is posted to the UI thread because this code runs on
                            // the timer thread.
                            activity?.runOnUiThread {
                                if (this@Insignia4.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 &&
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() <= 100
                                    ) {
                                        // Stepped before the fingerDown check; release cancels the
                                        // timer, so the bar moves once per code sent.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() - 1)
                                    }
                                }
                            }
                            // The same flag check as volume up; a tick that arrives after release
                            // ends this timer.
                            if (fingerDown) {
                                    transmit(
                                        btnSend.substringAfter(','),
                                        btnSend.substringBefore(',').toInt()
                                    )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }
            })

        // Sends the menu field, which is the only code written with spaces.
        root.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(menu)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })

        // The four direction keys and OK are plain single-shot sends, each one using its own field
        // with the shared parse.
        root.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(menuLeft)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        root.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(menuRight)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        root.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(menuUp)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        root.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(menuDown)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        // The OK key sends menuOk once per tap, with no repeat.
        root.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(menuOk)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        // mutedd starts as false, so the first tap sends mute, sets the flag and shows sound_off;
        // the next tap sends the same mute code again and shows sound_on.
        root.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The flag follows only this button's taps, so the icon can drift from the
                    // TV's real state if the TV is muted some other way.
                    if (!mutedd) {
                        val data: String = MyConsumerIrManagerBase.hex2dec(mute)
                        val btnSend: String = data.substringBeforeLast(',')
                        transmit(
                            btnSend.substringAfter(','),
                            btnSend.substringBefore(',').toInt()
                        )
                        mutedd = true
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                            resources.getDrawable(R.drawable.sound_off)

                    } else {
                        mutedd = false
                        val data: String = MyConsumerIrManagerBase.hex2dec(mute)
                        val btnSend: String = data.substringBeforeLast(',')
                        transmit(
                            btnSend.substringAfter(','),
                            btnSend.substringBefore(',').toInt()
                        )
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                            resources.getDrawable(R.drawable.sound_on)

                    }

                }
            })
        // The AV, index and channel-list keys are single-shot sends, like the channel keys.
        root.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(buttonAV)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        root.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(index)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        root.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(channelList)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        // The four colour keys send their longer codes through the same parse as the short ones.
        root.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(green)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        root.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(red)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        root.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(yellow)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        root.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(blue)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })

        // Wires the digit pad on the same inflated root; it has to run before root is returned so
        // that btn_0 to btn_9 work from the first frame.
        listenersChannel(root)
        return root

    }

    /**
     * Neither flag is written to tinyDB or to saved state here, so every new instance starts again
     * from power on and not muted.
     */
    var isPower = true
    var mutedd = false

    // Turns a comma-separated list of carrier cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Microseconds per carrier cycle, using integer division: at 38000 Hz, 1000000 / 38000
        // gives 26. A frequency of 0 throws ArithmeticException, and a frequency above 1000000
        // gives 0, which turns every duration into 0.
        val pulse = 1000000 / frequency
        // Splitting "10,,20" gives three pieces, one of them empty, so the array keeps a slot for
        // each piece.
        val newpulse = transmission.split(",")
        // The array starts filled with zeros, so an empty piece leaves 0 in its slot rather than
        // being dropped.
        val count = IntArray(newpulse.size)
        var i = 0
        while (i < newpulse.size) {
            if (newpulse[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${newpulse[i]} ")
                // Each cycle count is scaled by the rounded cycle length: "10" at 38000 Hz becomes
                // 10 * 26 = 260. A piece that is not numeric throws here, and transmit catches it.
                count[i] = newpulse[i].toInt() * pulse
            }
            i++
        }
        return count
    }

    /**
     * Attaches the ten digit keys; each one sends its own ch field once per tap through the shared
     * parse.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                // Digit 1 sends ch1; the handlers for btn_2 to btn_0 below repeat this pattern
                // with their own fields.
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(ch1)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(ch2)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(ch3)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(ch4)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(ch5)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(ch6)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(ch7)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(ch8)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(ch9)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
        // btn_0 is wired last and sends ch0.
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data: String = MyConsumerIrManagerBase.hex2dec(ch0)
                    val btnSend: String = data.substringBeforeLast(',')
                    transmit(
                        btnSend.substringAfter(','),
                        btnSend.substringBefore(',').toInt()
                    )
                }
            })
    }

    /**
     * Sends one code. On a device whose manufacturer reads HTC, ignoring case, it uses the
     * compatibility manager; on any other device it uses the platform infrared service. Everything
     * inside the try is caught and printed, so a failed send does not tell the user.
     */
    fun transmit(code: String, frequency: Int) {
        // This runs before the try, so a null tinyDB throws to the click handler instead of being
        // caught here.
        val isVibrationEnable: Boolean = tinyDB!!.getIs_Vibrating()
        try {
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compatibility manager is created and started on each send; none is kept
                // between calls.
                val mIrManager = getConsumerIrManagerCompat(
                    activity
                )
                // A null manager means the call is skipped without error.
                mIrManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached, for example from a timer tick
                // after it leaves; this happens inside the try, so it is caught.
                val mIrManager = getConsumerIRService(activity!!)
                // ConsumerIrManager.transmit takes the carrier frequency in hertz and an array of
                // alternating on and off durations in microseconds, which is the form that
                // getTransmission builds.
                mIrManager.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cast fails if the system returns no infrared service, and transmit's catch handles that
     * failure.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // createInstance can return null; start() is called only on a real instance, and the null
        // goes back to transmit, which then skips the send.
        val mIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        if (mIrManagerCompat != null) mIrManagerCompat.start()
        return mIrManagerCompat
    }

}
