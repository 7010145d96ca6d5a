/*
 * Shows a TV remote whose buttons send infrared codes. onCreateView gives each button a listener
 * that runs its code string through hex2dec and drops the last field. It then passes the first
 * field to transmit as the frequency and the rest as the pattern. transmit may vibrate, scales the
 * counts with getTransmission, and sends through an HTC compat manager or the platform
 * ConsumerIrManager. Both volume buttons share fingerDown and volumeTimer to resend once a second
 * while held. Power and mute send one code per press and flip a flag that only picks the icon.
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
 * All state lives in plain fields and savedInstanceState is never read, so a recreated fragment
 * starts again with isPower true, mutedd false and no repeat timer.
 */
class Philco2 : Fragment() {
    /**
     * Set in onCreateView. transmit dereferences it and its is_Vibrating with !! before its try
     * block, so it must be set before the first send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Written on the UI thread by both volume buttons' touch listeners and read by every tick on
     * the repeat timer's background thread. One flag serves both buttons, so an UP or CANCEL on
     * either button sets it false for whichever repeat is running.
     */
    var fingerDown = false
    /**
     * Holds the repeat timer of the latest volume press of either button. A new press cancels the
     * timer stored here first, and any UP or CANCEL cancels whatever it holds. So if volume down
     * is held and volume up is then pressed, releasing volume down also stops the volume-up
     * repeat.
     */
    private var volumeTimer: Timer? = null
    /**
     * Only decides which mute icon the next press shows. The same mute code is sent either way,
     * and nothing here reads the TV's state back.
     */
    var mutedd = false

    /**
     * Each code string below is read by exactly one button listener in this class, always through
     * hex2dec, and none of them is reassigned here.
     */
    var powerOn="0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0055,0016,05FA"
    var mute="0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0055,0016,05FA"
    var buttonAV="0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0016,05F8"
    var ch1="0000,006D,0022,0002,0157,00AC,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0016,0016,003F,0016,0016,0016,0040,0016,003F,0016,0040,0016,003F,0016,0015,0015,0040,0015,0016,0016,003F,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0041,0015,0015,0016,0016,0016,0040,0016,0040,0016,003F,0016,0040,0016,05FA,0156,0056,0015,0E4B"
    var ch2="0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F9,0157,0054,0016,05F9"
    var ch3="0000,006D,0022,0002,0157,00AC,0015,0017,0015,0016,0016,0015,0016,0015,0015,0041,0015,0016,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0015,0041,0015,0016,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0016,0016,0015,0015,0016,0016,0016,0016,0015,0016,0015,0015,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0040,0016,05FC,0156,0056,0015,0E4E"
    var ch4="0000,006D,0022,0002,0157,00AC,0016,0016,0015,0015,0016,0016,0016,0015,0015,0041,0015,0017,0015,0041,0015,0016,0016,0040,0016,0040,0016,0040,0016,0040,0016,0016,0016,0040,0016,0015,0015,0041,0015,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0015,0015,0016,0016,0016,0016,0040,0016,0040,0016,0016,0015,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,05FC,0157,0056,0015,05FC"
    var ch5="0000,006D,0022,0002,0158,00AC,0016,0015,0015,0016,0016,0016,0016,0015,0015,0041,0015,0016,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0016,0015,0041,0015,0015,0016,0040,0016,0040,0016,0016,0016,0040,0016,0040,0016,0040,0016,0015,0015,0017,0015,0016,0016,0016,0016,0040,0016,0015,0015,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,05FC,0157,0056,0016,05FC"
    var ch6="0000,006D,0022,0002,0157,00AC,0015,0016,0016,0016,0016,0015,0016,0015,0015,0041,0015,0016,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0016,0015,0041,0015,0016,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0015,0015,0016,0016,0016,0040,0016,0015,0015,0017,0015,0016,0016,0015,0016,0040,0016,0040,0016,0040,0016,05FC,0156,0056,0016,05FC"
    var ch7="0000,006D,0022,0002,0157,00AD,0015,0016,0016,0015,0016,0015,0015,0016,0016,0040,0016,0016,0016,0040,0016,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0016,0040,0016,0016,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0015,0016,0016,0016,0016,0016,0016,0016,0015,0016,0016,0016,0016,0015,0015,0041,0015,0041,0015,0041,0015,05FE,0156,0056,0016,05FE"
    var ch8="0000,006D,0022,0002,0157,00AC,0016,0016,0016,0015,0016,0015,0015,0015,0016,0040,0016,0015,0016,0040,0016,0015,0015,0041,0015,0041,0015,0041,0015,0041,0015,0015,0016,0040,0016,0015,0016,0040,0016,0016,0015,0016,0016,0040,0016,0016,0016,0015,0015,0017,0015,0015,0016,0016,0016,0040,0016,0040,0016,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,05FE,0157,0056,0016,05FE"
    var ch9="0000,006D,0022,0002,0157,00AC,0016,0016,0016,0016,0015,0016,0016,0016,0016,0040,0016,0016,0016,0040,0016,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0016,0040,0016,0016,0016,0040,0016,0040,0016,0015,0015,0041,0015,0015,0016,0016,0016,0016,0015,0016,0016,0016,0016,0015,0015,0041,0015,0017,0015,0041,0015,0041,0015,0040,0016,0040,0016,0040,0016,05FC,0158,0056,0016,05FC"
    var ch0="0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0016,0015,0040,0015,0040,0015,0040,0015,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,05F7"
    var index="0000,006D,0022,0002,0156,00AC,0016,0016,0016,0016,0015,0016,0016,0015,0016,0040,0016,0015,0015,0041,0015,0015,0016,0040,0016,003F,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0040,0015,0016,0015,0016,0016,0015,0016,0016,0015,0041,0015,0015,0016,0015,0016,0016,0015,0040,0015,0041,0015,0041,0015,0041,0015,0015,0016,0040,0016,0040,0016,0040,0016,05FB,0157,0056,0015,05FB"
    var channelList="0000,006D,0022,0002,0157,00AC,0016,0016,0016,0015,0015,0016,0016,0015,0016,0040,0016,0015,0015,0041,0015,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0015,0041,0015,0015,0016,0016,0016,0015,0015,0041,0015,0017,0015,0015,0016,0015,0016,0016,0015,0041,0015,0041,0015,0041,0015,0016,0016,0040,0016,0040,0016,0040,0016,0040,0016,05FC,0157,0056,0015,05FC"
    /**
     * Parsed once per press by the volume-up listener, then sent on every tick while the button is
     * held.
     */
    var volumeUp="0000,006D,0022,0002,0157,00AC,0015,0015,0016,0016,0016,0016,0015,0015,0016,0040,0016,0015,0016,0040,0016,0015,0015,0041,0015,0041,0015,0040,0015,0041,0015,0015,0016,0040,0016,0015,0016,0040,0016,0015,0016,0040,0016,0015,0015,0015,0016,0040,0016,0015,0016,0015,0015,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0015,0041,0015,0041,0015,0041,0015,05FD,0156,0056,0016,05FD"
    var volumeDown="0000,006D,0022,0002,0156,00AC,0016,0016,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0040,0016,0015,0015,0040,0015,0041,0015,0041,0015,0040,0015,0015,0016,003F,0016,0015,0016,0040,0016,0040,0016,0015,0015,0040,0015,0016,0016,003F,0016,0016,0016,0016,0016,0015,0015,0015,0016,0040,0016,0015,0016,0040,0016,0015,0015,0041,0015,0040,0015,0041,0015,05FD,0156,0056,0016,05FD"
    /**
     * Channel up and down are sent once per tap; unlike the volume keys, holding them does not
     * repeat.
     */
    var channelUp="0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0040,0015,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0055,0016,05FB"
    var channelDown="0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0055,0016,05FB"
    var menu="0000,006D,0022,0002,0157,00AC,0016,0015,0015,0015,0016,0015,0016,0015,0015,0041,0015,0015,0016,003F,0016,0015,0016,0040,0016,003F,0016,003F,0016,0040,0016,0015,0015,0041,0015,0016,0015,0040,0015,0040,0015,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0041,0015,0040,0015,0016,0016,003F,0016,0015,0016,003F,0016,05FA,0156,0055,0015,0E4B"
    var menuOk="0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,05FA,0156,0055,0016,05FA"
    var menuLeft="0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0041,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,05F9,0156,0055,0016,05F9"
    var menuRight="0000,006D,0022,0002,0156,00AC,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,05FA,0157,0056,0015,05FA"
    var menuUp="0000,006D,0022,0002,0156,00AC,0016,0016,0016,0015,0015,0015,0016,0016,0016,003F,0016,0015,0015,0040,0015,0016,0016,003F,0016,0040,0016,0040,0016,003F,0016,0015,0016,0040,0016,0015,0016,0040,0016,0015,0015,0015,0016,0016,0016,0015,0015,0041,0015,0041,0015,0040,0015,0015,0016,0040,0016,003F,0016,0040,0016,0040,0016,0015,0016,0015,0015,0015,0016,0040,0016,05FA,0157,0056,0015,05FA"
    var menuDown="0000,006D,0022,0002,0156,00AC,0016,0015,0016,0016,0015,0015,0016,0015,0016,0040,0016,0015,0015,0041,0015,0015,0016,0040,0016,0040,0016,003F,0016,0040,0016,0015,0016,0040,0016,0015,0015,0041,0015,0041,0015,0015,0016,0015,0016,0015,0016,0040,0015,0040,0015,0041,0015,0016,0015,0016,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0015,0015,0016,0040,0016,05FB,0157,0056,0015,05FB"
    /**
     * Read by the four colour-button listeners in onCreateView, one string per button.
     */
    var red="0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,05F7,0155,0055,0016,05F7"
    var green="0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0016,0015,0040,0015,0040,0015,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,05F8,0157,0055,0016,05F8"
    var blue="0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,05F9,0157,0055,0015,05F9"
    var yellow="0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,05F9,0156,0055,0016,05F9"

    /**
     * Starts true, so the first power press takes the else branch, clears the flag and shows
     * power_on; after that the presses alternate.
     */
    var isPower = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself; attaching here as well would add it twice.
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Created before any listener is set, so transmit's !! on tinyDB holds for every press on
        // this view.
        tinyDB = app_dbShared(activity)

        rootView.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    if (!isPower) {
                        // Every listener in this class parses its code the same way. With a
                        // hex2dec result of "38000,10,20,30", code becomes "38000,10,20", the
                        // frequency is 38000 and the pattern is "10,20"; the last field is never
                        // sent. A first field that is not a decimal integer makes toInt throw
                        // here, outside transmit's try block.
                        val dec: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                        val code = dec.substringBeforeLast(',')
                        transmit(
                            code.substringAfter(','),
                            code.substringBefore(',').toInt()
                        )
                        // Both branches send the same powerOn code. Only isPower and the icon
                        // differ, so the flag counts presses and does not reflect whether the set
                        // is on.
                        isPower = true

                        val powerbtn: AppCompatButton =
                            rootView.findViewById(R.id.power)
                        // With isPower now true the button shows power_off. The else branch shows
                        // power_on, so the icon alternates with each press.
                        powerbtn.setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_off
                            )
                        )


                    } else {
                        // Cleared before sending, unlike the other branch. transmit never reads
                        // isPower, so this order changes nothing.
                        isPower = false

                        val dec: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                        val code = dec.substringBeforeLast(',')
                        transmit(
                            code.substringAfter(','),
                            code.substringBefore(',').toInt()
                        )


                        val powerbtn: AppCompatButton =
                            rootView.findViewById(R.id.power)
                        powerbtn.setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_on
                            )
                        )

                    }


                }
            })


        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens Codemindz_MainActivity with no intent flags. Nothing here finishes this
                // activity or removes the fragment.
                startActivity(Intent(context,Codemindz_MainActivity::class.java))
            }

        })

        // Toggles between the number pad and the menu controls
        rootView.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // If neither panel is visible, neither branch matches and the tap does
                    // nothing. Once onCreateView has returned, requireView is the same rootView.
                    if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                        requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                    } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                    }
                }
            })

        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // One send per tap, with the same parse as the power button.
                    val dec: String = MyConsumerIrManagerBase.hex2dec(channelUp)
                    val code = dec.substringBeforeLast(',')
                    transmit(code.substringAfter(','), code.substringBefore(',').toInt())
                }
            })

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(channelDown)
                val code = dec.substringBeforeLast(',')
                transmit(code.substringAfter(','), code.substringBefore(',').toInt())
            }
        })

        // The bar's value is never read from the TV. It starts at 6 each time the view is built,
        // and the volume ticks step it from there.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Holding the button repeats the volume code once per second
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Only DOWN, UP and CANCEL change fingerDown. Other actions leave it as it
                    // is.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Set before vloumeUp, so the first tick, which runs at once on the
                            // timer thread, already sees true and sends.
                            fingerDown = true
                            // ACTION_DOWN starts a timer that runs at once and then every 1000 ms.
                            // While fingerDown stays true, each run steps the bar and sends the
                            // volume code.
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancelling the press's timer stops the repeat at once.
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own
                    // onTouchEvent still runs for every action.
                    return false
                }

                // Called on each ACTION_DOWN. The hex2dec parse is done once here and reused by
                // every tick of this press.
                private fun vloumeUp() {
                    val dec: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val longcode: String = dec.substringBeforeLast(',')

                    // A fresh Timer is made on every press, and the one before it is cancelled.
                    // Release cancels it too, and its own run cancels it once fingerDown is false.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // TimerTask.run executes on the Timer's own background thread, not the UI
                    // thread. So transmit runs there, and the seekbar change is posted back to the
                    // view.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // Logged on every tick, including ticks that end by cancelling the
                            // timer.
                            Log.d("transmitasdasd", "run: ")
                            // view is null once the fragment's view is gone, and the timer then
                            // stops.
                            val volume: VerticalSeekBar? =
                                view?.findViewById(R.id.seekbarVolume)
                            if (volume == null) {
                                timer.cancel()
                                timer.purge()
                                return
                            }
                            // fingerDown is read on every tick, and release cancels the timer, so a
                            // release takes effect at once.
                            if (fingerDown) {
                                // The bound is checked on the value before the step, so from 100
                                // this still asks for 101. The step runs on the UI thread.
                                volume.post {
                                    if (volume.progress >= 0 && volume.progress <= 100) {
                                        volume.progress = volume.progress + 1
                                    }
                                }
                                // transmit is called from the timer thread. When vibration is on,
                                // a held button therefore also buzzes for 100 ms once a second.
                                transmit(
                                    longcode.substringAfter(','),
                                    longcode.substringBefore(',').toInt()
                                )
                            } else {
                                // Reached when a tick starts after fingerDown turned false but
                                // before a cancel took effect. The timer then ends itself, so no
                                // further sends follow.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                // Works like the volume-up listener and uses the same fingerDown and volumeTimer.
                // A DOWN here therefore cancels a running volume-up repeat through vloumeDown.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Set before vloumeDown, for the same reason as on volume up: the
                            // immediate first tick must see true to send.
                            fingerDown = true
                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // Cancels whatever timer volumeTimer holds, which is volume up's if
                            // that button was pressed after this one.
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Mirrors vloumeUp, except that it sends volumeDown and subtracts from the bar.
                // The seekbar step and the send each test fingerDown separately.
                private fun vloumeDown() {
                    val dec: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val longcode: String = dec.substringBeforeLast(',')

                    // The stored timer is cancelled before it is replaced, so an earlier press's
                    // repeat does not keep running without a reference.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // A delay of 0 sends once straight away. A period of 1000 ms at a fixed rate
                    // means that a tick delayed by a busy thread is followed by catch-up ticks.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            val volume: VerticalSeekBar? =
                                view?.findViewById(R.id.seekbarVolume)
                            // A tick that runs after the fragment's view is destroyed stops the
                            // timer here without sending or touching a view.
                            if (volume == null) {
                                timer.cancel()
                                timer.purge()
                                return
                            }
                            // The bound is checked before the step, so from 0 this still asks for
                            // -1. The step runs on the UI thread, only on runs that send.
                            if (fingerDown) volume.post {
                                if (volume.progress >= 0 && volume.progress <= 100) {
                                    volume.progress = volume.progress - 1
                                }
                            }
                            // This mirrors volume up: release cancels the timer.
                            if (fingerDown) {
                                transmit(
                                    longcode.substringAfter(','),
                                    longcode.substringBefore(',').toInt()
                                )
                            } else {
                                // Stops this timer when a tick finds the finger up, so release and
                                // this check both end the repeat.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The menu key sends once per tap, as does every button except the two volume
                    // keys.
                    val dec: String = MyConsumerIrManagerBase.hex2dec(menu)
                    val code =
                        dec.substringBeforeLast(',')
                    transmit(
                        code.substringAfter(','),
                        code.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The arrow and OK listeners below differ only in which code string they send;
                // each tap sends it once.
                val dec: String = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt())
            }
        })

        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val dec: String = MyConsumerIrManagerBase.hex2dec(menuRight)
                    val code = dec.substringBeforeLast(',')
                    transmit(
                        code.substringAfter(','),
                        code.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(menuUp)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val dec: String = MyConsumerIrManagerBase.hex2dec(menuDown)
                    val code = dec.substringBeforeLast(',')
                    transmit(
                        code.substringAfter(','),
                        code.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(menuOk)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // mutedd starts false, so the first press shows sound_off. Both branches send
                    // the same mute code and differ only in the flag and the icon.
                    if (!mutedd) {
                        mutedd = true

                        val dec: String = MyConsumerIrManagerBase.hex2dec(mute)
                        val code = dec.substringBeforeLast(',')
                        transmit(
                            code.substringAfter(','),
                            code.substringBefore(',').toInt()
                        )

                        val mutebtn: AppCompatButton =
                            requireView().findViewById(R.id.mute_btn)
                        // requireView throws once the view is gone, but this listener only runs
                        // while its button is in the shown view.
                        mutebtn.setBackground(resources.getDrawable(R.drawable.sound_off))


                    } else {
                        // Cleared before the send. The code is identical, so only the icon
                        // distinguishes the two branches.
                        mutedd = false
                        val dec: String = MyConsumerIrManagerBase.hex2dec(mute)
                        val code = dec.substringBeforeLast(',')
                        transmit(
                            code.substringAfter(','),
                            code.substringBefore(',').toInt()
                        )

                        val mutebtn: AppCompatButton =
                            requireView().findViewById(R.id.mute_btn)
                        mutebtn.setBackground(resources.getDrawable(R.drawable.sound_on))

                    }
                }
            })

        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // AV, index and channel list each send one code per tap.
                val dec: String = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        rootView.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val dec: String = MyConsumerIrManagerBase.hex2dec(index)
                    val code = dec.substringBeforeLast(',')
                    transmit(
                        code.substringAfter(','),
                        code.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val dec: String = MyConsumerIrManagerBase.hex2dec(channelList)
                    val code = dec.substringBeforeLast(',')
                    transmit(
                        code.substringAfter(','),
                        code.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The four colour buttons differ only in the code string. Each has its own id,
                    // so the order in which they are wired has no effect.
                    val dec: String = MyConsumerIrManagerBase.hex2dec(green)
                    val code = dec.substringBeforeLast(',')
                    transmit(
                        code.substringAfter(','),
                        code.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(red)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(yellow)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(blue)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        // Wires the digit buttons after the rest. It must run on this rootView before it is
        // returned, because it looks the buttons up in it.
        listenersChannel(rootView)


        // All listeners are in place before the view is returned, so no tap can reach transmit
        // before tinyDB is set.
        return rootView
    }


    // Turns carrier cycle counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates the period: 1000000 / 38000 gives 26 rather than about 26.3.
        // A frequency of 0 throws ArithmeticException, which transmit catches.
        val pattern = 1000000 / frequency

        // A trailing or doubled comma gives empty entries, and those slots stay 0 in pulses. An
        // empty transmission gives a single 0.
        val puls = transmission.split(",").toTypedArray()
        val pulses = IntArray(puls.size)
        for (i in puls.indices) {
            if (!(puls[i] == "")) {
                Log.d("countArrayasd", "getTransmissionPulses:  " + puls[i] + " ")
                // Each count is multiplied by the truncated period, so at 38000 a count of 20
                // becomes 520 rather than about 526. A non-numeric entry makes toInt throw, and
                // transmit catches that too.
                pulses[i] = puls[i].toInt() * pattern
            }
        }
        // One slot per comma-separated entry, kept in input order, as ConsumerIrManager.transmit
        // reads an alternating on/off pattern in microseconds.
        return pulses
    }

    /**
     * Called once from onCreateView. Each digit sends its own code at once; multi-digit numbers
     * are not collected before sending.
     */
    fun listenersChannel(rootView: View){
        rootView.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // btn_1 through btn_0 each map to the matching ch field; only the field read
                // changes between these listeners.
                val dec: String = MyConsumerIrManagerBase.hex2dec(ch1)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(ch2)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(ch3)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(ch4)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(ch5)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(ch6)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(ch7)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(ch8)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(ch9)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val dec: String = MyConsumerIrManagerBase.hex2dec(ch0)
                val code = dec.substringBeforeLast(',')
                transmit(
                    code.substringAfter(','),
                    code.substringBefore(',').toInt()
                )
            }
        })
    }

    /**
     * Takes the comma-separated counts and the carrier frequency from the caller's parse of a code
     * string. It is called from the UI thread for taps and from the timer thread for volume
     * repeats.
     */
    fun transmit(code: String, frequency: Int) {
        // Vibration happens before the send and outside its try block, so it occurs even when the
        // send then fails.
        if (tinyDB!!.is_Vibrating!!) {
            // vibrate(100) buzzes for 100 ms. A null activity or vibrator makes !! throw, and this
            // catch skips the vibration without stopping the send.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)!!.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // The manufacturer is compared ignoring case, so "htc" and "HTC" both take the compat
            // path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started for every send. If it is null, ?.
                // skips the send without an error.
                getConsumerIrManagerCompat(activity)
                    ?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws if the fragment is detached. The catch below absorbs that like
                // any other send failure.
                getConsumerIRService(activity!!)
                    .transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Every send failure ends here with only a stack trace; the caller gets no result and
            // the user gets no message.
            e.printStackTrace()
        }
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // If the device offers no IR service, getSystemService returns null and the cast throws.
        // transmit's catch absorbs that.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // The result is nullable. On null, start is skipped and null is returned to transmit,
        // which then sends nothing.
        val consumerIr = ConsumerIrManagerCompat.createInstance(context)
        consumerIr?.start()

        return consumerIr
    }


}
