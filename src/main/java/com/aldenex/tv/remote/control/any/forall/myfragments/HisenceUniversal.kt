/*
 * Shows a TV remote screen whose buttons send fixed infrared codes through the device's IR
 * emitter. Each button listener passes one of the code strings held in the fields to
 * MyConsumerIrManagerBase.hex2dec. It splits the result into a frequency and a list of cycle
 * counts and hands both to transmit. transmit may vibrate, converts the counts to microsecond
 * durations with getTransmission, and sends them through either the HTC compat manager or the
 * platform ConsumerIrManager. The two volume buttons instead share fingerDown and volumeTimer and
 * run a one-second repeating Timer that keeps sending and moves the on-screen volume bar while the
 * finger stays down.
 */
package com.aldenex.tv.remote.control.any.forall.myfragments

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
 * The code strings are var fields that the listeners read at click time, so a new value assigned
 * to one takes effect on the next press of its button.
 */
class HisenceUniversal : Fragment() {
   /**
    * Only decides which power icon is shown. It starts false on every new fragment instance and is
    * never read back from the TV, so the icon can disagree with the set's real state.
    */
   var isPower : Boolean = false
    /**
     * Plays the same role as isPower for the mute icon. Both branches of the mute listener send
     * the same mute code, so only this flag and the drawable differ between them.
     */
    var mutedd : Boolean = false
    /**
     * Each code string below is read by exactly one listener and passed unchanged to
     * MyConsumerIrManagerBase.hex2dec. powerOnOff and mute are each sent from both branches of
     * their toggle listener.
     */
    var powerOnOff="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"
    var mute="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var buttonAV="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var ch1="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
    var ch2="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
    var ch3="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var ch4="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"
   var ch5="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
   var ch6="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"
  var ch7="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"
  var ch8="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
  var ch9="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"
 var ch0="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var index="0000,006D,0022,0002,0154,00AD,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0604,0154,0055,0015,0E61"
  var channelList="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0056,0015,0E42"
  var volumeUp="0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
 var volumeDown="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"
   var channelUp="0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"
   var channelDown="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"
   var menu="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0056,0015,0E42"
  var menuOk="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0056,0015,0E42"
  var menuRight="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
   var menuLeft="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0056,0015,0E42"
  var menuUp="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
   var menuDown="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0056,0015,0E42"
  var red="0000,006D,0022,0002,0155,00AB,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,05EB,0155,0056,0014,0E42"
  var green="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0056,0015,0E42"
  var blue="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0055,0015,0E42"
 var yellow="0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0055,0015,0E42"

    /**
     * Shared by the volume-up and volume-down touch listeners. Release clears it and cancels the
     * running repeat timer, whichever button it was.
     */
    var fingerDown = false
    /**
     * Holds the repeat timer of the latest volume press. Each new press cancels the previous timer
     * before replacing it, so only the latest press keeps repeating.
     */
    private var volumeTimer: Timer? = null
    /**
     * Created in onCreateView from the host activity. transmit dereferences it with !!, so a send
     * before onCreateView has run would throw instead of sending.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Inflates the remote layout, builds tinyDB, wires every button to its code and sets up the
     * volume bar. The listeners act on rootView or on the fragment's view, so they only touch this
     * inflated layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)

        tinyDB= app_dbShared(activity)
        // The icon switches between two drawables, but either state sends the same powerOnOff
        // code, so each press sends one identical code whatever the icon shows.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener{

            if (!isPower){
                val output = MyConsumerIrManagerBase.hex2dec(powerOnOff)
                val list = output.substringBeforeLast(',')
                // The hex2dec output is treated as comma-separated numbers: the last field is
                // dropped, the first becomes the frequency and the rest the pattern. For an output
                // of 38000,10,20,99 the list is 38000,10,20, the frequency is 38000 and the code
                // is 10,20. toInt runs here, outside transmit's try.
                transmit(list.substringAfter(','),list.substringBefore(',').toInt())
                isPower = true
                // Because isPower starts false, the first press shows power_off.
                rootView.findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_off))
            }else {
                // Here the flag is cleared before sending, the reverse of the branch above. The
                // flag is read only on the next click, so this order does not change what is sent.
                isPower = false
                val output = MyConsumerIrManagerBase.hex2dec(powerOnOff)
                val list = output.substringBeforeLast(',')
                transmit(list.substringAfter(','),list.substringBefore(',').toInt())
                rootView.findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_on))

            }

        }

        // Starts Codemindz_MainActivity with a plain Intent. Nothing here finishes the host
        // activity.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener{
            val intent = Intent(context, Codemindz_MainActivity::class.java)
            startActivity(intent)
        }

        // Switches between the number pad and the menu navigation panel
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener{
            // view is the fragment's root and is non-null when the click arrives, because
            // onCreateView has returned by then. If neither panel is visible, neither branch
            // matches and nothing changes.
            if (view!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                view!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                view!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }else if (view!!.findViewById<View>(R.id.menus).visibility ==View.VISIBLE){
                view!!.findViewById<View>(R.id.menus).visibility = View.GONE
                view!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }

        }

        // Channel stepping sends once per click and does not repeat while held, unlike the volume
        // buttons below.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(channelUp)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        // Uses the same decode-and-send path as channel_up, with the channelDown code.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(channelDown)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        // The range is 0 to 100 and the bar starts at 6 on each inflation. The value is only an
        // on-screen estimate moved by the volume timers and is never read from the TV.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Uses a touch listener instead of a click listener so it can repeat while held.
        // ACTION_DOWN starts the timer, and ACTION_UP or ACTION_CANCEL stops it.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Set before vloumeUp so that the timer's first run, which happens at once
                        // with zero delay, already sees the finger as down and sends.
                        fingerDown = true
                        vloumeUp()
                    }
                    // Release cancels the press's timer, so a tap shorter than one second moves the
                    // bar one step and sends one code.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false lets the button's own touch handling run as well, which keeps
                // its pressed state. That handling consumes the down event, so the matching up or
                // cancel still reaches this listener.
                return false
            }

            // Repeats the volume-up signal every second while the button is held
            private fun vloumeUp() {
                // The code is decoded once per press, and the task captures the sliced list. A
                // change to volumeUp therefore applies from the next press.
                val hexValue =volumeUp
                val output = MyConsumerIrManagerBase.hex2dec(hexValue)
                val list = output.substringBeforeLast(',')

                // A new Timer is created on every press, and the one before it is cancelled.
                // Release cancels it too.
                val timer = Timer()
                // Cancelling the old timer stops its future runs, including a repeat left by the
                // other volume button, since both buttons share this field.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Zero delay and a 1000 ms fixed rate give one send at press time and then one per
                // second. A 2.5-second hold runs at 0, 1 and 2 seconds, moves the bar from 6 to 9
                // and sends three times.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    // run executes on the Timer's background thread. The bar is touched only
                    // through runOnUiThread, while transmit is called directly from this thread.
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // activity is null once the fragment is detached. The bar update is then
                        // skipped, but the send below still runs.
                        activity?.runOnUiThread {
                            val seekBar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            // The range check looks at the value before the step, so a bar at 100
                            // passes and is set to 101. What happens then is left to
                            // VerticalSeekBar.
                            if (seekBar != null && seekBar.progress>=0&&seekBar.progress<=100)
                                // The bar update is queued before fingerDown is checked; release
                                // cancels the timer, so each step goes with a send.
                                seekBar.progress= seekBar.progress+1
                        }
                        // fingerDown is written on the main thread and read here on the timer
                        // thread. A false value means a release happened on either volume button.
                        if (fingerDown)
                            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
                        else {
                            // Handles a run that was already under way when the release arrived.
                            // It stops this timer itself, and purge removes cancelled tasks from
                            // the timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        // Mirrors volume_up with the volumeDown code. It writes the same fingerDown and
        // volumeTimer, so pressing one volume button cancels the other's repeat.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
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

            // Repeats the volume-down signal every second while the button is held
            private fun vloumeDown() {
                // As in vloumeUp, the frequency and pattern come from one decode per press, and
                // the task captures them.
                val hexValue =volumeDown
                val output = MyConsumerIrManagerBase.hex2dec(hexValue)
                val list = output.substringBeforeLast(',')

                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Uses the same timing as volume up, but each run lowers the bar by 2. Starting
                // from 6, runs at 0, 1 and 2 seconds give 4, 2 and 0.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            val seekBar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            // The check uses the value before the step, so a bar at 1 or 0 still
                            // passes and is set to -1 or -2. The result is left to
                            // VerticalSeekBar.
                            if (seekBar != null && seekBar.progress>=0&&seekBar.progress<=100)
                                seekBar.progress= seekBar.progress-2
                        }
                        if (fingerDown)
                            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
                        else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        // This button and the navigation and colour buttons below each send once per click. None
        // of them keeps any state in the fragment.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(menu)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {

            val output = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {

            val output = MyConsumerIrManagerBase.hex2dec(menuRight)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(menuUp)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(menuDown)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }


        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(menuOk)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }


        // Like power, this toggles its icon between sound_off and sound_on while sending the same
        // code both times. It uses view!!, which is set because the click arrives after
        // onCreateView has returned.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener{

            if (!mutedd){
                val output = MyConsumerIrManagerBase.hex2dec(mute)
                val list = output.substringBeforeLast(',')
                transmit(list.substringAfter(','),list.substringBefore(',').toInt())
                mutedd = true
                view!!.findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            }else {
                mutedd = false
                val output = MyConsumerIrManagerBase.hex2dec(mute)
                val list = output.substringBeforeLast(',')
                transmit(list.substringAfter(','),list.substringBefore(',').toInt())
                view!!.findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)

            }

        }


        // buttonAV, index and channelList all follow the one-shot path: decode, slice off the last
        // field, send.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(index)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(channelList)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }


        // The colour buttons are wired in the order green, red, yellow, blue. Each reads its own
        // field, so changing a colour's code means editing the field, not the listener.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(green)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(red)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(yellow)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(blue)
            val list = output.substringBeforeLast(',')

            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        // Receives rootView because the fragment's view property is not set until onCreateView
        // returns.
        listenersChannel(rootView)

        return rootView
    }

    // Converts a comma-separated list of cycle counts into microsecond durations
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates: at 38000 the period is 1000000 / 38000 = 26, so a field of
        // 10 becomes 260 rather than 263. A frequency of 0 throws ArithmeticException, which
        // transmit's catch absorbs.
        val period = 1000000 / frequency
        val pchar = transmission.split(",")
        val patternp = IntArray(pchar.size)
        for (i in pchar.indices) {
            // An empty field, as produced by a trailing or doubled comma, leaves its slot at 0
            // instead of failing toInt. The array keeps one slot per split field either way.
            if (pchar[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  "+ pchar[i] + " ")
                // Non-numeric text throws NumberFormatException here, and that exception also ends
                // up in transmit's catch.
                patternp[i] = pchar[i].toInt() * period
            }
        }
        return patternp
    }

    /**
     * Binds the ten digit buttons btn_0 to btn_9 to the codes ch0 to ch9. It takes the inflated
     * view as a parameter because it is called before the fragment's view exists.
     */
    fun listenersChannel(view: View) {

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener{
            val output = MyConsumerIrManagerBase.hex2dec(ch1)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener{
            val output = MyConsumerIrManagerBase.hex2dec(ch2)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener{
            val output = MyConsumerIrManagerBase.hex2dec(ch3)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener{
            val output = MyConsumerIrManagerBase.hex2dec(ch4)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener{
            val output = MyConsumerIrManagerBase.hex2dec(ch5)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener{
            val output = MyConsumerIrManagerBase.hex2dec(ch6)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener{
            val output = MyConsumerIrManagerBase.hex2dec(ch7)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener{
            val output = MyConsumerIrManagerBase.hex2dec(ch8)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener{
            val output = MyConsumerIrManagerBase.hex2dec(ch9)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }

        // btn_0 follows the same path as the other digits, using ch0.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val output = MyConsumerIrManagerBase.hex2dec(ch0)
            val list = output.substringBeforeLast(',')
            transmit(list.substringAfter(','),list.substringBefore(',').toInt())
        }
    }

    /**
     * Sends one pattern: an optional 100 ms vibration, then getTransmission to convert to
     * microseconds, then a send through the manager chosen by manufacturer. It is called from
     * main-thread click handlers and from the volume timer threads.
     */
    fun transmit(code: String, frequency: Int) {

        // tinyDB must already be set. A NullPointerException while getting or using the vibrator
        // is caught, so the send below still runs.
        if (tinyDB?.is_Vibrating!!) {
            try {
                val vb =
                    activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vb.vibrate(100)
            } catch (aC: NullPointerException) {
            }
        }
        try {
        // HTC devices go through ConsumerIrManagerCompat. If getConsumerIrManagerCompat returns
        // null, the safe call skips the send without an error.
        if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
            val irManager: ConsumerIrManagerCompat? =getConsumerIrManagerCompat(activity)
            irManager?.transmit(frequency, getTransmission(code,frequency))
        } else {
            // Every other manufacturer uses the platform CONSUMER_IR_SERVICE. activity!! or the
            // cast in getConsumerIRService throws when there is no activity or no service. The
            // catch below swallows that along with any send error, so a failed press gives no
            // feedback beyond the vibration.
            val irManager: ConsumerIrManager = getConsumerIRService(activity!!)
            irManager.transmit(frequency, getTransmission(code,frequency))
        }}catch (ex: Exception){}
    }
    /**
     * The service is looked up again on every send, and the result is not kept.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    /**
     * Creates and starts a new compat manager on every HTC send. When createInstance returns null,
     * start is skipped and null is returned.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManager = ConsumerIrManagerCompat.createInstance(context)
        irManager?.start()
        return irManager
    }

}
