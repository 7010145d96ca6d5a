/*
 * Builds an infrared remote-control screen. onCreateView inflates the layout and ties each button
 * to one of the code strings held in the fields. Every press follows the same path: the code goes
 * through MyConsumerIrManagerBase.hex2dec, its last comma field is dropped, its first field
 * becomes the frequency, and the fields in between go to transmit. transmit turns that list into
 * microsecond pulses with getTransmission and sends them through ConsumerIrManagerCompat when the
 * manufacturer is HTC, and through the system ConsumerIrManager otherwise. Power and mute keep
 * Boolean state only to pick the button image. The two volume buttons share fingerDown and
 * volumeTimer, so a held press repeats its code once a second until release.
 */
package com.aldenex.tv.remote.control.any.forall.myfragments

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
 * The class takes no constructor arguments, and the code fields are vars read inside the
 * listeners. A change to a field made before a press is therefore what that press sends.
 */
class DickSmith1 : Fragment() {
    /**
     * Both volume listeners and their timer tasks share this one flag. ACTION_DOWN on either
     * button sets it, and ACTION_UP or ACTION_CANCEL clears it. A timer task that finds it false
     * cancels its own timer.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the newest repeat timer from either volume button. Each new press cancels the one held
     * here before storing its own, so an older timer stops scheduling ticks. Release cancels it
     * too.
     */
    private var volumeTimer: Timer? = null

    /**
     * Starts false and flips on each mute press. It only chooses between the sound_off and
     * sound_on images, because both branches send the same mute code.
     */
    var mutedd: Boolean = false

    /**
     * Set in onCreateView from the activity. transmit applies !! to its is_Vibrating, so this must
     * be set before any send.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Each code string below is passed to MyConsumerIrManagerBase.hex2dec when its button fires.
     * The handler then reads the result as comma-separated fields: the first field is the
     * frequency, the last is dropped, and the fields between them go to transmit. For example, a
     * result of 40000,10,20,5 gives frequency 40000 and code 10,20.
     */
    var powerOn: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0622,0156,0055,0016,0622"
    /**
     * Sent by the volume-up hold timer on every tick while the finger stays down, not by a click
     * listener.
     */
    var volumeUp: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0624,0156,0055,0016,0E44"
    /**
     * The volume-down counterpart of volumeUp, repeated by the volume_down hold timer.
     */
    var volumeDown: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0016,0015,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0622,0156,0055,0016,0E46"
    /**
     * Sent once per click by channel_up; channelDown belongs to channel_down.
     */
    var channelUp: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0015,0E46"
    var channelDown: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0622,0156,0055,0015,0E45"
    var menu: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0622,0156,0055,0015,0E45"
    var menuOk: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0621,0156,0055,0015,0E45"
    var menuRight: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0016,0E47"
    var menuLeft: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0621,0155,0055,0016,0E42"
    var menuUp: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,0622,0156,0055,0015,0E46"
    var menuDown: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0622,0155,0055,0015,0E43"
    /**
     * Both branches of the mute toggle send this code, so each press sends it whatever mutedd
     * holds.
     */
    var mute: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0015,0016,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0621,0156,0055,0016,0E43"
    var buttonAV: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,0621,0157,0055,0016,0621"
    var index: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0015,0040,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0622,0156,0055,0016,0E46"
    var channelList: String =
        "0000,006E,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,061E,0156,0055,0015,061E"
    /**
     * ch0 to ch9 are bound to btn_0 to btn_9 in listenersChannel, each sent once per click.
     */
    var ch1: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,162E,0156,0055,0015,0E48"
    var ch2: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0623,0156,0055,0015,0E49"
    var ch3: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0015,0E46"
    var ch4: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0622,0156,0055,0015,0E45"
    var ch5: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0621,0156,0055,0015,0E45"
    var ch6: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0623,0156,0055,0016,0E46"
    var ch7: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0015,0040,0015,0016,0015,0040,0015,0623,0156,0055,0015,0E49"
    var ch8: String =
        "0000,006D,0000,0022,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0040,0016,003F,0016,0040,0016,003F,0016,0F78"
    var ch9: String =
        "0000,006E,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0621,0155,0055,0015,0E3F"
    var ch0: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0015,0E46"
    /**
     * red, green, blue and yellow are bound to the view ids of the same colour near the end of
     * onCreateView.
     */
    var red: String =
        "0000,006E,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0015,0016,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,061E,0156,0055,0015,061E"
    var green: String =
        "0000,006E,0022,0002,0155,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,061E,0155,0055,0015,0E3B"
    var blue: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0621,0155,0055,0015,0E44"
    var yellow: String =
        "0000,006D,0000,0022,0156,00AC,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0041,0015,0040,0015,0040,0015,0041,0015,0040,0015,0015,0016,003F,0016,003F,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0F7A"

    /**
     * Starts true, so the first power press takes the else branch, clears the flag and shows
     * power_on; the next press shows power_off. Both branches send powerOn, so this flag follows
     * presses and decides only the image.
     */
    var isPower: Boolean = true

    /**
     * Inflates the layout and attaches every listener before returning the view. The listeners'
     * later requireView() calls rely on this view having become the fragment's view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must run before any listener can fire; otherwise transmit's !! on tinyDB would throw.
        tinyDB = app_dbShared(activity)
        // Power toggle. The same code is sent in both states; only isPower and the background
        // drawable change.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // Same decode used by every button: needed is the hex2dec result, string is needed
                // without its last comma field, and string's first field becomes the Int
                // frequency. A first field that isn't a decimal integer throws here, before
                // transmit is reached.
                val needed = MyConsumerIrManagerBase.hex2dec(powerOn)
                val string = needed.substringBeforeLast(',')
                // The send comes before the flag and image change. An exception inside transmit's
                // try is caught there, so the image still flips.
                transmit(
                    string.substringAfter(','),
                    string.substringBefore(',').toInt()
                )
                isPower = true;
                // power_off is shown after a press that sets isPower to true.
                requireView().findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_off
                        )
                    )
            } else {
                // Here the flag is cleared before the send, the reverse of the other branch. The
                // code is the same either way, so the order makes no difference to what is sent.
                isPower = false;
                val needed = MyConsumerIrManagerBase.hex2dec(powerOn)
                val string = needed.substringBeforeLast(',')
                transmit(
                    string.substringAfter(','),
                    string.substringBefore(',').toInt()
                )
                // power_on is shown after a press that clears isPower, which includes the very
                // first press.
                requireView().findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_on
                        )
                    )
            }
        }
        // Each tap starts Codemindz_MainActivity from the fragment's current context, with no
        // extras.
        view!!.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(
                Intent(
                    context,
                    Codemindz_MainActivity::class.java
                )
            )
        }
        // Swaps which of dialpad and menus is visible. dialpad is checked first. If neither is
        // VISIBLE, for example both INVISIBLE, the tap changes nothing.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // One send per click. channel_down below repeats the same steps with channelDown.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(channelUp)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            val needed = MyConsumerIrManagerBase.hex2dec(channelDown)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        // The bar starts at 6 out of 100. In this fragment its progress changes only through the
        // volume hold timers, one step per tick.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // A touch listener is used instead of a click listener so that press and release arrive
        // separately, which hold-to-repeat needs.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {

                    // A null event matches no branch and is ignored, as is any action other than
                    // down, up or cancel.
                    when (event?.action) {
                        // The first send happens at once, because vloumeUp schedules its timer
                        // with a delay of 0.
                        MotionEvent.ACTION_DOWN -> {
                            // Set before vloumeUp starts the timer, so the first tick, which can
                            // run immediately on the timer thread, already sees the finger down.
                            fingerDown = true
                            vloumeUp()

                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // Release cancels the press's timer, so the repeat stops at once.
                            fingerDown = false
                            // Cancels whichever timer is stored, which could belong to the other
                            // volume button if that one was pressed last.
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own press
                    // handling still receives it.
                    return false
                }


                // Repeats the volume-up code every second while the finger stays down
                private fun vloumeUp() {
                    // Decoded once per press; every tick reuses string instead of decoding again.
                    val needed = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val string = needed.substringBeforeLast(',')
                    // Each press gets a fresh Timer, because a cancelled Timer cannot schedule
                    // tasks again.
                    val tim = Timer()
                    // Stops any earlier timer from either volume button before this one is stored,
                    // so an older repeat stops scheduling ticks.
                    volumeTimer?.cancel()
                    volumeTimer = tim
                    // Fixed rate with delay 0 and period 1000 ms, so ticks fall at 0 s, 1 s, 2 s
                    // and so on. A press held for 2.5 s sends three times, and the tick due at 3 s
                    // never runs.
                    tim.scheduleAtFixedRate(object : TimerTask() {
                        // Runs on the Timer's background thread. transmit therefore runs off the
                        // UI thread, and the bar change has to be posted.
                        override fun run() {
                            // Logs once per tick, whether or not the tick sends.
                            Log.d("transmitasdasd", "run: ")
                            // The bar moves, on the UI thread, only on ticks that send.
                            val bar = this@DickSmith1.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            if (fingerDown && bar != null) bar.post {
                                // Progress is read inside the posted block, on the UI thread, so
                                // each step starts from the value left by earlier posts.
                                if (bar.getProgress() >= 0 && bar.getProgress() <= 100) {
                                    bar.setProgress(bar.getProgress() + 1)
                                }
                            }
                            // fingerDown is read again here, after the post. A release between the
                            // two reads stops the send even if a bar step was already posted.
                            if (fingerDown) {
                                transmit(
                                    string.substringAfter(','),
                                    string.substringBefore(',').toInt()
                                )
                            } else {
                                // Handles a tick that finds the finger up before release's cancel
                                // has taken effect. Cancelling from inside a running task lets
                                // that run finish and stops any further ones.
                                tim.cancel()
                                tim.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Mirror of volume_up, using volumeDown and a step of -1. It shares fingerDown and
        // volumeTimer, so pressing one volume button cancels the other's repeat.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {

                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeDown()
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // Clearing the shared flag also stops the other button's timer at its
                            // next tick, if that one is still running.
                            fingerDown = false
                            volumeTimer?.cancel()

                        }
                    }
                    return false
                }


                // Repeats the volume-down code every second while the finger stays down
                private fun vloumeDown() {
                    // As in vloumeUp, the code is decoded once per press and a new timer replaces
                    // any stored one.
                    val needed = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val string = needed.substringBeforeLast(',')
                    val tim = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = tim
                    tim.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            val bar = this@DickSmith1.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            // Same guarded, posted bar step as in vloumeUp; only the sign of the
                            // step differs.
                            if (fingerDown && bar != null) bar.post {
                                if (bar.getProgress() >= 0 && bar.getProgress() <= 100) {
                                    bar.setProgress(bar.getProgress() - 1)
                                }
                            }
                            // Same second read of fingerDown as in vloumeUp, deciding between
                            // sending and cancelling.
                            if (fingerDown) {
                                transmit(
                                    string.substringAfter(','),
                                    string.substringBefore(',').toInt()
                                )
                            } else {
                                tim.cancel()
                                tim.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Menu_open sends menu. The menu_left, menu_right, menu_up, menu_down and menu_ok handlers
        // below send menuLeft, menuRight, menuUp, menuDown and menuOk the same way, once per
        // click.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(menu)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }

        //menu
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(menuRight)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(menuUp)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(menuDown)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(menuOk)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        // Mute toggle. Like power, both branches send the same mute code and mutedd only picks the
        // image. Since mutedd starts false, the first press shows sound_off.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val needed = MyConsumerIrManagerBase.hex2dec(mute)
                val string = needed.substringBeforeLast(',')
                transmit(
                    string.substringAfter(','),
                    string.substringBefore(',').toInt()
                )
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_off));
            } else {
                // The flag is cleared before the send here and set after it in the other branch;
                // the code sent is the same in both.
                mutedd = false
                val needed = MyConsumerIrManagerBase.hex2dec(mute)
                val string = needed.substringBeforeLast(',')
                transmit(
                    string.substringAfter(','),
                    string.substringBefore(',').toInt()
                )
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_on));
            }
        }
        // button_av, index_item and channel_list each send one code per click: buttonAV, index and
        // channelList.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(index)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(channelList)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        // Colour buttons each send the field of their own colour, once per click, with the same
        // decode steps.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(green)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(red)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(yellow)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(blue)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }

        // The digit buttons are wired on this same view before it is returned, so every listener
        // exists by the time the fragment shows it.
        listenersChannel(view)
        return view;
    }

    // Converts a comma-separated list of carrier cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Whole microseconds per carrier cycle. For example, 1000000 / 40000 = 25. Integer
        // division drops the fraction, so 38000 gives 26 rather than about 26.3. A frequency of 0
        // throws ArithmeticException, which transmit catches.
        val period = 1000000 / frequency
        // Each comma field becomes one pulse, so the code 10,20 gives two fields and two pulses.
        val split: Array<String> = transmission.split(",").toTypedArray()
        // The array starts all zero, so an empty field, as from a doubled or trailing comma, stays
        // 0 in the result.
        val pulses = IntArray(split.size)
        for (position in split.indices) {
            if (split[position] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + split[position] + " ")
                // Cycle count times period: at frequency 40000, the fields 10 and 20 become 250
                // and 500 microseconds. A field that isn't a decimal integer throws
                // NumberFormatException, which transmit catches.
                pulses[position] = split[position].toInt() * period
            }
        }
        return pulses
    }

    /**
     * Wires btn_0 to btn_9 on the given view to ch0 to ch9. onCreateView calls it last, after all
     * other buttons, with the inflated view.
     */
    fun listenersChannel(view: View){
        //numbers
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(ch1)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(ch2)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(ch3)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(ch4)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }


        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(ch5)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(ch6)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(ch7)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(ch8)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(ch9)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(ch0)
            val string = needed.substringBeforeLast(',')
            transmit(
                string.substringAfter(','),
                string.substringBefore(',').toInt()
            )
        }

    }
    /**
     * Sends one code. code is the comma list of cycle counts and frequency is the carrier in
     * hertz, both cut from a button's decoded string. Clicks call it on the UI thread, and the
     * volume hold timers call it on their own threads.
     */
    fun transmit(code: String, frequency: Int) {
        // Requires tinyDB to be set and is_Vibrating to be non-null. The !! on the next line sits
        // outside the try, so a null there throws to the caller instead of being printed.
        val hasVibraion = tinyDB?.is_Vibrating
        hasVibraion!!
        try {
            val manufacturer = Build.MANUFACTURER
            // Compared ignoring case, so both HTC and htc take the compat path.
            if (manufacturer.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send. If it comes back
                // null, the safe call skips the send without any error.
                val mgr = getConsumerIrManagerCompat(activity)
                mgr?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached. That, and any failure from the
                // platform service, goes to the catch below.
                getConsumerIRService(activity!!)?.transmit(frequency, getTransmission(code,frequency))
            }
        } catch (ex: Exception) {
            // Failures are only printed. The caller gets no signal, so a press can end with
            // nothing sent and the UI still changed.
            ex.printStackTrace()
        }
    }

    /**
     * getSystemService returns null where the service is absent. The cast to the non-null
     * ConsumerIrManager then throws, and transmit's catch absorbs that.
     */
    fun getConsumerIRService (context: Context):ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    /**
     * Returns null whenever ConsumerIrManagerCompat.createInstance does. start() is called only on
     * a non-null instance, before it is handed back to transmit.
     */
    fun getConsumerIrManagerCompat (context: Context?): ConsumerIrManagerCompat? {
        val mgr = ConsumerIrManagerCompat.createInstance(context)
        mgr?.start()
        return mgr
    }

}
