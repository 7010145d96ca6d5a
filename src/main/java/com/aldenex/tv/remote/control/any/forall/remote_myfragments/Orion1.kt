/*
 * Implements a television remote screen as a fragment that turns button presses into consumer
 * infrared transmissions. onCreateView inflates the layout and attaches a listener to each
 * control. Almost every listener converts a stored code string with
 * MyConsumerIrManagerBase.hex2dec, splits off a carrier frequency and a pattern text, and hands
 * both to transmit. transmit can vibrate first, then sends through an HTC compatibility manager or
 * the platform ConsumerIrManager, with getTransmission turning the pattern text into microsecond
 * durations. The volume buttons instead run a repeating Timer while held, sharing fingerDown and
 * volumeTimer, and the power and mute buttons keep toggle flags that only choose which background
 * image is shown.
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

class Orion1 : Fragment() {
    /**
     * Toggle for the mute button, false at start. Both branches of that listener send the same
     * mute code, so this flag only decides which drawable the button shows next, not which signal
     * goes out.
     */
    var mutedd = false
    /**
     * Shared by the volume-up and volume-down buttons. A running timer transmits only while this
     * is true; release clears it and cancels the timer.
     */
    var fingerDown = false
    /**
     * Holds the most recently started volume repeat timer, whether it came from volume up or
     * volume down. Starting either one first cancels whatever timer is stored here, so only one
     * repeat loop is tracked at a time, and ACTION_UP on either button cancels the stored one.
     */
    private var volumeTimer: Timer? = null
    /**
     * Power toggle, true at start, so the first press takes the else branch, sets it false and
     * shows power_on. Like mutedd, it never changes which code is sent.
     */
    var isPower = true

    /**
     * Settings store created in onCreateView. transmit reads its is_Vibrating flag on every send,
     * so transmit depends on onCreateView having assigned it first.
     */
    var tinyDB:app_dbShared? = null

    /**
     * Each of the following strings is the stored form of one button's code, and each is used by
     * exactly one control. None is sent as written: the listener passes it through
     * MyConsumerIrManagerBase.hex2dec and then splits the result into frequency and pattern. To
     * change a button's signal, replace its string here; the variables are mutable, so a code
     * could also be swapped at run time before the next press.
     */
    var powerOn = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var mute = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05D4,0156,0055,0015,0E4F"
    var buttonAV = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var ch1 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var ch2 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"
    var ch3 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var ch4 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var ch5 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"
    var ch6 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var ch7 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var ch8 = "0000,006D,0022,0002,0156,00AC,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"
    var ch9 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var ch0 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var index = "0000,006D,0022,0002,0157,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D3,0157,0055,0015,0E4F"
    var channelList = "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var volumeUp = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D1,0155,0055,0015,0E4A"
    var volumeDown = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05D1,0155,0055,0015,0E4A"
    var channelUp = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var channelDown = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"
    var menu = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D1,0155,0055,0015,0E4A"
    var menuOk = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"
    var menuLeft = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05D3,0156,0055,0015,0E4F"
    var menuRight = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var menuUp = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var menuDown = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D3,0156,0055,0015,0E4F"
    var red = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D1,0156,0055,0015,0E4A"
    var green = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D1,0156,0055,0015,0E4A"
    var blue = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05D1,0156,0055,0015,0E4A"
    var yellow = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D1,0156,0055,0015,0E4A"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Built from the current activity. transmit depends on this being assigned before any
        // button can fire.
        tinyDB = app_dbShared(activity)
          view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                // Both branches send the same powerOn code; the flag only alternates the button
                // image. From the initial true state, the first press goes to the else branch.
                if (!isPower) {

                    // This is the split used by every single-code button. Take the converted
                    // string, drop everything after its last comma, read the part before the first
                    // comma as the carrier frequency and pass the rest as the pattern. For a
                    // converted string "38000,10,20,5" this gives frequency 38000 and pattern
                    // "10,20", and the last field is never sent. A first field that is not an
                    // integer makes toInt throw here, before transmit is reached.
                    val decPower2 = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val freq = decPower2.substringBeforeLast(',')
                    transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
                    isPower = true
                    // Here view is the clicked button passed to onClick, not the fragment's view.
                    // View.findViewById returns the view itself when its own id matches, so this
                    // changes the power button's own background. It shows power_off after isPower
                    // switches to true.
                    view?.findViewById<AppCompatButton>(R.id.power)?.background = ContextCompat.getDrawable(requireContext(),R.drawable.power_off)


                } else {
                    isPower = false
                    val decPower2 = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val freq = decPower2.substringBeforeLast(',')
                    transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
                    // Shows power_on after isPower becomes false, the reverse of the branch above.
                    view?.findViewById<AppCompatButton>(R.id.power)?.background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.power_on
                    )
                }
            }

        })


        // Switches between the dialpad and the menus panel: whichever is visible gets hidden and
        // the other is shown. If neither is visible, the tap does nothing; the starting visibility
        // comes from the layout.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {

            // The dialpad is checked first, so if both panels happen to be visible, a tap hides
            // the dialpad and leaves menus shown.
            if (this@Orion1.view!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                this@Orion1.view!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                this@Orion1.view!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (this@Orion1.view!!.findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                this@Orion1.view!!.findViewById<View>(R.id.menus).visibility = View.GONE
                this@Orion1.view!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        // Channel up and channel down send one code per tap with no repeat, unlike the volume
        // buttons.
        view.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener {
                val decPower2 = MyConsumerIrManagerBase.hex2dec(channelUp)
                val freq = decPower2.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }



        // Starts Codemindz_MainActivity with a plain Intent and no flags. The current fragment and
        // activity are left as they are.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        view.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener {
                val decPower2 = MyConsumerIrManagerBase.hex2dec(channelDown)
                val freq = decPower2.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }


        // Sets the bar's range to 100 and its starting position to 6. Nothing here reads the bar's
        // value to choose what to send; only the volume timers move it.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
            .maxValue = 100
            view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
            .progress = 6



        // Press and hold repeats the volume-up code. ACTION_DOWN starts a repeating timer, and
        // ACTION_UP clears fingerDown and cancels it.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled, and moves are ignored.
            // Sliding the finger off the button therefore does not stop the repeat until the
            // finger is lifted or the gesture is cancelled.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()

                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs after this listener.
                return false
            }

            // Each call starts its own Timer and cancels the one before it. ACTION_UP cancels it.
            private fun vloumeUp() {
                // The code is converted and split once per press, outside the timer task, so every
                // tick reuses the same frequency and pattern text.
                val decPower2 = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val freq = decPower2.substringBeforeLast(',')

                // Each press needs a fresh Timer because a cancelled Timer cannot schedule new
                // tasks. The stored timer is cancelled before the new one replaces it, so a
                // previous loop, including one started by volume down, stops sending.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // With an initial delay of 0 and a period of 1000 ms, the first code goes out at
                // once on the timer's thread, then one more each second while the button is held.
                // At a fixed rate, ticks that ran late are executed close together to catch up
                // with the schedule.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // The bar moves before the fingerDown check; release cancels the timer, so
                        // it moves once per code sent. Stepping happens only while progress is
                        // within 0..100. Up adds 1 per tick.
                        activity?.runOnUiThread {
                            // The posted block may run after the fragment's view is gone while the
                            // timer is still running, so the bar is only touched when the view
                            // exists. The activity?. call also skips posting when the fragment has
                            // no activity.
                            if (this@Orion1.view != null) {
                                if (view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! >= 0 && view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! <= 100) {
                                    view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! + 1
                                }
                            }
                        }
                        // A tick that finds fingerDown false cancels and purges its own timer.
                        // This is a second stop, in addition to the cancel done on release.
                        if (fingerDown)
                            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
                        else {
                            // purge after cancel clears cancelled tasks from this timer's queue;
                            // no further ticks run once the timer is cancelled.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)



            }
        })

        // Mirrors the volume-up listener, using the volume-down code and its own repeat helper. It
        // writes the same fingerDown and volumeTimer, so releasing either volume button ends a
        // repeat started by the other.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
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

            // Follows the same Timer steps as vloumeUp: convert once, cancel and replace
            // volumeTimer, then send at once and every 1000 ms while fingerDown is true.
            private fun vloumeDown() {
                val decPower2 = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val freq = decPower2.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Orion1.view != null) {
                                if (view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! >= 0 && view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! <= 100) {
                                    // Down moves the bar by 2 per tick, against 1 for up, and only
                                    // while progress is within 0..100. From the initial 6, three
                                    // ticks give 4, 2 and 0.
                                    view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! - 2
                                }
                            }
                        }
                        if (fingerDown)
                            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
                        else {
                            timer.cancel()
                            timer.purge()

                        }
                    }
                }, 0, 1000)

            }
        })

        // Menu and the four arrow buttons and OK below each send one code per click, using the
        // same split as the power button.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val decPower2 = MyConsumerIrManagerBase.hex2dec(menu)

                val freq = decPower2.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())


            }
        })

        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val decPower2 = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val freq = decPower2.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())



            }
        })



        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val decPower2 = MyConsumerIrManagerBase.hex2dec(menuRight)
                val freq = decPower2.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())




            }
        })

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val decPower2 = MyConsumerIrManagerBase.hex2dec(menuUp)
                val freq = decPower2.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())



            }
        })

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val decPower2 = MyConsumerIrManagerBase.hex2dec(menuDown)
                val freq = decPower2.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())




            }
        })

        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val decPower2 = MyConsumerIrManagerBase.hex2dec(menuOk)
                val freq = decPower2.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())



            }
        })

        // Toggles mutedd and the button image. The same mute code is sent on both presses.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener{
            if (!mutedd) {
                val decPower2 = MyConsumerIrManagerBase.hex2dec(mute)
                val freq = decPower2.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
                mutedd = true

                // Shows sound_off after muting and sound_on after unmuting. The button is looked
                // up through the fragment's root view rather than the clicked view.
                this@Orion1.view!!.findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)

            } else {
                mutedd = false

                val decPower2 = MyConsumerIrManagerBase.hex2dec(mute)
                val freq = decPower2.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())

                this@Orion1.view!!.findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)


            }


        }
        // AV, index, channel list and the four colour buttons each send their one code per click,
        // keeping no state between presses.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener{
            val decPower2 = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())

        }

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener{
            val decPower2 = MyConsumerIrManagerBase.hex2dec(index)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())

        }

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener{
            val decPower2 = MyConsumerIrManagerBase.hex2dec(channelList)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())

        }

        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener{
            val decPower2 = MyConsumerIrManagerBase.hex2dec(green)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())

        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener{
            val decPower2 = MyConsumerIrManagerBase.hex2dec(red)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())

        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener{
            val decPower2 = MyConsumerIrManagerBase.hex2dec(yellow)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())

        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener{
            val decPower2 = MyConsumerIrManagerBase.hex2dec(blue)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())

        }

        // The digit buttons are wired separately with the same inflated view, before it is
        // returned.
        listenersChannel(view)

        return view


    }

    /**
     * Turns comma-separated cycle counts into durations for the transmitter. pattern is the length
     * of one carrier cycle in whole microseconds, and each count is multiplied by it. With
     * frequency 38000, 1000000 / 38000 is 26 after integer division, so the text "10,20" becomes
     * [260, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates, so each duration is rounded down whenever the frequency does
        // not divide one million. A frequency of 0 throws ArithmeticException, which the try block
        // in transmit catches.
        val pattern =
            1000000 / frequency
        // The array keeps one slot per comma-separated field, empty ones included.
        val textList = transmission.split(",").toTypedArray()
        val list = IntArray(textList.size)
        for (i in textList.indices) {


            // Empty fields, such as those from a trailing or doubled comma, are left as 0 rather
            // than skipped, so the array length always equals the field count. Any other
            // non-numeric field makes toInt throw NumberFormatException.
            if (textList[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + textList[i] + " ");
                list[i] = textList[i].toInt() * pattern
            }


        }
        return list
    }



    /**
     * Binds the ten digit buttons btn_0 to btn_9 to ch0 to ch9, each sending one code per click
     * with the usual split. It takes the inflated view as a parameter because it runs inside
     * onCreateView, before the fragment's own view is set.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val decPower2 = MyConsumerIrManagerBase.hex2dec(ch1)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())



        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val decPower2 = MyConsumerIrManagerBase.hex2dec(ch2)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())



        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val decPower2 = MyConsumerIrManagerBase.hex2dec(ch3)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())



        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val decPower2 = MyConsumerIrManagerBase.hex2dec(ch4)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())



        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val decPower2 = MyConsumerIrManagerBase.hex2dec(ch5)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())



        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val decPower2 = MyConsumerIrManagerBase.hex2dec(ch6)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())



        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val decPower2 = MyConsumerIrManagerBase.hex2dec(ch7)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())



        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val decPower2 = MyConsumerIrManagerBase.hex2dec(ch8)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())



        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val decPower2 = MyConsumerIrManagerBase.hex2dec(ch9)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())



        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val decPower2 = MyConsumerIrManagerBase.hex2dec(ch0)
            val freq = decPower2.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())



        }
    }

    /**
     * Sends one code and is called from every listener: on the UI thread for clicks and on a Timer
     * thread for held volume buttons. It first vibrates for 100 ms if the stored setting asks for
     * it, then picks a transmitter by manufacturer.
     */
    fun transmit(code: String, frequency: Int) {
        // This check runs before and outside the try block, so exceptions raised here are not
        // handled by the catch below.
        if (tinyDB?.is_Vibrating!!) {
            val vibrator: Vibrator =
                activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)
        }

        try {
            // Devices whose Build.MANUFACTURER equals "HTC", in any letter case, use the
            // compatibility manager. Every other device uses the platform ConsumerIrManager, whose
            // transmit takes the carrier frequency in hertz and the pattern as alternating on and
            // off times in microseconds.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compatibility manager is created and started on every send. If
                // createInstance yields null, nothing is transmitted and no error is raised.
                val irManager = getConsumerIrManagerCompat(activity)
                irManager?.transmit(frequency, getTransmission(code,frequency))
            } else {
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // for example on a timer tick after detachment; the catch below absorbs it.
                val consumerIRService =  getConsumerIRService(requireActivity())
                consumerIRService.transmit(frequency,getTransmission(code,frequency))

            }
        } catch (e: Exception) {
            // All failures from pattern building, service lookup and transmission end here. The
            // stack trace is printed and the press is dropped with no message to the user.
            e.printStackTrace()

        }
    }
    /**
     * Looks up the platform infrared service from the given context. If the lookup returns null,
     * the cast throws; when called from transmit, that exception is caught there.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a ConsumerIrManagerCompat for the given context and starts it before returning.
     * start is skipped when createInstance returns null, and that null is passed back to the
     * caller.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irCom = ConsumerIrManagerCompat.createInstance(context)
        irCom?.start()
        return irCom
    }
}
