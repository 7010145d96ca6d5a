/*
 * Shows a TV remote layout and sends an infrared code for each button it binds. Every handler
 * passes one of the hex code strings through MyConsumerIrManagerBase.hex2dec, drops the last
 * comma-separated field of the result, reads the first field as the frequency and hands the rest
 * to transmit. transmit vibrates if the stored setting asks for it, picks the HTC compat manager
 * or the platform ConsumerIrManager by Build.MANUFACTURER, and sends the pulse array built by
 * getTransmission. The two volume buttons share fingerDown and volumeTimer: a press starts a
 * repeating one-second Timer that steps the seek bar and resends while the finger stays down, and
 * a release or onDestroyView cancels it. Power and mute keep local toggle flags that only choose
 * which icon to show.
 */
package com.aldenex.tv.remote.control.any.forall.fragments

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
 * State lives in fields so that handlers and timer tasks created in onCreateView can read and
 * change it. The toggles are never written to the Bundle, so only the fragment instance keeps them
 * across a new view.
 */
class Emerson2 : Fragment() {

    /**
     * Starts true, so the first power press sets it false and shows power_on. It flips on every
     * press and only picks the icon, since both branches send the same powerOn code.
     */
    var isPower:Boolean = true

    /**
     * Starts false, so the first mute press sets it true and shows sound_off. Both branches send
     * the same mute code, so the flag counts presses and is never read back from the TV.
     */
    var mutedd: Boolean=false

    /**
     * Created in onCreateView from the host activity. transmit reads its is_Vibrating flag with
     * !!, so transmit must not run before onCreateView has set this.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Shared by both volume buttons and read from Timer threads. It is set on ACTION_DOWN and
     * cleared on ACTION_UP, ACTION_CANCEL and in onDestroyView; a running task stops itself once
     * it sees false.
     */
    var fingerDown = false

    /**
     * Holds the most recent volume Timer so a new press, a release or onDestroyView can cancel it.
     * Up and down share it, so at most one volume timer is referenced at a time.
     */
    private var volumeTimer: Timer? = null

    /**
     * Each code field is a comma-separated list of hex fields given to
     * MyConsumerIrManagerBase.hex2dec at send time. The handlers read the first field of that
     * result as the frequency and drop its last field, so a replacement string has to keep that
     * shape.
     */
    var powerOn: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,04CB"


    var volumeUp: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,04CB"

    var volumeDown: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,04CB"

    var channelUp: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0060,0020,04CB"

    var channelDown: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,04CB"

    var menu: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,04CB"

    var menuOk: String="0000,0070,0022,0002,014B,00A5,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003E,0014,0014,0014,003E,0014,003E,0014,003E,0014,003E,0014,0014,0014,003E,0014,003E,0014,0014,0014,003E,0014,003E,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003E,0014,0014,0014,0014,0014,003E,0014,003E,0014,003E,0014,003E,0014,0630,014B,0052,0014,0DE9"

    var menuRight: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,04CB"

    var menuLeft: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,04CB"

    var menuUp: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0060,0020,04CB"

    var menuDown: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,04CB"

    var mute: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0020,0020,04CB"

    var buttonAV: String="0000,0070,0022,0002,014B,00A5,0014,0014,0014,0014,0014,003E,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003E,0014,003E,0014,0014,0014,003E,0014,003E,0014,003E,0014,003E,0014,003E,0014,003E,0014,0014,0014,0014,0014,003E,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003E,0014,003E,0014,0014,0014,003E,0014,003E,0014,003E,0014,003E,0014,05E5,014B,0052,0014,0DF2"

    var index: String="0000,0070,0022,0002,014B,00A5,0014,0014,0014,0014,0014,003E,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003E,0014,003E,0014,0014,0014,003E,0014,003E,0014,003E,0014,003E,0014,003E,0014,003E,0014,0014,0014,003E,0014,003E,0014,003E,0014,0014,0014,0014,0014,0014,0014,0014,0014,003E,0014,0014,0014,0014,0014,0014,0014,003E,0014,003E,0014,003E,0014,05E5,014B,0052,0014,0DF2"

    var channelList: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,04CB"

    var ch1: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,04CB"

    var ch2: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,04CB"

    var ch3: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,04CB"

    var ch4: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,04CB"

    var ch5: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,04CB"

    var ch6: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,04CB"

    var ch7: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,04CB"

    var ch8: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,04CB"

    var ch9: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,04CB"

    var ch0: String="0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,04CB"

    /**
     * The four colour codes are used by the red, green, yellow and blue buttons below. Like every
     * code here they are var, so reassigning one changes what the next press of that button sends.
     */
    var red: String="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var green: String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0156,0056,0015,0E45"
    var blue: String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0156,0056,0015,0E45"
    var yellow: String="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0156,0055,0015,0E44"




    /**
     * Inflates the layout, binds every button to its code, sets up the volume bar and returns the
     * view. Handlers call requireView(), which works only once this view has been returned and
     * attached, which is the case whenever a user can tap them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val fragmentView = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Made anew each time the view is created; transmit depends on it being set before any
        // button can send.
        tinyDB = app_dbShared(this.activity)

        // Both branches send the same powerOn code; they differ only in which icon is set
        // afterwards.
        fragmentView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (isPower) {
                isPower = false
                // Example of the trim and split used by every handler: if hex2dec returned
                // "38000,10,20,30", data becomes "38000,10,20", so transmit gets code "10,20" and
                // frequency 38000.
                val data = MyConsumerIrManagerBase.hex2dec(powerOn)
                        .let {
                            it.substringBeforeLast(',')
                        }
                // toInt() runs here, outside transmit's try block, so a non-numeric first field
                // throws in the click handler itself.
                transmit(data.substringAfter(','), data.substringBefore(',').toInt())

                // requireView() is the same view as fragmentView, so the icon changes on the
                // button just clicked.
                requireView().findViewById<AppCompatButton>(R.id.power)
                    .background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            } else {
                isPower = true
                val data = MyConsumerIrManagerBase.hex2dec(powerOn)
                        .let {
                            it.substringBeforeLast(',')
                        }
                transmit(data.substringAfter(','), data.substringBefore(',').toInt())

                requireView().findViewById<AppCompatButton>(R.id.power)
                    .background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            }
        }


        // Swaps the dial pad and the menu panel. If neither is VISIBLE, for example both are GONE,
        // a tap does nothing.
        fragmentView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE

            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE

                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

            }
        }


        fragmentView.findViewById<ImageView>(R.id.home).setOnClickListener {
            // A plain Intent with no flags, so the new activity is pushed on top of the current
            // back stack.
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        // Channel keys are single shots: one click, one send, no repeat timer.
        fragmentView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(channelUp)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }

        fragmentView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(channelDown)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }

        // volume controls pannel below

        fragmentView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // The bar is not read from the TV; it starts at 6 of 100 and moves one step per timer tick
        // below.
        fragmentView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // A touch listener is used instead of a click listener so that holding the button repeats
        // the send.
        fragmentView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        // The flag is set before vloumeUp so the first run, scheduled with zero
                        // delay, already sees it true and sends at once.
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }

                        // ACTION_CANCEL is handled like ACTION_UP so a gesture taken over by a
                        // parent view still ends the repeat.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Release stops the running timer, so no further step or send happens.
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own
                    // onTouchEvent also runs.
                    return false
                }

                // Each call makes its own Timer. A new press or a release cancels the previous one,
                // and the fingerDown check inside run also stops it.
                private fun vloumeUp() {
                    // The code is converted once per press, and the trimmed text is captured by
                    // the timer task for every repeat.
                    val data = MyConsumerIrManagerBase.hex2dec(volumeUp)
                            .let {
                                it.substringBeforeLast(',')
                            }
                    // The bar is looked up once here and captured by the task, so later steps
                    // never call requireView from the timer thread.
                    val seekbar = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                    val timer = Timer()
                    // Cancelling before replacing means a second ACTION_DOWN, from another finger
                    // or from the volume-down button, cannot leave two timers sending.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Delay 0 and period 1000 ms: a press held for 2.5 s runs at 0, 1000 and 2000
                    // ms, giving three sends and three bar steps before the release cancels the
                    // timer.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // TimerTask.run executes on the Timer's own thread, so the progress
                            // change is posted to the bar's UI thread instead of being set
                            // directly.
                            seekbar.post {
                                // The range test reads progress before the step, with bounds 0 and
                                // 100 matching the maxValue set in onCreateView.
                                if (seekbar.progress >= 0 &&
                                    seekbar.progress <= 100
                                ) {
                                    seekbar.progress = seekbar.progress + 1
                                }
                            }
                            // The flag is checked after the bar step; release cancels the timer, so
                            // each step goes with a send.
                            if (fingerDown) {
                                // This call runs on the timer thread, so the vibration and the IR
                                // send happen off the UI thread.
                                transmit(data.substringAfter(','), data.substringBefore(',').toInt())
                            } else {
                                // Stopping from inside run covers a release that cleared
                                // fingerDown without this timer being the one cancelled; purge
                                // removes cancelled tasks from the timer's queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }

                    }, 0, 1000)

                }

            })

        // Mirrors the volume-up listener but steps the bar down and sends volumeDown. It shares
        // fingerDown and volumeTimer, so pressing one volume button cancels the other's repeat.
        fragmentView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        // As for volume up, the flag is set first so the zero-delay first run
                        // sends immediately.
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeDown()
                        }

                        // Cancelling whichever timer volumeTimer holds also ends a volume-up
                        // repeat when that one is the current timer.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Not consuming the event keeps the button's own touch handling running.
                    return false
                }

                // Same timing as vloumeUp: the first send is immediate, then one every 1000 ms
                // while the finger stays down.
                private fun vloumeDown() {
                    val data = MyConsumerIrManagerBase.hex2dec(volumeDown)
                            .let {
                                it.substringBeforeLast(',')
                            }
                    // Looked up once per press so the timer task never touches requireView.
                    val seekbar = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Zero delay and a 1000 ms fixed-rate period, as in vloumeUp.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            seekbar.post {
                                // The range check sees the value before it is lowered by one.
                                if (seekbar.progress >= 0 &&
                                    seekbar.progress <= 100
                                ) {
                                    seekbar.progress = seekbar.progress - 1
                                }
                            }
                            // The flag check lets the task stop itself once ACTION_UP,
                            // ACTION_CANCEL or onDestroyView clears fingerDown.
                            if (fingerDown) {
                                transmit(data.substringAfter(','), data.substringBefore(',').toInt())
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }

                    }, 0, 1000)

                }

            })

        // navigation controls below

        fragmentView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {


            // Menu and the navigation keys below are single-shot sends with no local state.
            val data = MyConsumerIrManagerBase.hex2dec(menu)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }

        // Each arrow key sends its own code field through the same trim and split.
        fragmentView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(menuLeft)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }

        fragmentView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(menuRight)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        fragmentView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(menuUp)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        fragmentView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(menuDown)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }

        // OK uses the same trim and split as every other key.
        fragmentView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(menuOk)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }

        // second panel

        fragmentView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {


            // mutedd is flipped before the send and the icon shows the new value: true shows
            // sound_off, false shows sound_on.
            if (mutedd) {
                mutedd = false
                val data = MyConsumerIrManagerBase.hex2dec(mute)
                        .let {
                            it.substringBeforeLast(',')
                        }
                transmit(data.substringAfter(','), data.substringBefore(',').toInt())

                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .background = this.resources.getDrawable(R.drawable.sound_on)
            } else {
                mutedd = true
                val data = MyConsumerIrManagerBase.hex2dec(mute)
                        .let {
                            it.substringBeforeLast(',')
                        }
                transmit(data.substringAfter(','), data.substringBefore(',').toInt())

                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .background = this.resources.getDrawable(R.drawable.sound_off)
            }

        }
        // AV, index and channel list send fixed codes with no local state.
        fragmentView.findViewById<ImageView>(R.id.button_av).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(buttonAV)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        fragmentView.findViewById<ImageView>(R.id.index_item).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(index)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        fragmentView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(channelList)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }

        // The colour buttons are bound in green, red, yellow, blue order; each sends its own
        // colour field.
        fragmentView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(green)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        fragmentView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(red)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        fragmentView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(yellow)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        fragmentView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(blue)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }

        // Digit buttons are bound in a separate method on the same inflated view, before it is
        // returned.
        listenersChannel(fragmentView)

        return fragmentView
    }

    /**
     * Turns comma-separated counts into the microsecond pattern that ConsumerIrManager.transmit
     * takes, multiplying each count by 1000000 / frequency. Example: frequency 38000 gives divisor
     * 26 after integer division, so "10,20" becomes [260, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: a frequency of 0 throws ArithmeticException, and one above 1000000
        // gives divisor 0, so every pulse becomes 0.
        val divisor = 1000000 / frequency
        val splitArr = transmission.split(",").toTypedArray()
        // One slot per field, in field order, so the pattern keeps the alternation of the input.
        val pulses = IntArray(splitArr.size)
        for (i in splitArr.indices) {
            // An empty field, as from "10,,20" or a trailing comma, leaves 0 in its slot instead
            // of throwing.
            if (splitArr[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + splitArr[i] + " ")
                // A field that is not a decimal integer throws NumberFormatException, which
                // transmit's catch absorbs.
                pulses[i] = splitArr[i].toInt() * divisor
            }
        }
        // Returned without a length check; an odd count or zero entries goes to the manager as is.
        return pulses
    }

    /**
     * Binds btn_0 to btn_9 to ch0 to ch9. Each click sends one digit, so a multi-digit channel is
     * entered as separate presses.
     */
    fun listenersChannel(view: View) {


        //channels
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {


            // Same trim and split as the other keys; the first field of hex2dec's result is the
            // frequency.
            val data = MyConsumerIrManagerBase.hex2dec(ch1)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(ch2)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(ch3)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(ch4)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(ch5)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(ch6)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(ch7)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(ch8)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(ch9)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }

        // btn_0 is bound last but works like the other digits.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {


            val data = MyConsumerIrManagerBase.hex2dec(ch0)
                    .let {
                        it.substringBeforeLast(',')
                    }
            transmit(data.substringAfter(','), data.substringBefore(',').toInt())
        }
    }

    /**
     * Vibrates if the stored setting asks for it, then sends through one of two IR managers.
     * frequency goes both to the manager and to getTransmission for the pulse scaling.
     */
    fun transmit(code: String, frequency: Int) {

        // The !! throws when tinyDB or is_Vibrating is null, and this check sits outside both try
        // blocks, so that exception reaches the caller.
        if (tinyDB?.is_Vibrating!!) {
            // Catching NullPointerException covers a detached fragment: a null activity makes the
            // cast to Vibrator throw. The vibration lasts 100 ms.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {

            }
        }
        // Any exception from building the pulses or sending is printed and dropped, so a bad code
        // or a null manager leaves the press without a send.
        try {
            // The maker name is compared ignoring case; only HTC takes the compat path, every
            // other maker uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send.
                val consumerIRManager = getConsumerIrManagerCompat(activity)
                consumerIRManager?.transmit(frequency, getTransmission(code, frequency))

            } else {
                // activity!! throws NullPointerException when the fragment is detached, which the
                // surrounding catch absorbs.
                val consumerIRManager =
                    getConsumerIRService(activity!!)
                // The safe call never skips here, since getConsumerIRService either returns a
                // manager or throws first.
                consumerIRManager?.transmit(frequency, getTransmission(code, frequency))

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // The cast is to the non-null type, so a null service throws instead of returning null,
        // despite the nullable return type.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Builds a fresh compat object and calls start() before returning it; nothing in this class
     * keeps or stops it afterwards.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mConsumerIrManagerCompat: ConsumerIrManagerCompat?
        mConsumerIrManagerCompat =
            ConsumerIrManagerCompat.createInstance(context)
        // start() is skipped when createInstance returns null, and null is then returned, so
        // transmit's safe call sends nothing.
        mConsumerIrManagerCompat?.start()
        return mConsumerIrManagerCompat
    }

    /**
     * Clearing fingerDown first means a task that still runs after cancel sees false and stops
     * itself instead of sending.
     */
    override fun onDestroyView() {
        fingerDown = false
        // Without this the timer would keep posting to a bar whose view is gone.
        volumeTimer?.cancel()
        // Nulling the field means the first press on a recreated view has no old timer to cancel.
        volumeTimer = null
        // super is called last, after the repeat is fully stopped.
        super.onDestroyView()
    }


}
