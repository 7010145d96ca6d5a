/*
 * Runs a TV remote screen in which each button in the inflated layout sends a fixed infrared code
 * through the phone's IR emitter. Every handler takes the same path: its stored code string goes
 * through MyConsumerIrManagerBase.hex2dec, and the result is cut at its commas into a frequency
 * and a code. transmit then turns that code into timings with getTransmission and hands them to
 * either the HTC compat manager or the system ConsumerIrManager. The two volume buttons instead
 * repeat their send once a second on a Timer while fingerDown stays true, and they move the
 * on-screen gauge on each tick. onCreateView must run before any send, because it sets tinyDB,
 * which transmit reads first.
 */
package com.aldenex.tv.remote.control.any.forall.fragments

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
 * Fragment that holds one IR code string per button and wires each button in
 * R.layout.activity_main_remote to send it. Besides the code strings, it keeps the power and mute
 * toggle flags, which pick each button's drawable. It also keeps the shared fingerDown flag and
 * volumeTimer, which drive held volume presses.
 */
class ChanghongUniversal : Fragment() {
    /**
     * Each code field starts empty and is filled once in init. Handlers read the field only when
     * clicked, so whatever the field holds at that moment is what gets sent. The text goes to
     * hex2dec as is and is not checked here.
     */
    var powerOn = ""
    var volumeUp = ""
    var volumeDown = ""
    var channelUp = ""
    var channelDown = ""
    var menu = ""
    var menuOk = ""
    var menuRight = ""
    var menuLeft = ""
    var menuUp = ""
    var menuDown = ""
    var mute = ""
    var buttonAV = ""
    var index  = ""
    var channelList  = ""
    /**
     * Digit keys, sent by the buttons that listenersChannel wires.
     */
    var ch1 = ""
    var ch2 = ""
    var ch3 = ""
    var ch4 = ""
    var ch5 = ""
    var ch6 = ""
    var ch7 = ""
    var ch8 = ""
    var ch9 = ""
    var ch0 = ""
    /**
     * Colour keys, sent by the red, green, yellow and blue buttons.
     */
    var red = ""
    var green = ""
    var blue = ""
    var yellow = ""
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL by both volume buttons. The
     * Timer threads read it to decide whether to send again or stop.
     */
    @Volatile
    var fingerDown = false

    /**
     * Timer of the current held volume press, shared by both volume buttons. A new press on either
     * button cancels the timer stored here before storing its own, and a release cancels whichever
     * timer is stored.
     */
    private var volumeTimer: Timer? = null

    /**
     * Set in onCreateView from the host activity. transmit dereferences it with !!, so it must be
     * set before the first send.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Starts true, so the first power tap takes the else branch: that branch clears the flag and
     * shows power_on.
     */
    var isPower = true
    /**
     * Starts false, so the first mute tap sends the code, sets the flag to true and shows
     * sound_off.
     */
    var mutedd = false

    /**
     * Assigns every code field once at construction, before any view exists. The strings stay as
     * text, and each handler converts its own string again on every press, so no converted form is
     * cached.
     */
    init {
        powerOn =
            "0000,006D,0000,0024,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,04D8"
        volumeUp =
            "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FE,0156,0055,0015,0E4E"
        volumeDown =
            "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4D"

        channelUp =
            "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4E"
        channelDown =
            "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4D"

        menu =
            "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4D"
        menuOk =
            "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4D"

        menuRight =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4D"

        menuLeft =
            "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FD,0156,0055,0015,0E4E"

        menuUp =
            "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"

        menuDown =
            "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"

        mute =
            "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4E"

        buttonAV =
            "0000,006D,0000,0024,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,04D8"

        index =
            "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4E"

        channelList = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FD,0156,0055,0015,0E4D"
        ch1 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E4E"
        ch2 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4E"
        ch3 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4D"
        ch4 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"
        ch5 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4D"
        ch6 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FE,0156,0055,0015,0E4E"
        ch7 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4D"
        ch8 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4E"
        ch9 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FE,0156,0055,0015,0E4E"
        ch0 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4D"

        red = "0000,006D,0000,0024,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FD,0156,0055,0015,04D8"
        green = "0000,006D,0000,0024,0157,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FD,0157,0055,0015,04D8"
        blue = "0000,006D,0000,0024,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FD,0156,0055,0015,04D8"
        yellow = "0000,006D,0000,0024,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FD,0156,0055,0015,04D8"


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Created here, before any listener can fire, so that tinyDB!! in transmit finds a value.
        tinyDB = app_dbShared(activity)

        // Both branches send the same powerOn code; only isPower and the button's drawable differ
        // between them.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Trace from the start state: isPower is true, so tap one runs the else branch
                // (flag false, power_on drawable) and tap two runs this branch (flag true,
                // power_off drawable). After that the two branches alternate. The flag changes
                // only on taps.
                if (!isPower){
                    val dump = MyConsumerIrManagerBase.hex2dec(powerOn)
                    // Splits the hex2dec result at its commas: the last entry is dropped, the
                    // first is parsed as the frequency and the rest become the code. For a result
                    // such as 38000,10,20,30, transmit gets code 10,20 and frequency 38000. The
                    // parseInt runs outside the try in transmit, so a first entry that is not a
                    // number throws from this handler.
                    val needed = dump.substringBeforeLast(',')
                    transmit(
                        needed.substringAfter(','),
                        Integer.parseInt(needed.substringBefore(','))
                    )
                    isPower = true
                    // Finds the button through the fragment's current view rather than the click
                    // argument; view!! throws if that view is gone.
                    this@ChanghongUniversal.view!!.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),
                        R.drawable.power_off)
                }else{
                    isPower = false
                    val dump = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val needed = dump.substringBeforeLast(',')
                    transmit(
                        needed.substringAfter(','),
                        Integer.parseInt(needed.substringBefore(','))
                    )
                    this@ChanghongUniversal.view!!.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),
                        R.drawable.power_on)
                }
            }
        })
        // Swaps the dial pad and the menu pad, hiding whichever one is visible and showing the
        // other.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (this@ChanghongUniversal.view!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    this@ChanghongUniversal.view!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                    this@ChanghongUniversal.view!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else {
                    // If neither panel is visible, the tap changes nothing. If both are visible,
                    // the dial pad branch runs, so only the menus stay shown.
                    if (this@ChanghongUniversal.view!!.findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                        this@ChanghongUniversal.view!!.findViewById<View>(R.id.menus).visibility = View.GONE
                        this@ChanghongUniversal.view!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                    }
                }
            }
        })
        // Single-shot keys like this one send their code once per click, with the same parse as
        // the power button.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(channelUp)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        // Opens Codemindz_MainActivity; the host activity is not finished by this call.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                    startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(channelDown)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        // Sets the gauge range to 0 to 100, starting at 6. Only the volume timers below move the
        // gauge, and nothing here reads it back to choose a code. It is not saved, so each new
        // view starts again at 6.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // Uses a touch listener rather than a click listener, so holding the button keeps
        // repeating the code until release.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                    // 0, 1 and 3 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_CANCEL. Move
                    // events fall through and leave fingerDown as it is.
                    when (p1?.action) {
                        0 -> {
                            // Set before the timer starts, because the timer's first run comes at
                            // once (delay 0) and must find the flag true to send rather than
                            // cancel.
                            fingerDown = true
                            vloumeUp()
                        }

                        // Release: the flag is cleared and the running timer cancelled, so the
                        // repeat stops at once.
                        1, 3 -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs after this listener.
                    return false
                }

                // Each call makes its own Timer and cancels the previous one. A held press ends
                // when release cancels its timer.
                private fun vloumeUp() {
                    val dumpp = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val needed = dumpp.substringBeforeLast(',')
                    // The new Timer is made first and then replaces the stored one, so a later
                    // release cancels this press's timer.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Delay 0 and period 1000 ms mean the first send happens at once, then one
                    // more each second. Held for 2.5 s from progress 6, runs fire at 0, 1000 and
                    // 2000 ms. That gives three sends and a gauge of 9 before release cancels the
                    // timer.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The run happens on the Timer's own thread, so the seek bar is
                            // changed through runOnUiThread. A null activity or view skips the
                            // gauge step but not the send below.
                            activity?.runOnUiThread {
                                val seekBar = this@ChanghongUniversal.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if (seekBar != null && seekBar.progress >= 0 && seekBar.progress <= 100) {
                                    // The gauge moves on every run until release cancels the timer.
                                    seekBar.progress = seekBar.progress + 1
                                }
                            }
                            // Read on every tick. Release also cancels the timer, so a held press
                            // stops repeating at once.
                            if (fingerDown) {
                                // transmit is called straight from the Timer thread, not from the
                                // UI thread.
                                transmit(
                                    needed.substringAfter(','),
                                    Integer.parseInt(needed.substringBefore(','))
                                )
                            } else {
                                // Stops this timer when a run finds fingerDown already cleared.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        // Mirror of the volume up button, using volumeDown and a falling gauge. It shares
        // fingerDown and volumeTimer with volume up, so a press on either button cancels a repeat
        // that the other one started.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                    // Same action codes as the up button: down starts the repeat, and up or cancel
                    // stops it.
                    when (p1?.action) {
                        0 -> {
                            // As with volume up, the flag is set before the timer starts, because
                            // the timer's first run is immediate.
                            fingerDown = true
                            vloumeDown()
                        }

                        1, 3 -> {
                            // Clearing the flag before cancelling means that a run which has not
                            // yet checked the flag cancels instead of sending.
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Parses the code once per press, so every tick of this press sends the same
                // string.
                private fun vloumeDown() {
                    val dumppp = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val needed = dumppp.substringBeforeLast(',')
                    val timer = Timer()
                    // Cancelling the stored timer first stops any repeat still left from an
                    // earlier press of either volume button.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                val seekBar = this@ChanghongUniversal.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if (seekBar != null && seekBar.progress >= 0 && seekBar.progress <= 100) {
                                    // Each tick lowers the gauge by one. From the start value 6, a
                                    // hold with runs at 0, 1000 and 2000 ms leaves it at 3.
                                    seekBar.progress = seekBar.progress - 1
                                }
                            }
                            // Same rule as volume up: it sends while the button is held, and
                            // otherwise the timer stops itself.
                            if (fingerDown) {
                                transmit(
                                    needed.substringAfter(','),
                                    Integer.parseInt(needed.substringBefore(','))
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        // Menu key; like the other single-shot keys, one click sends one code.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(menu)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        // The four arrow keys and OK below each send their own code once per click, using the same
        // parse as the power button.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(menuRight)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(menuUp)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(menuDown)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(menuOk)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        // Both branches send the same mute code; only mutedd and the drawable differ between them.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // From the start value false, tap one sets the flag true and shows sound_off, and
                // tap two sets it false and shows sound_on.
                if (!mutedd) {
                    val dumpp = MyConsumerIrManagerBase.hex2dec(mute)
                    val needed = dumpp.substringBeforeLast(',')
                    transmit(
                        needed.substringAfter(','),
                        Integer.parseInt(needed.substringBefore(','))
                    )
                    mutedd = true
                    this@ChanghongUniversal.view!!.findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_off)
                } else {
                    mutedd = false
                    val dumpp = MyConsumerIrManagerBase.hex2dec(mute)
                    val needed = dumpp.substringBeforeLast(',')
                    transmit(
                        needed.substringAfter(','),
                        Integer.parseInt(needed.substringBefore(','))
                    )
                    this@ChanghongUniversal.view!!.findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_on)
                }
            }
        })
        // AV key, sent once per click.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dumpp = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val needed = dumpp.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        // The index and channel list keys follow the same single-shot pattern.
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(index)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(channelList)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        // The four colour buttons each send their own code once per click.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dumpp = MyConsumerIrManagerBase.hex2dec(green)
                val needed = dumpp.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dumpp = MyConsumerIrManagerBase.hex2dec(red)
                val needed = dumpp.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dumpp = MyConsumerIrManagerBase.hex2dec(yellow)
                val needed = dumpp.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(blue)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })

        // The digit buttons are wired in a separate method, on the same inflated view.
        listenersChannel(view)

        return view
    }

    /**
     * Turns a comma-separated list of counts into the IntArray that transmit hands to the IR
     * manager, one entry per field. Each count is multiplied by the whole number of microseconds
     * in one carrier period. With frequency 38000, the period is 1000000 / 38000 = 26 by integer
     * division, so an entry 10 becomes 260. A frequency of 0 throws ArithmeticException, and a
     * field that is not a number throws NumberFormatException. When called from transmit, both are
     * caught there.
     */
    fun getTransmission(
        transmission: String,
        frequency: Int
    ): IntArray {
        val frequencyUhz: Int = 1000000 / frequency
        val timings: IntArray
        val splitted =
            transmission.split(",").toTypedArray()
        // Sized from the field count, empty fields included.
        timings = IntArray(splitted.size)
        for (i in splitted.indices) {
            // An empty field, such as one from two commas in a row or from an empty input, is
            // skipped and leaves 0 in its slot. The array length therefore always matches the
            // field count; for example, an empty string gives one 0.
            if (splitted[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + splitted[i]+" ")
                timings[i] = Integer.parseInt(splitted[i]) * frequencyUhz
            }
        }
        return timings
    }


    /**
     * Registers the ten digit buttons, each of which sends its own chN code once per click, with
     * the same parse as the other keys. onCreateView calls it with the view it has just inflated.
     */
    fun listenersChannel(view: View){

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(ch1)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(ch2)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(ch3)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(ch4)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(ch5)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(ch6)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(ch7)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(ch8)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(ch9)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val dump = MyConsumerIrManagerBase.hex2dec(ch0)
                val needed = dump.substringBeforeLast(',')
                transmit(
                    needed.substringAfter(','),
                    Integer.parseInt(needed.substringBefore(','))
                )
            }
        })
    }

    /**
     * Sends one code through the phone's IR emitter. On devices whose Build.MANUFACTURER is HTC
     * (case ignored), it uses a new ConsumerIrManagerCompat for each call; all other devices use
     * the system ConsumerIrManager from the host activity. Any Exception thrown inside the try is
     * printed and dropped, including a parse or division error from getTransmission or a null
     * activity, so callers get no sign of it.
     */
    fun transmit(code: String, frequency: Int) {
        // Read before the try, so a null tinyDB or a null is_Vibrating throws to the caller
        // instead of being caught below.
        val isVibrate = tinyDB!!.is_Vibrating!!
        try {
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val mConsumerIrManagerCompat =
                    getConsumerIrManagerCompat(activity)
                // If createInstance gives null, nothing is sent and no error is raised.
                if (mConsumerIrManagerCompat != null) {
                    // The compat manager gets the same frequency and timing array as the system
                    // call below.
                    mConsumerIrManagerCompat.transmit(frequency, getTransmission(code, frequency))
                }
            } else {
                // activity!! throws when the fragment has no host activity, and the catch below
                // absorbs that.
                val mConsumerIrManager =
                    getConsumerIRService(activity!!)
                if (mConsumerIrManager != null) {
                    mConsumerIrManager.transmit(frequency, getTransmission(code, frequency))
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Casts the system IR service to ConsumerIrManager. If the system returns null, the cast to a
     * non-null type throws rather than returning null.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a compat manager for the given context and starts it before returning it. A null
     * from createInstance is passed through without a start. transmit calls this on every HTC
     * send, so each send gets its own started instance.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mConsumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        mConsumerIrManagerCompat?.start()
        return mConsumerIrManagerCompat
    }
}
