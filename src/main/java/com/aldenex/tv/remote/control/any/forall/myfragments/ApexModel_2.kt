/*
 * Turns this fragment's layout into an infrared remote. Each remote key except home and the
 * dialpad toggle takes one of the comma-separated code strings held in the fields and passes it
 * through MyConsumerIrManagerBase.hex2dec. It then splits the result into a carrier frequency and
 * a list of counts and hands both to transmit. transmit turns the counts into microsecond
 * durations with getTransmission and sends them through ConsumerIrManagerCompat when the
 * manufacturer is HTC, or through the platform ConsumerIrManager otherwise. The volume keys
 * instead start a Timer that resends while held, and their touch listeners and timer tasks share
 * the volatile fingerDown flag and the volumeTimer field.
 */
package com.aldenex.tv.remote.control.any.forall.myfragments

import android.annotation.SuppressLint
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

import androidx.annotation.RequiresApi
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
 * The only state kept across taps is tinyDB, the power and mute icon flags and the volume repeat
 * timer. Every other send reparses its code string from scratch on each tap.
 */
class ApexModel_2 : Fragment() {


    /**
     * Created in onCreateView from the hosting activity. transmit dereferences it with !! before
     * entering its try block, so onCreateView must run before any send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Every code field is a public mutable string read at tap time, so assigning a new string
     * changes what the next tap of its key sends. After hex2dec, the string must hold at least two
     * commas: one for the trailing field that is dropped and one to split off the frequency.
     * Otherwise a substring call gets index -1 and throws in the listener.
     */
    var powerOn = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0616,0155,0056,0015,0E42"
    var mute = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0616,0155,0056,0015,0E42"
    var buttonAV = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch1 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0616,0155,0056,0015,0E42"
    var ch2 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0616,0155,0056,0015,0E42"
    var ch3 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0616,0155,0056,0015,0E42"
    var ch4 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0616,0155,0056,0015,0E42"
    var ch5 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0616,0155,0056,0015,0E42"
    var ch6 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0616,0155,0055,0015,0E42"
    var ch7 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0616,0155,0056,0015,0E42"
    var ch8 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0616,0155,0056,0015,0E42"
    var ch9 = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0616,0155,0056,0015,0E42"
    var ch0 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0616,0155,0056,0015,0E42"
    var index = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0616,0155,0056,0015,0E42"
    var channelList = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0616,0155,0055,0015,0E42"
    var volumeUp = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0616,0155,0056,0015,0E42"
    var volumeDown = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0616,0155,0056,0015,0E42"

    var channelUp = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0616,0155,0056,0015,0E42"
    var channelDown = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0616,0155,0055,0015,0E42"


    var menu = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0616,0155,0055,0015,0E42"
    var menuOk = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0616,0155,0056,0015,0E42"
    var menuLeft = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0616,0155,0055,0015,0E42"
    var menuRight = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0616,0155,0056,0015,0E42"
    var menuUp = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0616,0155,0056,0015,0E42"
    var menuDown = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0616,0155,0056,0015,0E42"

    var red = "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0611,0154,0056,0015,0E52"
    var green = "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0611,0154,0056,0015,0E52"
    var blue = "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0611,0154,0056,0015,0E52"
    var yellow = "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0611,0154,0056,0015,0E52"
    /**
     * Local toggle for the power icon only; nothing here reads the set's real state. It starts
     * true, so the first tap takes the else branch.
     */
    var isPower = true
    @Volatile
    var fingerDown = false
    /**
     * Holds the current volume repeat. Both volume keys store their timer here, so each new press
     * cancels whatever the other key, or an earlier press, left behind.
     */
    private var volumeTimer: Timer? = null
    /**
     * Local toggle for the mute icon. It starts false, so the first tap sends the mute code and
     * shows sound_off, and the second sends the same code again and shows sound_on.
     */
    var mutedd = false
    /**
     * Inflates the remote layout, creates tinyDB, then wires every control, with listenersChannel
     * adding the digit keys last. Listeners look their views up again through requireView at tap
     * time instead of keeping references. The lint suppression covers the volume keys' touch
     * listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View =
            inflater.inflate(com.aldenex.tv.remote.control.any.forall.R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)

        // Both branches transmit the identical powerOn code. The branch only decides which way
        // isPower flips and which drawable the key shows. Starting from isPower = true, the first
        // tap goes to else, sets false, sends and shows power_on; the second tap sends, sets true
        // and shows power_off.
        v.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!isPower) {
                    var s= MyConsumerIrManagerBase.hex2dec(powerOn)
                    // drop the trailing field; the first remaining field is the carrier frequency
                    val lastCommaPos: Int = s.lastIndexOf(',')
                    s =  s.substring(0, lastCommaPos)
                    // Worked through with a made-up converted string "100,4,6,9": the strip gives
                    // "100,4,6", so the frequency is 100 and the code is "4,6". This parsing runs
                    // in the listener, before transmit's try block, so a parse exception leaves
                    // the click handler rather than being caught.
                    transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
                    isPower = true
                    requireView().findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.power).background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_off
                        )
                } else {
                    isPower = false
                    var s= MyConsumerIrManagerBase.hex2dec(powerOn)
                    val lastCommaPos: Int = s.lastIndexOf(',')
                    s =  s.substring(0, lastCommaPos)
                    transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())

                    requireView().findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.power).background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            com.aldenex.tv.remote.control.any.forall.R.drawable.power_on
                        )
                }
            }
        })

        // Swaps the dialpad and menus panels. If the dialpad is VISIBLE, it hides it and shows
        // menus; otherwise it acts only when menus is VISIBLE. One of the two must start VISIBLE
        // in the layout for the toggle to do anything.
        v.findViewById<TextView>(com.aldenex.tv.remote.control.any.forall.R.id.dialpada)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (requireView().findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.dialpad).visibility==View.VISIBLE){
                        requireView().findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.dialpad).visibility=View.GONE
                        requireView().findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.menus).visibility=View.VISIBLE
                    }else{

                        // Reached only when the dialpad is not VISIBLE. If menus is also hidden,
                        // both panels stay as they are.
                        if (requireView().findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                            requireView().findViewById<View>(R.id.menus).visibility=View.GONE
                            requireView().findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.dialpad).visibility=View.VISIBLE
                        }
                    }
                }
            })


        v.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.home)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Starts Codemindz_MainActivity with a plain Intent and no flags; the activity
                    // hosting this fragment is not finished here.
                    startActivity(Intent(context, Codemindz_MainActivity::class.java))
                }
            })

        v.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                @RequiresApi(Build.VERSION_CODES.KITKAT)
                override fun onClick(view: View) {

                    // hex2dec runs on every tap rather than once at creation, so a changed
                    // channelUp string takes effect on the next tap. No state is kept, so each
                    // rapid tap sends once.
                    var s= MyConsumerIrManagerBase.hex2dec(channelUp)

                    val lastCommaPos: Int = s.lastIndexOf(',')
                    s =  s.substring(0, lastCommaPos)
                    transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())

                }
            })
        v.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                @RequiresApi(Build.VERSION_CODES.KITKAT)
                override fun onClick(view: View) {
                    var s= MyConsumerIrManagerBase.hex2dec(channelDown)

                    val lastCommaPos: Int = s.lastIndexOf(',')
                    s =  s.substring(0, lastCommaPos)
                    transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
                }
            })

        // Reset to 6 out of 100 every time the view is created. The bar is a local indicator only:
        // the volume timers step it, but its value is never transmitted and does not follow the
        // set.
        v.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        v.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6


        // Press-and-hold handling: ACTION_DOWN raises fingerDown and starts the repeat, and
        // ACTION_UP or ACTION_CANCEL lowers it and cancels the timer. Other actions, such as
        // ACTION_MOVE, match no branch and change nothing.
        v.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Set before vloumeUp so that the timer's first tick, scheduled with no
                        // delay, already finds the finger down instead of cancelling itself.
                        fingerDown = true
                        vloumeUp()

                    }

                    // ACTION_CANCEL is grouped with ACTION_UP, so a gesture taken over by a parent
                    // view still stops the repeat.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs alongside this listener.
                return false
            }

            // repeats the volume code every second while the button is held
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            private fun vloumeUp() {

                // Converted and stripped once per press. Each tick re-splits the frequency and
                // code from this same captured s, so a change to volumeUp during a hold is not
                // seen until the next press.
                var s= MyConsumerIrManagerBase.hex2dec(volumeUp)

                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                // Each call makes its own Timer and cancels the one before it; release cancels it
                // too. The code parsed above is reused on every tick.
                val t = Timer()
                // Cancelling before storing means a second ACTION_DOWN without an UP in between
                // replaces the repeat rather than adding a second one.
                volumeTimer?.cancel()
                volumeTimer = t
                // Delay 0 and period 1000 ms: the first send happens as soon as the timer thread
                // starts, then once a second at a fixed rate. A hold of 2.5 s gives ticks at 0, 1
                // and 2 s, which means three sends and three bar steps.
                t.scheduleAtFixedRate(
                    object : TimerTask() {
                        override fun run() {

                            Log.d("transmitasdasd", "run: ")
                            if (fingerDown) {
                                // This runs on the Timer's own thread, so the bar is changed on the
                                // main thread, and only while the fragment still has its view. The
                                // guard passes for progress 0 through 100.
                                this@ApexModel_2.view?.post {
                                    val bar = this@ApexModel_2.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    if (bar != null && bar.progress>-1 && bar.progress<101){
                                        bar.progress=bar.progress+1
                                    }
                                }
                                // transmit runs here on the Timer thread, not the main thread, so
                                // it reads activity and tinyDB from that background thread.
                                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
                            } else {
                                // Reached when a tick finds fingerDown already false, for example
                                // one firing between the release clearing the flag and cancelling
                                // the timer. Cancelling from inside the task makes this run the
                                // timer's last.
                                t.cancel()
                                t.purge()

                            }
                        }
                    },
                    0,
                    1000
                )
            }
        })


        // Mirror of the volume-up listener, sharing fingerDown and volumeTimer with it. Its repeat
        // lowers the bar by one per tick instead of raising it.
        v.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()

                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // repeats the volume code every second while the button is held
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            private fun vloumeDown() {

                var s= MyConsumerIrManagerBase.hex2dec(volumeDown)

                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                // Since both volume keys store their timer in volumeTimer, pressing this key
                // cancels any volume-up repeat still held there.
                val t = Timer()
                volumeTimer?.cancel()
                volumeTimer = t
                t.scheduleAtFixedRate(
                    object : TimerTask() {
                        override fun run() {

                            Log.d("transmitasdasd", "run: ")
                            if (fingerDown) {
                                // The post queues the bar change on the main thread, while
                                // transmit below goes ahead on the timer thread without waiting.
                                // The bar may therefore step just after the send.
                                this@ApexModel_2.view?.post {
                                    val bar = this@ApexModel_2.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    if (bar != null && bar.progress>-1 && bar.progress<101){
                                        bar.progress=bar.progress-1
                                    }
                                }
                                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
                            } else {
                                t.cancel()
                                t.purge()

                            }
                        }
                    },
                    0,
                    1000
                )
            }
        })

        v.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onClick(view: View) {
                // Same steps as channel up. Menu_open only sends the menu code and does not switch
                // the dialpad or menus panels.
                var s= MyConsumerIrManagerBase.hex2dec(menu)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })

        // The direction and OK keys send one code per tap with no repeat on hold. Unlike the
        // volume keys, they use click listeners, so a long press still sends only once.
        v.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(menuLeft)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })

        v.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(menuRight)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })

        v.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(menuUp)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
        v.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(menuDown)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })

        v.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(menuOk)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })

        // Both branches send the same mute code; only mutedd and the sound_on or sound_off
        // drawable differ. The flag flips whether or not the send succeeds, because transmit
        // swallows its errors.
        v.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!mutedd) {
                    var s= MyConsumerIrManagerBase.hex2dec(mute)
                    val lastCommaPos: Int = s.lastIndexOf(',')
                    s =  s.substring(0, lastCommaPos)
                    transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
                    mutedd = true
                    requireView().findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_off))
                } else {
                    mutedd = false
                    var s= MyConsumerIrManagerBase.hex2dec(mute)
                    val lastCommaPos: Int = s.lastIndexOf(',')
                    s =  s.substring(0, lastCommaPos)
                    transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
                    requireView().findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_on))
                }
            }
        })

        v.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(buttonAV)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)

                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })

        v.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(index)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
        v.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(channelList)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
        // Each colour key reads its own field at tap time, so reassigning red, green, yellow or
        // blue changes what the next tap of that key sends.
        v.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(green)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
        v.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(red)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
        v.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(yellow)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
        v.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(blue)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })

        // The digit keys are wired on the same inflated view before it is returned, so they work
        // from the first frame, like the other keys.
        listenersChannel(v)

        return v
    }

    // Converts carrier cycle counts into durations in microseconds.
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division, giving microseconds per carrier cycle. At a made-up frequency of
        // 38000, f = 1000000 / 38000 = 26 (the fraction is dropped), so a count of 21 becomes 546.
        // A frequency of 0 throws ArithmeticException, which transmit's catch absorbs.
        val f = 1000000 / frequency
        val ints = transmission.split(",").toTypedArray()
        var countArray = IntArray(ints.size)
        for (position in ints.indices) {
            // Empty fields, from doubled or trailing commas, are skipped and stay 0, so the array
            // length always equals the field count: "10,,5" at f = 26 gives [260, 0, 130]. A
            // non-numeric field throws NumberFormatException, which is also caught in transmit.
            if (ints[position] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + ints[position] + " ")
                countArray[position] = ints[position].toInt() * f
            }
        }
        return countArray
    }


    /**
     * Binds btn_1 through btn_0 to ch1 through ch0 using the same parse-and-send steps as the
     * other keys. It looks the buttons up on the view passed in, which is the view onCreateView
     * has just inflated.
     */
    fun listenersChannel(view: View){


        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onClick(view: View) {
                // Each digit key sends one code per tap. A two-digit channel therefore takes two
                // taps and two separate sends, with no timing kept here between them.
                var s= MyConsumerIrManagerBase.hex2dec(ch1)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(ch2)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(ch3)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(ch4)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(ch5)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(ch6)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(ch7)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(ch8)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(ch9)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var s= MyConsumerIrManagerBase.hex2dec(ch0)
                val lastCommaPos: Int = s.lastIndexOf(',')
                s =  s.substring(0, lastCommaPos)
                transmit(s.substring(s.indexOf(',').plus(1)), s.substring(0,s.indexOf(',')).toInt())
            }
        })
    }


    /**
     * Sends one burst. It uses the compat manager when Build.MANUFACTURER equals HTC ignoring
     * case, and the platform ConsumerIrManager otherwise, passing the frequency plus
     * getTransmission's array. It is called from main-thread click listeners and from the volume
     * Timer threads alike. Everything after the tinyDB read runs inside a try, so a detached
     * fragment, a missing IR service or a bad count ends in a printed stack trace and no send.
     */
    fun transmit(code: String,frequency:Int) {

        val is_vibrating: Boolean = tinyDB!!.getIs_Vibrating()!!

        try {
            if (Build.MANUFACTURER.equals(
                    "HTC",
                    ignoreCase = true
                )
            ) {
                // A new compat instance is created and started on every send; nothing here keeps
                // it or stops it. A null result skips the send without any error.
                val mCompatManager =  getConsumerIrManagerCompat(activity)
                if (mCompatManager != null) {
                    mCompatManager.transmit(frequency, getTransmission(code,frequency))
                }
            } else {
                // activity!! throws when the fragment has no activity, and the catch below turns
                // that into a skipped send. This can happen on a volume tick, because the Timer
                // thread runs independently of the fragment's lifecycle.
                val service =  getConsumerIRService(activity!!)
                val mIrManager =  service
                // ConsumerIrManager.transmit takes the carrier in hertz and a pattern of
                // alternating on and off durations in microseconds, which is the unit
                // getTransmission produces.
                mIrManager.transmit(frequency,getTransmission(code,frequency) )
            }
        } catch (ex: Exception) {
            // Only prints the stack trace: the user sees no error, and the caller cannot tell
            // whether anything was sent.
            ex.printStackTrace()
        }
    }

    /**
     * The cast to a non-null type throws if the system returns no IR service, so callers need to
     * be inside a try, as transmit is.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns whatever ConsumerIrManagerCompat.createInstance gives for this context, first
     * calling start on it when it is not null. Because transmit calls this on every HTC send,
     * start runs once per send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compatManager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        if (compatManager != null) {
            compatManager.start()
        }
        return compatManager
    }



}
