/*
 * Turns the phone into a TV remote screen: onCreateView inflates the remote layout and wires each
 * button to one of the IR code strings held in this fragment's fields. Every send follows one
 * path: the code string goes through MyConsumerIrManagerBase.hex2dec, the result is split into a
 * frequency and a pulse list, and transmit may vibrate, picks the HTC compat manager or the
 * platform ConsumerIrManager by manufacturer, and sends the pattern that getTransmission builds.
 * The volume keys instead start a Timer that sends once per second and steps the on-screen volume
 * bar while the finger stays down; both keys share fingerDown and volumeTimer. Power and mute keep
 * local flags that only swap the button image, and the same code goes out either way. transmit
 * depends on tinyDB, which onCreateView assigns, so no send can happen before the view is created.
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
 * Holds every IR code as a mutable String field next to the button wiring. Handlers read the
 * fields at press time, so assigning a new string to a field changes what the next press sends
 * without touching any listener.
 */
class Niko2 : Fragment() {

    /**
     * Set on press and cleared on release or cancel by both volume touch listeners. The repeating
     * timer task reads it on its own background thread to choose between sending and stopping.
     * Because volume up and volume down share it, releasing either key clears it for both.
     */
    var fingerDown = false
    /**
     * Holds only the timer of the most recent volume press. Each new press cancels whatever is
     * stored here before storing its own, so at most one repeat is reachable through this field.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts true. Each power press flips it and chooses the background: power_on after the first
     * press, power_off after the second. It never changes which code is sent.
     */
    var isPower: Boolean = true
    /**
     * Tracks which mute image is shown: true after a press that showed sound_off, false after one
     * that showed sound_on. The mute code is sent in both states.
     */
    var mutedd: Boolean = false
    /**
     * Created in onCreateView from the host activity. transmit reads its vibration setting with a
     * non-null assertion, so a call to transmit before onCreateView throws outside transmit's try
     * block.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Each code field is a comma-separated list of four-digit hex fields. Handlers pass it
     * unchanged to MyConsumerIrManagerBase.hex2dec and then split the result by commas, so any new
     * or edited code must use the format that hex2dec accepts.
     */
    var powerOn =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var mute =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,066B,0155,0055,0015,0E41"
    var buttonAV =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    /**
     * A raw string literal. It holds no escapes or line breaks, so its text is the same as a
     * normal quoted string with the same content.
     */
    var ch1 = """0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,066B,0155,0055,0015,0E41"""
    var ch2 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var ch3 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,066B,0155,0055,0015,0E41"
    var ch4 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,066B,0155,0055,0015,0E41"
    var ch5 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var ch6 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,066B,0155,0055,0015,0E41"
    var ch7 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var ch8 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,066B,0155,0055,0015,0E41"
    var ch9 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,066B,0155,0055,0015,0E41"
    var ch0 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var index =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var channelList =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var volumeUp =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var volumeDown =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var channelUp =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var channelDown =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var menu =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var menuOk =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,066B,0155,0055,0015,0E41"
    var menuLeft =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var menuRight =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,066B,0155,0055,0015,0E41"
    var menuUp =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,066B,0155,0055,0015,0E41"
    var menuDown =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,066B,0155,0055,0015,0E41"
    var red =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var green =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var blue =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var yellow =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the fragment attaches the returned view itself.
        // Every listener below closes over this root.
        var root = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Assigned before any listener is attached, so every click that reaches transmit finds
        // tinyDB set.
        tinyDB = app_dbShared(activity)
        // Toggle button: both branches send the same powerOn code, and only isPower and the
        // background differ. The image therefore follows the count of presses, not any state read
        // back from the TV.
        root.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (isPower) {
                        isPower = false
                        // Decodes, then drops everything after the last comma. For a decoded
                        // string such as "40000,10,20,99" this leaves "40000,10,20".
                        val codeNumber = MyConsumerIrManagerBase.hex2dec(
                            powerOn
                        ).substringBeforeLast(
                            ","
                        )
                        // The text before the first comma, "40000" in that example, is parsed as
                        // the frequency, and "10,20" goes to transmit as the pattern. parseInt
                        // runs here, outside transmit's try, so a non-numeric first field throws
                        // from the click handler itself.
                        transmit(
                            codeNumber.substringAfter(","),
                            Integer.parseInt(codeNumber.substringBefore(","))
                        )
                        // Looks the button up again from root instead of using the view argument;
                        // both refer to the same widget.
                        var powerButton = root.findViewById<AppCompatButton>(R.id.power)
                        powerButton.setBackground(
                            ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                        )
                    } else {
                        // Returns to the starting state, so a third press takes the first branch
                        // again.
                        isPower = true
                        val codeNumber = MyConsumerIrManagerBase.hex2dec(
                            powerOn
                        ).substringBeforeLast(
                            ","
                        )
                        transmit(
                            codeNumber.substringAfter(","),
                            Integer.parseInt(codeNumber.substringBefore(","))
                        )
                        var powerButton = root.findViewById<AppCompatButton>(R.id.power)
                        powerButton.setBackground(
                            ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                        )
                    }
                }
            })
        // Swaps the dial pad and the menu panel. If neither one is visible, the click changes
        // nothing.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // requireView() returns the root created above while the view exists, so these
                // lookups reach the same widgets as root.findViewById would.
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                }else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }

        })
        // Opens Codemindz_MainActivity with a new Intent. This fragment is not finished or removed
        // here.
        root.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(context,Codemindz_MainActivity::class.java))
            }

        })
        // Sends channelUp once per click. Unlike the volume keys, holding this button does not
        // repeat the send.
        root.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Same parse as the power button: decode, drop the last field, then split off
                    // the frequency at the first comma.
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        channelUp
                    ).substringBeforeLast(
                        ","
                    )
                    // If the decoded text had no comma at all, substringBeforeLast, substringAfter
                    // and substringBefore would each return the whole string, so the frequency
                    // text and the pattern text would be the same.
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }
            })

        // Mirror of channel up that uses the channelDown code.
        root.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Decoded fresh on each click; nothing is cached between presses.
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        channelDown
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }
            })

        // Sets the bar's scale to 0..100 and its start value to 6. The bar is local display only;
        // nothing here reads the TV's actual volume.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Hold-to-repeat key: ACTION_DOWN starts a timer through vloumeUp, and ACTION_UP or
        // ACTION_CANCEL stops it.
        root.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                    when (p1?.action) {
                        // The flag is set before the timer starts because the first timer run
                        // happens at once and reads it.
                        MotionEvent.ACTION_DOWN -> {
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
                    // handling still runs after this listener.
                    return false
                }

                // Repeats the code every second while the finger stays down
                private fun vloumeUp() {
                    // Decoded once per press, outside the task, so each repeat reuses the same
                    // string instead of decoding again.
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        volumeUp
                    ).substringBeforeLast(
                        ","
                    )
                    // A fresh Timer per press, because a java.util.Timer that has been cancelled
                    // cannot schedule again.
                    val timer = Timer()
                    // Stops any timer still running from an earlier press, including one from the
                    // volume down key, before the field is replaced.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Delay 0 and period 1000 ms: the first run is immediate, then one per second.
                    // A hold of 2.5 seconds gives runs at 0, 1 and 2 seconds, so three sends.
                    // Fixed-rate scheduling keeps that pace measured from the start time even if
                    // one run is late.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // Runs on the Timer's background thread, not the UI thread.
                            Log.d("transmitasdasd", "run: ")
                            // Widget changes must happen on the UI thread, so the bar step is
                            // posted there. activity?. skips the step once the fragment has no
                            // activity.
                            activity?.runOnUiThread {
                                // By the time a run fires, the view may already be destroyed and
                                // requireView would then throw; this check skips the step in that
                                // case.
                                if (this@Niko2.view != null) {
                                    // The guard admits current values from 0 through 100
                                    // inclusive; each run that passes it adds 1 to the bar's
                                    // current value.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100)
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }
                            // The check happens after the bar step; release cancels the timer, so
                            // each step goes with a send.
                            if (fingerDown) {
                                // Sends from the timer thread. transmit does its vibration and IR
                                // call on that same thread.
                                transmit(
                                    codeNumber.substringAfter(","),
                                    Integer.parseInt(codeNumber.substringBefore(","))
                                )
                            } else {
                                // Reached only by a run that finds fingerDown already false while
                                // its timer is still live; the timer then stops itself.
                                timer.cancel();
                                // purge removes cancelled tasks from the timer's queue.
                                timer.purge();
                            }
                        }
                    }, 0, 1000)


                }

            })

        // Same hold-to-repeat scheme as volume up, but with the volumeDown code and a falling bar.
        // It shares fingerDown and volumeTimer with volume up, so pressing one key cancels the
        // other key's timer.
        root.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                    when (p1?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // Follows the flag update for the same reason as volume up: the first
                            // timer run happens at once and reads the flag.
                            vloumeDown()
                        }
                        // Same pattern as volume up: release cancels the press's timer.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Repeats the code every second while the finger stays down
                private fun vloumeDown() {
                    // Decoded once per press and reused by every repeat of that press.
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        volumeDown
                    ).substringBeforeLast(
                        ","
                    )
                    // New timer per press; the earlier one is cancelled on the next line.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // First send immediately, then one every 1000 ms measured from the start time.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                // Skips the bar step when the view is gone, so requireView is
                                // never reached without a view.
                                if (this@Niko2.view != null) {
                                    // Same inclusive 0..100 guard as volume up; each run that
                                    // passes it subtracts 1.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100)
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            // Read after the bar step has been posted. A run that starts after
                            // fingerDown clears, but before its timer is cancelled, posts a bar
                            // step and then sends nothing.
                            if (fingerDown) {
                                transmit(
                                    codeNumber.substringAfter(","),
                                    Integer.parseInt(codeNumber.substringBefore(","))
                                )
                            } else {
                                // Self-stop path, the same as volume up.
                                timer.cancel();
                                timer.purge();
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Menu_open sends the menu code once per click.
        root.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Decode, drop the last field, then take the frequency from before the first
                    // comma.
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        menu
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }
            })
        // The four arrow keys and OK each send their own code once per click, with the same parse
        // as the other keys.
        root.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Uses the menuLeft code.
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        menuLeft
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }
            })
        // Right arrow sends menuRight.
        root.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        menuRight
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }
            })
        // Up arrow sends menuUp.
        root.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        menuUp
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }
            })
        // Down arrow sends menuDown.
        root.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        menuDown
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }
            })

        // OK sends menuOk.
        root.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        menuOk
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }
            })

        // Toggles the mute image; the same mute code goes out on both presses.
        root.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // First press, or any press while mutedd is false: send, then mark as muted
                    // and show sound_off.
                    if (!mutedd) {
                        val codeNumber =
                            MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(
                                ","
                            )
                        transmit(
                            codeNumber.substringAfter(","),
                            Integer.parseInt(codeNumber.substringBefore(","))
                        );
                        // Set only after transmit returns. If transmit throws before its try, for
                        // example with tinyDB unset, the flag and the image stay as they were.
                        mutedd = true
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(resources.getDrawable(R.drawable.sound_off))
                    } else {
                        // In this branch the flag is cleared before the send, the reverse of the
                        // first branch's order.
                        mutedd = false
                        val codeNumber =
                            MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(
                                ","
                            )
                        transmit(
                            codeNumber.substringAfter(","),
                            Integer.parseInt(codeNumber.substringBefore(","))
                        );
                        // Shows sound_on for the unmuted state.
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(resources.getDrawable(R.drawable.sound_on))
                    }
                }
            })

        // button_av sends buttonAV once per click.
        root.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        buttonAV
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }
            })
        // index_item sends the index code once per click.
        root.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        index
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }

            })
        // channel_list sends channelList once per click.
        root.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        channelList
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }

            })
        // The four colour buttons each send their own code once per click; green here, then red,
        // yellow and blue below.
        root.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        green
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }

            })
        // red_btn sends red.
        root.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        red
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }

            })
        // yellow_btn sends yellow.
        root.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        yellow
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }

            })
        // blue_btn sends blue.
        root.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val codeNumber = MyConsumerIrManagerBase.hex2dec(
                        blue
                    ).substringBeforeLast(
                        ","
                    )
                    transmit(
                        codeNumber.substringAfter(","),
                        Integer.parseInt(codeNumber.substringBefore(","))
                    )
                }

            })


        // Wires the digit buttons on the same root before it is returned, so the digits work from
        // the first display.
        listenersChannel(root)
        return root
    }

    /**
     * Builds the pulse pattern that ConsumerIrManager.transmit takes in microseconds: each field
     * is read as a count of carrier periods and multiplied by 1000000 / frequency. Example:
     * frequency 40000 gives 25, so "10,20" becomes [250, 500].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates: 30000 gives 33 rather than 33.3, so every entry loses the
        // same fraction per period. Frequency 0 throws ArithmeticException, and any frequency
        // above 1000000 gives 0, so every entry becomes 0.
        val patternFrequency = 1000000 / frequency
        // Kotlin's split keeps empty fields between commas and at either end, so "10,,20" gives
        // three entries.
        val splits = transmission.split(",").toTypedArray()
        // The array length equals the field count, empty fields included.
        val transmit = IntArray(splits.size)
        for (i in splits.indices) {
            // Empty fields are skipped and keep the array's default of 0, so "10,,20" at 40000
            // gives [250, 0, 500].
            if (splits[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + splits[i] + " ")
                // Integer.valueOf throws on non-numeric text. This method is reached from inside
                // transmit's try, where the exception is caught and printed.
                transmit[i] = Integer.valueOf(splits[i]) * patternFrequency
            }
        }
        return transmit
    }

    /**
     * Wires btn_1 through btn_9 and btn_0 to ch1 through ch9 and ch0. Each findViewById result is
     * used without a null check, so every one of these ids must exist in the view passed in.
     */
    fun listenersChannel(view: View) {
        // btn_1 sends ch1, with the same decode-and-split as the other keys.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val codeNumber = MyConsumerIrManagerBase.hex2dec(
                    ch1
                ).substringBeforeLast(
                    ","
                )
                transmit(
                    codeNumber.substringAfter(","),
                    Integer.parseInt(codeNumber.substringBefore(","))
                )
            }
        })
        // btn_2 sends ch2.
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val codeNumber = MyConsumerIrManagerBase.hex2dec(
                    ch2
                ).substringBeforeLast(
                    ","
                )
                transmit(
                    codeNumber.substringAfter(","),
                    Integer.parseInt(codeNumber.substringBefore(","))
                )
            }

        })
        // btn_3 sends ch3.
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val codeNumber = MyConsumerIrManagerBase.hex2dec(
                    ch3
                ).substringBeforeLast(
                    ","
                )
                transmit(
                    codeNumber.substringAfter(","),
                    Integer.parseInt(codeNumber.substringBefore(","))
                )
            }

        })
        // btn_4 sends ch4.
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val codeNumber = MyConsumerIrManagerBase.hex2dec(
                    ch4
                ).substringBeforeLast(
                    ","
                )
                transmit(
                    codeNumber.substringAfter(","),
                    Integer.parseInt(codeNumber.substringBefore(","))
                )
            }

        })
        // btn_5 sends ch5.
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val codeNumber = MyConsumerIrManagerBase.hex2dec(
                    ch5
                ).substringBeforeLast(
                    ","
                )
                transmit(
                    codeNumber.substringAfter(","),
                    Integer.parseInt(codeNumber.substringBefore(","))
                )
            }

        })
        // btn_6 sends ch6.
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val codeNumber = MyConsumerIrManagerBase.hex2dec(
                    ch6
                ).substringBeforeLast(
                    ","
                )
                transmit(
                    codeNumber.substringAfter(","),
                    Integer.parseInt(codeNumber.substringBefore(","))
                )
            }

        })
        // btn_7 sends ch7.
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val codeNumber = MyConsumerIrManagerBase.hex2dec(
                    ch7
                ).substringBeforeLast(
                    ","
                )
                transmit(
                    codeNumber.substringAfter(","),
                    Integer.parseInt(codeNumber.substringBefore(","))
                )
            }

        })
        // btn_8 sends ch8.
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val codeNumber = MyConsumerIrManagerBase.hex2dec(
                    ch8
                ).substringBeforeLast(
                    ","
                )
                transmit(
                    codeNumber.substringAfter(","),
                    Integer.parseInt(codeNumber.substringBefore(","))
                )
            }

        })
        // btn_9 sends ch9.
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val codeNumber = MyConsumerIrManagerBase.hex2dec(
                    ch9
                ).substringBeforeLast(
                    ","
                )
                transmit(
                    codeNumber.substringAfter(","),
                    Integer.parseInt(codeNumber.substringBefore(","))
                )
            }

        })
        // btn_0 sends ch0.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val codeNumber = MyConsumerIrManagerBase.hex2dec(
                    ch0
                ).substringBeforeLast(
                    ","
                )
                transmit(
                    codeNumber.substringAfter(","),
                    Integer.parseInt(codeNumber.substringBefore(","))
                )
            }

        })
    }

    /**
     * Sends one pattern. It vibrates first when the saved setting asks for it, then picks an IR
     * manager by Build.MANUFACTURER. Exceptions inside the second try, such as a missing service
     * or a bad pattern, are printed and not rethrown, so a failed send gives the caller no signal.
     * Volume repeats call it from the timer thread and clicks call it from the UI thread.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws when tinyDB is null, because the safe call then yields null; this line
        // sits outside both try blocks.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                // The safe cast yields null when the activity is gone or the service is not a
                // Vibrator.
                var mVibrator: Vibrator? =
                    activity?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                // Turns a missing vibrator into the NullPointerException caught below, so no
                // vibration happens and the send still goes ahead.
                if (mVibrator == null) throw NullPointerException()
                // Vibrate for 100 milliseconds
                mVibrator.vibrate(100)
            } catch (e: NullPointerException) {

            }
        }
        try {
            // The manufacturer name is compared ignoring case, so "htc" matches as well; those
            // devices go through the compat wrapper and all others use the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send; nothing keeps it
                // between calls.
                val irManager =
                    getConsumerIrManagerCompat(activity)
                irManager?.transmit(
                    frequency, getTransmission(code, frequency)
                )
            } else {
                // activity!! throws when the fragment has no activity. This line is inside the
                // try, so the exception is caught and nothing is sent.
                val ir = getConsumerIRService(activity!!)
                // The pattern is rebuilt on each call, using the same frequency both as the
                // carrier and as the divisor in getTransmission.
                ir?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Failures are only printed to the stack trace; the caller sees the same outcome as a
            // successful send.
            e.printStackTrace()
        }
    }

    /**
     * Looks up the platform IR service. The cast is the non-null as, so a null from
     * getSystemService throws here instead of being returned as null; transmit catches that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(
            Context.CONSUMER_IR_SERVICE
        ) as ConsumerIrManager
    }

    /**
     * Creates a ConsumerIrManagerCompat for the given context and calls start on it before
     * returning. A null from createInstance is passed through, and transmit's safe call then skips
     * the send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irman = ConsumerIrManagerCompat.createInstance(
            context
        )
        irman?.start()
        return irman
    }

}
