/*
 * Builds a TV remote screen whose buttons send infrared codes. Every code is kept as a
 * comma-separated hex string in a field assigned at construction. A click or touch runs that
 * string through MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a
 * pattern, and passes both to transmit. transmit may vibrate first, then sends through
 * ConsumerIrManagerCompat on HTC devices or the platform ConsumerIrManager elsewhere, after
 * getTransmission turns the pattern into microsecond durations. The volume buttons repeat through
 * a Timer while held and share fingerDown and volumeTimer. tinyDB must be created in onCreateView
 * before any transmit runs.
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
 * Keeps isPower, mutedd and fingerDown only in memory. A recreated fragment therefore starts again
 * from the defaults declared here, not from whatever the set last received.
 */
class HitachiModel_4 : Fragment() {

    /**
     * This flag is shared by the volume-up and volume-down touch listeners. Release clears it and
     * cancels the running volume timer, so any press or release on either button affects the
     * repeat loop of both.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the timer that a release cancels. Starting either volume repeat cancels whatever timer
     * is stored here and replaces it, so only the newest repeat loop is tracked.
     */
    private var volumeTimer: Timer? = null
    /**
     * Tracks mute only for the button image, and both of its states send the same mute code. It
     * starts false, so the first tap shows sound_off.
     */
    var mutedd: Boolean = false
    /**
     * Assigned in onCreateView. transmit reads is_Vibrating through !!, so a transmit that runs
     * while this is still null throws before transmit's try block.
     */
    var tinyDB: app_dbShared? = null

    /**
     * All of these code fields are assigned in init, which runs during construction, so they are
     * set before any listener can read them.
     */
    lateinit var powerOn: String
    lateinit var mute: String
    lateinit var buttonAV: String
    lateinit var ch1: String
    lateinit var ch2: String
    lateinit var ch3: String
    lateinit var ch4: String
    lateinit var ch5: String
    lateinit var ch6: String
    lateinit var ch7: String
    lateinit var ch8: String
    lateinit var ch9: String
    lateinit var ch0: String
    lateinit var index: String
    lateinit var channelList: String
    lateinit var volumeUp: String
    lateinit var volumeDown: String
    lateinit var channelUp: String
    lateinit var channelDown: String
    lateinit var menu: String
    lateinit var menuOk: String
    lateinit var menuLeft: String
    lateinit var menuRight: String
    lateinit var menuUp: String
    lateinit var menuDown: String
    lateinit var red: String
    lateinit var green: String
    lateinit var blue: String
    lateinit var yellow: String

    /**
     * The strings go unchanged to hex2dec. index, menuLeft and menuRight follow a different field
     * pattern from the others. The listeners still split all of them the same way, so the first
     * field of hex2dec's output is always read as the frequency.
     */
    init {
        powerOn = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"

        mute = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

        buttonAV = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

        ch1 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

        ch2 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

        ch3 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

        ch4 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"

        ch5 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"

        ch6 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"

        ch7 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"

        ch8 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"

        ch9 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"

        ch0 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"

        index = "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,0909"

        channelList = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"

        volumeUp = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"

        volumeDown = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"

        channelUp = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"

        channelDown = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"

        menu = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"

        menuOk = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"

        menuLeft = "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,0909"

        menuRight = "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,0909"

        menuUp = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"

        menuDown = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"

        red = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"

        green = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"

        blue = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"

        yellow = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    }

    /**
     * Starts true, so the first tap takes the else branch and switches the image to power_on.
     */
    var isPower = true
    /**
     * Inflates the shared remote layout, creates tinyDB and attaches one listener per button, then
     * returns the view. listenersChannel wires the digit keys last. Later clicks use rootView or
     * requireView, so they only work while this view is the fragment's current view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // activity is nullable here, and app_dbShared receives whatever it holds at this moment.
        tinyDB = app_dbShared(activity)

        // Both branches send the same powerOn code; they differ only in the flag and the drawable.
        // Example: from the initial isPower = true, the first tap sends the code, sets the flag to
        // false and shows power_on. The second tap sends it again, sets the flag to true and shows
        // power_off.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!isPower) {
                    // The split drops the last comma field of hex2dec's output. Of what remains,
                    // the first field is the frequency and the rest is the pulse list. Example: a
                    // result "38000,10,20,30" gives frequency 38000 and pattern "10,20".
                    val result = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val parts = result.substringBeforeLast(',')
                    // toInt runs here, before transmit is entered. A non-numeric first field
                    // therefore throws from the click handler and never reaches transmit's catch.
                    transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
                    isPower = true
                    rootView.findViewById<AppCompatButton>(R.id.power).setBackground(
                        ContextCompat.getDrawable(requireContext(),
                            R.drawable.power_off
                        ))

                } else {
                    // The flag is cleared before sending, while the other branch sets it after.
                    // transmit does not read isPower, so this order does not change what is sent.
                    isPower = false
                    val result = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val parts = result.substringBeforeLast(',')
                    transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
                    rootView.findViewById<AppCompatButton>(R.id.power).setBackground(
                        ContextCompat.getDrawable(requireContext(),
                            R.drawable.power_on
                        ))

                }
            }
        })
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Starts Codemindz_MainActivity without finishing the host activity, so this
                // remote stays on the back stack beneath it.
                val intent = (Intent(context, Codemindz_MainActivity::class.java))
                startActivity(intent)
            }
        })

        // Swaps the dialpad and menus panels. If neither one is VISIBLE, the click changes
        // nothing, so the layout has to start with one of the two shown.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (requireView().findViewById<View>(R.id.dialpad).getVisibility() == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.VISIBLE)
                } else if (requireView().findViewById<View>(R.id.menus).getVisibility() == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.VISIBLE)
                }
            }
        })
        // Channel keys send once per click with no repeat, unlike the volume keys, which use touch
        // listeners.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(channelUp)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(channelDown)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        // The range and start value are set every time the view is created. The bar therefore
        // resets to 6 of 100 and does not reflect the TV's volume; the repeat tasks below move it
        // from code.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Holding the button sends volumeUp repeatedly. A release that arrives before the first
        // run cancels that run, and fingerDown is already false by then, so that press sends
        // nothing.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            // Each call creates a new Timer with its own thread and cancels the one before it. Its
            // task runs at once with delay 0, then every 1000 ms, until release cancels it.
            private fun vloumeUp() {
                // The code is decoded once per press and captured by the task, so every repeat
                // sends the same parts without decoding again.
                val result = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val parts = result.substringBeforeLast(',')
                // A fresh Timer is needed for each press because a cancelled Timer cannot be
                // scheduled again.
                val timer = Timer()
                // Cancelling the stored timer first stops a repeat still running from either
                // volume button, including one whose release never arrived.
                volumeTimer?.cancel()
                volumeTimer = timer
                val task = object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The bar update is posted to the main thread because the task runs on the
                        // Timer's own thread. If activity is null, the update is skipped, but the
                        // send decision below still runs.
                        activity?.runOnUiThread {
                            // Checks the fragment's view before calling requireView, which throws
                            // once the view is destroyed. The posted block may run after that
                            // point.
                            if (this@HitachiModel_4.view != null) {
                                // The 0..100 check reads the value before stepping, so a value of
                                // 100 still gets stepped. Any clamping past maxValue is left to
                                // VerticalSeekBar.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    // Steps the bar by +2 per run. Example: from the initial 6, a
                                    // press held through runs at 0, 1000 and 2000 ms leaves the
                                    // bar at 12, provided each posted block runs.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 2
                                }
                            }
                        }
                        // The step is applied before fingerDown is checked. Release cancels the
                        // timer, so the bar moves once per code sent.
                        if (fingerDown) {
                            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
                        } else {
                            // Reached when the flag is already false on a run, such as a run that
                            // was executing when release cancelled the timer. Calling cancel and
                            // purge from inside the task then stops the timer.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                // Fixed-rate scheduling with delay 0: the first run starts as soon as the Timer
                // thread picks it up, then every 1000 ms. Late runs are caught up rather than
                // skipped.
                timer.scheduleAtFixedRate(task, 0, 1000)
            }

            // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled. Moves, other actions and
            // a null event fall through the when and change nothing.
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                when (motionEvent?.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        // The flag is set before the repeat starts, so the first run already sees
                        // it as true.
                        fingerDown = true
                        vloumeUp()
                    }

                    // Release cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Clearing the shared flag also ends a repeat started by the volume-down
                        // button, because its task checks the same field.
                        fingerDown = false
                        volumeTimer?.cancel()

                    }
                }
                // Returning false leaves the event to the button's own touch handling. A clickable
                // button consumes ACTION_DOWN there, which is what lets the later UP or CANCEL
                // still reach this listener.
                return false
            }
        })

        // Uses the same repeat scheme as volume up, with the volumeDown code, a step of -1 instead
        // of +2, and the same shared fingerDown and volumeTimer.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            private fun vloumeDown() {
                val result = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val parts = result.substringBeforeLast(',')
                val timer = Timer()
                // Cancelling here also ends a volume-up repeat still stored. Pressing this button
                // while the other is held stops the first loop.
                volumeTimer?.cancel()
                volumeTimer = timer
                val task = object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@HitachiModel_4.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    // Example: from 6, runs at 0 and 1000 ms leave the bar at 4.
                                    // At 0 the range check still passes, so the bar is assigned
                                    // -1, and VerticalSeekBar decides how to handle that value.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                        }
                        // As with volume up, the send depends on the shared flag. A release of
                        // either volume button stops this loop on its next run.
                        if (fingerDown) {
                            transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                timer.scheduleAtFixedRate(task, 0, 1000)
            }

            // Mirrors the volume-up listener: a press starts the repeat, and up or cancel clears
            // the flag and cancels the stored timer. Returning false keeps the button's own touch
            // handling, so the release still arrives.
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                when (motionEvent?.getAction()) {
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
        })
        // Menu and navigation keys send once per click, and each listener decodes its code afresh
        // on every tap.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(menu)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        // menuLeft and menuRight come from the differently patterned strings in init but go
        // through the same split as the rest.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(menuRight)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(menuUp)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(menuDown)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(menuOk)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })

        // Both branches send the same mute code, and mutedd only picks the image. Example:
        // starting unmuted, the first tap sends mute and shows sound_off; the second tap sends it
        // again and shows sound_on.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!mutedd) {
                    val result = MyConsumerIrManagerBase.hex2dec(mute)
                    val parts = result.substringBeforeLast(',')
                    transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
                    mutedd = true
                    (requireView().findViewById<AppCompatButton>(R.id.mute_btn) as AppCompatButton).setBackground(
                        resources.getDrawable(
                            R.drawable.sound_off
                        ))

                } else {
                    mutedd = false
                    val result = MyConsumerIrManagerBase.hex2dec(mute)
                    val parts = result.substringBeforeLast(',')
                    transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
                    (requireView().findViewById<AppCompatButton>(R.id.mute_btn) as AppCompatButton).setBackground(
                        resources.getDrawable(
                            R.drawable.sound_on
                        ))

                }
            }
        })
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        // index is another of the differently patterned strings, and it is split the same way as
        // the others.
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(index)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(channelList)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        // The colour keys hold no state: each click decodes and sends its code once.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(green)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(red)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(yellow)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(blue)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })

        // The digit keys take rootView as a parameter because the fragment's own view is not set
        // until onCreateView returns, so requireView would throw here.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Splits the pattern on commas and multiplies every count by the carrier period. It returns
     * one int per field, with empty fields included as 0.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Converts carrier cycle counts into microsecond durations
        val pulse = 1000000 / frequency

        // Kotlin's split keeps empty fields, so "10,,20" yields three entries, and the array size
        // matches that count.
        val sss: Array<String> = transmission.split(",").toTypedArray()
        val code = IntArray(sss.size)

        for (i in sss.indices) {
            // Empty fields are skipped and stay 0, which keeps later values at their original
            // index. Example: "10,,20" at 38000 Hz gives [260, 0, 520].
            if (sss[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + sss[i] + " ")
                // toInt accepts only plain decimal text. A field with a space or hex letters
                // throws NumberFormatException, which transmit's catch absorbs.
                val value = sss[i].toInt()
                // The multiplication is Int arithmetic, so a very large count wraps around without
                // any error.
                code[i] = value * pulse
            }
        }

        return code
    }

    /**
     * Wires the ten digit keys, 1 to 9 and 0, each sending its ch field once per click. It uses
     * the view passed in because it is called from inside onCreateView.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(ch1)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(ch2)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(ch3)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(ch4)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(ch5)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(ch6)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(ch7)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(ch8)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(ch9)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val result = MyConsumerIrManagerBase.hex2dec(ch0)
                val parts = result.substringBeforeLast(',')
                transmit(parts.substringAfter(','), parts.substringBefore(',').toInt())
            }
        })
    }

    /**
     * Vibrates first, outside the try, then sends the pattern. The try covers the IR manager
     * lookup, getTransmission and the send, so a failure in any of them is printed and that press
     * is dropped with no other feedback.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! means a null tinyDB throws here, before the try. That can happen when transmit
        // runs while tinyDB is still unset.
        if (this.tinyDB?.is_Vibrating!!) {
            (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                100
            )
        }
        try {
            // Build.MANUFACTURER is compared ignoring case, so "htc" and "HTC" both take the
            // compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send. A null result skips
                // the send without any error.
                val mConsumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                mConsumerIrManagerCompat?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // requireActivity throws if the fragment is detached, which a timer-driven volume
                // send can run into. The catch below absorbs that.
                val mConsumerIrManager: ConsumerIrManager = getConsumerIRService(
                    requireActivity()
                )
                // ConsumerIrManager.transmit takes the carrier in hertz and alternating on and off
                // durations in microseconds, which is why getTransmission scales the counts by the
                // period.
                mConsumerIrManager.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (ex: Exception) {
            // Errors only go to the stack trace; callers get no return value or flag telling them
            // the send failed.
            ex.printStackTrace()
        }
    }

    /**
     * getSystemService returns null where the service is absent, and the cast to a non-null type
     * then throws. transmit's catch handles that case.
     */
    fun getConsumerIRService(mContext: Context): ConsumerIrManager {
        return mContext.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns whatever createInstance gives, null included. start is called only on a non-null
     * instance.
     */
    fun getConsumerIrManagerCompat(mContext: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(mContext)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }

}
