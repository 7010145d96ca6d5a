/*
 * Shows a remote-control screen and sends infrared codes when its buttons are used. Each command
 * is kept as a string of comma-separated hex fields. A click runs that string through
 * MyConsumerIrManagerBase.hex2dec, takes the first field of the result as the carrier frequency,
 * drops the last field and hands the rest to transmit. transmit turns the remaining counts into
 * microsecond durations with getTransmission and sends them through an HTC compat manager or the
 * system ConsumerIrManager, chosen by Build.MANUFACTURER. The volume buttons repeat once a second
 * on a java.util.Timer while held, share fingerDown and volumeTimer, and move a vertical seek bar.
 */
package com.aldenex.tv.remote.control.any.forall.myfragments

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

import androidx.appcompat.widget.AppCompatButton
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
 * Keeps the IR code strings as mutable properties and wires them to the views in onCreateView.
 * Every send goes through transmit, which reads tinyDB with !!, so no send may happen before
 * onCreateView has set tinyDB.
 */
class DickSmith2 : Fragment() {

    /**
     * Created in onCreateView from the hosting activity. transmit reads is_Vibrating from it with
     * !!, so both it and that value must be non-null before any send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * True from ACTION_DOWN to ACTION_UP or ACTION_CANCEL on either volume button, and cleared when
     * the view is destroyed. Running repeat timers poll it to decide whether to send or stop. Both
     * volume listeners share it, so releasing one button also stops a repeat started by the other.
     */
    var fingerDown = false
    /**
     * Holds the timer of the latest volume press from either volume button. A new press cancels
     * the old timer before replacing it, and a release cancels it, so only the latest timer is
     * left scheduled through this field.
     */
    private var volumeTimer: Timer? = null

    /**
     * Each code is a string of comma-separated four-digit hex fields. It is not read here
     * directly: a handler passes it to MyConsumerIrManagerBase.hex2dec, takes the first field of
     * the result as the frequency, drops the last field and sends the rest. Because these are var,
     * a changed string takes effect on the next click.
     */
    var  powerOn=
        "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0040,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0041,0015,0016,0015,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0016,0624"
    var  volumeUp=
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0623,0157,0055,0015,0623"
    var  volumeDown=
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,0622,0157,0055,0015,0622"
    var  channelUp=
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,0623,0157,0055,0016,0623"
    var  channelDown=
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0623,0157,0055,0015,0623"
    var  menu=
        "0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0623,0156,0055,0015,0E48"
    var  menuOk=
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0016,0015,0040,0015,0622,0156,0055,0016,0622"
    var  menuRight=
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0622,0156,0055,0016,0622"
    var  menuLeft=
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0622,0156,0055,0016,0622"
    var  menuUp=
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0623,0156,0055,0016,0623"
    var  menuDown=
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0621,0155,0055,0016,0621"
    var  mute=
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0621,0156,0055,0015,0621"
    var  buttonAV=
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,0621,0157,0055,0016,0621"
    var  index=
        "0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0623,0156,0055,0015,0E48"
    var  channelList=
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0622,0156,0054,0016,0622"
    var  ch1=
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0623,0156,0055,0015,0E48"
    var  ch2=
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0622,0157,0055,0015,0622"
    var  ch3=
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0040,0015,0040,0015,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0622,0156,0055,0016,0622"
    var  ch4=
        "0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0622,0156,0055,0016,0622"
    var  ch5=
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0622,0156,0055,0016,0622"
    var  ch6=
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0623,0156,0055,0016,0623"
    var  ch7=
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0622,0157,0055,0015,0622"
    var  ch8=
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0623,0157,0055,0015,0623"
    var  ch9=
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0622,0156,0055,0015,0622"
    var  ch0=
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0621,0155,0055,0016,0E44"
    /**
     * The colour keys use the same format and the same parsing path as the codes above. Any string
     * here must still give a whole number as the first field after hex2dec, or Integer.parseInt
     * throws in the click handler.
     */
    var  red="0000,006E,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0015,0016,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,061E,0156,0055,0015,061E"
    var  green="0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0623,0156,0055,0016,0623"
    var  blue="0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0621,0155,0055,0015,0E44"
    var  yellow="0000,006D,0000,0022,0156,00AC,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0041,0015,0040,0015,0040,0015,0041,0015,0040,0015,0015,0016,003F,0016,003F,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0F7A"
    /**
     * Starts true, so the first power tap takes the else branch, stores false and shows power_on.
     * The next tap sets it back to true and shows power_off. It only picks the drawable; the same
     * powerOn code is sent either way.
     */
    var isPower=true

    /**
     * The mute button uses the same toggle scheme. It starts false, the first tap sets it true and
     * shows sound_off, the next tap shows sound_on, and both taps send the mute code.
     */
    var  mutedd=false




    /**
     * Inflates the remote layout, attaches a listener to each control, then wires the digit keys
     * through listenersChannel. Every click handler repeats one pattern: run the code through
     * hex2dec, drop the last field, parse what comes before the first comma as the frequency, and
     * pass what follows as the pulse list. For example, if hex2dec returned "38000,9,4,1,500", s
     * would be "38000,9,4,1", the frequency 38000 and the code "9,4,1". Integer.parseInt runs
     * before transmit and outside its try, so its input must be numeric.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.activity_main_remote, container, false)

        // onCreateView runs while the fragment is attached, so activity is available here as the
        // context for the settings store.
        tinyDB = app_dbShared(activity)

        view.findViewById<View>(R.id.power).setOnClickListener {
            // Both branches send powerOn and differ only in the flag and the icon. The icon
            // therefore follows the number of taps; the code does not read any state back from the
            // TV.
            if (!isPower) {
                val s: String= MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(s.substringAfter(',')
                    , Integer.parseInt(s.substringBefore(',')))
                isPower=true
                val img = requireView().findViewById<View>(R.id.power) as AppCompatButton
                img.setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_off))

            } else {
                isPower=false
                val s: String= MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(s.substringAfter(',')
                    , Integer.parseInt(s.substringBefore(',')))
                val img = requireView().findViewById<View>(R.id.power) as AppCompatButton
                img.setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_on))


            }
        }

        view.findViewById<View>(R.id.home).setOnClickListener {
            // Starts Codemindz_MainActivity from this fragment's context with no intent flags. The
            // fragment itself is neither removed nor finished here.
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        view.findViewById<View>(R.id.dialpada).setOnClickListener {

            // Swaps the dialpad and the menus panel. If neither one is VISIBLE, no branch matches
            // and the tap does nothing.
            if (requireView().findViewById<View>(R.id.dialpad).visibility==View.VISIBLE)
            {
                requireView().findViewById<View>(R.id.dialpad).visibility=View.GONE
                requireView().findViewById<View>(R.id.menus).visibility=View.VISIBLE

            }
            else  if (requireView().findViewById<View>(R.id.menus).visibility==View.VISIBLE)
            {
                requireView().findViewById<View>(R.id.menus).visibility=View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility=View.VISIBLE

            }
        }
        // Channel keys send once per click and have no repeat, unlike the volume keys.
        view.findViewById<View>(R.id.channel_up).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.channel_down).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }


        // Sets the bar's maximum to 100 and its start to 6. The volume timers then add 2 or
        // subtract 1 per tick. Only this code moves the bar, and its value is never read to choose
        // what is sent.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100);
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)

        // Touch events give press and release separately, and the repeat needs both. Returning
        // false leaves the event unconsumed, so the button's own onTouchEvent still runs.
        view.findViewById<View>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent?): Boolean {
                // ACTION_DOWN starts a repeating timer. ACTION_UP clears fingerDown and cancels it.
                // Other actions, such as ACTION_MOVE, are ignored.
                when (event?.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        // Set before vloumeUp, so the first run, which starts at once on the timer
                        // thread, sees true and sends.
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Clears the flag shared with the volume-down listener, then cancels
                        // whatever timer volumeTimer holds, which may have been started by either
                        // button.
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Each press builds its own timer. value is computed once here and reused by every
            // tick of that timer.
            private fun vloumeUp() {
                val value =
                    MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                // A new Timer is made on each call, and the one before it is cancelled. Its first
                // run has a delay of 0, so the code is sent as soon as the finger goes down and
                // then once a second.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // repeats every second while the finger stays on the button
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // This runs on the Timer's own thread, so the bar change is posted to the
                        // main thread through the fragment's view, if it still exists. It is queued
                        // before fingerDown is checked; release cancels the timer, so each step
                        // goes with a send.
                        this@DickSmith2.view?.let { root -> root.post {
                        // Both reads and the write happen on the main thread inside the posted
                        // block. From the starting value of 6, three ticks move the bar to 8, 10
                        // and 12.
                        if (root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()>=0 && root.findViewById<VerticalSeekBar>(
                                R.id.seekbarVolume
                            ).getProgress()<=100){

                            root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                root.findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).getProgress() + 2);
                        }
                        } }
                        // Sends from the Timer thread, not the main thread. A failure inside
                        // transmit's try is caught and printed, so the timer stays scheduled for
                        // the next tick.
                        if (fingerDown) transmit(
                            value.substringAfter(
                                ','
                            ), Integer.parseInt(value.substringBefore(','))
                        ) else {
                            // Release and the next press cancel the timer through volumeTimer; its
                            // own run cancels it too once fingerDown is false. purge drops any
                            // queued tasks after the cancel.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        // Same scheme as volume up, but with the volumeDown code. It writes the same fingerDown
        // and volumeTimer, so pressing this button while volume up is held cancels volume up's
        // timer and starts its own.
        view.findViewById<View>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent?): Boolean {
                when (event?.getAction()) {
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

            // Builds the repeating sender for volume down. Like vloumeUp, it cancels the previous
            // timer through volumeTimer before storing its own.
            private fun vloumeDown() {
                val value: String =
                    MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // repeats every second while the finger stays on the button
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        this@DickSmith2.view?.let { root -> root.post {
                        // Moves the bar down by 1 per tick, half the step of volume up. From 6,
                        // six ticks reach 0.
                        if (root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()>=0 && root.findViewById<VerticalSeekBar>(
                                R.id.seekbarVolume
                            ).getProgress()<=100){

                            root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                root.findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).getProgress() - 1);
                        }
                        } }
                        // Once a release has cleared fingerDown, a tick that still runs skips the
                        // send and cancels its own timer.
                        if (fingerDown) transmit(
                            value.substringAfter(
                                ','
                            ), Integer.parseInt(value.substringBefore(','))
                        ) else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        // The remaining handlers in this method are one-shot sends, each bound to one code field.
        // To change a button's command, change its field; the handler stays the same.
        view.findViewById<View>(R.id.Menu_open).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.menu_left).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.menu_right).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.menu_up).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.menu_down).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.menu_ok).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        // Both branches send the same mute code; mutedd only decides which of sound_off and
        // sound_on the button shows next.
        view.findViewById<View>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val s: String= MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(s.substringAfter(',')
                    , Integer.parseInt(s.substringBefore(',')))
                mutedd=true
                val img = requireView().findViewById<View>(R.id.mute_btn) as AppCompatButton
                img.background=resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd=false
                val s: String= MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(s.substringAfter(',')
                    , Integer.parseInt(s.substringBefore(',')))
                val img = requireView().findViewById<View>(R.id.mute_btn) as AppCompatButton
                img.background=resources.getDrawable(R.drawable.sound_on)
            }
        }

        view.findViewById<View>(R.id.button_av).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.index_item).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.channel_list).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        // The colour keys follow the same one-shot pattern, each mapped to its own field: green,
        // red, yellow and blue.
        view.findViewById<View>(R.id.green_btn).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.red_btn).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.yellow_btn).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.blue_btn).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        // Wires the digit keys on the same freshly inflated view before it is returned, since
        // requireView would not yet give this view here.
        listenersChannel(view)

        return view
    }

    /**
     * Clearing fingerDown before super means the next tick of a running timer skips the send and
     * cancels itself. Its bar update is also skipped once the fragment's view is gone, because
     * that update goes through view?.let.
     */
    override fun onDestroyView() {
        // Running volume timers stop on their next run once fingerDown is false.
        fingerDown = false
        super.onDestroyView()
    }

    /**
     * Converts a comma list of cycle counts into durations in microseconds for
     * ConsumerIrManager.transmit. period is one carrier cycle in whole microseconds, truncated by
     * integer division: at 38000 Hz, 1000000 / 38000 = 26, so a count of 10 becomes 260. A
     * frequency of 0 throws ArithmeticException, which transmit's catch takes.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val period = 1000000 / frequency
        // Kotlin's split keeps empty entries, including trailing ones, so the array has one slot
        // per comma-separated item. For "10,,20" it has three slots.
        val items = transmission.split(",").toTypedArray()
        val pulses = IntArray(items.size)
        for (i in items.indices) {
            // An empty item is skipped and its slot stays 0, so the pattern keeps its length. A
            // trailing comma therefore adds a 0 at the end.
            if (!items[i].equals(""))
            {
                Log.d("countArrayasd", "getTransmissionPulses:  " + items[i] + " ")
                // A non-numeric item throws NumberFormatException here, and only transmit's try
                // catches it.
                pulses[i] = Integer.parseInt(items[i]) * period
            }
        }
        return pulses
    }

    /**
     * Wires the ten digit keys, btn_0 to btn_9, to ch0 to ch9, using the same parse-and-send
     * pattern as the handlers in onCreateView.
     */
    fun listenersChannel(view: View)
    {
        view.findViewById<View>(R.id.btn_1).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.btn_2).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.btn_3).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.btn_4).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.btn_5).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.btn_6).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.btn_7).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.btn_8).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.btn_9).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }

        view.findViewById<View>(R.id.btn_0).setOnClickListener {
            val s: String= MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(s.substringAfter(',')
                , Integer.parseInt(s.substringBefore(',')))

        }
    }

    /**
     * Sends one code. code is the pulse list as comma-separated counts, and frequency is in Hz.
     * The manager is looked up on every call, and both kinds get the same frequency and the same
     * array from getTransmission. Clicks call this on the main thread; held volume keys call it on
     * a Timer thread.
     */
    fun transmit(code: String, frequency: Int) {

        // the setting is read but does not change what is sent
        val isVibrating: Boolean = tinyDB?.is_Vibrating!!

        // Any Exception from the lookup, the conversion or the send is printed and not rethrown,
        // so the caller goes on as if the send had happened. Nothing is shown to the user.
        try {
            // Matches the manufacturer name regardless of case, so "htc" and "HTC" take the same
            // path. Every other device uses the system service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val consumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                consumerIrManagerCompat?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // activity!! throws when the fragment is detached, for instance on a Timer tick
                // after leaving the screen. The catch below takes that exception too.
                val consumerIrService = getConsumerIRService(activity!!)
                consumerIrService?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cast is to the non-null type, so when the system returns no service the cast throws
     * instead of returning null. transmit's catch takes that exception, so the caller's ?. never
     * sees null from here.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Makes a new compat manager on every call and starts it when createInstance returns one. A
     * null from createInstance is passed back, and the caller's ?. then skips the send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager = ConsumerIrManagerCompat.createInstance(context)
        manager?.start()

        return manager
    }

}
