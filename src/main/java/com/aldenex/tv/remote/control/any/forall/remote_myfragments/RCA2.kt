/*
 * Implements one TV remote screen as a Fragment that sends infrared codes when its buttons are
 * pressed. Each button code is a fixed string set in the init block. Each listener converts its
 * string with MyConsumerIrManagerBase.hex2dec, splits the result into a carrier frequency and a
 * pulse list, and passes both to transmit. transmit may vibrate first. It then scales the pulse
 * list into durations through getTransmission and sends through either ConsumerIrManagerCompat or
 * the platform ConsumerIrManager, chosen by Build.MANUFACTURER. onCreateView must run before any
 * send, because it creates tinyDB, which transmit dereferences, while the volume buttons share
 * fingerDown and volumeTimer to repeat a code once a second from a Timer thread until release.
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
 * Holds the code strings plus two toggle flags, mutedd and isPower, that only choose which
 * drawable a button shows. Nothing in this class reads the TV's state back, so the flags follow
 * button presses, not the set itself.
 */
class RCA2: Fragment() {
    /**
     * Created in onCreateView from the host activity. transmit reads its is_Vibrating flag through
     * !!, so any send attempted before the view is created throws there.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Starts false. Each mute_btn press flips it and picks the icon, and the same mute code is
     * sent whichever way it flips.
     */
    var mutedd = false
    /**
     * Every lateinit code field below is assigned in the init block, so none is read before it
     * holds a value. Each is a comma-separated list of fields in hexadecimal digits, and it is
     * only sent after hex2dec converts it.
     */
    lateinit var powerOn:String
    lateinit var mute:String
    lateinit var buttonAV:String
    lateinit var ch1:String
    lateinit var ch2:String
    lateinit var ch3:String
    lateinit var ch4:String
    lateinit var ch5:String
    lateinit var ch6:String
    lateinit var ch7:String
    lateinit var ch8:String
    lateinit var ch9:String
    lateinit var ch0:String
    lateinit var index:String
    lateinit var channelList:String
    lateinit var volumeUp:String
    lateinit var volumeDown:String
    lateinit var channelUp:String
    lateinit var channelDown:String
    lateinit var menu:String
    lateinit var menuOk:String
    lateinit var menuLeft:String
    lateinit var menuRight:String
    lateinit var menuUp:String
    lateinit var menuDown:String
    lateinit var red:String
    lateinit var green:String
    lateinit var blue:String
    lateinit var yellow:String


    /**
     * Runs once per instance at construction, before onCreateView can be called, so every listener
     * wired there finds these strings already filled in.
     */
    init {
       powerOn="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"
       mute="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,03dd"
        buttonAV="0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,03dd"
         // The ten digit codes are not used in onCreateView directly. listenersChannel wires them
         // to btn_1 through btn_0.
         ch1="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
         ch2="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
         ch3="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
         ch4="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
         ch5="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
         ch6="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
         ch7="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
         ch8="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
         ch9="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
         ch0="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
       index="0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,03dd"
    channelList="0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,03dd"
        volumeUp="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
        volumeDown="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
        channelUp="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"
        channelDown="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"
        menu="0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
        menuOk="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
        menuLeft="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
        menuRight="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
        menuUp="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
        menuDown="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
        // The four colour-button codes have far fewer fields than the others. They still go
        // through the same hex2dec conversion and the same first-field and last-field split as the
        // longer codes above.
        red="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0020,09b7"
        green="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,09b7"
        blue="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,09b7"
        yellow="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,09b7"

    }

    /**
     * Shared by the volume-up and volume-down buttons; release clears it and cancels the running
     * volume timer. isPower starts true, so the first power press takes the else branch.
     */
    var fingerDown = false
    /**
     * Shared by both volume buttons, so whichever of vloumeUp or vloumeDown runs last replaces it
     * and cancels the repeat the other button had started.
     */
    private var volumeTimer: Timer? = null
    var isPower = true
    /**
     * Builds the remote UI and wires every control before returning the root. Some handlers call
     * requireView() instead of using the captured rootView; once this method has returned, both
     * refer to the same inflated view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView=inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must be set before any listener can fire, because transmit dereferences it with !!
        // outside its try block.
        tinyDB = app_dbShared(activity)


        // Toggles isPower and the button image. Both branches send the same powerOn code, so the
        // flag only decides whether power_on or power_off is drawn next.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (!isPower) {
                    // Worked split: if hex2dec returned "40000,10,20,30", frequency1 would be
                    // "40000,10,20", seprated "10,20" and frequency "40000". The first field
                    // becomes the carrier, the last field is dropped and the middle is the pulse
                    // list. frequency.toInt() runs in this handler, outside transmit's try, so a
                    // first field that is not an integer throws here.
                    val all=MyConsumerIrManagerBase.hex2dec(powerOn)
                    val frequency1=all.substringBeforeLast(',')
                    val seprated=frequency1.substringAfter(',')
                    val frequency=frequency1.substringBefore(',')
                    transmit(seprated,frequency.toInt())
                    isPower = true
                    rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),R.drawable.power_off)
                } else {
                    // Here the flag is cleared before sending, the reverse of the other branch.
                    // Nothing reads isPower between these steps, so the order does not change what
                    // is sent.
                    isPower = false
                    val all=MyConsumerIrManagerBase.hex2dec(powerOn)
                    val frequency1=all.substringBeforeLast(',')
                    val seprated=frequency1.substringAfter(',')
                    val frequency=frequency1.substringBefore(',')
                    transmit(seprated,frequency.toInt())
                    rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),R.drawable.power_on)

                }

            }
        })

        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Starts Codemindz_MainActivity with a plain Intent and no extras. This fragment
                // and its activity are left in place rather than finished.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Swaps the dialpad and menus panels. If neither panel is visible, neither branch
                // matches and the click changes nothing.
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if(requireView().findViewById<View>(R.id.menus).visibility==View.VISIBLE)
                {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {


                // Same split as the power handler: the first field is the carrier, the last field
                // is dropped and the rest is sent once as the pulse pattern.
                val all=MyConsumerIrManagerBase.hex2dec(channelUp)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(channelDown)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })


        // The bar is only a local indicator, not read from the TV. It is reset to 6 of 100 every
        // time the view is created, and the volume timers move it by one per tick.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // A press starts the repeating send and a release stops it. Returning false leaves each
        // event to the button's own touch handling as well.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // event is nullable, and a null event matches no branch. ACTION_MOVE also matches
                // nothing, so sliding a finger off the button keeps the repeat going until UP or
                // CANCEL arrives.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {

                        // Set before vloumeUp, so the first tick, which is scheduled with no
                        // delay, already sees it true and sends.
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats the volume code every second while the finger stays down
            private fun vloumeUp()
            {

                // Conversion and splitting happen once per press, outside the task, so every tick
                // reuses the same separated and frequency strings. frequency.toInt() is still
                // evaluated on each tick.
                val all = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val frequency1 = all.substringBeforeLast(',')
                val separated = frequency1.substringAfter(',')
                val frequency = frequency1.substringBefore(',')
                // Each call creates its own Timer and cancels the one before it, so a new press
                // within the same second does not leave the earlier timer running.
                var timer:Timer= Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Period 1000 ms with no initial delay, so the code goes out at once and then once
                // a second. A 3.5 s hold gives ticks at 0, 1, 2 and 3 s, which means four sends
                // and the bar moved up four steps before release cancels the timer.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // TimerTask.run executes on the Timer's own thread, so the bar change is
                        // posted to the UI thread. activity is null once the fragment is detached,
                        // and then the update is simply skipped.
                        activity?.runOnUiThread {
                            // Guards against a tick that lands after the fragment's view is
                            // destroyed, when requireView() would throw IllegalStateException.
                            if (this@RCA2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }
                        }

                        // The bar moves on every tick until release cancels the timer.
                        if (fingerDown) {
                            // transmit runs on the Timer thread here, not the UI thread. In the
                            // shown code it touches only system services and tinyDB, not views.
                            transmit(separated, frequency.toInt())
                        } else {
                            // Covers a tick that starts after fingerDown is cleared but before
                            // this timer is cancelled. cancel stops further ticks, and purge drops
                            // cancelled tasks from the timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }

        })
        // Mirrors the volume-up listener, using volumeDown and a decreasing bar. Because
        // fingerDown and volumeTimer are shared, holding both buttons lets the later press take
        // over the repeat, and releasing either one stops it.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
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

            private fun vloumeDown()
            {
                // As in vloumeUp, the code is converted once per press and reused by every tick of
                // this press's timer.
                val all = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val frequency1 = all.substringBeforeLast(',')
                val separated = frequency1.substringAfter(',')
                val frequency = frequency1.substringBefore(',')
                // Replacing volumeTimer here also stops a repeat that the volume-up button had
                // started.
                var timer:Timer= Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            // Same view guard as volume up. A tick after the view is gone leaves
                            // the bar alone but still reaches the fingerDown check below.
                            if (this@RCA2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                        }
                        // Sending does not depend on the view, so codes keep going while
                        // fingerDown is true even if the view has been destroyed.
                        if (fingerDown) {
                            transmit(separated, frequency.toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }

        })
        // Sends the menu code once per click, with no repeat and no state kept between clicks.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(menu)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        // This handler, the three other direction handlers and menu_ok below differ only in which
        // code field they convert. Each sends once per click.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(menuLeft)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())

            }
        })
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(menuRight)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())

            }
        })
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(menuUp)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())

            }
        })
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(menuDown)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())

            }
        })
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(menuOk)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        // Both branches send the same mute code. mutedd only selects sound_off after an odd number
        // of presses and sound_on after an even number, counted from when the fragment was
        // created.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (!mutedd) {

                    val all=MyConsumerIrManagerBase.hex2dec(mute)
                    val frequency1=all.substringBeforeLast(',')
                    val seprated=frequency1.substringAfter(',')
                    val frequency=frequency1.substringBefore(',')
                    transmit(seprated,frequency.toInt())
                    mutedd = true
                    // Clicks only arrive while the view exists, so requireView() here returns the
                    // same root the listener was attached to.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_off)
                } else {
                    mutedd = false
                   val all=MyConsumerIrManagerBase.hex2dec(mute)
                    val frequency1=all.substringBeforeLast(',')
                    val seprated=frequency1.substringAfter(',')
                    val frequency=frequency1.substringBefore(',')
                    transmit(seprated,frequency.toInt())
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_on)

                }


            }
        })


        // buttonAV, index, channelList and menu are longer strings than most codes. They pass
        // through the same conversion and split, so everything after the first field, minus the
        // last field, goes out as one pattern.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(buttonAV)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(index)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(channelList)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        // The colour buttons send their codes once per click through the same split as the other
        // single-press buttons.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(green)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(red)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(yellow)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val all=MyConsumerIrManagerBase.hex2dec(blue)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        // The digit buttons are wired in a separate method against the same rootView before it is
        // returned.
        listenersChannel(rootView)

        return  rootView
    }

    /**
     * Turns a comma-separated list of counts into pulse lengths by multiplying each by the integer
     * period 1000000 / frequency. For frequency 40000 the period is 25, so "10,20" becomes [250,
     * 500]. A frequency of 0 throws ArithmeticException, which transmit's try catches.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates, so 38000 gives 26 rather than 26.3, and every pulse is
        // scaled by that whole number.
        val frequencyPeriod = 1000000 / frequency
        val split = transmission.split(",")
        val pulses = IntArray(split.size)
        for (i in split.indices) {
            // An empty field, such as one left by a trailing comma, keeps its slot at 0 instead of
            // being removed. A non-numeric field throws NumberFormatException in the parse below.
            if (split[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + split[i] + " ")
                pulses[i] = split[i].toInt() * frequencyPeriod
            }
        }
        return pulses
    }


    /**
     * Wires the ten digit buttons to their ch fields. Each click converts and splits its code the
     * same way as the handlers in onCreateView and sends it once. Views are looked up in the view
     * passed in, so it must be the inflated root.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val all = MyConsumerIrManagerBase.hex2dec(ch1)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated, frequency.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val all = MyConsumerIrManagerBase.hex2dec(ch2)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated, frequency.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val all = MyConsumerIrManagerBase.hex2dec(ch3)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated, frequency.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val all = MyConsumerIrManagerBase.hex2dec(ch4)

                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated, frequency.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val all = MyConsumerIrManagerBase.hex2dec(ch5)

                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val all = MyConsumerIrManagerBase.hex2dec(ch6)

                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val all = MyConsumerIrManagerBase.hex2dec(ch7)

                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val all = MyConsumerIrManagerBase.hex2dec(ch8)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val all = MyConsumerIrManagerBase.hex2dec(ch9)

                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val all = MyConsumerIrManagerBase.hex2dec(ch0)
                val frequency1=all.substringBeforeLast(',')
                val seprated=frequency1.substringAfter(',')
                val frequency=frequency1.substringBefore(',')
                transmit(seprated,frequency.toInt())
            }
        })
    }



    /**
     * Sends one pattern. If tinyDB's flag is set, it first vibrates for 100 ms, then sends through
     * the path chosen by manufacturer. The vibration block catches only NullPointerException.
     * Errors from building the pulses or sending are caught and printed, so they never reach the
     * caller; tinyDB!! sits outside both try blocks.
     */
    fun transmit(code: String, frequency: Int) {
        // Reached both from click handlers on the UI thread and from the volume Timer thread.
        if (tinyDB!!.is_Vibrating) {
            try {
                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (e: NullPointerException) {

            }
        }

        try {
            // One manufacturer string, matched ignoring case, routes to the compat wrapper. Every
            // other device uses the platform CONSUMER_IR_SERVICE.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // getConsumerIrManagerCompat creates and starts a new instance on every call, and
                // nothing here keeps it between sends. If it returns null, the ?. call skips
                // sending without any error.
                val irManagerCompat = getConsumerIrManagerCompat(activity)
                irManagerCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached, and the catch below absorbs
                // that.
                val irManager = getConsumerIRService(activity!!)
                // getTransmission is evaluated inside the try, so its parse and division errors
                // are caught here too.
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Casts to the non-null ConsumerIrManager type, so a null service makes the cast throw rather
     * than return null. In transmit that exception lands in the surrounding catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns whatever createInstance gives. When that is null, start is skipped and the null goes
     * back to transmit, which then sends nothing.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val instance = ConsumerIrManagerCompat.createInstance(context)
        instance?.start()
        return instance
    }

}
