/*
 * Drives a TV remote screen: each control in the inflated layout sends one of the class's fixed
 * code strings through the phone's infrared transmitter. Every send takes the same path. The code
 * goes through hex2dec, the last comma field is dropped, the first field becomes the frequency,
 * and the rest goes to transmit. transmit may vibrate, then picks the HTC compat manager or the
 * platform ConsumerIrManager and hands it the pulse array built by getTransmission. The power and
 * mute flags only pick the button picture, while the two volume buttons share fingerDown and
 * volumeTimer to repeat a send each second while held. onCreateView must run first, since it sets
 * the tinyDB that transmit reads.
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
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity

import java.util.Timer
import java.util.TimerTask

/**
 * Fragment that owns the remote's layout; the code strings, toggle flags and volume timer live on
 * the instance, so a new instance starts again from the defaults written here.
 */
class Thompson2 : Fragment() {

    /**
     * Each code field is a comma-separated string that handlers pass to hex2dec rather than
     * sending as is; the fields are var, so replacing one changes what its button sends on the
     * next tap.
     */
    var powerOn =
        "0000,006D,0000,001A,008C,008C,0011,0046,0011,0046,0011,0046,0011,0046,0011,0023,0011,0023,0011,0046,0011,0023,0011,0046,0011,0023,0011,0046,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0046,0011,0046,0011,0023,0011,0046,0011,0023,0011,0046,0011,0023,0011,0046,0011,0107"
    var mute= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,012A"
    var buttonAV= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,012A"
    var ch1= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,012A"
    var ch2= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,012A"
    var ch3= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,012A"
    var ch4= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,012A"
    var ch5= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,012A"
    var ch6= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,012A"
    var ch7= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,012A"
    var ch8= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,012A"
    var ch9= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,012A"
    var ch0= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,012A"
    var index= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,012A"
    var channelList= "0000,006D,0000,001A,0098,0098,0012,004C,0012,004C,0012,004C,0012,004C,0012,004C,0012,004C,0012,0026,0012,004C,0012,004C,0012,0026,0012,004C,0012,004C,0012,004C,0012,004C,0012,004C,0012,004C,0012,004C,0012,004C,0012,004C,0012,0026,0012,0026,0012,0026,0012,004C,0012,0026,0012,012A"


    var volumeUp= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,012A"
    var volumeDown= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,012A"
    var channelUp= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,012B"
    var channelDown= "0000,006D,0000,001A,008C,008C,0011,0046,0011,0046,0011,0046,0011,0046,0011,0023,0011,0023,0011,0046,0011,0023,0011,0046,0011,0046,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0046,0011,0046,0011,0023,0011,0046,0011,0023,0011,0023,0011,0046,0011,0046,0011,0107"


    var menu= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,012A"
    var menuOk= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,012A"
    var menuLeft= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,012A"
    var menuRight= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,012A"
    var menuUp= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,012A"
    var menuDown= "0000,006D,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,004C,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,0026,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,012A"


    var red= "0000,006D,0000,001A,008C,008C,0011,0046,0011,0046,0011,0046,0011,0046,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0046,0011,0046,0011,0046,0011,0046,0011,0046,0011,0046,0011,0046,0011,0046,0011,0107"
    var green= "0000,006D,0000,001A,008C,008C,0011,0046,0011,0046,0011,0046,0011,0046,0011,0046,0011,0046,0011,0046,0011,0023,0011,0046,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0046,0011,0023,0011,0046,0011,0046,0011,0046,0011,0107"
    var blue= "0000,006D,0000,001A,008C,008C,0011,0046,0011,0046,0011,0046,0011,0046,0011,0046,0011,0046,0011,0023,0011,0046,0011,0046,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0046,0011,0023,0011,0023,0011,0046,0011,0046,0011,0046,0011,0107"
    var yellow= "0000,006D,0000,001A,008C,008C,0011,0046,0011,0046,0011,0046,0011,0046,0011,0046,0011,0046,0011,0046,0011,0023,0011,0023,0011,0046,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0023,0011,0046,0011,0046,0011,0023,0011,0046,0011,0046,0011,0107"


    /**
     * Starts true; the power handler flips it on each tap and uses it only to pick the button
     * drawable, because the same powerOn code is sent in both branches.
     */
    var isPower = true
    /**
     * Same pattern as isPower: false at start, flipped on each mute tap, and used only to choose
     * between sound_on and sound_off.
     */
    var mutedd = false
    /**
     * Shared by both volume buttons and read from the timer thread. It is set true on ACTION_DOWN
     * and false on ACTION_UP or ACTION_CANCEL, and a tick that finds it false stops its own timer.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the last started volume timer; either volume button cancels it before storing a new
     * one, so pressing one volume button stops a repeat left running by the other.
     */
    private var volumeTimer: Timer? = null

    /**
     * Set in onCreateView; transmit dereferences it with !!, so no send may happen before
     * onCreateView has run.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Inflates the remote layout and attaches a listener to every control before returning the
     * view; nothing is sent until the user touches a control.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var rootView = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Built from the host activity each time the view is created, replacing any earlier
        // instance.
        tinyDB = app_dbShared(activity)


        // Tracing from the start: isPower is true, so the first tap takes the else branch, sets
        // the flag false and shows power_on. The next tap sends the same code, sets the flag true
        // and shows power_off.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            if (!isPower) {
                // Drops the last comma field of the hex2dec result. For a result such as
                // "1000,20,40,100", temp becomes "1000,20,40", so the line below sends frequency
                // 1000 with the pulse list "20,40".
                val temp = hex2dec(powerOn).substringBeforeLast(',')

                // substringBefore takes the first field as the frequency and substringAfter takes
                // everything after it as the pulse list.
                transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
                isPower = true
                // Looked up again from rootView instead of using the clicked view, but it resolves
                // to the same power button.
                var power = rootView.findViewById<AppCompatButton>(R.id.power)


                power.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.power_off
                )
            } else {
                // The flag is cleared before the send here and set after it in the other branch;
                // transmit never reads isPower, so this order does not change what is sent.
                isPower = false
                val temp = hex2dec(powerOn).substringBeforeLast(',')

                transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
                var power = rootView.findViewById<AppCompatButton>(R.id.power)
                power.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.power_on
                )
            }


        }
        // Swaps the dialpad and menus panels: whichever is visible is hidden and the other is
        // shown. If neither is visible, both checks fail and the tap does nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).isVisible) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).isVisible) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

            }
        }

        // Starts Codemindz_MainActivity with a plain intent that carries no extras or flags.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(getContext(), Codemindz_MainActivity::class.java))
        }
        // Channel up and down are one-shot sends, one code per tap with no repeat while held,
        // unlike the volume buttons.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {


            val temp = hex2dec(channelUp).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {


            val temp = hex2dec(channelDown).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }
        // The bar only shows a local count in the range 0 to 100, starting at 6, and the volume
        // timers step it by one per tick; nothing reads its value to decide what is sent.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)




        // Press-and-hold volume up. ACTION_DOWN starts a timer that sends at once and then once
        // per second. ACTION_UP or ACTION_CANCEL clears fingerDown and cancels the timer, and
        // other actions such as ACTION_MOVE are ignored.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(
            object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    if (event != null) {
                        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                            fingerDown = false
                            volumeTimer?.cancel()

                        } else if (event.action == MotionEvent.ACTION_DOWN) {
                            // fingerDown is set before the timer starts, so the first tick, which
                            // runs with no delay, already sees it true and sends.
                            fingerDown = true
                            vloumeUp()
                        }
                    }

                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs and keeps its pressed look.
                    return false;
                }

                // Repeats the volume-up code every second while the button is held
                private fun vloumeUp() {
                    // The code is parsed once per press, outside the timer task, so every tick of
                    // this press reuses the same temp string.
                    val temp = hex2dec(volumeUp).substringBeforeLast(',')
                    // Each press creates a new Timer with its own background thread; the next
                    // lines stop whatever timer the previous press left in volumeTimer.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Delay 0 and period 1000 ms: a quick tap still sends once, and a press held
                    // for 2.5 seconds gets ticks at about 0, 1 and 2 seconds, giving three sends.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // run() executes on the Timer's thread, so the seek bar change is
                            // posted to the UI thread; if activity is null after detach, the bar
                            // step is skipped.
                            activity?.runOnUiThread {
                                // requireView throws when the fragment has no view, so this check
                                // protects the requireView calls below when a tick lands after the
                                // view is destroyed.
                                if (this@Thompson2.view != null) {
                                    // Steps the bar up by one per tick, but only while progress
                                    // lies within 0..100, the range set with setMaxValue.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                            )

                                    }
                                }
                            }
                            // The bar is moved before this check; release cancels the timer, so
                            // each step goes with a send.
                            if (fingerDown) {
                                // This transmit call runs on the timer thread, so both the
                                // vibration and the IR send happen off the main thread.
                                transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
                            } else {
                                // Cancels this timer from inside its own task once the button is
                                // released; purge then clears cancelled tasks from the timer's
                                // queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Same press-and-hold pattern as volume up, using the volumeDown code and stepping the bar
        // down by one. It shares fingerDown and volumeTimer, so pressing it stops a running
        // volume-up repeat.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(
            object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    if (event != null) {
                        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                            fingerDown = false
                            volumeTimer?.cancel()

                        } else if (event.action == MotionEvent.ACTION_DOWN) {
                            fingerDown = true
                            vloumeDown()
                        }
                    }

                    return false;
                }

                // Repeats the volume-down code every second while the button is held
                private fun vloumeDown() {
                    // Parsed once per press and reused by every tick of that press.
                    val temp = hex2dec(volumeDown).substringBeforeLast(',')
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@Thompson2.view != null) {
                                    // Steps the bar down by one only while its progress lies
                                    // within 0..100.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {

                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                            )
                                    }
                                }
                            }
                            // Read on the timer thread after the bar step has been posted; once
                            // the button is released, this tick stops the timer instead of
                            // sending.
                            if (fingerDown) {
                                transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })


        // Menu, the four arrows and OK each send their own code field once per tap, with no repeat
        // while held.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {

            val temp = hex2dec(menu).substringBeforeLast(',')
            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())

        }

        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {

            val temp = hex2dec(menuLeft).substringBeforeLast(',')
            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())

        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {

            val temp = hex2dec(menuRight).substringBeforeLast(',')
            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())

        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {

            val temp = hex2dec(menuUp).substringBeforeLast(',')
            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())

        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {

            val temp = hex2dec(menuDown).substringBeforeLast(',')
            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())

        }
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {

            val temp = hex2dec(menuOk).substringBeforeLast(',')
            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())

        }
        // Mute sends the same code on every tap. mutedd starts false, so the first tap sets it
        // true and shows sound_off, and the second sets it false and shows sound_on.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            if (!mutedd) {
                val temp = hex2dec(mute).substringBeforeLast(',')

                transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
                mutedd = true
                // Uses requireView here, which is the same view as rootView once onCreateView has
                // returned.
                var power = requireView().findViewById<AppCompatButton>(R.id.mute_btn)


                // Loads the drawable through Resources.getDrawable with no theme, unlike the
                // ContextCompat call used for the power button.
                power.setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                mutedd = false
                val temp = hex2dec(mute).substringBeforeLast(',')

                transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
                var power = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                power.setBackground(resources.getDrawable(R.drawable.sound_on))
            }

        }
        // The AV, index and channel list controls each send once per tap, parsed the same way as
        // the other buttons.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {

            val temp = hex2dec(buttonAV).substringBeforeLast(',')
            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val temp = hex2dec(index).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())


        }
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {


            val temp = hex2dec(channelList).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }

        // The four colour buttons each send their own code field once per tap.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {

            val temp = hex2dec(green).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())


        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {

            val temp = hex2dec(red).substringBeforeLast(',')


            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())


        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {

            val temp = hex2dec(yellow).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())

        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {

            val temp = hex2dec(blue).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())


        }

        // The digit buttons are wired in a separate method on the same root view before that view
        // is returned.
        listenersChannel(rootView)
        return rootView
    }


    /**
     * Turns a comma-separated list of counts into the IntArray given to the IR manager,
     * multiplying each count by 1000000 / frequency using integer division. With frequency 40000
     * the factor is 25, so "20,40" becomes [500, 1000]; with 38000 the factor is 26, because the
     * fraction is cut off.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val FREQUENCY_MIN: Int
        // A frequency of 0 throws ArithmeticException here, which transmit's catch prints because
        // this runs inside that try block. A frequency above 1000000 gives a factor of 0 and an
        // all-zero array.
        FREQUENCY_MIN = 1000000 / frequency
        // split keeps empty fields, so "20,,40" gives three entries, and the output array always
        // has one slot per field.
        var pulses = transmission.split(",").toTypedArray()
        val formattedPulses = IntArray(pulses.size)
        for (i in formattedPulses.indices) {
            // An empty field is skipped and its slot keeps IntArray's default of 0. A non-numeric
            // field makes parseInt throw NumberFormatException, which also reaches transmit's
            // catch.
            if (pulses[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pulses[i] + " ")

                // This is Int multiplication, so a product past Int.MAX_VALUE wraps instead of
                // failing.
                formattedPulses[i] = Integer.parseInt(pulses[i]) * FREQUENCY_MIN
            }
        }

        return formattedPulses
    }


    /**
     * Wires the ten digit buttons, each sending its own ch code once per tap through the same
     * parse and transmit path as the other controls. It needs the inflated layout, so onCreateView
     * calls it with rootView.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val temp = hex2dec(ch1).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val temp = hex2dec(ch2).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val temp = hex2dec(ch3).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val temp = hex2dec(ch4).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val temp = hex2dec(ch5).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val temp = hex2dec(ch6).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val temp = hex2dec(ch7).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val temp = hex2dec(ch8).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val temp = hex2dec(ch9).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val temp = hex2dec(ch0).substringBeforeLast(',')

            transmit(temp.substringAfter(','), (temp.substringBefore(',')).toInt())
        }

    }

    /**
     * Sends one code: first an optional 100 ms vibration, then the IR send through the manager
     * chosen by device maker. frequency serves twice, as the carrier value given to the manager
     * and as the divisor getTransmission uses to scale the counts.
     */
    fun transmit(code: String, frequency: Int) {
        // tinyDB is dereferenced with !!, so this needs onCreateView to have set it. The vibration
        // setting is read on every send, so a change applies from the next tap.
        if (this.tinyDB?.getIs_Vibrating()!!) {
            try {
                // The catch below covers only NullPointerException and only this vibration block;
                // the IR send has its own try.
                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (e: NullPointerException) {
                // Ignore
            }

        }
        // Any exception from choosing a manager, building the pulse array or sending is caught and
        // printed, so a failed send changes nothing on screen and shows the user no message.
        try {
            // The maker name is compared ignoring case, so "htc" and "HTC" both take the compat
            // path.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                // A compat manager is created and started on every send; if it is null, the safe
                // call skips the send without error.
                val consumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                consumerIrManagerCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // Other devices use the platform ConsumerIrManager; activity!! throws when the
                // fragment is detached, and the surrounding catch absorbs that.
                val mConsumerIrManager = getConsumerIRService(activity!!)
                mConsumerIrManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * The result is cast to a non-null type, so if the system returns no service the cast throws;
     * inside transmit that exception is caught and printed.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a new compat instance on each call and calls start on it before returning it. A null
     * from createInstance is passed through, which transmit's safe call handles.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mConsumerIrManager: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        mConsumerIrManager?.start()
        return mConsumerIrManager
    }


}
