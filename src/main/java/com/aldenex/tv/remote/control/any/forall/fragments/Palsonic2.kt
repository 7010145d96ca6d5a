/*
 * Shows a TV remote layout and sends fixed infrared codes through the phone's consumer IR emitter.
 * Each button listener passes one of the code strings below through hex2dec. It then keeps the
 * first field of the result as the carrier frequency, drops the last field, and hands the rest to
 * transmit. transmit may vibrate, picks either the HTC compat manager or the platform
 * ConsumerIrManager, and turns the pattern into microseconds with getTransmission. The volume
 * buttons repeat on a one-second Timer while held and also move a vertical seek bar. tinyDB must
 * be set in onCreateView before any transmit call.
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
 * Each listener reads its code field when the button is pressed, not when it is attached, because
 * the lambdas capture the fragment. Reassigning one of these vars before a press therefore changes
 * what that press sends.
 */
class Palsonic2 : Fragment() {
    /**
     * Both branches of the power listener send this same string. Only the isPower flag and the
     * button drawable tell the two presses apart.
     */
    var powerOn = "0000,006E,0022,0002,0156,00AB,0015,0016,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0040,0015,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0672,0155,0055,0016,0672"
    /**
     * Both branches of the mute listener send this same string. The mutedd flag only decides which
     * drawable is shown.
     */
    var mute = "0000,006E,0022,0002,0155,00AA,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,066E,0154,0055,0016,0E32"
    /**
     * Sent by the button_av image.
     */
    var buttonAV = "0000,006E,0022,0002,0155,00AA,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0671,0154,0055,0015,0E39"
    /**
     * The ten digit codes ch1 to ch9 and ch0 are wired in listenersChannel to btn_1 through btn_9
     * and btn_0.
     */
    var ch1 = "0000,006E,0022,0002,0156,00AB,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0673,0155,0055,0016,0673"
    var ch2 = "0000,006E,0022,0002,0156,00AB,0015,0016,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0673,0155,0055,0016,0673"
    var ch3 = "0000,006E,0022,0002,0156,00AB,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0672,0156,0054,0016,0672"
    var ch4 = "0000,006E,0022,0002,0155,00AA,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,066E,0155,0055,0015,066E"
    var ch5 = "0000,006E,0022,0002,0155,00AA,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,066E,0154,0055,0015,0E32"
    var ch6 = "0000,006E,0022,0002,0154,00AA,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,066F,0155,0055,0015,066F"
    var ch7 = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,066E,0155,0055,0015,066E"
    var ch8 = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,066D,0155,0055,0016,066D"
    var ch9 = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,066D,0155,0055,0016,066D"
    var ch0 = "0000,006E,0022,0002,0154,00AB,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,066F,0154,0055,0016,066F"
    /**
     * Sent by the index_item image.
     */
    var index = "0000,006E,0022,0002,0155,00AA,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,066F,0154,0055,0016,066F"
    /**
     * Sent by the channel_list image.
     */
    var channelList = "0000,006E,0022,0002,0155,00AA,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,066F,0154,0055,0016,066F"
    /**
     * Sent once per second by the volume_up timer for as long as the finger stays down, not once
     * per press.
     */
    var volumeUp = "0000,006E,0022,0002,0155,00AA,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,066F,0154,0055,0016,066F"
    /**
     * Sent once per second by the volume_down timer while held.
     */
    var volumeDown = "0000,006E,0022,0002,0156,00AB,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,003F,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0672,0155,0055,0016,0672"
    /**
     * channelUp and channelDown are plain single-shot clicks with no repeat, unlike the volume
     * pair.
     */
    var channelUp = "0000,006E,0022,0002,0155,00AB,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0015,0040,0015,0040,0015,0673,0155,0055,0016,0673"
    var channelDown = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,066D,0154,0055,0016,066D"
    /**
     * Sent by the Menu_open button. The next five fields belong to the menu_ok, menu_left,
     * menu_right, menu_up and menu_down images.
     */
    var menu = "0000,006E,0022,0002,0156,00AB,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0671,0155,0055,0015,0E3A"
    var menuOk =
        "0000,006E,0022,0002,0155,00AA,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0671,0155,0055,0015,0671"
    var menuLeft =
        "0000,006E,0022,0002,0155,00AA,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,066E,0154,0055,0016,066E"
    var menuRight =
        "0000,006E,0022,0002,0155,00AA,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,066D,0155,0055,0015,066D"
    var menuUp = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,066E,0155,0055,0015,066E"
    var menuDown =
        "0000,006E,0022,0002,0155,00AA,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0670,0154,0055,0015,0E36"
    /**
     * red, green, blue and yellow belong to the four colour buttons wired near the end of
     * onCreateView.
     */
    var red = "0000,006E,0022,0002,0155,00AA,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0670,0155,0055,0015,0670"
    var green = "0000,006E,0022,0002,0154,00AA,0016,0015,0015,0040,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,066F,0155,0055,0015,066F"
    var blue = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0015,0040,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,066E,0155,0055,0016,066E"
    var yellow = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0016,0015,0040,0015,066F,0155,0055,0015,066F"
    /**
     * Created in onCreateView from the host activity. transmit dereferences it with !!, so calling
     * transmit before the view is created throws a NullPointerException outside transmit's try
     * block.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Starts false, so the first mute press switches the drawable to sound_off.
     */
    var mutedd = false
    /**
     * Read by the volume-up timer. The volume-down listener keeps its own flag of the same name,
     * so each button decides only whether its own timer keeps sending.
     */
    var fingerDown = false
    /**
     * Holds only the volume-up listener's current Timer. The volume-down listener declares its own
     * field of the same name, which shadows this one inside that listener.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts true, so the first power press takes the else branch and shows power_on.
     */
    var isPower = true
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every view below is looked up on this inflated root. Some listeners instead call
        // requireView(), which only works once onCreateView has returned the view and the fragment
        // is attached.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // This must happen before any listener can fire, because transmit reads is_Vibrating from
        // it.
        this.tinyDB = app_dbShared(this.activity)
        rootView.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(View.OnClickListener {
                // Power toggle: both branches send powerOn and differ only in the flag and
                // drawable they set. Example: isPower true on the first press leads to false and
                // power_on, and the second press leads to true and power_off.
                if (!isPower) {
                    // Code path used by every listener. Suppose hex2dec returned "38000,10,20,30".
                    // substringBeforeLast gives "38000,10,20", substringAfter gives the pattern
                    // "10,20" and substringBefore gives the frequency 38000. If there is no comma
                    // at all, both calls return the whole string. The toInt on the frequency runs
                    // here, outside transmit's try, so a non-numeric first field throws in the
                    // click handler.
                    val codeT =
                        MyConsumerIrManagerBase.hex2dec((powerOn)!!).substringBeforeLast(',')
                    transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())


                    isPower = true
                    rootView.findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                } else {

                    isPower = false
                    val codeT =
                        MyConsumerIrManagerBase.hex2dec((powerOn)!!).substringBeforeLast(',')
                    transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())

                    rootView.findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }
            })

        // Starts Codemindz_MainActivity with the fragment's current context. No IR code is sent.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    context,
                    Codemindz_MainActivity::class.java
                )
            )
        })
        // Swaps which of the dialpad and menus panels is visible. If neither panel is VISIBLE when
        // tapped, neither branch matches and nothing changes.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(View.OnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else {
                if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })

        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener { val codeT =
                MyConsumerIrManagerBase.hex2dec((channelUp)!!).substringBeforeLast(',')
                transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt()) }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener { val codeT =
                MyConsumerIrManagerBase.hex2dec((channelDown)!!).substringBeforeLast(',')
                transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt()) }

        // The bar only mirrors button holds on screen. Its value is never read back or sent, and
        // starts at 6 out of 100.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = (100)
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // A touch listener is used instead of a click listener so that press and release can start
        // and stop repeated sending.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Builds the volume-up code once per press, then reuses the same codeT on every
                // tick of the timer.
                private fun vloumeUp() {
                    val codeT =
                        MyConsumerIrManagerBase.hex2dec((volumeUp)!!).substringBeforeLast(',')
                    // Every call makes its own Timer thread and cancels the one before it. One is
                    // created on each ACTION_DOWN.
                    val timer = Timer()
                    // Cancels any timer left from an earlier press before storing the new one, so
                    // at most one volume-up timer stays referenced here.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // run() executes on the Timer's background thread. The seek bar is only
                    // touched inside runOnUiThread, while transmit is called straight from the
                    // background thread.
                    val timerTask: TimerTask = object : TimerTask() {
                        override fun run() {
                            // Logged on every tick, including the last tick that finds fingerDown
                            // false and stops the timer.
                            Log.d("transmitasdasd", "run: ")
                            // The guard is checked before the +1, so a value of 100 still passes
                            // and a step to 101 is requested. The bar moves only while held.
                            if (fingerDown) activity?.runOnUiThread {
                                // If the fragment has no activity at tick time, activity is null
                                // and the bar update is skipped, but the transmit below still
                                // runs.
                                if (rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0
                                    && rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                ) {
                                    // Worked example: with progress 6 and a three-second hold,
                                    // ticks at 0, 1000 and 2000 ms move the bar to 7, 8 and 9.
                                    rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }

                            // Each tick re-reads fingerDown. Release also cancels the timer, so
                            // sending stops at once.
                            if (fingerDown) transmit(
                                codeT.substringAfter(','),
                                codeT.substringBefore(',').toInt()
                            ) else {
                                // Cancelling from inside its own task stops any later runs. purge
                                // then drops cancelled tasks from the timer's queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }
                    // A delay of 0 means the first code goes out right at ACTION_DOWN. Later ticks
                    // follow every 1000 ms at a fixed rate, so late ticks are caught up rather
                    // than skipped.
                    timer.scheduleAtFixedRate(timerTask, 0, 1000)
                }

                // fingerDown here is the fragment-level field, which the volume-up timer reads on
                // its own thread.
                override fun onTouch(view: View, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        // A press sets the flag before starting the timer, so the immediate first
                        // tick already sees it as true.
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }

                        // Release or cancel clears fingerDown and cancels the running timer, so it
                        // stops without moving the bar or sending.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled. Move and other
                    // actions are ignored.
                    return false
                }
            })

        // Mirrors the volume-up listener but steps the bar down by 2 and sends volumeDown. It
        // keeps its own state, declared just below.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                // Shadows the fragment's fingerDown, so this listener's timer only sees presses
                // and releases of volume_down.
                private var fingerDown = false
                // Shadows the fragment's volumeTimer, so cancelling here never touches a volume-up
                // timer.
                private var volumeTimer: Timer? = null

                // Same scheduling as vloumeUp: one new Timer per press, the first tick at 0 ms and
                // the next ones every second.
                private fun vloumeDown() {
                    val codeT =
                        MyConsumerIrManagerBase.hex2dec((volumeDown)!!).substringBeforeLast(',')
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    val timerTask: TimerTask = object : TimerTask() {
                        override fun run() {

                            Log.d("transmitasdasd", "run: ")
                            // The bar update is posted to the UI thread. The transmit below runs
                            // on the timer thread.
                            if (fingerDown) activity?.runOnUiThread {
                                // The guard accepts 0 and 1 before subtracting 2. Example: 6 held
                                // for four ticks requests 4, 2, 0 and then -2.
                                if (rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0
                                    && rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                ) {
                                    rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 2
                                }
                            }
                            // The flag is checked again here, so a release between the two checks
                            // can skip the send on that tick and stop the timer instead.
                            if (fingerDown) transmit(
                                codeT.substringAfter(','),
                                codeT.substringBefore(',').toInt()
                            ) else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }
                    // The first volume-down code is sent as soon as the finger goes down, then
                    // once per second after that.
                    timer.scheduleAtFixedRate(timerTask, 0, 1000)
                }

                // Sets this listener's own fingerDown and timer, so pressing volume_down does not
                // affect whether a running volume_up timer continues.
                override fun onTouch(view: View, event: MotionEvent?): Boolean {
                    // Only the down, up and cancel actions change state. A move while held keeps
                    // the timer running.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeDown()
                        }

                        // Both a normal release and a cancelled gesture stop the repeat, so
                        // sliding off the button still ends the sending.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs alongside this listener.
                    return false
                }
            })

        // Single-shot sends for the menu and the four arrow directions, each the same code path
        // shown in the power listener.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener { val codeT =
                MyConsumerIrManagerBase.hex2dec((menu)!!).substringBeforeLast(',')
                transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt()) }
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((menuLeft)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((menuRight)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((menuUp)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((menuDown)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }

        // Sends menuOk once per click.
        rootView.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener {
                val codeT =
                    MyConsumerIrManagerBase.hex2dec((menuOk)!!).substringBeforeLast(',')
                transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
            }
        // Mute toggle: both branches send the same mute code. Only mutedd and the drawable differ,
        // so the icon can drift out of step with the set if a send is lost.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(View.OnClickListener {
                // Unlike the power listener, this one looks the button up again through
                // requireView() when it swaps the drawable.
                if (!mutedd) {
                    val codeT =
                        MyConsumerIrManagerBase.hex2dec((mute)!!).substringBeforeLast(',')
                    transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
                    mutedd = true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_off)
                } else {
                    // The flag is cleared before sending here, while the other branch sets it
                    // after sending. Both orders give the same end state.
                    mutedd = false
                    val codeT =
                        MyConsumerIrManagerBase.hex2dec((mute)!!).substringBeforeLast(',')
                    transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_on)
                }
            })
        // Sends buttonAV once per click.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((buttonAV)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((index)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((channelList)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }

        // Colour buttons: each click sends its own code once.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((green)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((red)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((yellow)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((blue)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }
        // Wires the ten digit buttons on the same root view before it is returned.
        listenersChannel(rootView)

        return rootView
    }

    /**
     * Turns a comma-separated list of cycle counts into the microsecond pattern that
     * ConsumerIrManager.transmit takes, using the carrier period in whole microseconds.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division drops the fraction. Example: a frequency of 38000 gives 26 rather than
        // 26.3. A frequency of 0 throws ArithmeticException, which transmit catches. A frequency
        // above 1000000 makes every entry 0.
        val mmm = 1000000 / frequency
        val result: IntArray

        // Example: "10,20," splits into "10", "20" and "" and yields [260, 520, 0] at a period of
        // 26.
        val split = transmission.split(",").toTypedArray()
        // The result always has one slot per split field, so the pattern length matches the field
        // count, including empty fields.
        IntArray(split.size).also { result = it }

        // Empty entries keep their slot and stay 0
        for (i in split.indices) {
            // Only exactly empty fields are skipped. A field with spaces or a non-digit throws
            // NumberFormatException from toInt, which transmit's try catches.
            if (split[i] != "") {
                // Logs every non-empty field, so long patterns produce one log line per entry on
                // every send, including each volume tick.
                Log.d("countArrayasd", "getTransmissionPulses:  ${split[i]} ")
                // Each count is multiplied by the truncated period. Example: a count of 16 at 26
                // gives 416 microseconds.
                result[i] = split[i].toInt() * mmm
            }
        }
        return result
    }

    /**
     * Called once from onCreateView with the inflated root, because the digit buttons live in that
     * layout.
     */
    fun listenersChannel(view: View) {
        // Each digit button sends its code once per click through the same split used elsewhere.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((ch1)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((ch2)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((ch3)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((ch4)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((ch5)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((ch6)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((ch7)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((ch8)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((ch9)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val codeT =
                MyConsumerIrManagerBase.hex2dec((ch0)!!).substringBeforeLast(',')
            transmit(codeT.substringAfter(','), codeT.substringBefore(',').toInt())
        }
    }

    /**
     * Called from click handlers on the UI thread and from the volume timers on their own
     * background threads. code is the comma-separated count list and frequency is the carrier in
     * hertz.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws if tinyDB has not been set yet. This check sits outside both try blocks.
        if (this.tinyDB?.`is_Vibrating`!!) {
            // A NullPointerException from the vibrator lookup or call is swallowed, so sending
            // still goes ahead.
            try {
                (this.activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                    .vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        // Any exception from looking up the emitter, building the pattern or sending is printed
        // and swallowed, so a failed send does not crash the listener or the timer thread.
        try {
            // Devices whose manufacturer string equals HTC in any letter case go through the
            // compat wrapper. All other devices use the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send.
                val mCIR = getConsumerIrManagerCompat(activity)
                if (mCIR != null) {
                    mCIR.transmit(frequency, this.getTransmission(code, frequency))
                }
            } else {
                // requireActivity throws IllegalStateException when the fragment is detached, for
                // example on a late volume tick. The catch below handles that.
                val mCIR = getConsumerIRService(requireActivity())
                if (mCIR != null) {
                    mCIR.transmit(frequency, this.getTransmission(code, frequency))
                }
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    /**
     * Casts the CONSUMER_IR_SERVICE system service to ConsumerIrManager. The return type is
     * non-null, so a missing service fails at this cast rather than returning null.
     */
    fun getConsumerIRService(mContext: Context): ConsumerIrManager {
        return mContext.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance does, and the HTC branch then skips sending. Otherwise
     * start() is called before the instance is returned.
     */
    fun getConsumerIrManagerCompat(mContext: Context?): ConsumerIrManagerCompat? {
        // Receives the fragment's activity, which may be null if the fragment is not attached.
        val mCIR = ConsumerIrManagerCompat.createInstance(mContext)
        // start() only runs on a non-null instance. The caller does not stop or release it after
        // sending.
        mCIR?.start()
        return mCIR
    }
}
