/*
 * Fragment that drives a TV remote screen: onCreateView inflates the layout and binds each control
 * to one of the stored code strings, and a press runs that string through
 * MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a pulse list, and passes
 * both to transmit. transmit may vibrate first, then expands the pulse counts into microsecond
 * durations with getTransmission. It sends them through ConsumerIrManagerCompat when the device
 * manufacturer string matches one fixed name, and through the platform ConsumerIrManager on every
 * other device. The volume buttons behave differently from the rest: a press starts a Timer that
 * sends once a second and steps the on-screen volume bar until release, with fingerDown and
 * volumeTimer shared by both buttons. tinyDB must be assigned in onCreateView before any transmit
 * call, because transmit dereferences it with !!.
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
 * All state lives in instance fields, so the flags and the timer belong to the fragment instance
 * rather than to its view, and nothing here writes them into savedInstanceState.
 */
class Westinghouse_2 : Fragment() {
    /**
     * Settings store created in onCreateView; transmit reads its is_Vibrating flag and throws
     * through !! if this is still null.
     */
    var tinyDB: app_dbShared? = null

    /**
     * None of these code strings is sent as written: each click handler first passes one through
     * MyConsumerIrManagerBase.hex2dec, then keeps the first field of the result as the frequency
     * and the fields between the first and the last as the pulses.
     */
    var powerOn = "0000,006D,0022,0002,0156,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E48"
    /**
     * The mute button sends this string in both of its states; mutedd only decides which drawable
     * is shown.
     */
    var mute = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E48"

    /**
     * index and channelList below hold the same text as this field, so button_av, index_item and
     * channel_list all send the same signal.
     */
    var buttonAV = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E47"

    /**
     * ch0 to ch9 are bound to btn_0 to btn_9 in listenersChannel, not directly in onCreateView.
     */
    var ch1 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E48"
    var ch2 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E47"
    var ch3 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0056,0015,0E48"
    var ch4 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E48"
    var ch5 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E47"
    var ch6 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E48"
    var ch7 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E47"
    var ch8 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E48"
    var ch9 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E48"
    var ch0 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E47"




    var index = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E47"
    var channelList = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E47"
    /**
     * The volume-up timer sends this repeatedly while the button is held, not once per click;
     * hex2dec runs once per press, outside the timer task.
     */
    var volumeUp = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E48"

    var volumeDown = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E48"

    var channelUp = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0056,0015,0E48"

    var channelDown = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0056,0015,0E48"

    /**
     * Bound to Menu_open; menuOk and the four arrow strings below go to menu_ok and menu_left,
     * menu_right, menu_up and menu_down.
     */
    var menu = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FB,0156,0056,0015,0E48"



    var menuOk = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FA,0156,0056,0015,0E47"


    var menuLeft = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FA,0156,0056,0015,0E48"

    var menuRight = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FB,0156,0056,0015,0E48"
    var menuUp = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0056,0015,0E48"
    var menuDown = "0000,006D,0022,0002,0156,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FB,0156,0056,0015,0E48"

    /**
     * The four colour strings have a different field layout and length from the codes above, yet
     * go through the same hex2dec and split path.
     */
    var red = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0020,0020,0010,09b7"
    var green = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,09b7"
    var blue = "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0040,09B7"
    var yellow = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,09b7"




    /**
     * Starts true, so the first power press takes the else branch, sets this to false and shows
     * the power_on drawable.
     */
    var isPower = true
    /**
     * Starts false, so the first mute press sends mute and shows sound_off.
     */
    var mutedd = false
    /**
     * Shared by both volume buttons: ACTION_DOWN on either one sets it, ACTION_UP or ACTION_CANCEL
     * on either one clears it, and a timer tick that finds it false stops sending and cancels its
     * own timer.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the most recently started repeat timer. A new press on either volume button cancels
     * the timer stored here first, so it stops the repeat started by the previous press.
     */
    private var volumeTimer: Timer? = null
    /**
     * Every listener set up here captures this fragment and reads the var code fields when it
     * fires, so changing a field later changes what the matching button sends.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Assigned before any listener can fire, which transmit relies on for its is_Vibrating
        // check.
        tinyDB = app_dbShared(activity as Context)

        // Both branches send powerOn; only isPower and the button's drawable differ between them.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // hex2dec's result is cut at its last comma, which drops the final field;
                // substringBefore(',') then gives the frequency and substringAfter(',') gives the
                // pulses. For a result of "38000,10,20,99" that means frequency 38000 and code
                // "10,20". toInt runs here, outside transmit's try, so a non-numeric first field
                // throws from the click handler itself.
                MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    .run {
                        transmit(
                            substringAfter(','),
                            substringBefore(',').toInt()
                        )
                    }
                isPower = true
                // The power button is looked up again by id rather than through a stored
                // reference; power_off is the drawable shown once isPower becomes true.
                view.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            } else {
                isPower = false
                MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    .run {
                        transmit(
                            substringAfter(','),
                            substringBefore(',').toInt()
                        )
                    }
                view.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)

            }
        }
        // Starts Codemindz_MainActivity with a plain Intent and no flags; this fragment's activity
        // is not finished here.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        // Swaps which of dialpad and menus is visible. If neither is VISIBLE, for example both
        // GONE, neither branch matches and nothing changes. The lookups go through requireView,
        // which is the view inflated above for as long as the fragment's view exists.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.menus).visibility =
                    View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility =
                    View.VISIBLE
            }
        }

        // The channel buttons send once per click, unlike the volume buttons, which repeat while
        // held.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }

        // The bar only reflects presses. It starts at 6 out of 100, and its value is never read to
        // decide what gets sent.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // A touch listener is used instead of a click listener so that holding the button repeats
        // the send until the finger is lifted.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled; other actions leave
                // fingerDown as it is.
                override fun onTouch(touchedView: View?, event: MotionEvent?): Boolean {
                    // event is nullable; a null event matches no branch, so nothing happens.
                    when (event?.action) {

                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()

                        }

                        // Once fingerDown is cleared here, any tick that reaches its fingerDown
                        // check afterwards skips the send, even if that tick started before the
                        // cancel below.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }

                    // Returning false lets the button's own touch handling run as well. A
                    // clickable button keeps the gesture in that handling, so the later ACTION_UP
                    // still reaches this listener.
                    return false
                }

                // Decodes and trims the volumeUp string once per press; the frequency is parsed
                // again with toInt on every tick inside the timer task.
                private fun vloumeUp() {
                    val needed2 =
                        MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                    // Each call creates its own Timer and cancels the one before it. ACTION_DOWN
                    // calls this and ACTION_UP cancels the timer.
                    val timer = Timer()
                    // Cancelling the previous timer here also covers a second ACTION_DOWN that
                    // arrives without an ACTION_UP in between.
                    volumeTimer?.cancel()
                    // Stored before scheduling so that ACTION_UP can cancel it. With delay 0 and
                    // period 1000 ms the first tick runs at once, so a hold of about 2.5 s gives
                    // ticks at 0, 1 and 2 s, each one stepping the bar and sending.
                    volumeTimer = timer
                    // Repeats every second while the button is held
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        // Runs on the Timer's own background thread. Only the seek bar update is
                        // posted to the UI thread; transmit, and with it the vibration, is called
                        // directly from this thread.
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The bar moves by one before fingerDown is checked; release cancels
                            // the timer, so each step goes with a send. The range check is done on
                            // the value before the step.
                            activity?.runOnUiThread {
                                // Skips the bar update once the fragment's view is gone, but the
                                // send below still happens while fingerDown is true.
                                if (this@Westinghouse_2.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // Starting from the initial 6, successive ticks set the
                                        // bar to 7, 8, 9.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                    }
                                }
                            }

                            // Release cancels the timer, and a tick that finds fingerDown false
                            // stops it too.
                            if (fingerDown) {
                                // needed2 was trimmed once in vloumeUp, so every tick sends the
                                // same frequency and pulses.
                                transmit(
                                    needed2.substringAfter(','),
                                    needed2.substringBefore(',').toInt()
                                )
                            } else {
                                // timer is the instance captured by this task, not whatever
                                // volumeTimer currently holds. cancel stops its later runs and
                                // purge removes its cancelled tasks from the queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0L, 1000)
                }
            })

        // Same structure as the volume-up listener, but with volumeDown and a step of minus one.
        // It shares fingerDown and volumeTimer with volume-up, so pressing one volume button stops
        // the other's repeat.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(touchedView: View?, event: MotionEvent?): Boolean {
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

                private fun vloumeDown() {
                    val needed2 =
                        MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                    // Same timer setup as vloumeUp: a fresh Timer per press, the previous one
                    // cancelled, and the new one stored for ACTION_UP to cancel.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Repeats every second while the button is held
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@Westinghouse_2.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // Starting from the initial 6, successive ticks set the
                                        // bar to 5, 4, 3.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                    }
                                }
                            }
                            // Same exit rule as the volume-up task: it sends only while fingerDown
                            // stays true, and otherwise cancels the timer captured by this task.
                            if (fingerDown) {
                                transmit(
                                    needed2.substringAfter(','),
                                    needed2.substringBefore(',').toInt()
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0L, 1000)
                }
            })


        // The menu and navigation controls each send their own field once per click through the
        // same trim-and-split path used by the power button.
        view.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener {
                MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                    .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
            }

        view.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener {
                MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                    .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
            }
        view.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener {
                MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                    .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
            }
        view.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener {
                MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                    .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
            }
        view.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener {
                MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                    .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
            }
        view.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener {
                MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                    .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
            }


        // mutedd only tracks what the button shows. The same mute string goes out in both
        // branches, and the drawable alternates between sound_off and sound_on.
        view.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener {
                if (!mutedd) {
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                        .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
                    mutedd = true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_off))
                } else {
                    mutedd = false
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                        .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_on))
                }
            }
        view.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener {
                MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                    .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
            }


        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }

        // Each colour button sends its own field once per click; the order in which they are wired
        // has no effect, because the listeners share no state.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }


        // Binds the digit buttons on the same inflated view before it is returned, so they work as
        // soon as the layout is shown.
        listenersChannel(view)


        return view


    }

    /**
     * Turns a comma-separated list of carrier-cycle counts into the pattern of microsecond
     * durations that ConsumerIrManager.transmit takes. period uses integer division, so 38000 Hz
     * gives 26 microseconds rather than 26.3, and a count of 10 becomes 260. A zero frequency
     * makes the division throw; the caller in transmit catches that.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        var finalCode = transmission
        val countArray: IntArray
        val period = 1000000 / frequency

        val ir_pulse_bursts =
            finalCode.split(",").toTypedArray()
        // One slot is kept per field, empty ones included. For "10,,20" the middle entry stays 0,
        // so the output length always matches the number of fields.
        countArray = IntArray(ir_pulse_bursts.size)

        // Convert each pulse count into microseconds
        for (x in ir_pulse_bursts.indices) {
            if (ir_pulse_bursts[x] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + ir_pulse_bursts[x] + " ")
                // toInt throws on a non-numeric field. When this method is called from transmit,
                // the exception is caught there and nothing is sent.
                countArray[x] = ir_pulse_bursts[x].toInt() * period
            }
        }
        return countArray
    }

    /**
     * Binds btn_1 to btn_9 and btn_0 in the given view to ch1 to ch9 and ch0. It must receive the
     * inflated layout, because it looks the buttons up in that view rather than through
     * requireView.
     */
    fun listenersChannel(view: View){

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
                .run { transmit(substringAfter(','), substringBefore(',').toInt()) }
        }
    }


    /**
     * Every button path ends here. A failure during vibration is swallowed so the send still
     * proceeds, and any exception from the send itself, including parse errors in getTransmission,
     * is only printed. frequency is in Hz and code is the pulse-count list that getTransmission
     * expands.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws only if tinyDB is still null; every listener that calls this is set up
        // after tinyDB is assigned in onCreateView.
        if (tinyDB!!.is_Vibrating) {
            // The 100 ms vibration runs before the IR send and on the calling thread, which for
            // volume ticks is the Timer thread.
            try {
                (activity?.getSystemService("vibrator") as Vibrator).vibrate(100L)
            } catch (unused: NullPointerException) {
            }
        }

        try {
            // A case-insensitive match on one manufacturer name selects the compat path; all other
            // devices use the platform service.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                // A new compat instance is created and started on every send; if the instance is
                // null, the ?. call skips the send without raising an error.
                val cC = getConsumerIrManagerCompat(activity)
                cC?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is no longer attached, for example on a
                // volume tick after the fragment has left its activity; the catch below handles
                // that case.
                val consumerIRService = getConsumerIRService(activity!!)
                // ConsumerIrManager.transmit takes the carrier frequency in Hz and alternating on
                // and off durations in microseconds, which getTransmission supplies.
                consumerIRService.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    /**
     * Looks up the platform consumer IR service from the given context on each send; the result is
     * not cached in a field.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * createInstance may return null, in which case start is skipped and null is returned.
     * Otherwise start runs before the instance is handed back, so callers always receive it
     * already started.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val cc = ConsumerIrManagerCompat.createInstance(context)
        cc?.start()
        return cc
    }

}
