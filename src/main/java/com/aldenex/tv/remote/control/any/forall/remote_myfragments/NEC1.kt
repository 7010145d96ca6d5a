/*
 * Shows a TV remote as a fragment and sends fixed infrared codes when its buttons are tapped or
 * held. Each handler runs a stored code string through hex2dec. It uses the first decoded field as
 * the carrier frequency and the remaining fields, minus the last one, as the pattern, then calls
 * transmit. transmit may vibrate, converts the pattern with getTransmission, and sends it through
 * either the HTC compat manager or the system ConsumerIrManager. isPower and mutedd only swap
 * button images. fingerDown and volumeTimer let a held volume button resend once a second.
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

import androidx.appcompat.widget.AppCompatButton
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
 * A Fragment whose view and handlers are all built in onCreateView. Every button ends in a call to
 * transmit except home and the dialpad/menus toggle.
 */
class NEC1 : Fragment() {
    /**
     * Shared by both volume buttons. Releasing either button clears it and cancels the running
     * volume timer.
     */
    var fingerDown = false
    /**
     * Holds the timer of the most recent volume press, so that a new press or a release on either
     * volume button can cancel it. It is null until the first press.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false, so the first mute tap shows the sound_off image. The mute handler flips it on
     * each tap, and nothing else in this class sets it.
     */
    var mutedd = false
    /**
     * Preference store created in onCreateView. transmit reads its vibration flag and forces the
     * result non-null with !!, so it must be set before any send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code string below is used as it stands. A handler passes it to hex2dec and splits the
     * result on commas, then getTransmission multiplies each remaining field by the carrier
     * period.
     */
    var powerOn = "0000,006c,0022,0002,0156,00ac,0015,0016,0015,0015,0015,0041,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0041,0015,0016,0015,0015,0015,0041,0015,0041,0015,0041,0015,0040,0016,0041,0015,0016,0015,0041,0015,05ef,0157,0056,0015,0e4d"
    var mute = "0000,006c,0022,0002,0157,00ab,0015,0016,0015,0016,0016,0041,0015,0016,0016,0015,0015,0016,0015,0016,0016,0015,0015,0040,0016,0041,0015,0016,0016,0041,0015,0041,0015,0040,0016,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0016,0015,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0040,0016,0041,0015,0041,0015,05ef,0156,0056,0016,0e4c"
    var buttonAV = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch1 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F3,0156,0055,0015,0E4C"
    var ch2 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F3,0156,0055,0015,0E4C"
    var ch3 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F3,0156,0055,0015,0E4C"
    var ch4 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F3,0156,0055,0015,0E4C"
    var ch5 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F3,0156,0055,0015,0E4C"
    var ch6 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F3,0156,0055,0015,0E4C"
    var ch7 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F3,0156,0055,0015,0E4C"
    var ch8 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F3,0156,0055,0015,0E4C"
    var ch9 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F3,0156,0055,0015,0E4C"
    var ch0 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F3,0156,0055,0015,0E4C"
    var index = "0000,006b,0026,0000,0157,00ae,0015,0016,0015,0016,0015,0016,0015,0042,0015,0042,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0042,0015,0042,0015,0016,0015,0016,0015,0016,0015,0042,0015,0042,0015,0016,0015,0042,0015,0016,0015,0042,0015,0042,0015,0042,0015,0016,0015,0016,0015,0042,0015,0016,0015,0042,0015,0016,0015,0016,0015,0016,0015,06ca,0157,0058,0015,0e96,0157,0058,0015,00ae"
    var channelList = "0000,006c,0022,0002,0156,00ac,0015,0016,0016,0015,0015,0040,0016,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0041,0015,0040,0016,0015,0015,0040,0016,0041,0015,0041,0015,0040,0016,0041,0015,0016,0016,0015,0015,0016,0015,0041,0015,0040,0016,0015,0015,0016,0015,0041,0015,0040,0016,0041,0015,0041,0015,0016,0015,0016,0016,0041,0015,0041,0015,0016,0015,05ef,0157,0056,0015,0e4d"
    var volumeUp = "0000,006c,0022,0002,0156,00ac,0015,0016,0016,0015,0015,0040,0016,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0041,0015,0040,0016,0015,0015,0040,0016,0041,0015,0041,0015,0040,0016,0041,0015,0016,0016,0041,0015,0016,0016,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0041,0015,0016,0015,0041,0015,0040,0016,0041,0015,0041,0015,0040,0016,0041,0015,05ef,0157,0056,0015,0e4d"
    var volumeDown = "0000,006c,0022,0002,0156,00ac,0015,0016,0016,0015,0015,0040,0016,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0041,0015,0040,0016,0015,0015,0040,0016,0041,0015,0041,0015,0040,0016,0041,0015,0041,0015,0040,0016,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0041,0015,0040,0016,0041,0015,0041,0015,0040,0016,0041,0015,05ef,0157,0056,0015,0e4d"
    var channelUp = "0000,006c,0022,0002,0157,00ab,0015,0016,0015,0016,0016,0041,0015,0016,0016,0015,0015,0016,0015,0016,0016,0015,0015,0040,0016,0041,0015,0016,0016,0041,0015,0041,0015,0040,0016,0041,0015,0041,0015,0016,0015,0041,0015,0040,0016,0015,0015,0040,0016,0015,0015,0016,0015,0041,0015,0040,0016,0015,0015,0016,0015,0041,0015,0016,0015,0041,0015,0040,0016,0015,0015,05ef,0156,0056,0016,0e4c"
    var channelDown = "0000,006c,0022,0002,0156,00ac,0015,0016,0016,0015,0015,0040,0016,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0041,0015,0040,0016,0015,0015,0040,0016,0041,0015,0041,0015,0040,0016,0041,0015,0041,0015,0040,0016,0041,0015,0016,0016,0041,0015,0016,0016,0015,0015,0040,0016,0015,0015,0016,0015,0016,0016,0041,0015,0016,0016,0041,0015,0041,0015,0016,0015,05ef,0157,0056,0015,0e4d"
    var menu = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var menuOk = "0000,006c,0022,0002,0157,00ab,0016,0015,0015,0016,0015,0041,0015,0016,0015,0016,0016,0015,0015,0016,0015,0016,0016,0041,0015,0041,0015,0016,0015,0041,0015,0040,0016,0041,0015,0041,0015,0040,0016,0015,0015,0040,0016,0041,0015,0041,0015,0040,0016,0015,0015,0016,0015,0041,0015,0040,0016,0015,0015,0016,0015,0016,0016,0015,0015,0040,0016,0041,0015,0016,0016,05ef,0157,0056,0015,0e4d"
    var menuLeft = "0000,006c,0022,0002,0157,00ab,0015,0016,0015,0016,0016,0041,0015,0016,0016,0015,0015,0016,0015,0016,0016,0015,0015,0040,0016,0041,0015,0016,0016,0041,0015,0041,0015,0040,0016,0041,0015,0041,0015,0016,0015,0041,0015,0040,0016,0015,0015,0016,0015,0016,0016,0041,0015,0016,0016,0041,0015,0016,0016,0015,0015,0040,0016,0041,0015,0041,0015,0016,0015,0041,0015,05ef,0156,0056,0016,0e4c"
    var menuRight = "0000,006c,0022,0002,0156,00ac,0015,0016,0016,0015,0015,0040,0016,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0041,0015,0040,0016,0015,0015,0040,0016,0041,0015,0041,0015,0040,0016,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0016,0015,0015,0040,0016,0015,0015,0016,0015,0041,0015,0016,0015,0041,0015,0040,0016,0041,0015,0016,0016,0041,0015,05ef,0157,0056,0015,0e4d"
    var menuUp = "0000,006c,0022,0002,0156,00ac,0015,0016,0016,0015,0015,0040,0016,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0041,0015,0040,0016,0015,0015,0040,0016,0041,0015,0041,0015,0040,0016,0041,0015,0041,0015,0040,0016,0041,0015,0016,0016,0015,0015,0016,0015,0041,0015,0016,0015,0016,0016,0015,0015,0016,0015,0041,0015,0040,0016,0041,0015,0016,0016,0041,0015,05ef,0157,0056,0015,0e4d"
    var menuDown = "0000,006c,0022,0002,0157,00ab,0015,0016,0015,0016,0016,0041,0015,0016,0016,0015,0015,0016,0015,0016,0016,0015,0015,0040,0016,0041,0015,0016,0016,0041,0015,0041,0015,0040,0016,0041,0015,0041,0015,0016,0015,0016,0016,0015,0015,0040,0016,0015,0015,0016,0015,0041,0015,0016,0015,0041,0015,0040,0016,0041,0015,0016,0016,0041,0015,0041,0015,0016,0015,0041,0015,05ef,0156,0056,0016,0e4c"


    var red = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var green = "0000,006b,0026,0000,0157,00ae,0015,0016,0015,0016,0015,0016,0015,0042,0015,0042,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0042,0015,0042,0015,0016,0015,0016,0015,0016,0015,0042,0015,0042,0015,0016,0015,0042,0015,0016,0015,0042,0015,0042,0015,0042,0015,0016,0015,0016,0015,0042,0015,0016,0015,0042,0015,0016,0015,0016,0015,0016,0015,06ca,0157,0058,0015,0e96,0157,0058,0015,00ae"
    var blue = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var yellow = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,05ED"

    /**
     * Inflates the remote layout and attaches every listener. Setup works on rootView directly
     * because requireView() would throw until this method has returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(
            R.layout.activity_main_remote, container, false
        )

        // This must run before any listener can fire, because transmit dereferences tinyDB with !!
        // and a null there throws outside its try blocks.
        tinyDB = app_dbShared(activity)
        rootView.findViewById<View>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // isPower starts true, so the first tap takes the else branch: it sets the flag
                // false and shows power_on. The next tap shows power_off. Both branches send the
                // same powerOn code, and only the flag and image differ.
                if (!isPower) {
                    // Decoded code is "frequency,pulses...,last"; the trailing value is dropped
                    val needed = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                    // With a decoded value such as "38000,10,20,30", needed is "38000,10,20", the
                    // frequency is 38000 and the pattern is "10,20". A non-numeric first field
                    // makes toInt throw here, outside transmit's try block.
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                    isPower = true
                    rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                } else {
                    // The flag is cleared before the send, while the other branch sets it after
                    // the send. The order does not matter because transmit never reads isPower.
                    isPower = false
                    val needed = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                    rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }
            }
        })
        // Swaps the dialpad and menus panels. If neither is visible, the tap does nothing. The
        // dialpad is checked first, so when both are visible only the dialpad is hidden.
        rootView.findViewById<View>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })
        // Channel, menu, colour and the other one-shot buttons all follow this pattern: decode,
        // split off the frequency, drop the last field, and send once per tap.
        rootView.findViewById<View>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<View>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        // Starts Codemindz_MainActivity with no extras or flags; this fragment is not removed
        // here.
        rootView.findViewById<View>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })
        // The seekbar starts at 6 of 100 and is moved only by the volume timers below. Its value
        // is never sent to the TV in this class.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Repeats the volume code every second while the button is held
        rootView.findViewById<View>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                // A null event gives a null action, which matches neither branch, so the touch is
                // ignored and false is returned.
                val integer = event?.action
                if (integer == MotionEvent.ACTION_DOWN) {
                    // fingerDown is set before vloumeUp is called. The timer's first run happens
                    // at once, so it sees true and sends the code immediately.
                    fingerDown = true
                    vloumeUp()
                } else if (integer == MotionEvent.ACTION_UP || integer == MotionEvent.ACTION_CANCEL) {
                    fingerDown = false
                    // Cancels the timer at once instead of waiting for the next tick to notice
                    // that fingerDown is false. A tick already running is not interrupted and may
                    // still finish its send.
                    volumeTimer?.cancel()
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this listener.
                return false
            }

            // Decodes the code once per press, and the timer task reuses the same needed string on
            // every tick.
            private fun vloumeUp() {
                val needed = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(",")
                // Each call makes a new Timer and cancels the one before it; release cancels it
                // too. The seekbar step comes before the fingerDown check.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Runs the task immediately and then every 1000 ms on the Timer's own thread.
                // transmit, and the vibration it triggers, therefore run off the UI thread for
                // held volume buttons.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The seekbar may only be changed on the UI thread, so the step is posted
                        // there. The posted block can run after the fragment's view is gone, which
                        // is why it checks the view.
                        activity?.runOnUiThread {
                            // The timer can outlive the fragment's view. Without this check,
                            // requireView() would throw inside the posted block.
                            if (this@NEC1.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                }
                            }
                        }

                        // Read on the Timer thread. A release sets it false, so the next tick
                        // cancels the timer instead of sending.
                        if (fingerDown) {
                            transmit(
                                needed.substringAfter(","), needed.substringBefore(",").toInt()
                            )
                        } else {
                            // cancel stops further ticks of this timer, and purge then removes its
                            // cancelled tasks from the queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000L)
            }

        })
        // Mirrors the volume up listener, using volumeDown and a downward seekbar step. Both
        // listeners share fingerDown and volumeTimer, so pressing one volume button cancels the
        // other's timer.
        rootView.findViewById<View>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                val integer = event?.action
                if (integer == MotionEvent.ACTION_DOWN) {
                    fingerDown = true
                    vloumeDown()
                } else if (integer == MotionEvent.ACTION_UP || integer == MotionEvent.ACTION_CANCEL) {
                    fingerDown = false
                    volumeTimer?.cancel()
                }
                return false
            }

            // Same timer flow as vloumeUp. It decodes volumeDown once and reuses it on every tick
            // until release or the next press.
            private fun vloumeDown() {
                val needed = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(",")
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@NEC1.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    // Lowers the seekbar by one on each tick, whether or not that
                                    // tick sends the code, because this step is posted before
                                    // fingerDown is checked.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                }
                            }
                        }

                        if (fingerDown) {
                            transmit(
                                needed.substringAfter(","), needed.substringBefore(",").toInt()
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000L)
            }
        })
        // Menu_open sends the menu code once per tap, with no state kept.
        rootView.findViewById<View>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<View>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<View>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<View>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<View>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<View>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        // Both branches send the same mute code, and mutedd only chooses the image. transmit
        // swallows its errors, so the image switches even when nothing was sent.
        rootView.findViewById<View>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!mutedd) {
                    val needed = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                    mutedd = true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
                } else {
                    mutedd = false
                    val needed = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
                }
            }
        })
        // Sends buttonAV once per tap through the shared decode and send path.
        rootView.findViewById<View>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        // Sends the index code once per tap.
        rootView.findViewById<View>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        // Sends channelList once per tap.
        rootView.findViewById<View>(
            R.id.channel_list
        ).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        // Each colour button sends its own string once per tap. All four are looked up as
        // AppCompatButton, but only the click listener is used.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val needed = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })

        // The digit buttons are wired in a separate method that receives rootView, because the
        // fragment's view is not yet available at this point.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Starts true. The power handler reads and flips it on each tap, and nothing else changes it.
     */
    var isPower = true

    // Converts carrier cycle counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at 38000 Hz the period is 1000000 / 38000 = 26 µs, not 26.3, so a
        // count of 10 becomes 260. A frequency above 1000000 gives a period of 0 and an all-zero
        // pattern. A frequency of 0 throws ArithmeticException, which transmit's try block
        // catches.
        val pulseLength = (1000000 / frequency)
        // split keeps empty fields, so "10,,20" gives three entries. The empty one stays 0 in the
        // result, which keeps the positions aligned.
        val pattern = transmission.split(",")
        val pulses = IntArray(pattern.size)
        for (i in pattern.indices) {
            if (pattern[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pattern[i] + " ")
                // A non-numeric field throws NumberFormatException here. The exception reaches
                // transmit's catch, and nothing is sent.
                pulses[i] = pattern[i].toInt() * pulseLength
            }
        }
        return pulses
    }

    /**
     * Wires btn_0 to btn_9 to ch0 to ch9 with the same decode and send pattern. It searches the
     * view it is given, which onCreateView passes before the fragment's view is set.
     */
    fun listenersChannel(view: View) {
        view.findViewById<View>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val needed = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<View>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val needed = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<View>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val needed = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<View>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val needed = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<View>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val needed = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<View>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val needed = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<View>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val needed = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<View>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val needed = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<View>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val needed = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<View>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val needed = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
    }

    /**
     * Called from click handlers on the UI thread and from the volume Timer threads. It returns
     * nothing and reports no failure, since transmission errors are printed and dropped.
     */
    fun transmit(code: String, frequency: Int) {

        // The flag is read on every send, so a held volume button vibrates once a second. A null
        // tinyDB throws here, before either try block.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                // Only NullPointerException is caught, so a failed vibration from a missing
                // activity or service does not stop the send below.
                val v = (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                // Vibrates for 100 ms before the IR code goes out.
                v.vibrate(100)
            } catch (e: NullPointerException) {

            }
        }
        try {
            // The manufacturer match ignores case, so "htc" and "HTC" both take the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send, and none is kept
                // between calls.
                val consumerIRManager = getConsumerIrManagerCompat(activity)
                consumerIRManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached. The throw happens inside this
                // try, so it is only printed.
                val consumerIRManager = getConsumerIRService(activity!!)
                consumerIRManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Every failure inside the try ends here, including bad pattern fields, a zero
            // frequency and a missing service. The press then sends nothing, and the caller is not
            // told.
            e.printStackTrace()
        }

    }


    /**
     * Never returns null despite its type: when the service is missing, the non-null cast throws
     * instead, and transmit's catch handles the exception.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Calls start on the instance from createInstance when it is non-null and returns it. The
     * caller transmits on it immediately.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        irManager?.start()
        return irManager
    }
}
