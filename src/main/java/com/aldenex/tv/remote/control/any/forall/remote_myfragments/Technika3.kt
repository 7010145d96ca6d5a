/*
 * Fragment that works as one screen of an infrared remote: most of its buttons send a fixed code
 * string, and the volume buttons repeat theirs while held. Each handler passes its string to
 * MyConsumerIrManagerBase.hex2dec and drops the last comma field of the result. It reads the first
 * field as the carrier frequency and hands the rest to transmit. transmit scales the counts to
 * microseconds with getTransmission and sends them through the HTC compat manager or the platform
 * ConsumerIrManager. The volume listeners share one Timer slot and the fingerDown flag with timer
 * tasks that run on the timer's own thread and post seekbar steps back to the main thread.
 * onCreateView must run first, since it sets tinyDB, which transmit reads before every send.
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
import android.view.MotionEvent
import java.util.Timer
import java.util.TimerTask

/**
 * Holds the code strings and the small UI state for this remote screen. Every send goes through
 * transmit, so vibration and the choice of IR manager are decided in one place.
 */
class Technika3: Fragment() {

    /**
     * Mute state as tracked by this screen, starting unmuted. It flips on each mute tap and, in
     * this file, only picks the sound_on or sound_off drawable, because the same mute code is sent
     * either way.
     */
    var mutedd = false
    /**
     * Starts true, so the first power tap takes the else branch: the flag becomes false and the
     * button shows power_on. Like mutedd it only picks the drawable here, and powerOn is sent on
     * every tap.
     */
    var isPower = true
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL by both volume listeners.
     * The timer tasks read it on the timer thread to decide whether to send again or cancel their
     * own timer.
     */
    var fingerDown = false
    /**
     * The single repeating volume Timer. Each new press cancels the stored one before replacing
     * it, so a held up and a held down never repeat together, and a release cancels whatever is
     * stored.
     */
    private var volumeTimer: Timer? = null
    /**
     * Settings store built in onCreateView from the host activity. transmit reads the vibration
     * flag from it before each send, so it must be set before any button can fire.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code string in these fields is read only by a handler that passes it to
     * MyConsumerIrManagerBase.hex2dec and splits the result. They are vars, so assigning a new
     * string changes what its button sends from the next press on.
     */
    var powerOn = "0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0016,0015,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0016,0624"
    var mute = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0015,0040,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,0621,0156,0055,0016,0621"
    var buttonAV = "0000,006E,0022,0002,0154,00AA,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0619,0154,0055,0016,0E32"
    var ch1 = "0000,006D,0022,0002,0155,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0621,0155,0055,0016,0621"
    var ch2 = "0000,006E,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,0621,0155,0055,0016,0621"
    var ch3 = "0000,006E,0022,0002,0156,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,061E,0155,0055,0016,061E"
    var ch4 = "0000,006E,0022,0002,0156,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,061E,0155,0055,0016,061E"
    var ch5 = "0000,006E,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,061F,0155,0055,0016,061F"
    var ch6 = "0000,006E,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,061E,0156,0054,0016,061E"
    var ch7 = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0015,0040,0015,0623,0156,0055,0015,0623"
    var ch8 = "0000,006D,0022,0002,0155,00AB,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0621,0156,0055,0015,0621"
    var ch9 = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0621,0156,0055,0015,0621"
    var ch0 = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0620,0156,0055,0016,0620"
    var index = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,061A,0154,0055,0016,061A"
    var channelList = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0620,0156,0055,0016,0620"

    /**
     * These two are read by the volume touch listeners rather than by click handlers; each press
     * converts one of them once and lets a timer task resend the result.
     */
    var volumeUp = "0000,006E,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0620,0156,0055,0015,0620"
    var volumeDown = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0622,0157,0055,0015,0622"

    /**
     * Sent once per tap by the channel_up and channel_down image buttons wired in onCreateView.
     */
    var channelUp = "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0622,0156,0055,0016,0622"
    var channelDown = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0621,0156,0055,0016,0621"

    /**
     * Codes for the menus panel: Menu_open sends menu, and the menu_ok, menu_left, menu_right,
     * menu_up and menu_down views send the others.
     */
    var menu = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0015,0040,0015,0016,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0619,0155,0055,0015,0619"
    var menuOk = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0622,0156,0055,0016,0E43"
    var menuLeft = "0000,006E,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,061C,0155,0055,0016,061C"
    var menuRight = "0000,006E,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,061E,0155,0055,0016,061E"
    var menuUp = "0000,006E,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,061F,0155,0055,0015,0E3F"
    var menuDown = "0000,006E,0022,0002,0156,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,061E,0155,0055,0016,061E"


    /**
     * Colour key codes, each sent by its matching red_btn, green_btn, yellow_btn or blue_btn.
     */
    var red = "0000,006E,0022,0002,0153,00AA,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0618,0154,0055,0015,0618"
    var green = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0619,0155,0055,0015,0619"
    var blue = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0619,0154,0055,0016,0619"
    var yellow = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0619,0155,0055,0015,0619"


    /**
     * Inflates activity_main_remote and binds each control to its code. The listeners look up
     * views on the inflated root, not requireView, because the fragment's view is only set after
     * this method returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.activity_main_remote,container,false)
         // Created here so that every later click, including sends from the volume timer thread,
         // finds a store when transmit checks the vibration setting.
         tinyDB = app_dbShared(activity)

        // The power button toggles only its picture; the transmitted code is powerOn in both
        // branches.
        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {


                if(!isPower){
                    // For a value such as 38000,10,20,30, substringBeforeLast gives 38000,10,20,
                    // the first field 38000 becomes the frequency and 10,20 becomes the count
                    // list. If there is no comma, each substring call returns the whole string. A
                    // first field that is not a number throws from toInt here, before transmit's
                    // try block.
                    val value = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val transmitCodeWithFrequency = value.substringBeforeLast(',')
                    transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
                    isPower = true
                    root.findViewById<AppCompatButton>(R.id.power).background  = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                }else{
                    // This branch clears the flag before sending, while the other branch sends
                    // first; either way the drawable is set only after transmit returns.
                    isPower = false
                    val value = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val transmitCodeWithFrequency = value.substringBeforeLast(',')
                    transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
                    root.findViewById<AppCompatButton>(R.id.power).background  = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }
            }


        })
        // Starts Codemindz_MainActivity with a new Intent on every tap; no IR code is sent.
        root.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val i = Intent(context, Codemindz_MainActivity::class.java)
                startActivity(i)
            }
        })

        
        // Swaps the dialpad and menus panels. If neither one is visible, nothing changes, so the
        // layout has to start with exactly one of them shown for the toggle to work.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else  if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }

            }
        })

        // Sends channelUp once per tap through the same split-and-transmit steps as the power
        // button.
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {


                val value = MyConsumerIrManagerBase.hex2dec(channelUp)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())

            }
        })
        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(channelDown)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())

            }
        })



        // The maximum is set before the starting progress of 6. The bar is moved only locally by
        // the volume tasks and is not read from the TV, so it returns to 6 each time the view is
        // created.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100

        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =6

        // Touch listeners instead of click listeners, because holding the button must repeat the
        // code until the finger lifts.
        root.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener (VolumeUpTouchListener(this) )


        root.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener (VolumeDownTouchListener(this) )

        // Sends the menu code once per tap.
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(menu)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())

            }
        })

        // Each arrow view sends its own menu code on tap, with the same frequency and count split
        // as the other handlers.
        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())

            }
        })

        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(menuRight)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
            }
        })

        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(menuUp)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
            }
        })

        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(menuDown)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())

            }
        })

        // Sends menuOk on tap.
        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(menuOk)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
            }
        })


        // The mute button toggles only its picture; the transmitted code is mute in both branches.
        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                if(!mutedd){
                    val value = MyConsumerIrManagerBase.hex2dec(mute)
                    val transmitCodeWithFrequency = value.substringBeforeLast(',')
                    transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
                    mutedd = true
                    // resources.getDrawable is called on the fragment's resources at click time;
                    // the flag is set before the drawable changes.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
                }else{
                    mutedd = false
                    val value = MyConsumerIrManagerBase.hex2dec(mute)
                    val transmitCodeWithFrequency = value.substringBeforeLast(',')
                    transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
                }

            }
        })


        // Single-shot senders for the AV, index and channel list views, one code each, with no
        // local state.
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())

            }
        })
        root.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(index)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())

            }
        })
        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(channelList)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())

            }
        })


        // Colour buttons send their code once per tap and keep no state.
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(green)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
            }

        })
        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(red)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
            }
        })
        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(yellow)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
            }
        })
        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(blue)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
            }
        })

        // Digit buttons are wired last, through listenersChannel, using the same inflated root.
        listenersChannel(root)


        return  root
    }
    // Converts comma-separated carrier cycle counts into pulse durations in microseconds.
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at 38000 Hz one cycle counts as 26 microseconds, so a count of 10
        // becomes 260 and the fraction of each cycle is dropped. A frequency of 0 throws
        // ArithmeticException, which transmit's catch reports.
        val cycleMicros = 1000000 / frequency
        // A doubled or trailing comma gives an empty field. That slot is skipped and stays 0, so
        // the array keeps one entry per field.
        val h = transmission.split(",").toTypedArray()
        val pulses = IntArray(h.size)
        for (i in h.indices) {
            if (h[i] != "")
            {
                Log.d("countArrayasd", "getTransmissionPulses:  " + h[i] + " ")
                // toInt reads base 10, so each field must already be decimal or
                // NumberFormatException is thrown. The product is an Int, so a count times
                // cycleMicros above Int.MAX_VALUE wraps without an error.
                pulses[i] = h[i].toInt() * cycleMicros
            }
        }
        return pulses
    }

    /**
     * Binds btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0 with the same split-and-transmit steps
     * as onCreateView. It takes root as a parameter because it runs before the fragment's view is
     * set.
     */
    fun listenersChannel(root: View) {

        root.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                // Each digit press sends only its own code; this screen keeps no record of digits
                // entered.
                val value = MyConsumerIrManagerBase.hex2dec(ch1)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())


            }
        })

        root.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val value = MyConsumerIrManagerBase.hex2dec(ch2)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())


            }
        })

        root.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val value = MyConsumerIrManagerBase.hex2dec(ch3)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())



            }
        })

        root.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(ch4)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())


            }
        })

        root.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val value = MyConsumerIrManagerBase.hex2dec(ch5)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())



            }
        })

        root.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {


                val value = MyConsumerIrManagerBase.hex2dec(ch6)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())


            }
        })

        root.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val value = MyConsumerIrManagerBase.hex2dec(ch7)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())


            }
        })

        root.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val value = MyConsumerIrManagerBase.hex2dec(ch8)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())




            }
        })

        root.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(ch9)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())


            }
        })

        root.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val value = MyConsumerIrManagerBase.hex2dec(ch0)
                val transmitCodeWithFrequency = value.substringBeforeLast(',')
                transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())



            }
        })


    }


    /**
     * Sends one pattern: code is the comma list of cycle counts and frequency is the carrier in
     * Hz. Exceptions from choosing or using an IR manager are caught and printed, so a failed send
     * returns normally. The volume tasks call this from their timer thread.
     */
    fun transmit(code: String, frequency: Int) {


        // Vibrates for 100 ms first when the stored setting is on. This check sits outside the
        // try, so an exception thrown here goes to the caller.
        if (tinyDB?.getIs_Vibrating()!!) {
            (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
        }
        try {
            // The manufacturer string is compared ignoring case. On HTC devices the method returns
            // after this branch even when the compat manager is null, so the platform service is
            // not tried there.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send.
                val irManager = getConsumerIrManagerCompat(activity)
                if (irManager != null) {
                    irManager.transmit(frequency, getTransmission(code, frequency))
                }
                return
            }

            // activity!! and the cast inside getConsumerIRService both throw when the fragment is
            // detached or the service is missing, and the catch below reports either one.
            val irManager = getConsumerIRService(activity!!)
            if (irManager != null) {
                // ConsumerIrManager.transmit takes the carrier frequency and alternating on and
                // off durations in microseconds, which is why getTransmission converts cycle
                // counts first.
                irManager.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The cast to a non-null ConsumerIrManager throws when getSystemService returns null, for
     * example on a device without an IR service.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    /**
     * Returns whatever createInstance gives, after calling start on it when it is not null; a null
     * result makes transmit send nothing on HTC devices.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val userHTC = ConsumerIrManagerCompat.createInstance(context)
        userHTC?.start()
        return userHTC
    }

    /**
     * Holding volume_up resends the code once per second until release, which cancels the timer.
     */
    private class VolumeUpTouchListener(val technika3: Technika3): View.OnTouchListener {

        /**
         * Returns false, so the event is not consumed and the view's own touch handling still
         * runs. Other actions, such as ACTION_MOVE, change nothing.
         */
        override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN ->
                {
                    technika3.fingerDown = true
                   // Starts the repeat; the first send happens at once, because the task is
                   // scheduled with no delay.
                   vloumeUp()


                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                    technika3.fingerDown = false
                    // Cancelling stops further runs. A run already in progress still finishes, and
                    // because fingerDown is now false, that run cancels the same timer itself.
                    technika3.volumeTimer?.cancel()


                }

            }
            return false
        }




        /**
         * Converts volumeUp once per press and schedules VolumeUpTask at a fixed rate of 1000 ms.
         * Example: a hold of 2.5 s gets runs at 0, 1000 and 2000 ms, so three sends, and the bar
         * moves from 6 to 9 if it was not moved before.
         */
        private fun vloumeUp() {
            val value = MyConsumerIrManagerBase.hex2dec(technika3.volumeUp)
            val transmitCodeWithFrequency = value.substringBeforeLast(',')
            val timer = Timer()
            // Cancelling the earlier timer first means only the timer created by this press keeps
            // sending.
            technika3.volumeTimer?.cancel()
            technika3.volumeTimer = timer
            // The task is given its own timer so it can cancel it when it finds fingerDown false.
            timer.scheduleAtFixedRate(VolumeUpTask(this, transmitCodeWithFrequency,timer), 0, 1000)
        }
    }

    /**
     * Holding volume_down resends the code once per second until release, which cancels the timer.
     */
    private class VolumeDownTouchListener(val technika3: Technika3):View.OnTouchListener {


        /**
         * Same handling as the up listener: down starts the repeat, up or cancel clears fingerDown
         * and stops the shared timer, and false is returned.
         */
        override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN ->
                {
                    technika3.fingerDown = true
                    vloumeDown()


                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                    technika3.fingerDown = false
                    // This cancels whichever timer is stored, so a release of this button also
                    // stops a repeat started by the up button.
                    technika3.volumeTimer?.cancel()


                }

            }
                return false
            }

        /**
         * Converts volumeDown once per press and schedules VolumeDownTask every 1000 ms, the first
         * run straight away.
         */
        private fun vloumeDown() {
            val value = MyConsumerIrManagerBase.hex2dec(technika3.volumeDown)
            val transmitCodeWithFrequency = value.substringBeforeLast(',')
            val timer = Timer()
            // The timer slot is shared with the up listener, so this also stops any running
            // volume-up repeat.
            technika3.volumeTimer?.cancel()
            technika3.volumeTimer = timer
            timer.scheduleAtFixedRate(VolumeDownTask(this,transmitCodeWithFrequency ,timer), 0, 1000)

        }
    }

    /**
     * Runs on the Timer's background thread: the seekbar step is posted to the UI thread, while
     * transmit, including its vibration, runs here.
     */
    private class VolumeUpTask(private val listener: VolumeUpTouchListener, private val transmitCodeWithFrequency: String, private val timer: Timer) : TimerTask() {
        override fun run() {

            Log.d("transmitasdasd", "run: ")
            // The bar moves on the main thread, and only while the fragment still has its view,
            // until release cancels the timer.
            listener.technika3.activity?.runOnUiThread {
                if (listener.technika3.view != null) {
                    // Every view lookup happens inside the posted block, after the view != null
                    // check on the main thread, so requireView does not throw here once the
                    // fragment has lost its view. Progress then grows by one per run.
                    if (listener.technika3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 && listener.technika3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100)
                         listener.technika3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress  = listener.technika3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress +1
                }
            }

            // The bar step above is posted before this check, so a last run after release still
            // moves the bar by one but sends nothing and cancels the timer.
            if (listener.technika3.fingerDown)
                listener.technika3.transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
                else {
                    // After cancel the timer accepts no new tasks; purge then removes cancelled
                    // tasks from its queue.
                    timer.cancel()
                    timer.purge()
            }

        }
    }

    /**
     * Mirror of VolumeUpTask that lowers the bar by one per run and resends the volume-down code
     * while the finger stays down.
     */
    private class VolumeDownTask(private val listener: VolumeDownTouchListener, private val transmitCodeWithFrequency: String, private val timer: Timer) : TimerTask() {
        override fun run() {

            Log.d("transmitasdasd", "run: ")
            // The bar moves on the main thread, and only while the fragment still has its view,
            // until release cancels the timer.
            listener.technika3.activity?.runOnUiThread {
                if (listener.technika3.view != null) {
                    // The same 0 to 100 check guards the step; at 6, three runs bring the bar to
                    // 3.
                    if (listener.technika3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 && listener.technika3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100)
                        listener.technika3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress  = listener.technika3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                }
            }

            // fingerDown is shared with the up listener, so this run stops as soon as either
            // volume button reports a release.
            if (listener.technika3.fingerDown)
                listener.technika3.transmit(transmitCodeWithFrequency.substringAfter(','), transmitCodeWithFrequency.substringBefore(',').toInt())
            else {
                // Cancels and purges this task's own timer, the same object the listener stored in
                // volumeTimer.
                timer.cancel()
                timer.purge()
            }
        }
    }
}
