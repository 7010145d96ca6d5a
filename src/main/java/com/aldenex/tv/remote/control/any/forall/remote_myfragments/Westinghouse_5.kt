/*
 * Sends infrared remote-control signals from a screen of buttons. A fixed code string is stored
 * for each button at construction, and onCreateView and listenersChannel bind each button to one
 * of those strings. Each tap runs its string through MyConsumerIrManagerBase.hex2dec, splits off a
 * leading frequency and hands the rest to transmit. transmit may vibrate, turns the
 * comma-separated counts into durations with getTransmission, and sends them through either an
 * HTC-specific compat manager or the platform ConsumerIrManager. The volume buttons react to press
 * and release instead of clicks: a press starts a one-second repeating timer task that moves the
 * on-screen volume bar and resends the code until release clears fingerDown and cancels the shared
 * volumeTimer.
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
import android.view.MotionEvent
import java.util.Timer
import java.util.TimerTask

class Westinghouse_5 : Fragment() {
    /**
     * Picks which background mute_btn gets on its next tap. It starts false and flips on every
     * tap, while both branches send the same mute string.
     */
    var mutedd = false
    /**
     * Written on the UI thread by both volume touch listeners (true on press, false on release or
     * cancel) and read on the timer thread by the volume tasks. Those tasks use it to decide
     * between sending again and stopping their timer.
     */
    var fingerDown = false
    /**
     * Holds the timer of the latest volume press. Each new press cancels whatever is stored here
     * before replacing it, and release cancels it. Up and down presses share this one slot, so
     * pressing one button stops the other's repeat.
     */
    private var volumeTimer: Timer? = null
    /**
     * Null until onCreateView creates it. transmit dereferences it with !! before its try block,
     * so a send before onCreateView throws an uncaught NullPointerException.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Every code string below is assigned in the init block, so each is set before any listener
     * can read it.
     */
    lateinit var powerOn: String
    lateinit var mute: String
    lateinit var buttonAV: String
    lateinit var ch1: String
    lateinit var ch2: String
    lateinit var ch3: String
    lateinit var ch4: String
    lateinit var ch5: String
    lateinit var ch6: String
    lateinit var ch7: String
    lateinit var ch8: String
    lateinit var ch9: String
    lateinit var ch0: String
    lateinit var index: String
    lateinit var channelList: String
    lateinit var volumeUp: String
    lateinit var volumeDown: String
    lateinit var channelUp: String
    lateinit var channelDown: String
    lateinit var menu: String
    lateinit var menuOk: String
    lateinit var menuLeft: String
    lateinit var menuRight: String
    lateinit var menuUp: String
    lateinit var menuDown: String
    lateinit var red: String
    lateinit var green: String
    lateinit var blue: String
    lateinit var yellow: String
    /**
     * Starts true and flips on every power tap. It decides only which icon the button shows next,
     * because both branches send the same powerOn string.
     */
    var isPower = true

    /**
     * The strings are kept exactly as written. Each handler passes its string through hex2dec
     * before sending, so any replacement must use the same comma-separated form, whose first field
     * after hex2dec has to parse as an Int.
     */
    init {
        powerOn =
            "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0016,0E45"
        mute ="0000,006E,0022,0002,0156,00AB,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0015,0040,0015,0040,0015,0016,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F3,0155,0055,0015,0E3B"
        buttonAV = "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E44"
        ch1 = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F6,0156,0055,0016,0E41"
        ch2 = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E44"
        ch3 = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F9,0156,0055,0015,0E42"
        ch4 = "0000,006D,0022,0002,0157,00AB,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,0E45"
        ch5 = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FA,0157,0055,0016,0E46"
        ch6 = "0000,006E,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F3,0156,0055,0016,0E3B"
        ch7 = "0000,006E,0022,0002,0154,00AB,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F2,0155,0055,0016,0E36"
        ch8 = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E43"
        ch9 = "0000,006E,0022,0002,0155,00AB,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F7,0156,0055,0015,0E3E"
        ch0 = "0000,006E,0022,0002,0155,00AB,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F4,0155,0055,0016,0E3C"
        index = "0000,006E,0022,0002,0155,00AB,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0040,0015,0040,0015,003F,0016,05F4,0155,0055,0016,0E3C"
        channelList = "0000,006E,0022,0002,0155,00AB,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0040,0015,0040,0015,003F,0016,05F4,0155,0055,0016,0E3C"
        volumeUp = "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E42"
        volumeDown = "0000,006D,0022,0002,0155,00AC,0015,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F8,0156,0055,0015,0E42"
        channelUp = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0016,0E45"
        channelDown = "0000,006E,0022,0002,0155,00AC,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F6,0156,0055,0015,0E3C"
        menu = "0000,006D,0022,0002,0157,00AB,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,0E46"
        menuOk = "0000,006E,0022,0002,0156,00AB,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F4,0156,0055,0015,0E3D"
        menuLeft = "0000,006D,0022,0002,0155,00AC,0015,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F8,0156,0055,0015,0E42"
        menuRight = "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E42"
        menuUp = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F6,0155,0055,0016,0E42"
        menuDown = "0000,006D,0022,0002,0155,00AB,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F6,0156,0055,0016,0E41"
        red = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0020,0020,0010,09b7"
        green = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,09b7"
        blue = "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0040,09B7"
        yellow = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,09b7"
    }

    /**
     * Inflates the remote layout, creates tinyDB and wires every button. Handlers defined here
     * capture rootView or call requireView, and both refer to the same view while the fragment's
     * view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Created before any listener is attached, which is the order transmit's vibration check
        // depends on.
        tinyDB = app_dbShared(activity)
        // The power button is a toggle. Both branches send powerOn; they differ only in the order
        // of the flag flip and in the icon they set.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isPower){
                    // hex2dec's result is cut at its last comma, dropping the final field. The
                    // text before the first comma becomes the frequency and the text after it
                    // becomes the pattern. For example, if hex2dec returned "38000,10,20,30",
                    // onswa becomes "38000,10,20", the frequency is 38000 and the code is "10,20".
                    // This toInt runs outside transmit's try block, so a non-integer first field
                    // throws here.
                    val onswa =
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    transmit(
                        onswa.substringAfter(','),
                        onswa.substringBefore(',').toInt()
                    )
                    // The flag is set only after the send call returns. transmit catches its own
                    // failures, so the icon changes even when nothing was sent.
                    isPower=true
                    val powerBtn =
                        rootView.findViewById<AppCompatButton>(R.id.power)
                    powerBtn.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                }
                else{
                    // In this branch the flag is cleared before sending, unlike the branch above.
                    // Either way, transmit swallows failures, so the toggle always completes.
                    isPower=false
                    val onswa =
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    transmit(
                        onswa.substringAfter(','),
                        onswa.substringBefore(',').toInt()
                    )
                    val powerBtn =
                        rootView.findViewById<AppCompatButton>(R.id.power)
                    powerBtn.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)

                }
            }
        })
        // Starts Codemindz_MainActivity with an Intent that sets no extra flags.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })
        // Swaps the dialpad and menus panels. If neither is VISIBLE, for example both GONE,
        // neither branch matches and the tap does nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })
        // The channel buttons are plain clicks and send one code per tap, unlike the volume
        // buttons, which repeat while held.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val onswa =
                        MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                    transmit(
                        onswa.substringAfter(','),
                        onswa.substringBefore(',').toInt()
                    )
                }
            })
        // Same parse-then-transmit steps as channel up, using the channelDown string.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val onswa =
                        MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                    transmit(
                        onswa.substringAfter(','),
                        onswa.substringBefore(',').toInt()
                    )
                }
            })
        // The bar is only a display with a range of 0..100, starting at 6. It is changed solely by
        // the volume timer tasks, and transmit never reads it.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Touch listeners are used instead of click listeners so that holding the button keeps
        // sending. Each listener receives this fragment so it can reach fingerDown, volumeTimer
        // and transmit.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(VolumeUpTouchListener(this))
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(VolumeDownTouchListener(this))
        // The menu button and the five navigation buttons below each send their own string through
        // the same hex2dec, split and transmit steps as the power button.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                transmit(onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val onswa =
                        MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                    transmit(
                        onswa.substringAfter(','),
                        onswa.substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val onswa =
                        MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                    transmit(
                        onswa.substringAfter(','),
                        onswa.substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        // Mute is a toggle in the same way as power: mutedd decides only the icon, and the same
        // mute string is sent in both branches.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!mutedd) {
                    val onswa = MyConsumerIrManagerBase.hex2dec(
                        mute
                    ).substringBeforeLast(',')
                    transmit(
                        onswa.substringAfter(','),
                        onswa.substringBefore(',').toInt()
                    )
                    mutedd = true
                    val mute_img =
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    // The background changes after transmit returns. Because transmit catches its
                    // own errors, the icon flips even if the send failed.
                    mute_img.background = resources.getDrawable(R.drawable.sound_off)
                } else {
                    mutedd = false
                    val onswa = MyConsumerIrManagerBase.hex2dec(
                        mute
                    ).substringBeforeLast(',')
                    transmit(
                        onswa.substringAfter(','),
                        onswa.substringBefore(',').toInt()
                    )
                    val mute_img =
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    mute_img.background = resources.getDrawable(R.drawable.sound_on)
                }
            }
        })
        // The AV, index and channel list buttons each send their own string, one code per tap.
        rootView.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val onswa =
                        MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                    transmit(
                        onswa.substringAfter(','),
                        onswa.substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        // The four colour buttons follow the same single-send pattern, each with its own string.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa = MyConsumerIrManagerBase.hex2dec(
                    red
                ).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        // The digit buttons are wired through the inflated view passed in, because requireView
        // would still throw at this point: the fragment has no view until onCreateView returns.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Turns a comma-separated list of counts into microsecond durations by multiplying each count
     * by the integer length of one carrier cycle. For example, at frequency 38000, timebase is
     * 1000000 / 38000 = 26 after truncation, so "10,20" becomes [260, 520]. Empty fields stay 0,
     * and the array keeps one slot per field. A frequency of 0 throws ArithmeticException and a
     * non-numeric field throws NumberFormatException; both are caught by transmit's try block.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val timebase = 1000000 / frequency
        val parts = transmission.split(",").toTypedArray()
        val irSignal = IntArray(parts.size)
        for (i in parts.indices) {

            // An empty field, such as one left by a trailing comma, leaves its slot at 0 instead
            // of failing in toInt.
            if(!parts[i].isEmpty()) {
                Log.d("countArrayasd", "getTransmissionPulses: " + " " + parts[i] + " ")
                irSignal[i] = parts[i].toInt() * timebase
            }


        }
        return irSignal
    }
    /**
     * Binds the ten digit buttons on the given view. Each sends its own string with the same
     * hex2dec, split and transmit steps used in onCreateView.
     */
    fun listenersChannel(view: View){
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val onswa =
                    MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
                transmit(
                    onswa.substringAfter(','),
                    onswa.substringBefore(',').toInt()
                )
            }
        })
    }
    /**
     * Sends one signal. The frequency is passed both to the IR manager and to getTransmission,
     * where it sets the duration scale. Any exception from building or sending the pattern is
     * caught and printed, so callers get no sign of failure.
     */
    fun transmit(code: String, frequency: Int) {
        // Runs before the try block. A null tinyDB throws here, and the vibration, when enabled,
        // happens even if the send that follows fails.
        if (tinyDB?.getIs_Vibrating()!!){
            val v =
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
            // Vibrates for 100 ms. The Vibrator cast and the call are reached only while the
            // fragment has an activity.
            v.vibrate(100)
        }
        try {
            // Chooses the sending path by a case-insensitive match of Build.MANUFACTURER against
            // "HTC".
            if (Build.MANUFACTURER.equals(
                    "HTC",
                    ignoreCase = true
                )
            ) { // htc one specific
                // A new compat manager is created and started on every send. If createInstance
                // returns null, the safe call skips the send without an error.
                val irManager: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(activity)
                irManager?.transmit(
                    frequency,
                    getTransmission(
                        code,
                        frequency
                    )
                )
            } else {
                // activity!! throws when the fragment is detached. That happens inside the try
                // block, so the catch below absorbs it and nothing is sent.
                val irManager: ConsumerIrManager? = getConsumerIRService(
                    activity!!
                )
                irManager?.transmit(
                    frequency,
                    getTransmission(
                        code,
                        frequency
                    )
                )
            }
        } catch (e: Exception) {
            // Prints the stack trace and returns normally, whatever the exception type.
            e.printStackTrace()
        }
    }
    // for all except htc
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // The cast is to a non-null type, so a null from getSystemService throws here. Called only
        // inside transmit's try block, that exception is caught there.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    // for htc
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // Creates a compat manager from the given context, possibly null. start is called only on
        // a non-null instance, and the caller receives null unchanged.
        val irManager = ConsumerIrManagerCompat.createInstance(context)
        irManager?.start()
        return irManager
    }

    /**
     * Drives press-and-hold volume up. The listener keeps the fragment so that it and its timer
     * task can reach the fragment's shared press state and transmit.
     */
    private class VolumeUpTouchListener (val fragment: Westinghouse_5): View.OnTouchListener {

        /**
         * Returns false so the button's own touch handling still runs after this listener.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fragment.fingerDown = true
                    // A press both marks the finger as down and starts a new repeat timer. The
                    // first send happens at once because the timer's delay is 0.
                    vloumeUp()
                }
                // Release cancels the press's timer, so the repeat stops at once.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fragment.fingerDown=false
                    fragment.volumeTimer?.cancel()
                }
            }
            return false
        }

        /**
         * Parses the code once per press and reuses it on every run. The previous timer is
         * cancelled before the new one is stored, so a second press cannot leave two repeats
         * sending. With delay 0 and a period of 1000 ms, holding for 2.5 s gives runs at 0, 1000
         * and 2000 ms, which means three sends and three steps of the bar.
         */
        private fun vloumeUp(){
            val up = MyConsumerIrManagerBase.hex2dec(fragment.volumeUp).substringBeforeLast(',')
            val timer = Timer()
            fragment.volumeTimer?.cancel()
            fragment.volumeTimer = timer
            // The task receives its own timer so it can stop itself when it finds the finger
            // lifted.
            val task = VolumeUpTask(this, up, timer)
            timer.scheduleAtFixedRate(task, 0, 1000)

        }
    }

    /**
     * Mirror of VolumeUpTouchListener for volume down. It writes to the same fingerDown and
     * volumeTimer, so the two buttons cannot repeat at the same time.
     */
    private class VolumeDownTouchListener (val fragment: Westinghouse_5): View.OnTouchListener {

        /**
         * Returns false, as the up listener does, leaving the button's own touch handling in
         * place.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fragment.fingerDown = true
                    vloumeDown()
                }
                // Release cancels the press's timer, so the repeat stops at once.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fragment.fingerDown=false
                    fragment.volumeTimer?.cancel()
                }
            }
            return false
        }

        /**
         * Same scheduling as vloumeUp: any running volume timer is cancelled, and sends start
         * immediately and repeat every 1000 ms with the parsed volumeDown string.
         */
        private fun vloumeDown(){
            val down = MyConsumerIrManagerBase.hex2dec(fragment.volumeDown).substringBeforeLast(',')
            val timer = Timer()
            fragment.volumeTimer?.cancel()
            fragment.volumeTimer = timer
            val task = VolumeDownTask(this, down, timer)
            timer.scheduleAtFixedRate(task, 0, 1000)

        }
    }

    /**
     * Runs on the Timer's background thread. The bar update is posted to the UI thread, while the
     * fingerDown check and the send run on the timer thread, so transmit is called off the main
     * thread here.
     */
    private class VolumeUpTask(private val touchListener: VolumeUpTouchListener, private val up: String, private val timer: Timer): TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // The bar moves up by one on every run until release cancels the timer. It moves only
            // while progress reads within 0..100.
            touchListener.fragment.activity?.runOnUiThread {
                // Checked inside the posted block, on the UI thread, when it finally runs. If the
                // view was destroyed in the meantime, requireView would throw, so the update is
                // skipped.
                if (touchListener.fragment.view != null) {
                    if (touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {                    touchListener.fragment.requireView().findViewById<VerticalSeekBar>(
                            R.id.seekbarVolume
                        )
                            .setProgress(touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1)

                    }
                }
            }

            // The bar update is posted before this check. A final run that finds the finger lifted
            // therefore still moves the bar once without sending.
            if (touchListener.fragment.fingerDown) {
                touchListener.fragment.transmit(
                    up.substringAfter(','),
                    up.substringBefore(',').toInt()
                )
            } else {
                // Stops this run's own timer. This covers a run that finds fingerDown false even
                // though its timer was not the one cancelled on release, and purge removes the
                // task from that timer's queue.
                timer.cancel()
                timer.purge()
            }
        }
    }

    /**
     * Mirror of VolumeUpTask that lowers the bar by one on each run and sends the volumeDown
     * string while the finger is down.
     */
    private class VolumeDownTask(private val touchListener: VolumeDownTouchListener, private val down: String, private val timer: Timer): TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // The bar moves down by one on every run until release cancels the timer. It moves only
            // while progress reads within 0..100.
            touchListener.fragment.activity?.runOnUiThread {
                // Skips the update once the fragment has no view, because requireView would throw
                // at that point.
                if (touchListener.fragment.view != null) {
                    if (touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                        touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            .setProgress(touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1)
                    }
                }
            }
            // As in VolumeUpTask, the posted bar update comes before this check, so a stopping run
            // still lowers the bar once.
            if (touchListener.fragment.fingerDown) {
                touchListener.fragment.transmit(
                    down.substringAfter(','),
                    down.substringBefore(',').toInt()
                )
            } else {
                // Cancelling and purging here stops any timer still running after release,
                // whichever timer volumeTimer held at that time.
                timer.cancel()
                timer.purge()
            }
        }
    }
}
