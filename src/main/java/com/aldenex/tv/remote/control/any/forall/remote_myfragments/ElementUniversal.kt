/*
 * Shows a TV remote screen and sends each key's stored code out through the phone's infrared
 * emitter. A key press runs its code string through MyConsumerIrManagerBase.hex2dec, takes the
 * first comma field as the carrier frequency, drops the last field, and passes the middle fields
 * to transmit. transmit optionally vibrates, turns the counts into microsecond durations with
 * getTransmission, and hands them to the HTC compat manager or to the platform ConsumerIrManager.
 * The volume keys use touch listeners that share fingerDown and volumeTimer with timer tasks,
 * which resend once per second and step the on-screen volume bar while the key is held.
 * onCreateView must run before any send, because it creates tinyDB, which transmit reads.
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
 * Holds one code string per remote key, plus the toggle and press state that the click and touch
 * listeners built in onCreateView read and change.
 */
class ElementUniversal : Fragment() {
    /**
     * Every key code below has the same comma-separated shape. Handlers never send it directly:
     * they convert it with hex2dec, then use the first resulting field as the frequency and the
     * fields between the first and the last as the pattern. The power key sends this same code
     * whether it is turning on or off.
     */
    var powerOn =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0156,0055,0015,0E46"
    /**
     * Read only by VolumeUpTouchListener, which passes it to VolumeUpTask for repeated sending
     * rather than sending it once per click.
     */
    var volumeUp =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0056,0015,0E46"
    /**
     * Read only by VolumeDownTouchListener and resent by VolumeDownTask on each timer tick while
     * the key is held.
     */
    var volumeDown =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0056,0015,0E46"
    var channelUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0156,0056,0015,0E46"
    var channelDown =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0056,0015,0E46"
    /**
     * Sent by the Menu_open button; the menu direction and OK codes that follow are sent by the
     * arrow and OK image views.
     */
    var menu =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EE,0155,0056,0015,0E46"
    var menuOk =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05ED,0156,0055,0015,0E46"
    var menuRight =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05ED,0156,0056,0015,0E46"
    var menuLeft =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05ED,0156,0056,0015,0E46"
    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05ED,0156,0056,0015,0E46"

    var menuDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05ED,0156,0056,0015,0E46"
    /**
     * The same code is sent for both mute and unmute; only mutedd and the button icon tell the two
     * presses apart.
     */
    var mute =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0156,0056,0015,0E46"
    /**
     * Sent by the button_av image view.
     */
    var buttonAV =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0056,0015,0E43"
    var index =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0156,0056,0015,0E46"
    var channelList =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0156,0055,0015,0E46"
    /**
     * ch0 to ch9 are sent by the digit buttons that listenersChannel wires, one code per digit.
     */
    var ch1 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0156,0056,0015,0E46"
    var ch2 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0156,0055,0015,0E46"
    var ch3 =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0056,0015,0E46"
    var ch4 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0156,0055,0015,0E46"
    var ch5 =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0056,0015,0E46"
    var ch6 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0156,0056,0015,0E46"
    var ch7 =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0056,0015,0E46"
    var ch8 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0156,0055,0015,0E46"
    var ch9 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0156,0055,0015,0E46"
    var ch0 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0156,0056,0015,0E46"
    var red =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05ED,0156,0055,0015,0E46"

    var green =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EE,0155,0056,0015,0E46"

    var blue =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05ED,0156,0055,0015,0E46"

    var yellow =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05ED,0156,0055,0015,0E46"

    /**
     * Flips on every mute press and only chooses the sound_on or sound_off icon, so it can drift
     * from the TV's real state if the TV is muted another way.
     */
    var mutedd = false
    /**
     * Created in onCreateView; transmit dereferences it with !!, so a send before the view is
     * created throws there.
     */
    var tinyDB: app_dbShared? = null
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on either volume key. The timer tasks
     * read it on the timer thread to decide whether to send again or to stop their timer.
     */
    var fingerDown = false
    /**
     * The single repeat timer shared by both volume keys. Each new press cancels the previous
     * timer before storing its own, so an up repeat and a down repeat cannot run at the same time.
     */
    private var volumeTimer: Timer? = null


    /**
     * Starts true, so the first power press takes the else branch, sets it false and shows
     * power_on; like mutedd, it tracks presses rather than the TV.
     */
    var isPower=true

    /**
     * Inflates the remote layout, creates tinyDB before any listener can fire, and then wires
     * every key. Each code key repeats the same hex2dec, split and transmit steps inline instead
     * of sharing a helper.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view=inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must come before the listeners are attached, since every send path goes through
        // transmit, which reads tinyDB.
        tinyDB = app_dbShared(this.activity)
        // Both branches send powerOn; the branch only decides the order of flag change and send,
        // and which icon follows.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
                if (!isPower) {
                    val st = MyConsumerIrManagerBase.hex2dec(powerOn)
                    // Worked split: if hex2dec returned "38000,10,20,30,99", then needed is
                    // "38000,10,20,30", the frequency is 38000 and the data is "10,20,30"; the
                    // last field never reaches transmit.
                    val needed = st.substringBeforeLast(',')
                    val transmitFrequency = needed.substringBefore(',').toInt()
                    val transmitData = needed.substringAfter(',')
                    transmit(transmitData, transmitFrequency)
                    isPower = true
                    // The listener fires only while its view is attached, so requireView returns
                    // the layout that holds this button.
                    requireView().findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_off))
                } else {
                    isPower = false
                    val st = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val needed = st.substringBeforeLast(',')
                    val transmitFrequency = needed.substringBefore(',').toInt()
                    val transmitData = needed.substringAfter(',')
                    transmit(transmitData, transmitFrequency)
                    requireView().findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_on))
                }
            }
       // Swaps the dialpad and the menus panel; if neither is visible when tapped, nothing
       // changes.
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

       // Opens Codemindz_MainActivity on top of this screen without finishing the current
       // activity.
       view.findViewById<ImageView>(R.id.home).setOnClickListener {
           val i=Intent(context,Codemindz_MainActivity::class.java)
           startActivity(i)
       }
       // Each of these one-shot keys sends its code once per click through the same steps as the
       // power key, with no state change or icon update.
       view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(channelUp)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(channelDown)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)

       }
        // maxValue bounds the bar at 100. The starting value 6 is only what the bar shows, since
        // the TV's real volume is never read back.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
           // Touch listeners instead of click listeners let a held key repeat; they share this
           // fragment's fingerDown and volumeTimer.
           view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(VolumeUpTouchListener(this@ElementUniversal))

       view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(VolumeDownTouchListener(this@ElementUniversal))

       // Opens the TV menu; the four arrow views and menu_ok below navigate it with their own
       // codes.
       view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(menu)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)

       }
       view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(menuLeft)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)

       }
       view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(menuRight)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(menuUp)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(menuDown)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(menuOk)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       // Toggles mutedd and the icon around a single send of the mute code.
       view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
           if (!mutedd) {
               val st = MyConsumerIrManagerBase.hex2dec(mute)
               val needed = st.substringBeforeLast(',')
               val transmitFrequency22 = needed.substringBefore(',').toInt()
               val transmitData = needed.substringAfter(',')
               transmit(transmitData, transmitFrequency22)
               mutedd = true
               requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_off))
           } else {
               // The flag is cleared before the send here, and set after the send in the other
               // branch; nothing between them reads it, so the order does not change the result.
               mutedd = false

               //send command to off mute
               val st = MyConsumerIrManagerBase.hex2dec(mute)
               val needed = st.substringBeforeLast(',')
               val transmitFrequency22 = needed.substringBefore(',').toInt()
               val transmitData = needed.substringAfter(',')
               transmit(transmitData, transmitFrequency22)
               requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_on))
           }
       }
       // AV, index, channel list and the four colour buttons each send one fixed code per click.
       view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(buttonAV)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }

       view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(index)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }

       view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(channelList)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(green)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(red)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(yellow)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }

       view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(blue)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
        // The digit keys are wired in a separate method but on the same inflated view, before it
        // is returned.
        listenersChannel(view)
        return view
    }

    /**
     * Converts a comma list of carrier-cycle counts into an on/off pattern of microsecond
     * durations. ConsumerIrManager.transmit expects this unit, alongside the carrier frequency in
     * hertz.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Converts carrier cycle counts to microsecond durations
        val period = 1000000 / frequency
        // A trailing comma or doubled comma gives empty fields here, and the array keeps one slot
        // per field.
        val pattern = transmission.split(",").toTypedArray()
        val values = IntArray(pattern.size)
        pattern.indices.forEach {
            // Empty fields are skipped, so their slots stay 0 in the returned array.
            if (pattern[it] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${pattern[it]} ")
                // A non-numeric field throws NumberFormatException out of this method, and
                // transmit's catch then drops the whole send.
                values[it] = pattern[it].toInt() * period
            }
        }
        return values
    }

   /************* LISTENERS CHANNELS***********/
   fun listenersChannel(view: View) {
       // Each digit button btn_0 to btn_9 sends the matching chN code once per click; this method
       // is called once, from onCreateView.
       view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(ch1)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(ch2)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(ch3)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(ch4)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(ch5)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(ch6)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(ch7)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(ch8)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(ch9)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
       view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
           val st = MyConsumerIrManagerBase.hex2dec(ch0)
           val needed = st.substringBeforeLast(',')
           val transmitFrequency22 = needed.substringBefore(',').toInt()
           val transmitData = needed.substringAfter(',')
           transmit(transmitData, transmitFrequency22)
       }
   }
   /**
    * Single send path for every key, including the timer tasks, which call it from the timer
    * thread. It vibrates first if the stored setting asks for it, then sends, and swallows any
    * send failure.
    */
   fun transmit(code: String, frequency: Int) {
       // getIs_Vibrating is read on every send, so a change to the stored setting applies to the
       // next key press. A NullPointerException while getting the vibrator only skips the 100 ms
       // buzz.
       if (tinyDB?.getIs_Vibrating()!!) {
           try {
               (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                   100
               )
           } catch (e: NullPointerException) {

           }
       }
       try {
           // Devices whose manufacturer string equals HTC, ignoring case, go through
           // ConsumerIrManagerCompat; a null compat instance makes the ?. call skip the send.
           if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
               getConsumerIrManagerCompat(activity)?.transmit(frequency, getTransmission(
                   code, frequency)
               )
           } else {
               // All other devices use the platform service; activity!! throws once the fragment
               // is detached, and the catch below absorbs that.
               getConsumerIRService(activity!!).transmit(  frequency,  getTransmission(code, frequency) )
           }
       } catch (ex: java.lang.Exception) {
           // Any failure, including bad frequency or pattern input and a missing IR service, is
           // only printed; the caller gets no signal and nothing is retried.
           ex.printStackTrace()
       }
   }
   /**
    * If the device has no IR service, getSystemService yields null and this cast throws, which
    * transmit's catch absorbs.
    */
   fun getConsumerIRService(context: Context): ConsumerIrManager {
       return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
   }

   /**
    * Creates and starts a new compat instance on every call, so each HTC send gets a fresh one; it
    * returns null when createInstance does.
    */
   fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
       val irCompat = ConsumerIrManagerCompat.createInstance(context)
       if (irCompat != null) {
           irCompat.start()
       }
       return irCompat
   }

    /**
     * Repeats volumeUp while the key is held by starting a one-second Timer on each press; release
     * cancels it.
     */
    private class VolumeUpTouchListener(private val universal:ElementUniversal):View.OnTouchListener {
        /**
         * Returns false in every case, so the event is not consumed and the button still gets its
         * own touch handling.
         */
        override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // User pressed the button
                    universal.fingerDown = true
                    // Starts this press's repeat timer; the first send happens at once, not after
                    // a second.
                    vloumeUp()
                }

                // Release cancels the press's timer, so the repeat stops at once.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // User released the button
                    universal.fingerDown = false
                    universal.volumeTimer?.cancel()
                }
            }
            return false
        }

        // Repeats the volume-up code every second while the finger stays down
        private fun vloumeUp() {
            // hex2dec and the last-field drop run once per press; the task splits off the
            // frequency and data again on each tick.
            val st = MyConsumerIrManagerBase.hex2dec(universal.volumeUp)
            val needed = st.substringBeforeLast(',')
            val timer = Timer()
            // Cancels any timer still running from an earlier press of either volume key before
            // this one replaces it.
            universal.volumeTimer?.cancel()
            universal.volumeTimer = timer
            // A fixed-rate schedule with 0 delay and a 1000 ms period: a key held for 2.5 s runs
            // the task at 0, 1 and 2 s, so it sends three times.
            timer.scheduleAtFixedRate(VolumeUpTask(universal, needed, timer), 0L, 1000L)
        }
    }

    /**
     * Mirror of VolumeUpTouchListener for volume down: same shared fingerDown and volumeTimer, and
     * VolumeDownTask instead of VolumeUpTask.
     */
    private class VolumeDownTouchListener(private val universal:ElementUniversal):View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // User pressed the button
                        universal.fingerDown = true
                        vloumeDown()
                    }

                    // Release cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // User released the button
                        universal.fingerDown = false
                        universal.volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats the volume-down code every second while the finger stays down
            private fun vloumeDown() {
                val st = MyConsumerIrManagerBase.hex2dec(universal.volumeDown)
                val needed = st.substringBeforeLast(',')
                val timer = Timer()
                universal.volumeTimer?.cancel()
                universal.volumeTimer = timer
                // The first send happens at once, then one send per second until release cancels
                // the timer.
                timer.scheduleAtFixedRate(VolumeDownTask(universal, needed, timer), 0L, 1000L)
            }
    }

    /**
     * Runs on the Timer's own thread. It posts the bar step to the UI thread and sends the code
     * from the timer thread, holding the timer so it can stop itself.
     */
    private class VolumeUpTask(
        private val universal:ElementUniversal,
        private val needed:String,
        private val timer:Timer
    ):TimerTask() {
        override fun run() {
            // Logged once per tick, including the last tick that finds fingerDown false.
            Log.d("transmitasdasd", "run: ")
                        // The step is taken only while progress is within 0..100. It happens before
                        // the fingerDown check; release cancels the timer, so it goes with each
                        // send.
                        universal.activity?.runOnUiThread {
                            // After the fragment's view is destroyed, view is null and requireView
                            // would throw, so the bar step is skipped while the send logic below
                            // still runs.
                            if (universal.view != null) {
                                if (universal.requireView().findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    )
                                        .progress  >= 0 && universal.requireView().findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    )
                                        .progress <= 100
                                ) {
                                    // Adds 1 per tick: starting from 6, holding the key for 3.5 s
                                    // gives four ticks and leaves the bar at 10.
                                    universal.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress = universal.requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        )
                                            .progress + 1
                                }
                            }
                        }
                        // Reads fingerDown from the timer thread; while it is still true, the code
                        // goes out through transmit, vibration included.
                        if (universal.fingerDown) {
                            universal.transmit(needed.substringAfter(','),
                                needed.substringBefore(',').toInt()

                            )
                        } else {
                            // A task may cancel its own Timer from inside run; purge then removes
                            // the cancelled tasks from that timer's queue.
                            this@VolumeUpTask.timer.cancel()
                            this@VolumeUpTask.timer.purge()
                        }
                    }
                }

    /**
     * Same flow as VolumeUpTask, but each tick lowers the bar by 1 and sends the volume-down code.
     */
    private class VolumeDownTask(
        private val universal:ElementUniversal,
        private val needed:String,
        private val timer:Timer
    ):TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
                // Posted to the UI thread because the seek bar may only be changed there; it is
                // dropped when the fragment has no activity.
                universal.activity?.runOnUiThread {
                    if (universal.view != null) {
                        if (universal.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                .progress >= 0 && universal.requireView().findViewById<VerticalSeekBar>(
                                R.id.seekbarVolume
                            ).progress <= 100
                        ) {
                            // Subtracts 1 per tick: from 6, four ticks leave the bar at 2.
                            universal.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                .progress = universal.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                        }
                    }
                }
                // Sends only while the finger is still down; otherwise this tick stops the timer
                // instead of sending.
                if (universal.fingerDown) {
                    universal. transmit(
                        needed.substringAfter(','),
                        needed.substringBefore(',').toInt()
                    )
                } else {
                    // Stops further ticks of this press's timer and drops its cancelled tasks; the
                    // shared volumeTimer field is left pointing at it until the next press
                    // replaces it.
                    this@VolumeDownTask.timer.cancel()
                    timer.purge()
                }
            }
        }
}
