/*
 * Turns a TV remote layout into infrared sends. onCreateView inflates the layout and wires each
 * button to a fixed pulse pattern held in a field. Every press goes through transmit, which may
 * vibrate first and then hands the pattern and the frequency field to the platform IR service, or
 * to the HTC wrapper on HTC devices. Volume buttons work differently: a press starts a Timer that
 * sends the code and moves the on-screen volume bar once per second until release, with fingerDown
 * and volumeTimer shared by both buttons. tinyDB is created in onCreateView and must exist before
 * any transmit call.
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

import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity

import java.util.Timer
import java.util.TimerTask

/**
 * Holds no saved state: every flag below is reset to its initial value whenever the fragment
 * instance is recreated, so the power and mute artwork can drift from the real TV state.
 */
class Orient1 : Fragment() {

    /**
     * Shared by the volume-up and volume-down touch listeners, so releasing either button clears
     * it, and a timer started by either button stops on its next tick.
     */
    var fingerDown : Boolean = false
    /**
     * At most one repeating volume timer is tracked here; starting a new press cancels whichever
     * timer the other button left running before replacing it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Only the app's own belief about mute, flipped on each mute tap and used to choose the button
     * artwork; nothing is read back from the TV.
     */
    var mutedd : Boolean = false
    /**
     * Created in onCreateView from the hosting activity; transmit reads the vibration preference
     * from it with a non-null assertion, so it must be set before any button can fire.
     */
    var tinyDB: app_dbShared? = null


    /**
     * Each of these arrays is passed unchanged as the pattern argument of
     * ConsumerIrManager.transmit, which reads it as alternating on and off durations in
     * microseconds, starting with on.
     */
    val powerOn = intArrayOf(9000,4550,500,600,500,1700,500,1700,500,600,500,600,450,650,450,650,450,1700,500,1700,500,600,500,1700,500,600,500,600,500,600,500,600,500,600,450,1750,500,1650,500,1700,500,1700,500,600,500,600,500,600,500,600,500,600,500,600,500,600,450,650,450,1700,500,1700,500,1700,500,1700,500)
    val volumeUp = intArrayOf(9000,4550,550,600,500,1700,500,1750,500,600,500,600,500,650,500,600,500,1750,500,1700,500,650,500,1700,500,600,500,650,500,600,500,650,500,600,500,650,450,650,500,1700,500,1750,500,600,500,650,500,600,500,650,450,1750,500,1700,500,650,450,650,500,1750,500,1700,500,1700,550,1700,500)
    val volumeDown = intArrayOf(9000,4600,500,600,500,1700,500,1700,500,600,550,550,500,600,500,600,500,1750,500,1700,500,600,500,1700,500,600,500,600,500,600,500,600,500,600,500,1700,500,600,500,1750,500,1700,500,600,500,600,500,600,500,600,500,600,450,1750,500,600,500,600,500,1700,550,1700,450,1750,500,1700,500)
    val channelUp = intArrayOf(9050,4550,500,600,500,1700,500,1750,500,600,450,650,450,650,450,600,500,1750,500,1700,550,550,500,1750,450,600,500,600,500,600,500,600,500,600,500,600,500,1700,550,550,550,1700,500,600,500,600,450,650,450,650,450,1750,500,600,500,1700,500,600,500,1750,450,1750,500,1700,550,1700,450)
    val channelDown = intArrayOf(9000,4600,450,650,450,1750,500,1700,500,600,550,550,500,600,500,600,500,1700,500,1750,500,600,500,1700,500,600,500,600,500,600,500,600,500,600,500,1700,500,1750,450,650,450,1750,500,600,500,600,500,600,450,650,450,650,450,600,500,1750,500,600,500,1700,500,1750,450,1750,500,1700,500)
    val menu = intArrayOf(9000,4550,500,600,500,1750,450,1750,500,600,500,600,500,600,500,600,450,1750,500,1700,550,550,500,1750,500,600,450,650,450,650,450,600,500,600,500,600,500,600,500,1750,450,650,450,1750,500,600,500,600,500,600,500,1700,500,1700,500,600,500,1750,500,600,500,1700,500,1750,450,1750,500)
    val menuOk = intArrayOf(9000,4600,550,550,500,1750,500,1700,500,600,500,600,500,600,500,600,500,1700,500,1750,450,650,450,1750,500,600,500,600,500,600,500,600,450,650,450,650,450,600,500,600,500,1750,500,1700,500,600,500,600,500,600,500,1700,500,1750,500,1700,500,600,500,600,500,1700,550,1700,500,1700,500)
    val menuRight = intArrayOf(9000,4550,550,550,500,1750,450,1750,500,600,500,600,500,600,500,600,450,1750,500,1700,500,600,500,1750,500,600,450,650,450,650,450,600,550,550,500,1750,500,600,450,1750,500,600,500,1700,500,600,500,600,500,600,500,600,500,1700,550,550,500,1750,500,600,500,1700,500,1700,500,1750,500)
    val menuLeft = intArrayOf(9000,4600,500,600,500,1750,500,1750,500,650,450,650,500,600,550,600,500,1750,500,1750,500,600,500,1750,500,650,450,650,500,600,500,650,500,600,500,650,500,1750,450,1800,500,600,500,1750,500,600,500,650,500,600,550,1700,500,650,450,650,500,1750,500,600,550,1700,500,1750,550,1700,500)
    val menuUp = intArrayOf(9000,4550,500,600,500,1750,500,1700,500,600,500,600,500,600,500,600,500,1700,500,1750,500,550,500,1750,500,600,500,600,500,600,450,650,450,650,450,1750,500,600,500,1700,550,550,500,1750,450,600,500,600,500,600,500,600,500,1750,450,650,450,1750,500,600,500,1700,500,1750,500,1700,500)
    val menuDown = intArrayOf(9000,4650,500,600,450,1750,500,1700,500,600,500,600,500,600,550,550,500,1700,500,1750,500,600,500,1700,500,600,500,600,500,600,500,600,500,600,500,600,500,1700,500,1700,500,600,500,1750,500,600,500,600,500,600,500,1700,500,600,500,600,500,1700,550,550,550,1700,450,1750,500,1700,500)
    val mute = intArrayOf(9000,4600,550,550,500,1750,500,1700,500,600,500,600,500,600,500,600,500,1700,500,1750,500,600,450,1750,500,600,500,600,500,600,500,600,450,650,450,600,550,1700,500,1700,500,1750,450,650,450,600,550,550,500,600,500,1750,500,600,450,650,450,650,450,1750,500,1700,500,1750,500,1700,500)
    val buttonAV = intArrayOf(8900,4550,500,650,500,650,500,650,500,600,550,600,550,600,550,600,500,650,500,1700,550,1700,500,1700,500,1700,500,1700,550,600,500,1700,550,1700,500,1700,500,650,500,1700,500,650,500,1700,500,650,500,1700,550,600,550,600,500,1700,550,600,550,1650,550,600,550,1700,500,650,500,1700,500)
    val index = intArrayOf(8950,4500,550,600,550,600,550,600,500,650,500,650,500,650,500,650,500,650,500,1700,500,1700,500,1700,550,1700,500,1700,550,600,500,1700,500,1700,550,1650,550,1700,500,650,500,650,500,600,550,600,550,600,550,600,500,650,500,650,500,1700,500,1700,550,1700,500,1700,500,1700,500,1700,550)
    val channelList = intArrayOf(8950,4500,550,600,550,600,550,600,500,650,500,650,500,650,500,650,500,650,500,1700,500,1700,550,1650,550,1650,550,1700,550,600,500,1700,500,1700,500,650,500,650,500,1700,500,650,500,1700,550,600,500,650,500,650,500,1700,550,1650,550,600,550,1700,500,650,500,1700,500,1700,500,1700,550)

    /**
     * The digit keys follow the same pattern format and are wired to btn_0 through btn_9 in
     * listenersChannel.
     */
    val ch1 = intArrayOf(9000,4600,500,600,500,1750,500,1750,450,650,450,650,450,650,500,550,500,1750,500,1750,500,600,500,1750,500,600,500,600,500,600,500,600,500,600,500,600,450,650,450,600,550,550,500,600,550,550,500,600,500,600,500,1750,500,1750,500,1750,500,1750,500,1750,450,1800,500,1700,550,1700,550)
    val ch2 = intArrayOf(9000,4600,500,600,450,1750,500,1700,500,600,500,600,500,600,500,600,500,1700,550,1700,500,600,500,1700,500,600,500,600,500,600,500,600,500,600,500,1700,550,550,500,600,500,600,500,600,500,600,500,600,500,600,450,1750,500,1700,550,1700,500,1700,500,1700,500,1750,500,1700,500)
    val ch3 = intArrayOf(9050,4600,450,650,500,1700,500,1750,450,600,550,550,500,600,500,600,550,1700,450,1750,500,600,500,1700,500,600,500,600,500,600,500,600,500,600,500,600,500,1700,500,600,550,550,500,600,500,600,500,600,500,600,500,1700,500,600,500,1750,450,1750,500,1700,500,1750,500,1700,500,1700,500)
    val ch4 = intArrayOf(9000,4600,500,600,550,1700,500,1750,500,650,450,650,500,600,500,650,500,1750,500,1750,500,600,500,1750,500,600,550,600,500,600,500,650,500,600,500,1750,550,1700,500,650,450,650,500,600,500,650,500,600,500,650,500,600,500,650,500,1750,450,1800,500,1700,500,1750,500,1750,500,1750,500)
    val ch5 = intArrayOf(9000,4550,550,600,500,1750,500,1700,500,600,500,650,500,600,500,650,500,1700,550,1700,450,650,500,1700,550,600,500,600,550,600,500,600,500,650,450,650,500,650,450,1750,500,600,500,650,500,600,500,650,500,600,500,1750,450,1750,500,600,500,1750,500,1700,500,1700,550,1700,500,1700,500)
    val ch6 = intArrayOf(9000,4600,500,600,500,1750,500,1700,500,650,500,600,500,650,450,650,500,1700,500,1750,500,600,500,1750,450,650,500,650,450,650,500,600,500,650,500,1650,550,650,500,1700,500,650,450,650,500,600,500,650,500,600,500,650,500,1700,550,600,450,1750,500,1700,500,1750,500,1700,500,1750,500)
    val ch7 = intArrayOf(9000,4600,500,600,500,1750,500,1750,500,600,500,600,500,600,450,650,450,1750,550,1700,550,550,500,1750,550,550,500,600,500,600,500,600,500,600,500,600,500,1750,500,1750,450,650,450,600,550,550,500,600,500,600,500,1750,500,600,500,600,500,1750,500,1750,500,1750,500,1750,450,1800,500)
    val ch8 = intArrayOf(9000,4550,500,600,500,1750,500,1700,550,550,500,600,500,600,500,600,500,1700,550,1700,450,650,450,1750,500,600,500,600,500,600,500,600,450,650,450,1750,500,1700,550,1700,500,600,500,600,450,650,450,600,500,600,500,600,500,600,500,600,500,1750,450,1750,500,1700,500,1750,500,1700,500)
    val ch9 = intArrayOf(9000,4550,550,600,500,1750,500,1750,450,650,500,650,450,650,500,600,500,1750,500,1750,500,650,450,1800,450,650,500,600,500,650,500,600,500,650,500,600,500,650,500,600,550,1700,500,650,450,650,500,600,500,650,500,1750,500,1750,500,1750,450,650,500,1750,500,1750,500,1750,500,1750,450)
    val ch0 = intArrayOf(8950,4650,550,550,500,1750,500,1700,500,600,500,600,500,600,500,600,500,1700,500,1750,450,650,500,1700,500,600,500,600,500,600,500,600,450,650,450,1750,500,600,500,600,500,1700,500,600,500,600,500,600,500,600,500,600,500,1700,500,1750,450,650,450,1750,500,1700,550,1700,500,1700,500)
    val red = intArrayOf(9000,4600,550,550,500,1700,550,1700,500,600,500,600,500,600,450,650,450,1750,500,1700,500,600,500,1750,450,650,450,600,500,600,500,600,500,600,500,600,500,1750,450,650,450,600,500,1750,500,600,500,600,500,600,450,1750,500,600,500,1700,500,1750,500,600,450,1750,500,1700,500,1750,500)
    val green = intArrayOf(9000,4550,550,600,500,1750,500,1750,500,600,500,650,450,650,500,600,500,1750,550,1700,500,650,500,1750,450,650,500,650,450,650,500,600,500,650,500,1750,500,600,500,650,500,600,500,1750,500,650,450,650,500,600,500,650,500,1750,500,1750,500,1750,450,650,500,1750,500,1750,500,1750,500)
    val blue = intArrayOf(9000,4550,550,600,500,1750,500,1750,500,600,500,650,450,650,500,600,500,1750,550,1700,500,650,500,1750,450,650,500,650,450,650,500,600,500,650,500,1750,500,600,500,650,500,600,500,1750,500,650,450,650,500,600,500,650,500,1750,500,1750,500,1750,450,650,500,1750,500,1750,500,1750,500)
    val yellow = intArrayOf(9000,4550,550,600,500,1750,500,1750,500,600,500,650,450,650,500,600,500,1750,550,1700,500,650,500,1750,450,650,500,650,450,650,500,600,500,650,500,1750,500,600,500,650,500,600,500,1750,500,650,450,650,500,600,500,650,500,1750,500,1750,500,1750,450,650,500,1750,500,1750,500,1750,500)

    /**
     * Carrier frequency in hertz, passed with every pattern, and the divisor getTransmission uses
     * to turn cycle counts into microseconds.
     */
    val frequency = 38400
    /**
     * Starts true, so the first power tap takes the else branch; both branches send the same
     * powerOn code and differ only in the flag and the drawable they set.
     */
    var isPower : Boolean = true


    /**
     * Touch listeners are set on the volume buttons without a matching performClick, which is why
     * this lint check is suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is not attached here (attachToRoot is false); the Fragment framework
        // attaches whatever onCreateView returns.
        val view= inflater.inflate(R.layout.activity_main_remote, container, false)
        // Casting activity to Context needs the fragment to be attached, which holds during
        // onCreateView.
        tinyDB = app_dbShared(activity as Context)


        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Whichever branch runs, one powerOn code is sent, then the flag flips and the
                // button gets the other drawable, so taps alternate the artwork while the TV
                // receives the same toggle code.
                if (!isPower) {
                    transmit(powerOn, frequency)
                    isPower = true
                    // The button is looked up again from the inflated view instead of using the
                    // click argument v; both refer to the same power button.
                    val powerr = view.findViewById<AppCompatButton>(R.id.power)
                    powerr.setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_off
                        )
                    )

                } else {
                    transmit(powerOn, frequency)
                    isPower = false
                    val powerr = view.findViewById<AppCompatButton>(R.id.power)
                    powerr.setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_on
                        )
                    )
                }
            }
        })

        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Each tap starts a new Codemindz_MainActivity on top of the current one; this
                // fragment's activity is not finished.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })


        // Toggles between the dial pad and the menu panel
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // If neither panel is visible, neither branch changes anything, so the toggle only
                // works when exactly one panel starts out visible in the layout.
                val dialPad = requireView().findViewById<View>(R.id.dialpad)
                if (dialPad.visibility == View.VISIBLE) {
                    val dialPadd = requireView().findViewById<View>(R.id.dialpad)
                    dialPadd.visibility = View.GONE
                    val menuuu = requireView().findViewById<View>(R.id.menus)
                    menuuu.visibility = View.VISIBLE
                } else {
                    val menu = requireView().findViewById<View>(R.id.menus)
                    if (menu.visibility == View.VISIBLE) {
                        val menuuu = requireView().findViewById<View>(R.id.menus)
                        menuuu.visibility = View.GONE
                        val dialPadd = requireView().findViewById<View>(R.id.dialpad)
                        dialPadd.visibility = View.VISIBLE
                    }
                }
            }
        })

        // Channel up and down send one code per tap; unlike volume, holding these buttons does not
        // repeat.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(channelUp, frequency)
            }
        })

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(channelDown, frequency)
            }
        })


        // The bar only mirrors presses inside the app: it starts at 6 out of 100 and is never read
        // from the TV.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100);
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6);



        // The touch listener below starts and stops the repeat timer. Returning false leaves the
        // event unconsumed, so the button's normal pressed-state handling still runs.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
                // A null event matches no branch and falls through to the empty else.
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // fingerDown must be set before vloumeUp schedules its task, because the
                        // first run starts at once and checks it to decide whether to send.
                        fingerDown = true
                        vloumeUp()
                    }
                    // Releasing cancels the press's timer, so release adds no step to the bar.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                    else -> {

                    }
                }
                return false
            }

            // Repeats the volume-up code every second while the button is held
            fun vloumeUp() {
                // A new Timer is made for each press because a cancelled Timer cannot be scheduled
                // again.
                val timer = Timer()
                // Cancelling the previous timer first keeps two repeat loops from running at the
                // same time, for example when volume down is pressed while volume up is still
                // held.
                volumeTimer?.cancel()
                volumeTimer = timer
                val task = object : TimerTask() {
                    // run executes on the Timer's background thread, so the seek bar change is
                    // posted to the UI thread while transmit is called directly from this thread.
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // The activity null check and the view null check skip the bar update once
                        // the fragment is detached or its view destroyed, while the timer may
                        // still be ticking.
                        activity?.runOnUiThread {
                            if (this@Orient1.view != null) {
                                // The bar steps up one unit per tick, from 6 to 7 on the first
                                // run, 7 to 8 a second later, and so on for as long as the press
                                // lasts.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()>=0&& requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()<=100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()+1);
                                }
                            }
                        }

                        // The task checks fingerDown each tick instead of relying only on the
                        // cancel in ACTION_UP, so a run that starts after release sends nothing
                        // and shuts its own timer down.
                        if (fingerDown == true) {
                            transmit(volumeUp, frequency)

                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                // A delay of 0 makes the first send happen right away on press; a period of 1000
                // then repeats it every second. A one-second press sends two codes: one at 0 ms
                // and one at 1000 ms if the finger is still down.
                timer.scheduleAtFixedRate(task, 0, 1000)
            }
        })


        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
                // Mirrors the volume-up listener, sharing the same fingerDown flag and volumeTimer
                // slot.
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                    else -> {

                    }
                }
                return false
            }

            // Repeats the volume-down code every second while the button is held
            fun vloumeDown() {
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                val task = object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The step down is posted to the UI thread like the step up, with the same
                        // detach guards.
                        activity?.runOnUiThread {
                            if (this@Orient1.view != null) {
                                // The lower limit is above 5, so stepping stops at 5. From the
                                // starting value of 6, the first tick moves the bar to 5 and later
                                // ticks leave it there, while the code keeps being sent.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()>5&& requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()<=100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()-1);
                                }
                            }
                        }

                        // The volume-down code is sent on every tick while held, even after the
                        // bar has stopped moving at its floor.
                        if (fingerDown == true) {
                            transmit(volumeDown, frequency)

                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                // Same schedule as volume up: one send at once on press, then one per second.
                timer.scheduleAtFixedRate(task, 0, 1000)
            }


        })

        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(menu, frequency)
            }
        })

        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(menuLeft, frequency)
            }
        })

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(menuRight, frequency)
            }
        })

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(menuUp, frequency)
            }
        })

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(menuDown, frequency)
            }
        })

        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(menuOk, frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Whichever branch runs, one mute code is sent, then the flag and the drawable
                // flip; the order of the flag and send steps differs between the branches but the
                // outcome is the same.
                if(!mutedd){
                    transmit(mute, frequency)
                    mutedd = true
                    // The local name mute shadows the mute pattern field only inside this block;
                    // the transmit call above it still uses the field.
                    val mute = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    // Resources.getDrawable without a theme is the deprecated form; the power
                    // button uses ContextCompat.getDrawable for the same job.
                    mute.setBackground(resources.getDrawable(R.drawable.sound_off))
                }else{
                    mutedd = false
                    transmit(mute, frequency)
                    val mute = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    mute.setBackground(resources.getDrawable(R.drawable.sound_on))
                }

            }
        })

        // AV, index and channel list are plain one-shot sends like the menu keys.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(buttonAV, frequency)
            }
        })

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(index, frequency)
            }
        })

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(channelList, frequency)
            }
        })

        // The four colour keys each send their own field once per tap.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(green, frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(red, frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(yellow, frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(blue, frequency)
            }
        })


        // The digit pad listeners are attached after all others, using the same inflated view,
        // before the view is returned.
        listenersChannel(view)
        return view
    }


    // Converts a comma-separated list of carrier cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val microsPerTick = 1000000 / frequency
        // Splitting on commas alone keeps spaces, so an entry such as " 10" makes toInt throw
        // NumberFormatException, and the exception is not caught here.
        val ss = transmission.split(",").toTypedArray()
        // The result has one slot per split entry, and an empty entry leaves its slot at 0:
        // "10,,20" gives [260, 0, 520], and a trailing comma adds a final 0.
        val result = IntArray(ss.size)
        val length = ss.size
        for (idx in 0 until length) {
            // Empty strings are skipped because toInt on an empty string would throw.
            if (ss[idx] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + ss[idx] + " ")
                result[idx] = ss[idx].toInt() * microsPerTick
            }
        }
        return result
    }

    /**
     * Binds the ten digit buttons. It must run on the freshly inflated view, because onCreateView
     * calls it before that view becomes the fragment's view.
     */
    fun listenersChannel(view: View) {

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(ch1, frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(ch2, frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(ch3, frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(ch4, frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(ch5, frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(ch6, frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(ch7, frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(ch8, frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(ch9, frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(ch0, frequency)
            }
        })

    }

    @Suppress("DEPRECATION")
    fun transmit(code: IntArray, frequency: Int) {
        // The non-null assertion throws if tinyDB was never set, and that throw happens before the
        // try below, so it is not caught.
        if (tinyDB?.getIs_Vibrating()!!) {
            // Each transmit looks up the vibrator again; the 100 ms buzz comes before the IR send,
            // not after it.
            val mVibrator1 = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            mVibrator1.vibrate(100)
        }

        // Any exception from either IR path is caught and ignored, so a failed send produces no
        // message and the caller cannot tell it apart from a successful one.
        try {
            // HTC devices need their own IR API
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send, and a null from
                // createInstance skips the send through the safe call.
                val irManagerCompat = getConsumerIrManagerCompat(activity as Context)
                irManagerCompat?.transmit(frequency, code)
            } else {
                // requireActivity throws IllegalStateException if the fragment is detached; the
                // surrounding catch swallows it, so a send from a timer that outlives the fragment
                // does nothing.
                getConsumerIRService(requireActivity()).transmit(
                    frequency,
                    code
                )
            }
        } catch (e: Exception) {

        }

    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // The cast assumes the service exists; on a device without an IR emitter getSystemService
        // can return null, and the cast then throws inside transmit's try block.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        // createInstance may return null, and the safe calls on this line and in transmit make
        // that case a no-op.
        val instance = ConsumerIrManagerCompat.createInstance(context)
        instance?.start();
        return instance
    }
}
