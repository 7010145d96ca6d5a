/*
 * Shows a TV remote screen as a Fragment and sends fixed infrared codes from the device's IR
 * emitter when its buttons are pressed. Each button reads one code string field, runs it through
 * MyConsumerIrManagerBase.hex2dec, splits the result into a leading frequency and a body, and
 * hands both to transmit. transmit may vibrate first, turns the body into a microsecond pattern
 * with getTransmission, and sends it through either an HTC-specific compat manager or the platform
 * ConsumerIrManager. onCreateView must run before any send, because it sets tinyDB, which transmit
 * reads. The two volume buttons share fingerDown and volumeTimer to repeat their code once a
 * second while held, and power and mute keep flags that alternate their button's drawable.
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
import androidx.core.view.isVisible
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
 * All listeners are attached in onCreateView and listenersChannel. Nothing is saved to or read
 * from savedInstanceState, so isPower, mutedd and the seek bar start from their initial values in
 * every new instance.
 */
class JensenTv1 : Fragment() {

    /**
     * Written on the UI thread by both volume listeners (true on DOWN, false on UP or CANCEL). It
     * is read on each Timer tick's background thread to choose between sending again and stopping
     * that timer.
     */
    var fingerDown = false
    /**
     * Holds the most recent repeat timer from either volume button, so a new press or a release
     * can cancel it. It is null until the first volume press.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false, so the first mute press takes the first branch and shows sound_off. Each later
     * press alternates between the two branches.
     */
    var mutedd = false
    /**
     * Assigned in onCreateView and dereferenced with !! in transmit, so transmit must not run
     * before the view has been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each string field from here down to yellow is one button's fixed code. It is read at click
     * time, not copied when the listener is made, so assigning a new string to a field changes
     * what its button sends from the next press on.
     */
    var powerOn =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0055,0015,0E43"
    var mute =
        "0000,006E,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0056,0015,0E44"
    var buttonAV =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E44"
    /**
     * ch1 to ch9 and ch0 are wired to btn_1 to btn_9 and btn_0 in listenersChannel, one field per
     * digit button.
     */
    var ch1 =
        "0000,006E,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0156,0055,0015,0E43"
    var ch2 =
        "0000,006E,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E44"
    var ch3 =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var ch4 =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
    var ch5 =
        "0000,006E,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0156,0055,0015,0E43"
    var ch6 =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05E9,0155,0055,0015,0E3D"
    var ch7 =
        "0000,006E,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E44"
    var ch8 =
        "0000,006E,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E44"
    var ch9 =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05E9,0155,0055,0015,0E3D"
    var ch0 =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E44"
    var index =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EA,0155,0055,0015,0E3E"
    var channelList =
        "0000,006E,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E44"
    /**
     * These two codes feed the repeating loops in the volume touch listeners rather than single
     * click handlers.
     */
    var volumeUp =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05E9,0155,0055,0015,0E3D"
    var volumeDown =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05E9,0155,0055,0015,0E3D"
    var channelUp =
        "0000,006E,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0056,0015,0E44"
    var channelDown =
        "0000,006E,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0056,0015,0E44"
    var menu =
        "0000,006E,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0156,0055,0015,0E43"
    var menuOk =
        "0000,006E,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E44"
    var menuLeft =
        "0000,006E,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
    var menuRight =
        "0000,006E,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E44"
    var menuUp =
        "0000,006E,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E44"
    var menuDown =
        "0000,006E,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0156,0056,0015,0E44"
    var red =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E44"
    var green =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var blue =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05E9,0155,0055,0015,0E3D"
    var yellow =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EA,0155,0055,0015,0E3D"


    /**
     * Starts true, so the first power press takes the else branch.
     */
    var isPower = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the Fragment returns this view and the system attaches it
        // itself. Every findViewById below searches this tree.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // A new app_dbShared is built from the hosting activity on each onCreateView. transmit
        // reads it to decide whether to vibrate.
        tinyDB = app_dbShared(activity)

        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(View.OnClickListener {
            // Both branches send the same powerOn code; only the new value of isPower and the
            // drawable differ. Because isPower starts true, the first press shows power_on, the
            // second power_off, and so on.
            if (!isPower) {
                val needed = MyConsumerIrManagerBase.hex2dec(powerOn)
                // Example with a made-up hex2dec result "40000,10,20,99": substringBeforeLast
                // drops ",99" and leaves "40000,10,20". Below, substringAfter gives the body
                // "10,20" and substringBefore gives the frequency 40000. Every other button
                // repeats these same steps on its own field.
                val transmit = needed.substringBeforeLast(',')

                // The local val named transmit is a String, so this call still resolves to the
                // member function transmit(code, frequency). toInt runs here, before transmit's
                // try block is entered, so a non-numeric first field throws from this click
                // handler rather than being caught there.
                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
                isPower = true
                rootView.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                    )
            } else {
                isPower = false
                val needed = MyConsumerIrManagerBase.hex2dec(powerOn)
                val transmit = needed.substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
                rootView.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                    )
            }
        })
        // Opens Codemindz_MainActivity on top of the current activity, using the fragment's
        // context. No flags are set and nothing is finished.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    context,
                    Codemindz_MainActivity::class.java
                )
            )
        })
        rootView.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(View.OnClickListener {
                // Swaps between the dialpad and menus panels. If the dialpad is showing, it is
                // hidden and menus shown, and the reverse. If neither is visible, neither branch
                // runs and a press does nothing.
                if (requireView().findViewById<View>(R.id.dialpad).isVisible) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).isVisible) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            })
        // Channel up and down send once per click with no repeat, unlike the volume buttons below.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(channelUp)
                val transmit = needed.substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(channelDown)
                val transmit = needed.substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        // The bar only shows a level: it runs from 0 to 100, starts at 6, and is moved by the
        // volume ticks, but nothing reads it to decide what is sent.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // A touch listener is used instead of a click listener so that the press and the release
        // can be seen separately, which the hold-to-repeat loop depends on.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL change fingerDown; every other
                // action leaves it as it was. The same flag is shared with the volume-down button,
                // so touches on one button affect the other's repeat loop.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // A null event gives a null action, which matches no branch and leaves
                    // fingerDown unchanged.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // Sets the flag before starting the loop, so the first tick, which is
                            // scheduled with no delay, sees true and sends.
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancelling here stops ticks still pending. A tick already running
                            // sees fingerDown false, does not send, and cancels its own timer as
                            // well.
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false passes the event on to the button's own touch handling as
                    // well, so this listener only watches the gesture.
                    return false
                }

                // Private to this anonymous listener. It prepares the volumeUp body and frequency
                // once, before scheduling, and each tick reuses them.
                private fun vloumeUp() {
                    val needed = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val transmit = needed.substringBeforeLast(',')
                    // A new Timer is made on every call, and the one before it is cancelled. The
                    // timer started on DOWN keeps firing once a second while fingerDown is true,
                    // until UP cancels it.
                    var timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Repeats every second until the finger is lifted
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The bar change is posted to the UI thread, because views must not be
                            // touched from the Timer's thread. If the fragment is no longer
                            // attached, activity is null and the update is skipped.
                            activity?.runOnUiThread {
                                // Guards the requireView calls below, which would throw once the
                                // view is destroyed. The timer itself keeps its schedule; this
                                // check only skips the bar update.
                                if (this@JensenTv1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                    ) {
                                        // The bar moves before fingerDown is checked, so every tick
                                        // moves it by 2. Holding for about 3 seconds from 6 gives
                                        // roughly 6 → 8 → 10 → 12, and release then cancels the
                                        // timer.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 2
                                    }
                                }
                            }
                            // transmit runs on the Timer's background thread, not the UI thread,
                            // so the vibration and IR send happen there.
                            if (fingerDown) {
                                transmit(
                                    transmit.substringAfter(','),
                                    transmit.substringBefore(',').toInt()
                                )
                            } else {
                                // Cancelling from inside the timer's own task makes this run its
                                // last. purge then clears cancelled tasks from its queue. The
                                // Timer's thread can end once it is cancelled.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Mirrors volume up with the volumeDown code and a step of -2. It uses the same fingerDown
        // and volumeTimer, so pressing either button cancels the other's running loop.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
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

                // Each press makes a fresh Timer and cancels the one held in volumeTimer, so only
                // one volume loop is scheduled at a time.
                private fun vloumeDown() {
                    val needed = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val transmit = needed.substringBeforeLast(',')
                    var timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Repeats every second until the finger is lifted
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@JensenTv1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                    ) {
                                        // As with volume up, the bar moves on every tick until
                                        // release cancels the timer.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 2
                                    }
                                }
                            }
                            // As with volume up, this reads the shared flag on every tick. After
                            // release it takes the else branch once and stops.
                            if (fingerDown) {
                                transmit(
                                    transmit.substringAfter(','),
                                    transmit.substringBefore(',').toInt()
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        // Menu_open sends the menu code. The arrow and OK handlers below each send their matching
        // menuLeft, menuRight, menuUp, menuDown or menuOk code once per click.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(menu)
                val transmit = needed.substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        rootView.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val transmit = needed.substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(menuRight)
                val transmit = needed.substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        rootView.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(menuUp)
                val transmit = needed.substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(menuDown)
                val transmit = needed.substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        rootView.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(menuOk)
                val transmit = needed.substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        // Like power, both branches send the same mute code; only mutedd and the drawable
        // alternate. The button is looked up again through requireView, which is the same tree as
        // rootView while the view exists.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(View.OnClickListener {
                if (!mutedd) {
                    val needed = MyConsumerIrManagerBase.hex2dec(mute)
                    val transmit = needed.substringBeforeLast(',')
                    transmit(
                        transmit.substringAfter(','),
                        transmit.substringBefore(',').toInt()
                    )
                    mutedd = true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_off))
                } else {
                    mutedd = false
                    val needed = MyConsumerIrManagerBase.hex2dec(mute)
                    val transmit = needed.substringBeforeLast(',')

                    transmit(
                        transmit.substringAfter(','),
                        transmit.substringBefore(',').toInt()
                    )
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_on))
                }
            })
        // The AV, index and channel list buttons each send a single code per click and change no
        // state.
        rootView.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val transmit = needed.substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        rootView.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(index)
                val transmit = needed.substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(channelList)
                val transmit = needed.substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        // The four colour buttons are attached in the order green, red, yellow, blue. Each sends
        // the field with its own colour name.
        rootView.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(green)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        rootView.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(red)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(yellow)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(blue)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            })
        // The digit buttons are wired from the same rootView before it is returned, so all
        // listeners exist by the time the view is shown.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Converts a comma-separated list of decimal cycle counts into a pattern of durations in
     * microseconds for ConsumerIrManager.transmit. Each count is multiplied by the length of one
     * carrier cycle. The array is never null despite the nullable return type, and an empty entry
     * leaves a 0 at its index.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray? {
        // Integer division of 1,000,000 by the frequency gives the length of one cycle in whole
        // microseconds. For example, 40000 gives 25, and 38000 gives 26 because 26.3 is truncated.
        // A frequency of 0 throws ArithmeticException, which transmit's try block catches.
        val hertz: Int = 1000000 / frequency
        val separated =
            transmission.split(",").toTypedArray() // Use , as a separator (you can use anything)
        val pulses = IntArray(separated.size) // Build a buffer of the correct size.
        for (i in separated.indices) {
            // Empty pieces come from doubled, leading or trailing commas. For example, "10,,20"
            // splits into three entries, and the middle slot keeps its default 0.
            if (separated[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + separated[i] + " ")
                // Pieces are not trimmed, so " 10" with a space throws NumberFormatException. That
                // is caught in transmit, and then nothing is sent.
                val indexPulse: Int = Integer.parseInt(separated[i])
                // Example: count 10 at frequency 40000 becomes 10 * 25 = 250 µs. The product is an
                // Int, so an extremely large count would wrap around.
                val pulseMicros = (indexPulse * hertz)
                pulses[i] = pulseMicros
            }
        }
        return pulses
    }

    /**
     * Attaches the ten digit buttons to their ch fields. It is called once from onCreateView with
     * the freshly inflated root, and each handler follows the same decode, split and send steps as
     * the other buttons.
     */
    fun listenersChannel(view: View) {
        // btn_1 sends ch1. Each block below pairs btn_N with chN in the same way.
        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(ch1)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            }
        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(ch2)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            }
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(ch3)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            }
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(ch4)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            }
        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(ch5)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            }
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(ch6)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            }
        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(ch7)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            }
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(ch8)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            }
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(ch9)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            }
        // btn_0 is wired last and sends ch0. It is the only digit whose field name does not follow
        // the 1 to 9 order.
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(ch0)
                val transmit = needed.substringBeforeLast(',')

                transmit(
                    transmit.substringAfter(','),
                    transmit.substringBefore(',').toInt()
                )
            }
    }

    /**
     * Sends one already-split code. code is the body of decimal counts and frequency is the
     * carrier value taken from the first field. It vibrates first if the stored setting asks for
     * it, then chooses the IR back end by manufacturer. Failures in conversion or sending are
     * printed and swallowed, so callers get no signal that nothing was sent.
     */
    fun transmit(code: String, frequency: Int) {
        // The vibration check sits before the try, so a failure here is not caught below. The
        // vibration lasts 100 ms and happens on every call, including each repeat tick of the
        // volume loops.
        if (tinyDB?.getIs_Vibrating()!!) {
            (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                100
            )
        }
        try {
            // HTC devices, matched case-insensitively on Build.MANUFACTURER, go through the compat
            // manager. Every other manufacturer uses the platform's consumer IR service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send on this path. If
                // createInstance returns null, the safe call skips the send silently.
                getConsumerIrManagerCompat(activity)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // ConsumerIrManager.transmit takes the carrier frequency in hertz and an
                // alternating on/off pattern in microseconds, which is what getTransmission
                // builds.
                getConsumerIRService(activity!!)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            // Every exception from building the pattern or sending ends here and is only printed,
            // so the button press has no visible effect on failure.
            e.printStackTrace()
        }
    }

    /**
     * "consumer_ir" is the value of Context.CONSUMER_IR_SERVICE. The result is cast to a non-null
     * ConsumerIrManager, so the nullable return type is never null here.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService("consumer_ir") as ConsumerIrManager
    }

    /**
     * Builds a ConsumerIrManagerCompat for the given context and calls start on it before
     * returning. A null result from createInstance is passed through unchanged.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }

}
