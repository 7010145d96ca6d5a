/*
 * Drives a TV remote screen that sends infrared codes from the phone. Most buttons get a click
 * handler that passes a stored code string through MyConsumerIrManagerBase.hex2dec, takes the
 * first comma field as the frequency, drops the last field, and hands the rest to transmit.
 * transmit may vibrate, turns the pulse counts into microsecond lengths with getTransmission, and
 * sends them through ConsumerIrManagerCompat on HTC devices or the system ConsumerIrManager
 * elsewhere. The volume keys instead start a one-second repeating Timer that resends while the
 * shared fingerDown flag stays true and nudges a seek bar. onCreateView must run first, since it
 * sets tinyDB, which transmit reads.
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
import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * A Fragment that keeps one code string per remote key in its fields and sends them from listeners
 * wired in onCreateView and listenersChannel. The power and mute toggles and the volume repeat
 * keep their state in the fields below.
 */
class Zenith1 : Fragment() {
    /**
     * Key codes are plain mutable strings that are read and parsed only when a button fires.
     * Reassigning one changes what the next press sends, and a malformed value fails only at press
     * time.
     */
    var powerOn =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E52"
    var mute =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E51"
    var buttonAV  = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,060C,0156,0055,0015,0E5B"
    var ch1 = "0000,006D,0022,0002,0156,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060C,0156,0055,0015,0E5B"
    var ch2 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060C,0155,0055,0015,0E5B"
    var ch3 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060C,0155,0055,0015,0E5B"
    var ch4 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060C,0156,0055,0015,0E5B"
    var ch5 = "0000,006D,0022,0002,0156,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060C,0156,0055,0015,0E5B"
    var ch6 = "0000,006D,0022,0002,0156,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060C,0156,0055,0015,0E5B"
    var ch7 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060C,0156,0055,0015,0E5B"
    var ch8 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,060C,0156,0055,0015,0E5B"
    var ch9 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,060C,0156,0055,0015,0E5B"
    var ch0 = "0000,006D,0022,0002,0156,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060C,0156,0055,0015,0E5B"
    var index = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,060C,0155,0055,0015,0E5B"
    var channelList = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,060C,0155,0055,0015,0E5B"
    var volumeUp = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E52"
    var volumeDown = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E52"
    var channelUp = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E4F"
    var channelDown = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E4F"
    var menu = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0608,0154,0055,0015,0E51"
    var menuOk = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0607,0154,0055,0015,0E4F"
    var menuLeft =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E4F"
    var menuRight =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E4F"
    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,060C,0156,0055,0015,0E5B"
    var menuDown =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0607,0155,0055,0015,0E4F"
    var red = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,05F5,0156,0055,0015,0E44"
    var green = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,05F5,0156,0056,0015,0E44"
    var blue = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,05F5,0156,0056,0015,0E44"
    var yellow = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,05F5,0156,0055,0015,0E44"
    /**
     * Shared by the volume-up and volume-down listeners. It is set true on ACTION_DOWN and false
     * on ACTION_UP or ACTION_CANCEL, and each Timer tick reads it on the Timer thread to decide
     * whether to transmit or cancel its own timer.
     */
    var fingerDown: Boolean = false
    /**
     * Holds only the most recent repeat timer, so a new press or a release can cancel it. Because
     * both volume keys use this one reference, pressing one key cancels the other key's timer
     * before its own starts.
     */
    private var volumeTimer: Timer? = null
    /**
     * Settings store created in onCreateView. transmit dereferences it with !!, so any transmit
     * before onCreateView throws a NullPointerException.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Mute toggle state. It starts false and is flipped on every mute press, and nothing reads it
     * back from the TV.
     */
    var mutedd = false;
    /**
     * Starts true, so the first power press takes the else branch: it clears this flag, sends
     * powerOn and shows power_on. The next press sends the same code, sets the flag and shows
     * power_off, so the flag only chooses the icon.
     */
    var isPower = true
    /**
     * Inflates the remote layout, creates the settings store, and binds every control except the
     * digit buttons, which listenersChannel binds at the end. Setup uses the freshly inflated view
     * because requireView() only works after this method returns. Handlers that call requireView()
     * run later, on user input, when it does.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must be set before any handler can fire, because transmit reads it with !! outside its
        // try block.
        tinyDB = app_dbShared(activity)

        // Each code is decoded to "frequency,pulses...", the trailing value is dropped before sending.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // As an example with made-up numbers, if hex2dec yields "40000,10,20,30", needed
                // is "40000,10,20", the frequency is 40000 and the code passed on is "10,20". The
                // frequency is parsed here, before transmit's try block, so a non-numeric first
                // field throws from the click handler itself.
                var  needed = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',');
                transmit(
                    needed.substringAfter(','), needed.substringBefore(',').toInt()
                )
                isPower = true

                view.findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))

            }

            else{
                // Reached on the first press, since isPower starts true. Here the flag is cleared
                // before sending, while the other branch sets it after sending.
                isPower = false
                var  needed = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',');
                transmit(
                    needed.substringAfter(','), needed.substringBefore(',').toInt()
                )
                view.findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))
            }

        }

        // Opens Codemindz_MainActivity with a plain Intent. The host activity is not finished
        // here.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))

        }
        // Toggles between the dial pad and the menu panel.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // If the dial pad is shown, it is hidden and the menu panel is shown, and the reverse
            // happens when the menu panel is shown. If neither is visible, a tap changes nothing.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // One-shot keys follow one pattern: decode the stored string, drop the last field, and
        // send everything after the first field with the first field as the frequency. One click
        // sends one code, with no repeat while held.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )

        }
        // The bar only mirrors the volume keys and does not affect which code is sent. It starts
        // at 6 of 100 and is stepped by one on each repeat-timer tick.
        var verticalSeekBar = view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
        verticalSeekBar.maxValue = 100
        verticalSeekBar.setProgress(6)
        // Uses a touch listener rather than a click listener so a held finger keeps resending.
        // ACTION_DOWN starts the repeat, and ACTION_UP or ACTION_CANCEL stops it.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                    // DOWN starts a new repeat timer and UP cancels it.
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        // Set before vloumeUp so the first tick, which may run at once on the
                        // Timer thread, sees the finger as down.
                        fingerDown = true

                        vloumeUp()
                    } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                        fingerDown = false
                        // Cancels from the UI thread. A tick that is already running finishes, and
                        // it can still transmit once if it read fingerDown before the write above.
                        volumeTimer?.cancel()
                    }

                    // Returning false does not consume the event, so the button's own onTouchEvent
                    // still receives it after this listener.
                    return false
                }

                // Repeats the code every second while the finger stays down.
                private fun vloumeUp() {
                    // Decoded once per press and captured by the TimerTask. Every tick of this
                    // press resends the same string, even if volumeUp is reassigned meanwhile.
                    val needed = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',');
                    var timer = Timer()
                    // Cancels any earlier timer before storing the new one. A second DOWN without
                    // an UP, or a press on volume down, therefore leaves only this timer running.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // The first run is immediate, then every 1000 ms on the Timer's own thread.
                    // Release cancels the timer, so sending stops at once.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // Timer tasks run off the main thread, so the seek bar is changed
                            // inside runOnUiThread. The checks on activity and view skip that
                            // update once the fragment is detached or its view is gone, while the
                            // transmit below still runs on the Timer thread.
                            activity?.runOnUiThread {
                                if (this@Zenith1.view != null) {
                                    val verticalSeekBar =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    if (verticalSeekBar.getProgress() >= 0 && verticalSeekBar.getProgress() <= 100) {

                                        // Steps the bar by one on every tick until release cancels
                                        // the timer.
                                        verticalSeekBar.setProgress(verticalSeekBar.getProgress() + 1)
                                    }
                                }
                            }
                            // If a tap is released before the first tick runs, that tick sees
                            // fingerDown false and cancels without sending. The bar still steps
                            // once in that case, because the UI update is posted before this
                            // check.
                            if (fingerDown) {
                                transmit(
                                    needed.substringAfter(','),
                                    needed.substringBefore(',').toInt()
                                )
                            } else {
                                // A timer is cancelled by release, by the next press, or from its
                                // own run once it sees fingerDown false.
                                timer.cancel()
                                // purge drops the cancelled task from the timer's queue. After
                                // cancel, the timer's thread ends once this run returns.
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }
            })

        // Mirrors the volume-up listener with the volumeDown code and a falling bar. It shares
        // fingerDown and volumeTimer with that listener, so pressing one key cancels the other
        // key's timer, and releasing either key clears fingerDown for both.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        fingerDown = true
                        vloumeDown()
                    } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                    return false
                }

                private fun vloumeDown() {
                    // As with volume up, this is decoded once per press and reused by every tick
                    // of this timer.
                    var needed = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',');
                    var timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@Zenith1.view != null) {
                                    val verticalSeekBar =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    if (verticalSeekBar.getProgress() >= 0 && verticalSeekBar.getProgress() <= 100) {

                                        // Steps the bar down by one on every tick until release
                                        // cancels the timer.
                                        verticalSeekBar.setProgress(verticalSeekBar.getProgress() - 1)
                                    }
                                }
                            }
                            if (fingerDown) {
                                transmit(
                                    needed.substringAfter(','),
                                    needed.substringBefore(',').toInt()
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }
            })

        // Menu, the arrow keys and OK below are one-shot sends that keep no state.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )

        }
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )


        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )

        }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )


        }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )

        }


        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // A first press while mutedd is false sends the mute code, sets mutedd and shows
            // sound_off. The next press sends the same code, clears mutedd and shows sound_on.
            if (!mutedd) {
                var  needed = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',');
                transmit(
                    needed.substringAfter(','), needed.substringBefore(',').toInt()
                )
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                mutedd = false
                var  needed = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',');
                transmit(
                    needed.substringAfter(','), needed.substringBefore(',').toInt()
                )
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_on))

            }
        }

        // The AV, index and channel-list image views each send their code once per click and do
        // nothing else.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )

        }

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )

        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )

        }

        // Each colour button sends only its own field, so the order in which they are wired does
        // not matter.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','), needed.substringBefore(',').toInt()
            )

        }

        // Called with the inflated view rather than requireView(), since the fragment has no view
        // until this method returns.
        listenersChannel(view)
        return view
    }


    // Converts pulse lengths given in carrier cycles into microseconds.
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Whole microseconds per carrier cycle, from integer division. At 40000 Hz it is 25, and
        // at 36000 Hz it is 27 (27.7 truncated). A frequency of 0 throws ArithmeticException,
        // which transmit's catch absorbs.
        val period = 1000000 / frequency
        val splitTransmission = transmission.split(",").toTypedArray()
        // There is one slot per comma field, including empty ones, so the output keeps the length
        // and positions of the input.
        val patterns = IntArray(splitTransmission.size)

        for (i in splitTransmission.indices) {
            // An empty field, as in "10,,20", is skipped and leaves 0 in its slot, so with period
            // 25 the result is [250, 0, 500]. An empty code string gives a one-element array
            // holding 0.
            if (splitTransmission[i] != "") {

                Log.d("countArrayasd", "getTransmissionPulses: " + " " + splitTransmission[i] + " ")
                // Turns a count of carrier cycles into a duration: 10 cycles at period 25 gives
                // 250. A non-numeric field throws NumberFormatException, which transmit catches.
                patterns[i] = splitTransmission[i].toInt() * period
            }
        }

        // The durations come back in the same order as the fields, as the microsecond on/off
        // pattern that ConsumerIrManager.transmit takes.
        return patterns
    }


    /**
     * Binds the ten digit buttons, and each click sends its channel code once through the same
     * split as the other one-shot keys. The view passed in must contain btn_0 to btn_9, or
     * findViewById returns null and the setOnClickListener call throws.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','),
                needed.substringBefore(',').toInt()
            )
        }



        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','),
                needed.substringBefore(',').toInt()
            )
        }


        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','),
                needed.substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','),
                needed.substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','),
                needed.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','),
                needed.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','),
                needed.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','),
                needed.substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','),
                needed.substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var  needed = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',');
            transmit(
                needed.substringAfter(','),
                needed.substringBefore(',').toInt()
            )
        }

    }



    /**
     * Sends one code: an optional 100 ms vibration, then pattern conversion and the IR send. It
     * runs on the main thread for clicks and on a Timer thread for held volume keys. Send failures
     * are caught and printed, so on a device with no IR service nothing is sent and no message is
     * shown.
     */
    fun transmit(code: String, frequency: Int) {
        // This read sits outside every try, so a null tinyDB throws here. Inside the try, a null
        // activity or vibrator service, or a failed cast, is ignored.
        if (tinyDB!!.is_Vibrating) {
            try {
                (Objects.requireNonNull(
                    activity
                )?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    100
                )
            } catch (e: Exception) {
            }
        }
        try {
            // Picks the IR path by manufacturer name, compared case-insensitively, so "htc" and
            // "HTC" both take the compat branch.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val consumerIr: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(
                    activity
                )
                // A new compat instance is created and started for each send. If createInstance
                // returns null, the send is skipped without error.
                consumerIr?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // requireActivity throws IllegalStateException once the fragment is detached, for
                // example on a timer tick after the screen is left. The catch below absorbs it.
                val consumerIr: ConsumerIrManager? =
                    getConsumerIRService(requireActivity())
                consumerIr?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Any failure in conversion or sending ends here. Nothing is retried and the user sees
            // no message.
            e.printStackTrace()
        }
    }

    /**
     * Throws a NullPointerException with the given message when the device reports no IR service,
     * instead of returning null. transmit catches that exception.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return Objects.requireNonNull(
            context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        ) as ConsumerIrManager
    }

    /**
     * Calls start() on the new instance before returning it. A null from createInstance passes
     * straight through to the caller.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }
}
