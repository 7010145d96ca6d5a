/*
 * Turns this screen into an infrared remote: each button is bound to one fixed code string, and a
 * press passes that string through MyConsumerIrManagerBase.hex2dec. The result is split into a
 * frequency and pulse counts, and transmit turns the counts into microseconds with getTransmission
 * and sends them through an HTC compat manager or the platform ConsumerIrManager. The volume
 * buttons repeat their code once a second while held, sharing fingerDown and volumeTimer, and step
 * a seek bar as they go. onCreateView must run before any transmit, because it sets tinyDB, which
 * transmit reads on every call.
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
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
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
 * Fragment that owns the remote layout, the code strings and the send path; every button handler
 * is attached in onCreateView or in listenersChannel, which it calls.
 */
class Funai1: Fragment() {
    /**
     * Tracks only which mute icon to show; both of its branches send the same mute code, so it can
     * drift from the TV's real state.
     */
    var mutedd = false

    /**
     * Set in onCreateView; transmit dereferences it with !!, so it must be set before any code is
     * sent.
     */
    var tinyDB: app_dbShared? =null
    /**
     * Shared by both volume buttons: set on press, cleared on release, and read from the timer's
     * background thread on each tick.
     */
    var fingerDown =false
    /**
     * Holds the one repeat timer that may be running, for either volume button, so a new press or
     * a release can cancel it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Each code string below is only read, never reassigned in this class, and is passed to
     * hex2dec by the handler bound to its button.
     */
    var powerOn =
        "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"
    var volumeUp =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var volumeDown =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"

    var channelUp =
        "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"
    var channelDown =
        "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"

    var menu =
        "0000,006D,0000,001A,0085,0085,0021,0063,0021,0021,0021,0021,0021,0063,0021,0021,0021,0063,0021,0063,0021,0063,0021,0063,0021,0063,0021,0021,0021,0063,0021,0021,0021,0063,0021,0063,0021,0021,0021,0063,0021,0021,0021,0021,0021,0021,0021,0021,0021,0021,0021,0063,0021,0021,0021,04F1"

    var menuOk =
        "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"

    var menuRight =
        "0000,006D,0000,001A,0085,0085,0021,0063,0021,0021,0021,0021,0021,0063,0021,0021,0021,0063,0021,0021,0021,0021,0021,0021,0021,0021,0021,0063,0021,0063,0021,0021,0021,0063,0021,0063,0021,0021,0021,0063,0021,0021,0021,0063,0021,0063,0021,0063,0021,0063,0021,0021,0021,0021,0021,04F1"

    var menuLeft =
        "0000,006D,0000,001A,0085,0085,0021,0063,0021,0021,0021,0021,0021,0063,0021,0021,0021,0063,0021,0063,0021,0021,0021,0021,0021,0021,0021,0063,0021,0063,0021,0021,0021,0063,0021,0063,0021,0021,0021,0063,0021,0021,0021,0021,0021,0063,0021,0063,0021,0063,0021,0021,0021,0021,0021,04F1"

    var menuUp =
        "0000,006D,0000,001A,0085,0085,0021,0063,0021,0021,0021,0021,0021,0063,0021,0021,0021,0063,0021,0021,0021,0021,0021,0021,0021,0021,0021,0063,0021,0021,0021,0021,0021,0063,0021,0063,0021,0021,0021,0063,0021,0021,0021,0063,0021,0063,0021,0063,0021,0063,0021,0021,0021,0063,0021,04F1"

    var menuDown =
        "0000,006D,0000,001A,0085,0085,0021,0063,0021,0021,0021,0021,0021,0063,0021,0021,0021,0063,0021,0021,0021,0021,0021,0021,0021,0063,0021,0021,0021,0021,0021,0021,0021,0063,0021,0063,0021,0021,0021,0063,0021,0021,0021,0063,0021,0063,0021,0063,0021,0021,0021,0063,0021,0063,0021,04F1"

    var mute =
        "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"

    var buttonAV =
        "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"

    var index =
        "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"

    var channelList =
        "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"

    var ch1 =
        "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"

    var  ch2="0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"

    var ch3="0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"
    var ch4="0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"
    var ch5="0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E39"
    var ch6="0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"
    var ch7="0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"
    var ch8="0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"
    var ch9="0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"

    var ch0="0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"

    var red =
        "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"

    var green =
        "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"

    var blue =
        "0000,006D,0000,001A,0085,0085,0021,0063,0021,0021,0021,0021,0021,0063,0021,0021,0021,0063,0021,0063,0021,0021,0021,0063,0021,0063,0021,0021,0021,0021,0021,0021,0021,0063,0021,0063,0021,0021,0021,0063,0021,0021,0021,0021,0021,0063,0021,0021,0021,0021,0021,0063,0021,0063,0021,04F1"

    var yellow =
        "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EE,0155,0055,0015,0E3A"

    /**
     * Like mutedd, it only picks the power icon; both branches send the same powerOn code and
     * nothing from the TV updates it.
     */
    var isPower =true

















    /**
     * savedInstanceState is not read, so a recreated fragment starts again from the field defaults
     * for isPower, mutedd and the seek bar.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_main_remote,container,false)
        // Built from the hosting activity; the vibration setting read in transmit comes from it.
        tinyDB = app_dbShared(activity)



        // A press sends the code first and then swaps the icon, so the first press after creation
        // shows power_on.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                if (isPower){
                    isPower=false
                    var res =
                        MyConsumerIrManagerBase.hex2dec(powerOn)
                    // hex2dec's output is read as comma-separated numbers: the last field is
                    // dropped, the first is the frequency and the rest are pulse counts. For
                    // example, a result of "40000,5,7,9" becomes frequency 40000 and code "5,7".
                    // Every code-sending handler below repeats these same three steps.
                    res = res.substringBeforeLast(',')
                    // The frequency is parsed here by the caller, so a non-numeric first field
                    // throws in the click handler and not inside transmit's try block.
                    transmit(res.substringAfter(','),res.substringBefore(',').toInt())
                    val btnn=requireView().findViewById<AppCompatButton>(R.id.power)
                    btnn.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }else{
                    var res =
                        MyConsumerIrManagerBase.hex2dec(powerOn)
                    res = res.substringBeforeLast(',')
                    transmit(res.substringAfter(','),res.substringBefore(',').toInt())
                    isPower=true
                    val btn=requireView().findViewById<AppCompatButton>(R.id.power)
                    btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

                }
            }
        })


        // Swaps the dial pad and the menu panel; exactly one of them is expected to be visible.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                // Dial pad showing: hide it and show the menus.
                if (requireView().findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
                    requireView().findViewById<View>(R.id.dialpad).visibility=View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility=View.VISIBLE
                }else{
                    // Only swaps back when the menus are visible; if neither panel is visible the
                    // click does nothing.
                    if (requireView().findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                        requireView().findViewById<View>(R.id.menus).visibility=View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
                    }
                }
            }
        })




        // Channel up and down send one fixed code per click and keep no state.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(channelUp)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })


        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                // Opens Codemindz_MainActivity on top of the current one; nothing here finishes
                // the hosting activity.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })



        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(channelDown)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })

        // The bar is only a display: it gets a maximum of 100 and starts at 6, only the volume
        // timers change it, and its value is never read when a code is sent.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Hold-to-repeat: the press starts a timer that sends the code, and release cancels it.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : OnTouchListener{
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown=true
                        vloumeUp()
                    }
                    // fingerDown is shared by both volume buttons. Every press starts its own timer
                    // and cancels the one before it, and release cancels it, so sending and
                    // stepping the seek bar stop at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->  {
                        fingerDown=false
                        volumeTimer?.cancel()

                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs after this listener.
                return false            }

            // Repeats the volume code every second while the button is held
            private fun vloumeUp() {
                var res =
                    MyConsumerIrManagerBase.hex2dec(volumeUp)
                res = res.substringBeforeLast(',')
                // A new Timer on each press; the old one, from either volume button, is cancelled
                // first so only one repeat loop runs at a time.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 and period 1000 ms, so the first code goes out at once on the timer's
                // background thread. Held for 2.5 s, it runs at 0, 1000 and 2000 ms: three codes,
                // and the bar goes from 6 to 9.
                timer.scheduleAtFixedRate(object : TimerTask() {

                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The bar is stepped before fingerDown is checked. Release cancels the
                        // timer, so the bar moves once for each code sent.
                        activity?.runOnUiThread {
                            // The bar may only be changed on the UI thread; the null check skips
                            // the step once the fragment's view is gone but the timer is still
                            // running.
                            if (this@Funai1.view != null) {
                                // The step happens only while the value read before it lies
                                // between 0 and 100.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0&&requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1

                                }
                            }
                        }
                        // transmit runs on the timer thread here, not on the UI thread as it does
                        // for click handlers.
                        if (fingerDown)
                            transmit(res.substringAfter(','),res.substringBefore(',').toInt())
                        else {
                            // If fingerDown is already false at a tick, for example after the
                            // other volume button was released, the timer stops itself.
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)

            }

        })


        // Mirrors the volume-up handler with the volumeDown code and a bar step of minus one,
        // using the same fingerDown flag and volumeTimer.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : OnTouchListener{
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown=true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->  {
                        fingerDown=false
                        volumeTimer?.cancel()

                    }
                }
                // Not consuming the event, same as for volume up.
                return false            }

            // Same repeat loop as vloumeUp: it cancels any running timer, stores the new one in
            // volumeTimer and ticks every 1000 ms from 0.
            private fun vloumeDown() {
                var res =
                    MyConsumerIrManagerBase.hex2dec(volumeDown)
                res = res.substringBeforeLast(',')
                // Replacing volumeTimer here also stops a volume-up loop that is still running.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {

                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Funai1.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0&&requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    // Lowers the bar by one on each tick, under the same 0 to 100
                                    // check as volume up.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1

                                }
                            }
                        }
                        // The release handler cancels this timer, so no further code is sent after
                        // the finger lifts.
                        if (fingerDown)
                            transmit(res.substringAfter(','),res.substringBefore(',').toInt())
                        else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }
        })


        // The menu, arrow and OK handlers below each send one fixed code per click and keep no
        // state.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(menu)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())

            }
        })

        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(menuLeft)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(menuRight)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })


        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(menuUp)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })


        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(menuDown)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })


        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(menuOk)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })

        // Toggles only the icon: the same mute code is sent in both branches.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                // Not muted: send, then mark muted and show sound_off.
                if (!mutedd){
                    var res =
                        MyConsumerIrManagerBase.hex2dec(mute)
                    res = res.substringBeforeLast(',')
                    transmit(res.substringAfter(','),res.substringBefore(',').toInt())
                    mutedd=true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_off))
                }
                else{
                    // The flag is cleared before sending in this branch, but the code sent is the
                    // same as in the other branch.
                    mutedd=false
                    var res =
                        MyConsumerIrManagerBase.hex2dec(mute)
                    res = res.substringBeforeLast(',')
                    transmit(res.substringAfter(','),res.substringBefore(',').toInt())
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_on))
                }

            }
        })

        // The AV, index, channel-list and coloured buttons below each send one fixed code per
        // click.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(buttonAV)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())

            }
        })

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(index)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(channelList)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())

            }
        })

        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(green)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())

            }
        })

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(red)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())

            }
        })

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(yellow)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(blue)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })
        // Gets the inflated view passed in, because getView() is still null until onCreateView
        // returns; the digit handlers call requireView() only later, at click time.
        listenersChannel(view)



        return view
    }


    // Converts carrier-cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates: 40000 gives 25 µs, and 38000 gives 26, not 26.3. A frequency
        // of 0 throws ArithmeticException, which transmit's catch absorbs.
        val periodMicroS = 1000000 / frequency
        // Splitting keeps empty fields, so the output array always has one slot per
        // comma-separated field.
        val signalPulses = transmission.split(",").toTypedArray()
        val pulses = IntArray(signalPulses.size)

        for (i in signalPulses.indices) {
            // An empty field leaves its slot at 0: "5,,7" at 40000 gives [125, 0, 175].
            if (signalPulses[i] != "") {

            Log.d("countArrayasd", "getTransmissionPulses:  "+signalPulses[i]+" ")
            // toInt parses decimal only, so the counts must already be decimal; a non-numeric
            // field throws NumberFormatException, which transmit catches. With "5,7" at 40000: 5 ×
            // 25 = 125 and 7 × 25 = 175.
            pulses[i] = signalPulses[i].toInt() * periodMicroS
            }
        }

        // Each value is a count times the truncated period, e.g. [125, 175] from the example
        // above.
        return pulses
    }
    /**
     * Binds the ten digit buttons, each to its own code string, by the same three steps as the
     * other handlers.
     */
    fun listenersChannel(view: View){

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(ch1)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(ch2)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(ch3)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(ch4)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())

            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(ch5)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(ch6)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(ch7)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })


        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(ch8)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(ch9)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                var res =
                    MyConsumerIrManagerBase.hex2dec(ch0)
                res = res.substringBeforeLast(',')
                transmit(res.substringAfter(','),res.substringBefore(',').toInt())
            }
        })
    }


    /**
     * code is the comma-separated count list left after the caller removed the frequency;
     * frequency is the integer the caller parsed.
     */
    fun transmit(code: String, frequency: Int) {
        // The setting is read again on every send, so a change takes effect at once; tinyDB must
        // have been set by onCreateView.
        if (tinyDB?.getIs_Vibrating()!!){
            // activity?.run skips the vibration while the fragment is detached; vibrate(100)
            // buzzes for 100 ms.
            try {
                activity?.run {
                    (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
                }
            } catch (ignored: NullPointerException) {

            }
        }
        // Both getTransmission and the send itself run inside this try, so conversion errors are
        // caught along with send errors.
        try {


            // The manufacturer string is compared ignoring case, so "htc" and "HTC" both take the
            // compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every HTC send; if
                // createInstance returns null, the ?. call sends nothing.
                val irManagerCompat = getConsumerIrManagerCompat(activity)
                irManagerCompat?.transmit(
                    frequency, getTransmission(code, frequency)

                )
            } else {
                // activity!! throws NullPointerException when the fragment is detached; the catch
                // below absorbs it and nothing is sent.
                val irManager =
                    getConsumerIRService(activity!!)
                irManager?.transmit(
                    frequency, getTransmission(code, frequency)

                )
            }
        } catch (e: Exception) {
            // Every failure is printed and swallowed, so the user gets no feedback when a send
            // fails.
            e.printStackTrace()
        }
    }

    /**
     * Casts the system service straight to ConsumerIrManager; if the lookup returns null the cast
     * throws, and transmit's catch absorbs it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance does; nothing is kept between calls, so every HTC send
     * builds its own instance.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        // start() is called before the instance is returned, so the caller can send with it right
        // away.
        irManagerCompat?.start()
        return irManagerCompat
    }}
