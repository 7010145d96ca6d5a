/*
 * Turns this screen into an infrared TV remote: onCreateView inflates the layout and binds each
 * button to one of the stored command strings. Each handler passes its string through hex2dec,
 * splits the result into a frequency and a field list, and hands both to transmit. transmit may
 * vibrate first, then scales the fields into a pulse array with getTransmission and sends it
 * through ConsumerIrManagerCompat on HTC devices or the system ConsumerIrManager elsewhere. The
 * power and mute toggles keep flags that only choose which drawable is shown, while the two volume
 * buttons share fingerDown and volumeTimer so a held press repeats once a second until release.
 * onCreateView must set tinyDB before any transmit call, because transmit dereferences it with !!.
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
 * Fragment that owns the remote layout, the command strings and the small amount of toggle and
 * press state that the listeners set up in onCreateView share.
 */
class Palsonic1 : Fragment() {

    /**
     * Flipped by the mute button on every click; it only decides whether sound_off or sound_on is
     * shown, since the same mute code is sent in both states.
     */
    var mutedd: Boolean= false
    /**
     * Stays null until onCreateView builds it from the activity; transmit reads is_Vibrating from
     * it with !!, so no send may happen before onCreateView has run.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Shared by the volume up and volume down listeners: the main thread writes it on touch down
     * and release, and the timer thread reads it on each tick to decide whether to send again or
     * stop.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the most recent repeat timer from either volume button, so a new press or a release
     * can cancel it no matter which button started it.
     */
    private var volumeTimer: Timer? = null


    /**
     * Each command below is a comma-separated string of hexadecimal fields; its click handler
     * passes it through hex2dec and splits the result as described at the power handler, so edits
     * must keep the comma-separated layout.
     */
    var powerOn: String = "0000,006D,0000,0024,0156,00AB,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,04D8"
    var mute: String  = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4E"
    var buttonAV: String = "0,006D,0000,0024,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,05FD,0156,0055,0015,04D"
    var ch1: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var ch2: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var ch3: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E4D"
    var ch4: String = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4E"
    var ch5: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E4D"
    var ch6: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var ch7: String = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4E"
    var ch8: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var ch9: String = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4D"
    var ch0: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var index: String = "0000,006D,0000,0024,0156,00AB,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,05FE,0156,0055,0015,04D8"
    var channelList: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var volumeUp: String = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4E"
    var volumeDown: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4D"
    var channelUp: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var channelDown: String = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E4E"
    var menu: String = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FD,0156,0055,0015,0E4D"
    var menuOk: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var menuLeft: String = "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FD,0156,0055,0015,0E4D"
    var menuRight: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var menuUp: String = "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E4D"
    var menuDown: String = "0000,006D,0022,0002,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4D"
    var red: String = "0000,006D,0000,0024,0157,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0157,0055,0015,04D8"
    var green: String = "0000,006D,0000,0024,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,04D8"
    var blue: String = "0000,006D,0000,0024,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,04D8"
    var yellow: String = "0000,006D,0000,0024,0156,00AB,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,04D8"

    /**
     * Starts true, so the first power click takes the else branch, clears the flag and shows
     * power_on.
     */
    var isPower = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The inflated root is used for all lookups in this method, because requireView() throws
        // until onCreateView has returned.
        var root = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Needs the fragment to be attached, since activity is cast straight to Context; the
        // instance is kept for transmit's vibration check.
        tinyDB = app_dbShared(activity as Context)

        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
             // Both branches send the same powerOn code; only isPower and the button drawable
             // differ between them.
             if(!isPower) {
                 // The text is cut at its last comma, its first field becomes the frequency and
                 // the rest becomes the code. For example, "38000,20,40,99" becomes "38000,20,40",
                 // giving frequency 38000 and code "20,40". Every handler in this file splits its
                 // command this way.
                 var decObject = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')

                 transmit(
                     decObject.substringAfter(','),
                     Integer.parseInt(decObject.substringBefore(','))
                 )

                 // The flag is set only after the send returns; transmit catches its own errors,
                 // so the toggle flips even when nothing was sent.
                 isPower = true
                 root.findViewById<AppCompatButton>(R.id.power)
                     .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
             }
                else{

                 // Here the flag is cleared before the send, the reverse of the other branch; the
                 // result is the same because transmit does not read isPower.
                 isPower = false
                 var decObject = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')

                 transmit(
                     decObject.substringAfter(','),
                     Integer.parseInt(decObject.substringBefore(','))
                 )

                 root.findViewById<AppCompatButton>(R.id.power)
                     .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))
             }

            }
        })

        root.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // A new Intent is started on every click, so each tap launches
                // Codemindz_MainActivity again.
                startActivity(Intent(context,Codemindz_MainActivity::class.java))
            }

        })

        root.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                // Swaps the dialpad and menus panels: whichever is visible is hidden and the other
                // is shown. If neither is visible, the click does nothing.
                if(requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE

                }else if(requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }

            }
        })

        // Channel up and channel down send once per click and, unlike the volume buttons, do not
        // repeat while held.
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })
        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })
        // The bar runs from 0 to 100 and starts at 6. Within this file it only reflects held
        // volume presses, and no command is built from its value.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6


        root.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                // A null event falls into the empty branch and is ignored. Only down, up and cancel
                // are handled; other actions such as moves leave the timer running.
                var action=p1?.getAction()
                if (action == null){

                }else if (action == MotionEvent.ACTION_DOWN) {
                    // fingerDown has to be true before vloumeUp schedules its timer, because the
                    // first tick runs at once and would otherwise stop the timer instead of
                    // sending.
                    fingerDown=true
                    vloumeUp()

                }else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
                    fingerDown=false
                    // Cancelling the press's timer stops the repeat at once.
                    volumeTimer?.cancel()
                }

                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs after this listener.
                return false
            }

            // Starts a repeat for one press: the first tick runs without delay and later ticks
            // follow every 1000 ms. Each tick moves the bar up by 2 and sends volumeUp while
            // fingerDown is true. For example, a press at progress 6 shows 8 at once, then 10
            // after one second and 12 after two, with one send per tick.
            private fun vloumeUp() {
                // The split is done once per press and captured by the TimerTask, so every tick
                // sends the same frequency and code.
                var decObject = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                var timer = Timer()
                // Cancelling the previous timer before storing the new one leaves at most one
                // repeat timer from these two buttons, even if a new press starts before the old
                // timer has seen the release.
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Timer ticks run on the timer's own thread, so the bar change is posted
                        // to the UI thread. If the fragment has no activity, the bar step is
                        // skipped and the send below still happens.
                        activity?.runOnUiThread {
                            // The posted block can run after the fragment's view is gone, and
                            // requireView() would throw then, so it is skipped when view is null.
                            if (this@Palsonic1.view != null) {
                                // The range check comes before the step, so a value of 100 still
                                // passes and gets +2; the bar decides what to do with a value past
                                // its maxValue.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100){

                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+2
                                }
                            }
                        }
                        // The bar moves on every tick until release cancels the timer.
                        if (fingerDown){
                            // This send runs on the timer thread, apart from the bar update posted
                            // above, so the two can finish in either order.
                            transmit(
                                decObject.substringAfter(','),
                                Integer.parseInt(decObject.substringBefore(','))
                            )

                        }else{
                            // Reached when a tick finds fingerDown already false; the timer then
                            // stops itself even if no release listener cancelled it.
                            timer.cancel()
                            timer.purge()
                        }

                    }

                },0,1000)
            }

        })
        // Mirrors volume up with volumeDown and a step of -2, and shares fingerDown and
        // volumeTimer with it, so pressing one button cancels the other's repeat.
        root.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                var action=p1?.getAction()
                if (action == null){

                }else if (action == MotionEvent.ACTION_DOWN) {
                    // Set before vloumeDown for the same reason as on volume up: the zero-delay
                    // first tick must see the finger as down.
                    fingerDown=true
                    vloumeDown()

                }else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
                    fingerDown=false
                    // Cancelling the press's timer stops the repeat at once.
                    volumeTimer?.cancel()
                }
                // As on volume up, the event is left unconsumed so the button keeps its normal
                // touch handling.
                return false
            }

            // Each tick lowers the bar by 2 and sends volumeDown while fingerDown holds. A press
            // at progress 6 shows 4 at once, then 2, then 0.
            private fun vloumeDown() {
                var decObject = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                var timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Palsonic1.view != null) {
                                // As with volume up, the check comes before the step, so at 0 the
                                // check still passes and -2 is applied.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100){

                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-2
                                }
                            }
                        }
                        // The stop path is the same as volume up: once fingerDown reads false, the
                        // tick cancels and purges its own timer instead of sending.
                        if (fingerDown){
                            transmit(
                                decObject.substringAfter(','),
                                Integer.parseInt(decObject.substringBefore(','))
                            )

                        }else{
                            timer.cancel()
                            timer.purge()
                        }

                    }

                },0,1000)
            }
        })



        // The menu, arrow and OK buttons each send their own command once per click, with no
        // toggle state or repeat.
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })
        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })
        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })
        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })
        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })
        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })


        //Mute button
        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                  // Both branches send the same mute code; mutedd and the drawable only track how
                  // many times the button was pressed, not what the TV reports.
                  if(!mutedd){
                      var decObject = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                      transmit(
                          decObject.substringAfter(','),
                          Integer.parseInt(decObject.substringBefore(','))
                      )
                      mutedd = true
                      // Unlike the power handler, this one finds the button through requireView(),
                      // which is valid here because clicks arrive after onCreateView has returned.
                      requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                          .setBackground(resources.getDrawable(R.drawable.sound_off))


                }else{
                      mutedd = false

                      var decObject = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')

                      transmit(
                          decObject.substringAfter(','),
                          Integer.parseInt(decObject.substringBefore(','))
                      )


                      requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                          .setBackground(resources.getDrawable(R.drawable.sound_on))

                }

            }

        })


        // The AV, index and channel list buttons are plain one-shot senders like the menu buttons.
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })
        root.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })
        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })

        // The four colour buttons each send their own code once per click.
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })

        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })

        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })
        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })

        // The digit buttons are bound through the inflated root because requireView() cannot be
        // used until this method returns.
        listenersChannel(root)
        return root
    }


    /**
     * Scales each comma-separated field by the length of one carrier cycle in microseconds, giving
     * the duration array the infrared send takes. With frequency 38000, bitCount is 1000000 /
     * 38000 = 26 by integer division, so a field of 21 becomes 546.
     */
    fun getTransmission(
        transmission: String,
        frequency: Int
    ): IntArray {
        // Integer division drops the remainder; a frequency of 0 throws ArithmeticException here,
        // which transmit's catch block absorbs.
        val bitCount: Int = 1000000 / frequency
        var split = transmission.split(",")
        // The array is sized from the split, so any empty field still takes a slot.
        var count = IntArray(split.size)
        for (re in split.indices) {
            // Empty fields keep the default 0 in their slot; an empty transmission splits into one
            // empty field and yields [0].
            if (!split[re].equals("")) {
                Log.d("countArrayasd", "getTransmissionPulses:  ${split[re]} ")
                // toInt throws NumberFormatException on a field that is not a decimal integer,
                // which ends the send inside transmit's try; a product past Int.MAX_VALUE wraps
                // silently.
                count[re] = (split[re].toInt() * bitCount)
            }
        }
        return count
    }

    /**
     * Binds the ten digit buttons, each sending its matching ch command once per click through the
     * same split used by every other handler.
     */
    fun listenersChannel(root:View) {
        // btn_1 through btn_9 map to ch1 through ch9 in order.
        root.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject =
                    MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })

        root.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject =
                    MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })

        root.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject =
                    MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })

        root.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject =
                    MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })

        root.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject =
                    MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })

        root.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject =
                    MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })

        root.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject =
                    MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })

        root.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject =
                    MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })

        root.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject =
                    MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })

        // btn_0 maps to ch0, completing the ten digit bindings.
        root.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var decObject =
                    MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')

                transmit(
                    decObject.substringAfter(','),
                    Integer.parseInt(decObject.substringBefore(','))
                )
            }

        })
    }





    /**
     * Sends one command: an optional 100 ms vibration first, then the infrared pulse array through
     * the HTC helper or the standard system service. Errors in the send path are printed and
     * swallowed, so callers get no signal of failure.
     */
    fun transmit(
        code: String,
        frequency: Int
    ) {
        // tinyDB!! sits outside any try, so a call made before onCreateView has set tinyDB throws
        // here and goes straight to the caller.
        if (tinyDB?.is_Vibrating!!) {
            // If there is no activity, the thrown NullPointerException is caught and ignored, so
            // the vibration is skipped and the send still goes ahead.
            try {
                ((activity?.getSystemService(Context.VIBRATOR_SERVICE)
                    ?: throw NullPointerException("null cannot be cast to non-null type android.os.Vibrator"))
                        as Vibrator).vibrate(100)
            } catch (unused: NullPointerException) {
            }
        }
        try {
            // HTC devices go through ConsumerIrManagerCompat; any other manufacturer falls through
            // to the system service below.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A missing compat instance ends the send quietly with no error.
                val consumerIrManagerCompat = getConsumerIrManagerCompat(
                    activity
                )
                    ?: return
                consumerIrManagerCompat.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
                // Returning here keeps an HTC send from also going through the system service
                // below.
                return
            }
            // activity!! throws when the fragment is detached; the catch below turns that into a
            // printed stack trace.
            val consumerIRService = getConsumerIRService(activity!!)
                ?: return
            // The same frequency is passed both to the service and to getTransmission, so the
            // pulse widths are scaled to the carrier that is sent.
            consumerIRService.transmit(frequency, getTransmission(code, frequency))
        } catch (e: java.lang.Exception) {
            // Catches exceptions from the send path, including parse and arithmetic errors from
            // getTransmission, and only prints them.
            e.printStackTrace()
        }
    }


    /**
     * Looks up the platform infrared service by the string "consumer_ir" and casts the result to
     * ConsumerIrManager.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService("consumer_ir") as ConsumerIrManager
    }

    /**
     * Builds a new compat instance on every call and calls start() on it before returning it; when
     * createInstance gives null, this returns null and transmit stops without sending.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val createInstance =
            ConsumerIrManagerCompat.createInstance(context) ?: return null
        createInstance.start()
        return createInstance
    }

}
