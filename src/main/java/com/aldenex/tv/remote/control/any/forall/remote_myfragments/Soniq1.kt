/*
 * Builds a fragment that works as an infrared remote: each on-screen control turns one of the
 * stored code strings into a carrier frequency and a pulse list and sends it through the phone's
 * IR emitter. Most click handlers take the same path: MyConsumerIrManagerBase.hex2dec converts the
 * code field, the text after the last comma is dropped, the first remaining field becomes the
 * frequency and the rest goes to transmit. transmit may vibrate, then getTransmission scales each
 * count into microseconds, and the array goes to ConsumerIrManagerCompat on HTC devices or to the
 * platform ConsumerIrManager elsewhere. Power and mute keep local flags that pick an icon, and the
 * volume buttons repeat on a shared Timer while held and move an on-screen bar. onCreateView must
 * run before any send, because it sets tinyDB, which transmit reads.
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
 * Every code is a mutable string field that the handlers read when they fire, so assigning a new
 * string to a field changes what the next press sends.
 */
class Soniq1 : Fragment() {

    /**
     * Both volume buttons share this flag: ACTION_DOWN sets it true and release sets it false, and
     * on each tick the Timer thread reads it to decide whether to send again or stop.
     */
    var fingerDown = false
    /**
     * Holds the one repeat Timer for either volume button. Starting a new press cancels the old
     * timer, so pressing volume down while a volume-up repeat is running stops the up repeats.
     */
    private var volumeTimer: Timer? = null
    /**
     * The power button sends this code in both of its states. Its flag only decides which icon is
     * shown afterwards.
     */
    var powerOn = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,003F,0016,0015,0015,0016,0015,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05A3,0156,0055,0015,0E46"
    /**
     * The mute button sends this code on every tap, whichever way mutedd points.
     */
    var mute = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0015,0040,0015,05A5,0156,0055,0015,0E47"
    var buttonAV = "0000,006D,0022,0002,0155,00AB,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,05A1,0155,0055,0016,0E3D"
    /**
     * listenersChannel wires the digit codes ch1 to ch9 and ch0 to the buttons btn_1 to btn_9 and
     * btn_0.
     */
    var ch1 = "0000,006D,0022,0002,0156,00AB,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05A1,0155,0055,0015,0E3E"
    var ch2 = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05A6,0156,0055,0015,0E48"
    var ch3 = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0016,0015,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05A5,0156,0055,0015,0E45"
    var ch4 = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0015,0016,0015,0040,0015,0040,0015,0040,0015,0040,0015,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05A3,0156,0055,0015,0E46"
    var ch5 = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05A3,0156,0055,0015,0E46"
    var ch6 = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05A4,0156,0055,0015,0E47"
    var ch7 = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05A2,0155,0055,0015,0E3F"
    var ch8 = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05A6,0156,0055,0015,0E48"
    var ch9 = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05A6,0156,0055,0015,0E49"
    var ch0 = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,05A3,0156,0055,0015,0E47"
    var index = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,05A2,0155,0055,0015,0E40"
    var channelList = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,05A3,0156,0055,0015,0E46"
    /**
     * vloumeUp converts this field once per press, before its Timer starts. Changing the field
     * during a hold does not alter the repeats already scheduled.
     */
    var volumeUp = "0000,006D,0022,0002,0153,00AA,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003E,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003E,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0598,0153,0054,0016,0E2A"
    var volumeDown = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,003F,0016,0015,0015,0016,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,05A5,0155,0055,0015,0E45"
    /**
     * channelUp and channelDown are sent once per click, with no hold-to-repeat as the volume
     * buttons have.
     */
    var channelUp = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,003F,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0015,05A6,0156,0055,0015,0E48"
    var channelDown = "0000,006D,0022,0002,0154,00AB,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,059E,0154,0055,0016,0E36"
    //Menu controls
    var menu = "0000,006D,0022,0002,0155,00AA,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,059B,0154,0055,0016,0E32"
    /**
     * menuOk and the four menu arrow codes below each back one ImageView on the menu panel.
     */
    var menuOk = "0000,006D,0022,0002,0156,00AC,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,05A5,0155,0055,0015,0E43"
    var menuLeft = "0000,006D,0022,0002,0155,00AC,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,05A3,0155,0055,0016,0E40"
    var menuRight = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,059F,0155,0055,0015,0E3B"
    var menuUp = "0000,006D,0022,0002,0157,00AB,0015,0016,0015,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0016,0015,003F,0016,05A5,0156,0055,0015,0E45"
    var menuDown = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,05A3,0156,0055,0015,0E47"
    //color buttons
    var  red= "0000,006D,0022,0002,0154,00AB,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,059D,0154,0055,0016,0E34"
    /**
     * green, red, yellow and blue are each sent once per click by the matching colour button near
     * the end of onCreateView.
     */
    var green = "0000,006D,0022,0002,0154,00AA,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0599,0153,0054,0015,0E2B"
    var blue = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,003F,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,05A5,0156,0055,0015,0E47"
    var yellow = "0000,006D,0022,0002,0154,00AA,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,059E,0155,0055,0016,0E39"

    /**
     * Starts true, so the first power tap takes the else branch: the flag becomes false and the
     * power_on drawable is shown.
     */
    var isPower = true
    /**
     * Flipped by the mute handler on every tap, even when the send fails, because transmit catches
     * its own errors. The first tap sets it true and shows sound_off.
     */
    var mutedd = false
    /**
     * Null until onCreateView assigns it. transmit dereferences it with !!, so no send may happen
     * before the view has been created.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Inflates activity_main_remote and attaches one listener per control. The power handler uses
     * the captured local view, and several later handlers call requireView(), which throws once
     * the fragment's view has been destroyed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // The host activity is cast to Context here, which holds because the fragment is attached
        // while onCreateView runs.
        tinyDB = app_dbShared(activity as Context)
        val  power_btn = view.findViewById<AppCompatButton>(R.id.power)
        power_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Both branches send the same powerOn code and differ only in how they set the
                // flag and which icon they show. Example: with isPower true the else branch runs,
                // the flag becomes false and power_on is shown.
                if (!isPower) {
                    val itemCodeList = MyConsumerIrManagerBase.hex2dec(powerOn)
                    // Example trace: if hex2dec returned "38000,10,20,30", substringBeforeLast
                    // would drop the last field and leave "38000,10,20". The next line would take
                    // "10,20" as the pulse list and the one after would parse 38000 as the
                    // frequency.
                    val transmissionRate = itemCodeList.substringBeforeLast(",")
                    val transmissionList = transmissionRate.substringAfter(",")
                    // toInt throws NumberFormatException if the first field is not a plain
                    // integer. This parse runs before transmit, so its try does not cover it.
                    val frequency = transmissionRate.substringBefore(",").toInt()
                    transmit(transmissionList, frequency)
                    isPower = true
                    var power_btn = view.findViewById<AppCompatButton>(R.id.power)
                    // Looks the button up again by id in the root view captured from onCreateView,
                    // then swaps its background to the power_off drawable.
                    power_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                } else {
                    isPower = false
                    val itemCodeList = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val transmissionRate = itemCodeList.substringBeforeLast(",")
                    val transmissionList = transmissionRate.substringAfter(",")
                    val frequency = transmissionRate.substringBefore(",").toInt()
                    transmit(transmissionList, frequency)
                    var power_btn = view.findViewById<AppCompatButton>(R.id.power)
                    // Same lookup as the first branch, but it shows power_on after the flag has
                    // been cleared.
                    power_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }

            }

        })



        // Tapping home starts the main activity.
        var  home_btn = view.findViewById<ImageView>(R.id.home)
        home_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Launched with a plain explicit Intent that sets no flags, and nothing in this
                // handler finishes the current activity.
                val i = Intent(context, Codemindz_MainActivity::class.java)
                startActivity(i)
            }
        })
        // dialpada switches between the digit pad and the menu panel.
        var  dialpad_btn = view.findViewById<TextView>(R.id.dialpada)
        dialpad_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // If the digit pad is showing, it is hidden and the menus appear. Otherwise the
                // menus are swapped for the pad only when they are visible, so if neither panel is
                // visible a tap changes nothing.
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
        })
        var  channelUp_btn = view.findViewById<AppCompatImageButton>(R.id.channel_up)
        channelUp_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The code is converted on every click, so each tap parses the string again from
                // scratch.
                val itemCodeList = MyConsumerIrManagerBase.hex2dec(channelUp)
                val transmissionRate = itemCodeList.substringBeforeLast(",")
                val transmissionList = transmissionRate.substringAfter(",")
                val frequency = transmissionRate.substringBefore(",").toInt()
                transmit(transmissionList, frequency)
            }
        })
        var  channelDown_btn = view.findViewById<AppCompatImageButton>(R.id.channel_down)
        channelDown_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Same single-shot path as channel up, using the channelDown field.
                val itemCodeList = MyConsumerIrManagerBase.hex2dec(channelDown)
                val transmissionRate = itemCodeList.substringBeforeLast(",")
                val transmissionList = transmissionRate.substringAfter(",")
                val frequency = transmissionRate.substringBefore(",").toInt()
                transmit(transmissionList, frequency)

            }

        })

        // The bar is only a local indicator. It starts at 6 out of 100, only the volume timers
        // move it, and nothing here reads it to decide what to send.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        var  volumeup_btn = view.findViewById<AppCompatImageButton>(R.id.volume_up)
        // A touch listener is used here instead of a click listener, so the code can tell press
        // from release and repeat while the button is held.
        volumeup_btn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, motionEvent: MotionEvent?): Boolean {
                // motionEvent is nullable. A null event, or any action other than the ones listed,
                // matches no branch and falls through to return false.
                when (motionEvent?.action) {
                    // ACTION_MOVE is ignored, so sliding the finger off the button keeps repeating
                    // until UP or CANCEL arrives.
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Returning false lets the button's own touch handling run as well. Because the
                // button takes the DOWN, the later UP or CANCEL still reaches this listener.
                return false
            }

            // Sends volumeUp once per second while fingerDown stays true. Each call owns one Timer
            // thread and cancels the one before it; release cancels it too.
            private fun vloumeUp() {
                // The conversion happens once, before the timer starts. Each tick then slices
                // transmissionRate again to get the pulse list and the frequency.
                val itemCodeList = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val transmissionRate = itemCodeList.substringBeforeLast(",")
                // Each press creates a new Timer and with it a new background thread. volumeTimer
                // keeps a reference so that a release or the next press can cancel it.
                val timer = Timer()
                // The old timer is cancelled before its reference is replaced. Without this, an
                // earlier repeat would keep running with no handle left to stop it.
                volumeTimer?.cancel()
                volumeTimer = timer
                // A delay of 0 and a period of 1000 ms make the first run immediate, so even a
                // short tap normally sends one code. A hold of two and a half seconds sends three
                // codes, at 0, 1000 and 2000 ms.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // Runs on the Timer thread, not the UI thread: the bar update is posted to
                        // the UI thread below, while transmit is called straight from this thread.
                        Log.d("transmitasdasd", "run: ")
                        // The bar moves before the fingerDown check; release cancels the timer, so
                        // it changes once per code sent.
                        activity?.runOnUiThread {
                            // The fragment's view can be gone if it was torn down while the timer
                            // ran. This check then skips the bar update, and activity?. skips it
                            // when there is no host activity.
                            if (this@Soniq1.view != null) {
                                // The range check looks at the value before the step, so 100
                                // passes and 101 is assigned. How that value is handled is up to
                                // VerticalSeekBar.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }
                        }

                        // fingerDown is shared with the volume-down button, so a release on either
                        // button makes the next tick stop this timer itself.
                        if (fingerDown) {

                            // The code is sent from the background thread, including the optional
                            // vibration inside transmit.
                            transmit(transmissionRate.substringAfter(","), transmissionRate.substringBefore(",").toInt())
                        } else {
                            // cancel stops any further runs of this timer, and purge removes the
                            // cancelled tasks from its queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)


            }

        })

        // Volume down mirrors volume up, using the same shared flag and the same timer slot.
        var  volumedown_btn = view.findViewById<AppCompatImageButton>(R.id.volume_down)
        volumedown_btn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, motionEvent: MotionEvent?): Boolean {
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // Mirrors the volume-up handler: a quick tap sends one volumeDown code and
                        // lowers the bar one step.
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // The same release path as volume up: it clears the shared flag and
                        // cancels whichever timer volumeTimer currently holds.
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Works like vloumeUp but sends volumeDown and steps the bar by minus one. It reuses
            // the shared volumeTimer, so starting it cancels a running volume-up repeat.
            private fun vloumeDown() {
                val itemCodeList = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val transmissionRate = itemCodeList.substringBeforeLast(",")
                // Each press gets a fresh Timer. The previous one is cancelled on the next line
                // before the reference is overwritten.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // The first run is immediate and repeats come every 1000 ms, the same schedule as
                // volume up.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Soniq1.view != null) {
                                // The check looks at the value before the step, so 0 passes and -1
                                // is assigned. How VerticalSeekBar handles that value is up to it.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                        }

                        // If a tick finds the shared flag cleared, it cancels its own timer
                        // instead of sending.
                        if (fingerDown) {

                            transmit(transmissionRate.substringAfter(","), transmissionRate.substringBefore(",").toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)


            }

        })

        // Menu_open sends the menu code once per click.
        var  menuopen_btn = view.findViewById<AppCompatButton>(R.id.Menu_open)
        menuopen_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val itemCodeList = MyConsumerIrManagerBase.hex2dec(menu)
                val transmissionRate = itemCodeList.substringBeforeLast(",")
                val transmissionList = transmissionRate.substringAfter(",")
                val frequency = transmissionRate.substringBefore(",").toInt()
                transmit(transmissionList, frequency)
            }
        })

        // The arrow and OK keys are ImageViews with click handlers, so they send once per tap and
        // never repeat.
        var  menuLeft_btn = view.findViewById<ImageView>(R.id.menu_left)
        menuLeft_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val itemCodeList = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val transmissionRate = itemCodeList.substringBeforeLast(",")
                val transmissionList = transmissionRate.substringAfter(",")
                val frequency = transmissionRate.substringBefore(",").toInt()
                transmit(transmissionList, frequency)
            }
        })

        // From here on the listeners use the lambda form. Their behaviour matches the
        // object-expression handlers above.
        var  menuRight_btn = view.findViewById<ImageView>(R.id.menu_right)
        menuRight_btn.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(menuRight)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }
        var  menuUp_btn = view.findViewById<ImageView>(R.id.menu_up)
        menuUp_btn.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(menuUp)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }
        var  menuDown_btn = view.findViewById<ImageView>(R.id.menu_down)
        menuDown_btn.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(menuDown)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }
        var  menuOk_btn = view.findViewById<ImageView>(R.id.menu_ok)
        menuOk_btn.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(menuOk)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }

        // Mute toggles an icon locally and sends the same code on each tap.
        var  mute_btn = view.findViewById<AppCompatButton>(R.id.mute_btn)
        mute_btn.setOnClickListener{
            // Both branches send the mute code. They differ only in the order of the flag write
            // and in which icon they show.
            if (!mutedd) {
                val itemCodeList = MyConsumerIrManagerBase.hex2dec(mute)
                val transmissionRate = itemCodeList.substringBeforeLast(",")
                val transmissionList = transmissionRate.substringAfter(",")
                val frequency = transmissionRate.substringBefore(",").toInt()
                transmit(transmissionList, frequency)
                mutedd = true
                var mute_btn = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                // The icon is resolved from the fragment's resources, whereas the power handler
                // goes through ContextCompat.
                mute_btn.background = resources.getDrawable(R.drawable.sound_off)
            } else {
                // The flag is cleared before the send here, while the other branch sets it after
                // the send. Either way the flag flips whatever transmit does.
                mutedd = false
                val itemCodeList = MyConsumerIrManagerBase.hex2dec(mute)
                val transmissionRate = itemCodeList.substringBeforeLast(",")
                val transmissionList = transmissionRate.substringAfter(",")
                val frequency = transmissionRate.substringBefore(",").toInt()
                transmit(transmissionList, frequency)
                var mute_btn = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                mute_btn.background = resources.getDrawable(R.drawable.sound_on)
            }

        }

        // The AV button sends buttonAV once per click.
        var  avbutton = view.findViewById<ImageView>(R.id.button_av)
        avbutton.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }

        // index_item sends the index code once per click.
        var  indexitem = view.findViewById<ImageView>(R.id.index_item)
        indexitem.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(index)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }

        // channel_list sends the channelList code once per click.
        var  channellist = view.findViewById<ImageView>(R.id.channel_list)
        channellist.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(channelList)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }


        //color button listeners 
        var  greenBtn = view.findViewById<AppCompatButton>(R.id.green_btn)
        // The colour buttons are AppCompatButtons and each sends its own code once per click.
        greenBtn.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(green)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }

        var  redBtn = view.findViewById<AppCompatButton>(R.id.red_btn)
        redBtn.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(red)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }

        var  yellowBtn = view.findViewById<AppCompatButton>(R.id.yellow_btn)
        yellowBtn.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(yellow)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }


        var  blueBtn = view.findViewById<AppCompatButton>(R.id.blue_btn)
        blueBtn.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(blue)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }

        // The inflated root is passed in because requireView() would throw here: the fragment has
        // no view until onCreateView returns.
        listenersChannel(view)

        return view
    }




    /**
     * Splits the comma-separated list and multiplies each count by the carrier period in
     * microseconds, which gives the on/off durations that ConsumerIrManager.transmit takes.
     * Example: frequency 38000 gives a period of 1000000 / 38000 = 26, and a field "10" becomes
     * 260. A frequency of 0 throws ArithmeticException and a non-numeric field throws
     * NumberFormatException, and transmit catches both.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division drops the fraction of each period, so longer counts drift further. For
        // example, 1000 periods at 38000 Hz give 26000 µs instead of about 26316.
        val period = 1000000 / frequency
        // run makes the split list its receiver, so size, indices and this[it] below all refer to
        // that list.
        return transmission.split(",").run {
            val itemPulses = IntArray(this.size)
            indices.forEach {
                // An empty field, such as the one a trailing comma produces, is skipped and keeps
                // the 0 that IntArray starts with.
                if (this[it] != "") {
                    Log.d("countArrayasd", "getTransmissionPulses:  ${this[it]} ")
                    // Integer.parseInt reads the field as decimal. A field with surrounding spaces
                    // would throw here.
                    itemPulses[it] = period * Integer.parseInt(this[it])

                }

            }
            // The labelled return hands the array out as the result of run, which is the
            // function's result.
            return@run itemPulses
        }
    }


    /**
     * Attaches one click handler to each digit button, btn_1 to btn_9 and btn_0, and each handler
     * sends its matching ch field. The method needs the inflated root because it runs inside
     * onCreateView.
     */
    fun listenersChannel(view: View){
        // btn_1 uses an object expression and the other digits use lambdas. They behave the same
        // way.
        var  btn1 = view.findViewById<AppCompatButton>(R.id.btn_1)
        btn1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val itemCodeList = MyConsumerIrManagerBase.hex2dec(ch1)
                val transmissionRate = itemCodeList.substringBeforeLast(",")
                val transmissionList = transmissionRate.substringAfter(",")
                val frequency = transmissionRate.substringBefore(",").toInt()
                transmit(transmissionList, frequency)
            }
        })

        var  btn2 = view.findViewById<AppCompatButton>(R.id.btn_2)
        btn2.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(ch2)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }

        var  btn3 = view.findViewById<AppCompatButton>(R.id.btn_3)
        btn3.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(ch3)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }

        var  btn4 = view.findViewById<AppCompatButton>(R.id.btn_4)
        btn4.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(ch4)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }

        var  btn5 = view.findViewById<AppCompatButton>(R.id.btn_5)
        btn5.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(ch5)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }

        var  btn6 = view.findViewById<AppCompatButton>(R.id.btn_6)
        btn6.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(ch6)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }
        var  btn7 = view.findViewById<AppCompatButton>(R.id.btn_7)
        btn7.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(ch7)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }
        var  btn8 = view.findViewById<AppCompatButton>(R.id.btn_8)
        btn8.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(ch8)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }

        var  btn9 = view.findViewById<AppCompatButton>(R.id.btn_9)
        btn9.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(ch9)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }
        // btn_0 sends ch0 and is wired last.
        var  btn0 = view.findViewById<AppCompatButton>(R.id.btn_0)
        btn0.setOnClickListener{
            val itemCodeList = MyConsumerIrManagerBase.hex2dec(ch0)
            val transmissionRate = itemCodeList.substringBeforeLast(",")
            val transmissionList = transmissionRate.substringAfter(",")
            val frequency = transmissionRate.substringBefore(",").toInt()
            transmit(transmissionList, frequency)
        }


    }

    /**
     * Gives optional haptic feedback, then sends the pattern through the HTC-specific compat
     * manager or the platform ConsumerIrManager. Any exception thrown while building or sending
     * the pattern is caught and printed, so callers see no failure. It is called from the main
     * thread by the click handlers and from Timer threads during volume repeats.
     */
    fun transmit(code: String, frequency: Int) {
        // The vibration setting is read on every call, so a changed setting applies to the next
        // press. This line sits outside the try, so tinyDB and is_Vibrating must both be non-null
        // here.
        if (tinyDB?.is_Vibrating!!) {
            // Vibrates for 100 ms before the IR send.
            val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            v.vibrate(100)
        }
        // Everything from choosing the manager through building the pulse array runs inside this
        // try.
        try {

            // The manufacturer match ignores case, so "htc" and "HTC" both take the compat branch.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {

                // A compat manager is created and started on every send. If createInstance returns
                // null, the ?. skips the transmit and nothing is sent.
                getConsumerIrManagerCompat(activity)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )

            } else {

                // getTransmission is evaluated inside the try, so a bad frequency or field is
                // caught here along with any error from activity!! or from the service.
                getConsumerIRService(activity!!)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }

        } catch (e: Exception) {
            // Errors only reach the stack trace output. UI state that a handler has already
            // changed, such as the mute icon, is left as it is.
            e.printStackTrace()
        }
    }

    /**
     * Fetches the platform IR service from the given context on each transmit. If the lookup
     * returns null, the cast throws, and transmit's catch handles that.
     */
    fun getConsumerIRService(context: Context) =
        context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

    /**
     * Creates a ConsumerIrManagerCompat for the context and calls start on it when it is non-null.
     * A null result passes through to the caller.
     */
    fun getConsumerIrManagerCompat(context: Context?) =
        ConsumerIrManagerCompat.createInstance(context).also { it?.start() }

}
