/*
 * Shows a remote-control screen where most buttons send one fixed infrared code taken from the
 * string fields of Coby_1. onCreateView inflates the layout and attaches a listener to each
 * button. Each tap passes its code string through MyConsumerIrManagerBase.hex2dec, splits the
 * result into a frequency and a code, and hands both to transmit. transmit may vibrate, turns the
 * code into pulses with getTransmission, and sends through the HTC compat manager or the platform
 * ConsumerIrManager depending on Build.MANUFACTURER. The two volume buttons instead repeat their
 * code once a second on a Timer while held, sharing fingerDown and volumeTimer, and also move an
 * on-screen seek bar.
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
 * onCreateView does not reset isPower, mutedd or fingerDown, so they keep their values if the view
 * is rebuilt for the same fragment instance.
 */
class Coby_1 : Fragment() {
    /**
     * Set in onCreateView. transmit dereferences it with !!, so a call to transmit before the view
     * is created throws.
     */
    var tinyDB : app_dbShared? =null
    /**
     * Each code field is a comma-separated list of four-character groups that the click handlers
     * pass through hex2dec. The handlers read the field when tapped, so reassigning one changes
     * what its button sends from then on.
     */
    var powerOn ="0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F9,0156,0055,0016,05F9"
    var volumeUp ="0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E44"
    var volumeDown ="0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0016,0E45"
    var channelUp ="0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0155,0055,0016,05F7"
    var channelDown ="0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0055,0016,05FA"
    var menu ="0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F9,0155,0055,0016,0E42"
    var menuOk ="0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,003F,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05FA,0156,0055,0016,05FA"
    var menuRight ="0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0016,0015,0040,0015,05F8,0157,0055,0016,05F8"
    var menuLeft ="0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F8,0156,0055,0016,05F8"
    var menuUp ="0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05FA,0156,0055,0016,0E46"
    var menuDown ="0000 006D 0022 0002 0157 00AB 0015 0015 0016 0015 0016 003F 0016 0015 0016 0015 0015 0015 0016 0015 0016 0015 0015 0040 0015 0040 0015 0015 0016 003F 0016 003F 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 003F 0016 0015 0015 0015 0016 0015 0016 003F 0016 0015 0015 0040 0015 0015 0016 0015 0016 003F 0016 003F 0016 003F 0016 0015 0016 003F 0016 05F8 0156 0055 0016 05F8"
    var mute ="0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0055,0016,05FB"
    var buttonAV ="0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0CC8"
    var index ="0000,006D,0022,0002,0155,00AC,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F8,0155,0055,0016,0E41"
    var channelList ="0000,006D,0022,0002,0156,00AD,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0040,0016,003F,0016,0040,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0040,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0040,0016,003F,0016,0015,0016,0040,0016,0015,0015,0041,0015,05FC,0156,0055,0016,05FC"
    var ch1 ="0000,006D,0022,0002,0155,00AC,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F9,0155,0055,0016,0E44"
    var ch2 ="0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F6,0155,0055,0015,0E42"
    var ch3 ="0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0155,0055,0016,05F7"
    var ch4 ="0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0016,05F8"
    var ch5 ="0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F9,0156,0055,0016,05F9"
    var ch6 ="0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F6,0155,0055,0016,05F6"
    var ch7 ="0000,006D,0022,0002,0156,00AB,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,05F7"
    var ch8 ="0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,0E44"
    var ch9 ="0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F9,0156,0055,0016,05F9"
    var ch0="0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0055,0016,05FA"
    var red ="0000,006D,0022,0002,0156,00AC,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0040,0016,0040,0016,0015,0015,0041,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0016,0016,0015,0015,0016,0015,0015,0016,05FA,0157,0055,0015,05FA"
    var green ="0000,006D,0022,0002,0156,00AC,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0016,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0041,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,05FC,0156,0055,0016,05FC"
    var blue ="0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F8,0155,0055,0016,05F8"
    var yellow ="0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,05FA,0156,0054,0016,0E45"

/**
 * Starts true, so the first power tap takes the else branch. That branch clears the flag and shows
 * power_on.
 */
var isPower = true
    /**
     * Shared by both volume buttons. The timer tasks read it on the Timer thread to decide whether
     * to send or stop.
     */
    var fingerDown = false
    /**
     * Holds only the most recent repeat timer. A new press on either volume button cancels the
     * previous timer before replacing it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Only chooses the mute icon; both states send the same mute code.
     */
    var mutedd :Boolean = false
    /**
     * Inflates the layout, creates tinyDB and wires the listeners. The listeners look views up
     * again with requireView when tapped instead of capturing them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view= inflater.inflate(R.layout.activity_main_remote, container, false)

        // Must be set before any tap can reach transmit, which dereferences it with !!.
        tinyDB = app_dbShared(activity)
        // Both branches send the same powerOn code. Only isPower and the icon differ, so the icon
        // alternates with each tap.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower){
                // The hex2dec result is split on commas. The text before the first comma becomes
                // the frequency, and everything between the first and last comma becomes the code,
                // so the last field is never sent. A result of 38000,10,20,30 gives
                // transmit("10,20", 38000).
                val hisensePower = MyConsumerIrManagerBase.hex2dec(powerOn)
                transmit(
                    hisensePower.substringBeforeLast(',').substringAfter(','),
                    hisensePower.substringBefore(',').toInt()
                )
                // The flag is updated after transmit returns. transmit catches send errors inside
                // its try block, so the flag flips even when nothing was sent.
                isPower = true
                val power =requireView().findViewById<AppCompatButton>(R.id.power)
                power.setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_off))
            }else{
                isPower = false
                val hisensePower = MyConsumerIrManagerBase.hex2dec(powerOn)
                transmit(
                    hisensePower.substringBeforeLast(',').substringAfter(','),
                    hisensePower.substringBefore(',').toInt()
                )
                val power =requireView().findViewById<AppCompatButton>(R.id.power)
                power.setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_on))
            }
        }

        // Swaps which of dialpad and menus is shown. If neither is visible, the tap does nothing.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context,Codemindz_MainActivity::class.java))
        }

        // Same parse-and-send step as the power button, with no state kept.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(channelUp)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(channelDown)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }
        // The bar runs from 0 to 100 and starts at 6 each time the view is created. The volume
        // timers move it in steps, and nothing here sends a code when the bar itself changes.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100

        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // A touch listener, not a click listener: the send repeats for as long as the finger stays
        // down, driven by the timer in volume().
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(p0: View?, motionEvent: MotionEvent?): Boolean {
                // A null event matches no branch and is ignored. Only DOWN, UP and CANCEL change
                // fingerDown.
                when(motionEvent?.action){
                    // fingerDown is set before volume() runs, so the tick that fires at once finds
                    // it true and sends a code.
                    MotionEvent.ACTION_DOWN->{
                        fingerDown = true
                        volume()
                    }
                    // CANCEL is handled like UP, so a gesture taken over by a parent view still
                    // stops the repeat.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                        fingerDown=false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed by this listener, so the button's
                // own touch handling still runs.
                return false
            }

            // Each call creates its own Timer and cancels the one before it. Holding the button for
            // 3.5 s gives ticks at 0, 1, 2 and 3 s, so four codes are sent and the bar rises by 4.
            private fun volume() {
                // The code is parsed once per press, outside the task, so every tick reuses
                // dataLine and freqline.
                val hisensePower = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val dataLine = hisensePower.substringBeforeLast(',').substringAfter(',')
                val freqline = hisensePower.substringBefore(',').toInt()

                // A new Timer runs its tasks on its own background thread. Cancelling it ends that
                // thread after any task already running finishes.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 and period 1000 ms. With scheduleAtFixedRate, a late tick is followed by
                // catch-up ticks that keep the average rate.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // run executes on the Timer thread, so the seek-bar change is posted to
                        // the main thread. It is posted on every tick, including a final tick that
                        // finds fingerDown false.
                        activity?.runOnUiThread {
                            // The view can be gone by the time the posted block runs. Checking it
                            // first keeps requireView from throwing.
                            if (this@Coby_1.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&  requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }
                        }
                        // If the finger has lifted and this tick still runs, the timer cancels
                        // itself instead of sending. purge then removes the cancelled tasks from
                        // its queue.
                        if (fingerDown) {
                            transmit(dataLine, freqline)
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }
        })

        // Mirrors volume up, but sends volumeDown and lowers the bar by 2 per tick.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(p0: View?, motionEvent: MotionEvent?): Boolean {
                when(motionEvent?.action){
                    MotionEvent.ACTION_DOWN->{
                        fingerDown = true
                        // Uses the same fingerDown and volumeTimer as volume up, so pressing this
                        // button stops an up-repeat that is still running.
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                        fingerDown=false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            private fun vloumeDown() {
                val hisensePower = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val dataLine = hisensePower.substringBeforeLast(',').substringAfter(',')
                val freqline = hisensePower.substringBefore(',').toInt()

                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Coby_1.view != null) {
                                // Starting from 6, ticks at 0 s, 1 s and 2 s bring the bar to 4, 2
                                // and 0.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 &&  requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 2
                                }
                            }
                        }
                        if (fingerDown) {
                            transmit(dataLine, freqline)
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }
        })

        // Each single-tap button below runs the same parse-and-send step with its own code field
        // and keeps no state.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(menu)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }


        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(menuLeft)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(menuRight)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(menuUp)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(menuDown)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(menuOk)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }

        // As with power, both branches send the mute code. Only mutedd and the icon alternate, and
        // the first tap shows sound_off.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd){
                val hisensePower = MyConsumerIrManagerBase.hex2dec(mute)
                transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
                mutedd=true
                val power =requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                power.setBackground(this@Coby_1.resources.getDrawable(R.drawable.sound_off))
            }else{
                mutedd=false
                val hisensePower = MyConsumerIrManagerBase.hex2dec(mute)
                transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
                val power =requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                power.setBackground(this@Coby_1.resources.getDrawable(R.drawable.sound_on))
            }
        }

        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(buttonAV)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(index)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(channelList)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(green)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(red)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(yellow)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(blue)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }

        // Digit buttons are wired in a separate method on the same inflated view, before the view
        // is returned.
        listenersChannel(view)


        return view
    }

    // Turns carrier cycle counts into pulse durations in microseconds.
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at 38000 Hz the factor is 26, so a count of 100 becomes 2600. A
        // frequency of 0 throws ArithmeticException, which is caught in transmit.
        val pattern = 1000000 / frequency
        // Kotlin split keeps empty fields, including a trailing one, so two commas in a row or a
        // final comma produce empty parts.
        val parts = transmission.split(",").toTypedArray()
        // One slot per part. Slots for empty parts stay 0 because the loop skips them.
        val pulses = IntArray(parts.size)
        for (i in parts.indices) {
            if(parts[i]!="") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + parts[i] + " ")
                // toInt throws NumberFormatException on a non-numeric part. The call from transmit
                // sits inside its try block, so the send is dropped and the error printed.
                pulses[i] = parts[i].toInt() * pattern
            }
        }
        return pulses
    }


    /**
     * Attaches the ten digit buttons, btn_0 to btn_9, each sending its ch field through the same
     * parse-and-send step. It uses the passed view, not requireView, because it runs before
     * onCreateView returns and the fragment view is not yet set.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(ch1)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(ch2)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(ch3)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(ch4)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(ch5)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(ch6)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(ch7)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(ch8)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(ch9)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val hisensePower = MyConsumerIrManagerBase.hex2dec(ch0)
            transmit(hisensePower.substringBeforeLast(',').substringAfter(','),hisensePower.substringBefore(',').toInt())
        }
    }



    /**
     * Every sending button ends here: vibrate if enabled, then send. Only the send is inside the
     * broad catch; the tinyDB!! dereference is not.
     */
    fun transmit(code: String, frequency: Int) {
        // The setting is read on every call, not cached in this class.
        if (tinyDB!!.getIs_Vibrating()) {
            // Only NullPointerException is caught here. Any other failure from the vibrate call
            // propagates out of transmit before anything is sent.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    100
                )
            } catch (e: NullPointerException) {
            }
        }
        try {
            // HTC devices go through the compat wrapper and all others use the platform service.
            // Both get the same frequency and pulse array.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // If getConsumerIrManagerCompat returns null, the safe call sends nothing and
                // reports nothing.
                getConsumerIrManagerCompat(activity)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // requireActivity throws when the fragment is detached. That exception lands in
                // the catch below, as does a failed cast in getConsumerIRService.
                getConsumerIRService(requireActivity())?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            // Errors are only printed. The caller gets no sign that the send failed, and the
            // vibration may already have happened.
            e.printStackTrace()
        }
    }


    /**
     * The cast throws if the system returns no IR service. The return type is non-null, so the
     * safe call in transmit always proceeds to transmit.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * A new instance is created and started on every send, and nothing here stops or reuses it.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        irManagerCompat?.start()
        return irManagerCompat
    }
}
