/*
 * Runs a TV remote screen that sends infrared codes when its buttons are pressed. Each handler
 * passes one of the stored code strings to MyConsumerIrManagerBase.hex2dec and splits the
 * comma-separated result into a frequency and a pulse list. It then calls transmit, which may
 * vibrate, chooses the HTC compat manager or the system ConsumerIrManager, and converts the pulses
 * with getTransmission. The power and mute buttons keep toggle flags that choose their drawables.
 * The volume buttons share fingerDown and volumeTimer to repeat sends while held. tinyDB is set in
 * onCreateView, and transmit relies on it.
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
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity

import java.util.Timer
import java.util.TimerTask

class Viore2 : Fragment() {

    /**
     * Every code string below is used the same way: it goes through
     * MyConsumerIrManagerBase.hex2dec at send time. The first field of the result becomes the
     * frequency, and the fields after it, except the last, become the pulse list.
     */
    var powerOn: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0633,0155,0055,0015,0E51"
    var mute: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0633,0155,0055,0015,0E51"

    var buttonAV: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0633,0155,0055,0015,0E50"


    var ch1: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0633,0155,0055,0015,0E50"

    var ch2: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0633,0154,0055,0015,0E50"

    var ch3: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0633,0154,0055,0015,0E50"

    var ch4: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0633,0154,0055,0015,0E51"

    var ch5: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0633,0154,0055,0015,0E51"

    var ch6: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0633,0154,0055,0015,0E51"

    var ch7: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0633,0154,0055,0015,0E50"

    var ch8: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0633,0154,0055,0015,0E50"

    var ch9: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0633,0155,0055,0015,0E50"
    var ch0: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0633,0155,0055,0015,0E50"


    var index: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0633,0155,0055,0015,0E50"

    var channelList: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0633,0155,0055,0015,0E50"

    var volumeUp: String =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0633,0154,0055,0015,0E51"

    var volumeDown: String =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0633,0154,0055,0015,0E51"

    var channelUp: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0633,0155,0055,0015,0E50"


    var channelDown: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0633,0155,0055,0015,0E50"

    var menu: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0633,0154,0055,0015,0E51"

    var menuOk: String =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0633,0154,0055,0015,0E50"


    var menuLeft: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0633,0154,0055,0015,0E50"


    var menuRight: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0633,0154,0055,0015,0E50"

    var menuUp: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0633,0155,0055,0015,0E50"

    var menuDown: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0633,0155,0055,0015,0E50"

    var red: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0633,0155,0055,0015,0E50"


    var green: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0633,0155,0055,0015,0E50"

    var blue: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0633,0155,0055,0015,0E51"

    var yellow: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0633,0155,0055,0015,0E50"

    /**
     * Starts true, so the first tap on power takes the else branch. That tap sends the code and
     * shows the power_on drawable.
     */
    var isPower = true
    /**
     * Starts false, so the first mute tap shows sound_off. The flag lives only in this instance
     * and is not saved.
     */
    var mutedd = false

    /**
     * Set in onCreateView and read by every transmit call. transmit forces its vibration setting
     * non-null, so it must be set before any button can send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Shared by the volume up and volume down buttons. Releasing either one clears it and cancels
     * the running timer.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the timer of the latest volume press. A new press cancels it before replacing it, and
     * a release cancels it, so at most one repeat loop is kept here.
     */
    private var volumeTimer: Timer? = null
    /**
     * Inflates the layout and wires every button before returning the view. Handlers that run now
     * use rootView, because requireView() works only after this method returns. Handlers that run
     * later on a click may call requireView().
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Built from the hosting activity so that transmit can read the vibration setting.
        tinyDB = app_dbShared(activity)

        // Both branches send the same powerOn code. Only the isPower flag and the button drawable
        // differ between them.
        rootView.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener {
                // When isPower is false, the flag is set to true after the send and the power_off
                // drawable is shown.
                if (!isPower) {
                    // IR stuff: turn Power on
                    val con = MyConsumerIrManagerBase.hex2dec(this.powerOn)
                    // Given a hex2dec result such as "5,10,20,30", frequencyBkp is "5,10,20" and
                    // count is "5". transmit then gets "10,20" as the code and 5 as the frequency.
                    val frequencyBkp = con.substringBeforeLast(',')
                    val count = con.substringBefore(',')
                    transmit(frequencyBkp.substringAfter(','), count.toInt())
                    isPower = true
                    rootView.findViewById<AppCompatButton>(R.id.power)
                        .background = ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_off
                        )

                } else {
                    // IR stuff: Turn Power off
                   isPower = false
                    // This branch clears the flag before sending and then shows the power_on
                    // drawable. The same code is sent as in the other branch.
                    val con = MyConsumerIrManagerBase.hex2dec(this.powerOn)
                    val frequencyBkp = con.substringBeforeLast(',')
                    val count = con.substringBefore(',')
                    transmit(frequencyBkp.substringAfter(','), count.toInt())
                    rootView.findViewById<AppCompatButton>(R.id.power)
                        .background = ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_on
                        )
                }
            }

        // Swaps which of the dialpad and menus panels is visible. If neither is visible, the tap
        // does nothing. If both are visible, only the dialpad is hidden.
        rootView.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener {
                if (requireView().findViewById<View>(
                        R.id.dialpad
                    ).visibility == View.VISIBLE
                ) {
                    requireView().findViewById<View>(
                        R.id.dialpad
                    ).visibility = View.GONE

                    requireView().findViewById<View>(
                        R.id.menus
                    ).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(
                        R.id.menus
                    ).visibility == View.VISIBLE
                ) {
                    requireView().findViewById<View>(
                        R.id.menus
                    ).visibility = View.GONE

                    requireView().findViewById<View>(
                        R.id.dialpad
                    ).visibility = View.VISIBLE
                }
            }

        // Opens Codemindz_MainActivity on top of the current screen. It uses the default Intent
        // flags, and this fragment is not finished.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        // The channel buttons take the same route as the menu and colour buttons: decode, split,
        // and one send per click with no repeat.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener {
                val con = MyConsumerIrManagerBase.hex2dec(this.channelUp)
                val frequencyBkp = con.substringBeforeLast(',')
                val count = con.substringBefore(',')
                transmit(frequencyBkp.substringAfter(','), count.toInt())
            }

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener {
                val con =
                    MyConsumerIrManagerBase.hex2dec(this.channelDown)
                val frequencyBkp = con.substringBeforeLast(',')
                val count = con.substringBefore(',')
                transmit(frequencyBkp.substringAfter(','), count.toInt())
            }

        // The bar's range is set to 0..100 and it starts at 6. The volume timers step it by one on
        // each tick, but this bar does not set what the TV receives.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
            .maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
            .progress = 6

        // Press and hold. ACTION_DOWN starts a repeating send, and ACTION_UP clears fingerDown and
        // cancels the running timer.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // fingerDown is set before vloumeUp runs, so the timer's first tick, which runs at
                // once, finds it true and sends.
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    // ACTION_CANCEL is handled like ACTION_UP. Other actions, such as ACTION_MOVE, are ignored and
                    // leave fingerDown as it was.
                    when (event?.action) {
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
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as its pressed state, still runs.
                    return false
                }

                // Each call creates its own Timer thread and cancels the one before it. The code
                // and frequency are worked out once here, not on every tick.
                private fun vloumeUp() {
                    // The volumeUp string is decoded once per press, and every tick of this press
                    // reuses it.
                    val con = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    // The tick below takes the frequency from the first field of frequencyBkp.
                    // That field is the same first field that the click handlers read from con.
                    val frequencyBkp = con.substringBeforeLast(',')

                    // Repeats every second while the button is held, then stops itself
                    val t = Timer()
                    // The earlier timer is cancelled before the new one is stored. This stops two
                    // loops from sending at once after a quick second press.
                    volumeTimer?.cancel()
                    volumeTimer = t
                    // A delay of 0 and a period of 1000 ms give one send at once and then one per
                    // second. Fixed-rate scheduling tries to catch up if a tick runs late.
                    t.scheduleAtFixedRate(
                        object : TimerTask() {
                            override fun run() {
                                // Logs each tick, which runs on the Timer's background thread, not
                                // the UI thread.
                                Log.d("transmitasdasd", "run: ")

                                // The bar is stepped only while progress is between 0 and 100
                                // inclusive. It is stepped before the send, on every tick until
                                // release cancels the timer.
                                activity?.runOnUiThread {
                                    // The seekbar can be touched only on the UI thread. The null
                                    // check skips the step once the fragment's view has been
                                    // destroyed, because requireView() would throw then.
                                    if (this@Viore2.view != null) {
                                        if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                                R.id.seekbarVolume
                                            )
                                                .progress <= 100
                                        ) {

                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .progress = requireView().findViewById<VerticalSeekBar>(
                                                R.id.seekbarVolume
                                            )
                                                .progress + 1

                                        }
                                    }
                                }

                                // fingerDown is read on the timer thread and is shared with the
                                // volume-down button. Releasing either button clears it, and this
                                // timer then cancels itself on its next tick.
                                if (fingerDown) {
                                    transmit(
                                        frequencyBkp.substringAfter(','),
                                        frequency = frequencyBkp.substringBefore(',').toInt()
                                    )
                                } else {
                                    // Cancel stops later ticks of this timer. Purge removes the
                                    // cancelled tasks from its queue.
                                    t.cancel()
                                    t.purge()
                                }

                            }
                        }, 0, 1000
                    )


                }


            })

        // This button mirrors volume up with the volumeDown code and a step of -1. It shares
        // fingerDown and volumeTimer, so pressing one volume button cancels the other's loop.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {


                override fun onTouch(view: View?, event: MotionEvent?): Boolean {

                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancelling the press's timer stops the repeat at once.
                            volumeTimer?.cancel()
                        }
                    }


                    return false
                }

                // The volume-down code is decoded once per press and reused by every tick.
                private fun vloumeDown() {
                    val con =
                        MyConsumerIrManagerBase.hex2dec(this@Viore2.volumeDown)
                    val frequencyBkp = con.substringBeforeLast(',')

                    // The new Timer is created before the old one is cancelled and replaced. A
                    // cancelled Timer cannot be scheduled again, so each press needs a new one.
                    val t = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = t
                    // A new Timer for each call, cancelling the one before it. Release cancels it
                    // too.
                    t.scheduleAtFixedRate(
                        object : TimerTask() {
                            // This runs on the timer thread. Each tick posts a bar step to the UI
                            // thread, then either sends or stops.
                            override fun run() {

                                Log.d("transmitasdasd", "run: ")

                                // The step is posted, not run here. It may land after the send
                                // that follows it on this thread.
                                activity?.runOnUiThread {
                                    if (this@Viore2.view != null) {
                                        if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                                R.id.seekbarVolume
                                            )
                                                .progress <= 100
                                        ) {

                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .progress = requireView().findViewById<VerticalSeekBar>(
                                                R.id.seekbarVolume
                                            )
                                                .progress - 1
                                        }
                                    }
                                }

                                // As with volume up, the first tick happens at once while
                                // fingerDown is true, so a short tap still sends once.
                                if (fingerDown) {
                                    transmit(
                                        frequencyBkp.substringAfter(','),
                                        frequency = frequencyBkp.substringBefore(',').toInt()
                                    )
                                } else {
                                    t.cancel()
                                    t.purge()
                                }

                            }
                        }, 0, 1000
                    )

                }


            })

        // The menu and arrow buttons send their code once per click. Their results are not
        // checked, and they keep no state.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(menu)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(menuRight)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }

        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(menuUp)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(menuDown)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(menuOk)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }


        // Like power, mute sends the same code in both branches. The mutedd flag only chooses the
        // drawable: sound_off after the first tap, then sound_on after the next.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            // Here the flag is set after the send. The else branch clears it before the send, but
            // both branches send the same code.
            if (!mutedd) {
                val con = MyConsumerIrManagerBase.hex2dec(mute)
                val frequencyBkp = con.substringBeforeLast(',')
                val count = con.substringBefore(',')
                transmit(frequencyBkp.substringAfter(','), count.toInt())
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .background = ResourcesCompat.getDrawable(
                    resources, R.drawable.sound_off, null
                )
            } else {
                // The button is looked up through requireView(). This works because a click can
                // only happen once the fragment's view exists.
                mutedd = false
                val con = MyConsumerIrManagerBase.hex2dec(mute)
                val frequencyBkp = con.substringBeforeLast(',')
                val count = con.substringBefore(',')
                transmit(frequencyBkp.substringAfter(','), count.toInt())
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    ResourcesCompat.getDrawable(resources, R.drawable.sound_on, null)
            }


        }

        // The AV, index and channel-list buttons are ImageViews, so each send comes from a plain
        // click listener.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(index)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }

        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(channelList)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }

        // The four colour buttons each send their own code once per click, in the same way as the
        // menu buttons.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(green)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }

        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(red)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }

        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(yellow)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(blue)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }

        // The digit buttons are wired last, and through rootView, because requireView() is not yet
        // available here.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Turns a comma-separated list of counts into microsecond durations. The length of one cycle,
     * 1000000 / frequency, is found with integer division and multiplied by each field. For
     * example, frequency 40000 gives 25, so "10,20" becomes [250, 500]. Empty fields stay 0. A
     * non-numeric field throws NumberFormatException, and a frequency of 0 throws
     * ArithmeticException. transmit calls this inside its try block, so both are caught there.
     */
    fun getTransmission(
        transmission: String,
        frequency: Int
    ): IntArray {

        // Since the cycle length is rounded down once, each pulse can be short by up to one
        // microsecond per count.
        val microSecondsInOneSecond: Int = 1000000
        //Get the time in microseconds
        // of one cycle of the given frequency
        val mConversionValue = microSecondsInOneSecond / frequency

        //Split into parts the transmission string
        val mPulsesAsStringArray: Array<String> = transmission.split(",").toTypedArray()

        //Initialize the array that will contains the pulses as integers
        val mPulsesAsIntArray = IntArray(mPulsesAsStringArray.size)
        //For each value of the transmission string
        for (i in mPulsesAsIntArray.indices) {
            //Check if that part of the transmission
            // is not a blank text
            if (mPulsesAsStringArray[i] != "") {
                // Logs each non-empty field before it is parsed.
                Log.d(
                    "countArrayasd",
                    "getTransmissionPulses:  " + mPulsesAsStringArray[i] + " "
                )
                //Read the part as an int value and
                // convert to microseconds
                mPulsesAsIntArray[i] = mPulsesAsStringArray[i].toInt() * mConversionValue
            }
        }

        //Return the pulses in microseconds
        return mPulsesAsIntArray
    }

    /**
     * Wires digits 0–9 to ch0–ch9 on the view it is given. It uses that view rather than
     * requireView(), so it can be called during onCreateView.
     */
    fun listenersChannel(v: View) {
        v.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(ch1)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }
        v.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(ch2)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }
        v.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(ch3)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())
        }
        v.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(ch4)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())

        }
        v.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(ch5)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())

        }
        v.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(ch6)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())

        }
        v.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(ch7)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())

        }
        v.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(ch8)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())

        }
        v.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(ch9)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())

        }
        v.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val con = MyConsumerIrManagerBase.hex2dec(ch0)
            val frequencyBkp = con.substringBeforeLast(',')
            val count = con.substringBefore(',')
            transmit(frequencyBkp.substringAfter(','), count.toInt())

        }

    }

    /**
     * Sends one code. An optional 100 ms vibration comes first, then the code goes through the HTC
     * compat manager or the system ConsumerIrManager. The pulses are built by getTransmission with
     * the same frequency that is passed to the manager. Failures in the send part are printed and
     * swallowed, so callers never see them. This method is called from the UI thread for clicks
     * and from timer threads for volume repeats.
     */
    fun transmit(code: String, frequency: Int) {

        // The vibration setting is read from tinyDB on every call, so a change to it applies to
        // the next send.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                // This uses the deprecated vibrate(long) overload. A failure to get the service
                // that shows up as a NullPointerException is ignored, and the send goes ahead
                // anyway.
                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (ignored: NullPointerException) {
            }
        }
        // getTransmission runs inside this try block, so its parse and division errors are caught
        // here too.
        try {

            // The manufacturer name is compared without regard to case.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {

                val irManager: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(activity)
                // A new compat instance is created and started on every send. If createInstance
                // returns null, nothing is sent and no error is raised.
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // requireActivity() throws if the fragment is detached. That can happen when a
                // timer tick runs after the fragment leaves, and the catch below handles it.
                val irManager: ConsumerIrManager? = getConsumerIRService(requireActivity())
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // The error is only printed. The user sees nothing and the caller is not told.
            e.printStackTrace()
        }


    }

    /**
     * The cast throws if the device returns no IR service. transmit catches this in its try block.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance does; otherwise it returns the new instance after calling
     * start() on it.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        return ConsumerIrManagerCompat.createInstance(context)?.apply { start() }
    }


}
