/*
 * Turns this fragment into an infrared remote. Each click listener converts a stored code string
 * with MyConsumerIrManagerBase.hex2dec. It takes the first comma field as the carrier frequency
 * and drops the last field. The rest goes to transmit, which may vibrate, turns the fields into a
 * microsecond pattern in getTransmission, and sends it through the HTC compat manager or the
 * system ConsumerIrManager. The volume buttons differ: touch listeners start a repeating Timer
 * kept in volumeTimer, and the timer tasks read the shared fingerDown flag to resend the code and
 * move the seek bar each second. tinyDB must be set in onCreateView before any send.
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
import android.view.MotionEvent
import java.util.Timer
import java.util.TimerTask

/**
 * All codes live in mutable string fields that nothing in this class reassigns, so each listener
 * reads the field when it is tapped.
 */
class Westinghouse_3 : Fragment() {
    /**
     * Created in onCreateView from the hosting activity; transmit dereferences it with !!, so no
     * send can happen before onCreateView has run.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Every code field goes through hex2dec before use. In the converted string the first comma
     * field becomes the frequency, the last field is dropped, and the middle becomes the pulse
     * list. The power button sends this same string whether it is turning the set on or off.
     */
    var powerOn = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0618,0156,0056,0015,0E45"

    /**
     * Sent for both mute and unmute; only mutedd and the button image tell the two taps apart.
     */
    var mute = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0618,0156,0056,0015,0E45"
    /**
     * Sent by the button_av image in onCreateView.
     */
    var buttonAV = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0618,0155,0056,0015,0E46"
    /**
     * ch1 through ch9 and ch0 are bound to btn_1 through btn_9 and btn_0 in listenersChannel, one
     * field per digit button.
     */
    var ch1 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0618,0156,0056,0015,0E45"

    var ch2 = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0618,0155,0056,0015,0E46"

    var ch3 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0618,0156,0056,0015,0E46"

    var ch4 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0618,0156,0056,0015,0E45"

    var ch5 = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0618,0155,0056,0015,0E46"

    var ch6 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0618,0156,0056,0015,0E46"

    var ch7 = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0618,0155,0056,0015,0E46"

    var ch8 = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0618,0155,0056,0015,0E46"

    var ch9 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0618,0156,0056,0015,0E46"

    var ch0 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0618,0156,0056,0015,0E45"

    var index = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0618,0155,0056,0015,0E46"

    var channelList = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0618,0155,0056,0015,0E46"

    /**
     * No click listener sends this; VolumeUpTouchListener converts it once per press and
     * VolumeUpTimerTask resends it on every tick.
     */
    var volumeUp = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0618,0156,0056,0015,0E46"

    /**
     * Used like volumeUp, by VolumeDownTouchListener and VolumeDownTimerTask.
     */
    var volumeDown = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0618,0155,0056,0015,0E46"

    /**
     * Sent once per tap by the channel_up listener, with no repeat while held.
     */
    var channelUp = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0618,0156,0056,0015,0E46"

    var channelDown = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0617,0155,0056,0015,0E44"

    /**
     * Sent by the Menu_open button; the arrow and ok fields below are sent by the menu_* images.
     */
    var menu = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0618,0155,0056,0015,0E46"

    var menuOk = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0618,0156,0056,0015,0E45"

    var menuLeft = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0618,0155,0056,0015,0E46"

    var menuRight = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0618,0156,0055,0015,0E45"

    var menuUp = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0618,0156,0056,0015,0E45"

    var menuDown = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0618,0156,0056,0015,0E46"

    /**
     * The four color fields are shorter than the codes above, yet they pass through the same
     * hex2dec conversion and comma slicing in their listeners.
     */
    var red = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0020,0020,0010,09b7"

    var green = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,09b7"

    var blue = "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0040,09B7"

    var yellow = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,09b7"

    /**
     * Starts true, so the first power tap takes the else branch: it flips to false, sends powerOn
     * and shows power_on. Only taps change it.
     */
    var isPower = true
    /**
     * Starts false, so the first mute tap sends mute, sets true and shows sound_off; the next tap
     * sends the same code and shows sound_on.
     */
    var mutedd = false
    /**
     * Shared by both volume touch listeners and read from the Timer thread by both timer tasks. It
     * is set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL.
     */
    var fingerDown = false
    /**
     * One slot for both volume buttons. A new press cancels whatever Timer is stored before
     * storing its own, and a release cancels the stored one.
     */
    private var volumeTimer: Timer? = null
    /**
     * Inflates the layout, creates tinyDB and wires every control. Except for the two volume
     * buttons, each listener follows the same convert, slice and transmit steps, so a new button
     * needs only a code field and a listener shaped like these.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)

        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Both branches send the identical powerOn code; the branch chosen only decides the
            // new flag value and which image is shown.
            if (!isPower) {

                val power = MyConsumerIrManagerBase.hex2dec(powerOn)
                // Slicing example: a converted string "A,B,C,D" yields the pulses "B,C" and the
                // frequency A. This toInt runs in the listener, before transmit's try block.
                transmit(
                    power.substringBeforeLast(",").substringAfter(","),
                    power.substringBefore(",").toInt()
                )
                isPower = true
                // power_off is shown once isPower becomes true, and power_on once it becomes
                // false.
                rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            } else {
                isPower = false
                val power = MyConsumerIrManagerBase.hex2dec(powerOn)
                transmit(
                    power.substringBeforeLast(",").substringAfter(","),
                    power.substringBefore(",").toInt()
                )
                rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
        }
        // Starts Codemindz_MainActivity with a plain Intent; this fragment stays in place
        // underneath.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            val intent = Intent(context, com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity::class.java)
            startActivity(intent)
        }

        // Swaps the dialpad and menus panels. If neither is VISIBLE when tapped, nothing changes.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // requireView returns the same root inflated above, since a tap can only arrive while
            // the view exists.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // One tap sends one code; channel buttons have no hold-to-repeat, unlike volume.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val channelUp = MyConsumerIrManagerBase.hex2dec(channelUp)
            transmit(
                channelUp.substringBeforeLast(",").substringAfter(","),
                channelUp.substringBefore(",").toInt()
            )
        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val channelDown = MyConsumerIrManagerBase.hex2dec(channelDown)
            transmit(
                channelDown.substringBeforeLast(",").substringAfter(","),
                channelDown.substringBefore(",").toInt()
            )
        }


        // The bar runs 0 to 100 and starts at 6; in this class only the volume timer tasks move
        // it, one step per tick.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Touch listeners, not click listeners, so that holding the button repeats the code; both
        // get this fragment so they can share fingerDown and volumeTimer.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(VolumeUpTouchListener(this))
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(VolumeDownTouchListener(this))


        // Menu_open and the five menu_* images below each send their own code field once per tap.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val Menu = MyConsumerIrManagerBase.hex2dec(menu)
            transmit(
                Menu.substringBeforeLast(",").substringAfter(","),
                Menu.substringBefore(",").toInt()
            )
        }
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val Menu_left = MyConsumerIrManagerBase.hex2dec(menuLeft)
            transmit(
                Menu_left.substringBeforeLast(",").substringAfter(","),
                Menu_left.substringBefore(",").toInt()
            )
        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val Menu_Right = MyConsumerIrManagerBase.hex2dec(menuRight)
            transmit(
                Menu_Right.substringBeforeLast(",").substringAfter(","),
                Menu_Right.substringBefore(",").toInt()
            )
        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val Menu_Up = MyConsumerIrManagerBase.hex2dec(menuUp)
            transmit(
                Menu_Up.substringBeforeLast(",").substringAfter(","),
                Menu_Up.substringBefore(",").toInt()
            )
        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val Menu_Down = MyConsumerIrManagerBase.hex2dec(menuDown)
            transmit(
                Menu_Down.substringBeforeLast(",").substringAfter(","),
                Menu_Down.substringBefore(",").toInt()
            )
        }
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val menu_LockOK = MyConsumerIrManagerBase.hex2dec(menuOk)
            transmit(
                menu_LockOK.substringBeforeLast(",").substringAfter(","),
                menu_LockOK.substringBefore(",").toInt()
            )
        }

        // Same toggle pattern as power: the code sent is the same either way, and mutedd only
        // selects the image.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val Menu = MyConsumerIrManagerBase.hex2dec(mute)
                transmit(
                    Menu.substringBeforeLast(",").substringAfter(","),
                    Menu.substringBefore(",").toInt()
                )
                mutedd = true
                // Set after the send, so the image changes even if the IR send failed inside
                // transmit.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val Menu = MyConsumerIrManagerBase.hex2dec(mute)
                transmit(
                    Menu.substringBeforeLast(",").substringAfter(","),
                    Menu.substringBefore(",").toInt()
                )
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
            }
        }

        // Single-line form of the same slicing used by the other buttons.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val av = MyConsumerIrManagerBase.hex2dec(buttonAV)
            transmit(av.substringBeforeLast(",").substringAfter(","), av.substringBefore(",").toInt())
        }
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val index = MyConsumerIrManagerBase.hex2dec(index)
            transmit(index.substringBeforeLast(",").substringAfter(","), index.substringBefore(",").toInt())
        }
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val channelList = MyConsumerIrManagerBase.hex2dec(channelList)
            transmit(
                channelList.substringBeforeLast(",").substringAfter(","),
                channelList.substringBefore(",").toInt()
            )
        }

        // The color buttons send the color fields above, once per tap.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val green = MyConsumerIrManagerBase.hex2dec(green)
            transmit(green.substringBeforeLast(",").substringAfter(","), green.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val green = MyConsumerIrManagerBase.hex2dec(red)
            transmit(
                green.substringBeforeLast(",").substringAfter(","),
                green.substringBefore(",").toInt()
            )
        }

        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val yellow = MyConsumerIrManagerBase.hex2dec(yellow)
            transmit(yellow.substringBeforeLast(",").substringAfter(","), yellow.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val blue = MyConsumerIrManagerBase.hex2dec(blue)
            transmit(
                blue.substringBeforeLast(",").substringAfter(","),
                blue.substringBefore(",").toInt()
            )
        }

        // setListeners Channel
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Turns a comma list of counts into the int pattern ConsumerIrManager.transmit takes, one
     * entry per field in the same order.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer microseconds per carrier period, truncated. For example 1000000 / 38000 = 26. A
        // frequency of 0 throws ArithmeticException here, which transmit catches.
        val unitTime = 1000000 / frequency
        // A trailing or doubled comma yields an empty field; its slot is skipped below and stays
        // 0.
        val strSpt = transmission.split(",").toTypedArray()
        val intPat = IntArray(strSpt.size)
        for (i in strSpt.indices) {
            if (strSpt[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + strSpt[i] + " ")
                // A count times the period gives microseconds, the unit transmit expects. For
                // example "10" at 38000 Hz becomes 260. A field that is not a decimal integer
                // throws NumberFormatException, which transmit catches.
                intPat[i] = strSpt[i].toInt() * unitTime
            }
        }
        return intPat
    }

    /**
     * Called once from onCreateView with the freshly inflated root, before it is returned.
     */
    fun listenersChannel(rootView: View) {
        rootView.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val ch1 = MyConsumerIrManagerBase.hex2dec(ch1)
            transmit(ch1.substringBeforeLast(",").substringAfter(","), ch1.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val ch2 = MyConsumerIrManagerBase.hex2dec(ch2)
            transmit(ch2.substringBeforeLast(",").substringAfter(","), ch2.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val ch3 = MyConsumerIrManagerBase.hex2dec(ch3)
            transmit(ch3.substringBeforeLast(",").substringAfter(","), ch3.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val ch4 = MyConsumerIrManagerBase.hex2dec(ch4)
            transmit(ch4.substringBeforeLast(",").substringAfter(","), ch4.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val ch5 = MyConsumerIrManagerBase.hex2dec(ch5)
            transmit(ch5.substringBeforeLast(",").substringAfter(","), ch5.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val ch6 = MyConsumerIrManagerBase.hex2dec(ch6)
            transmit(ch6.substringBeforeLast(",").substringAfter(","), ch6.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val ch7 = MyConsumerIrManagerBase.hex2dec(ch7)
            transmit(ch7.substringBeforeLast(",").substringAfter(","), ch7.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val ch8 = MyConsumerIrManagerBase.hex2dec(ch8)
            transmit(ch8.substringBeforeLast(",").substringAfter(","), ch8.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val ch9 = MyConsumerIrManagerBase.hex2dec(ch9)
            transmit(ch9.substringBeforeLast(",").substringAfter(","), ch9.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val ch0 = MyConsumerIrManagerBase.hex2dec(ch0)
            transmit(ch0.substringBeforeLast(",").substringAfter(","), ch0.substringBefore(",").toInt())
        }
    }

    /**
     * Shared send path for every button and for both timer tasks, so it may run on the UI thread
     * or on a Timer thread. It is given the pulse list without the frequency field, plus the
     * frequency separately.
     */
    fun transmit(code: String, frequency: Int) {
        // The vibration setting is read on every send, so a change takes effect on the next press,
        // including later ticks of a held volume button.
        if (tinyDB?.getIs_Vibrating()!!) {

            // Only NullPointerException is caught, so a missing activity or vibrator service still
            // lets the IR send go ahead.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                    .vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // Manufacturer string matched case-insensitively. HTC devices go through the compat
            // manager, and every other device uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A fresh compat instance is created and started on each send. If createInstance
                // returns null, the safe call skips the send.
                val manager = getConsumerIrManagerCompat(activity)
                manager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws once the fragment is detached. The catch below absorbs that,
                // so the press sends nothing.
                val mCIR = getConsumerIRService(activity!!)
                mCIR.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the platform service each time; nothing is cached between sends.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance does, and otherwise an instance that start() has already
     * been called on.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val instance = ConsumerIrManagerCompat.createInstance(context)
        instance?.start()
        return instance
    }

    /**
     * Holds the fragment so it can set fingerDown and reach volumeTimer, which Kotlin lets a
     * nested class use even though it is private.
     */
    private class VolumeUpTouchListener(val fragment: Westinghouse_3) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // A null event matches no branch, so nothing happens.
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fragment.fingerDown = true
                    vloumeUp()
                }
                // ACTION_CANCEL is handled like a release, so the repeat stops when the system
                // takes the gesture away.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fragment.fingerDown = false
                    fragment.volumeTimer?.cancel()
                }
            }
            // Returning false leaves the event to the view's own handling as well, such as its
            // pressed state.
            return false
        }

        /**
         * Each press starts its own Timer and cancels the one before it; release cancels it.
         */
        private fun vloumeUp() {
            // Converted once per press, not per tick, so every tick of one hold resends the same
            // string.
            val volumeUp = MyConsumerIrManagerBase.hex2dec(fragment.volumeUp)
            // Keeps the frequency field and drops only the last one; the timer task splits off the
            // frequency itself.
            val needed = volumeUp.substringBeforeLast(",")
            val timer = Timer()
            // Cancelling before replacing means a press on either volume button stops a repeat the
            // other one started.
            fragment.volumeTimer?.cancel()
            fragment.volumeTimer = timer
            // Delay 0 runs the first tick at once, then once per second, until release cancels the
            // timer.
            timer.scheduleAtFixedRate(VolumeUpTimerTask(this, needed, timer), 0, 1000)
        }
    }

    /**
     * Same as VolumeUpTouchListener but starts VolumeDownTimerTask with volumeDown.
     */
    private class VolumeDownTouchListener(val fragment: Westinghouse_3) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fragment.fingerDown = true
                    vloumeDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fragment.fingerDown = false
                    fragment.volumeTimer?.cancel()
                }
            }
            return false
        }

        /**
         * Converts volumeDown once and starts a repeating Timer for this press, as vloumeUp does.
         */
        private fun vloumeDown() {
            val volumeDown = MyConsumerIrManagerBase.hex2dec(fragment.volumeDown)
            // Same slice as in vloumeUp: "A,B,C,D" becomes "A,B,C", with the frequency still
            // first.
            val needed = volumeDown.substringBeforeLast(",")
            val timer = Timer()
            // Stops any volume Timer still running, whichever button started it, before this press
            // stores its own.
            fragment.volumeTimer?.cancel()
            fragment.volumeTimer = timer
            // First tick runs at once, then every 1000 ms, until release cancels the timer.
            timer.scheduleAtFixedRate(VolumeDownTimerTask(this, needed, timer), 0, 1000)
        }
    }

    /**
     * One tick: while the finger is still down, bump the bar up by one and send volumeUp, otherwise
     * stop this task's Timer.
     */
    private class VolumeUpTimerTask(val listener: VolumeUpTouchListener, val needed: String, val timer: Timer) : TimerTask() {


        /**
         * Runs on the Timer's background thread, once at press time and then each second.
         */
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // Checked on every tick. This gives a second way to stop besides the cancel on
            // release: if a tick finds the finger up, it ends its own timer.
            if (listener.fragment.fingerDown) {
                // The bar is changed on the UI thread, and only while the fragment still has its
                // view.
                listener.fragment.activity?.runOnUiThread {
                    // Upper bound: 99 becomes 100, and at 100 the check fails and the bar stays.
                    if(listener.fragment.view != null && listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress < 100) {
                        listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                            listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                    }
                }
                // Runs on the Timer thread and sends whether or not the bar moved. From "A,B,C" it
                // sends the pulses "B,C" at frequency A, the same split as the click path.
                listener.fragment.transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            } else {
                // cancel stops later ticks; purge then drops cancelled tasks from this Timer's
                // queue.
                timer.cancel()
                timer.purge()
            }
        }
    }

    /**
     * One tick: while the finger is still down, lower the bar by one and send volumeDown, otherwise
     * stop this task's Timer.
     */
    private class VolumeDownTimerTask(val listener: VolumeDownTouchListener, val needed: String, val timer: Timer) : TimerTask() {


        /**
         * Runs on the Timer's background thread, first at press time and then every 1000 ms.
         */
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // When the flag is already false, the else branch ends this timer instead of sending.
            if (listener.fragment.fingerDown) {
                // The bar is changed on the UI thread, and only while the fragment still has its
                // view.
                listener.fragment.activity?.runOnUiThread {
                    // Each tick lowers the bar by one; from the starting value of 6, three ticks
                    // leave 3.
                    if(listener.fragment.view != null && listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                        listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                            listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                    }
                }
                // The send goes out on each tick regardless of the bar, so holding keeps sending
                // volumeDown once per second.
                listener.fragment.transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            } else {
                // Stops this task's own Timer, which need not be the one currently stored in
                // volumeTimer.
                timer.cancel()
                timer.purge()
            }
        }
    }
}
