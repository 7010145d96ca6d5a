/*
 * Presents a TV remote screen whose buttons send infrared codes, stored as comma-separated hex
 * strings in the fields below. Every tap follows the same path. MyConsumerIrManagerBase.hex2dec
 * converts the string and the last token is dropped. The first token becomes the carrier frequency
 * and the rest go to transmit, which may vibrate, turns the tokens into microsecond pulses in
 * getTransmission, and hands them to either the HTC compatibility manager or Android's
 * ConsumerIrManager. Volume buttons instead start a one-second repeating Timer whose tasks step
 * the on-screen seek bar and resend while the shared fingerDown flag stays set. onCreateView must
 * run before any send, because transmit dereferences tinyDB with !!.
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
 * All listener wiring happens once in onCreateView; the nested touch listeners and timer tasks
 * keep a reference to this fragment and read and write its fingerDown and volumeTimer fields from
 * both the UI thread and the timer thread.
 */
class Loewe2 : Fragment() {
    /**
     * Each code string is handed to hex2dec unchanged; the handlers then treat the converted
     * result as comma-separated numbers, discard its final token, read the first as the carrier
     * frequency in hertz and pass the ones in between to transmit as pulse counts. A new or edited
     * code must keep that comma layout.
     */
    var powerOn : String = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0015,0016,0015,0040,0015,0040,0015,0040,0015,0040,0015,0622,0156,0055,0016,0622"
    var mute : String = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0621,0155,0055,0016,0621"
    /**
     * Left empty, so the AV button's handler returns before converting anything and sends nothing;
     * assigning a code here is enough to make that button transmit.
     */
    var buttonAV : String = ""
    var ch1 : String = "0000,006E,0022,0002,0155,00AA,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0619,0154,0055,0015,0E32"
    var ch2 : String = "0000,006E,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0040,0015,0040,0015,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,061F,0155,0055,0016,061F"
    var ch3 : String = "0000,006E,0022,0002,0156,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0620,0155,0055,0016,0620"
    var ch4 : String = "0000,006E,0022,0002,0155,00AA,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,061A,0154,0055,0016,061A"
    var ch5 : String = "0000,006E,0022,0002,0155,00AA,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,061B,0154,0055,0016,061B"
    var ch6 : String = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0618,0154,0055,0016,0618"
    var ch7 : String = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0619,0155,0055,0016,0619"
    var ch8 : String = "0000,006E,0022,0002,0154,00AA,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0619,0155,0055,0015,0619"
    var ch9 : String = "0000,006E,0022,0002,0154,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,061C,0155,0055,0015,061C"
    var ch0 : String = "0000,006D,0022,0002,0155,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0620,0156,0055,0015,0620"
    var index : String = "0000,006E,0022,0002,0154,00AB,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,061C,0154,0055,0016,061C"
    var channelList : String = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0621,0155,0055,0016,0621"
    var volumeUp : String = "0000,006E,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0620,0155,0055,0016,0620"
    var volumeDown : String = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0622,0156,0055,0016,0622"
    var channelUp : String = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0622,0157,0055,0015,0622"
    var channelDown : String = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,0621,0157,0055,0015,0621"
    var menu : String = "0000,006E,0022,0002,0155,00AA,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,061A,0154,0055,0016,0E34"
    var menuOk : String = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0621,0155,0055,0016,0621"
    var menuLeft : String = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0015,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0621,0156,0055,0015,0621"
    var menuRight : String = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,0621,0156,0055,0016,0621"
    var menuUp : String = "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0040,0015,0621,0155,0055,0016,0621"
    var menuDown : String = "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0621,0155,0055,0016,0621"
    var red : String = "0000,006E,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,061E,0156,0055,0016,061E"
    var green : String = "0000,006E,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,061E,0156,0055,0015,061E"
    var blue : String = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0015,0621,0157,0055,0015,0621"
    var yellow : String = "0000,006E,0022,0002,0155,00AB,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0620,0156,0055,0015,0620"


    /**
     * Created in onCreateView from the host activity; transmit reads its vibration flag with !!,
     * so any transmit that runs while this is still null throws a NullPointerException.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Local record of the set's power state, starting true; it only selects which drawable the
     * power button shows, since both branches send the same powerOn code and nothing reads the
     * state back from the TV.
     */
    var isPower : Boolean = true
    /**
     * Same role for mute: starts false, flips on every tap and chooses between the sound_off and
     * sound_on drawables; the TV itself always receives the same mute code.
     */
    var mutedd : Boolean = false
    /**
     * Shared by both volume listeners: set on ACTION_DOWN, cleared on ACTION_UP or ACTION_CANCEL,
     * and polled by the timer tasks on their background thread to decide whether to resend or
     * stop.
     */
    var fingerDown : Boolean = false
    /**
     * Holds the one active repeat timer for either volume direction, so a new press cancels
     * whatever timer the other button left running before storing its own.
     */
    private var volumeTimer: Timer? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every findViewById in this method and in listenersChannel assumes these ids exist in
        // this layout.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB= app_dbShared(activity)

        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // With isPower starting true, the first tap takes the else branch: the flag becomes
            // false, the code is sent and power_on is shown; the next tap sends the same code,
            // sets the flag back to true and shows power_off.
            if (!isPower){
                val p = MyConsumerIrManagerBase.hex2dec(powerOn)
                // For a converted string such as 38000,10,20,5 this leaves 38000,10,20; the next
                // line then passes frequency 38000 and code 10,20. A first token that is not an
                // integer makes toInt throw here, before transmit's try block is reached.
                val need = p.substringBeforeLast(',')
                transmit(need.substringAfter(','), need.substringBefore(',').toInt())
                isPower = !isPower
                rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),R.drawable.power_off)
            } else{
                isPower = !isPower
                val p = MyConsumerIrManagerBase.hex2dec(powerOn)
                val need = p.substringBeforeLast(',')
                transmit(need.substringAfter(','), need.substringBefore(',').toInt())
                rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),R.drawable.power_on)
            }
        }
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Swaps between the dialpad and menu panels; if neither is visible the tap changes
            // nothing. requireView returns the root view inflated above once onCreateView has
            // returned, which is always true by the time a click arrives.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }else {
                if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        }
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            // Starts the main activity with a plain intent carrying no flags; this fragment and
            // its activity are left in place underneath.
            startActivity(Intent(context,Codemindz_MainActivity::class.java))
        }

        // This and each single-shot button below repeat the same convert, trim and transmit steps;
        // only the code field differs.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(channelUp)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())


        }

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(channelDown)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
        // The seek bar only mirrors volume presses on screen: range 0 to 100 starting at 6, moved
        // by one per timer tick; no change listener is set on it here, so dragging it sends
        // nothing.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Volume uses touch listeners instead of click listeners so that a held finger keeps
        // repeating; each listener wraps this fragment so its timer task can reach fingerDown,
        // volumeTimer and transmit.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(VolumeUpTouchListener(this@Loewe2))
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(VolumeDownTouchListener(this@Loewe2))
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(menu)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(menuRight)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(menuUp)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(menuDown)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(menuOk)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // Both branches send the identical mute code; only the point at which mutedd flips
            // differs, which changes neither what is sent nor which drawable ends up shown.
            if (!mutedd){
                val p = MyConsumerIrManagerBase.hex2dec(mute)
                val need =p.substringBeforeLast(',')
                transmit(need.substringAfter(','), need.substringBefore(',').toInt())
                mutedd = !mutedd
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_off))
            }else{
                mutedd = !mutedd
                val p = MyConsumerIrManagerBase.hex2dec(mute)
                val need =p.substringBeforeLast(',')
                transmit(need.substringAfter(','), need.substringBefore(',').toInt())
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_on))
            }
        }
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            // While buttonAV is empty this guard returns at once, so hex2dec is never called with
            // an empty string.
            if (buttonAV.isEmpty()) return@setOnClickListener
            val p = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(index)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(channelList)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
        // The four colour buttons keep no state; each tap sends its code once.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(green)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())

        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(red)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())

        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(yellow)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())

        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(blue)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())

        }


        // Digit buttons are wired on the same root view before it is returned to the fragment
        // manager.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Turns comma-separated carrier-cycle counts into microsecond durations for
     * ConsumerIrManager.transmit. unit is one cycle in whole microseconds, truncated by integer
     * division: at 38000 Hz it is 1000000 / 38000 = 26, so a token 10 becomes 260. A frequency
     * above 1000000 gives unit 0 and an all-zero pattern; a frequency of 0 or a non-numeric token
     * throws, and transmit's catch absorbs both.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray{
        val unit: Int = 1000000/frequency
        val transmissionArr: Array<String> =transmission.split(",").toTypedArray()
        val transmissionPulses=IntArray(transmissionArr.size)
        for ((i,value) in transmissionArr.withIndex()) {
            // Skipping empty tokens, for example the one after a trailing comma, leaves their slot
            // at the IntArray default of 0 instead of letting toInt throw.
            if (transmissionArr[i] != "") {
                // Logs every token, so a long code writes one debug line per pulse on each send.
                Log.d("countArrayasd", "getTransmissionPulses:  ${transmissionArr[i]} ")
                val pulse = value.toInt() * unit
                transmissionPulses[i] = pulse
            }
        }
        return transmissionPulses
    }

    /**
     * Wires the ten digit buttons; each sends its own ch field through the same convert, trim and
     * transmit path as the other single-shot buttons.
     */
    fun listenersChannel(view: View){
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(ch1)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())

        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(ch2)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(ch3)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(ch4)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())

        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(ch5)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(ch6)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(ch7)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(ch8)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(ch9)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val p = MyConsumerIrManagerBase.hex2dec(ch0)
            val need =p.substringBeforeLast(',')
            transmit(need.substringAfter(','), need.substringBefore(',').toInt())
        }
    }

    /**
     * Sends one code, where code is the comma-separated pulse counts and frequency the carrier in
     * hertz. Vibration runs first when the stored setting allows it, then the manufacturer check
     * picks the IR backend. Any exception from building the pattern or transmitting, such as an
     * absent IR service or a detached fragment, is printed and dropped, so a failed send shows
     * nothing in the UI. Besides click handlers, it is also called from the volume timer thread.
     */
    fun transmit(code: String, frequency: Int){
        // The safe call yields null when tinyDB is unset and !! then throws; this line sits
        // outside both try blocks, so that exception reaches the caller.
        if (tinyDB?.is_Vibrating!!){
            // A 100 ms buzz; the catch swallows a NullPointerException from this attempt so the IR
            // send below still happens.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            }catch (ex: NullPointerException){}
        }
        try {
            // HTC devices get a fresh compatibility manager, started anew, on every send; all
            // other devices use the platform service. requireActivity throws when the fragment is
            // detached, and the catch below absorbs that.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManager = getConsumerIrManagerCompat(activity)
                irManager?.transmit(frequency, getTransmission(code,frequency))
            } else {
                val irManager = getConsumerIRService(requireActivity())
                irManager?.transmit(frequency, getTransmission(code,frequency))
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up Android's consumer IR service; when the device has none, the non-null cast throws,
     * and transmit catches that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Calls start on the new manager before returning it so the caller can transmit straight away;
     * a null from createInstance is passed through, and the caller's safe call then skips sending.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val sIrManager = ConsumerIrManagerCompat.createInstance(context)
        sIrManager?.start()
        return sIrManager
    }

    /**
     * Holds the fragment so that its repeat task can read fingerDown, replace volumeTimer and call
     * transmit.
     */
    private class VolumeUpTouchListener(loewe: Loewe2) : View.OnTouchListener {
        val loewe:Loewe2 = loewe
        /**
         * ACTION_DOWN starts a new timer and ACTION_UP cancels it.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // A null event matches no branch and is ignored. Returning false leaves the event
            // unconsumed, so the button's own touch handling still runs after this listener.
            when(event?.action){
                MotionEvent.ACTION_DOWN -> {
                   loewe.fingerDown = true
                    vloumeUp()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    loewe.fingerDown = false
                    loewe.volumeTimer?.cancel()
                }
            }
            return false
        }

        /**
         * Converts the code and drops its last token once per press, then schedules with delay 0
         * and period 1000 ms: the first send happens at once, the next after one second, and so on
         * while held. Cancelling the previous timer before storing the new one leaves only one
         * repeating sender alive.
         */
        private fun vloumeUp(){
            val p = MyConsumerIrManagerBase.hex2dec(loewe.volumeUp)
            val needed = p.substringBeforeLast(',')
            val timer = Timer()
            loewe.volumeTimer?.cancel()
            loewe.volumeTimer = timer
            timer.scheduleAtFixedRate(VolumeUpTask(this,needed,timer),0,1000)
        }
    }

    /**
     * Mirror of the up listener; it differs only in the code it sends and the task it schedules,
     * which steps the seek bar down.
     */
    private class VolumeDownTouchListener(loewe: Loewe2) : View.OnTouchListener {
        val loewe:Loewe2 = loewe
        /**
         * ACTION_DOWN starts a new timer and ACTION_UP cancels it.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when(event?.action){
                MotionEvent.ACTION_DOWN -> {
                    loewe.fingerDown = true
                    vloumeDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    loewe.fingerDown = false
                    loewe.volumeTimer?.cancel()
                }
            }
            return false
        }

        /**
         * Same scheduling as vloumeUp: one conversion per press, immediate first send, then one
         * resend per second.
         */
        private fun vloumeDown(){
            val p = MyConsumerIrManagerBase.hex2dec(loewe.volumeDown)
            val needed = p.substringBeforeLast(',')
            val timer = Timer()
            loewe.volumeTimer?.cancel()
            loewe.volumeTimer = timer
            timer.scheduleAtFixedRate(VolumeDownTask(this,needed,timer),0,1000)
        }
    }

    /**
     * Runs on the Timer's own thread, once per second while a press lasts. The seek-bar step is
     * posted to the UI thread first, then fingerDown decides between resending and stopping, so a
     * tick that runs after release still steps the bar but sends nothing.
     */
    private class VolumeUpTask(val listener: VolumeUpTouchListener,val needed: String,private val timer: Timer) :   TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            listener.loewe.activity?.runOnUiThread {
                // view becomes null once the fragment's view is destroyed, so this check keeps
                // requireView from throwing when a tick lands after that.
                if (listener.loewe.view != null) {
                    val progressTemp = listener.loewe.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                    // Steps only while progress reads between 0 and 100; from the initial 6 one
                    // tick makes it 7.
                    if (progressTemp.progress >= 0 && progressTemp.progress <= 100)
                    progressTemp.progress = progressTemp.progress + 1
                }
            }
            if (listener.loewe.fingerDown){
                // needed was converted and trimmed once in vloumeUp, so each tick only splits it:
                // the first token as frequency, the rest as the code.
                listener.loewe.transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
            }else{
                // cancel stops further runs of this timer, and purge then drops the cancelled task
                // from its queue.
                timer.cancel()
                timer.purge()
            }
        }
    }

    /**
     * Same tick logic as VolumeUpTask, but it steps the bar down by one; from the initial 6 one
     * tick gives 5.
     */
    private class VolumeDownTask(val listener: VolumeDownTouchListener,val needed: String,private val timer: Timer) :   TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            listener.loewe.activity?.runOnUiThread {
                if (listener.loewe.view != null) {
                    val progressTemp = listener.loewe.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                    if (progressTemp.progress >= 0 && progressTemp.progress <= 100)
                    progressTemp.progress = progressTemp.progress - 1
                }
            }
            // Both tasks read the same fingerDown, so releasing either volume button stops
            // whichever task is currently running.
            if (listener.loewe.fingerDown){
                listener.loewe.transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
            }else{
                timer.cancel()
                timer.purge()
            }
        }
    }
}
