/*
 * Shows a TV remote screen and sends infrared codes for its buttons. onCreateView inflates the
 * layout and attaches one listener per button, and listenersChannel adds the digit keys. Each
 * sending listener runs its code string through hex2dec, takes the first remaining field as the
 * carrier frequency and the rest as the pattern, and passes both to transmit. transmit optionally
 * vibrates, converts the pattern with getTransmission, and sends it through the HTC compat manager
 * or the platform ConsumerIrManager. The volume keys repeat through a shared Timer while held, and
 * the power and mute keys keep a local on/off flag that only picks which icon to show.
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

class Nexus1 : Fragment() {
    /**
     * Set in onCreateView from the host activity. transmit reads is_Vibrating through it with !!,
     * so transmit needs onCreateView to have run first.
     */
    var tinyDB : app_dbShared? = null

//    TV
    var powerOn = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    /**
     * Like the other code strings in this class, it holds comma-separated fields that a handler
     * passes to MyConsumerIrManagerBase.hex2dec. The mute button sends this same code whether it
     * is muting or unmuting.
     */
    var mute = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var buttonAV = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch1 = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch2 = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch3 = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch4 = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch5 = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch6 = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch7 = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch8 = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch9 = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch0 = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var index = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var channelList = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var volumeUp = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var volumeDown = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var channelUp = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var channelDown = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"

    var menu = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var menuOk = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var menuLeft = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var menuRight = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var menuUp = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var menuDown = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"

    var red = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var green = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var blue = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var yellow = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"


    /**
     * Local guess at the mute state, flipped by each mute tap. It only picks the icon and never
     * changes which code is sent. It starts false, so the first tap shows sound_off.
     */
    var mutedd = false
    /**
     * Shared by both volume buttons. The touch listeners write it, and the timer task reads it on
     * each tick to decide whether to send again or stop.
     */
    var fingerDown = false
    /**
     * Holds the latest volume timer from either volume button. A new press on either button
     * cancels the one before it, so at most one timer stays scheduled through this field.
     */
    private var volumeTimer: Timer? = null
/**
 * Local power-state flag for the icon only. Both branches of the power handler send the same
 * powerOn code. It starts true, so the first tap takes the else branch, sets it false and shows
 * power_on.
 */
var isPower =true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the container does not get the view here. The fragment returns
        // it, and the framework attaches it.
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must come before any button can call transmit, which dereferences tinyDB with !!.
        tinyDB = app_dbShared(activity)


//        TV
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Both branches send powerOn. They differ only in how they flip isPower and which
                // drawable they set afterwards. After a send with isPower false, the flag becomes
                // true and the icon power_off. The other branch does the reverse.
                if (isPower == false){
                    // hex2dec output is cut at the last comma to drop the final field. The first
                    // field of what is left becomes the frequency, and the rest the pattern. For
                    // example, if hex2dec gave "38000,10,20,30", freDelay is "38000,10,20",
                    // irFrequency is 38000 and pattern is "10,20".
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val freDelay = hex2dec.substringBeforeLast(',')
                    val pattern = freDelay.substringAfter(',')
                    // toInt() runs here in the click handler, outside transmit's try, so a first
                    // field that isn't a plain integer throws in the listener itself.
                    val irFrequency = freDelay.substringBefore(',').toInt()
                    transmit(pattern, irFrequency)
                    isPower = true
                    view.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                }else{

                    isPower = false
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val freDelay = hex2dec.substringBeforeLast(',')
                    val pattern = freDelay.substringAfter(',')
                    val irFrequency = freDelay.substringBefore(',').toInt()
                    transmit(pattern, irFrequency)
                    view.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }



            }

        });
        // Starts Codemindz_MainActivity on top. This fragment and its activity stay where they are
        // and are not finished here.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }

        });
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                // Swaps which of the two panels is shown. If dialpad is visible it is hidden and
                // menus shown. Otherwise menus is swapped out only if it is visible. If neither
                // panel is visible, a tap does nothing.
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                }else{

                    if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                    }
                }


            }

        });
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Sends once per click with no repeat, unlike the volume buttons, which use a
                // timer while held.
                val hex2dec = MyConsumerIrManagerBase.hex2dec(channelUp)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(channelDown)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        // The bar only shows a local estimate of volume. It starts at 6, and the volume timers
        // move it by 2 per tick. It is never read back from the TV.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // Uses a touch listener instead of a click listener so that press and release can start
        // and stop the repeating timer.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                // Only DOWN, UP and CANCEL change fingerDown. Any other action leaves it as it was.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }

                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // such as its pressed state, still runs.
                return false
            }

            // Repeats the code every second while the button is held
            private fun vloumeUp() {
                // Converted once per press. Every later tick of this press reuses freDelay instead
                // of calling hex2dec again.
                val hex2dec = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val freDelay = hex2dec.substringBeforeLast(',')

                // Each call creates its own Timer with its own background thread, and cancels the
                // one before it. Release cancels it too.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 makes the first tick, and so the first send, happen at once on press.
                // Later ticks come every 1000 ms on the Timer's own thread.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // The bar is a view, so it is changed on the UI thread. The view != null
                        // check skips the change once the fragment's view is gone, for example
                        // after onDestroyView, where requireView() would throw.
                        activity?.runOnUiThread {
                            if (this@Nexus1.view != null) {
                                // The range check reads progress before the step is added. For
                                // example, 6 passes and becomes 8, and 100 still passes and
                                // setProgress gets 102. Whatever the bar does with that is up to
                                // VerticalSeekBar.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .getProgress() <= 100
                                ) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)

                                        .setProgress(
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .getProgress() + 2
                                        )
                                }
                            }
                        }
                        // The bar step above happens before this check. Release cancels the timer,
                        // so a tap shorter than a second gives +2 on the bar for a single send.
                        if (fingerDown) {

                            // The pattern and frequency split is done again on every tick from the
                            // captured freDelay. The result is the same each time.
                            val pattern = freDelay.substringAfter(',')
                            val irFrequency = freDelay.substringBefore(',').toInt()
                            transmit(pattern, irFrequency)

                        } else {
                            // Stopping from inside run ends this timer after the current tick.
                            // purge() then drops cancelled tasks from its queue. Either this or
                            // the release handler's volumeTimer cancel stops the repeat, whichever
                            // comes first.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

        });
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener{
            // Mirrors the volume-up listener. DOWN starts a repeating timer, and UP or CANCEL
            // clears fingerDown and cancels volumeTimer.
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()

                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }

                return false
            }

            // Repeats the code every second while the button is held
            private fun vloumeDown() {
                // Decoded once per press, as in vloumeUp. Only the volumeDown code and the -2 bar
                // step differ.
                val hex2dec = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val freDelay = hex2dec.substringBeforeLast(',')

                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Same schedule as volume up: the first tick runs at once and the rest follow
                // every 1000 ms on the timer's thread.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        activity?.runOnUiThread {
                            if (this@Nexus1.view != null) {
                                // Checks progress within 0..100 before subtracting. At 0 the check
                                // still passes and setProgress gets -2. What the bar does with
                                // that is left to VerticalSeekBar.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .getProgress() <= 100
                                ) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)

                                        .setProgress(
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .getProgress() - 2
                                        )
                                }
                            }
                        }
                        // As with volume up, a new press cancels the older timer before it starts
                        // its own.
                        if (fingerDown) {

                            // Each tick while the finger stays down sends volumeDown again. For
                            // example, a three-second hold gives sends at 0, 1000 and 2000 ms and
                            // about three -2 steps on the bar.
                            val pattern = freDelay.substringAfter(',')
                            val irFrequency = freDelay.substringBefore(',').toInt()
                            transmit(pattern, irFrequency)

                        } else {
                            // Ends this timer from its own thread once the finger is up.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

        });
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Opens the TV menu by sending the menu code once per click. The arrow and OK
                // handlers below follow the same single-send pattern.
                val hex2dec = MyConsumerIrManagerBase.hex2dec(menu)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });


        // The five navigation handlers differ only in which field they send: menuLeft, menuRight,
        // menuUp, menuDown or menuOk.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(menuRight)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(menuUp)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(menuDown)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(menuOk)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Both branches send the same mute code. mutedd only records which icon to show
                // next. The icon is set after the send, so an exception from transmit's vibrate
                // step would leave both the flag and the icon unchanged.
                if (mutedd == false) {

                    val hex2dec = MyConsumerIrManagerBase.hex2dec(mute)
                    val freDelay = hex2dec.substringBeforeLast(',')
                    val pattern = freDelay.substringAfter(',')
                    val irFrequency = freDelay.substringBefore(',').toInt()
                    transmit(pattern, irFrequency)

                    mutedd = true
                    // requireView() works here because clicks can only arrive while the fragment's
                    // view exists.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_off));

                } else {
                    mutedd = false
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(mute)
                    val freDelay = hex2dec.substringBeforeLast(',')
                    val pattern = freDelay.substringAfter(',')
                    val irFrequency = freDelay.substringBefore(',').toInt()
                    transmit(pattern, irFrequency)
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_on));
                }

            }

        });
        // Sends buttonAV once per click.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        // index_item sends the index code, and channel_list below sends channelList, each once per
        // click.
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(index)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(channelList)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        // The four colour buttons each send their own code: green, red, yellow or blue. They
        // differ only in that field.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(green)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(red)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(yellow)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(blue)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        // Takes the inflated view as a parameter because requireView() would throw during
        // onCreateView. The fragment's view is only set after this method returns.
        listenersChannel(view)

        return view
    }

    /**
     * Turns a comma-separated list of counts into the int array that ConsumerIrManager.transmit
     * takes. Each count is multiplied by one period of the carrier in whole microseconds.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division, so the period is truncated. For example, 38000 gives 26, not 26.3, and
        // 40000 gives 25. A frequency of 0 throws ArithmeticException, which transmit's try
        // catches. Above 1,000,000 it gives 0, so every entry becomes 0.
        val r = (1000000 / frequency)
        // A trailing or doubled comma gives an empty field. The array keeps that slot, and the
        // check below leaves it at 0.
        val persedcode = transmission.split(",").toTypedArray()


        var ar: IntArray = IntArray(persedcode.size)


        for (counter in ar.indices) {

            if (persedcode[counter] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + persedcode[counter] + " ")
                // For example, with frequency 40000 and code "10,20", r is 25 and the result is
                // [250, 500]. A field that isn't a decimal integer throws NumberFormatException,
                // which transmit catches.
                ar[counter] = persedcode[counter].toInt() * r
            }

        }
        // The length always equals the number of comma-separated fields, including empty ones.
        return ar

    }

    /**
     * Wires the ten digit buttons. btn_1 to btn_9 send ch1 to ch9, and btn_0 sends ch0, each once
     * per click through the same decode-and-split steps as the other handlers.
     */
    fun listenersChannel(view: View) {
//        CHANNELS
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener{
            // Every digit handler is identical except for the code field it reads.
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(ch1)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(ch2)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(ch3)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(ch4)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(ch5)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(ch6)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(ch7)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(ch8)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(ch9)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
        // btn_0 is wired last, but its order among the digits has no effect.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val hex2dec = MyConsumerIrManagerBase.hex2dec(ch0)
                val freDelay = hex2dec.substringBeforeLast(',')
                val pattern = freDelay.substringAfter(',')
                val irFrequency = freDelay.substringBefore(',').toInt()
                transmit(pattern, irFrequency)
            }

        });
    }



    /**
     * Common send path for every button. It vibrates first if the stored setting asks for it, then
     * picks the IR manager by manufacturer. Everything after the vibration is wrapped so that
     * failures are only printed.
     */
    fun transmit(code: String, frequency: Int) {
        // Runs before the try, so a null tinyDB or is_Vibrating, or a missing activity, throws in
        // the calling listener instead of being caught. The vibration lasts 100 ms per send, so a
        // held volume key vibrates on every tick.
        if (tinyDB?.is_Vibrating!!) {
            (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
        }
        try {
            // Compares Build.MANUFACTURER without regard to case. Only an exact "HTC" match uses
            // the compat manager, and every other device uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. If createInstance
                // gives null, the safe call skips sending without an error.
                val mIrm = getConsumerIrManagerCompat(activity)
                // The frequency is passed twice, once as the carrier and once inside
                // getTransmission to turn counts into microseconds.
                mIrm?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws if the fragment is detached, and the catch below absorbs it.
                // This can happen when a volume timer tick fires after the fragment has left its
                // activity.
                val mIrm = getConsumerIRService(activity!!)
                mIrm?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Any failure in lookup, conversion or sending is only printed. The user gets no
            // feedback, and the calling handler goes on to its state and icon changes.
            e.printStackTrace()
        }
    }

    /**
     * The cast to a non-null type throws if the system returns no IR service. So the result is
     * never null, and the safe call at the caller always goes through.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {

        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Calls start() on the new instance before returning it. transmit uses it at once and does not
     * keep a reference to it after that call.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irm: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        irm?.start()
        return irm
    }

}
