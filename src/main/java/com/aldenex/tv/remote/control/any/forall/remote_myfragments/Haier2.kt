/*
 * Shows a TV remote layout and turns its button presses into infrared sends. Each handler passes
 * one of the code strings in the fields through hex2dec, drops the last comma field, parses the
 * first field as the carrier frequency and hands the rest to transmit. transmit may vibrate first;
 * then getTransmission multiplies each count by the whole-microsecond carrier period, and the
 * pattern goes to the HTC compat manager or the platform ConsumerIrManager. The volume buttons
 * differ: a press starts a Timer that sends and steps the on-screen seek bar every second, and
 * both buttons share fingerDown and volumeTimer, so a release or a new press stops it.
 * onCreateView must run first, because it sets tinyDB, which transmit dereferences.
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
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity
import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * Holds the remote's state: the code strings, the power and mute toggles, and the press-and-hold
 * state shared by the two volume buttons. Every handler is attached in onCreateView or
 * listenersChannel, both on the view just inflated.
 */
class Haier2 : Fragment() {
    /**
     * Set in onCreateView from the host activity. transmit reads its vibration setting through !!,
     * so a send before onCreateView throws a NullPointerException.
     */
    var tinyDB: app_dbShared? = null
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on either volume button. Both buttons
     * share this one flag, and the timer thread reads it on each tick to choose between sending
     * and stopping.
     */
    var fingerDown = false
    /**
     * Holds the one repeat timer, shared by both volume buttons. A new press on either button
     * cancels the stored timer before replacing it, so after a second press only the newest timer
     * keeps running.
     */
    private var volumeTimer: Timer? = null

    /**
     * Each code string below is read only by its own button's handler, which passes it through
     * hex2dec and splits the result by commas. The fields are var, so whatever value they hold
     * when the button is pressed is what gets sent.
     */
    var powerOn =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0041,0015,0041,0015,0015,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0015,0015,0015,0015,0041,0015,0041,0015,0041,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,061C,0156,0057,0015,0E39"

    var mute =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"

    var buttonAV =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"

    var ch1 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,061C,0156,0057,0015,0E39"

    var ch2 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"

    var ch3 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"

    var ch4 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"

    var ch5 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"

    var ch6 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"

    var ch7 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,061C,0156,0056,0015,0E39"

    var ch8 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,061C,0156,0057,0015,0E39"

    var ch9 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,061C,0156,0057,0015,0E39"

    var ch0 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"

    var index =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"

    var channelList =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"

    var volumeUp =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"

    var volumeDown =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"

    var channelUp =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,061C,0156,0056,0015,0E39"

    var channelDown =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,061C,0156,0056,0015,0E39"

    var menu =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"

    var menuOk =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"

    var menuLeft =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"

    var menuRight =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"

    var menuUp =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"

    var menuDown =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"

    var red =
        "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,06EB"
    var green =
        "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,06EC"
    var blue =
        "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,06ED"
    var yellow =
        "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,06EC"

    /**
     * Mute toggle, false at start. It only picks the mute button's next icon; both states send the
     * same mute code.
     */
    var mutedd = false

    /**
     * Power toggle, true at start. The first press therefore takes the else branch, sets it false
     * and shows power_on; both branches send powerOn.
     */
    var isPower = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // Inflated without attaching, because the fragment manager adds the returned view itself.
        // The requireView() calls inside the handlers resolve to this same view once onCreateView
        // has returned.
        val v = inflater.inflate(R.layout.activity_main_remote, container, false)
        // activity is cast to Context with no null check, so this needs the fragment to be
        // attached while its view is created.
        tinyDB = app_dbShared(activity as Context)
        v.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {

                // For a result such as "40000,5,6,7", substringBeforeLast drops "7",
                // substringBefore gives the frequency 40000, and substringAfter gives the counts
                // "5,6". The parse runs before transmit, so a non-numeric first field throws here,
                // outside transmit's try.
                var power = hex2dec(powerOn).substringBeforeLast(',')
                transmit(
                    power.substringAfter(','), Integer.parseInt(
                        power.substringBefore(
                            ','
                        )
                    )
                )

                // transmit catches failures of the IR send itself, so the flag and icon flip even
                // when nothing was sent.
                isPower = true
                requireView().findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_off
                        )
                    )
            } else {
                isPower = false
                var power = hex2dec(powerOn).substringBeforeLast(',')
                transmit(
                    power.substringAfter(','), Integer.parseInt(
                        power.substringBefore(
                            ','
                        )
                    )
                )

                requireView().findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_on
                        )
                    )

            }

        }
        v.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Swaps the two panels behind the dialpada tap target. If dialpad is showing, menus is
            // shown instead; if menus is showing, dialpad is shown. If neither is visible, the tap
            // changes nothing.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else {
                if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        }

        //channels
        v.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            // Uses the same split as the power handler: the first field is the frequency, the last
            // field is dropped, and the fields between are the counts.
            var btn = hex2dec(channelUp).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))

        }
        v.findViewById<ImageView>(R.id.home).setOnClickListener {
            // Starts Codemindz_MainActivity with an explicit Intent. Nothing here finishes the
            // host activity or removes this fragment.
            val i = Intent(context, Codemindz_MainActivity::class.java)
            startActivity(i)
        }
        v.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            var btn = hex2dec(channelDown).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))

        }

        //Volume
        v.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // The bar only displays a level. It starts at 6 out of 100 and moves only by the volume
        // timers' steps; nothing reads it to build a code.
        v.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6



        // While the button is held, the code is sent once per second; releasing stops the timer
        v.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            // Returning false lets the button's own touch handling run as well, so its pressed
            // state and click behaviour are kept.
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // The shared flag is set before the timer starts, so the first tick, which
                    // runs at once, already sees it true and sends.
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // ACTION_CANCEL is handled like a release, so a press that a parent view takes
                    // over, such as a scroll, also ends the repeat.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                return false

            }
            // Called on the UI thread from ACTION_DOWN. The code string is split once here, and
            // every tick of this press reuses it.
            private fun vloumeUp() {
                val code = hex2dec(volumeUp).substringBeforeLast(',')
                // Every call creates a new Timer with its own thread and cancels the one before it.
                // Release cancels it too.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // With a delay of 0 and a period of 1000, the first tick runs at once and the rest
                // follow each second on the Timer's own thread. At a fixed rate, a late tick is
                // followed by catch-up runs rather than a shifted schedule.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // The step happens before the fingerDown check. Release cancels the timer,
                        // so every step goes with a send.
                        activity?.runOnUiThread {
                            // The seek bar change is posted to the UI thread because views must
                            // not be touched from the Timer thread. The view check skips the step
                            // if the view is gone by the time the post runs. If activity is null,
                            // the step is skipped but the send below still runs.
                            if (this@Haier2.view != null) {
                                // Starting from 6, three ticks show 7, 8 and 9.
                                if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                }
                            }
                        }
                        // transmit runs here on the Timer thread, not the UI thread. The else
                        // branch covers a tick that finds the flag already cleared; cancel and
                        // purge then end this timer from inside its own task. Since the flag is
                        // shared, releasing the other volume button also stops this timer.
                        if (fingerDown) {
                            transmit(
                                code.substringAfter(','),
                                Integer.parseInt(code.substringBefore(','))
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // This mirrors volume_up with volumeDown and a step of -1. It shares the same fingerDown
        // flag, and release cancels its timer.
        v.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // volumeTimer is shared, so this release cancels whichever timer was
                        // stored last, which may be the one started from volume_up.
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
            private fun vloumeDown() {
                val code = hex2dec(volumeDown).substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Haier2.view != null) {
                                if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    // Starting from 6, three ticks show 5, 4 and 3.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                }
                            }
                        }
                        if (fingerDown) {
                            transmit(
                                code.substringAfter(','),
                                Integer.parseInt(code.substringBefore(','))
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        //Menu
        v.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            // The menu and arrow keys each send one code per tap and keep no state; only power and
            // mute toggle anything.
            var btn = hex2dec(menu).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))

        }
        v.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var btn = hex2dec(menuLeft).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))

        }
        v.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var btn = hex2dec(menuRight).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))

        }
        v.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var btn = hex2dec(menuUp).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))

        }
        v.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var btn = hex2dec(menuDown).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))

        }
        v.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var btn = hex2dec(menuOk).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))

        }

        //OtherButtons
        v.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // Both branches send the same mute code. mutedd only chooses the next icon: sound_off
            // after muting and sound_on after unmuting.
            if (!mutedd) {
                var btn = hex2dec(mute).substringBeforeLast(',')
                transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(
                        R.drawable.sound_off
                    )

            } else {
                mutedd = false
                var btn = hex2dec(mute).substringBeforeLast(',')
                transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(
                        R.drawable.sound_on
                    )

            }
        }
        // The AV, index and channel-list keys each send one fixed code per tap, split the same way
        // as the other one-shot keys.
        v.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var btn = hex2dec(buttonAV).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        v.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var btn = hex2dec(index).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        v.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var btn = hex2dec(channelList).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }

        //colored Button
        v.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            // Each of the four colour keys sends only its own field, once per tap.
            var btn = hex2dec(green).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        v.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var btn = hex2dec(red).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        v.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var btn = hex2dec(yellow).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        v.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var btn = hex2dec(blue).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }

        // The digit keys are wired on this same view before it is returned, so every handler
        // exists before the fragment is shown.
        listenersChannel(v)
        return v
    }

    // Converts carrier-cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division gives the carrier period in whole microseconds. At 40000 Hz, 1000000 /
        // 40000 = 25, so a count of 6 becomes 150. Fractions are dropped: 1000000 / 36000 = 27,
        // not 27.7. A frequency of 0 throws ArithmeticException, which transmit's catch takes.
        val pulseWidth = 1000000 / frequency
        val counts = transmission.split(",").toTypedArray()
        val pulses = IntArray(counts.size)
        for (i in counts.indices) {
            // split keeps empty fields, so "5,,6" gives three slots, and the empty middle one
            // stays 0 rather than being removed. A non-numeric field throws NumberFormatException,
            // which transmit's catch takes.
            if (counts[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + counts[i] + " ")
                pulses[i] = Integer.parseInt(counts[i]) * pulseWidth
            }
        }
        // The array goes straight to ConsumerIrManager.transmit, which reads it as alternating on
        // and off durations in microseconds, starting with on.
        return pulses
    }

    /**
     * Wires the ten digit keys. Each sends its own chN field once per tap, with the same comma
     * split as the other one-shot keys.
     */
    fun listenersChannel(view: View) {
        //Channels
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var btn = hex2dec(ch1).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var btn = hex2dec(ch2).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var btn = hex2dec(ch3).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var btn = hex2dec(ch4).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var btn = hex2dec(ch5).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var btn = hex2dec(ch6).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var btn = hex2dec(ch7).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var btn = hex2dec(ch8).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var btn = hex2dec(ch9).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var btn = hex2dec(ch0).substringBeforeLast(',')
            transmit(btn.substringAfter(','), Integer.parseInt(btn.substringBefore(',')))
        }
    }

    /**
     * Called from UI click handlers and from the volume Timer threads. The vibration step comes
     * first and lies outside the IR try block, so a null tinyDB or a null vibration setting throws
     * to the caller. The IR part catches every Exception and only prints it.
     */
    fun transmit(code: String, frequency: Int) {
        if (tinyDB!!.getIs_Vibrating()!!) {
            // Vibrates for 100 ms. A NullPointerException from this step is ignored so the send
            // below still runs.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    100
                )
            } catch (unused: NullPointerException) {
            }
        }
        try {
            // HTC devices, matched on Build.MANUFACTURER without regard to case, go through
            // ConsumerIrManagerCompat; all others use the platform ConsumerIrManager. Both get the
            // same frequency and microsecond pattern.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // If the compat instance is null, the ?. call skips the send without any error.
                val consumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                consumerIrManagerCompat?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // requireActivity throws IllegalStateException when the fragment is detached,
                // which can happen for a timer tick after the screen is gone; the catch below
                // takes it.
                getConsumerIRService(requireActivity())?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            // The caller is not told of the failure, so button icons and toggles act as if the
            // send happened.
            e.printStackTrace()
        }
    }

    /**
     * On a device without the IR service, requireNonNull throws a NullPointerException, which
     * transmit catches.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return Objects.requireNonNull(context.getSystemService(Context.CONSUMER_IR_SERVICE)) as ConsumerIrManager
    }

    /**
     * A new instance is created and started on every call. A null from createInstance is returned
     * unchanged, and the caller skips the send through ?.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat =
            ConsumerIrManagerCompat.createInstance(
                context
            )
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }

}
