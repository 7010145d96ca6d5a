/*
 * Turns a Fragment into a panel of buttons that each send one fixed infrared code. onCreateView
 * inflates the remote layout and ties each button to one of the code strings held as fields, and
 * listenersChannel does the same for the digit keys. Each handler passes its string through
 * MyConsumerIrManagerBase.hex2dec and splits the result into a frequency (the first field) and a
 * pattern (the fields between the first and the last). It then calls transmit, which may vibrate,
 * scales the pattern to microseconds with getTransmission and sends it through either the HTC
 * compat manager or the platform ConsumerIrManager. The two volume keys instead repeat on a
 * one-second Timer while held, sharing fingerDown and volumeTimer, and onCreateView must run
 * before any send because it sets tinyDB.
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
 * Keeps per-instance UI state next to the code strings: the power and mute toggles, the
 * held-volume flag and its timer. These are plain fields with defaults, so a new instance of the
 * fragment starts from those defaults.
 */
class Haier6 : Fragment() {
    /**
     * Assigned in onCreateView and dereferenced with !! in transmit, so transmit must not run
     * before the view has been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Both volume buttons share this flag. A press sets it, a release or cancel clears it, and
     * each Timer run reads it on the timer thread to decide whether to send again or stop.
     */
    var fingerDown = false
    /**
     * Holds the timer of the latest volume press. A new press of either volume key cancels
     * whatever timer is stored here before replacing it, so the earlier press stops repeating.
     */
    private var volumeTimer: Timer? = null

    /**
     * Each string here is passed to hex2dec only when its button is pressed. The handler then uses
     * the first comma-separated field of the result as the frequency and the fields between the
     * first and last comma as the pattern, and it drops the last field.
     */
    var powerOn =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4C"

    var mute =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0627,0156,0055,0015,0E4C"

    var buttonAV =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0627,0156,0055,0015,0E4C"

    var ch1 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0626,0156,0055,0015,0E4C"

    var ch2 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4C"

    var ch3 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0627,0156,0055,0015,0E4C"

    var ch4 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0626,0155,0055,0015,0E4C"


    var ch5 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0627,0156,0055,0015,0E4C"

    var ch6 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4C"

    var ch7 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0626,0156,0055,0015,0E4C"

    var ch8 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4C"

    var ch9 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0626,0156,0055,0015,0E4C"

    var ch0 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4C"

    var index =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"

    var channelList =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0627,0156,0055,0015,0E4C"

    var volumeUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0626,0156,0055,0015,0E4C"

    var volumeDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"

    var channelUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4C"

    var channelDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4C"

    var menu =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0626,0156,0055,0015,0E4C"

    var menuOk =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0627,0156,0055,0015,0E4C"

    var menuLeft =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0627,0156,0055,0015,0E4C"

    var menuRight =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0627,0156,0055,0015,0E4C"

    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0627,0156,0055,0015,0E4C"

    var menuDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0627,0156,0055,0015,0E4C"


    var red =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0626,0156,0055,0015,0E4C"

    var green =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0626,0156,0055,0015,0E4C"

    var blue =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"

    var yellow =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The lookups below all run against this inflated view, so every id they name must exist
        // in activity_main_remote, or setting that listener fails.
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Builds the preference store from the hosting activity. transmit reads its vibration flag
        // on every send.
        tinyDB = app_dbShared(activity)
        // Power sends the same code on both presses, and only isPower and the button image change.
        // Because isPower starts true, the first press takes the else branch, sets it false and
        // shows power_on.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                val ss = MyConsumerIrManagerBase.hex2dec(powerOn)
                // Worked example: if hex2dec returned "38000,10,20,30", the text before the last
                // comma would be "38000,10,20", so frequency is 38000 and code is "10,20". A
                // non-numeric first field makes toInt throw here, outside the try inside transmit.
                transmit(
                    ss.substringBeforeLast(',').substringAfter(','),
                    ss.substringBeforeLast(',').substringBefore(',').toInt()
                )
                isPower = true
                // The image is swapped after transmit returns, and transmit swallows send errors,
                // so the image flips even when nothing was sent.
                requireView().findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
            } else {
                isPower = false
                val ss = MyConsumerIrManagerBase.hex2dec(powerOn)
                transmit(
                    ss.substringBeforeLast(',').substringAfter(','),
                    ss.substringBeforeLast(',').substringBefore(',').toInt()
                )
                requireView().findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))
            }
        }
        // Starts Codemindz_MainActivity with a plain Intent; this key sends no code.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        // Switches between the dial pad and the menu panel. If neither is visible, no branch
        // matches and the click does nothing. If both are visible, only the dial pad is hidden.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // The channel keys send one code per click with no repeat, unlike the hold-to-repeat
        // volume keys below.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(channelUp)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(channelDown)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // The volume bar only shows the local count. It starts at 6 of 100 and only the hold
        // timers below move it; nothing in this file sends its value.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Volume up uses a touch listener rather than a click listener, so holding the key can
        // keep sending the code until release.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // The flag is set before the timer starts because the first run has
                            // zero delay and checks the flag straight away.
                            fingerDown = true
                            vloumeUp()
                        }

                        // Release cancels the press's timer, so the repeat stops at once.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }

                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling also runs.
                    return false
                }

                // Repeats the volume-up code every second while the button is held
                private fun vloumeUp() {
                    // The code is decoded once per press and reused on every run of the timer.
                    val ss = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    // The task captures this local timer, so it can stop its own timer even after
                    // a later press has replaced volumeTimer.
                    var timer: Timer? = Timer();
                    // Cancelling the stored timer first ends any repeat still running from an
                    // earlier press of either volume key.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // The first run fires at once and later runs every 1000 ms at a fixed rate.
                    // Runs happen on the Timer's own thread, so the bar update is posted to the
                    // main thread, while transmit is called directly from this thread.
                    timer!!.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // activity is null once the fragment is detached. The ?. then skips
                            // the bar update, but the timer keeps running.
                            activity?.runOnUiThread {
                                // This check runs on the main thread at the moment of the update,
                                // so if the view is gone the bar is skipped instead of requireView
                                // throwing.
                                if (this@Haier6.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // Each run raises the bar by one while its progress is
                                        // between 0 and 100. Starting from 6, the immediate first
                                        // run gives 7, and after two more seconds it reads 9.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                    }
                                }
                            }
                            // The bar moves on every run, and the code is sent while the finger is
                            // down; release cancels the timer.
                            if (fingerDown) {
                                transmit(
                                    ss.substringBeforeLast(',').substringAfter(','),
                                    ss.substringBeforeLast(',').substringBefore(',').toInt()
                                )
                            } else {
                                // Cancel stops the captured timer when a run finds the finger
                                // lifted, for example a run already in progress when release
                                // arrived. purge then clears the cancelled task from that timer's
                                // queue.
                                timer!!.cancel();
                                timer!!.purge();
                            }
                        }
                    }, 0, 1000)
                }
            })
        // Works like volume up but sends the volume-down code and moves the bar down. It shares
        // fingerDown and volumeTimer with volume up, so pressing one volume key ends the other's
        // repeat.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // As with volume up, the flag must be set before the zero-delay first
                            // run reads it.
                            fingerDown = true
                            vloumeDown()
                        }

                        // As with volume up, release cancels the press's timer.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Left unconsumed for the same reason as in the volume-up listener.
                    return false
                }

                // Repeats the volume-down code every second while the button is held
                private fun vloumeDown() {
                    val ss = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    var timer: Timer? = Timer();
                    // This cancels whichever volume timer was stored last, including one started
                    // by volume up.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer!!.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@Haier6.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // Each run lowers the bar by one while progress is between
                                        // 0 and 100. From the starting 6, three runs bring it to
                                        // 3.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                    }
                                }
                            }
                            // The bar moves on every run, and release cancels the timer, so it
                            // moves once per code sent.
                            if (fingerDown) {
                                transmit(
                                    ss.substringBeforeLast(',').substringAfter(','),
                                    ss.substringBeforeLast(',').substringBefore(',').toInt()
                                )
                            } else {
                                // The task stops its own captured timer once a run sees the finger
                                // lifted, as on the volume-up side.
                                timer!!.cancel();
                                timer!!.purge();
                            }
                        }
                    }, 0, 1000)
                }
            })
        // The menu key and the direction and OK keys below each send a single code per click
        // through the same decode-and-split path.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(menu)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(menuLeft)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(menuRight)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(menuUp)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(menuDown)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(menuOk)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // mutedd starts false, so the first press shows sound_off. Both branches send the same
        // mute code, and only the flag and the image differ.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val ss = MyConsumerIrManagerBase.hex2dec(mute)
                transmit(
                    ss.substringBeforeLast(',').substringAfter(','),
                    ss.substringBeforeLast(',').substringBefore(',').toInt()
                )
                mutedd = true
                // As with power, the image changes after transmit returns, whether or not the send
                // worked.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                mutedd = false
                val ss = MyConsumerIrManagerBase.hex2dec(mute)
                transmit(
                    ss.substringBeforeLast(',').substringAfter(','),
                    ss.substringBeforeLast(',').substringBefore(',').toInt()
                )
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_on))
            }
        }
        // The AV, index and channel-list keys are single sends with no state of their own.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(buttonAV)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(index)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(channelList)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // The four colour keys each send their own code once per click and keep no state.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(green)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(red)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(yellow)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(blue)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        // The digit keys are wired on the same inflated view before it is returned to the fragment
        // manager.
        listenersChannel(view)
        return view
    }

    /**
     * Turns a comma-separated list of counts into microsecond durations by multiplying each count
     * by the whole-microsecond length of one carrier period. At 38000 Hz the period is 1000000 /
     * 38000 = 26, because integer division drops the fraction, so "10,20" becomes [260, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // A frequency of zero throws ArithmeticException here. transmit calls this inside its try,
        // so that send is dropped and the stack trace is printed.
        val pulseLengthMicroSeconds = 1000000 / frequency
        val pulses = transmission.split(",").toTypedArray()
        val result = IntArray(pulses.size)
        for (i in pulses.indices) {
            // Empty fields, such as those from a doubled comma, stay 0 in the result rather than
            // being removed, so the array length always equals the field count. A non-numeric
            // field throws NumberFormatException, which transmit's try catches.
            if (pulses[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pulses[i] + " ")
                result[i] = pulses[i].toInt() * pulseLengthMicroSeconds
            }
        }
        return result
    }

    /**
     * Binds the ten digit keys. Each click sends its digit's code once, using the same
     * decode-and-split steps as the other keys.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(ch1)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(ch2)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(ch3)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(ch4)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(ch5)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(ch6)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(ch7)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(ch8)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(ch9)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val ss = MyConsumerIrManagerBase.hex2dec(ch0)
            transmit(
                ss.substringBeforeLast(',').substringAfter(','),
                ss.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
    }

    /**
     * Sends one pattern at the given frequency. It may vibrate for 100 ms first, then uses the HTC
     * compat path or the platform ConsumerIrManager. Any Exception raised while sending is printed
     * and swallowed, so callers get no error back.
     */
    fun transmit(code: String, frequency: Int) {
        // tinyDB!! throws if onCreateView has not run yet, and this dereference sits outside both
        // try blocks.
        if (tinyDB!!.getIs_Vibrating()) {
            // A NullPointerException from the vibrator lookup is swallowed, so the send below
            // still runs.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (_: NullPointerException) {
            }
        }
        try {
            // HTC devices, matched on the manufacturer without regard to case, go through
            // ConsumerIrManagerCompat. If that returns null, the ?. skips the send without any
            // error.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                val consumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                consumerIrManagerCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // Other devices use the platform service. activity!! throws when the fragment is
                // detached, and the catch below absorbs that throw.
                getConsumerIRService(activity!!).transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {

        // The cast throws when getSystemService returns null. In this file the only call is inside
        // transmit's try, so that throw is caught there.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // createInstance may return null, and start() runs on each non-null instance it returns.
        // transmit calls this on every HTC send rather than reusing one instance.
        return ConsumerIrManagerCompat.createInstance(context)?.also { it.start() }
    }

    /**
     * Only chooses which power image the next press shows. Both values send the same code, and
     * nothing here reads the set's real state.
     */
    var isPower = true
    /**
     * Plays the same role for the mute image and starts false.
     */
    var mutedd = false
}
