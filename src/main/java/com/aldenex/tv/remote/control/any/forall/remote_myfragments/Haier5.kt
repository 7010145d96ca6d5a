/*
 * Drives a TV remote screen: it inflates one layout, binds its keys to stored code strings, and
 * sends those codes through the device's infrared transmitter. A key press takes one path. The
 * code goes through MyConsumerIrManagerBase.hex2dec, its first field becomes the frequency, and
 * the fields between the first and last become the pattern. transmit then turns those counts into
 * microsecond durations with getTransmission and hands them to either an HTC compat manager or the
 * platform ConsumerIrManager. Power and mute keep toggle flags that only pick a drawable, and the
 * volume keys start a Timer that repeats the code once a second until fingerDown is cleared.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.annotation.SuppressLint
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
 * Fragment that holds one code string per key as a mutable property and wires the keys in
 * onCreateView and listenersChannel; the strings are read at press time, so changing a property
 * before a press changes what that press sends.
 */
@Suppress("NAME_SHADOWING")
class Haier5 : Fragment() {
    /**
     * Shared-preferences wrapper read by transmit for its vibration flag; it stays null until
     * onCreateView runs, and transmit dereferences it with !!, so no code may reach transmit
     * before the view is created.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Key codes below are only read through hex2dec and the same split: after conversion the first
     * field is the frequency, the last field is dropped, and the fields between are the counts
     * sent. Both branches of the power toggle send this one string.
     */
    var powerOn: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * Sent by both branches of the mute toggle; only mutedd and the drawable differ between them.
     */
    var mute: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var buttonAV: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch1: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch2: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch3: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch4: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch5: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch6: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch7: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch8: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch9: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch0: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * index, channelList and the four colour codes are sent only by single clicks, through the
     * same split as the rest.
     */
    var index: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var channelList: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3E"

    /**
     * volumeUp and volumeDown are converted once per touch in vloumeUp and vloumeDown, not once
     * per timer tick.
     */
    var volumeUp: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var volumeDown: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var channelUp: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var channelDown: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menu: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuOk: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuLeft: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuRight: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuUp: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuDown: String =
        "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"


    var red: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var green: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var blue: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var yellow: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    /**
     * Starts true, so the first power press takes the else branch: it sets false, sends powerOn
     * and shows power_on. The code changes this flag only from presses.
     */
    var isPower: Boolean = true
    /**
     * Written on the UI thread by the volume touch listeners and read on the Timer thread inside
     * the TimerTask; true between ACTION_DOWN and ACTION_UP or ACTION_CANCEL.
     */
    var fingerDown = false
    /**
     * Timer of the latest volume press; cancelled and replaced when a new press starts and
     * cancelled on release, so at most one volume timer from these listeners keeps scheduling
     * runs.
     */
    private var volumeTimer: Timer? = null
    /**
     * Mute toggle state; false at start, so the first press sends mute, sets true and shows
     * sound_off.
     */
    var mutedd = false
    /**
     * Inflates the remote layout, sets up tinyDB and the seek bar, and attaches the key listeners
     * before returning the view; the listeners look views up again with requireView(), which works
     * only while the view exists.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Created before any listener can fire, which meets transmit's need for a non-null tinyDB.
        tinyDB = app_dbShared(activity)

        // Both branches send powerOn with the same split; the branch only decides the new isPower
        // value and which drawable the button shows.
        view.findViewById<View>(R.id.power).setOnClickListener {
            if (!isPower) {
                val a = MyConsumerIrManagerBase.hex2dec(powerOn)
                val value = a.substringBeforeLast(',')
                val string = value.substringAfter(',')
                // fre feeds both the carrier argument of the IR call and the period computed in
                // getTransmission.
                val fre: Int = Integer.parseInt(value.substringBefore(','))

                transmit(string, fre)
                isPower = true
                requireView().findViewById<View>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
            } else {
                // Unlike the if branch, the flag is flipped before the code goes out.
                isPower = false

                val a = MyConsumerIrManagerBase.hex2dec(powerOn)
                val value = a.substringBeforeLast(',')
                val string = value.substringAfter(',')
                val fre: Int = Integer.parseInt(value.substringBefore(','))

                transmit(string, fre)
                // Done after the send; transmit catches failures in sending, so the icon changes
                // even when no code went out.
                requireView().findViewById<View>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))
            }
        }
        // Swaps which of the dialpad and menus panels is shown. If the dialpad is visible, it is
        // hidden and menus is shown; otherwise the swap happens only when menus is visible, so
        // with both panels hidden a press does nothing.
        view.findViewById<View>(R.id.dialpada).setOnClickListener {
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
        // Channel up uses the split common to the code keys. Example: if hex2dec returned
        // "40000,10,20,30", value is "40000,10,20", string is "10,20" and fre is 40000; the last
        // field "30" is not sent.
        view.findViewById<View>(R.id.channel_up).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(channelUp)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            // parseInt runs outside transmit's try, so a first field that is not an integer throws
            // from the click handler itself.
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        // Opens Codemindz_MainActivity with a plain Intent carrying no extras or flags; no IR code
        // is sent.
        view.findViewById<View>(R.id.home).setOnClickListener {

            startActivity(
                Intent(
                    context,
                    Codemindz_MainActivity::class.java
                )
            )

        }
        // Channel down sends channelDown once per click; unlike volume, it does not repeat while
        // held.
        view.findViewById<View>(R.id.channel_down).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(channelDown)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }

        (view.findViewById<View>(R.id.seekbarVolume) as VerticalSeekBar).maxValue = 100
        (view.findViewById<View>(R.id.seekbarVolume) as VerticalSeekBar).progress = 6
        // The seek bar was just set to max 100 and progress 6. Volume up repeats on hold, so it
        // uses touch events instead of a click listener and reacts on ACTION_DOWN.
        view.findViewById<View>(R.id.volume_up).setOnTouchListener { _, motionEvent ->

            when (motionEvent?.action) {
                // fingerDown is raised before the timer starts: the timer's first run comes at
                // once and would cancel itself if it read false.
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true
                    vloumeUp()
                }

                // Release clears fingerDown and cancels the press's timer, so the repeat stops at
                // once.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    volumeTimer?.cancel()
                }

            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs after this listener.
            false
        }
        // Same press and release handling as volume up, but starting vloumeDown.
        view.findViewById<View>(R.id.volume_down).setOnTouchListener { _, motionEvent ->

            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true

                    vloumeDown()
                }

                // As with volume up, release cancels the press's timer.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    volumeTimer?.cancel()
                }

            }
            // The event is not consumed, as with volume up.
            false
        }

        // Menu, the four arrow keys and OK below each send one stored code per click with the
        // shared split.
        view.findViewById<View>(R.id.Menu_open).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(menu)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.menu_left).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.menu_right).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(menuRight)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.menu_up).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(menuUp)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }

        view.findViewById<View>(R.id.menu_down).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(menuDown)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.menu_ok).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(menuOk)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        // Both branches send the same mute code; mutedd only selects sound_off after a press from
        // false and sound_on after a press from true. The drawable comes from
        // resources.getDrawable here, not from the ContextCompat call used for power.
        view.findViewById<View>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {

                val a = MyConsumerIrManagerBase.hex2dec(mute)
                val value = a.substringBeforeLast(',')
                val string = value.substringAfter(',')
                val fre: Int = Integer.parseInt(value.substringBefore(','))

                transmit(string, fre)

                mutedd = true
                requireView().findViewById<View>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                mutedd = false

                val a = MyConsumerIrManagerBase.hex2dec(mute)
                val value = a.substringBeforeLast(',')
                val string = value.substringAfter(',')
                val fre: Int = Integer.parseInt(value.substringBefore(','))

                transmit(string, fre)
                requireView().findViewById<View>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_on))
            }
        }

        // AV, index, channel-list and the four colour keys each send their own string once per
        // click through the shared split.
        view.findViewById<View>(R.id.button_av).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.index_item).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(index)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.channel_list).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(channelList)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.green_btn).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(green)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.red_btn).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(red)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.yellow_btn).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(yellow)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.blue_btn).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(blue)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        // Digit keys are wired in a separate method but still before the view is returned, so they
        // are live as soon as it is shown.
        listenersChannel(view)

        return view
    }

    // Steps the volume bar and resends the code every second while the button is held.
    private fun vloumeDown() {
        // Converted once per press; every tick reuses the result, so a change to volumeDown during
        // a hold takes effect on the next press.
        val a = MyConsumerIrManagerBase.hex2dec(volumeDown)
        // Drops the last field only; frequency and pattern are split from this on every tick
        // inside run().
        val difference = a.substringBeforeLast(',')

        // A java.util.Timer runs its tasks on its own background thread, one per press here.
        val timer = Timer()
        // Any earlier volume timer is cancelled first, so a quick second press, or a switch from
        // up to down, does not leave two tasks stepping the bar.
        volumeTimer?.cancel()
        volumeTimer = timer
        // The first run comes at once (delay 0), and later runs come every 1000 ms. So the code
        // goes out on touch and then once a second while the button is held. Each run moves the bar
        // before it checks fingerDown; release cancels the timer, so the bar moves once per code
        // sent.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                // run() executes on the Timer's thread, so the bar change is posted to the UI
                // thread; with no activity the post is skipped, and the send below fails inside
                // transmit's own catches.
                activity?.runOnUiThread {
                    // The posted block may run after the view is destroyed, so it checks the view
                    // before requireView(), which would throw.
                    if (this@Haier5.view != null) {
                        // The step is made only while progress is within 0..100 at the time of the
                        // check; from the start value of 6 it takes six down steps to reach 0.
                        if ((requireView().findViewById<View>(R.id.seekbarVolume) as VerticalSeekBar).progress >= 0 && (requireView().findViewById<View>(R.id.seekbarVolume) as VerticalSeekBar).progress <= 100) {
                            (requireView().findViewById<View>(R.id.seekbarVolume) as VerticalSeekBar).progress =
                                (requireView().findViewById<View>(R.id.seekbarVolume) as VerticalSeekBar).progress - 1
                        }
                    }
                }

                // If the finger has lifted, the timer stops itself here, backing up the cancel
                // done in the touch listener.
                if (fingerDown) {
                    // The frequency is parsed from the first field and the rest of difference is
                    // the pattern, as in the click handlers.
                    transmit(difference.substringAfter(','), Integer.parseInt(difference.substringBefore(',')))
                } else {
                    // cancel stops future runs after this one; purge drops cancelled tasks from
                    // the timer's queue.
                    timer.cancel()
                    timer.purge()
                }
            }
        }, 0, 1000)

    }

    // Steps the volume bar and resends the code every second while the button is held.
    private fun vloumeUp() {
        // Mirror of vloumeDown with volumeUp and a step of +1; both functions share volumeTimer
        // and fingerDown, so starting one cancels the other's timer.
        val abc = MyConsumerIrManagerBase.hex2dec(volumeUp)
        val difference = abc.substringBeforeLast(',')
        val timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        // Timing matches the timer in vloumeDown: first run at once, then every 1000 ms while
        // fingerDown holds.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                activity?.runOnUiThread {
                    if (this@Haier5.view != null) {
                        // From the start value of 6 it takes 94 up steps to reach 100, the seek
                        // bar's max.
                        if ((requireView().findViewById<View>(R.id.seekbarVolume) as VerticalSeekBar).progress >= 0 && (requireView().findViewById<View>(R.id.seekbarVolume) as VerticalSeekBar).progress <= 100) {
                            (requireView().findViewById<View>(R.id.seekbarVolume) as VerticalSeekBar).progress =
                                (requireView().findViewById<View>(R.id.seekbarVolume) as VerticalSeekBar).progress + 1
                        }
                    }
                }

                // A lifted finger ends the repeat here; otherwise the same code goes out again a
                // second later.
                if (fingerDown) {
                    transmit(difference.substringAfter(','), Integer.parseInt(difference.substringBefore(',')))
                } else {
                    timer.cancel()
                    timer.purge()
                }
            }
        }, 0, 1000)

    }

    /**
     * Binds the ten digit keys btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0; a press sends its
     * code once with the shared split and changes no state.
     */
    fun listenersChannel(view: View) {
        view.findViewById<View>(R.id.btn_1).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(ch1)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.btn_2).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(ch2)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.btn_3).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(ch3)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.btn_4).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(ch4)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.btn_5).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(ch5)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.btn_6).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(ch6)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.btn_7).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(ch7)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.btn_8).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(ch8)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.btn_9).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(ch9)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
        view.findViewById<View>(R.id.btn_0).setOnClickListener {

            val a = MyConsumerIrManagerBase.hex2dec(ch0)
            val value = a.substringBeforeLast(',')
            val string = value.substringAfter(',')
            val fre: Int = Integer.parseInt(value.substringBefore(','))

            transmit(string, fre)
        }
    }

    /**
     * Sends one code: optional vibration, then conversion with getTransmission and a call to the
     * IR manager chosen by manufacturer. It is called from click handlers on the UI thread and
     * from the volume Timer threads.
     */
    fun transmit(code: String, frequency: Int) {
        // A null tinyDB throws here, before any try; when is_Vibrating is true, a 100 ms vibration
        // comes before the send.
        if (tinyDB?.is_Vibrating!!) {
            // Only a NullPointerException from the vibration block is swallowed; other failures
            // there propagate out of transmit.
            try {
                (activity?.getSystemService("vibrator") as Vibrator).vibrate(100)
            } catch (localNullPointerException: NullPointerException) {
            }
        }
        // Failures in choosing the manager, building the pattern or sending are caught and only
        // printed, so a failed press sends nothing and gives no other signal.
        try {
            // A case-insensitive match on the build's manufacturer string selects the compat path.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                val service = getConsumerIrManagerCompat(activity)
                // A null compat instance skips the send through the safe call.
                service?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached, as on a late Timer tick; the
                // catch below absorbs it.
                val service = getConsumerIRService(activity!!)
                service?.transmit(frequency, getTransmission(code, frequency))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the platform IR service on every call; a null lookup fails the cast, which surfaces
     * inside transmit's try.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Makes a fresh compat instance on every send and starts it before it is returned; returns
     * null when createInstance does.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val ci = ConsumerIrManagerCompat.createInstance(context)
        if (ci != null) {
            ci.start()
        }
        return ci
    }

    // Converts the comma-separated cycle counts into microsecond durations.
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division gives the carrier period in whole microseconds: at 40000 Hz it is 25,
        // and at 36000 Hz it is 27 (27.78 truncated). A frequency of 0 throws ArithmeticException,
        // which transmit catches.
        val hertz = 1000000 / frequency
        // The array length equals the field count, empty fields included, so a trailing comma adds
        // one zero entry at the end.
        val parts = transmission.split(",").toTypedArray()
        val pattern = IntArray(parts.size)
        for (i in parts.indices) {
            // Empty fields keep the array's default 0 instead of failing toInt().
            if (parts[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + parts[i] + " ")
                // Example: a count of 10 at period 25 gives 250 microseconds. A non-numeric field
                // throws NumberFormatException, which transmit catches.
                pattern[i] = parts[i].toInt() * hertz
            }
        }
        // Passed to the IR manager's transmit together with the same frequency used to compute it.
        return pattern
    }

}
