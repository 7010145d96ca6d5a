/*
 * Shows a TV remote screen and turns each button press into an infrared transmission. onCreateView
 * inflates the layout and gives each button a handler; each handler converts one stored code
 * string with MyConsumerIrManagerBase.hex2dec, splits off the first comma field as the frequency
 * and calls transmit. transmit may vibrate, turns the remaining fields into microsecond durations
 * with getTransmission, and sends them through the HTC compat manager or the platform
 * ConsumerIrManager. The volume buttons use touch listeners instead of clicks: each starts a
 * repeating Timer whose task re-sends the code every second while the shared fingerDown flag stays
 * true, and nudges the volume seek bar on the UI thread.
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
import java.util.Objects
import android.view.MotionEvent
import java.util.Timer
import java.util.TimerTask

/**
 * The codes and the power, mute and volume state are plain instance fields, so they live only as
 * long as this fragment instance and start over from their initial values whenever the fragment is
 * created again.
 */
class SonyRM_Y114A : Fragment() {
    /**
     * Shared by both volume listeners. A running volume task keeps transmitting while this is
     * true; release clears it and cancels its timer.
     */
    var fingerDown = false
    /**
     * Timer of the most recent volume press. A new press cancels the old timer before storing its
     * own, and release cancels it, so a new press stops the previous repeat before its own repeat
     * starts.
     */
    private var volumeTimer: Timer? = null
    /**
     * Mute state that only picks the mute_btn image. It starts false, so the first tap sends the
     * code and shows sound_off.
     */
    var mutedd = false
    /**
     * Each string field from here through yellow is passed unchanged to
     * MyConsumerIrManagerBase.hex2dec by one button handler. The handlers rely only on the
     * converted text being comma-separated with an integer first field. Because these are var, any
     * code can be replaced before a press.
     */
    var powerOn="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016," +
            "0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016," +
            "0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041," +
            "0015,0689,0157,0056,0015,0E94"
    var mute="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015," +
            "0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015," +
            "0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var buttonAV="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015," +
            "0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015," +
            "0016,0015,0689,0157,0056,0015,0E94"
    var ch1="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch2="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch3="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch4="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch5="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016," +
            "0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch6="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016," +
            "0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch7="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch8="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch9="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch0="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * Sent by index_item. It is shorter than the other codes but goes through the same conversion
     * and split.
     */
    var index="0000,0067,0000,000d,0061,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0018,0018,0018,0030,0018,0030,0018," +
            "0018,0018,0018,0018,0018,0018,0018,03d3"
    var channelList="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var volumeUp="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var volumeDown="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var channelUp="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015," +
            "0689,0157,0056,0015,0E94"
    var channelDown="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015," +
            "0041,0015,0689,0157,0056,0015,0E94"
    var menu="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015," +
            "0689,0157,0056,0015,0E94"
    var menuOk="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015," +
            "0689,0157,0056,0015,0E94"
    var menuLeft="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016," +
            "0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015," +
            "0689,0157,0056,0015,0E94"
    var menuRight="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016," +
            "0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041," +
            "0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuUp="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016," +
            "0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016," +
            "0015," +
            "0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var menuDown="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016," +
            "0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016," +
            "0015," +
            "0689,0157,0056,0015,0E94"
    var red="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041," +
            "0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015," +
            "0016,0015,0689,0157,0056,0015,0E94"
    var green="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041," +
            "0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var blue="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015," +
            "0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    /**
     * Sent by yellow_btn. Unlike its neighbours, it does not share the common prefix of the other
     * codes, yet it passes through the same conversion and split.
     */
    var yellow="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015," +
            "0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F," +
            "0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015," +
            "0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F," +
            "0015,036E,014F,00A7,0015,0D7B"
    /**
     * Power state that only picks the power button's background. It starts true, so the first tap
     * takes the else branch, clears the flag and shows power_on.
     */
    var isPower=true

    /**
     * Settings store created in onCreateView. transmit reads its vibration flag on every send, so
     * it must be set before the first press.
     */
    var tinyDB : app_dbShared?=null
    /**
     * Inflates the remote layout and binds every button before returning the view. Handlers are
     * looked up on rootView because the fragment has no view until this method returns. The click
     * lambdas can use requireView() because they only run later.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // This cast needs the fragment to be attached to an activity, which is the case while
        // onCreateView runs.
        tinyDB = app_dbShared(activity as Context)

        rootView.findViewById<View>(R.id.power).setOnClickListener {
            if (!isPower){
                val data =
                        MyConsumerIrManagerBase.hex2dec(powerOn)
                // Every button uses this split: drop the last field, take the first field as the
                // frequency and send the middle. For a converted text of 38000,10,20,30, the code
                // becomes 38000,10,20, the frequency 38000 and the pattern 10,20. toInt runs here,
                // outside transmit's try block, so the first field must be an integer.
                var code = data.substringBeforeLast(',');
                transmit(code.substringAfter(','), code.substringBefore(',').toInt())
                isPower =true
             rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off);
            }else{
                // Both branches send the same powerOn code; only the flag and the button image
                // differ between them.
                isPower =false

                val data =
                        MyConsumerIrManagerBase.hex2dec(powerOn)
                var code = data.substringBeforeLast(',');
                transmit(code.substringAfter(','), code.substringBefore(',').toInt())
                rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on);
            }
        }
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Swaps the dialpad and menus panels. If neither panel is visible, nothing changes, so
            // one of them must start visible in the layout.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }

        }
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
           // context is the host activity here. The intent carries no extras or flags.
           startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val data =
                MyConsumerIrManagerBase.hex2dec(channelUp)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val data =
                MyConsumerIrManagerBase.hex2dec(channelDown)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        // The seek bar only shows volume steps locally. It starts at 6 out of 100, and each repeat
        // of a volume task moves it by one.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Volume buttons use touch listeners so that holding them repeats the code. Both listeners
        // share fingerDown and volumeTimer on this fragment.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(VolumeUpTouchListener(this))

        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(VolumeDownTouchListener(this))

        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val data =
                MyConsumerIrManagerBase.hex2dec(menu)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        rootView.findViewById<View>(R.id.menu_left).setOnClickListener {
            val data =
                MyConsumerIrManagerBase.hex2dec(menuLeft)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        rootView.findViewById<View>(R.id.menu_right).setOnClickListener {
            val data =
               MyConsumerIrManagerBase.hex2dec(menuRight)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        rootView.findViewById<View>(R.id.menu_up).setOnClickListener {
            val data =
            MyConsumerIrManagerBase.hex2dec(menuUp)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        rootView.findViewById<View>(R.id.menu_down).setOnClickListener {
            val data =
                MyConsumerIrManagerBase.hex2dec(menuDown)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        rootView.findViewById<View>(R.id.menu_ok).setOnClickListener {
            val data =
                MyConsumerIrManagerBase.hex2dec(menuOk)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        rootView.findViewById<View>(R.id.mute_btn).setOnClickListener {
            // Both branches send the same mute code, so mutedd only tracks which image is shown.
            if (!mutedd) {
                val data =
                        MyConsumerIrManagerBase.hex2dec(mute)
                var code = data.substringBeforeLast(',');
                transmit(code.substringAfter(','), code.substringBefore(',').toInt())
                    mutedd =true
                 requireView().findViewById<AppCompatButton>(R.id.mute_btn).background= resources.getDrawable(R.drawable.sound_off);
            }else{
                mutedd =false
                val data =
                        MyConsumerIrManagerBase.hex2dec(mute)
                var code = data.substringBeforeLast(',');
                transmit(code.substringAfter(','), code.substringBefore(',').toInt())
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background= resources.getDrawable(R.drawable.sound_on);
            }
        }
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val data =
                MyConsumerIrManagerBase.hex2dec(buttonAV)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val data =
                        MyConsumerIrManagerBase.hex2dec(index)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val data =
               MyConsumerIrManagerBase.hex2dec(channelList)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        rootView.findViewById<View>(R.id.green_btn).setOnClickListener {
            val data =
                MyConsumerIrManagerBase.hex2dec(green)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val data =
            MyConsumerIrManagerBase.hex2dec(red)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val data =
                MyConsumerIrManagerBase.hex2dec(yellow)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val data =
                MyConsumerIrManagerBase.hex2dec(blue)
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        // The digit buttons are bound on the same inflated view before it is returned.
        listenersChannel(rootView);

        return rootView
    }

    /**
     * Turns a comma-separated list of counts into microsecond durations by multiplying each count
     * by one carrier period. With frequency 38000 the period is 1000000 / 38000 = 26, because
     * integer division drops the remainder, so a field of 21 becomes 546. The array has one slot
     * per field, including empty ones.
     */
    fun getTransmission(transmission : String, frequency : Int) : IntArray {
        // A frequency of zero throws ArithmeticException here. transmit calls this inside its try
        // block, so its catch absorbs the throw.
        val period = 1000000 / frequency //in microseconds

        val transmitPattern = transmission.split(",").toTypedArray()
        var transmitPulses : IntArray = IntArray(transmitPattern.size)

        for (i in transmitPattern.indices) {
            // Empty fields, such as one left by a trailing comma, keep their default 0 instead of
            // being removed. A non-numeric field throws NumberFormatException, which transmit's
            // catch absorbs.
            if (!transmitPattern[i].equals("")) {
                Log.d("countArrayasd", "getTransmissionPulses:  " + transmitPattern[i] + " ")
                //Change the pattern to a proper one for transmit
                transmitPulses[i] = transmitPattern[i].toInt() * period
            }
        }
        return transmitPulses
    }

    /**
     * Binds btn_1 through btn_0 to ch1 through ch0, each with the same split and transmit as the
     * other buttons. It takes the view as a parameter because it runs from onCreateView, before
     * the fragment's own view is set.
     */
    fun listenersChannel(view : View){
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {

            val data =
                    MyConsumerIrManagerBase.hex2dec( ch1 )
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {

            val data =
                        MyConsumerIrManagerBase.hex2dec( ch2 )
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {

            val data =
                        MyConsumerIrManagerBase.hex2dec( ch3 )
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {

            val data =
                MyConsumerIrManagerBase.hex2dec( ch4 )
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {

            val data =
                MyConsumerIrManagerBase.hex2dec( ch5 )
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {


            val data =
                    MyConsumerIrManagerBase.hex2dec( ch6 )
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {

            val data =
                MyConsumerIrManagerBase.hex2dec( ch7 )
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {

            val data =
                MyConsumerIrManagerBase.hex2dec( ch8 )
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {

            val data =
                MyConsumerIrManagerBase.hex2dec( ch9 )
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {

            val data =
                MyConsumerIrManagerBase.hex2dec( ch0 )
            var code = data.substringBeforeLast(',');
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
    }

    /**
     * Sends one code. code holds the comma-separated counts after the frequency field; frequency
     * is used both for the period math and for the send. This runs on the main thread for clicks
     * and on a Timer thread for the volume tasks.
     */
    fun transmit(code: String, frequency: Int) {
        // The vibration preference is checked before each send. tinyDB is dereferenced with !!, so
        // it must already be set when any button fires.
        if (tinyDB?.getIs_Vibrating()!!) {
            // Vibrates for 100 ms. Any failure here, such as a null activity making the cast fail,
            // is swallowed so the infrared send still goes ahead.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (ex: Exception) {
                // do nothing
            }
        }

        try {
            // HTC devices use ConsumerIrManagerCompat, created and started again on every send;
            // devices from every other maker use the platform service. If either manager is null,
            // the ?. call skips sending without any error.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManager: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(activity)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached, for example if a volume task
                // fires after the screen is gone. The catch below absorbs that throw along with
                // any send failure.
                val irManager: ConsumerIrManager? = getConsumerIRService(activity!!)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: Exception) {
            // Failures are only printed to the log; the user gets no feedback.
            ex.printStackTrace()
        }
    }

    /**
     * Returns null when createInstance returns null. start() is called only on an instance that is
     * not null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        irManager?.start()
        return irManager
    }

    /**
     * requireNonNull turns a missing IR service into a NullPointerException carrying this message
     * before the cast. The cast then either succeeds or throws, so this returns a non-null manager
     * even though its type allows null. transmit's catch handles both throws.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return Objects.requireNonNull(
            context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        ) as ConsumerIrManager
    }

    /**
     * Press-and-hold handler for volume_up. A press sets fingerDown and starts a VolumeUpTask that
     * repeats every second; a release or cancel clears the flag and cancels the shared timer. As a
     * nested class, it reaches fragment state only through the fragment reference.
     */
    private class VolumeUpTouchListener(val fragment: SonyRM_Y114A) :View.OnTouchListener {

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // A null event matches no branch and falls through to else.
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fragment.fingerDown=true
                    vloumeUp()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fragment.fingerDown=false
                    fragment.volumeTimer?.cancel()
                }
                else -> {
                    // do nothing
                }
            }
            // Returning false leaves the event to the button's own handling. ACTION_UP cancels the
            // running task's timer.
            return false

        }
        /**
         * Converts volumeUp once per press and drops its last field. The task splits off the
         * frequency itself on each run.
         */
        private fun vloumeUp(){
            val data = MyConsumerIrManagerBase.hex2dec(fragment.volumeUp)
            val code = data.substringBeforeLast(',')

            val timer = Timer()
            // Cancels any earlier timer first, whether a volume up or a volume down press started
            // it, so two repeats do not overlap.
            fragment.volumeTimer?.cancel()
            fragment.volumeTimer = timer

            // A delay of 0 sends the first code at once, then one every 1000 ms at a fixed rate. A
            // 2.5 s hold runs at 0, 1000 and 2000 ms, so it sends three codes.
            timer.scheduleAtFixedRate(VolumeUpTask(this,code,timer),0,1000)
        }

    }

    /**
     * Mirror of VolumeUpTouchListener for volume_down. It pairs volumeDown with VolumeDownTask and
     * shares the same fingerDown flag and volumeTimer.
     */
    private class VolumeDownTouchListener(val fragment: SonyRM_Y114A) :View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fragment.fingerDown=true
                    vloumeDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fragment.fingerDown=false
                    fragment.volumeTimer?.cancel()
                }
                else -> {
                    // do nothing
                }
            }
            // Returning false leaves the event to the button's own handling. ACTION_UP cancels the
            // running task's timer.
            return false

        }
        /**
         * Same preparation as vloumeUp, but with the volumeDown code, so each press gets its own
         * timer carrying the trimmed code.
         */
        private fun vloumeDown(){
            val data = MyConsumerIrManagerBase.hex2dec(fragment.volumeDown)
            val code = data.substringBeforeLast(',')

            val timer = Timer()
            fragment.volumeTimer?.cancel()
            fragment.volumeTimer = timer

            timer.scheduleAtFixedRate(VolumeDownTask(this,code,timer),0,1000)
        }

    }

    /**
     * Runs on the Timer's background thread once per period. Each run posts a seek bar step to the
     * UI thread, then either sends the already converted code or, once fingerDown is false, stops
     * its own timer. It keeps the timer it was scheduled on, so it can stop itself even after a
     * newer press has replaced volumeTimer.
     */
    private class VolumeUpTask(private val listener: VolumeUpTouchListener, private val needed: String, private val timer: Timer) : TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // Views may only be touched on the main thread, hence runOnUiThread. If the activity
            // is gone, the ?. skips the update.
            listener.fragment.activity?.runOnUiThread {
                // The posted block may run after onDestroyView, when view is null and
                // requireView() would throw, so it checks first.
                if (listener.fragment.view != null) {
                    // Steps only when the current progress is within 0 to 100. Starting from 6, a
                    // hold with three runs raises it to 9.
                    if (listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                            listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100){
                    listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress++}
                }
            }
            // The flag is read on every run, so a run already executing when the finger lifts
            // sends nothing further, even though cancel from ACTION_UP cannot stop a run in
            // progress.
            if (listener.fragment.fingerDown) {
                // needed was cut before its last field in vloumeUp, so only the split of the first
                // field is left to do here.
                listener.fragment.transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
            } else {
                // cancel stops further runs, and purge then removes cancelled tasks from this
                // timer's queue.
                timer.cancel()
                timer.purge()
            }
        }
    }

    /**
     * Same flow as VolumeUpTask, but the seek bar steps down and the trimmed volumeDown code is
     * sent.
     */
    private class VolumeDownTask(private val listener: VolumeDownTouchListener, private val needed: String, private val timer: Timer) : TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            listener.fragment.activity?.runOnUiThread {
                if (listener.fragment.view != null) {
                    if (listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                            listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100){
                    // Same bounds check as the up task, but progress moves down by one per run.
                    listener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress--}
                }
            }
            if (listener.fragment.fingerDown) {
                listener.fragment.transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
            } else {
                timer.cancel()
                timer.purge()
            }
        }
    }
}
