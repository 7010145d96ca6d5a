/*
 * Builds a TV remote screen as a fragment: onCreateView inflates the layout, and each button's
 * listener takes one of the hex code string properties, runs it through
 * MyConsumerIrManagerBase.hex2dec, splits the result into a leading frequency field and the fields
 * after it, and hands both to transmit. transmit first vibrates if that setting is on. It then
 * sends through ConsumerIrManagerCompat when the manufacturer is HTC and through the platform
 * ConsumerIrManager otherwise, with getTransmission turning each field into a duration. The power
 * and mute buttons keep a flag that only picks the icon, because both states send the same code.
 * The two volume buttons share fingerDown and volumeTimer: a press starts a Timer that sends once
 * a second and moves the on-screen seekbar until a release cancels it.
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
 * All state lives in properties of the fragment instance, and onCreateView ignores
 * savedInstanceState, so a recreated fragment starts over with isPower true, mutedd false and a
 * new tinyDB.
 */
class Medion3 : Fragment()
{

    /**
     * Starts true, so the first power tap takes the else branch, sets it false and shows the
     * power_on drawable. The flag only chooses the icon, since both branches send powerOn.
     */
    var isPower = true
    /**
     * Assigned in onCreateView before any listener exists. transmit reads is_Vibrating from it
     * with !! outside its try blocks, so it relies on that assignment having happened.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Shared by both volume buttons and read on the Timer thread: a running timer keeps sending
     * only while it is true, and ACTION_UP or ACTION_CANCEL on either button sets it false.
     */
    var fingerDown: Boolean = false
    /**
     * Holds only the newest repeating volume Timer; starting another cancels the one stored here,
     * whichever button created it.
     */
    private var volumeTimer: Timer? = null
    /**
     * The one-shot buttons read their code property at tap time, so assigning a new value to one
     * of these var properties changes what later taps send.
     */
    var powerOn: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * Starts false; each mute tap flips it and swaps between the sound_off and sound_on drawables,
     * sending mute either way. Nothing is read back from the TV, so it only counts taps.
     */
    var mutedd = false
    var mute: String = "0000,0073,0000,000B,0022,0022,0022,0022,0043,0022,0022,0022,0022,0022,0022,0022,0021,0045,0043,0045,0043,0044,0022,0022,0022,0DAD"
    var buttonAV: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,062A,0156,0055,0015,0E52"
    var ch1: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,062A,0156,0055,0015,0E52"
    var ch2: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,062A,0156,0055,0015,0E52"
    var ch3: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,062A,0156,0055,0015,0E52"
    var ch4: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0629,0156,0055,0015,0E52"
    var ch5: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0629,0156,0055,0015,0E52"
    var ch6: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0629,0156,0055,0015,0E52"
    var ch7: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0629,0156,0055,0015,0E52"
    var ch8: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,062A,0156,0055,0015,0E52"
    var ch9: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0629,0156,0055,0015,0E52"
    var ch0: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0629,0156,0055,0015,0E52"
    var index: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,062A,0156,0055,0015,0E52"
    var channelList: String =
        "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * Read once per press inside vloumeUp and captured by that press's TimerTask, so a change made
     * during a hold is used from the next press on.
     */
    var volumeUp: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0629,0156,0055,0015,0E52"
    var volumeDown: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,062A,0156,0055,0015,0E52"
    var channelUp: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0629,0156,0055,0015,0E52"
    var channelDown: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,062A,0156,0055,0015,0E52"
    var menu: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0629,0156,0055,0015,0E52"
    var menuOk: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,062A,0156,0055,0015,0E52"
    var menuLeft: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,062A,0156,0055,0015,0E52"
    var menuRight: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0629,0156,0055,0015,0E52"
    var menuUp: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,062A,0156,0055,0015,0E52"
    var menuDown: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0629,0156,0055,0015,0E52"
    var red: String =
        "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var green: String =
        "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var blue: String =
        "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var yellow: String =
        "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"

    /**
     * Everything wired here is attached to the freshly inflated view, while tinyDB, set here, is a
     * field that outlives the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View
    {
        // Inflated with attachToRoot false; the fragment machinery attaches the returned view.
        // Lookups during onCreateView go through this local view, because requireView() works only
        // after onCreateView returns; listeners that call requireView() do so at click time, when
        // the view is set.
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must run before any tap can reach transmit. The activity is cast to Context, which holds
        // here because onCreateView runs while the fragment is attached.
        tinyDB = app_dbShared(activity as Context)
        // Both branches send the same powerOn pattern and differ only in the new isPower value and
        // the drawable. Starting from true, the first tap sets false and shows power_on, and the
        // second sets true and shows power_off.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            if (isPower == false)
            {
                // The send recipe every button repeats: convert with hex2dec, drop the last field
                // with substringBeforeLast, then pass everything after the first comma as the
                // pattern and the first field, parsed with toInt, as the frequency. For a
                // converted string "f,a,b,c" this sends pattern "a,b" at frequency f. A first
                // field that is not a decimal integer throws NumberFormatException here, before
                // transmit's try is entered.
                val powe = MyConsumerIrManagerBase.hex2dec(powerOn)
                val mystring = powe.substringBeforeLast(',')
                transmit(
                    mystring.substringAfter(','), mystring.substringBefore(',').toInt()
                )
                isPower = true
                val power = view.findViewById<AppCompatButton>(R.id.power)
                power.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            }
            else
            {
                isPower = false
                val powe = MyConsumerIrManagerBase.hex2dec(powerOn)
                val mystring = powe.substringBeforeLast(',')
                transmit(
                    mystring.substringAfter(','), mystring.substringBefore(',').toInt()
                )
                val power = view.findViewById<AppCompatButton>(R.id.power)
                power.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }

        }

        // Launches Codemindz_MainActivity with a plain Intent carrying no extras or flags;
        // Fragment.startActivity needs the fragment to be attached to its host, which holds while
        // its view receives taps.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })
        // Visibility is read through requireView() when the click happens, by which time the
        // fragment's view is set.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // Toggle between the dial pad and the menu pad
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE


                } else {

                    // Reached when dialpad is GONE or INVISIBLE. The swap back happens only if
                    // menus is VISIBLE; when neither view is VISIBLE, the tap leaves both
                    // unchanged.
                    if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE)
                    {

                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

                    }

                }
            }
        })
        // Like every other button except the two volume buttons, a tap sends one copy of the code,
        // and holding the button does not repeat it.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val channel = MyConsumerIrManagerBase.hex2dec(channelUp)
            val mystring = channel.substringBeforeLast(',')

            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val channel = MyConsumerIrManagerBase.hex2dec(channelDown)
            val mystring = channel.substringBeforeLast(',')

            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }

        // Max is set before progress, so the start value 6 lies within 0 to 100. The bar is only a
        // display, since no code reads it to choose what to send. Each timer tick moves it by +2
        // for up or -1 for down, so three ticks of volume up take 6 to 12.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)

        // Press and hold: ACTION_DOWN starts a 1-second repeating send, and ACTION_UP or
        // ACTION_CANCEL stops it. Other actions such as MOVE are ignored.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            // Returning false leaves the event unconsumed, so the button's own onTouchEvent also
            // handles it. A null event makes p1?.action null, which matches no branch, so nothing
            // happens.
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                // Repeat while the finger stays down
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // Runs on every ACTION_DOWN; vloumeUp cancels whatever timer volumeTimer
                        // held before storing its own, so only the newest timer keeps firing
                        // through that field.
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Release cancels the press's timer, so the repeat stops at once.
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Each call creates its own Timer, kept in volumeTimer, so release and the next press
            // cancel it.
            private fun vloumeUp() {
                // The code is converted once here and captured in mystring, so every tick of this
                // press sends the same text without converting it again.
                val volume = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val mystring = volume.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 and period 1000 ms: the first run happens at once on the Timer's
                // background thread, then once a second. scheduleAtFixedRate keeps to that rate,
                // so after a stall late runs can fire close together to catch up.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run()
                    {
                        Log.d("transmitasdasd", "run: ")
                        // Views may only be touched on the UI thread, so the seekbar update is
                        // posted there. If the fragment is detached, activity is null; if its view
                        // is gone, the lookup yields null; either way no update is made. The post
                        // comes before fingerDown is checked, so the tick that stops the timer can
                        // still move the bar.
                        activity?.runOnUiThread {
                            val seekbar = this@Medion3.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            // The check reads the value before adding 2, so from 99 or 100 the
                            // call asks for 101 or 102; how VerticalSeekBar treats a value above
                            // its max is decided inside that library.
                            if(seekbar != null && seekbar.getProgress() >= 0 &&
                                seekbar.getProgress() <= 100)
                            {
                                seekbar.setProgress(seekbar.getProgress() + 2)
                            }
                        }
                        // Reads the shared flag. Releasing either volume button clears it and
                        // cancels the running timer.
                        if (fingerDown) {
                            // Runs on the Timer thread, so transmit, including its vibration,
                            // happens off the UI thread, once per tick while the flag stays true.
                            transmit(
                                mystring.substringAfter(','),
                                mystring.substringBefore(',').toInt()
                            )
                        } else {
                            // Reached when fingerDown was already false as this tick ran, that is,
                            // a release cleared the flag before this timer was cancelled.
                            // Cancelling from inside its own task makes this run the last, and
                            // purge drops the cancelled tasks from the timer's queue.
                            timer.cancel()
                            timer.purge()

                        }
                    }
                }, 0, 1000)

            }

        })
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                    // Repeat while the finger stays down
                    when (p1?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // This also cancels any running volume_up timer, because both buttons
                            // share volumeTimer.
                            fingerDown=true
                            vloumeDown()

                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Mirrors vloumeUp with the volumeDown code, so the same tick timing, UI posting
                // and fingerDown stop rule apply; only the seekbar step differs.
                private fun vloumeDown() {
                    val volume = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val mystring = volume.substringBeforeLast(',')
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                val seekbar = this@Medion3.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if(seekbar != null && seekbar.getProgress() >= 0 &&
                                    seekbar.getProgress() <= 100)
                                {
                                    // Steps down by 1 per tick: from the start value 6, six ticks
                                    // reach 0, and a seventh still passes the 0 check and asks for
                                    // -1, which VerticalSeekBar then handles in its own way.
                                    seekbar.setProgress(seekbar.getProgress() - 1)
                                }
                            }
                            if (fingerDown) {
                                transmit(
                                    mystring.substringAfter(','),
                                    mystring.substringBefore(',').toInt()
                                )
                            } else {
                                timer.cancel()
                                timer.purge()

                            }
                        }
                    }, 0, 1000)

                }

            })

        // Sends menu once per tap. setOnClickListener also marks a view clickable, which is why
        // plain ImageViews such as menu_left below react to taps.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val menu_ = MyConsumerIrManagerBase.hex2dec(menu)
            val mystring = menu_.substringBeforeLast(',')
            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }

        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val menu_ = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val mystring = menu_.substringBeforeLast(',')
            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val menu_ = MyConsumerIrManagerBase.hex2dec(menuRight)
            val mystring = menu_.substringBeforeLast(',')
            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val menu_ = MyConsumerIrManagerBase.hex2dec(menuUp)
            val mystring = menu_.substringBeforeLast(',')
            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val menu_ = MyConsumerIrManagerBase.hex2dec(menuDown)
            val mystring = menu_.substringBeforeLast(',')
            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }

        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val menu_ = MyConsumerIrManagerBase.hex2dec(menuOk)
            val mystring = menu_.substringBeforeLast(',')
            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }

        // Both branches send mute; mutedd only picks the icon, and it starts false, so the first
        // tap shows sound_off and the next shows sound_on.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (mutedd == false)
            {
                val menu_ = MyConsumerIrManagerBase.hex2dec(mute)
                val mystring = menu_.substringBeforeLast(',')
                transmit(
                    mystring.substringAfter(','), mystring.substringBefore(',').toInt()
                )
                mutedd = true
                val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                button.background = this.resources.getDrawable(R.drawable.sound_off)

            }
            else
            {
                mutedd = false
                val menu_ = MyConsumerIrManagerBase.hex2dec(mute)
                val mystring = menu_.substringBeforeLast(',')
                transmit(
                    mystring.substringAfter(','), mystring.substringBefore(',').toInt()
                )
                val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                button.background = this.resources.getDrawable(R.drawable.sound_on)
            }

        }
        // The AV, index and channel-list taps each send their code once, with no flag or icon
        // change.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val buttonav = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val mystring = buttonav.substringBeforeLast(',')
            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val buttonav = MyConsumerIrManagerBase.hex2dec(index)
            val mystring = buttonav.substringBeforeLast(',')
            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val buttonav = MyConsumerIrManagerBase.hex2dec(channelList)
            val mystring = buttonav.substringBeforeLast(',')
            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        // The four colour buttons follow the same one-shot recipe, each listener independent of
        // the others, so their order here does not matter.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val greenn = MyConsumerIrManagerBase.hex2dec(green)
            val mystring = greenn.substringBeforeLast(',')
            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val redd = MyConsumerIrManagerBase.hex2dec(red)
            val mystring = redd.substringBeforeLast(',')
            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val yellou = MyConsumerIrManagerBase.hex2dec(yellow)
            val mystring = yellou.substringBeforeLast(',')
            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val bluu = MyConsumerIrManagerBase.hex2dec(blue)
            val mystring = bluu.substringBeforeLast(',')
            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }

        // The digit buttons are wired in a separate method but on this same inflated view, so they
        // are ready before the view is returned.
        listenersChannel(view)

        return view
    }

    /**
     * Turns a comma-separated count list into durations in microseconds, as
     * ConsumerIrManager.transmit expects: each field is multiplied by the whole-number period
     * 1000000 / frequency. At frequency 38000 the period is 26, because integer division drops the
     * remainder, so a field of 10 becomes 260. A frequency of 0 throws ArithmeticException and a
     * non-numeric field throws NumberFormatException, both caught by transmit's try.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val transmitPeriod: Int = 1000000 / frequency
        //get numbers from transmission
        val patternArray = transmission.split(",")
        // One slot per split field, empty ones included, so positions match the input; an empty
        // field, as from a doubled comma, is skipped and stays 0. Every other field is logged, one
        // log line per entry.
        val transmitPulses = IntArray(patternArray.size)
        for (i in patternArray.indices) {
            if (patternArray[i] != "") {

                Log.d("countArrayasd", "getTransmissionPulses:  " + patternArray[i] + " ")
                transmitPulses[i] = patternArray[i].toInt() * transmitPeriod
            }
        }
        return transmitPulses
    }
    /**
     * Maps btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0, each tap sending its code once through
     * the shared recipe. The view is passed in because requireView() is not yet usable while
     * onCreateView runs.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val channel = MyConsumerIrManagerBase.hex2dec(ch1)
            val mystring = channel.substringBeforeLast(',')

            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val channel = MyConsumerIrManagerBase.hex2dec(ch2)
            val mystring = channel.substringBeforeLast(',')

            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val channel = MyConsumerIrManagerBase.hex2dec(ch3)
            val mystring = channel.substringBeforeLast(',')

            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val channel = MyConsumerIrManagerBase.hex2dec(ch4)
            val mystring = channel.substringBeforeLast(',')

            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val channel = MyConsumerIrManagerBase.hex2dec(ch5)
            val mystring = channel.substringBeforeLast(',')

            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val channel = MyConsumerIrManagerBase.hex2dec(ch6)
            val mystring = channel.substringBeforeLast(',')

            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val channel = MyConsumerIrManagerBase.hex2dec(ch7)
            val mystring = channel.substringBeforeLast(',')

            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val channel = MyConsumerIrManagerBase.hex2dec(ch8)
            val mystring = channel.substringBeforeLast(',')

            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val channel = MyConsumerIrManagerBase.hex2dec(ch9)
            val mystring = channel.substringBeforeLast(',')

            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val channel = MyConsumerIrManagerBase.hex2dec(ch0)
            val mystring = channel.substringBeforeLast(',')

            transmit(
                mystring.substringAfter(','), mystring.substringBefore(',').toInt()
            )
        }
    }

    /**
     * Vibrates for 100 ms when tinyDB's is_Vibrating is true, then sends. That !! read sits
     * outside both try blocks, so a null tinyDB throws to the caller, which on a volume tick is
     * the Timer thread. Only NullPointerException is caught around the vibration.
     */
    fun transmit(code: String, frequency: Int) {
        if (tinyDB?.is_Vibrating!!) {
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // The manufacturer check ignores case. That branch builds a new compat instance on
            // every call through getConsumerIrManagerCompat; when it returns null, the safe call
            // skips the send without any error.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                val mCompat = getConsumerIrManagerCompat(activity)
                mCompat?.transmit(
                    frequency, getTransmission(
                        code, frequency
                    )
                )

            } else {
                // activity!! throws NullPointerException if this runs while the fragment is
                // detached; the catch below prints it and nothing is sent.
                val mCIR = getConsumerIRService(activity!!)
                mCIR?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }

        } catch (e: Exception) {
            // Every failure inside the try, whether from parsing, arithmetic or the IR service, is
            // only printed, and the caller is not told that nothing was sent.
            e.printStackTrace()
        }
    }
    /**
     * getSystemService returns null when no such service exists; the non-null cast then throws
     * here rather than returning null, and transmit's catch absorbs it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        val mirc = context.getSystemService(Context.CONSUMER_IR_SERVICE)
        return (mirc as ConsumerIrManager)
    }
    /**
     * When createInstance returns null, start() is skipped and null goes back for transmit's safe
     * call to ignore; a non-null instance is started before it is returned.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mirc = ConsumerIrManagerCompat.createInstance(context)
        if (mirc != null) {
            mirc.start()
        }
        return mirc
    }
}
