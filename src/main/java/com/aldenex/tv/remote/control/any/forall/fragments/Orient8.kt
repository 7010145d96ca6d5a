/*
 * Builds a TV remote screen whose buttons send infrared codes through the phone's IR emitter. Each
 * handler passes one of the code strings held in fields through MyConsumerIrManagerBase.hex2dec.
 * It then takes the first field of the result as the carrier frequency and the fields before the
 * last as the pattern, and hands both to transmit. transmit can vibrate, turns counts into
 * microseconds in getTransmission, and sends through ConsumerIrManagerCompat on HTC devices or the
 * system ConsumerIrManager elsewhere. Both volume buttons share one Timer slot and the fingerDown
 * flag, so a held button repeats once per second and moves the on-screen bar until release or
 * onDestroyView. onCreateView must run before any send, because it sets tinyDB.
 */
package com.aldenex.tv.remote.control.any.forall.fragments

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
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity
import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * A no-argument Fragment whose state lives in plain mutable fields, so each new instance starts
 * with isPower true, mutedd false and fingerDown false, whatever the TV is doing.
 */
class Orient8 : Fragment(){
    /**
     * Null until onCreateView assigns it. transmit reads the vibration setting from it with !!
     * outside any try block, so it must be set before the first button press.
     */
    var tinyDB: app_dbShared? = null
    /**
     * The code strings are vars read only at press time, so reassigning one changes what its
     * button sends from then on. Every handler drops the last field of hex2dec's result and treats
     * the first field as the frequency.
     */
    var powerOn =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,064E,0155,0055,0015,0E48"
    var volumeUp =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,064F,0155,0055,0015,0E48"
    var volumeDown =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var channelUp =  "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E47"
    var channelDown =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,064F,0155,0055,0015,0E47"
    var menu =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E47"
    var menuOk =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var menuRight =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var menuLeft =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,064E,0155,0055,0015,0E47"

    var menuUp =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var menuDown =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,064F,0155,0055,0015,0E47"

    var mute =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var buttonAV =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,064F,0155,0055,0015,0E47"
    var index =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,064F,0155,0055,0015,0E48"
    var channelList =  "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,064F,0155,0055,0015,0E47"

    /**
     * Used only by the four colour buttons near the end of onCreateView. They go through the same
     * hex2dec and comma-splitting steps as every other code.
     */
    var red = "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0152"
    var green = "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0154"
    var blue = "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0158"
    var yellow = "0000,006C,0000,001A,0098,0098,0013,004C,0013,004C,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,0026,0013,004C,0013,004C,0013,0026,0013,0026,0013,004C,0013,004C,0013,004C,0013,004C,0013,0157"

    /**
     * Set true on ACTION_DOWN of either volume button and false on release, cancel or
     * onDestroyView. A timer tick that finds it false cancels its own Timer instead of sending.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the latest volume press, so a new press on either volume button, or a
     * release, can cancel it. Only one volume timer is tracked at a time.
     */
    private var volumeTimer: Timer? = null

    /**
     * Starts false, so the first mute press shows sound_off. It only picks the button's look,
     * since both branches send the same mute code.
     */
    var mutedd = false

    /**
     * Starts true, so the first power press takes the else branch and shows power_on.
     */
    var isPower = true

    /**
     * The lint suppression covers the touch listeners on the two volume buttons, which handle raw
     * MotionEvents and never call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToParent false because the FragmentManager attaches the returned
        // view itself. Listeners are set on this reference since requireView() has no view to
        // return until onCreateView has returned.
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Created again on each onCreateView from the host activity; transmit depends on it for
        // the vibration setting.
        tinyDB = app_dbShared((activity as Context))


        // Both branches send the same power code, and isPower only chooses the background. Trace:
        // isPower starts true, so the first press goes to else, sets it false and shows power_on;
        // the second press sends again, sets it true and shows power_off.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener { view ->

            if (!isPower){
                var decode_powerOn = MyConsumerIrManagerBase.hex2dec(powerOn)
                // Example of the split: if hex2dec returned "38000,10,20,30", initValue is
                // "38000,10,20", the frequency is 38000 and the code is "10,20". The first field
                // must parse as an Int, because this toInt runs in the click handler, outside
                // transmit's try block.
                var initValue = decode_powerOn.substringBeforeLast(',')
                transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
                isPower = true
                var btn = rootView.findViewById<AppCompatButton>(R.id.power)
                btn.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

            }

           else{

               // Here the flag is flipped before the send and in the other branch after it.
               // transmit never reads isPower, so the order does not change what is sent.
               isPower = false

                var decode_powerOn = MyConsumerIrManagerBase.hex2dec(powerOn)
                var initValue = decode_powerOn.substringBeforeLast(',')
                transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())

                var btn = rootView.findViewById<AppCompatButton>(R.id.power)
                btn.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }

        }

        /*      SWITCH MENU      */


        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Swaps dialpad and menus: a visible dialpad is hidden and menus shown, or a visible
            // menus panel is hidden and the dialpad shown. If neither is VISIBLE, the click
            // changes nothing. requireView() is safe to call here because clicks arrive only once
            // the view is attached.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {

                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE

            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {

                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        // Starts the main activity on top of the current one; nothing here finishes the host
        // activity.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }


        // The channel, menu, AV, index, list and colour handlers all repeat the power handler's
        // three steps with their own string. Each sends once per click and keeps no state.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            var decode_chnnelUp = MyConsumerIrManagerBase.hex2dec(channelUp)
            var initValue = decode_chnnelUp.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var decode_chnnelDown = MyConsumerIrManagerBase.hex2dec(channelDown)
            var initValue = decode_chnnelDown.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }

        // The bar runs from 0 to 100 and starts at 6. After that, only the volume timers move it,
        // one step per tick, so it counts held seconds and never sets an absolute level on the TV.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)


        // A touch listener rather than a click listener, so the first send happens on ACTION_DOWN
        // and repeats stop on ACTION_UP or ACTION_CANCEL.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {


                // Only DOWN, UP and CANCEL change state; every other action goes to the empty
                // branch and is ignored.
                override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                    // A null event gives a null action, and that falls into the empty else branch
                    // too.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true;
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false;
                            volumeTimer?.cancel()
                        }
                        else -> {

                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as its pressed state, still runs.
                    return false
                }

                // Called on ACTION_DOWN; each call starts its own Timer and cancels the one before
                // it. The timer sends the code at once and then every 1000 ms while fingerDown
                // stays true, until release cancels it.
                private fun vloumeUp() {
                    // hex2dec and the split run once per press, not per tick. Every tick of this
                    // timer reuses the same initValue.
                    var decode_volumeUp = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    var initValue = decode_volumeUp.substringBeforeLast(',')
                    // A new Timer is made on every call, and the one before it is cancelled.
                    // Release cancels it too.
                    var timer = Timer();
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // repeats every second while the button is held
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // Runs on the Timer's own thread. With delay 0 and period 1000, a
                            // press held for 2.5 s runs this at about 0, 1000 and 2000 ms, so
                            // three codes go out and the bar moves from 6 to 9.
                            Log.d("transmitasdasd", "run: ")

                            // The bar is moved before the fingerDown check; release cancels the
                            // timer, so each step goes with a send. Progress of 100 passes this
                            // check, so the next call asks for 101, and the result depends on how
                            // VerticalSeekBar handles a value above its maximum of 100.
                            activity?.runOnUiThread {
                                // The fragment's view is null after onDestroyView, and activity is
                                // null once detached. Either safe call then skips the bar step
                                // without throwing.
                                val seekbarVolume = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if(seekbarVolume != null && seekbarVolume.progress >= 0 && seekbarVolume.progress <=100) {
                                   seekbarVolume.setProgress(seekbarVolume.progress + 1)
                                }
                            }



                            // transmit is called here from the Timer thread, not the UI thread. It
                            // uses the activity only to reach system services and touches no
                            // views.
                            if (fingerDown) {
                                transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
                            } else {
                                // java.util.Timer allows cancel from inside its own task, and it
                                // stops later ticks. purge then clears cancelled tasks from the
                                // timer's queue.
                                timer.cancel();
                                timer.purge();
                            }

                        }
                    },0,1000)

                }

            })

        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                // The same state changes as volume_up's listener. Both listeners write the one
                // fingerDown and volumeTimer, so pressing one volume button cancels the other's
                // running timer.
                override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true;
                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false;
                            volumeTimer?.cancel()
                        }
                        else -> {

                        }
                    }
                    return false
                }

                // Works like vloumeUp: one Timer per press, the same shared fingerDown flag, but
                // the seekbar goes down by one per tick.
                private fun vloumeDown() {

                    // As in vloumeUp, decoding happens once per press, and each tick reuses this
                    // initValue.
                    var decode_volumeDown = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    var initValue = decode_volumeDown.substringBeforeLast(',')
                    var timer = Timer();
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // repeats every second while the button is held
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                val seekbarVolume = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                // The range check lets a progress of 0 through, so a tick at 0
                                // asks for -1. What the bar shows then depends on VerticalSeekBar.
                                if(seekbarVolume != null && seekbarVolume.progress >= 0 && seekbarVolume.progress <=100) {
                                    seekbarVolume.setProgress(seekbarVolume.progress - 1)
                                }
                            }
                            // The same stop rule as volume up: a code goes out only while
                            // fingerDown is true; otherwise the timer cancels itself on this tick.
                            if (fingerDown) {
                                transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
                            } else {
                                timer.cancel();
                                timer.purge();
                            }

                        }
                    },0,1000)

                }

            })


        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var decode_menu = MyConsumerIrManagerBase.hex2dec(menu)
            var initValue = decode_menu.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }

        // The five navigation keys are ImageViews with plain click listeners, each sending its
        // code once per tap with no repeat on hold.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {

            var decode_menuLeft = MyConsumerIrManagerBase.hex2dec(menuLeft)
            var initValue = decode_menuLeft.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var decode_menuRight = MyConsumerIrManagerBase.hex2dec(menuRight)
            var initValue = decode_menuRight.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var decode_menuUp = MyConsumerIrManagerBase.hex2dec(menuUp)
            var initValue = decode_menuUp.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var decode_menuDown = MyConsumerIrManagerBase.hex2dec(menuDown)
            var initValue = decode_menuDown.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var decode_menuOk = MyConsumerIrManagerBase.hex2dec(menuOk)
            var initValue = decode_menuOk.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }

        // A toggle like power: mutedd starts false, so the first press sends and shows sound_off,
        // and the second sends the same code and shows sound_on. The icon can drift from the TV's
        // real state if a code is missed.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (mutedd == false) {
                var decode_mute = MyConsumerIrManagerBase.hex2dec(mute)
                var initValue = decode_mute.substringBeforeLast(',')
                transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
                mutedd = true

                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                var decode_mute = MyConsumerIrManagerBase.hex2dec(mute)
                var initValue = decode_mute.substringBeforeLast(',')
                transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }

        }
        // AV, index and channel list each send one code per tap through the same split.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var decode_buttonAV = MyConsumerIrManagerBase.hex2dec(buttonAV)
            var initValue = decode_buttonAV.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var decode_index = MyConsumerIrManagerBase.hex2dec(index)
            var initValue = decode_index.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var decode_channelList = MyConsumerIrManagerBase.hex2dec(channelList)
            var initValue = decode_channelList.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }




        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var decode_green = MyConsumerIrManagerBase.hex2dec(green)
            var initValue = decode_green.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var decode_red = MyConsumerIrManagerBase.hex2dec(red)
            var initValue = decode_red.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }

        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var decode_yellow = MyConsumerIrManagerBase.hex2dec(yellow)
            var initValue = decode_yellow.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var decode_blue = MyConsumerIrManagerBase.hex2dec(blue)
            var initValue = decode_blue.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }

        // Gets rootView as an argument because requireView() would throw here: the fragment's view
        // is set only after onCreateView returns.
        listenersChannel(rootView)



        return rootView
    }

    // converts the pulse counts into microsecond durations for the given carrier frequency
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates: at 38000 Hz the unit is 1000000 / 38000 = 26 µs, so a count
        // of 21 becomes 546 µs. A frequency of 0 throws ArithmeticException, and any frequency
        // above 1000000 gives a unit of 0.
        val patternUnit = 1000000 / frequency
        // Empty fields from doubled or trailing commas keep their slot and stay 0, so the array
        // length always equals the field count. A non-numeric field throws NumberFormatException,
        // which transmit catches.
        val arr2 = transmission.split(",").toTypedArray()
        val arrPat = IntArray(arr2.size)
        for (i in arrPat.indices) {
            if (arr2[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + arr2[i] + " ")
                arrPat[i] = arr2[i].toInt() * patternUnit
            }
        }
        return arrPat
    }


    /**
     * The digit codes ch0 to ch9 are read only by listenersChannel.
     */
    var ch1 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"
    var ch2 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"

    var ch3 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E47"

    var ch4 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,064F,0155,0055,0015,0E48"

    var ch5 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E48"

    var ch6 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,064E,0155,0055,0015,0E47"

    var ch7 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,064F,0155,0055,0015,0E48"

    var ch8 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,064F,0155,0055,0015,0E47"

    var ch9 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,064E,0155,0055,0015,0E48"

    var ch0 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,064F,0155,0055,0015,0E48"

    /**
     * Wires btn_0 to btn_9 to ch0 to ch9. Each sends once per click through the same hex2dec and
     * split steps as the handlers in onCreateView.
     */
    fun listenersChannel(view: View) {


        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var decode_channel1 = MyConsumerIrManagerBase.hex2dec(ch1)
            var initValue = decode_channel1.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var decode_channel2 = MyConsumerIrManagerBase.hex2dec(ch2)
            var initValue = decode_channel2.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var decode_channel3 = MyConsumerIrManagerBase.hex2dec(ch3)
            var initValue = decode_channel3.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var decode_channel4 = MyConsumerIrManagerBase.hex2dec(ch4)
            var initValue = decode_channel4.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var decode_channel5 = MyConsumerIrManagerBase.hex2dec(ch5)
            var initValue = decode_channel5.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var decode_channel6 = MyConsumerIrManagerBase.hex2dec(ch6)
            var initValue = decode_channel6.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var decode_channel7 = MyConsumerIrManagerBase.hex2dec(ch7)
            var initValue = decode_channel7.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var decode_channel8 = MyConsumerIrManagerBase.hex2dec(ch8)
            var initValue = decode_channel8.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var decode_channel9 = MyConsumerIrManagerBase.hex2dec(ch9)
            var initValue = decode_channel9.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var decode_channel0 = MyConsumerIrManagerBase.hex2dec(ch0)
            var initValue = decode_channel0.substringBeforeLast(',')
            transmit(initValue.substringAfter(','), initValue.substringBefore(',').toInt())
        }

    }

    /**
     * code is a comma-separated list of carrier-cycle counts and frequency is in Hz. It buzzes for
     * 100 ms when the stored setting is on, converts the counts with getTransmission, and sends.
     * Errors in the send are printed and dropped, so a press fails without a crash on a device
     * that lacks an emitter.
     */
    fun transmit(code: String, frequency: Int) {

        if (tinyDB?.getIs_Vibrating()!!) {


            try {
                // Only NullPointerException is caught here. If getting or using the vibrator fails
                // that way, the buzz is skipped and the IR send still goes ahead.
                var v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)

            } catch (e: NullPointerException) {

            }

        }

        try {

            // The case-insensitive compare sends any manufacturer string equal to "HTC" in any
            // letter case down the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {

                // A new compat manager is created and started on every send, volume repeats
                // included. If it comes back null, the safe call skips the send without any error.
                val irManager: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(activity)

                irManager?.transmit(frequency, getTransmission(code, frequency))

            } else {

                // activity!! throws NullPointerException when the fragment is detached, and the
                // catch below absorbs it.
                var mCIR = getConsumerIRService(activity!!)

                mCIR.transmit(frequency, getTransmission(code, frequency))

            }
        } catch (e: Exception) {
            // Catches every exception from the IR path, including getTransmission's parse and
            // division errors and a device with no IR service.
            e.printStackTrace()
        }


    }

    /**
     * requireNonNull throws NullPointerException with the given message when the device exposes no
     * IR service, before the cast runs. transmit catches it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return Objects.requireNonNull(
            context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        ) as ConsumerIrManager
    }

    /**
     * Returns whatever createInstance returns. start() runs on each new instance before it is
     * returned and is skipped when the instance is null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }

    // Lets any running volume timer cancel itself on its next tick.
    override fun onDestroyView() {
        fingerDown = false
        super.onDestroyView()
    }








}
