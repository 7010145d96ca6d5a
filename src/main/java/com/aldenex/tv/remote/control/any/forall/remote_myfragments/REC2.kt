/*
 * A fragment that turns a remote-control layout into an infrared sender. Each button handler takes
 * one of the code strings held in the fields and runs it through MyConsumerIrManagerBase.hex2dec.
 * It splits the result into a frequency and a pulse list and hands both to transmit. transmit
 * vibrates if the app_dbShared setting asks for it, picks the HTC compat manager or the platform
 * ConsumerIrManager, and sends the pattern that getTransmission builds. The two volume buttons
 * differ from the rest: a press starts a Timer that steps the on-screen bar and repeats the code
 * every second until release, and they share the fingerDown flag and the volumeTimer slot.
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

import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * Keeps the code strings as mutable fields and wires every view of activity_main_remote to them
 * inside onCreateView; listenersChannel adds the digit keys to the same root view.
 */
class REC2 : Fragment() {

    /**
     * Set in onCreateView from the host activity. transmit dereferences it with !!, so no send may
     * happen before the view has been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Written on the main thread by both volume touch listeners and read on the Timer thread by
     * each tick. The up and down buttons share this one flag.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the latest volume press so that a new press or a release can cancel it.
     * Each press replaces it, so only the newest repeat is reachable from here.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false. The mute handler flips it and picks the icon from it; nothing reads the
     * device's real state.
     */
    var mutedd = false

    /**
     * Each code field holds one comma-separated code string. Handlers read the field at click time
     * and pass it through hex2dec before sending, so reassigning a field changes what its button
     * sends from then on.
     */
    var powerOn = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var mute = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var buttonAV = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
    /**
     * ch1 to ch9 and ch0 are sent by btn_1 to btn_9 and btn_0, which are wired in
     * listenersChannel.
     */
    var ch1 = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var ch2 = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var ch3 = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var ch4 = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var ch5 = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var ch6 = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var ch7 = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var ch8 = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var ch9 = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var ch0 = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0055,0015,0E42"

    /**
     * Sent by the index_item view, while channelList below is sent by the channel_list view, each
     * once per click.
     */
    var index = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var channelList = "0000,006C,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EB,0156,0055,0015,0E42"

    /**
     * vloumeUp and vloumeDown read these once per press and then resend the same converted pattern
     * on every tick.
     */
    var volumeUp = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var volumeDown = "0000,006C,0022,0002,0156,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0156,0055,0015,0E42"

    /**
     * Sent once per click by channel_up and channel_down, with no repeat while held.
     */
    var channelUp = "0000,006C,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0156,0055,0015,0E42"
    var channelDown = "0000,006C,0022,0002,0156,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0156,0055,0015,0E42"

    /**
     * menu is sent by Menu_open. The next five fields are sent by the menu_ok, menu_left,
     * menu_right, menu_up and menu_down views.
     */
    var menu = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var menuOk = "0000,006C,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0156,0055,0015,0E42"
    var menuLeft = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var menuRight = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var menuUp = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var menuDown = "0000,006C,0022,0002,0156,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0156,0055,0015,0E42"

    /**
     * Sent by red_btn, green_btn, blue_btn and yellow_btn respectively.
     */
    var red = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var green = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var blue = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var yellow = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
    /**
     * Starts true, so the first power press shows power_on. The flag only chooses the icon,
     * because both states send the same code.
     */
    var isPower = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching. The returned root is what every listener below is bound to.
        val root = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Needs the host activity. The cast assumes the fragment is attached while its view is
        // being built.
        tinyDB = app_dbShared(activity as Context)

        // Both branches send powerOn unchanged; only isPower and the background drawable differ,
        // so the icon counts presses made here and not the device's state.
        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (isPower) {
                isPower = false
                val includedPattern: String =
                    MyConsumerIrManagerBase.hex2dec(powerOn)
                // The pattern is the text between the first and the last comma of the converted
                // code. The first field becomes the frequency and the last field is dropped, so
                // "38000,10,20,5" gives frequency 38000 and pattern "10,20".
                val split =
                    includedPattern.substringBeforeLast(',')
                        .substringAfter(',')
                transmit(
                    split,
                    includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
                )

                // Swapping the background right after transmit means the icon changes even if the
                // send failed inside transmit's catch.
                root.findViewById<AppCompatButton>(R.id.power)!!.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            } else {
                // The second press restores the power_off icon and resets the flag, so the next
                // press repeats the cycle.
                isPower = true
                val includedPattern: String =
                    MyConsumerIrManagerBase.hex2dec(powerOn)
                val split =
                    includedPattern.substringBeforeLast(',').substringAfter(',')
                transmit(
                    split,
                    includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
                )

                root.findViewById<AppCompatButton>(R.id.power)!!.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            }
        }

        root.findViewById<ImageView>(R.id.home).setOnClickListener {
            // Starts Codemindz_MainActivity on top of the current one; this fragment is left as it
            // is.
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }



        // Swaps the dialpad and menus panels. The dialpad check comes first, so if both are
        // visible the dialpad is hidden, and if neither is visible the click does nothing.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Uses requireView instead of root; both point to the same tree once onCreateView has
            // returned, which is always true by the time a click arrives.
            if (requireView().findViewById<View>(R.id.dialpad).isVisible) {
                requireView().findViewById<View>(R.id.dialpad).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.menus).visibility =
                    View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).isVisible) {
                requireView().findViewById<View>(R.id.menus).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility =
                    View.VISIBLE
            }
        }


        // Uses the same first-field and middle-fields split as the power handler.
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(channelUp)
            val split = includedPattern.substringBeforeLast(',')
                .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(channelDown)
            val split = includedPattern.substringBeforeLast(',')
                .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        // The bar runs up to 100 and starts at 6. It only mirrors local presses and is never read
        // back from the TV.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
            .maxValue = 100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Steps the volume bar and repeats the IR code every second while the finger is down
        fun vloumeUp() {
            // Converts once per press, before the timer starts; every tick reuses this result.
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
            // Only the last field is cut here. Each tick then takes the first field as the
            // frequency and the rest as the pattern, which is the same split the click handlers
            // make in one step.
            val split = includedPattern.substringBeforeLast(',')
            // Each call creates its own Timer and cancels the one before it. The task runs at once
            // and then every 1000 ms on the timer's thread, until release cancels it.
            val timer = Timer()
            // Cancelling the previous timer first means that pressing volume down while volume up
            // is repeating, or the reverse, stops the other repeat.
            volumeTimer?.cancel()
            volumeTimer = timer
            // run executes on the Timer's own thread. That is why UI work is posted with
            // runOnUiThread and transmit is called directly from this thread.
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // Logs each tick under a fixed tag.
                    Log.d(
                        "transmitasdasd",
                        "run: "
                    )
                    // activity is null after the fragment detaches. In that case the bar step is
                    // skipped, while the send below still runs.
                    activity?.runOnUiThread {
                        // view is null once the fragment's view is destroyed. This check keeps
                        // requireView from throwing inside the posted block.
                        if (this@REC2.view != null) {
                            // Steps the bar by one per tick while it reads from 0 to 100. For
                            // example, a hold covering the ticks at 0, 1000 and 2000 ms moves it
                            // from 6 to 9.
                            if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).progress <= 100
                            )
                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                        }
                    }
                    // fingerDown is read once per tick, and release cancels the timer, so no tick
                    // follows the release. Each tick that sees the finger still down sends the code
                    // once.
                    if (fingerDown) {
                        // Runs on the timer thread, so the vibration and the IR send in transmit
                        // happen there as well.
                        transmit(
                            split.substringAfter(','),
                            split.substringBefore(',').toInt()
                        )
                    } else {
                        // Stops the repeat from inside if a tick ever sees fingerDown false while
                        // its timer is still scheduled; purge drops cancelled tasks from the
                        // timer's queue.
                        timer.cancel()
                        timer.purge()
                    }

                }
            }, 0, 1000L)
        }
        // A touch listener rather than a click listener, so press and release can be handled
        // separately.
        root.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener { v, event ->

                when (event?.action) {
                    // The first send happens at once, because the task is scheduled with a delay
                    // of 0.
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // ACTION_CANCEL is handled like a release, so a gesture taken over by a parent
                    // view still stops the repeat.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }




                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // such as its pressed state, still runs.
                false
            }

        // Mirrors vloumeUp with the volumeDown code and steps the bar down by one per tick. It
        // shares fingerDown and volumeTimer with the up button.
        fun vloumeDown() {

            // Converted once per press and reused by every tick, as in vloumeUp.
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
            val split = includedPattern.substringBeforeLast(',')
            val timer = Timer()
            // Cancels whichever volume repeat was running, including one started by the up button.
            volumeTimer?.cancel()
            volumeTimer = timer
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    Log.d("transmitasdasd", "run: ")
                    // Posted to the main thread because the bar must not be touched from the timer
                    // thread.
                    activity?.runOnUiThread {
                        if (this@REC2.view != null) {
                            // The range check runs before the step. For example, from 6, a hold of
                            // three ticks leaves the bar at 3.
                            if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).progress <= 100
                            )
                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                        }
                    }
                    if (fingerDown) {
                        // Sends once per tick while the finger stays down, from the timer thread.
                        transmit(
                            split.substringAfter(','),
                            split.substringBefore(',').toInt()
                        )
                    } else {
                        // Same internal stop as in vloumeUp.
                        timer.cancel()
                        timer.purge()
                    }

                }
            }, 0, 1000L)

        }
        // Same press-and-release scheme as volume_up. Whichever volume button was pressed last
        // owns volumeTimer.
        root.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Set before vloumeDown so the immediate first tick already sees the finger
                    // down.
                    fingerDown = true
                    vloumeDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    // Cancelling the press's timer stops the repeat at once.
                    volumeTimer?.cancel()
                }
            }

            // Unconsumed, as for volume_up.
            false
        }


        // Sends the menu code once per click, using the same split as every other single-shot key.
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val includedPattern: String =
                MyConsumerIrManagerBase.hex2dec(menu)
            val split =
                includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        // The four arrow keys and the ok key below are built the same way, each reading its own
        // code field.
        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val includedPattern: String =
                MyConsumerIrManagerBase.hex2dec(menuLeft)
            val split =
                includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val includedPattern: String =
                MyConsumerIrManagerBase.hex2dec(menuRight)
            val split =
                includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val includedPattern: String =
                MyConsumerIrManagerBase.hex2dec(menuUp)
            val split =
                includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val includedPattern: String =
                MyConsumerIrManagerBase.hex2dec(menuDown)
            val split =
                includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val includedPattern: String =
                MyConsumerIrManagerBase.hex2dec(menuOk)
            val split =
                includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        // Both branches send the same mute code; mutedd only decides which icon follows. Starting
        // from false, the first press sets it true and shows sound_off.
        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (mutedd) {
                mutedd = false
                val includedPattern: String =
                    MyConsumerIrManagerBase.hex2dec(mute)
                val split = includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
                transmit(
                    split,
                    includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
                )

                // The icon is picked from the flag after the send, not from any reply from the
                // device.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            } else {
                // First and every odd press: marks muted and shows the sound_off icon.
                mutedd = true
                val includedPattern: String =
                    MyConsumerIrManagerBase.hex2dec(mute)
                val split = includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
                transmit(
                    split,
                    includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
                )

                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            }
        }

        // button_av, index_item and channel_list each send their own field once per click.
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val includedPattern: String =
                MyConsumerIrManagerBase.hex2dec(buttonAV)
            val split =
                includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        root.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val includedPattern: String =
                MyConsumerIrManagerBase.hex2dec(index)
            val split =
                includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val includedPattern: String =
                MyConsumerIrManagerBase.hex2dec(channelList)
            val split =
                includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        // The four colour keys follow the same one-shot pattern, each with its own field.
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val includedPattern: String =
                MyConsumerIrManagerBase.hex2dec(green)
            val split =
                includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val includedPattern: String =
                MyConsumerIrManagerBase.hex2dec(red)
            val split =
                includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val includedPattern: String =
                MyConsumerIrManagerBase.hex2dec(yellow)
            val split =
                includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val includedPattern: String =
                MyConsumerIrManagerBase.hex2dec(blue)
            val split =
                includedPattern.substringBeforeLast(',')
                    .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        // The digit keys are bound to the same root in a separate method, before root is returned.
        listenersChannel(root)

        // Returned to the fragment manager, which attaches it to container.
        return root
    }

    // Converts carrier-cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Holds one duration per comma field, in the same order as the input.
        val pattern: IntArray
        // Integer division: frequency 38000 gives 26 µs per cycle (1000000 / 38000 = 26.3,
        // truncated). A frequency of 0 throws ArithmeticException, which transmit's catch absorbs.
        val timeInterval: Int = 1000000 / frequency
        // An empty code yields one empty field, so the result is a single-element array holding 0.
        val split = transmission.split(",")
        pattern = IntArray(split.size)
        for (i in split.indices) {
            // An empty field, such as one from a doubled comma, leaves 0 in its slot. Any other
            // non-numeric text throws NumberFormatException, which reaches transmit's catch.
            if (split[i] != "") {
                Log.d(
                    "countArrayasd",
                    "getTransmissionPulses:  " + split[i] + " "
                )
                // Each count is multiplied by the rounded interval. For example, "10,20" at 38000
                // gives [260, 520].
                pattern[i] = (split[i].toInt() * timeInterval)
            }
        }
        return pattern
    }

    /**
     * Takes the view as a parameter because it runs inside onCreateView, before requireView could
     * return anything.
     */
    fun listenersChannel(view: View) {
        // Each of the ten digit buttons sends its field once per click, using the same split as
        // the keys in onCreateView.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(ch1)
            val split = includedPattern.substringBeforeLast(',')
                .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(ch2)
            val split = includedPattern.substringBeforeLast(',')
                .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(ch3)
            val split = includedPattern.substringBeforeLast(',')
                .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(ch4)
            val split = includedPattern.substringBeforeLast(',')
                .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(ch5)
            val split = includedPattern.substringBeforeLast(',')
                .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(ch6)
            val split = includedPattern.substringBeforeLast(',')
                .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(ch7)
            val split = includedPattern.substringBeforeLast(',')
                .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(ch8)
            val split = includedPattern.substringBeforeLast(',')
                .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(ch9)
            val split = includedPattern.substringBeforeLast(',')
                .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val includedPattern: String = MyConsumerIrManagerBase.hex2dec(ch0)
            val split = includedPattern.substringBeforeLast(',')
                .substringAfter(',')
            transmit(
                split,
                includedPattern.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
    }

    /**
     * code is the pulse list in carrier cycles and frequency is the carrier in Hz. Both are passed
     * on unchanged to getTransmission and to the chosen manager.
     */
    fun transmit(code: String, frequency: Int) {
        // The setting is asked on every send. The !! sits outside the try below, so a null tinyDB
        // would throw out of this method.
        if (tinyDB?.getIs_Vibrating()!!) {
            // A 100 ms buzz. When activity is null, the cast to Vibrator fails with
            // NullPointerException, which this catch ignores.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
                //do nothing
            }
        }
        // Any Exception raised while choosing a manager, building the pattern or sending is caught
        // and printed, so none leaves this block.
        try {
            // The case-insensitive manufacturer check sends HTC devices down the compat path and
            // every other device to the platform service.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                // A new compat instance is created and started on every send.
                val irManager = getConsumerIrManagerCompat(activity)
                irManager?.transmit(
                    frequency, getTransmission(
                        code,
                        frequency
                    )
                )
            } else {
                // activity!! throws when the fragment is detached; the catch below absorbs it.
                val irManager = getConsumerIRService(activity!!)
                // The pattern is rebuilt from code on every call; nothing is cached between sends.
                irManager?.transmit(
                    frequency, getTransmission(
                        code,
                        frequency
                    )
                )
            }
        } catch (e: Exception) {
            // Failures are only printed; the caller is not told that the send failed.
            e.printStackTrace()
        }
    }

    /**
     * Throws NullPointerException with this message when the device returns no IR service.
     * transmit catches it, so a missing IR emitter only logs a stack trace.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return Objects.requireNonNull<Any>(
            context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        ) as ConsumerIrManager?
    }

    /**
     * createInstance may return null, as the safe call shows. In that case start is skipped, null
     * is returned and transmit's safe call sends nothing.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compat = ConsumerIrManagerCompat.createInstance(context)
        // Started before it is returned, so the caller can transmit on it straight away.
        compat?.start()
        return compat
    }

}
