/*
 * Shows a TV remote screen whose buttons send fixed infrared patterns through the phone's IR
 * emitter. onCreateView inflates the layout and wires each button to one of the stored code
 * strings. Each handler runs its string through MyConsumerIrManagerBase.hex2dec, takes the first
 * field as the frequency, drops the last field and passes the rest to transmit. transmit vibrates
 * when the app_dbShared setting asks for it, then picks the HTC compat manager or the platform
 * ConsumerIrManager and hands it the pulse array built by getTransmission. The volume buttons
 * repeat while held through a shared Timer and the fingerDown flag and move an on-screen slider,
 * while power and mute keep local toggle flags that only choose which drawable is shown.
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
 * All state lives in plain fields of this fragment instance and savedInstanceState is never read,
 * so a newly created instance starts again with power off, unmuted and the slider at its default.
 */
class Hyndai3 : Fragment() {
    /**
     * Assigned in onCreateView; transmit reads its is_Vibrating flag, so no code may be sent
     * before the view has been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Only picks which power drawable is shown: both branches of the power handler send the same
     * powerOn code, and nothing reads the TV's real state back.
     */
    var isPower: Boolean = false
    /**
     * Each code string like this one is stored as raw text and is only interpreted by
     * MyConsumerIrManagerBase.hex2dec at press time; the handlers expect that result to be
     * comma-separated, with the frequency as its first field.
     */
    var powerOn: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E48"
    var volumeUp: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0624,0155,0055,0015,0E47"
    /**
     * Shared by both volume buttons: it is set on ACTION_DOWN, cleared on ACTION_UP or
     * ACTION_CANCEL, and read from the timer thread to decide whether to keep sending.
     */
    var fingerDown = false
    /**
     * Holds the timer of the current volume press; each new press cancels the previous one, so at
     * most one repeat timer from these handlers is running at a time.
     */
    private var volumeTimer: Timer? = null
    var volumeDown: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0625,0155,0055,0015,0E48"
    var channelUp: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E48"
    var channelDown: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E47"
    var menu: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E47"
    var menuOk: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E47"
    var menuRight: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0624,0155,0055,0015,0E47"
    var menuLeft: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0624,0155,0055,0015,0E48"
    var menuUp: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E48"
    var menuDown: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0624,0155,0055,0015,0E48"
    var mute: String =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E47"
    var buttonAV: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0625,0155,0055,0015,0E48"
    var index: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0625,0155,0055,0015,0E48"
    var channelList: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0625,0155,0055,0015,0E47"

    /**
     * Mute toggle state, used the same way as isPower: both branches send the same mute code, and
     * only the button's drawable differs.
     */
    var mutedd: Boolean = false
    /**
     * ch1 to ch9 and ch0 are sent by the number pad that listenersChannel wires to btn_1 to btn_9
     * and btn_0, one code per button.
     */
    var ch1: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0624,0155,0055,0015,0E48"
    var ch2: String =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E47"
    var ch3: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0624,0155,0055,0015,0E47"
    var ch4: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0625,0155,0055,0015,0E48"
    var ch5: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0624,0155,0055,0015,0E47"
    var ch6: String =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E47"
    var ch7: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0625,0155,0055,0015,0E47"
    var ch8: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0625,0155,0055,0015,0E48"
    var ch9: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0624,0155,0055,0015,0E47"
    var ch0: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E47"
    /**
     * red, green, blue and yellow are used only by the four color buttons near the end of
     * onCreateView.
     */
    var red: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0625,0155,0055,0015,0E48"
    var green: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0625,0155,0055,0015,0E47"
    var blue: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0624,0155,0055,0015,0E47"
    var yellow: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0624,0155,0055,0015,0E47"

    /**
     * Wires every control of a freshly inflated layout and returns that view after
     * listenersChannel has added the number pad; the listeners capture this view, so they always
     * act on the current layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // app_dbShared is built from the hosting activity here, which is why transmit depends on
        // onCreateView having run first.
        tinyDB = app_dbShared(activity)

        //Buttons Power
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Worked parse, the same for every button: if hex2dec yields "40000,10,20,30",
            // substringBeforeLast gives "40000,10,20", so leng is 40000 and transpower is "10,20";
            // the trailing field is never sent.
            if (!isPower) {
                val hex2decPower = MyConsumerIrManagerBase.hex2dec(powerOn)
                val leng = hex2decPower.substringBeforeLast(',').substringBefore(',').toInt()
                val transpower = hex2decPower.substringBeforeLast(',').substringAfter(',')
                transmit(transpower, leng)
                isPower = true
                val havePower = view.findViewById<AppCompatButton>(R.id.power)
                havePower.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            } else {
                // The off branch sends the identical powerOn code; the two branches differ only in
                // the flag and in restoring the power_on drawable.
                isPower = false
                val hex2decPower = MyConsumerIrManagerBase.hex2dec(powerOn)
                val leng = hex2decPower.substringBeforeLast(',').substringBefore(',').toInt()
                val transpower = hex2decPower.substringBeforeLast(',').substringAfter(',')
                transmit(transpower, leng)
                val havePower = view.findViewById<AppCompatButton>(R.id.power)
                havePower.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
        }

        //Buttons Home
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            // A new Intent is built on each tap with no flags, using the fragment's context.
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        //Buttons change pannel dialpad
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Swaps between the dialpad and menus panels; if neither is VISIBLE, neither branch
            // matches and the tap changes nothing.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }

        }


        //Buttons channel Up
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            // toInt here runs outside transmit's try block, so a first field that isn't numeric
            // throws from the listener itself rather than being printed and ignored.
            val hex2dec = MyConsumerIrManagerBase.hex2dec(channelUp)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }

        //Buttons channel down
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(channelDown)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }

        //Volume Slider
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // The start value of 6 is set after the maximum of 100 set on the line above; the slider
        // only moves on volume presses made on this screen, since nothing reads the TV's volume.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        //VolumeUP
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {

                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // event is nullable; a null event matches no branch, and the listener just
                    // returns false.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // fingerDown must be set before vloumeUp schedules its task, because
                            // the task runs at once (delay 0) on the timer thread and checks this
                            // flag.
                            fingerDown = true
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancelling the press's timer stops the repeat at once.
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as its pressed state, still runs.
                    return false
                }

                // Builds needed2 once per press as the hex2dec result minus its last field; each
                // tick splits it again into the frequency (first field) and the pattern (the
                // rest).
                private fun vloumeUp() {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    var needed2 = hex2dec.substringBeforeLast(',')
                    var timer = Timer()
                    // The previous press's timer is cancelled before it is replaced; without this,
                    // an earlier repeat could keep sending alongside the new one.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Repeats every second while the button is held; release cancels it
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // TimerTask.run executes on the Timer's background thread, so slider
                            // changes are posted to the main thread; the transmit call below stays
                            // on the background thread.
                            activity?.runOnUiThread {
                                // This guards ticks that arrive after the fragment's view has been
                                // destroyed, where requireView would throw.
                                if (this@Hyndai3.view != null) {
                                    // Example: starting from 6, a hold long enough for three ticks
                                    // (at 0, 1 and 2 seconds) leaves the slider at 9.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                    }
                                }
                            }
                            // Because fingerDown is shared with volume down, releasing either
                            // volume button stops whichever repeat is running; the else branch
                            // also stops this timer if a tick lands after release but before
                            // onTouch cancels it.
                            if (fingerDown) {
                                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                            } else {
                                // cancel discards the timer's remaining scheduled runs, and purge
                                // then clears them from its queue; the run in progress still
                                // finishes.
                                timer.cancel()
                                timer.purge()
                            }

                        }

                    }, 0, 1000)


                }
            })


        //VolumeDown
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {

                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // Same order as for volume up: the flag is set before vloumeDown
                            // schedules a task that runs immediately.
                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancelling the press's timer stops the repeat at once.
                            volumeTimer?.cancel()
                        }
                    }
                    // As for volume up, returning false keeps the button's own touch handling
                    // active.
                    return false
                }

                // Mirrors vloumeUp with the volumeDown code and a decrement, using the same shared
                // fingerDown and volumeTimer.
                private fun vloumeDown() {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    var needed2 = hex2dec.substringBeforeLast(',')
                    var timer = Timer()
                    // Cancelling first also stops a volume-up repeat still held by volumeTimer, so
                    // the two buttons never repeat together.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Repeats every second while the button is held; release cancels it
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        // The slider is lowered before fingerDown is checked. Release cancels the
                        // timer, so it moves once per code sent.
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@Hyndai3.view != null) {
                                    // Example: starting from 6, three ticks leave the slider at 3;
                                    // the range check is made on the value before the decrement.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                    }
                                }
                            }
                            if (fingerDown) {
                                // Runs on the timer thread, unlike the click handlers, which call
                                // transmit on the main thread.
                                transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                            } else {
                                timer.cancel()
                                timer.purge()
                            }

                        }

                    }, 0, 1000)


                }
            })


        // Menu Buttons
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            // Menu, the four directions and OK use the same single-shot parse-and-send as the
            // channel buttons, each with its own code field and no state.
            val hex2dec = MyConsumerIrManagerBase.hex2dec(menu)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(menuRight)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(menuUp)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(menuDown)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }

        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(menuOk)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }

        //Mute Button
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // The first press sends mute and shows sound_off; the second sends the same code again
            // and shows sound_on, so mutedd only follows the number of presses on this screen.
            if (!mutedd) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(mute)
                val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
                val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
                transmit(trans, leng)
                mutedd = true
                val haveMute = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                haveMute.background = resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val hex2dec = MyConsumerIrManagerBase.hex2dec(mute)
                val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
                val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
                transmit(trans, leng)
                val haveMute = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                haveMute.background = resources.getDrawable(R.drawable.sound_on)
            }


        }

        //BUtton AV
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            // AV, index, channel list and the color buttons are single-shot sends and keep no
            // state between presses.
            val hex2dec = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }

        //BUtton List
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(index)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }

        //Channel list
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(channelList)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        //Color buttons
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(red)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(green)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(blue)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(yellow)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        // The number pad is wired on the same freshly inflated view before it is returned.
        listenersChannel(view)
        return view
    }

    /**
     * Turns a comma list of counts into pulse durations. Each field is multiplied by 1000000 /
     * frequency, which, for a frequency in Hz, is one carrier cycle in microseconds, the unit
     * ConsumerIrManager.transmit expects for pattern entries. Example: frequency 40000 gives 25,
     * so "10,20" becomes [250, 500].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates: 30000 gives 33, not 33.3, and a frequency of 0 throws
        // ArithmeticException, which transmit's catch prints.
        val periodNS = 1000000 / frequency
        val countArray = transmission.split(",").toTypedArray()
        val patternArray = IntArray(countArray.size)
        for (i in countArray.indices) {
            // Empty fields, as from ",," or a trailing comma, are skipped but keep their slot,
            // staying 0 so that positions still line up with the input.
            if (countArray[i] != "") {
                Log.d(
                    "countArrayasd",
                    "getTransmissionPulses: " + " " + countArray[i] + " "
                )
                // A field that isn't a decimal number throws NumberFormatException here; when
                // called from transmit, the catch there prints it.
                patternArray[i] = countArray[i].toInt() * periodNS
            }
        }
        return patternArray
    }

    //Numberpad
    fun listenersChannel(view: View) {
        // Each digit button sends one code through the same parse as the other buttons and keeps
        // no state, so multi-digit channels are just sequential presses.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch1)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch2)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch3)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch4)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch5)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch6)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch7)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch8)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch9)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch0)
            val leng = hex2dec.substringBeforeLast(',').substringBefore(',').toInt()
            val trans = hex2dec.substringBeforeLast(',').substringAfter(',')
            transmit(trans, leng)
        }
    }

    /**
     * Gives feedback first, then sends; code holds the pattern fields, and frequency is used both
     * as the carrier and to scale the pattern in getTransmission.
     */
    fun transmit(code: String, frequency: Int) {
        // The vibration check comes before any IR work, so the feedback happens even when no IR
        // manager is available or sending fails.
        if (tinyDB?.is_Vibrating!!) {

            //custom feedback if user has enabled it in settings (Vibrator)
            try {
                // A missing activity or vibrator service becomes a NullPointerException, which the
                // catch below swallows, skipping only the vibration.
                val vib =
                    activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: throw NullPointerException()
                // Vibrates for 100 milliseconds per code sent, so a held volume button vibrates
                // once per second.
                vib.vibrate(100)
            } catch (e: NullPointerException) {
                //do nothing
            }
        }

        // Any exception while picking the manager, building the pattern or sending is printed and
        // swallowed, so a failed send leaves the screen unchanged.
        try {
            // Build.MANUFACTURER is compared case-insensitively; only HTC devices go through
            // ConsumerIrManagerCompat, and all others use the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every call, including every
                // repeat tick of a held volume button.
                var consumerIrManager: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(activity)
                if (consumerIrManager != null)
                    consumerIrManager.transmit(frequency, getTransmission(code, frequency));
            } else {
                // activity!! throws NullPointerException when the fragment is detached, for
                // example on a late timer tick, and the catch below prints it.
                var consumerIrManager: ConsumerIrManager? = getConsumerIRService(activity!!)
                if (consumerIrManager != null)
                    consumerIrManager.transmit(frequency, getTransmission(code, frequency));
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the platform IR service from the given context on each call; transmit passes the
     * hosting activity.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance does, in which case transmit sends nothing on HTC devices;
     * otherwise start is called before the manager is handed back.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(
            context
        )
        consumerIrManager?.start()
        return consumerIrManager
    }
}
