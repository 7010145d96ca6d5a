/*
 * Builds a TV remote screen whose buttons send infrared codes through the phone's IR emitter.
 * onCreateView inflates the layout, opens app_dbShared and wires the buttons. Each handler
 * converts a stored hex code string with MyConsumerIrManagerBase.hex2dec, splits off a leading
 * frequency field, drops the last field and calls transmit. transmit may vibrate, then picks an
 * HTC-specific compat manager or the platform ConsumerIrManager and gives it the frequency plus
 * the pulse durations built by getTransmission. Power and mute keep only local on/off flags that
 * choose the button artwork, and the volume buttons share one Timer that repeats a code once a
 * second while held.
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

import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * Button codes are public mutable String fields, and the click handlers read them at tap time, so
 * a value changed before a tap is the one that gets sent.
 */
class Haier4 : Fragment() {

    /**
     * Assumed power state, changed only by taps on the power button. It starts true, so the first
     * tap takes the else branch, sets it false and shows the power_on artwork.
     */
    var isPower: Boolean = true
    /**
     * Created in onCreateView. transmit dereferences it with !!, so transmit must not be called
     * before the view has been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Every code field is a comma-separated hex string. It is converted by hex2dec only when its
     * button is pressed, and the handler then treats the first converted field as the frequency
     * and discards the last one.
     */
    var powerOn = "0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E3E"
    var mute: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D9,0157,0055,0015,0E3E"
    var buttonAV: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05D9,0157,0055,0015,0E3E"
    var ch1: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var ch2: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D9,0157,0055,0015,0E3E"
    var ch3: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D9,0157,0055,0015,0E3E"
    var ch4: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var ch5: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E3E"
    var ch6: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05D9,0157,0055,0015,0E3E"
    var ch7: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var ch8: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E3E"
    var ch9: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E3E"
    var ch0: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var index: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var channelList: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3E"
    var volumeUp: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var volumeDown: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E3E"
    var channelUp: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var channelDown: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E40"
    var menu: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var menuOk: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var menuLeft: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var menuRight: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05DA,0157,0055,0015,0E40"
    var menuUp: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E40"
    var menuDown: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var red: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var green: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var blue: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var yellow: String="0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"

    /**
     * Local mute flag toggled by the mute button. It only picks the sound_on or sound_off artwork,
     * because both branches send the same mute code.
     */
    var mutedd = false
    /**
     * Shared by the volume-up and volume-down listeners and read on the Timer thread. A tick sends
     * a code only while this is true.
     */
    var fingerDown = false
    /**
     * Holds the one repeating volume Timer. A new press on either volume button cancels the
     * previous timer before storing its own.
     */
    private var volumeTimer: Timer? = null
    /**
     * Inflates activity_main_remote without attaching it to the container, creates the settings
     * store, then wires the listeners. The dial-pad keys are wired last through listenersChannel,
     * before the view is returned.
     */
    override fun onCreateView(
        inf: LayoutInflater, vg: ViewGroup?, sis: Bundle?
    ): View {
        val view = inf.inflate(R.layout.activity_main_remote, vg, false)
        tinyDB = app_dbShared(activity)
        // Both branches send the same powerOn code. Only the flag and the background drawable
        // differ, so the artwork follows local taps rather than anything reported by the TV.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // Example: if hex2dec returned "38000,10,20,30", needed2 becomes "38000,10,20",
                // the frequency parsed from it is 38000, and "10,20" is passed on as the pulse
                // list.
                val needed: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                val needed2 = needed.substringBeforeLast(',')
                // The first field must be a decimal integer. toInt runs here in the click handler,
                // outside transmit's exception handling.
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                isPower = true
                val button =
                    (view.findViewById(R.id.power) as AppCompatButton)
                button.setBackground(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.power_off
                    )
                )
            } else {
                // The flag is cleared before sending, the reverse of the other branch, but the
                // order makes no difference to what is transmitted.
                isPower = false
                val needed: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                val needed2 = needed.substringBeforeLast(',')
                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                val button =
                    (view.findViewById(R.id.power) as AppCompatButton)
                button.setBackground(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.power_on
                    )
                )
            }
        }
        // Opens Codemindz_MainActivity with a plain explicit intent. This fragment's activity is
        // not finished here.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            val intent = Intent(context, Codemindz_MainActivity::class.java)
            startActivity(intent)
        }

        // Toggles between the dial pad and the menu panel
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // If neither panel is visible, neither branch runs and the tap does nothing.
            if (view.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                view.findViewById<View>(R.id.dialpad).visibility = View.GONE
                view.findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (view.findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                view.findViewById<View>(R.id.menus).visibility = View.GONE
                view.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }

        }
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            // Channel up sends one code per tap, split the same way as the power code: the
            // frequency comes from the first field and the last field is dropped.
            val needed: String = MyConsumerIrManagerBase.hex2dec(channelUp)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        // A single code per tap. Unlike volume, holding this button does not repeat the code.
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(channelDown)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        // Sets the bar's range to 0..100 with a starting level of 6. The bar is a local display
        // moved only by the volume timers and is never read back from the TV.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Uses a touch listener rather than a click listener so the code can start repeating on
        // ACTION_DOWN and stop on release.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // Each ACTION_DOWN starts a fresh Timer and ACTION_UP cancels it. ACTION_CANCEL
                // ends a press like ACTION_UP. Other actions leave fingerDown unchanged.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs after this listener.
                return false;
            }

            // Repeats the volume-up code every second while the finger stays down
            private fun vloumeUp() {
                // The code is converted once per press, before the timer starts, so every tick
                // reuses the same needed2.
                val needed: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val needed2 = needed.substringBeforeLast(',')
                val timer = Timer()
                // Stops a timer left from an earlier press on either volume button, so only the
                // newest timer stays in volumeTimer.
                volumeTimer?.cancel()
                volumeTimer = timer
                // With a delay of 0, the first run happens at once and then every 1000 ms. Release
                // cancels the timer started by ACTION_DOWN. Codes are sent only on ticks where
                // fingerDown is true.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // TimerTask.run executes on the Timer's background thread, so the seek bar
                        // is changed through runOnUiThread. If the fragment is detached, activity
                        // is null and no update is posted.
                        activity?.runOnUiThread {
                            // Checked again on the UI thread because the view can be destroyed
                            // between posting and running. requireView would throw without this
                            // check.
                            if (this@Haier4.view != null) {
                                val seekBar = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                // Example: a 2.5 s hold gives ticks at 0, 1000 and 2000 ms, moving
                                // the bar from 6 to 9 and sending three codes.
                                if (seekBar.progress >= 0 && seekBar.progress <= 100) {
                                    seekBar.progress = seekBar.progress + 1
                                }
                            }
                        }
                        // transmit runs on the Timer thread here, not on the main thread as it
                        // does for the click handlers.
                        if (fingerDown) {
                            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                        } else {
                            // Reached when a tick finds the finger already up, such as a tick that
                            // overlaps the release. cancel stops further runs and purge removes
                            // cancelled tasks from the timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }
        })

        // Follows the same press-and-hold scheme as volume up and writes the same fingerDown and
        // volumeTimer, so pressing one volume button stops the other's repeating timer.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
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
                return false;
            }

            // Repeats the volume-down code every second while the finger stays down
            private fun vloumeDown() {
                // Converted once, before scheduling, and captured by every tick of this press.
                val needed: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val needed2 = needed.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Mirrors the volume-up timer, stepping the bar down by one per tick until release
                // cancels it.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Haier4.view != null) {
                                // Looked up afresh on each tick because the fragment's view may
                                // have been recreated since the press began.
                                val seekBar = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if (seekBar.progress >= 0 && seekBar.progress <= 100) {
                                    // Each tick lowers the bar by one while the current value is
                                    // within 0..100, and the update is posted before fingerDown is
                                    // checked.
                                    seekBar.progress = seekBar.progress - 1
                                }
                            }
                        }
                        if (fingerDown) {
                            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        // The menu, arrow and OK keys each send one code per tap through the same hex2dec split,
        // with no repeat while held.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(menu)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {

            // The left arrow is an ImageView rather than a button, but it uses the same one-shot
            // send.
            val needed: String = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val needed2 = needed.substringBeforeLast(',')

            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(menuRight)
            val needed2 = needed.substringBeforeLast(',')

            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {

            // Up and down follow the same pattern. Only the code field differs.
            val needed: String = MyConsumerIrManagerBase.hex2dec(menuUp)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(menuDown)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {

            // OK sends menuOk, which is a separate field from the menu key's code.
            val needed: String = MyConsumerIrManagerBase.hex2dec(menuOk)
            val needed2 = needed.substringBeforeLast(',')

            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }
        // Both branches send the same mute code. mutedd only records taps here to choose between
        // the sound_off and sound_on backgrounds, so it can differ from the TV's real state if the
        // TV is muted another way.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val needed: String = MyConsumerIrManagerBase.hex2dec(mute)
                val needed2 = needed.substringBeforeLast(',')

                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                mutedd = true
                val button =
                    (view.findViewById(R.id.mute_btn) as AppCompatButton)
                // The drawable is loaded from this fragment's resources, which requires the
                // fragment to be attached when the tap happens.
                button.background = resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val needed: String = MyConsumerIrManagerBase.hex2dec(mute)
                val needed2 = needed.substringBeforeLast(',')

                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())

                val button =
                    (view.findViewById(R.id.mute_btn) as AppCompatButton)
                button.background = resources.getDrawable(R.drawable.sound_on)
            }

        }

        // The AV, index and channel-list keys are ImageViews that each send one code per tap.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val needed2 = needed.substringBeforeLast(',')

            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val needed: String = MyConsumerIrManagerBase.hex2dec(index)
            val needed2 = needed.substringBeforeLast(',')

            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(channelList)
            val needed2 = needed.substringBeforeLast(',')

            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        // The four colour keys are AppCompatButtons wired the same way as the other one-shot keys,
        // each with its own code field.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(green)
            val needed2 = needed.substringBeforeLast(',')

            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(red)
            val needed2 = needed.substringBeforeLast(',')

            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(yellow)
            val needed2 = needed.substringBeforeLast(',')

            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(blue)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }



        // The number keys are wired in a separate method, but against the same inflated view and
        // before it is returned.
        listenersChannel(view)

        return view
    }

    // Converts carrier-cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at 38000 Hz the rate is 1000000 / 38000 = 26 µs per cycle, so a field
        // of 10 becomes 260. A frequency of 0 throws ArithmeticException, which transmit's catch
        // absorbs because this method runs inside its try block.
        val rate = 1000000 / frequency
        val code =transmission.split(",")
        val transmit =IntArray(code.size)

        for (i in code.indices)
        {
            // Empty fields, such as those from a doubled or trailing comma, are skipped and stay 0
            // in the array, which keeps the array length equal to the field count.
            if(code[i]!="")
            {
                Log.d("countArrayasd", "getTransmissionPulses:  ${code[i]} ")
                // A non-numeric field throws NumberFormatException here, and transmit catches it,
                // so nothing is sent for that tap.
                transmit[i]=code[i].toInt()*rate
            }


        }
        return transmit
    }

    /**
     * Wires the ten digit keys btn_0..btn_9 to ch0..ch9. Each tap sends one code, so a multi-digit
     * channel is entered as separate taps.
     */
    fun listenersChannel(view: View) {

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(ch1)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(ch2)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(ch3)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(ch4)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(ch5)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(ch6)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(ch7)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(ch8)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(ch9)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {

            val needed: String = MyConsumerIrManagerBase.hex2dec(ch0)
            val needed2 = needed.substringBeforeLast(',')
            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
        }
    }

    /**
     * Vibrates first when the is_Vibrating setting is on, then sends. Errors on the IR path are
     * printed and swallowed, so a failed send shows the user nothing beyond the vibration.
     */
    fun transmit(code: String, frequency: Int) {
        if (tinyDB!!.is_Vibrating) {
            try {
                // If activity is null, casting null to Vibrator throws NullPointerException, which
                // the empty catch turns into no vibration.
                val vibe = activity?.getSystemService(Context.VIBRATOR_SERVICE)
                        as Vibrator
                // A 100 ms buzz is given for each send, including each tick of a held volume
                // button.
                vibe.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // Build.MANUFACTURER is compared case-insensitively. HTC devices go through the compat
            // wrapper, and all others use the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send, and the pulse array
                // is built after the instance exists.
                getConsumerIrManagerCompat(activity)?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws if the fragment is detached, and the catch below absorbs that
                // throw.
                getConsumerIRService(activity!!)?.transmit(frequency, getTransmission(code, frequency))
            }


        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Never returns null despite the nullable type. requireNonNull throws NullPointerException
     * with the given message when the system returns no IR service, and the cast throws if the
     * service has another type.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return (Objects.requireNonNull(context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager") as ConsumerIrManager)
    }

    /**
     * createInstance can yield null, since its result is null-checked. In that case start is
     * skipped and null is returned, which makes transmit's safe call send nothing.
     */
    fun getConsumerIrManagerCompat(mainActivity: Context?): ConsumerIrManagerCompat? {
        val compat = (ConsumerIrManagerCompat.createInstance(mainActivity))
        compat?.start()
        return compat
    }

}
