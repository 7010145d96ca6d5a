/*
 * Turns taps on an on-screen TV remote into infrared transmissions. onCreateView inflates the
 * layout and attaches a listener to each button. Each listener passes one of the stored code
 * strings through MyConsumerIrManagerBase.hex2dec, takes the first comma field as the carrier
 * frequency, drops the last field and hands the rest to transmit. transmit picks the HTC compat
 * manager or the system ConsumerIrManager, and getTransmission scales each field into
 * microseconds. The volume buttons share fingerDown and volumeTimer so that a held press repeats
 * once a second until release. The power and mute toggles keep local flags that change only the
 * icons.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import android.widget.ImageView
import android.widget.TextView
import com.lukelorusso.verticalseekbar.VerticalSeekBar

import java.util.Timer
import java.util.TimerTask

/**
 * Holds every button code as a string field and builds its behaviour in onCreateView. It keeps no
 * saved-instance state, so the toggle flags and the volume bar reset whenever the fragment is
 * created again.
 */
class Coby_Universal : Fragment() {

    /**
     * Shared by both volume buttons and read from Timer threads. Touch events set it, and release
     * clears it and cancels the repeating volume task.
     */
    var fingerDown = false
    /**
     * Holds the most recent volume Timer so that a release, or the next press on either volume
     * button, can cancel it. It is read and written only from onTouch and the vloumeUp/vloumeDown
     * helpers, which run on the UI thread. The timer tasks use their own local reference instead.
     */
    private var volumeTimer: Timer? = null

    /**
     * Built in onCreateView from the host activity. It is read only in transmit.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Starts false and flips on each mute tap. It only chooses the mute icon: nothing here reads
     * the TV's real state, so the icon can drift from the set if the TV is muted another way.
     */
    var mutedd = false
    /**
     * The power toggle sends this same string in both of its branches. Only the icon and isPower
     * depend on the branch.
     */
    var powerOn =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E57"
    var volumeUp =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E57"
    var volumeDown =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E57"
    var channelUp =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var channelDown =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var menu =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var menuOk =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,060A,0155,0055,0015,0E56"
    var menuRight =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,060A,0155,0055,0015,0E56"
    var menuLeft =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,060A,0155,0055,0015,0E56"
    var menuUp =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,060A,0155,0055,0015,0E56"
    var menuDown =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,060A,0155,0055,0015,0E56"
    var mute =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var buttonAV =
        "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0CC8"
    var index =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var channelList =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E57"

    var ch1 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var ch2 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var ch3 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var ch4 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var ch5 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var ch6 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var ch7 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var ch8 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var ch9 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var ch0 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,060A,0155,0055,0015,0E56"
    var red =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,060A,0155,0055,0015,0E57"
    var green =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,060A,0155,0055,0015,0E57"
    var blue =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,060A,0155,0055,0015,0E56"
    var yellow =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,060A,0155,0055,0015,0E57"
    /**
     * Starts true, so the first power tap takes the else branch, sends the code and shows the
     * power_on drawable.
     */
    var isPower = true


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Created again on every view creation. transmit reads it through this field.
        tinyDB = app_dbShared(activity)

        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // Parsing example: if hex2dec returned "38000,21,64,5", substringBeforeLast drops
                // ",5", substringBefore gives "38000" as the frequency, and substringAfter gives
                // "21,64" as the pulse list. toInt runs here in the listener, before transmit's
                // try block is entered.
                val table = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(table.substringAfter(','), table.substringBefore(',').toInt())
                isPower = true
                // requireView is safe inside a click handler because clicks only reach an attached
                // view.
                requireView().findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

            } else {
                // The flag is flipped before sending here, but after sending in the other branch.
                // Both orders leave the same state because transmit does not read isPower.
                isPower = false
                val table = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(table.substringAfter(','), table.substringBefore(',').toInt())
                requireView().findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)

            }
        }

        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }


        // Swaps which of the two panels is shown. If neither dialpad nor menus is VISIBLE, the tap
        // does nothing, so the layout must start with exactly one of them visible.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else {
                if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }

        }


        // The channel buttons send one code per click and do not repeat while held, unlike the
        // volume buttons below.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }

        // The bar is a local indicator only. It starts at 6 and is moved by the volume timers,
        // never read back from the TV.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // ACTION_DOWN starts a repeating timer. ACTION_UP clears fingerDown and cancels it.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            // Returning false lets the button's own touch handling run as well. The listener only
            // reacts to press, release and cancel.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // ACTION_CANCEL is handled like a release, so a gesture taken over by a parent
                    // view also stops the repeat.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Each call creates its own Timer and cancels the one before it. It keeps running only
            // while fingerDown stays true; release cancels it.
            private fun vloumeUp() {
                // Parsed once per press and captured by the task. Every tick of this press resends
                // the same pulse string and reparses the same frequency.
                val table = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')

                // Create a new Timer
                val timer = Timer()
                // The old timer is cancelled before the new one is stored. A second press without
                // a release in between therefore never leaves two timers transmitting.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Define the task to be executed
                val task: TimerTask = object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // Timer tasks run on a background thread, so the bar update is posted to
                        // the UI thread. If the fragment is detached, activity is null and the bar
                        // step is skipped.
                        activity?.runOnUiThread {
                            // Checking view first keeps requireView from throwing when a tick
                            // arrives after the view has been destroyed.
                            if (this@Coby_Universal.view != null) {
                                // The step runs only while the bar reads between 0 and 100, both
                                // ends included. Any clamping past the max is left to
                                // VerticalSeekBar.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress += 2
                                }
                            }
                        }
                        // The transmit runs on the timer thread, not the UI thread. When
                        // fingerDown is already false, the timer cancels itself as a backup to the
                        // cancel done on release. The bar step above has still run once on that
                        // tick.
                        if (fingerDown) {
                            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                // A delay of 0 schedules the first run right away, then one run every 1000 ms.
                // Example: a hold of 2.5 s gives runs at 0, 1000 and 2000 ms, so three transmits
                // and the bar moves 6 to 12 before the release cancels the timer.
                timer.scheduleAtFixedRate(task, 0, 1000)

            }

        })

        // Mirrors the volume-up listener. The two share fingerDown and volumeTimer, so releasing
        // either button stops whichever repeat is running.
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

            // One Timer per call, cancelled by release or by the next press.
            private fun vloumeDown() {
                // Same capture-once parsing as the volume-up helper. It only differs in the code
                // string it sends.
                val table = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                // Create a new Timer
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Define the task to be executed
                val task: TimerTask = object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Coby_Universal.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    // Moves the bar down 2 per tick. Example: from 6, ticks give
                                    // 4, 2 and then 0, and the range check still lets the next
                                    // tick through at 0.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress -= 2
                                }
                            }
                        }

                        // Same stop rule as volume up. A false fingerDown makes this timer cancel
                        // and purge itself.
                        if (fingerDown) {
                            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                timer.scheduleAtFixedRate(task, 0, 1000)

            }

        })

        // The menu and navigation keys each send one code per click, with no repeat on hold.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }


        // Works like the power toggle. The same mute code is sent both times, and mutedd only
        // decides which icon follows.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {

                val table = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(table.substringAfter(','), table.substringBefore(',').toInt())
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)

            } else {
                mutedd = false
                val table = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(table.substringAfter(','), table.substringBefore(',').toInt())
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)


            }
        }
        // Uses the same hex2dec and split path as every other button, so its string must also
        // begin with a numeric frequency field.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }

        // The four colour keys are independent one-shot sends with no shared state.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }


        // Gets the freshly inflated view passed in because the fragment's view is not set until
        // onCreateView returns. requireView would throw if used at this point.
        listenersChannel(view)

        return view

    }

    // Converts pulse lengths given in carrier cycles into microseconds.
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division. Example: a frequency of 38000 gives a factor of 26, not 26.3, so a
        // field of 21 becomes 546. When called from transmit, a frequency of 0 throws
        // ArithmeticException, which transmit's catch swallows.
        val factor = 1000000 / frequency
        // Splitting on "," keeps empty fields, so the array has one slot per comma-separated
        // field, empty ones included.
        val ss = transmission.split(",")
        val pulsesArray = IntArray(ss.size)

        for (i in ss.indices) {
            // An empty field is skipped and its slot stays 0. The array length, and so the on/off
            // pairing of the slots that follow, is unchanged.
            if (ss[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + ss[i] + " ")
                // toInt throws NumberFormatException on anything that is not a plain decimal
                // integer. When reached through transmit, that exception ends up in its catch.
                pulsesArray[i] = ss[i].toInt() * factor
            }
        }
        return pulsesArray
    }


    /**
     * Attaches the ten digit buttons to the codes ch0 to ch9. Each press sends its one code at
     * once, with no buffering of multi-digit numbers. It needs the view from onCreateView, not
     * requireView.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val table = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val table =
                MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val table =
                MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val table =
                MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val table =
                MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val table =
                MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val table =
                MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val table =
                MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val table =
                MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val table =
                MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(table.substringAfter(','), table.substringBefore(',').toInt())
        }

    }

    /**
     * Sends one IR pattern and returns nothing. Every failure from manager lookup, pulse
     * conversion or the transmit call itself is caught and only printed, so callers get no signal
     * of success.
     */
    fun transmit(code: String, frequency: Int) {
        val b = tinyDB?.is_Vibrating!!
        try {
            // Build.MANUFACTURER is compared without case. Only devices reporting HTC go through
            // ConsumerIrManagerCompat; all others use the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {

                // A new compat instance is created and started on every call, including every tick
                // of a held volume button. A null instance skips the send without error.
                val consumerIn = getConsumerIrManagerCompat(activity)
                consumerIn?.transmit(frequency, getTransmission(code, frequency))

            } else {
                // activity!! throws if the fragment is detached, for example on a volume tick
                // after the fragment leaves. The throw happens inside the try and is caught.
                // ConsumerIrManager.transmit takes the carrier in Hz and alternating on/off
                // durations in microseconds, which is the form getTransmission produces.
                getConsumerIRService(activity!!)?.transmit(
                    frequency,
                    getTransmission(
                        code,
                        frequency
                    )
                )
            }
        } catch (e: java.lang.Exception) {
            // Exceptions are only printed. The failing button simply appears to do nothing.
            e.printStackTrace()
        }

    }

    /**
     * "consumer_ir" is the platform consumer IR service name. The non-null cast throws if the
     * service is absent, and transmit's catch absorbs that throw.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService("consumer_ir") as ConsumerIrManager
    }

    /**
     * Returns the instance only after start has been called on it. A null from createInstance
     * passes straight through, and transmit's safe call turns it into a no-op.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val instance = ConsumerIrManagerCompat.createInstance(context)
        instance?.start()
        return instance
    }


}
