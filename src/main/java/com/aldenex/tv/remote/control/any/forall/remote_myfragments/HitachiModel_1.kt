/*
 * Turns taps on a remote-control layout into infrared sends: each listener takes one of the hex
 * code strings held as fields, passes it to MyConsumerIrManagerBase.hex2dec, splits the result
 * into a frequency and a pulse list, and hands both to transmit. transmit may vibrate first, then
 * scales the pulse counts to microseconds in getTransmission and sends them through
 * ConsumerIrManagerCompat on HTC devices or the platform ConsumerIrManager elsewhere. The two
 * volume buttons repeat once per second through a Timer, sharing fingerDown and volumeTimer to
 * start and stop the repeat. The power and mute buttons send the same code in both states and only
 * flip a flag that picks the button drawable. onCreateView must run before any tap, because it
 * sets tinyDB, which transmit dereferences.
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
 * Fragment that holds one remote's code table and wires every button to it. Listeners read the
 * code fields at tap time, so a code field reassigned after creation changes what the next tap
 * sends.
 */
class HitachiModel_1 : Fragment() {
    /**
     * Starts false. Each mute tap flips it and uses it only to choose the button drawable; the
     * same mute code is sent in both states.
     */
    var mutedd:Boolean = false;
    /**
     * Shared by the volume-up and volume-down buttons. A repeat timer keeps sending while this
     * stays true; release clears it and cancels the timer.
     */
    var fingerDown:Boolean = false;
    /**
     * Holds the volume repeat timer from the latest press. Each new press on either volume button
     * cancels the stored timer before storing its own, and release cancels it, so these methods
     * keep at most one repeat running.
     */
    private var volumeTimer: Timer? = null
    /**
     * Every code string here follows one path: a listener passes it to hex2dec, drops the last
     * comma field of the result, treats the first field as the frequency and sends the rest as
     * pulse counts.
     */
    var powerOn:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var mute:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var buttonAV:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch1:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch2:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch3:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch4:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch5:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch6:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch7:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch8:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch9:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch0:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var index:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var channelList:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"

    /**
     * The two volume codes are converted once, when a press begins, and that same converted string
     * is reused on every repeat tick of the press.
     */
    var volumeUp:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var volumeDown:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var channelUp:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var channelDown:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"

    /**
     * Navigation codes. Each is sent once per tap, by the Menu_open listener and by the menu_left,
     * menu_right, menu_up, menu_down and menu_ok views.
     */
    var menu:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuOk:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuLeft:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var menuRight:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var menuUp:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var menuDown:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"

    /**
     * Colour-key codes. Each is sent once per tap by the matching red_btn, green_btn, blue_btn or
     * yellow_btn listener.
     */
    var red:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var green:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var blue:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var yellow:String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"


    /**
     * Starts true, so the first power tap sets it false and shows the power_on drawable. The flag
     * follows taps, not the TV, and transmit never reads it.
     */
    var isPower:Boolean = true
    /**
     * Null until onCreateView runs. transmit dereferences it with !! outside its try block, so
     * transmit must only be reached after the view has been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Inflates the remote layout, creates tinyDB, attaches every listener and returns the view.
     * Nothing is sent during creation; all sends happen later, from taps or timer ticks.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attachToRoot leaves attaching to the fragment manager, which adds the
        // returned view itself.
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Must come before any listener can fire, because transmit reads the vibration flag from
        // this object.
        tinyDB = app_dbShared(activity)

        // Power toggle. Both branches send the powerOn code; they differ only in the order the
        // flag is set and in which drawable is shown.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (isPower == false) {
                    // Parse pattern used by every button. If hex2dec returned "38000,10,20,9",
                    // substringBeforeLast gives "38000,10,20", the frequency is 38000 and the code
                    // is "10,20". The trailing field never reaches transmit.
                    var needed =
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    // toInt runs here, outside transmit's try block, so the first field of the
                    // converted string has to be a plain integer.
                    transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())

                    isPower = true

                    // The local view captured from onCreateView is used here rather than
                    // requireView(); both refer to the same inflated layout once creation has
                    // finished.
                    view.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_off
                            )
                        )
                } else {
                    // The flag is set before sending here and after sending in the other branch.
                    // transmit does not read it, so the order has no effect on what is sent.
                    isPower = false
                    var needed =
                        MyConsumerIrManagerBase.hex2dec(powerOn)!!.substringBeforeLast(',')
                    transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())

                    view.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_on
                            )
                        )

                }

            }


        })

        // Swaps the dialpad and menus panels. When one is visible it is hidden and the other is
        // shown; when neither is visible the tap does nothing.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialpad is checked first, so if both panels were visible this branch wins
                // and only the dialpad is hidden.
                if (requireView().findViewById<View>(R.id.dialpad).getVisibility() == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.VISIBLE)

                } else if (requireView().findViewById<View>(R.id.menus)
                        .getVisibility() == View.VISIBLE
                ) {
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.VISIBLE)


                }
            }

        })

        // Opens Codemindz_MainActivity on top of the current screen. The fragment is not removed
        // and sends no code.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }

        })

        // Channel up: one tap sends the channelUp code once, with no repeat and no change to any
        // state.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                var needed =
                    MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })


        // Channel down: like channel up, a single send per tap through the shared parse pattern.
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())

            }

        })
        // The bar runs from 0 to 100 and starts at 6. It is only a visual counter: ticks move it,
        // but its value is never read into any code that is sent.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100);
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6);
        // Hold-to-repeat for volume up. The touch events start and stop a timer, and each tick of
        // that timer sends the code.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {

                        // Sets the shared flag before the timer starts, so the first tick, which
                        // runs with no delay, sees the finger as down and sends.
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true

                            vloumeUp()
                        }


                        // CANCEL is handled together with UP, so a gesture taken over by a parent
                        // view also stops the repeat.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()

                        }
                    }
                    // Returning false leaves the touch event unconsumed, so the button's own touch
                    // handling still runs after this listener.
                    return false

                }

                // Repeats the volume-up code every second while the finger stays down
                private fun vloumeUp() {

                    // Converted once per press. A 3-second hold reuses this one string for every
                    // tick instead of calling hex2dec on each tick.
                    var needed0 =
                        MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                    var needed = needed0
                    // A fresh Timer, with its own thread, is made for each press. Cancelling the
                    // stored one first means a quick second press on either volume button ends the
                    // earlier repeat.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer


                    // Delay 0 and period 1000 ms. A hold released at 2.5 s gets ticks at 0, 1000
                    // and 2000 ms, so three codes are sent. Fixed-rate ticks that fall behind are
                    // run late to catch up.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The bar is moved once per tick before fingerDown is checked. Release
                            // cancels the timer, so the bar moves once per code sent.
                            activity?.runOnUiThread {
                                // The UI block runs later than the tick that posted it, by which
                                // time the fragment's view may be gone. The check keeps
                                // requireView() from being called while there is no view.
                                if (this@HitachiModel_1.view != null) {
                                    // Increments only while progress is between 0 and 100
                                    // inclusive. The block runs on the UI thread, apart from the
                                    // send on the timer thread.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100)
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }
                            // Read on the timer thread. The else branch covers a tick that runs
                            // after the flag was cleared but before its timer was cancelled, for
                            // example a release of the other volume button.
                            if (fingerDown) {


                                transmit(
                                    needed.substringAfter(','),
                                    needed.substringBefore(',').toInt()
                                )

                            } else {
                                // Cancelling from inside the timer's own task is allowed and stops
                                // later ticks. purge then drops the cancelled tasks from the
                                // queue.
                                timer.cancel()
                                timer.purge()
                            }

                        }

                    },0, 1000L)
                }
            })

        // Mirror of volume up, sending volumeDown and moving the bar down. It shares fingerDown
        // and volumeTimer with volume up.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {

                        MotionEvent.ACTION_DOWN -> {
                            // Because the flag is shared, releasing either volume button clears it
                            // for both, and a timer from the other button then stops at its next
                            // tick.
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

                // Repeats the volume-down code every second while the finger stays down
                private fun vloumeDown() {

                    // Converted once per press, like volume up, so every tick of a hold sends the
                    // same string.
                    var needed0 =
                        MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                    var needed = needed0
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer


                    // Same schedule as volume up: a code at press time, then one per second until
                    // release.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The bar update is posted to the UI thread because tick code runs on
                            // the Timer's background thread.
                            activity?.runOnUiThread {
                                if (this@HitachiModel_1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100)
                                        // Decrements only while progress is between 0 and 100
                                        // inclusive. With the bar starting at 6, six ticks bring
                                        // it to 0.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            // The same shared flag as volume up decides whether this tick sends or
                            // ends its own timer.
                            if (fingerDown) {


                                transmit(
                                    needed.substringAfter(','),
                                    needed.substringBefore(',').toInt()
                                )

                            } else {
                                // Ends this press's timer from within its own task, as in volume
                                // up.
                                timer.cancel()
                                timer.purge()
                            }

                        }

                    },0, 1000L)
                }
            })

        //MENU Buttons

        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :
            View.OnClickListener {
            // Menu key: a single send per tap. None of the menu taps change any field.
            override fun onClick(v: View?) {
                var needed =
                    MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })

        // The four direction views each send their own code once per tap through the same parse
        // pattern.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                var needed =
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                var needed =
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        // OK key: one send per tap, and it does not read or change any other state.
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        //4 buttons
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :
            View.OnClickListener {
            // Mute toggle. It sends the same code whichever way the flag points; the flag only
            // chooses between the sound_off and sound_on drawables.
            override fun onClick(v: View?) {
                // With mutedd starting false, the first tap sends the code, sets the flag and
                // shows sound_off, and the second shows sound_on again.
                if (mutedd==false){
                    var needed =
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())

                    mutedd = true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(
                            resources.getDrawable(
                                R.drawable.sound_off
                            )
                        )
                }else{
                    mutedd = false

                    var needed =
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())

                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(
                            resources.getDrawable(
                                R.drawable.sound_on
                            )
                        )
                }

            }

        })
        // AV key: a single send per tap.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        //index item
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object :
            View.OnClickListener {
            // Index key: one send per tap through the shared parse pattern.
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        // Channel-list key: one send per tap, like the other single-shot buttons.
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })

        //4 Buttons

        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
            View.OnClickListener {
            // Colour keys. Each listener sends its own code field once per tap.
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })

        // The digit buttons are wired here with the local view, because the fragment's own view is
        // not set until onCreateView returns, so requireView() could not be used yet.
        listenersChannel(view)
        return  view;
    }


    /**
     * Turns a comma-separated list of counts into durations in microseconds, one per field. For
     * "10,,20" at 38000 Hz the result is [260, 0, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // One carrier period in microseconds, using integer division: 1000000 / 38000 = 26. A
        // frequency of 0 throws ArithmeticException, which transmit's try block catches.
        val pulseWidth = 1000000 / frequency
        val countPulses =
            transmission.split(",").toTypedArray()
        // Sized by the number of fields, empty ones included, so positions in the output line up
        // with positions in the input.
        val finalTransmission = IntArray(countPulses.size)
        for (i in countPulses.indices) {
            // An empty field, such as one left by a doubled or trailing comma, is skipped and
            // keeps its slot at 0.
            if (countPulses[i] == "") continue

            Log.d(
                "countArrayasd",
                "getTransmissionPulses:  " + countPulses[i] + " "
            )
            // Each count is multiplied by the truncated period, so 10 counts at 38000 Hz become 10
            // × 26 = 260 µs. A non-numeric field throws here, inside transmit's try.
            finalTransmission[i] = Integer.parseInt(countPulses[i]) * pulseWidth
        }
        return finalTransmission
    }

    /**
     * Wires btn_0 to btn_9 to the code fields ch0 to ch9. It takes the inflated view as a
     * parameter for the reason given at the call site.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Each digit tap sends its code once. No digits are collected, so typing a number
                // sends one code per digit.
                var needed =
                    MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        // val here and var elsewhere behave the same, since needed is never reassigned.
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                val needed =
                    MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                var needed =
                    MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


            }

        })
    }

    /**
     * Single send path for every button and every volume tick. It may be called from the UI thread
     * or from the Timer thread.
     */
    fun transmit(code: String, frequency: Int) {
        // Vibrates for 100 ms before sending when the stored flag is set. The check sits outside
        // the try block, so it runs even when the send later fails.
        if (tinyDB!!.is_Vibrating!!) {
            val vibrator = (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
            vibrator.vibrate(100)
        }
        // Any exception from the lookups, from getTransmission or from the send is caught here.
        // The caller is never told, and the button state is already changed.
        try {
            // HTC devices go through ConsumerIrManagerCompat; all other makers use the platform
            // ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send, including every
                // volume tick; none is kept between calls.
                val mConsumerIrManager = getConsumerIrManagerCompat(activity)
                if (mConsumerIrManager != null) {
                    mConsumerIrManager.transmit(frequency, getTransmission(code, frequency))
                }
            } else {
                // activity!! throws when the fragment is detached, for example on a late timer
                // tick. That happens inside the try block, so the send is skipped and only the
                // trace is printed.
                val mConsumerIrManager = getConsumerIRService(activity!!)
                if (mConsumerIrManager != null) {
                    mConsumerIrManager?.transmit(
                        frequency,
                        getTransmission(code, frequency)
                    )
                }
            }
        } catch (d: Exception) {
            // The only error handling is this printed stack trace. No message reaches the user.
            d.printStackTrace()
        }

    }


    /**
     * Looks up the platform IR service and casts it to the non-null type. Any failure is caught by
     * the try block in transmit, its only caller.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    /**
     * Builds the compat manager and calls start() on it before returning it. It returns null when
     * createInstance does, and transmit then skips the send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        var mConsumerIrManager: ConsumerIrManagerCompat? = null
        mConsumerIrManager = ConsumerIrManagerCompat.createInstance(context)
        if (mConsumerIrManager != null) mConsumerIrManager.start()
        return mConsumerIrManager
    }
}
