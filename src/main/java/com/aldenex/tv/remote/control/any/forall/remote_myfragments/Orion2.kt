/*
 * Runs an infrared remote screen inside a Fragment. onCreateView inflates the layout, opens the
 * app_dbShared store and binds each button to one of the hex code fields. Every send takes the
 * same path: MyConsumerIrManagerBase.hex2dec converts the field and its last comma field is
 * dropped. The first remaining field becomes the carrier frequency, and getTransmission scales the
 * rest into microseconds before transmit hands them to an HTC compat manager or the platform
 * ConsumerIrManager. Volume keys repeat a send once a second through a Timer while a finger stays
 * down, and both directions share fingerDown and volumeTimer. transmit needs onCreateView to have
 * set tinyDB first.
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

class Orion2 : Fragment() {
    /**
     * Local mute toggle for the mute button. It is never read back from the TV, and both of its
     * states send the same code.
     */
    var mutedd = false
    /**
     * Shared by both volume listeners and both timer tasks. Touch-down sets it and release or
     * cancel clears it. A task that runs after it has been cleared stops its own timer instead of
     * sending.
     */
    var fingerDown = false
    /**
     * Holds the one active repeat timer for either volume direction. Each new press cancels the
     * one stored here before replacing it, so at most one repeat timer is kept here at a time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Assigned in onCreateView. transmit dereferences its vibration setting with !!, so calling
     * transmit before the view is created throws.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Each code field below is a comma-separated hex string that is converted by hex2dec only when
     * its button is pressed. The fields are vars, so reassigning one changes what its button sends
     * from the next press on.
     */
    var powerOn =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,05D1,014F,0054,0014,0E05"

    var mute =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var buttonAV =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,05D2,014F,0054,0014,0E08"

    var ch1 =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var ch2 =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var ch3 =
        "0000,006F,0022,0002,014F,00A7,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,05CE,014F,0054,0014,0E02"

    var ch4 =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var ch5 =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var ch6 =
        "0000,006F,0022,0002,014F,00A7,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,05CF,014F,0054,0014,0E03"

    var ch7 =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var ch8 =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var ch9 =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,05CE,014F,0054,0014,0E02"

    var ch0 =
        "0000,006F,0022,0002,014F,00A7,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var index =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,05CE,014F,0054,0014,0E02"

    var channelList =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var volumeUp =
        "0000,006F,0022,0002,014F,00A7,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var volumeDown =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var channelUp =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,05CE,014F,0054,0014,0E02"


    var channelDown =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,05CE,014F,0054,0014,0E02"

    var menu =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var menuOk =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var menuLeft =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var menuRight =
        "0000,006F,0022,0002,014F,00A7,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,05D1,014F,0054,0014,0E05"

    var menuUp =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,05CE,014F,0054,0014,0E02"

    var menuDown =
        "0000,006F,0022,0002,014F,00A8,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,05CE,014F,0054,0014,0E02"

    var red =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D1,0156,0055,0015,0E4A"

    var green =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D1,0156,0055,0015,0E4A"

    var blue =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05D1,0156,0055,0015,0E4A"

    var yellow =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D1,0156,0055,0015,0E4A"

    /**
     * Starts true, so the first power tap takes the else branch, clears the flag and shows the
     * power_on background.
     */
    var isPower = true
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)


        // Must run before any listener can fire, because transmit reads the vibration flag from
        // this store.
        tinyDB = app_dbShared(activity)
        // Both branches send the same powerOn code. Only isPower and the button background
        // alternate, so the icon can fall out of step with the TV if a press is not received.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {

                // This pattern repeats for every button. Suppose hex2dec yields "38000,10,20,999":
                // substringBeforeLast keeps "38000,10,20", the text before the first comma gives
                // frequency 38000 and the rest gives code "10,20". toInt runs here, outside
                // transmit's try, so a non-numeric first field throws in the click handler.
                var prepareData = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
                isPower = true

                // Looks the button up again through the captured inflated view rather than the
                // click's View argument.
                var imageP = view.findViewById<AppCompatButton>(R.id.power)
                imageP.background =  ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            } else {
                isPower=false
                var prepareData = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())

                var imageP = view.findViewById<AppCompatButton>(R.id.power)
                imageP.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
        }
        // Starts a new activity with no intent flags, so this fragment's activity stays on the
        // back stack.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        // Swaps which panel is shown: a visible dialpad gives way to the menus, and visible menus
        // give way to the dialpad. If neither is visible, a tap changes nothing.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // this.view is the view returned by onCreateView, so the !! holds for as long as that
            // view exists.
            var dialpad = this.view!!.findViewById<View>(R.id.dialpad)
            if (dialpad.visibility == View.VISIBLE) {
                dialpad.visibility = View.GONE
                var menus = this.view!!.findViewById<View>(R.id.menus)
                menus.visibility =View.VISIBLE
            } else {
                var menus = this.view!!.findViewById<View>(R.id.menus)
                if (menus.visibility == View.VISIBLE) {
                    menus.visibility = View.GONE
                    dialpad.visibility = View.VISIBLE
                }
            }
        }

        // Channel keys send once per tap. Only the volume keys repeat while held.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }

        // The seekbar is only written in this file: it starts at 6 out of 100, and the volume
        // tasks step it by one per timer tick.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Touch listeners are used instead of click listeners so that holding the key keeps
        // sending. Down starts a repeat timer and up or cancel stops it.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(VolumeUpListener(this))
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(VolumeDownListener(this))

        // This button is an AppCompatButton, while the arrow and OK keys below are ImageViews.
        // Each of them sends its code once per tap.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }

        // Up and down follow the same single-send pattern as left and right, each with its own
        // code field.
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        // Like power, this sends the same mute code in both states and only flips mutedd and the
        // background.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {

                var prepareData = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
                mutedd = true

               // Looks the button up through the fragment's view, unlike the power handler, which
               // uses the captured local view.
               var imageP = this.view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                imageP.background = resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd=false
                var prepareData = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())

                var imageP = this.view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                imageP.background = resources.getDrawable(R.drawable.sound_on)
            }
        }
        // The AV, index and channel-list keys each send their own code once per tap.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }

        // The four colour keys send once per tap. Their code fields have different values from the
        // rest of the code set.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }

        // The digit keys are bound last, in a separate method, against the same inflated view.
        listenersChannel(view)
        return view

    }


    /**
     * Turns a comma list of counts into the IntArray pattern that ConsumerIrManager.transmit
     * takes, multiplying each count by one carrier period. For example, at frequency 38000 the
     * period is 1000000 / 38000 = 26 (integer division), so "10,20" becomes [260, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates the period, so every entry is rounded down by the same
        // fraction. A frequency of 0 throws ArithmeticException, which transmit's try catches,
        // since this call sits inside it.
        val pulse = 1000000 / frequency
        val need = transmission.split(",").toTypedArray()
        var countArray: IntArray
        // The array has one slot per split field, including empty ones, so its length always
        // matches the split.
        countArray = IntArray(need.size)
        for (i in need.indices) {
            // Empty fields, such as one left by a trailing comma, keep their slot at 0 instead of
            // being removed. Any other non-numeric field makes toInt throw.
            if (need[i] != "") {
                // Logs each raw field before it is scaled, once per field on every send, and on
                // repeated volume sends as well.
                Log.d("countArrayasd", "getTransmissionPulses:  " + need[i] + " ")
                countArray[i] = need[i].toInt() * pulse
            }
        }
        return countArray
    }



    /**
     * Binds btn_0 to btn_9 to the ch0 to ch9 codes with the same convert, split and send steps as
     * onCreateView. Each id must exist in the passed view, or the setOnClickListener call throws.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var prepareData = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(prepareData.substringAfter(','), prepareData.substringBefore(',').toInt())
        }
    }

    /**
     * Called from UI-thread click handlers and from the volume Timer threads, so vibration and the
     * IR send can both run off the main thread. code holds the decimal counts and frequency the
     * carrier, as split by the callers.
     */
    fun transmit(code: String, frequency: Int) {
        // !! throws NullPointerException here, outside any try, if tinyDB has not been set yet.
        val bool: Boolean? = tinyDB?.getIs_Vibrating()
        if (bool!!) {
            try {
                // The cast yields null when there is no activity or no vibrator service. The
                // explicit throw and the empty catch turn both cases into skipping the buzz.
                val vibrator = this.activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                if (vibrator == null) {
                    throw NullPointerException(
                        "null cannot be cast to non-null type android.os.Vibrator"
                    )
                } else {
                    // Buzzes for 100 ms before each send. Held volume keys therefore buzz once per
                    // timer tick.
                    vibrator.vibrate(100.toLong())
                }
            } catch (e:NullPointerException){}
        }
        // Everything in the send path is inside this try, including getTransmission and
        // activity!!. Any failure prints a stack trace and nothing is sent.
        try {
            // The manufacturer check ignores case, so any casing of HTC takes the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send. A null result means
                // nothing is sent and no exception is raised.
                val mCIR: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(activity)
                mCIR?.transmit(frequency, getTransmission( code, frequency))
            } else {
                // A detached fragment makes activity!! throw, and the surrounding catch absorbs
                // it.
                getConsumerIRService(this.activity!!)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    /**
     * requireNonNull throws NullPointerException with this message when the device has no IR
     * service, so this never returns null even though the type allows it. transmit's catch absorbs
     * that throw.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        val manager = context.getSystemService(Context.CONSUMER_IR_SERVICE)
        Objects.requireNonNull(
            manager,
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        )
        return manager as ConsumerIrManager
    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // createInstance can return null, as the safe calls show, in which case start is skipped
        // and null goes back to transmit.
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        // start runs before the instance is returned for use. No matching stop is called in this
        // file.
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }

    /**
     * Each ACTION_DOWN starts its own Timer and cancels the one before it. ACTION_UP and
     * ACTION_CANCEL clear fingerDown and cancel it.
     */
    private class VolumeUpListener(private val orion: Orion2) : View.OnTouchListener {
        /**
         * Down sets fingerDown and starts the repeat. Up or cancel clears it and stops the shared
         * timer.
         */
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            val action = event?.action
            if (action != null && action == MotionEvent.ACTION_DOWN) {
                orion.fingerDown = true
                vloumeUp()
            } else {
                // Because && binds tighter than ||, this reads as (non-null UP) or CANCEL. A null
                // action can match neither, so the result is still right.
                if (action != null && action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    orion.fingerDown = false
                    orion.volumeTimer?.cancel()
                }
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling,
            // such as its pressed state, still runs.
            return false
        }

        /**
         * Builds a fresh timer for each press. The code is converted once here and reused on every
         * tick.
         */
        private fun vloumeUp() {
            val splitCode = MyConsumerIrManagerBase.hex2dec(orion.volumeUp).substringBeforeLast(',')
            val timer = Timer()
            // volumeTimer is shared with the down listener, so pressing volume up also stops a
            // running volume-down repeat.
            orion.volumeTimer?.cancel()
            orion.volumeTimer = timer
            // A delay of 0 and a period of 1000 ms give the first send at once and then one per
            // second. For example, a 2.5 s hold sends at 0, 1000 and 2000 ms and moves the seekbar
            // from 6 to 9.
            timer.scheduleAtFixedRate(VolumeUpTask(orion,splitCode,timer), 0, 1000)
        }


    }

    /**
     * Mirrors VolumeUpListener with the volumeDown code and VolumeDownTask. It shares the same
     * fingerDown flag and volumeTimer slot.
     */
    private class VolumeDownListener(private val orion: Orion2): View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            val action: Int? = event?.getAction()
            // A non-null ACTION_DOWN starts the repeat. Any other action only matters if it is up
            // or cancel.
            if (action != null && action == MotionEvent.ACTION_DOWN) {
                orion.fingerDown = true
                vloumeDown();
            } else if (action != null && action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Clearing the flag first means a tick already running sees false and cancels its
                // own timer, even if this cancel lands after that tick has started.
                orion.fingerDown = false
                orion.volumeTimer?.cancel()
            }
            return false
        }

        /**
         * Cancels whichever timer is stored, up or down, before storing its own. This keeps at
         * most one repeat in volumeTimer.
         */
        private fun vloumeDown() {
            val splitCode: String = MyConsumerIrManagerBase.hex2dec(orion.volumeDown).substringBeforeLast(',')
            val timer = Timer()
            orion.volumeTimer?.cancel()
            orion.volumeTimer = timer
            // Same timing as volume up: the first send is immediate, then one follows every 1000
            // ms until it is cancelled.
            timer.scheduleAtFixedRate(VolumeDownTask(orion,splitCode,timer), 0, 1000)
        }
    }

    /**
     * Runs on the Timer's background thread once per second. It holds the converted code and its
     * own timer, so it can stop itself.
     */
    private class VolumeDownTask(private val orion: Orion2, private val needed: String, private val timer: Timer): TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // Seekbar changes are posted to the main thread. If the activity is gone, the step is
            // skipped, but the send below still runs.
            orion.activity?.runOnUiThread {
                if (orion.view != null) {
                    // The step runs only when the current progress is between 0 and 100 inclusive.
                    if (orion.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress>=0 && orion.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress<=100){
                        // Lowers the seekbar by one per tick. The value is read again inside the
                        // posted block, so it reflects any earlier posted steps.
                        orion.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress = orion.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! -1
                    }
                }
            }
            // The seekbar step above runs before this check; release cancels the timer, so each
            // step goes with a send.
            if (orion.fingerDown) {
                // Sends from the timer thread through the same transmit path as a tap, including
                // the vibration check.
                orion.transmit(
                    needed.substringAfter(','),
                    needed.substringBefore(',').toInt()
                )
            } else {
                // cancel ends this timer's thread and scheduled runs, and purge drops the
                // cancelled task from its queue.
                timer.cancel()
                timer.purge()
            }
        }
    }

    /**
     * Same as VolumeDownTask, but it raises the seekbar and sends the volumeUp code.
     */
    private class VolumeUpTask(private val orion: Orion2, private val needed: String, private val timer: Timer):
        TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // As in the down task, the seekbar step is queued on the main thread before the flag
            // is checked, so a final tick can move the bar without sending.
            orion.activity?.runOnUiThread {
                if (orion.view != null) {
                    if (orion.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress>=0 && orion.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress<=100){
                        // Raises the seekbar by one per tick, read again inside the posted block.
                        orion.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress = orion.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! +1
                    }
                }
            }
            // fingerDown is shared with the down listener, so a down press elsewhere also keeps
            // this task sending until that timer cancel reaches it.
            if (orion.fingerDown){
                orion.transmit( needed.substringAfter(','),
                    needed.substringBefore(',').toInt())
            }else{
                // Stops this timer from inside its own task when the finger is no longer down.
                timer.cancel()
                timer.purge()
            }
        }

    }
}
