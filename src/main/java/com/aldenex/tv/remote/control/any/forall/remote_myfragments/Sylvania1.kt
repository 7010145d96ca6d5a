/*
 * Turns a remote-control screen into infrared transmissions. Each button handler takes one of the
 * hex code strings held in the fields, passes it through MyConsumerIrManagerBase.hex2dec, splits
 * the result into a carrier frequency and a pulse list, and hands both to transmit. transmit may
 * vibrate, depending on the app_dbShared setting, then converts the pulses to microseconds with
 * getTransmission and sends them through either the HTC compat manager or the platform
 * ConsumerIrManager. The volume buttons instead start a Timer that resends their code once a
 * second while fingerDown stays true, and step a VerticalSeekBar on the UI thread. onCreateView
 * must run first, because it creates tinyDB, which transmit dereferences on every send.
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

class Sylvania1 : Fragment() {
    /**
     * Mute state as this screen sees it, flipped on each mute press. The same mute code is sent
     * either way, so the flag only chooses which icon the button shows.
     */
    var mutedd = false
    /**
     * Settings store created in onCreateView. transmit reads its is_Vibrating flag with !!, so no
     * code may be sent before onCreateView has run with an attached activity.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Written by the volume touch listeners on the UI thread and read by the Timer thread in each
     * run. While it is true the running volume task keeps sending; once it is false the task stops
     * its own timer.
     */
    var fingerDown = false
    /**
     * The one volume repeat that may be running. A new press cancels the previous timer before
     * replacing it, and a release cancels it, so at most one volume code repeats at a time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts true, so the first power press takes the else branch and sets the power_on icon. Both
     * branches send the same powerOn code; the flag only picks the icon.
     */
    var isPower = true
    /**
     * Every code string below goes through hex2dec before sending. The handlers then drop the last
     * comma-separated field of the result, read the first field as the carrier frequency in Hz and
     * send the fields in between as the pulse list.
     */
    var powerOn =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,04CC"
    var mute =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0020,0020,04CC"
    var buttonAV =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,050D"
    var ch1 =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,04CC"
    var ch2 =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,04CC"
    var ch3 =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,04CC"
    var ch4 =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,04CC"
    var ch5 =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,04CC"
    var ch6 =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,04CC"
    var ch7 =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,04CC"
    var ch8 =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,04CC"
    var ch9 =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,04CC"
    var ch0 =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,04CC"
    var index =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,04CC"
    var channelList =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,04CB"
    var volumeUp =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,04CD"
    var volumeDown =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,04CB"
    var channelUp =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0060,0020,04C7"
    var channelDown =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,04C8"
    var menu =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,04CC"
    var menuOk =
        "0000,0070,0022,0002,014B,00A5,0014,0014,0014,0014,0014,003E,0014,0014,0014,0014,0014,0014,0014,0014,0014,003E,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003E,0014,003E,0014,003E,0014,003E,0014,003E,0014,003E,0014,0014,0014,003E,0014,003E,0014,003E,0014,0014,0014,0014,0014,0014,0014,0014,0014,003E,0014,0014,0014,0014,0014,0014,0014,003E,0014,065B,014B,0052,0014,0DEC"
    var menuLeft =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,04CC"
    var menuRight =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0020,0020,04CC"
    var menuUp =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0060,0020,0020,0020,0060,0020,04CC"
    var menuDown =
        "0000,0070,0000,001A,0081,0081,0020,0060,0020,0020,0020,0020,0020,0060,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0020,0020,0020,0020,0020,0020,0060,0020,0060,0020,0020,0020,0060,0020,0020,0020,0060,0020,0060,0020,0060,0020,0020,0020,0060,0020,0060,0020,04CC"
    var red =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,050C"
    var green =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,050C"
    var blue =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,050D"
    var yellow =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,050D"


    /**
     * Builds the remote screen and wires every button to its code. The lint suppression covers the
     * touch listeners on the volume buttons, which never call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Stays null if the fragment has no activity at this point; any later transmit would then
        // fail on tinyDB!! before its try block.
        tinyDB = activity?.let { app_dbShared(it) }
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // For example, if hex2dec returned "38000,5,10,99", substringBeforeLast gives
                // "38000,5,10", the frequency becomes 38000 and the pattern "5,10". A first field
                // that is not a number makes parseInt throw here, outside transmit's try.
                val powerOnCode = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(
                    powerOnCode.substringAfter(','),
                    Integer.parseInt(powerOnCode.substringBefore(','))
                )
                isPower = true
                rootView.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            } else {
                isPower = false
                val powerOnCode = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(
                    powerOnCode.substringAfter(','),
                    Integer.parseInt(powerOnCode.substringBefore(','))
                )
                rootView.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
        }

        // Opens the main activity with a plain intent and no flags, so it is placed on top of the
        // current task's back stack.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
      
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Swaps the dialpad and the menu block. If neither is visible, the click does nothing.
            // requireView is valid here because clicks only arrive after onCreateView has returned
            // the view.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        //Channel control

         rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener{
             // One code per click. Unlike volume, the channel keys never repeat while held.
             val channelUpCode = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
             transmit(
                 channelUpCode.substringAfter(','),
                 Integer.parseInt(channelUpCode.substringBefore(','))
             )
         }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener{
            val channelDownCode = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            transmit(
                channelDownCode.substringAfter(','),
                Integer.parseInt(channelDownCode.substringBefore(','))
            )
        }
        // Volume Control
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // The bar is only a local counter of volume presses, starting at 6 of 100; nothing read
        // back from the TV updates it.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6


        // Holding volume-up starts the repeating timer on ACTION_DOWN, and ACTION_UP or
        // ACTION_CANCEL stops it.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true
                    // Set fingerDown before starting the timer: its first run fires at once on
                    // another thread and only sends if the flag is already true.
                    vloumeUp()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    // Cancelling here stops any run not yet started; a run already in progress
                    // still reads fingerDown as false and cancels its own timer.
                    volumeTimer?.cancel()
                }
            }
            // Returning false leaves the event unconsumed, so the button's normal press handling
            // still runs.
            false
        }


        // Mirror of the volume-up listener, started through vloumeDown instead.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener { v, event ->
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
            false
        }

        // The menu, arrow and OK keys each send their own code once per click, in the same way as
        // the channel keys.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener{
            val menuCode = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(
                menuCode.substringAfter(','),
                Integer.parseInt(menuCode.substringBefore(','))
            )
        }

        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener{
            val menuLeftCode = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(
                menuLeftCode.substringAfter(','),
                Integer.parseInt(menuLeftCode.substringBefore(','))
            )
        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener{
            val menuRightCode = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            transmit(
                menuRightCode.substringAfter(','),
                Integer.parseInt(menuRightCode.substringBefore(','))
            )
        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener{
            val menuUpCode = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(
                menuUpCode.substringAfter(','),
                Integer.parseInt(menuUpCode.substringBefore(','))
            )
        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener{
            val menuDownCode = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(
                menuDownCode.substringAfter(','),
                Integer.parseInt(menuDownCode.substringBefore(','))
            )
        }
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener{
            val menuOkCode = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(
                menuOkCode.substringAfter(','),
                Integer.parseInt(menuOkCode.substringBefore(','))
            )
        }

        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener{
            // Sends the same mute code in both branches and only flips mutedd and the icon, so the
            // icon can drift from the TV's real state if a code is not received.
            if(!mutedd){
                val menuCode = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(
                    menuCode.substringAfter(','),
                    Integer.parseInt(menuCode.substringBefore(','))
                )
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            }else{
                mutedd = false
                val menuCode = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(
                    menuCode.substringAfter(','),
                    Integer.parseInt(menuCode.substringBefore(','))
                )
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
            }
        }


        // AV, index and channel-list each send a single code per click.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener{
            val buttonAVv = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            transmit(
                buttonAVv.substringAfter(','),
                Integer.parseInt(buttonAVv.substringBefore(','))
            )
        }

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener{
            val indexa = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(
                indexa.substringAfter(','),
                Integer.parseInt(indexa.substringBefore(','))
            )
        }

        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener{
            val channel_lista = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(
                channel_lista.substringAfter(','),
                Integer.parseInt(channel_lista.substringBefore(','))
            )
        }
        // Color Control

        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener{
            // The four colour keys send their own code once per click; their order in this
            // listener list has no effect on behaviour.
            val greesn = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(
                greesn.substringAfter(','),
                Integer.parseInt(greesn.substringBefore(','))
            )
        }

        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener{
            val redd = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(
                redd.substringAfter(','),
                Integer.parseInt(redd.substringBefore(','))
            )
        }


        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener{
            val yellow = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(
                yellow.substringAfter(','),
                Integer.parseInt(yellow.substringBefore(','))
            )
        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener{
            val bluee = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(
                bluee.substringAfter(','),
                Integer.parseInt(bluee.substringBefore(','))
            )
        }
        // The digit buttons are wired separately, on the same root view, before it is returned.
        listenersChannel(rootView)

        return rootView
    }

    // Repeats the volume-up code every second while the finger stays down
    private fun vloumeUp() {
        // The code is converted once per press, outside the task, so every repeat of this press
        // reuses the same frequency and pattern.
        val strVolumeUp = MyConsumerIrManagerBase.hex2dec(volumeUp)
        val volumeUpCode = strVolumeUp.substringBeforeLast(',')
        // A fresh Timer is needed per press because a cancelled Timer cannot schedule again.
        val timer = Timer()
        // Cancel the old timer before overwriting the reference; otherwise it would become
        // unreachable and keep sending alongside the new one.
        volumeTimer?.cancel()
        volumeTimer = timer
        // A delay of 0 and a period of 1000 ms: holding the button for 2.5 s gives runs at 0, 1000
        // and 2000 ms, so three codes are sent. The runs execute on the Timer's own thread, not
        // the UI thread.
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                // The bar is stepped before fingerDown is checked; release cancels the timer, so
                // every run that moves it also sends. The bound check is made before adding, so a
                // value of 100 still passes.
                activity?.runOnUiThread {
                    // The task can outlive the view, so the view is checked before use. The bar
                    // change is posted with runOnUiThread because views may only be changed on the
                    // main thread.
                    if (this@Sylvania1.view != null) {
                        if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                        ) requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                    }
                }

                // When the flag is already false, the task cancels and purges its own timer, so it
                // stops even without the release handler's cancel.
                if (fingerDown){
                    // transmit runs on the Timer thread here, so its vibration and IR calls happen
                    // off the UI thread for held volume presses.
                    transmit(volumeUpCode.substringAfter(','),Integer.parseInt(volumeUpCode.substringBefore(',')))}else{
                    timer.cancel()
                    timer.purge()
                }
            }
        }, 0, 1000)



    }

    // Repeats the volume-down code every second while the finger stays down
    private fun vloumeDown() {
        // Same flow as vloumeUp: convert once, replace and cancel any running timer, then repeat
        // every second while fingerDown holds.
        val strVolumeDown = MyConsumerIrManagerBase.hex2dec(volumeDown)
        val volumeDownCode = strVolumeDown.substringBeforeLast(',')
        val timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        // The first run is immediate, so a tap shorter than a second still sends one volume-down
        // code and moves the bar one step.
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                // The bar is stepped before fingerDown is checked; release cancels the timer, so it
                // moves down once per code sent.
                activity?.runOnUiThread {
                    // Guards against a run that fires after the fragment's view is destroyed; the
                    // bar update is again posted to the UI thread.
                    if (this@Sylvania1.view != null) {
                        if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                        ) requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                    }
                }
                // Release normally cancels the timer first; this branch lets a run that starts
                // after release stop the timer itself.
                if (fingerDown){
                    transmit(volumeDownCode.substringAfter(','),Integer.parseInt(volumeDownCode.substringBefore(',')))}else{
                    timer.cancel()
                    timer.purge()
                }

            }
        }, 0, 1000)

    }

    /**
     * Turns a comma-separated list of carrier-cycle counts into the microsecond pattern that
     * ConsumerIrManager.transmit expects. Each count is multiplied by the length of one carrier
     * cycle.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division, so the cycle length is rounded down. At 38000 Hz it is 1000000 / 38000
        // = 26 µs, and a count of 10 becomes 260 µs. A frequency of 0 throws ArithmeticException,
        // which transmit catches.
        val period = 1000000 / frequency
        val patternString =
            transmission.split(",").toTypedArray()
        val pattern = IntArray(patternString.size)
        for (i in patternString.indices) {
            // Empty fields, as from a doubled comma, stay 0 in the array instead of being dropped,
            // so the pattern length always equals the number of fields.
            if (patternString[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + patternString[i] + " ")
                // A field that is not a decimal integer makes parseInt throw
                // NumberFormatException; since this is called inside transmit's try, the whole
                // send is abandoned and only logged.
                pattern[i] = Integer.parseInt(patternString[i]) * period
            }
        }
        return pattern
    }
    /**
     * Wires the digit buttons 0 to 9, each sending its own code once per click. Digits are not
     * buffered or combined here; each press is a separate transmission.
     */
    fun listenersChannel(view: View){

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener{
            val ch13 = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(
                ch13.substringAfter(','),
                Integer.parseInt(ch13.substringBefore(','))
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener{
            val ch13 = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(
                ch13.substringAfter(','),
                Integer.parseInt(ch13.substringBefore(','))
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener{
            val ch13 = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(
                ch13.substringAfter(','),
                Integer.parseInt(ch13.substringBefore(','))
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener{
            val ch13 = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(
                ch13.substringAfter(','),
                Integer.parseInt(ch13.substringBefore(','))
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener{
            val ch13 = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(
                ch13.substringAfter(','),
                Integer.parseInt(ch13.substringBefore(','))
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener{
            val ch13 = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(
                ch13.substringAfter(','),
                Integer.parseInt(ch13.substringBefore(','))
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener{
            val ch13 = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(
                ch13.substringAfter(','),
                Integer.parseInt(ch13.substringBefore(','))
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener{
            val ch13 = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(
                ch13.substringAfter(','),
                Integer.parseInt(ch13.substringBefore(','))
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener{
            val ch13 = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(
                ch13.substringAfter(','),
                Integer.parseInt(ch13.substringBefore(','))
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener{
            val ch13 = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(
                ch13.substringAfter(','),
                Integer.parseInt(ch13.substringBefore(','))
            )
        }

    }
    /**
     * Sends one code: code is the comma-separated cycle-count list and frequency the carrier in
     * Hz. Vibration comes first, so the user feels the press even if sending fails.
     */
    fun transmit(code: String, frequency: Int) {
        // Vibrates for 100 ms when the stored setting asks for it. A NullPointerException from
        // this step is swallowed so the code is still sent.
        if (tinyDB!!.is_Vibrating) {
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            }catch (e:NullPointerException){

            }

        }
        // Every failure from here on, such as a missing IR emitter, a bad pattern or a detached
        // fragment, is caught and printed, so a failed send never reaches the caller.
        try {
            // The manufacturer name is compared without regard to case, so "htc" and "HTC" both
            // take the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send; if createInstance
                // returns null, nothing is transmitted.
                val compatIR = getConsumerIrManagerCompat(activity)
                if (compatIR != null) {
                    compatIR.transmit(
                        frequency, getTransmission(
                            code,
                            frequency
                        )
                    )
                }
            } else {
                // A detached fragment makes activity!! throw here, inside the try, so the press is
                // dropped and logged.
                val mCIR = getConsumerIRService(activity!!)
                if (mCIR != null) mCIR.transmit(
                    frequency, getTransmission(
                        code,
                        frequency
                    )
                )
            }
        } catch (e: Exception) {
            // The failure only goes to the log; the user gets no message.
            e.printStackTrace()
        }
    }
    /**
     * Casts the IR system service without a null check, so a device with no such service throws
     * here; transmit's try catches that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    /**
     * Creates the compat manager from the given context and starts it before returning it, so
     * callers can transmit at once. A null result from createInstance is passed through.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compatIR =
            ConsumerIrManagerCompat.createInstance(context)
        compatIR?.start()
        return compatIR
    }

}
