/*
 * Turns the buttons of a TV remote layout into infrared sends, one stored key code per button.
 * Each handler runs its code through hex2dec, splits the result into a frequency and a pulse list,
 * and calls transmit. transmit may vibrate, scales the counts to microseconds in getTransmission,
 * and sends through the compat manager on HTC devices or the system ConsumerIrManager elsewhere.
 * The two volume keys repeat on a Timer while held, coordinated by fingerDown and volumeTimer,
 * which the UI thread and the timer threads share. onCreateView must run before any send, since it
 * creates the tinyDB that transmit reads.
 */
package com.aldenex.tv.remote.control.any.forall.fragments

import android.annotation.SuppressLint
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

class Haier7 : Fragment() {
    /**
     * Starts true and flips on each power press. It only picks the power button's drawable,
     * because both branches of that handler send the same powerOn code.
     */
    var isPower = true
    /**
     * Same role as isPower for the mute button: it starts false and only decides which drawable is
     * shown, since both branches send the same mute code.
     */
    var mutedd = false
    @Volatile var fingerDown = false
    /**
     * Holds the repeat timer of whichever volume key was pressed last. A new press cancels the
     * previous timer before replacing it, and a run() whose Timer is no longer this one cancels
     * itself, so pressing one volume key stops the other's repeat.
     */
    @Volatile private var volumeTimer: Timer? = null
    /**
     * Created in onCreateView from the host activity. transmit reads its vibration setting with !!
     * outside any try, so it has to be set before the first send.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Each key code below is a comma-separated list of hex fields. Its handler passes it to
     * hex2dec and then splits the decimal result into a frequency and a code, as the power handler
     * shows.
     */
    var powerOn = "0000,006D,0022,0022,0156,00A9,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,05A4,0156,00A9"
    var mute = "0000,006D,0022,0022,0156,00A9,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014," +
            "0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040," +
            "0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014," +
            "0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,05A3,0156,00A9"
    var buttonAV = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0627,0156,0055,0015,0E4C"
    var ch1 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0626,0156,0055,0015,0E4C"
    var ch2 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4C"
    var ch3 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0627,0156,0055,0015,0E4C"
    var ch4 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0626,0155,0055,0015,0E4C"
    var ch5 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0627,0156,0055,0015,0E4C"
    var ch6 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4C"
    var ch7 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0626,0156,0055,0015,0E4C"
    var ch8 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4C"
    var ch9 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0626,0156,0055,0015,0E4C"
    var ch0 = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4C"
    var index = "0000,006D,0022,0002,0157,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05DA,0157,0055,0015,0E3F"
    var channelList = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0627,0156,0055,0015,0E4C"
    /**
     * Unlike the one-shot keys, volumeUp and volumeDown are sent over and over by the timers in
     * vloumeUp and vloumeDown while the key is held.
     */
    var volumeUp = "0000,006D,0022,0022,0156,00A9,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,05A4,0156,00A9"
    var volumeDown = "0000,006D,0022,0022,0156,00A9,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014," +
            "0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040," +
            "0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014," +
            "0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,05A4,0156,00A9"
    var channelUp = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4C"
    var channelDown = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0626,0156,0055,0015,0E4C"
    var menu = "0000,006D,0022,0022,0156,00A9,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,05A4,0156,00A9"
    var menuOk = "0000,006D,0022,0022,0156,00A9,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,05A4,0156,00A9"
    var menuLeft = "0000,006D,0022,0022,0156,00A9,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,05A4,0156,00A9"
    var menuRight = "0000,006D,0022,0022,0156,00A9,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,05A4,0156,00A9"
    var menuUp = "0000,006D,0022,0022,0156,00A9,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,05A3,0156,00A9"
    var menuDown = "0000,006D,0022,0022,0156,00A9,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,05A4,0156,00A9"
    var red = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0626,0156,0055,0015,0E4C"
    var green = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0626,0156,0055,0015,0E4C"
    var blue = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"
    var yellow = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"
    /**
     * Inflates the remote layout, creates tinyDB and attaches one listener per key. Click
     * listeners send their code once. The volume keys use touch listeners so that holding them
     * repeats, and those touch listeners are what the ClickableViewAccessibility suppression
     * covers.
     */
    @SuppressLint("ClickableViewAccessibility", "MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view =  inflater.inflate(R.layout.activity_main_remote, container, false)
        // This has to come before any listener can fire, because transmit dereferences tinyDB with
        // !!.
        tinyDB = app_dbShared(activity as Context)
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Both branches send the same powerOn code. The branch only chooses the next state:
            // from false the handler moves to true and shows power_off; from true it moves to
            // false and shows power_on.
            if (!isPower) {
                val data = MyConsumerIrManagerBase.hex2dec(powerOn)
                // For a hex2dec result of "40000,10,20,7", substringBeforeLast drops the last
                // field and leaves "40000,10,20". The part after the first comma, "10,20", becomes
                // the code, and "40000" is parsed as the frequency. That toInt runs here, outside
                // transmit's try, so a non-numeric first field throws in the click handler itself.
                transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
                isPower = true
                requireView().findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

            } else {
                isPower = false
                val data = MyConsumerIrManagerBase.hex2dec(powerOn)
                transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
                requireView().findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)

            }
        }
        // Swaps the dialpad and the menus panel. If neither one is visible, the click does
        // nothing.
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
            // Starts the given activity class using the fragment's context. This fragment stays in
            // the back stack of its own activity.
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        // Channel up and down send once per click, with no repeat.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(channelUp)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())

        }
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(channelDown)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        // The bar runs from 0 to 100 and starts at 6. In this file, only the volume timers move
        // it, one step per timer run, so it counts local presses rather than reading anything back
        // from the TV.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // A null event matches no branch, so nothing happens and false is returned.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // ACTION_DOWN starts the repeat. ACTION_UP or ACTION_CANCEL ends it by
                        // clearing fingerDown and cancelling the timer.
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // such as its pressed state, still runs.
                return false
            }
            // Repeats the volume-up code every second while the button is held
            private fun vloumeUp() {
                // The code is converted and trimmed once per press, outside the timer, so every
                // repeat reuses the same d instead of decoding again.
                val data = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val  d = data.substringBeforeLast(',')
                val ts = Timer()
                // The old timer is cancelled before volumeTimer is replaced. Any task of the old
                // timer that still runs then finds volumeTimer !== its ts and stops itself.
                volumeTimer?.cancel()
                volumeTimer = ts
                // A delay of 0 sends the first code at once on press, then one code per 1000 ms
                // while the button is held. Every call creates its own Timer with its own thread
                // and cancels the one before it; release cancels it too.
                ts.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The fragment's view is null once it has been destroyed. In that case the
                        // bar update is skipped, but whether a send happens still depends only on
                        // fingerDown and the timer identity.
                        val root = this@Haier7.view
                        // The bar moves before fingerDown is checked, one step per run while the
                        // screen is shown. Release cancels the timer, so each step goes with a
                        // send.
                        root?.post {
                            val vrbvolume_up2: VerticalSeekBar = root.findViewById(R.id.seekbarVolume) as VerticalSeekBar
                            // The bar only steps when its value is within 0..100 at that moment.
                            if (vrbvolume_up2.progress >=0 && vrbvolume_up2.progress <= 100) {
                                vrbvolume_up2.progress = vrbvolume_up2.progress + 1
                            }
                        }
                        // Both checks are needed. fingerDown covers a release, and the identity
                        // check covers a newer press on either volume key that has already
                        // replaced this timer.
                        if (fingerDown && volumeTimer === ts)
                        // This send runs on the timer's thread, not the UI thread.
                        transmit(d.substringAfter(','),d.substringBefore(',').toInt())
                        else {
                            // Calling cancel from inside the task makes this run the timer's last
                            // one, and purge drops the cancelled task from its queue.
                            ts.cancel()
                            ts.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Same press-and-hold scheme as volume up, sharing fingerDown and volumeTimer with it.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling here stops the repeat at release, without waiting for the
                        // next run to see that fingerDown is false.
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
            // Repeats the volume-down code every second while the button is held
            private fun vloumeDown() {
                val data = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val  d = data.substringBeforeLast(',')
                val ts = Timer()
                volumeTimer?.cancel()
                // Storing this timer makes any still-running volume-up task fail its identity
                // check and cancel itself.
                volumeTimer = ts
                ts.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        val root = this@Haier7.view
                        root?.post {
                            val seekvolumedwn2: VerticalSeekBar = root.findViewById(R.id.seekbarVolume) as VerticalSeekBar
                            if (seekvolumedwn2.progress >=0 && seekvolumedwn2.progress <= 100) {
                                // The bar drops one step per run while its value is within 0..100,
                                // paired with one send while the key is held.
                                seekvolumedwn2.progress = seekvolumedwn2.progress - 1
                            }
                        }
                        // The same two-part check as volume up: the key must still be held, and
                        // this must still be the current timer.
                        if (fingerDown && volumeTimer === ts)
                        transmit(d.substringAfter(','),d.substringBefore(',').toInt())
                        else{
                            ts.cancel()
                            ts.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Menu, the four direction keys and OK each send one code per click.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(menu)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener { val data = MyConsumerIrManagerBase.hex2dec(menuLeft)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt()) }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener { val data = MyConsumerIrManagerBase.hex2dec(menuRight)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt()) }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener { val data = MyConsumerIrManagerBase.hex2dec(menuUp)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt()) }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener { val data = MyConsumerIrManagerBase.hex2dec(menuDown)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt()) }
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener { val data = MyConsumerIrManagerBase.hex2dec(menuOk)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt()) }
        // Both branches send the same mute code. mutedd only chooses the drawable: false moves to
        // true with sound_off, and true moves to false with sound_on.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener { if (!mutedd) {
            val data = MyConsumerIrManagerBase.hex2dec(mute)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
            mutedd = true
            requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)

        } else {
            mutedd = false
            val data = MyConsumerIrManagerBase.hex2dec(mute)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
            requireView().findViewById<AppCompatButton>(R.id.mute_btn). background = resources.getDrawable(R.drawable.sound_on)
        } }
        // The AV, index and channel-list keys each send one code per click.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(buttonAV)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(index)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(channelList)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        // The four colour keys each send one code per click.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(green)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener  {
            val data = MyConsumerIrManagerBase.hex2dec(red)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(yellow)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(blue)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        // The inflated view is passed in because requireView() would throw while onCreateView has
        // not returned yet. The handlers themselves call requireView only later, at click time.
        listenersChannel(view)
        return view
    }
    // Converts carrier cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int):IntArray{
        // Integer division truncates, so 38000 gives 26 rather than 26.3. A frequency of 0 throws
        // ArithmeticException, and transmit's try catches it.
        val frequencyFactor = 1000000/frequency
        val parts = transmission.split(",").toTypedArray()
        val transmissionPulses = IntArray(parts.size)
        for (i in parts.indices) {
            // An empty field is skipped and stays 0, so "10,,20" at 40000 yields [250, 0, 500]. A
            // field that is not a number throws NumberFormatException, which transmit catches.
            if (parts[i] == "") continue
            Log.d("countArrayasd", "getTransmissionPulses:  " + parts[i] + " ")
            transmissionPulses[i] = parts[i].toInt() * frequencyFactor
        }
        return transmissionPulses
    }

    /**
     * Wires the ten digit keys. Each sends its own code once per click, using the same split as
     * the other one-shot keys.
     */
    fun listenersChannel(view: View){
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch1)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch2)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch3)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch4)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch5)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch6)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch7)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch8)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch9)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch0)
            transmit(data.substringBeforeLast(',').substringAfter(','),data.substringBeforeLast(',').substringBefore(',').toInt())
        }
    }
    /**
     * Called from click handlers on the UI thread and from the volume timers on their own threads.
     * All send failures are caught here, printed, and never reported back to the caller.
     */
    fun transmit(code: String, frequency: Int) {
        // The vibration setting is checked with !!, which would throw NullPointerException if
        // tinyDB had not been created.
        if (tinyDB?.getIs_Vibrating()!!) {
            // A 100 ms buzz. Any failure, including a missing activity, is ignored so that the
            // send still goes ahead.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (ignored: Exception){

            }
        }
        try {
            // Build.MANUFACTURER is compared ignoring case. Only "HTC" takes the compat path, and
            // every other maker uses the platform IR service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val manager = getConsumerIrManagerCompat(activity)
                // A null manager skips the send without an error.
                manager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached, for example when a timer fires
                // later. The catch below turns that into a printed stack trace instead of a crash.
                val mCIR = getConsumerIRService(activity!!)
                mCIR.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // A null from getSystemService makes this cast throw, and transmit's try catches that.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    /**
     * Builds a new compat instance and starts it on every call, so each HTC send starts its own
     * manager. The result is null when createInstance returns null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }
}
