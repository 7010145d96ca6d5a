/*
 * Turns a TV remote screen into infrared sends: each button has a fixed code string held in a
 * field. A click passes that string through MyConsumerIrManagerBase.hex2dec and cuts the result
 * into a frequency (the first field) and a code (the middle fields, with the last field dropped).
 * It then hands both to transmit, which builds a pulse array in getTransmission and sends it
 * through the HTC compat manager or the system ConsumerIrManager. The volume buttons instead run a
 * repeating Timer per press; these timers share fingerDown and volumeTimer with the touch
 * listeners and onDestroyView, and they move the volume seek bar. tinyDB must be set in
 * onCreateView before any send, because transmit reads it through a non-null assertion.
 */
package com.aldenex.tv.remote.control.any.forall.myfragments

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
import androidx.annotation.RequiresApi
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
 * All state lives in the Fragment instance, not the view. If the view is recreated, isPower and
 * mutedd keep their values, but the power and mute buttons show whatever drawable the layout gives
 * them until their next tap.
 */
class Dell1 : Fragment() {
    /**
     * Assigned once in onCreateView and read only by transmit, whose is_Vibrating check asserts it
     * is non-null. Any transmit call that comes before onCreateView therefore throws before the
     * try block is reached.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Every code field uses the same comma-separated form and is read the same way by its
     * listener. It goes through hex2dec, then the first field of the result becomes the frequency,
     * the last field is dropped, and the fields in between become the code. The power toggle sends
     * this one string from both of its branches.
     */
    var powerOn: String = "0000,0073,0000,0022,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,09DD"
    var mute: String ="0000,0073,0000,0021,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,09DD"
    var buttonAV:String="0000,0073,0000,0021,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0010,0010,09DD"
    /**
     * ch1 to ch9 and ch0 are used only by listenersChannel, each tied to the digit button of the
     * matching number.
     */
    var ch1: String = "0000,0073,0000,0022,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0010,0010,0010,0020,09DD"
    var ch2: String = "0000,0073,0000,0022,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0010,0020,0020,0010,09CD"
    var ch3: String = "0000,0073,0000,0022,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0010,0020,0010,0010,09DD"
    var ch4: String = "0000,0073,0000,0022,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0010,09CD"
    var ch5: String = "0000,0073,0000,0021,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0020,09DD"
    var ch6: String = "0000,0073,0000,0022,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0020,0010,09CD"
    var ch7: String = "0000,0073,0000,0022,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,09DD"
    var ch8: String = "0000,0073,0000,0022,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,09CD"
    var ch9: String = "0000,0073,0000,0021,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,09DD"
    var ch0: String = "0000,0073,0000,0023,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,09CD"
    var index: String = "0000,0073,0000,0021,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0020,09DD"
    var channelList: String = "0000,0073,0000,0022,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,09CD"
    /**
     * Read once per press in vloumeUp, not once per timer tick, so a change to this field takes
     * effect at the next press.
     */
    var volumeUp: String ="0000,0073,0000,0021,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,09DD"
    var volumeDown: String ="0000,0073,0000,0022,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,09CD"
    var channelUp: String ="0000,0073,0000,0023,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,09CD"
    var channelDown: String ="0000,0073,0000,0023,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,09DD"
    var menu: String = "0000,0073,0000,0022,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,09CD"
    var menuOk: String = "0000,0073,0000,0023,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,09CD"
    var menuLeft: String = "0000,0073,0000,0023,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,09CD"
    var menuRight: String = "0000,0073,0000,0021,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,09DD"
    var menuUp: String = "0000,0073,0000,0022,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,09CD"
    var menuDown: String = "0000,0073,0000,0022,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,09DD"
        var red: String = "0000,0073,0000,0021,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0010,0020,09DD"
    var green: String = "0000,0073,0000,0021,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,09CD"
    var blue: String ="0000,0073,0000,0023,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,09CD"
    var yellow: String ="0000,0073,0000,0021,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,09DD"
    /**
     * Starts true, so the first tap on power takes the else branch: it sends the code, clears the
     * flag and shows power_on.
     */
    var isPower:Boolean=true
    /**
     * Starts false, so the first tap on mute sends the code, sets the flag and shows sound_off.
     */
    var mutedd:Boolean=false

    /**
     * Shared by the volume-up and volume-down listeners. Only the touch events and onDestroyView
     * change it, and every running volume timer checks it on each tick.
     */
    var fingerDown:Boolean=false
    /**
     * Holds the Timer of the latest volume press in either direction. Volume up and volume down
     * share it, so a new press in one direction cancels the other's timer. It is volatile because
     * the main thread writes it and the Timer threads read it in their identity check.
     */
    @Volatile private var volumeTimer: Timer? = null

    /**
     * Carries the same API-level annotation as transmit, which nearly every listener built here
     * calls.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?

    ): View {
        // attachToRoot is false: the container is used only for layout parameters, and the
        // Fragment machinery adds the returned view itself.
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Must run before any listener can fire, since transmit dereferences tinyDB with a
        // non-null assertion.
        tinyDB = app_dbShared(activity)
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {

                // The code sent is the same in both branches. Only isPower and the button's
                // drawable tell the states apart, so the icon can drift from the TV's real state
                // if a send fails.
                if(!isPower)
                {
                    // The conversion runs twice per click, once for each half. If hex2dec returned
                    // "40000,10,20,99", substringBeforeLast gives "40000,10,20", so the frequency
                    // is 40000 and the code is "10,20".
                    transmit(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringBefore(',')))

                    isPower=true
                    // requireView is safe inside the click, since the click can only happen after
                    // onCreateView has returned and the view is attached.
                    requireView().findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_off
                            )
                        )
                }
                else{
                    // Here the flag is cleared before the send, while the other branch sends
                    // first. Either order gives the same result, because transmit does not read
                    // isPower.
                    isPower=false
                    transmit(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringBefore(',')))

                    requireView().findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_on
                            )
                        )
                }
            }

        })


        // Switches between the dialpad and menus panels. Each click hides the visible one and
        // shows the other.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else {
                    // If neither panel is VISIBLE, for example dialpad INVISIBLE and menus GONE,
                    // the click changes nothing.
                    if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                    }
                }
            }


        })
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(view: View?) {

            // Starts a new activity on top of the current one. This fragment is not removed, and
            // its timers keep running unless onDestroyView is called.
            startActivity(Intent(context, Codemindz_MainActivity::class.java))

            }

        })


        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Sends one code per click with no repeat, unlike the volume buttons.
                transmit(MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').substringBefore(',')))

            }
        })

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
           View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').substringBefore(',')))
            }
        })


        // The seek bar is set here on each view creation and moved only by the volume timers. Its
        // value is local to the screen and is never read back from the TV.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue=100
        // Starts at 6 out of 100 every time the view is created, whatever the previous level was.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6
        // Uses a touch listener rather than a click listener so that holding the button keeps
        // sending. Returning false leaves the event unconsumed, so the button's own touch
        // handling, such as pressed state, still runs.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                // A null event matches neither branch and falls through to return false. Only DOWN
                // UP and CANCEL are acted on.
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Set before vloumeUp so that the first tick, scheduled with zero delay,
                        // already sees a held finger and sends at once.
                        fingerDown= true
                        vloumeUp()
                        return false
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Cleared before the cancel. A tick already running on the Timer thread
                        // still sees false at its check and cancels itself instead of sending.
                        fingerDown=false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                        return false

                    }
                }
                return false
            }

            // Repeats the volume-up code every second while the button is held
            @RequiresApi(Build.VERSION_CODES.M)
            private fun vloumeUp() {
               // Computed once per press: the converted string minus its last field, so each tick
               // only has to split it. If trans had no comma, both substringBefore and
               // substringAfter would return the whole string.
               var trans= MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')


                // A fresh Timer, with its own background thread, is made for each press. A
                // cancelled Timer cannot be scheduled again.
                val tf : Timer = Timer()
                // The old timer is cancelled and replaced before the new one is scheduled, so at
                // most one volume timer is stored at a time, whichever direction started it.
                volumeTimer?.cancel()
                volumeTimer = tf
                // Fixed-rate scheduling with a 0 ms delay and a 1000 ms period. The first send
                // happens on press, then one send per second, so holding for 2.5 s gives sends at
                // 0, 1 and 2 s.
                tf.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The seek bar moves by 2 on every tick; release cancels the timer, so each
                        // step goes with a send. The step is posted to the main thread before the
                        // fingerDown check, and the range test is made on the value before the
                        // step.
                        activity?.runOnUiThread {
                            // Read inside the posted block on the main thread. After onDestroyView
                            // the view is null and the step is skipped, and if the fragment is
                            // detached, activity is null and nothing is posted.
                            val seekbar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            if(seekbar != null && seekbar.progress >= 0 && seekbar.progress<=100){
                                seekbar.setProgress(seekbar.progress+2)}
                        }
                        // The identity test stops an older timer that a newer press has replaced,
                        // even while fingerDown is true for the new press. transmit runs here on
                        // the Timer thread, not on the main thread.
                        if (fingerDown && volumeTimer === tf){ transmit(trans.substringAfter(','),   Integer.parseInt(trans.substringBefore(',')))}
                        else
                        {
                            // A task may cancel its own Timer. This ends the Timer's thread after
                            // the current run, and purge clears the cancelled task from the queue.
                            tf.cancel()
                            tf.purge()

                        }                          }
                }, 0, 1000);
            }

        })


        // Same structure as volume up, with volumeDown as the code and the seek bar stepping by
        // -2.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown= true
                        // Mirrors volume up: ACTION_DOWN starts a repeating Timer and ACTION_UP
                        // cancels it.
                        vloumeDown()
                        return false
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        volumeTimer?.cancel()
                        return false

                    }
                }
                return false
            }

            // Repeats the volume-down code every second while the button is held
            @RequiresApi(Build.VERSION_CODES.M)
            private fun vloumeDown() {
                // Built once per press from volumeDown, in the same way as trans in vloumeUp.
                var trans= MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')


                val tf : Timer = Timer()
                volumeTimer?.cancel()
                // Overwrites any volume-up timer too, since both directions store their timer in
                // this one field.
                volumeTimer = tf
                tf.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            val seekbar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            if(seekbar != null && seekbar.progress >= 0 && seekbar.progress<=100){
                                // The range test uses the value before the step, so a progress of
                                // 0 passes the test and is set to -2.
                                seekbar.setProgress(seekbar.progress-2)}
                        }
                        // Same rule as volume up: the tick sends only while the finger is down and
                        // this timer is still the stored one.
                        if (fingerDown && volumeTimer === tf){ transmit(trans.substringAfter(','),   Integer.parseInt(trans.substringBefore(',')))}
                        else
                        {
                            tf.cancel()
                            tf.purge()

                        }                          }
                }, 0, 1000);
            }

        })

        // Sends the menu code once per click. Whether the dialpad or the menus panel is shown does
        // not affect sending.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').substringBefore(',')))

            }

        })
        // The four arrow listeners and OK below differ only in the code field they send.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :
           View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').substringBefore(',')))


            }
        })
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').substringBefore(',')))


            }
        })
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').substringBefore(',')))


            }
        })
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').substringBefore(',')))


            }
        })
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringBefore(',')))


            }
        })
        // Toggles the mutedd flag and the icon. The same mute code is sent in both branches, so
        // the icon follows this flag and not the TV's state.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if(!mutedd)
                {
                    // The send comes before the flag change in this branch and after it in the
                    // other. Neither order matters, since transmit does not read mutedd.
                    transmit(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringBefore(',')))
                    mutedd=true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(
                            getResources().getDrawable(R.drawable.sound_off)
                            )
                }
                else{
                    mutedd=false
                    transmit(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringBefore(',')))

                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(
                            getResources().getDrawable(R.drawable.sound_on)
                        )
                }
            }
        })
        // This listener and the ones that follow, through blue, each send one fixed code per click
        // with no state change.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').substringBefore(',')))

            }
        })
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringBefore(',')))

            }
        })
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').substringBefore(',')))

            }
        })
        // The four colour buttons each send their own field and share no state.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringBefore(',')))

            }
        })
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringBefore(',')))

            }
        })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringBefore(',')))

            }
        })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringBefore(',')))

            }
        })
        // The digit listeners are wired through the rootView argument because requireView would
        // throw while onCreateView has not yet returned.
        listenersChannel(rootView);
        return rootView

    }

    /**
     * Stops any repeating volume send once the view is gone. Clearing fingerDown also makes a tick
     * that is already running cancel its own timer instead of sending.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        fingerDown=false
        volumeTimer?.cancel()
    }
    /**
     * Turns a comma-separated list of counts into an IntArray of durations by multiplying each
     * count by one carrier period. For frequency 40000 the unit is 1000000 / 40000 = 25, so
     * "10,20" becomes [250, 500]. A frequency of 0 throws ArithmeticException, which transmit's
     * catch prints.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division, so the period is rounded down. For 36000 it gives 27 instead of about
        // 27.8.
        val unit = 1000000 / frequency
        // split keeps empty fields, so ",10" yields two entries and the array keeps the full field
        // count.
        val array: Array<String> = transmission.split(",").toTypedArray()
        val pattern = IntArray(array.size)
        for (i in array.indices) {
            // An empty field is skipped and leaves 0 in its slot instead of being removed. A
            // non-numeric field throws NumberFormatException from toInt.
            if (array[i] == "") continue
            Log.d("countArrayasd","getTransmissionPulses:  "+array[i]+" ")
            pattern[i] = unit * array[i].toInt()
        }
        return pattern
    }

    /**
     * Wires the ten digit buttons, taking the root view as a parameter because onCreateView calls
     * it before its view is available through requireView.
     */
    fun listenersChannel(view: View)
    {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringAfter(','),   Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringBefore(',')))

            }
        })

    }

    /**
     * Vibrates first if the stored setting asks for it, then sends the pattern once. On phones
     * whose maker is HTC, matched in any letter case, it goes through the compat manager; on all
     * others it goes through the system service. Exceptions from the vibration are dropped, and
     * exceptions from building or sending the pattern are printed, so a failed send leaves no sign
     * in the interface.
     */
    @RequiresApi(Build.VERSION_CODES.M)
        fun transmit(code: String, frequency: Int) {
            // This check sits outside both try blocks, so a null tinyDB throws to the caller.
            if (tinyDB?.is_Vibrating!!) {
                // A 100 ms buzz. A null activity makes the cast throw, and the empty catch drops
                // that, so the send still goes ahead.
                try {
                    (getActivity()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
                } catch (ignored: java.lang.Exception) {
                }
            }
            try {
                // Build.MANUFACTURER is checked on every call rather than once.
                if(android.os.Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                    // Builds a new compat manager and starts it on every send, with no stop shown
                    // afterwards.
                    getConsumerIrManagerCompat(getActivity())?.transmit(frequency, getTransmission(code, frequency))
                }
                else
                {
                    // The non-null assertion on the activity throws when the fragment is detached.
                    // That exception falls into the catch below, so the send is skipped.
                    var consumerIRManager = getConsumerIRService(getActivity()!!)
                    // ConsumerIrManager.transmit takes the carrier frequency in hertz and the
                    // on/off durations in microseconds, which is what getTransmission produces.
                    consumerIRManager?.transmit(frequency, getTransmission(code, frequency))
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * The cast is to the non-null type, so if the service lookup returned null the cast would
         * throw rather than return null. transmit's catch prints it.
         */
        fun getConsumerIRService(context: Context): ConsumerIrManager? {
            return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
        }

        // HTC devices transmit through ConsumerIrManagerCompat instead of the system service
        fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat?
        {
            // createInstance receives the given context and may return null. The safe call then
            // skips start, and transmit's own safe call skips the send.
            var manager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
            manager?.start()
            return manager
        }
   }
