/*
 * Turns an Android fragment into an infrared remote. Each on-screen button has one hardcoded code
 * string, and a tap passes that string to MyConsumerIrManagerBase.hex2dec. The result is split
 * into a frequency and a comma-separated list of counts, and both go to transmit. transmit turns
 * the counts into microsecond durations with getTransmission and sends them through
 * ConsumerIrManagerCompat or the platform ConsumerIrManager, chosen by Build.MANUFACTURER. Holding
 * a volume button starts a Timer that resends the code once a second until the touch ends; the
 * Timer and the touch listeners share the fingerDown flag and the volumeTimer field. onCreateView
 * must run before any send, because it creates tinyDB, which transmit dereferences.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.os.Build
import android.os.Bundle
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
 * Holds the button codes as mutable string fields, plus the small UI state the listeners share:
 * the mute icon flag, the held-button flag and the active repeat timer.
 */
class Coby_2 : Fragment() {
    /**
     * Set only in onCreateView; transmit force-unwraps it, so no code may be sent before the view
     * has been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code field is a comma-separated list of four-digit hex groups. No handler reads one
     * directly: each first passes it through hex2dec, then takes the first field of the result as
     * the frequency and drops the last field.
     */
    var powerOn = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var volumeUp = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var volumeDown = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var channelUp = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var channelDown = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E57"
    var menu =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var menuOk =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0609,0155,0057,0015,0E58"
    var menuRight =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0609,0155,0057,0015,0E58"
    var menuLeft =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0635,0155,0057,0015,0E83"
    var menuUp =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E71"
    var menuDown =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var mute = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var buttonAV = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0609,0155,0057,0015,0E58"
    var index = "0000 006D 0022 0002 0155 00AB 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0040 0015 0040 0015 0015 0015 0040 0015 0040 0015 0040 0015 0015 0015 0015 0015 0015 0015 0015 0015 0040 0015 0015 0015 0015 0015 0015 0015 0040 0015 0040 0015 0040 0015 0609 0155 0057 0015 0E58"
    var channelList = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0609,0155,0057,0015,0E58"
    var ch1 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var ch2 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var ch3 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var ch4 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var ch5 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var ch6 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var ch7 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var ch8 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var ch9 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0609,0155,0057,0015,0E58"
    var ch0 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0609,0155,0057,0015,0E58"
    var red =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0609,0155,0057,0015,0E58"
    var green =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0609,0155,0057,0015,0E58"
    var blue =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0609,0155,0057,0015,0E58"
    var yellow =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0609,0155,0057,0015,0E58"

    var isPower = true
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL by both volume buttons. The
     * repeat task reads it from the timer thread on each tick to decide whether to send again or
     * stop itself.
     */
    var fingerDown = false
    /**
     * The repeat timer started most recently. A new press cancels the previous one before
     * replacing it, and a release cancels it directly.
     */
    private var volumeTimer: Timer? = null
    /**
     * Only picks which icon the mute button shows and flips on every tap. The same mute code is
     * sent in both states, and the flag is never read back from the device.
     */
    var mutedd = false

    /**
     * Inflates the remote layout and wires every button. Later handlers call requireView(), so
     * those taps only work while the fragment still has a view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)

        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(powerOn)
            // Drops the last field of the converted code. For a result like "40000,21,64,99" this
            // leaves "40000,21,64". The first field, 40000, becomes the frequency, and "21,64" is
            // the code passed to transmit.
            val power = dec.substringBeforeLast(',')
            transmit(power.substringAfter(','), power.substringBefore(',').toInt())
        }

        // Swaps the dial pad and the menu pad. If neither is visible the tap changes nothing, so
        // the layout must start with one of them shown.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {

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
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            // No flags are set on the intent, so the launch mode of the target activity decides
            // whether a new instance is created.
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        // Uses the same decode path as power: convert, drop the last field, then split off the
        // frequency.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(channelUp)
            val power = dec.substringBeforeLast(',')
            transmit(power.substringAfter(','), power.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(channelDown)
            val power = dec.substringBeforeLast(',')
            transmit(power.substringAfter(','), power.substringBefore(',').toInt())
        }

        // Starts the bar at 6 out of 100. The bar is only a display: the repeat timers step it,
        // but nothing sends its value.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL change fingerDown; any other action leaves
        // it as it was.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener { view, event ->
            when (event?.action) {
                // The first volume code goes out immediately, because vloumeUp schedules its task
                // with zero delay.
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true
                    vloumeUp()
                }
                // Cancelling here stops any further scheduled tick. Clearing the flag as well
                // makes a tick that is already running stop the timer instead of sending.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    volumeTimer?.cancel()
                }
            }
            // Returning false lets the button's own onTouchEvent run, which keeps its pressed
            // state and lets the later move and up events reach this listener.
            return@setOnTouchListener false
        }

        // Mirrors the volume-up listener. Both buttons share fingerDown and volumeTimer, so
        // pressing one while the other is held replaces the first repeat, and releasing either one
        // stops it.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener { view, event ->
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
            return@setOnTouchListener false
        }

        // Same decode-and-send steps as the power button, with the menu code.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menu)
            val code = dec.substringBeforeLast(',')
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }

        // The four arrow keys and OK below differ only in which code field they convert.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val code = dec.substringBeforeLast(',')
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }


        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuRight)
            val code = dec.substringBeforeLast(',')
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {

            val dec = MyConsumerIrManagerBase.hex2dec(menuUp)
            val code = dec.substringBeforeLast(',')
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuDown)
            val code = dec.substringBeforeLast(',')
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(menuOk)
            val code = dec.substringBeforeLast(',')
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }


        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // Both branches send the identical mute code; they differ only in the flag value and
            // the icon they set.
            if (!(mutedd)) {
                //not muted
                val dec = MyConsumerIrManagerBase.hex2dec(mute)
                val code = dec.substringBeforeLast(',')
                transmit(code.substringAfter(','), code.substringBefore(',').toInt())
                // The flag and icon change after transmit returns. transmit catches its own
                // errors, so they change even when nothing was sent.
                mutedd = true
                val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                button.background = resources.getDrawable(R.drawable.sound_off)


            } else {
                // muted
                mutedd = false
                // The flag is cleared before sending here, while the other branch sets it after
                // sending. Nothing reads the flag in between, so the order makes no difference.
                val dec = MyConsumerIrManagerBase.hex2dec(mute)
                val code = dec.substringBeforeLast(',')
                transmit(code.substringAfter(','), code.substringBefore(',').toInt())
                val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                button.background = resources.getDrawable(R.drawable.sound_on)
            }
        }
        // The AV, index and channel-list buttons each send their own code through the same split.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val code = dec.substringBeforeLast(',')
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(index)
            val code = dec.substringBeforeLast(',')
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(channelList)
            val code = dec.substringBeforeLast(',')
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }

        // The four colour keys follow the same pattern, each with its own code field.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(green)
            val code = dec.substringBeforeLast(',')
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(red)
            val code = dec.substringBeforeLast(',')
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(yellow)
            val code = dec.substringBeforeLast(',')
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(blue)
            val code = dec.substringBeforeLast(',')
            transmit(code.substringAfter(','), code.substringBefore(',').toInt())
        }
        // Wires the number keys on the same inflated view before it is returned.
        listenersChannel(view)

        return view
    }

    // Steps the volume bar up and repeats the volume-up code every second while the button is held
    private fun vloumeUp() {
        // Converted once per press, outside the task, so every tick resends the same parsed code
        // and frequency.
        val needed = MyConsumerIrManagerBase.hex2dec(volumeUp)
        val needed2 = needed.substringBeforeLast(',')
        // A new Timer is made on every press because a cancelled Timer cannot be scheduled again.
        // The previous one is cancelled and replaced in volumeTimer.
        val timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        // Fixed rate, zero delay, 1000 ms period. For example, a 2.5 second hold ticks at 0, 1 and
        // 2 seconds, so the code is sent three times.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                // The task runs on the timer's background thread, so the bar update is posted to
                // the main thread. After the fragment detaches, activity is null and the update is
                // skipped.
                activity?.runOnUiThread {
                    // The fragment's view is null once it has been destroyed. Checking first keeps
                    // requireView from throwing on a late tick.
                    if (this@Coby_2.view != null) {
                        val seekbarVolume = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                        // The bar moves only while progress is within 0..100. The step is posted
                        // before the fingerDown check, so it also happens on the tick that then
                        // stops the timer.
                        if (seekbarVolume.progress >= 0 && seekbarVolume.progress <= 100) {
                            seekbarVolume.progress = seekbarVolume.progress + 1
                        }
                    }
                }
                if (fingerDown) {
                    // transmit is called here from the timer thread, not the main thread.
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                } else {
                    // The timer stops itself on the first tick after fingerDown turns false; purge
                    // removes cancelled tasks from its queue.
                    timer.cancel()
                    timer.purge()
                }
            }
        }, 0L, 1000L)
    }

    // Steps the volume bar down and repeats the volume-down code every second while the button is held
    private fun vloumeDown() {
        // Same scheduling as vloumeUp. Only the code field and the direction of the bar step
        // differ.
        val needed = MyConsumerIrManagerBase.hex2dec(volumeDown)
        val needed2 = needed.substringBeforeLast(',')
        val timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                activity?.runOnUiThread {
                    if (this@Coby_2.view != null) {
                        val seekbarVolume = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                        if (seekbarVolume.progress >= 0 && seekbarVolume.progress <= 100) {
                            // Decrements under the same 0..100 check used for volume up.
                            seekbarVolume.progress = seekbarVolume.progress - 1
                        }
                    }
                }
                if (fingerDown) {
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                } else {
                    timer.cancel()
                    // Same self-stop as in vloumeUp once the finger is up.
                    timer.purge()
                }
            }
        }, 0L, 1000L)
    }

    /**
     * Turns a comma-separated list of counts into durations by multiplying each count by the
     * whole-microsecond length of one cycle at the given frequency.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division drops the fraction: 40000 gives 25, and 36000 gives 27 rather than
        // about 27.8. A frequency of 0 throws ArithmeticException, which transmit catches.
        val uSec = 1000000 / frequency
        val split =
            transmission.split(",").toTypedArray()
        // One slot per field, so an empty field, such as one left by a trailing comma, stays 0 and
        // later values keep their positions.
        val pulses = IntArray(split.size)
        for (i in split.indices) {
            if (split[i] != "") {
                Log.d(
                    "countArrayasd",
                    "getTransmissionPulses:  " + split[i] + " "
                )
                // With a period of 25, the field "21" becomes 525. A field that is not a decimal
                // number throws NumberFormatException, which transmit also catches.
                pulses[i] = split[i].toInt() * uSec
            }
        }
        // The array keeps the same order as the fields, so odd and even positions keep whatever
        // meaning the input gave them.
        return pulses
    }

    /**
     * Wires the ten number keys. Each press sends one digit code at once, and nothing is collected
     * into a longer channel number here.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch1)
            val one = dec.substringBeforeLast(',')
            transmit(one.substringAfter(','), one.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch2)
            val one = dec.substringBeforeLast(',')
            transmit(one.substringAfter(','), one.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch3)
            val one = dec.substringBeforeLast(',')
            transmit(one.substringAfter(','), one.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch4)
            val one = dec.substringBeforeLast(',')
            transmit(one.substringAfter(','), one.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch5)
            val one = dec.substringBeforeLast(',')
            transmit(one.substringAfter(','), one.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch6)
            val one = dec.substringBeforeLast(',')
            transmit(one.substringAfter(','), one.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch7)
            val one = dec.substringBeforeLast(',')
            transmit(one.substringAfter(','), one.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch8)
            val one = dec.substringBeforeLast(',')
            transmit(one.substringAfter(','), one.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch9)
            val one = dec.substringBeforeLast(',')
            transmit(one.substringAfter(','), one.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val dec = MyConsumerIrManagerBase.hex2dec(ch0)
            val one = dec.substringBeforeLast(',')
            transmit(one.substringAfter(','), one.substringBefore(',').toInt())
        }


    }

    /**
     * Picks the sending path by manufacturer and sends the converted durations. Any exception from
     * service lookup, conversion or sending is printed and dropped, so a failed tap leaves the
     * screen unchanged.
     */
    fun transmit(code: String, frequency: Int) {

        val isVibrating = tinyDB?.getIs_Vibrating()!!
        try {
            // The manufacturer match ignores case. A matching device goes through
            // ConsumerIrManagerCompat, and any other device uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                val consumerIRService =
                    getConsumerIrManagerCompat(activity)
                // createInstance may return null, in which case the safe call sends nothing and
                // raises no error.
                consumerIRService?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // requireActivity throws if the fragment is detached. The call is inside the try,
                // so that error is caught like the others.
                val consumerIRService =
                    getConsumerIRService(requireActivity())
                consumerIRService.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // getSystemService returns null where the service is missing, and the cast then throws.
        // This method is only called inside transmit's try.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // A fresh instance is created and started on every send through this path. This class
        // keeps no reference to it afterwards.
        val consumerIrOnlyManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        consumerIrOnlyManagerCompat?.start()
        return consumerIrOnlyManagerCompat
    }


}
