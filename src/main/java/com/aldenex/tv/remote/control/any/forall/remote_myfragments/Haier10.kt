/*
 * Turns the shared remote layout into an infrared remote control. Each button's listener takes a
 * fixed code string from the fields and runs it through hex2dec. It splits the result into a
 * carrier frequency and a list of counts and passes both to transmit. transmit may vibrate, then
 * has getTransmission scale each count by the carrier period and sends the pattern through a
 * ConsumerIrManagerCompat on HTC devices or the platform ConsumerIrManager elsewhere. Power and
 * mute keep local flags only to swap their artwork, and the volume keys repeat from a Timer while
 * held, sharing fingerDown and volumeTimer. onCreateView must run before any send, because it
 * creates the tinyDB that transmit reads.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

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
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity
import java.util.Timer
import java.util.TimerTask

/**
 * All state lives in this instance's fields, so a newly created fragment starts again from the
 * initial values below, whatever state the TV is really in.
 */
class Haier10 : Fragment() {
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL by both volume buttons, and
     * read from Timer threads. Both keys share this one flag, so the most recent touch event on
     * either key decides whether a pending timer run sends or stops.
     */
    var fingerDown = false
    /**
     * The Timer of the latest volume press, or null before the first press. Each press cancels the
     * stored timer before storing its own, and each release cancels whichever timer is stored.
     */
    private var volumeTimer: Timer? = null
    /**
     * Mute state as the app believes it, never read back from the TV. Starting false means the
     * first mute tap shows sound_off and sets this true.
     */
    var mutedd = false
    /**
     * Settings store created in onCreateView. transmit dereferences it with !!, so no code may be
     * sent before onCreateView has run.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Each key's code is a comma-separated string of four-digit hex words, passed unchanged to
     * hex2dec on every tap. The fields are var, and the handlers read the current value when
     * tapped, not when they were wired.
     */
    var powerOn = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var mute = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var buttonAV = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var ch1 = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var ch2 = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var ch3 = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var ch4 = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var ch5 = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var ch6 = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var ch7 = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var ch8 = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var ch9 = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var ch0 = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var index = "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var channelList = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var volumeUp = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var volumeDown = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var channelUp = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var channelDown = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var menu = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var menuOk = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var menuLeft = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var menuRight = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var menuUp = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var menuDown = "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var red = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0626,0156,0055,0015,0E4C"
    var green = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0626,0156,0055,0015,0E4C"
    var blue = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"
    var yellow = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"
    /**
     * Power state as the app believes it. Starting true means the first power tap takes the else
     * branch, sets this false and shows power_on.
     */
    var isPower = true

    /**
     * Inflates the layout, wires every key and returns the view. The listeners are anonymous
     * objects that capture this fragment, so they use its fields and methods as they stand at each
     * tap.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view =
            inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must come before any listener can fire, since transmit reads tinyDB with !!.
        tinyDB = app_dbShared(activity)
        // Both branches send the same powerOn code, so the set's state is never chosen here. Only
        // isPower and the button background differ, and they change even when the send fails,
        // because transmit catches its own errors.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isPower) {
                    // The send path every key shares treats hex2dec's result as comma-separated
                    // with the frequency first. substringBeforeLast drops the last field,
                    // substringBefore takes the frequency and substringAfter keeps the rest. For a
                    // result of 38000,10,20,99 that gives frequency 38000 and code 10,20.
                    var micro = hex2dec(powerOn)
                    var micro2 = micro.substringBeforeLast(',')
                    transmit(
                        micro2.substringAfter(','),
                        micro2.substringBefore(',').toInt()
                    )
                    // true goes with the power_off drawable and false with power_on. The artwork
                    // follows this pairing, not the flag's name.
                    isPower = true
                    val imageButton =
                        requireView().findViewById<AppCompatButton>(R.id.power)
                    imageButton.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

                } else {
                    isPower = false
                    var micro = hex2dec(powerOn)
                    var micro2 = micro.substringBeforeLast(',')
                    transmit(
                        micro2.substringAfter(','),
                        micro2.substringBefore(',').toInt()
                    )
                    val imageButton =
                        requireView().findViewById<AppCompatButton>(R.id.power)
                    imageButton.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }
            }
        })
        // Starts Codemindz_MainActivity with a plain intent. This fragment's activity is not
        // finished, so Back can return to it.
        view.findViewById<ImageView>(R.id.home)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    val i = Intent(context, Codemindz_MainActivity::class.java)
                    startActivity(i)
                }
            })
        // Swaps which panel is visible. If dialpad is visible it is hidden and menus is shown;
        // otherwise, if menus is visible, it is hidden and dialpad is shown. If neither is
        // visible, the tap does nothing.
        view.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val dialpad =
                        requireView().findViewById<View>(R.id.dialpad) as View
                    if (dialpad.visibility == View.VISIBLE){
                        dialpad.visibility = View.GONE
                        requireView().findViewById<View>(R.id.menus).visibility=View.VISIBLE
                    }else {
                        val menus = requireView().findViewById<View>(R.id.menus) as View
                        if (menus.visibility == View.VISIBLE){
                            menus.visibility = View.GONE
                            requireView().findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
                        }
                    }
                }

            })
        // Channel keys send once per click, unlike volume. Holding them does not repeat the code.
        view.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var micro = hex2dec(channelUp)
                    var micro2 = micro.substringBeforeLast(',')
                    transmit(
                        micro2.substringAfter(','),
                        micro2.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var micro = hex2dec(channelDown)
                    var micro2 = micro.substringBeforeLast(',')
                    transmit(
                        micro2.substringAfter(','),
                        micro2.substringBefore(',').toInt()
                    )
                }
            })
        // The bar only displays a level. It starts at 6 out of 100 and moves only when a volume
        // timer runs, never from feedback by the TV.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
            .maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
            .progress = 6
        // A touch listener is used instead of a click listener so the code can repeat while the
        // key is held. ACTION_DOWN starts the repeat and release ends it.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // event is nullable here. A null event or any other action, such as
                    // ACTION_MOVE, matches no branch and changes nothing.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }
                        // Release cancels the press's timer, so the repeat stops at once.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as its pressed look, still runs.
                    return false
                }

                // Repeats the volume code every second while the button is held.
                private fun vloumeUp() {
                    // micro2 is worked out once per press and captured by the task below, so every
                    // repeat of that press sends the same frequency and pattern.
                    var micro = hex2dec(volumeUp)
                    var micro2 = micro.substringBeforeLast(',')
                    // Each call creates a new Timer with its own thread, ended by release, by the
                    // next press or by the cancel below.
                    val timer: Timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // With delay 0 and period 1000 ms, the first code goes out on the press itself,
                    // then one more each second while the button is held. Each run moves the bar
                    // before it reads fingerDown; release cancels the timer, so each step goes with
                    // a send.
                    timer.scheduleAtFixedRate(object : TimerTask(){
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // run executes on the Timer's thread, so the bar change is posted to
                            // the UI thread. It is skipped when the fragment has no activity.
                            activity?.runOnUiThread {
                                // By the time the post runs the view may be gone, and
                                // requireView() would then throw. This check skips the update
                                // instead.
                                if (this@Haier10.view != null) {
                                    // While progress is within 0..100 the bar rises by 2 on each
                                    // run. From the starting 6 it becomes 8 on the press itself
                                    // and 10 one second later.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    )
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 2
                                }
                            }
                            // transmit is called here on the Timer thread, not the main thread, so
                            // both the vibration and the IR send happen off the UI thread.
                            if (fingerDown){
                                transmit(
                                    micro2.substringAfter(','),
                                    micro2.substringBefore(',').toInt()
                                )
                            }else{
                                // A run that finds the finger up stops its own timer, even if the
                                // release did not reach volumeTimer, and purge drops the cancelled
                                // task.
                                timer.cancel()
                                timer.purge()
                            }
                        }

                    },0,1000)

                }
            })
        // Uses the same hold-to-repeat scheme as volume up, with the volumeDown code. Both keys
        // share fingerDown and volumeTimer, so a press on one cancels any repeat the other
        // started.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                @SuppressLint("ClickableViewAccessibility")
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

                // Repeats the volume code every second while the button is held.
                private fun vloumeDown() {
                    // As with volume up, the split is done once and reused by every repeat of this
                    // press.
                    var micro = hex2dec(volumeDown)
                    var micro2 = micro.substringBeforeLast(',')
                    // Each press makes a fresh Timer, and the previous one is cancelled before it
                    // is replaced. This keeps at most one repeating volume task scheduled by this
                    // fragment.
                    val timer: Timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Delay 0 and period 1000 ms: the first code goes out on the press itself,
                    // then one every second until release.
                    timer.scheduleAtFixedRate(object : TimerTask(){
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@Haier10.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    )
                                        // Here the bar moves down by 1 per run, half of volume
                                        // up's step. From 6, three runs leave it at 3.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            // Sends while the key is held. The first run after release cancels and
                            // purges this timer instead of sending.
                            if (fingerDown){
                                transmit(
                                    micro2.substringAfter(','),
                                    micro2.substringBefore(',').toInt()
                                )
                            }else{
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    },0,1000)

                }
            })
        // Menu and the navigation keys below each send one code per click, through the same split
        // as power.
        view.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    var micro = hex2dec(menu)
                    var micro2 = micro.substringBeforeLast(',')
                    transmit(
                        micro2.substringAfter(','),
                        micro2.substringBefore(',').toInt()
                    )
                }


            })

        view.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    var Micro = hex2dec(menuLeft)
                    var OnClicks = Micro.substringBeforeLast(',')
                    transmit(
                        OnClicks.substringAfter(','),
                        OnClicks.substringBefore(',').toInt()
                    )
                }


            })
        view.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    var Micro = hex2dec(menuRight)
                    var OnClicks = Micro.substringBeforeLast(',')
                    transmit(
                        OnClicks.substringAfter(','),
                        OnClicks.substringBefore(',').toInt()
                    )
                }


            })
        view.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    var Micro = hex2dec(menuUp)
                    var OnClicks = Micro.substringBeforeLast(',')
                    transmit(
                        OnClicks.substringAfter(','),
                        OnClicks.substringBefore(',').toInt()
                    )
                }


            })
        view.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    var Micro = hex2dec(menuDown)
                    var OnClicks = Micro.substringBeforeLast(',')
                    transmit(
                        OnClicks.substringAfter(','),
                        OnClicks.substringBefore(',').toInt()
                    )
                }


            })
        view.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    var Micro = hex2dec(menuOk)
                    var OnClicks = Micro.substringBeforeLast(',')
                    transmit(
                        OnClicks.substringAfter(','),
                        OnClicks.substringBefore(',').toInt()
                    )
                }


            })
        // As with power, both branches send the same mute code. mutedd only picks the artwork:
        // false shows sound_off and becomes true, true shows sound_on and becomes false.
        view.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    if (!mutedd) {
                        var micro = hex2dec(mute)
                        var micro2 = micro.substringBeforeLast(',')
                        transmit(
                            micro2.substringAfter(','),
                            micro2.substringBefore(',').toInt()
                        )
                        mutedd = true
                        val imageButton =
                            requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        imageButton.background =
                            resources.getDrawable(R.drawable.sound_off)
                    } else {
                        mutedd = false
                        var micro = hex2dec(mute)
                        var micro2 = micro.substringBeforeLast(',')
                        transmit(
                            micro2.substringAfter(','),
                            micro2.substringBefore(',').toInt()
                        )
                        val imageButton =
                            requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        imageButton.background =
                            resources.getDrawable(R.drawable.sound_on)
                    }
                }


            })
        // The AV, index and channel-list keys send one code per click.
        view.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    var Micro = hex2dec(buttonAV)
                    var OnClicks = Micro.substringBeforeLast(',')
                    transmit(
                        OnClicks.substringAfter(','),
                        OnClicks.substringBefore(',').toInt()
                    )
                }


            })
        view.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    var Micro = hex2dec(index)
                    var OnClicks = Micro.substringBeforeLast(',')
                    transmit(
                        OnClicks.substringAfter(','),
                        OnClicks.substringBefore(',').toInt()
                    )
                }


            })
        view.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    var Micro = hex2dec(channelList)
                    var OnClicks = Micro.substringBeforeLast(',')
                    transmit(
                        OnClicks.substringAfter(','),
                        OnClicks.substringBefore(',').toInt()
                    )
                }


            })
        // Each colour key sends its code once per click, through the same split as the other keys.
        view.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var Micro = hex2dec(green)
                    var OnClicks = Micro.substringBeforeLast(',')
                    transmit(
                        OnClicks.substringAfter(','),
                        OnClicks.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var Micro = hex2dec(red)
                    var OnClicks = Micro.substringBeforeLast(',')
                    transmit(
                        OnClicks.substringAfter(','),
                        OnClicks.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var Micro = hex2dec(yellow)
                    var OnClicks = Micro.substringBeforeLast(',')
                    transmit(
                        OnClicks.substringAfter(','),
                        OnClicks.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var Micro = hex2dec(blue)
                    var OnClicks = Micro.substringBeforeLast(',')
                    transmit(
                        OnClicks.substringAfter(','),
                        OnClicks.substringBefore(',').toInt()
                    )
                }
            })

        // Wires the ten number keys on this same view before it is returned, so they work as soon
        // as the view is shown.
        listenersChannel(view)

        return view
    }
    /**
     * Turns a comma-separated list of counts into the pattern ConsumerIrManager.transmit expects,
     * in microseconds. Each count is multiplied by the length of one carrier cycle.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Whole microseconds per cycle, by integer division: 38000 Hz gives 1000000/38000 = 26,
        // not 26.3, and 40000 Hz gives 25. A frequency of 0 throws ArithmeticException, which
        // transmit catches.
        val period = 1000000 / frequency
        val ss: Array<String> =
            transmission.split(",").toTypedArray()
        // One slot per field, in the same order. Empty fields, such as from a trailing or doubled
        // comma, stay 0.
        val pulses = IntArray(ss.size)
        for (i in ss.indices) {
            if (ss[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + ss[i] + " ")

                // For example, a count of 21 at 38000 Hz becomes 21 × 26 = 546 µs. A field that is
                // not a decimal integer throws NumberFormatException, which transmit catches, and
                // nothing is sent.
                pulses[i] = ss[i].toInt() * period
            }
        }
        // The array has one entry per field, including zeros for empty fields, so its length
        // always equals the number of fields after splitting.
        return pulses
    }

    /**
     * Wires btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0. Each click sends once through the same
     * split as the other keys, and the kotlin.run blocks only group statements.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    kotlin.run {
                        var micro = hex2dec(ch1)
                        var micro2 = micro.substringBeforeLast(',')
                        transmit(
                            micro2.substringAfter(','),
                            micro2.substringBefore(',').toInt()
                        )
                    }
                }

            })
        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    kotlin.run {
                        var micro = hex2dec(ch2)
                        var micro2 = micro.substringBeforeLast(',')
                        transmit(
                            micro2.substringAfter(','),
                            micro2.substringBefore(',').toInt()
                        )
                    }
                }

            })
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    kotlin.run {
                        var micro = hex2dec(ch3)
                        var micro2 = micro.substringBeforeLast(',')
                        transmit(
                            micro2.substringAfter(','),
                            micro2.substringBefore(',').toInt()
                        )
                    }
                }

            })
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    kotlin.run {
                        var micro = hex2dec(ch4)
                        var micro2 = micro.substringBeforeLast(',')
                        transmit(
                            micro2.substringAfter(','),
                            micro2.substringBefore(',').toInt()
                        )
                    }
                }

            })
        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    kotlin.run {
                        var micro = hex2dec(ch5)
                        var micro2 = micro.substringBeforeLast(',')
                        transmit(
                            micro2.substringAfter(','),
                            micro2.substringBefore(',').toInt()
                        )
                    }
                }

            })
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                // The annotation only silences a lint warning and does not change what the click
                // does.
                @SuppressLint("SuspiciousIndentation")
                override fun onClick(v: View) {
                    kotlin.run {
                        var micro = hex2dec(ch6)
                        var micro2 = micro.substringBeforeLast(',')
                        transmit(
                            micro2.substringAfter(','),
                            micro2.substringBefore(',').toInt()
                        )
                    }
                }

            })
        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    kotlin.run {
                        var micro = hex2dec(ch7)
                        var micro2 = micro.substringBeforeLast(',')
                        transmit(
                            micro2.substringAfter(','),
                            micro2.substringBefore(',').toInt()
                        )
                    }
                }

            })
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    kotlin.run {
                        var micro = hex2dec(ch8)
                        var micro2 = micro.substringBeforeLast(',')
                        transmit(
                            micro2.substringAfter(','),
                            micro2.substringBefore(',').toInt()
                        )
                    }
                }

            })
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    kotlin.run {
                        var micro = hex2dec(ch9)
                        var micro2 = micro.substringBeforeLast(',')
                        transmit(
                            micro2.substringAfter(','),
                            micro2.substringBefore(',').toInt()
                        )
                    }
                }

            })
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    kotlin.run {
                        var micro = hex2dec(ch0)
                        var micro2 = micro.substringBeforeLast(',')
                        transmit(
                            micro2.substringAfter(','),
                            micro2.substringBefore(',').toInt()
                        )
                    }
                }

            })
    }

    /**
     * Sends one pattern. It vibrates first if the setting is on, then builds the pattern and hands
     * it to the IR service for this device. Any exception from building or sending is printed and
     * swallowed, so callers never learn whether the send worked.
     */
    fun transmit(code: String, frequency: Int) {
        // is_Vibrating is read on every send, so a change to the setting takes effect on the next
        // tap. tinyDB must already be set.
        val vibration: Boolean = tinyDB?.is_Vibrating!!
        if (vibration) {
            try {
                // 100 ms pulse. A NullPointerException on this path is swallowed so the IR send
                // still goes ahead.
                val v: Vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // The manufacturer is compared ignoring case, so both htc and HTC take the compat
            // path. Every other maker uses the platform service.
            if (Build.MANUFACTURER.equals(
                    "HTC",
                    ignoreCase = true
                )
            ) {
                // A new compat instance is created and started on every send. A null result means
                // nothing is sent and no error is raised.
                val consumerIR: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(activity)
                consumerIR?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // activity!! throws when the fragment is detached, and the catch below handles
                // that like any other send failure.
                val consumerIR = getConsumerIRService(activity!!)
                consumerIR?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            // The error is only logged, so a failed send leaves flags and icons changed by the
            // caller as if it had worked.
            e.printStackTrace()
        }
    }

    /**
     * Looks up the platform IR service. Its transmit takes the carrier frequency in hertz and a
     * pattern of alternating on and off times in microseconds, which is why getTransmission scales
     * the counts.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Builds a compat manager for context and calls start() on it before returning it. A null from
     * createInstance is passed through, and transmit then skips the send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compat: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        compat?.start()
        return compat
    }
}
