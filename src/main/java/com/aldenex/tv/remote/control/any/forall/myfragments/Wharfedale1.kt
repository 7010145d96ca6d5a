/*
 * Builds a TV remote screen whose buttons send fixed infrared codes through the device's IR
 * emitter. Each code is a comma-separated string: a listener passes it through
 * MyConsumerIrManagerBase.hex2dec, takes the first field as the carrier frequency, drops the last
 * field, and hands the middle fields to transmit. transmit may vibrate first, then picks the HTC
 * compat manager or the platform ConsumerIrManager by Build.MANUFACTURER, after getTransmission
 * turns the counts into microsecond pulses. The volume buttons repeat once per second on a Timer
 * while held; they share fingerDown and volumeTimer and step a vertical seek bar on the UI thread.
 * tinyDB must be set in onCreateView before any transmit runs.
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
 * Fragment that shows the remote layout. The toggle flags below track only what this instance has
 * sent; nothing here reads state back from the TV.
 */
class Wharfedale1 : Fragment() {
    /**
     * Preferences wrapper created in onCreateView. transmit reads its is_Vibrating flag on every
     * send, so it has to be assigned before any listener can fire.
     */
    var tinyDB: app_dbShared? = null
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on either volume button. The repeat
     * timer's thread reads it on every tick to decide whether to send again or stop itself.
     */
    var fingerDown = false
    /**
     * Holds the repeat timer for whichever volume button is held. A new press cancels the timer
     * stored here before replacing it, so only one timer is kept in this field at a time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Local mute toggle. It starts false, so the first tap on the mute button shows the sound_off
     * drawable. Both states send the same code, so this flag only chooses the icon.
     */
    var mutedd=false

    /**
     * Local power toggle. It starts true, so the first tap shows power_on. As with mute, both
     * branches send the same code and the flag only picks the drawable.
     */
    var isPower=true

    //region define ir code

    var powerOn: String = "0000,006D,0022,0003,00B1,00AB,0015,0017,0015,0017,0015,0017,0015,0041,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0041,0015,0018,0015,0017,0015,0017,0015,0017,0015,0041,0015,0041,0015,0017,0015,0041,0015,0017,0015,0017,0014,0017,0015,0017,0015,0017,0015,0017,0015,0042,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0014,05F3,00B0,00AC,0018,003F,0018,05F3"

    /**
     * Every code field is parsed the same way at click time. The first field of hex2dec's result
     * becomes the frequency, the last field is dropped, and the fields in between become the pulse
     * counts.
     */
    var mute: String = "0000,006D,0022,0003,00B1,00AB,0015,0017,0015,0017,0015,0017,0014,0041,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0014,0017,0015,0017,0015,0041,0015,0017,0015,0017,0015,0017,0014,0017,0015,0041,0015,0041,0015,0041,0015,0040,0015,0041,0015,0017,0015,0017,0015,0017,0015,0017,0014,0017,0015,0017,0015,0017,0015,0017,0015,0041,0015,0040,0015,0041,0015,05F0,00AF,00AC,0018,003F,0018,0E86"

    var buttonAV: String = "0000,006D,0022,0003,00B0,00AC,0015,0017,0015,0017,0015,0017,0015,0041,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0041,0015,0041,0015,0017,0015,0016,0015,0017,0015,0041,0015,0017,0015,0041,0015,0016,0015,0017,0015,0041,0015,0041,0015,0041,0015,05F0,00B0,00AB,0018,003F,0018,05F0"

    var ch1: String = "0000,006D,0022,0003,00B0,00AB,0015,0017,0015,0017,0015,0017,0015,0041,0015,0017,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0017,0015,0017,0015,0017,0015,0041,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0041,0015,0041,0015,0041,0015,0040,0015,0041,0015,0041,0015,0041,0015,05EF,00AF,00AC,0018,003F,0018,0E89"

    var ch2: String = "0000,006D,0022,0003,00B1,00AB,0015,0017,0015,0017,0015,0017,0015,0041,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0041,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0041,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0041,0015,0017,0015,0041,0015,0040,0015,0041,0015,0041,0015,0041,0015,0040,0015,05F1,00AF,00AC,0018,003F,0018,0E89"

    var ch3: String = "0000,006D,0022,0003,00B0,00AC,0015,0018,0015,0017,0015,0017,0015,0041,0015,0017,0015,0016,0015,0017,0015,0017,0015,0018,0015,0018,0015,0018,0015,0040,0015,0017,0015,0017,0015,0017,0015,0018,0015,0018,0015,0018,0015,0040,0015,0018,0015,0042,0015,0018,0015,0017,0015,0017,0015,0042,0015,0042,0015,0017,0015,0042,0015,0016,0015,0041,0015,0041,0015,0042,0015,05F1,00AF,00AC,0018,003F,0018,0E8D"

    var ch4: String = "0000,006D,0022,0003,00B0,00AD,0015,0018,0015,0017,0015,0017,0015,0042,0015,0018,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0018,0015,0042,0015,0017,0014,0017,0015,0018,0015,0017,0015,0017,0015,0017,0015,0042,0014,0018,0015,0018,0015,0018,0015,0018,0015,0017,0015,0042,0014,0042,0015,0018,0015,0042,0015,0042,0015,0041,0015,0042,0015,0042,0015,05F2,00AF,00AC,0018,003F,0018,0E8C"

    var ch5: String = "0000,006D,0022,0003,00B0,00AC,0015,0017,0015,0017,0015,0016,0015,0041,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0041,0015,0017,0015,0017,0015,0016,0015,0017,0015,0041,0015,0017,0015,0041,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0041,0015,0041,0015,0041,0015,0040,0015,0041,0015,05F1,00AF,00AC,0018,003F,0018,0E89"

    var ch6: String = "0000,006D,0022,0003,00B0,00AC,0015,0016,0015,0017,0015,0017,0015,0041,0015,0017,0015,0017,0014,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0041,0014,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0041,0014,0041,0015,0017,0015,0041,0015,0017,0015,0017,0015,0016,0015,0041,0015,0017,0015,0017,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,05F1,00AF,00AC,0018,003F,0018,0E88"

    var ch7: String = "0000,006D,0022,0003,00B0,00AC,0015,0017,0015,0016,0015,0017,0015,0041,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0017,0015,0041,0015,0017,0015,0016,0015,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,0041,0015,0041,0015,05F2,00AF,00AC,0018,003F,0018,0E8A"

    var ch8: String = "0000,006D,0022,0003,00B0,00AB,0015,0017,0015,0017,0015,0017,0015,0041,0015,0017,0014,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0041,0015,0017,0015,0017,0015,0017,0015,0016,0015,0041,0015,0041,0015,0041,0015,0017,0015,0040,0015,0041,0015,0041,0015,0041,0015,05EF,00AF,00AC,0018,003F,0018,0E89"

    var ch9: String = "0000,006D,0022,0003,00B1,00AB,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0014,0017,0015,0017,0015,0041,0015,0017,0015,0017,0015,0017,0014,0017,0015,0017,0015,0017,0015,0041,0015,0041,0015,0016,0015,0017,0015,0017,0015,0017,0015,0041,0015,0040,0015,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,0041,0015,05F1,00AF,00AC,0018,003F,0018,0E89"

    var ch0: String = "0000,006D,0022,0003,00B1,00AC,0015,0018,0015,0018,0015,0018,0015,0042,0014,0018,0015,0017,0015,0018,0015,0017,0015,0017,0015,0017,0015,0016,0015,0042,0015,0017,0015,0018,0015,0017,0015,0018,0015,0016,0015,0042,0015,0017,0015,0042,0015,0017,0015,0016,0015,0018,0015,0018,0015,0042,0015,0017,0015,0042,0015,0016,0015,0042,0015,0042,0015,0042,0015,0041,0015,05F3,00AF,00AC,0018,003F,0018,0E8E"

    var index: String = "0000,006D,0022,0003,00B0,00AC,0015,0017,0015,0017,0015,0016,0015,0041,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0041,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,0041,0015,0041,0015,0041,0015,0040,0015,0041,0015,05F1,00AF,00AC,0018,003F,0018,0E89"

    var channelList: String = "0000,006D,0022,0003,00B1,00AB,0015,0017,0015,0017,0015,0017,0014,0042,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0014,0017,0015,0017,0015,0041,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,0041,0015,0017,0015,0041,0015,0040,0015,0041,0015,05F2,00AF,00AD,0018,003F,0018,05F2"

    var volumeUp: String = "0000,006D,0022,0003,00B0,00AC,0015,0016,0015,0017,0015,0017,0015,0041,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0041,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0041,0015,0040,0015,0041,0015,0041,0015,0017,0015,0017,0015,0016,0015,0041,0015,0017,0015,0017,0015,0017,0015,0017,0015,0040,0015,0041,0015,0041,0015,05F2,00AE,00AC,0018,003F,0018,0E8A"

    var volumeDown: String = "0000,006D,0022,0003,00B1,00AB,0015,0017,0015,0017,0015,0017,0015,0041,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0041,0015,0017,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0041,0015,0041,0015,0040,0015,0017,0015,0017,0015,0017,0015,0017,0015,0041,0015,0016,0015,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,05F0,00AE,00AC,0018,003F,0018,0E87"

    var channelUp: String = "0000,006D,0022,0003,00B0,00AC,0015,0016,0015,0017,0015,0017,0015,0041,0015,0017,0015,0017,0014,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0041,0014,0017,0015,0017,0015,0017,0015,0017,0015,0041,0015,0017,0014,0017,0015,0041,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0041,0015,0041,0015,0017,0015,0040,0015,0041,0015,0041,0015,0041,0015,05F1,00AF,00AC,0018,003F,0018,0E88"

    var channelDown: String = "0000,006D,0022,0003,00B1,00AB,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0014,0017,0015,0041,0015,0017,0015,0017,0015,0017,0015,0017,0014,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,0017,0015,0017,0015,0017,0015,0041,0015,0041,0014,0017,0015,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,05F0,00AF,00AC,0018,003F,0018,0E87"

    var menu: String = "0000,006D,0022,0003,00B1,00AB,0015,0017,0015,0017,0015,0017,0015,0041,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0017,0015,0041,0015,0041,0015,0016,0015,0017,0015,0017,0015,0017,0015,0041,0015,0041,0014,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,05F1,00AF,00AC,0018,003F,0018,0E89"

    /**
     * This code has fewer fields than the others but goes through the same parsing. Only its first
     * and last fields are treated specially.
     */
    var menuOk: String = "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0044,0044,0044,0022,0A40"

    var menuLeft: String = "0000,006D,0022,0003,00B1,00AB,0015,0017,0015,0017,0015,0017,0015,0041,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0014,0041,0015,0017,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0041,0015,0041,0015,0041,0014,0017,0015,0017,0015,0017,0015,0017,0015,0041,0015,0017,0014,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,05F0,00AF,00AC,0018,003F,0018,0E87"

    var menuRight: String = "0000,006D,0022,0003,00B0,00AC,0015,0017,0015,0017,0015,0016,0015,0041,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0041,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,0041,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0017,0015,0017,0015,0017,0015,0041,0015,0040,0015,0041,0015,05F2,00AF,00AC,0018,003F,0018,0E8A"

    var menuUp: String = "0000,006D,0022,0003,00B0,00AB,0015,0017,0015,0017,0015,0017,0015,0041,0015,0017,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0017,0015,0017,0015,0017,0015,0041,0015,0016,0015,0017,0015,0041,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0041,0015,0041,0015,0017,0015,0040,0015,0041,0015,0041,0015,0041,0015,05EE,00AF,00AC,0018,003F,0018,0E87"

    var menuDown: String = "0000,006D,0022,0003,00B1,00AB,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0041,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,0017,0015,0017,0015,0017,0015,0041,0015,0040,0015,0017,0015,0017,0015,0017,0015,0041,0015,0040,0015,0041,0015,05F1,00AF,00AC,0018,003F,0018,0E89"

    var red: String = "0000,006D,0022,0003,00B1,00AB,0015,0017,0015,0017,0015,0017,0014,0042,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0014,0017,0015,0017,0015,0041,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0040,0015,0017,0015,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,0041,0015,0017,0015,0041,0015,0040,0015,0041,0015,05F2,00AF,00AD,0018,003F,0018,05F2"

    var green: String = "0000,006D,0022,0003,00B0,00AD,0015,0017,0015,0017,0015,0017,0015,0042,0015,0018,0015,0017,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0042,0015,0016,0015,0017,0015,0018,0015,0017,0015,0017,0015,0042,0015,0041,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0041,0015,0018,0015,0017,0015,0042,0015,0042,0015,0041,0015,0042,0015,0042,0015,05F4,00AF,00AC,0018,0040,0018,05F4"

    var blue: String = "0000,006D,0022,0003,00B0,00AC,0015,0016,0015,0017,0015,0017,0015,0041,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0041,0015,0016,0015,0017,0015,0017,0015,0017,0015,0041,0015,0040,0015,0017,0015,0041,0015,0041,0015,0017,0015,0016,0015,0017,0015,0017,0015,0017,0015,0041,0015,0017,0015,0016,0015,0041,0015,0041,0015,0041,0015,05F2,00AF,00AC,0018,003F,0018,0E8A"

    var yellow: String = "0000,006D,0022,0003,00B0,00AC,0015,0017,0015,0017,0015,0016,0015,0041,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0041,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0017,0015,0016,0015,0017,0015,0017,0015,0041,0015,0041,0015,0040,0015,0041,0015,0041,0015,0041,0015,0040,0015,0041,0015,05F1,00AF,00AC,0018,003F,0018,0E89"

    //endregion

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Built from the hosting activity. It must be set before any listener can call transmit,
        // which dereferences it.
        tinyDB = app_dbShared(activity)
        //region Ui
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // The flag is flipped before sending. transmit does not read it, so this order does
            // not change what is sent.
            if(isPower){
                isPower=false
                // Worked trace: for a hex2dec result "f,a,b,c,z", substringBeforeLast(',') gives
                // "f,a,b,c". substringBefore(',') then gives "f", parsed with toInt as the
                // frequency, and substringAfter(',') gives "a,b,c", the pulse list. hex2dec runs
                // twice, once for each argument. This toInt is evaluated before transmit is
                // entered, so a non-numeric first field throws here and not inside transmit's try
                // block.
                transmit(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringBefore(',').toInt())
                rootView.findViewById<AppCompatButton>(R.id.power).background=ContextCompat.getDrawable(requireContext(),R.drawable.power_on)

            }
            else{
                isPower=true
                transmit(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringBefore(',').toInt())
                rootView.findViewById<AppCompatButton>(R.id.power).background=ContextCompat.getDrawable(requireContext(),R.drawable.power_off)

            }
        }

        // Opens Codemindz_MainActivity using the fragment's context. The fragment itself is not
        // closed here.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }


        // Swaps the dialpad and menus panels. If the dialpad is showing, it hides and menus
        // appears; if menus is showing, the reverse happens. When neither is visible, the tap does
        // nothing. requireView works here because clicks arrive only after onCreateView has
        // returned and the view is set.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE

            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // Sends once per tap. Unlike the volume buttons, the channel buttons do not repeat while
        // held.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').substringBefore(',').toInt()
            )

        }

        rootView.findViewById<ImageView>(R.id.home).setOnClickListener{
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').substringBefore(',').toInt()
            )

        }

        // The bar runs 0..100 and starts at 6. It is only a display: nothing in this class reads
        // its progress to decide what to send, and the volume timers step it by one per tick.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6
        // Handles press and hold. ACTION_DOWN starts the repeat and release stops it. Returning
        // false leaves the event unconsumed, so the button's own touch handling, such as its
        // pressed state, still runs.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // Release clears fingerDown and cancels the press's timer, so the repeat stops
                    // at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        volumeTimer?.cancel()
                    }
                }

                return false
            }

            // Starts the repeat for volume up. needed2 is hex2dec's result without its last field,
            // computed once per press so each tick only splits it. With delay 0 and period 1000
            // ms, the first send happens at once and then once per second. Holding for 2.5 s gives
            // ticks at 0, 1000 and 2000 ms, which is three sends.
            private fun vloumeUp() {
                val needed2=MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                    val timer=Timer()
                    // Cancelling the stored timer before storing the new one stops an older
                    // press's timer from running alongside this one, for example when ACTION_DOWN
                    // arrives twice with no ACTION_UP between them.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object :TimerTask(){
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The TimerTask runs on the Timer's own thread, so the seek bar update
                            // is posted to the UI thread. activity?. skips the update when the
                            // fragment has no activity.
                            activity?.runOnUiThread {
                                // The fragment's view is null after it is destroyed. This check
                                // keeps requireView from throwing on a tick that lands after that.
                                if (this@Wharfedale1.view != null) {
                                    // The step is applied only while the current progress lies
                                    // within 0..100.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                    }
                                }
                            }
                            // Checked on the timer thread on every tick. If the finger has lifted
                            // but the timer is still running, the task cancels and purges its own
                            // timer instead of sending. Sends from here therefore call transmit
                            // off the UI thread.
                            if(fingerDown) {
                                transmit(
                                    needed2.substringAfter(','),
                                    needed2.substringBefore(',').toInt()
                                )
                            }
                            else{
                                // cancel stops further runs, and purge drops cancelled tasks from
                                // the timer's queue.
                                timer.cancel()
                                timer.purge()

                            }
                        }
                    },0,1000)

            }
        })

        // Mirrors volume up: it sends volumeDown and steps the bar down by one per tick while
        // held.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()

                    }
                    // fingerDown and volumeTimer are shared with volume up, so a release here also
                    // stops a repeat started by the other button.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Uses the same scheduling as vloumeUp. The first send happens at once, then one every
            // 1000 ms, and the previous timer in volumeTimer is cancelled first.
            private fun vloumeDown() {
                val needed2=MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                val timer=Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object :TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Wharfedale1.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    // Decrements only when the current progress is within 0..100,
                                    // as checked on the line above.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                        }
                        // Uses the same lift check as volume up and ends the timer from inside its
                        // own task.
                        if(fingerDown) {
                            transmit(
                                needed2.substringAfter(','),
                                needed2.substringBefore(',').toInt()
                            )
                        }
                        else{
                            timer.cancel()
                            timer.purge()

                        }
                    }
                },0,1000)

            }
        })

        // The menu and navigation buttons below each send their code once per tap, using the same
        // field parsing.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').substringBefore(',').toInt())
        }


        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').substringBefore(',').toInt())
        }


        // menuOk's shorter code still takes its frequency from the first field and its pulses from
        // the middle fields.
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringBefore(',').toInt())
        }

        // Both branches send the same mute code; mutedd only decides which icon is shown next.
        // Starting from false, tap 1 sends and shows sound_off, and tap 2 sends and shows
        // sound_on.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener{
            if(!mutedd) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                        .substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringBefore(
                        ','
                    ).toInt()
                )
                // The flag is flipped after sending here and before sending in the other branch.
                // transmit does not read it, so the order has no effect on what is sent.
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            }
            else{
                mutedd = false
                transmit(
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                        .substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringBefore(
                        ','
                    ).toInt()
                )

                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on )

            }
        }

        // The AV, index, channel list and colour buttons each send once per tap and keep no local
        // state.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').substringBefore(',').toInt())
        }


        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').substringBefore(',').toInt())
        }


        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringBefore(',').toInt())
        }

        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringBefore(',').toInt())
        }

        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringBefore(',').toInt())
        }

        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringBefore(',').toInt())
        }

        // The digit buttons are wired on rootView, which is passed in directly. requireView would
        // throw at this point because the fragment's view is not set until onCreateView returns.
        listenersChannel(rootView)

        //endregion
        return rootView
    }


    /**
     * Converts a comma-separated list of counts into pulse durations for
     * ConsumerIrManager.transmit by multiplying each count by the microseconds in one carrier
     * period. Example: frequency 38000 and "10,20" give base 26 and the array [260, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates: 1000000 / 38000 is 26, not 26.3, and 1000000 / 40000 is 25.
        // A frequency of 0 throws ArithmeticException, which transmit's catch absorbs.
        val base = 1000000 / frequency
        // split keeps empty entries, so "10,,20" yields three entries and a trailing comma yields
        // a final empty one.
        val countArray = transmission.split(",").toTypedArray()


        val transmissionPulses = IntArray(countArray.size)
        for (j in countArray.indices) {
            // Empty entries are skipped and stay 0 in the array, so the array length always equals
            // the number of entries.
            if (countArray[j] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + countArray[j] + " ")
                // toInt throws NumberFormatException on a non-numeric entry. The exception reaches
                // transmit's catch, and nothing is sent for that press.
                transmissionPulses[j] = countArray[j].toInt() * base
            }
        }
        return transmissionPulses
    }

    /**
     * Wires the ten digit buttons. Each sends its code once per tap, parsed like the other
     * buttons. It takes the view as a parameter because it runs during onCreateView.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringBefore(',').toInt()
            )

        }


    }

    /**
     * Sends one IR burst. code is the pulse-count list and frequency is the carrier in Hz, passed
     * straight to the manager; getTransmission turns the counts into durations. Vibration, when
     * the preference is on, happens before the send and outside the try block.
     */
    fun transmit(code: String, frequency: Int) {
        if (tinyDB?.is_Vibrating!!) {
            val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Buzzes for 100 ms as feedback on each send, including each repeated volume tick.
            v.vibrate(100)
        }
        try {
            // Build.MANUFACTURER is compared case-insensitively, so both "HTC" and "htc" take the
            // compat path. Every other maker goes to the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                getConsumerIrManagerCompat(activity)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // requireActivity throws if the fragment is detached, for example on a volume tick
                // after leaving the screen. Because it is inside the try, that only prints a stack
                // trace.
                getConsumerIRService(requireActivity())?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }

        } catch (e: Exception) {
            // Any failure in the lookup, the conversion or the send ends here. The press is
            // dropped with a printed stack trace and no message to the user.
            e.printStackTrace()
        }
    }

    /**
     * Looks up the platform IR service from the given context. If the service is missing, the cast
     * throws instead of returning null, and transmit's catch handles it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a new ConsumerIrManagerCompat and calls start on it on every call, which means on
     * every HTC send. If createInstance gives null, start is skipped and null is returned, so
     * transmit's safe call sends nothing.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val iata = ConsumerIrManagerCompat.createInstance(context)
        iata?.start()
        return iata
    }

}
