/*
 * Turns presses on a TV remote layout into infrared sends. Each control has one fixed code string;
 * its listener runs the string through MyConsumerIrManagerBase.hex2dec, drops the last comma
 * field, takes the first field as the frequency and passes the rest to transmit. transmit may
 * vibrate, depending on the stored setting, then sends through ConsumerIrManagerCompat when the
 * manufacturer is HTC and through the platform ConsumerIrManager otherwise, with getTransmission
 * building the pulse array. The volume buttons work differently: a press starts a Timer that steps
 * the on-screen seek bar and resends while the finger stays down, coordinated through the shared
 * fingerDown flag and volumeTimer. Power and mute each keep an on/off flag that only picks the
 * button's drawable, and a text toggle swaps the dial pad and menu panels.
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
 * All state lives in fields of this fragment instance and nothing here writes it to a Bundle, so a
 * new instance starts again with isPower true, mutedd false and no running timer.
 */
class Olevia1 : Fragment() {
    /**
     * Created in onCreateView from the host activity. transmit reads its vibration setting through
     * !!, so it must be set before the first send, and that !! sits outside transmit's try block.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Shared by the volume up and volume down buttons. Their repeating timers keep sending while
     * this is true; release clears it and cancels the timer.
     */
    var fingerDown = false
    /**
     * Holds the latest Timer started by either volume button, so a new press or a release can
     * cancel it. Both buttons share it, so pressing one volume button cancels the timer the other
     * one started.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts true and flips on each power press. Both branches send the same powerOn code, so this
     * flag only picks the drawable: power_on after the first press, power_off after the second.
     */
    var isPower = true
    /**
     * Starts false. The first mute press sets it and shows sound_off, the next clears it and shows
     * sound_on, and the same mute code is sent both times.
     */
    var mutedd = false
    /**
     * Every code string here is a var that is read when a button is pressed, so assigning a new
     * value changes what the next press sends without rebuilding any listener. powerOn is sent by
     * the power button in both of its states.
     */
    var powerOn: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,065D,0155,0055,0015,0E4F"
    /**
     * Sent by mute_btn on every press, whichever drawable it currently shows.
     */
    var mute: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,065E,0154,0055,0015,0E4F"
    /**
     * Sent by the button_av image with a single click and no repeat.
     */
    var buttonAV: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,064C,0157,0055,0016,064C"
    /**
     * ch1 through ch9 and ch0 are sent by btn_1 through btn_9 and btn_0, which listenersChannel
     * wires up.
     */
    var ch1: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,065D,0154,0055,0015,0E4F"
    var ch2: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,065D,0154,0055,0015,0E4F"
    var ch3: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,065E,0154,0055,0015,0E4F"
    var ch4: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,065D,0155,0055,0015,0E4F"
    var ch5: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,065D,0154,0055,0015,0E4F"
    var ch6: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,065D,0154,0055,0015,0E4F"
    var ch7: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,065D,0155,0055,0015,0E4F"
    var ch8: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,065D,0155,0055,0015,0E4F"
    var ch9: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,065D,0154,0055,0015,0E4F"
    var ch0: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,065D,0154,0055,0015,0E4F"

    /**
     * Sent by the index_item image.
     */
    var index: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,065F,0155,0055,0015,0E52"
    /**
     * Sent by the channel_list image.
     */
    var channelList: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,065D,0154,0055,0015,0E4F"
    /**
     * Sent once when volume_up is touched and then again every second until the finger lifts.
     */
    var volumeUp: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,065D,0155,0055,0015,0E4F"

    /**
     * Sent on the same one-second repeat as volumeUp while volume_down is held.
     */
    var volumeDown: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,065D,0154,0055,0015,0E4F"

    /**
     * channelUp and channelDown are plain click sends with one transmission per click, unlike the
     * repeating volume buttons.
     */
    var channelUp: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,065E,0155,0055,0015,0E50"
    var channelDown: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,065E,0155,0055,0015,0E50"

    /**
     * Sent by the Menu_open button.
     */
    var menu: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,065D,0154,0055,0015,0E4F"
    /**
     * Sent by the menu_ok image in the middle of the direction pad.
     */
    var menuOk: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,065E,0155,0055,0015,0E50"
    /**
     * menuLeft, menuRight, menuUp and menuDown are sent by the matching direction images around
     * menu_ok.
     */
    var menuLeft: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,065E,0155,0055,0015,0E50"

    var menuRight: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,065E,0155,0055,0015,0E50"

    var menuUp: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,065D,0155,0055,0015,0E4F"

    var menuDown: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,065E,0155,0055,0015,0E50"


    /**
     * The four colour codes are sent by red_btn, green_btn, yellow_btn and blue_btn in that
     * pairing.
     */
    var red: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,065E,0155,0055,0015,0E50"

    var green: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,065E,0155,0055,0015,0E50"

    var blue: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,065D,0154,0055,0015,0E4F"


    var yellow: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,065D,0154,0055,0015,0E4F"


    /**
     * Inflates activity_main_remote and attaches every listener before returning the view. Code
     * that runs during this method uses rootView. The listeners call requireView() only when
     * clicked, which works because by then this method has returned the view to the fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView: View =
            inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must come before any listener can fire, because transmit dereferences tinyDB with !!.
        tinyDB = app_dbShared(activity)
        // The power button toggles isPower and swaps its background between power_on and
        // power_off. It sends the identical powerOn code in both branches.
        rootView.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (isPower) {
                        isPower = false
                        // The hex2dec output is split by position. substringBeforeLast drops the
                        // last comma field, substringBefore takes the first field as the
                        // frequency, and substringAfter keeps the fields in between as the code.
                        // For "5,7,9,11" this gives frequency 5 and code "7,9".
                        var transmit: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                        var substring: String = transmit.substringBeforeLast(",")
                        // In this listener the name transmit refers both to the local String and
                        // to the fragment method. A call with arguments resolves to the method
                        // because String has no invoke operator. The toInt() on the frequency runs
                        // here, before transmit's try block is entered.
                        transmit(
                            substring.substringAfter(","),
                            substring.substringBefore(",").toInt()
                        )
                        // The drawable changes after the send is attempted, whether or not the IR
                        // hardware accepted it, so the icon follows the press count and not the
                        // TV's real state.
                        rootView.findViewById<AppCompatButton>(R.id.power).setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_on
                            )
                        )
                    } else {
                        // The code and the parsing are the same as in the other branch. The
                        // branches differ only in how they set the flag and the drawable.
                        var transmit: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                        var substring: String = transmit.substringBeforeLast(",")
                        transmit(
                            substring.substringAfter(","),
                            substring.substringBefore(",").toInt()
                        )
                        isPower = true
                        rootView.findViewById<AppCompatButton>(R.id.power).setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_off
                            )
                        )

                    }
                }
            })


        // The dialpada text swaps which panel is shown, dialpad or menus.
        rootView.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    val isVisible = requireView().findViewById<View>(R.id.dialpad).visibility
                    // When the dial pad is visible it is hidden and the menu panel is shown.
                    if (isVisible == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                        requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE

                    } else {
                        // This branch only swaps when menus is visible. If both panels are gone, a
                        // tap changes nothing.
                        if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                            requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                            requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                        }
                    }
                }
            })

        // The home image leaves the remote by starting Codemindz_MainActivity with the fragment's
        // context. The Intent sets no flags.
        rootView.findViewById<ImageView>(R.id.home)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivity(Intent(context, Codemindz_MainActivity::class.java))
                }
            })
        // One click sends channelUp once. Holding the button does not repeat, because only a click
        // listener is attached.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(channelUp)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })
        // Mirrors channel_up and sends channelDown once per click.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(channelDown)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )

                }
            })

        // The bar's range is set before any volume tick can run. The bar is only a display: the
        // ticks move it, and it is never read back from the TV.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // The bar starts at 6 each time the view is created, whatever volume was shown before.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // volume_up uses a touch listener instead of a click listener, so that holding the button
        // keeps sending until the finger lifts.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // ACTION_DOWN calls vloumeUp, which starts a timer that sends at once and then
                    // every second while held. ACTION_UP cancels it.
                    when (event?.action) {
                        // fingerDown is set before the timer starts, so the tick that runs at once
                        // already sees the finger down and sends.
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }

                        // ACTION_CANCEL is treated like a release, so a gesture taken over by a
                        // parent view also stops the repeat.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves each event to the button's own touch handling, which
                    // still shows its pressed state.
                    return false
                }

                // Creates a fresh Timer on every call and cancels the one before it. Release
                // cancels it too.
                private fun vloumeUp() {
                    // The hex2dec parse happens once per press. Every tick of this timer reuses
                    // the same substring.
                    var transmitall: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    var substring: String = transmitall.substringBeforeLast(",")
                    // A new Timer is made on each press. The previous volumeTimer is cancelled
                    // before the new one is stored, so only one volume timer is tracked at a time,
                    // whichever button started it.
                    var timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // TimerTask.run executes on the Timer's background thread. Seek bar changes
                    // are therefore posted with runOnUiThread, while transmit is called directly
                    // on that thread.
                    val timerTask = object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The seek bar is stepped on every tick until release cancels the
                            // timer. A quick tap therefore raises it by one while sending the code
                            // once. The 0..100 check looks at the value before the step.
                            activity?.runOnUiThread {
                                // A tick can fire after the view has been destroyed. Checking view
                                // first keeps requireView() from throwing, and activity?. skips
                                // the post entirely once the fragment is detached.
                                if (this@Olevia1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .progress + 1

                                    }
                                }
                            }
                            // The flag is checked on each tick. If a release has cleared it while
                            // a tick was already under way, that tick cancels its own timer
                            // instead of sending.
                            if (fingerDown == true) {
                                transmit(
                                    substring.substringAfter(","),
                                    substring.substringBefore(",").toInt()
                                )
                            } else {
                                // cancel() inside run lets the current execution finish and
                                // prevents any later ones. purge() then removes the cancelled
                                // tasks from this timer's queue.
                                timer.cancel()
                                timer.purge()
                            }

                        }
                    }
                    // The delay of 0 gives the immediate first send. With a fixed rate the
                    // one-second period is counted from the scheduled start times, so a tick that
                    // runs late can be followed by quicker catch-up ticks.
                    timer.scheduleAtFixedRate(timerTask, 0, 1000)
                }
            })
        // volume_down mirrors volume_up in its flag handling and timer handling. Only the code
        // sent and the seek bar step differ.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // ACTION_DOWN sets fingerDown and starts vloumeDown's timer. ACTION_UP or
                    // ACTION_CANCEL clears the flag and cancels volumeTimer.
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

                // As with vloumeUp, this cancels whatever volumeTimer holds, including a timer
                // volume_up started, and then schedules a tick every second starting at once.
                private fun vloumeDown() {
                    var transmitall: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    var substring: String = transmitall.substringBeforeLast(",")
                    var timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    val timerTask = object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The seek bar update is posted to the UI thread and guarded by the
                            // view check, for the same reasons as in vloumeUp.
                            activity?.runOnUiThread {
                                if (this@Olevia1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // Each tick lowers the seek bar by 2, so a quick tap lowers
                                        // it by two with one send.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .progress - 2

                                    }
                                }
                            }
                            // While the finger is down, each tick sends volumeDown with the
                            // frequency and code parsed once when the press began.
                            if (fingerDown == true) {
                                transmit(
                                    substring.substringAfter(","),
                                    substring.substringBefore(",").toInt()
                                )
                            } else {
                                // Once fingerDown is false, the timer stops itself and drops its
                                // cancelled task.
                                timer.cancel()
                                timer.purge()
                            }

                        }
                    }
                    // One send happens at once and then one per second, the same schedule as
                    // volume up.
                    timer.scheduleAtFixedRate(timerTask, 0, 1000)
                }
            })

        // Menu_open sends the menu code once per click.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(menu)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })
        // Each direction image sends its own code once per click. None of them repeats while held.
        rootView.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(menuLeft)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(menuRight)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(menuUp)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(menuDown)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })
        // menu_ok sends menuOk once per click.
        rootView.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(menuOk)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })

        // mute_btn flips mutedd and swaps its background between sound_on and sound_off. It always
        // sends the mute code.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    // mutedd true means the last press showed sound_off, so this press clears the
                    // flag and shows sound_on.
                    if (mutedd) {
                        mutedd = false
                        var transmit: String = MyConsumerIrManagerBase.hex2dec(mute)
                        var substring: String = transmit.substringBeforeLast(",")
                        transmit(
                            substring.substringAfter(","),
                            substring.substringBefore(",").toInt()
                        )
                        // The background is set after the send attempt, so sound_off means the
                        // button has been pressed an odd number of times on this screen.
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(resources.getDrawable(R.drawable.sound_on))
                    } else {
                        var transmit: String = MyConsumerIrManagerBase.hex2dec(mute)
                        var substring: String = transmit.substringBeforeLast(",")
                        transmit(
                            substring.substringAfter(","),
                            substring.substringBefore(",").toInt()
                        )
                        // The flag is set after the send, so a toInt() failure while parsing
                        // leaves both the flag and the icon unchanged.
                        mutedd = true
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(resources.getDrawable(R.drawable.sound_off))
                    }

                }
            })
        // button_av sends buttonAV once per click.
        rootView.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(buttonAV)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })
        // index_item sends the index code once per click.
        rootView.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(index)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })
        // channel_list sends channelList once per click.
        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(channelList)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })
        // Each colour button sends its own colour code once per click. The listeners differ only
        // in which field they pass to hex2dec.
        rootView.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(green)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(red)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(yellow)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var transmit: String = MyConsumerIrManagerBase.hex2dec(blue)
                    var substring: String = transmit.substringBeforeLast(",")
                    transmit(
                        substring.substringAfter(","),
                        substring.substringBefore(",").toInt()
                    )
                }
            })

        // Called with rootView rather than requireView(), because the fragment's view is not
        // available until this method returns.
        listenersChannel(rootView);


        return rootView
    }

    /**
     * Converts each comma field to an Int and multiplies it by the whole number of microseconds in
     * one carrier cycle. Example: frequency 40000 gives patternUnit 25, so "10,20" becomes [250,
     * 500]. A field that is not an integer throws NumberFormatException, and a frequency of 0
     * throws ArithmeticException. Both are caught by transmit's try, because transmit calls this
     * method from inside it.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates the result. For 38000 this gives 26 instead of about 26.3,
        // and the same rounded unit is used for every field.
        val patternUnit = 1000000 / frequency
        val splitArr: Array<String> =
            transmission.split(",").toTypedArray()
        // The array has one slot per field, including empty fields, so it keeps the same positions
        // as the string.
        var countArray = IntArray(splitArr.size)
        for (i in splitArr.indices) {
            // An empty field, for example from a trailing comma, is skipped and leaves 0 in its
            // slot instead of failing toInt().
            if (splitArr.get(i) != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + splitArr.get(i) + " ")
                countArray[i] = splitArr.get(i).toInt() * patternUnit
            }
        }
        return countArray
    }


    /**
     * Sends one pattern at the given frequency. It vibrates for 100 ms first if the stored setting
     * asks for it, then picks the HTC compat path or the platform service. Any exception raised
     * inside the try is printed and not rethrown, so a failed send gives the user no sign of the
     * failure.
     */
    fun transmit(code: String, frequency: Int) {
        // The vibration happens before the try block, so a failing setting lookup or a missing
        // vibrator service is not caught by it.
        if (tinyDB?.getIs_Vibrating()!!) {
            var v: Vibrator = (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
            v.vibrate(100)
        }
        try {
            // The match ignores case, so any spelling of HTC in Build.MANUFACTURER takes the
            // compat path. Every other manufacturer uses ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A fresh compat instance is created and started for every send. A null result
                // skips the send without any message.
                val consumerIrManagerCompat: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(activity)
                if (consumerIrManagerCompat != null) {
                    consumerIrManagerCompat.transmit(
                        frequency,
                        getTransmission(
                            code,
                            frequency
                        )
                    )
                }
            } else {
                // requireActivity() throws if the fragment is detached. That can happen when a
                // volume timer tick outlives the fragment, and the catch below handles it.
                val service: ConsumerIrManager? = getConsumerIRService(requireActivity())
                // The platform service receives the frequency in Hz and the pattern from
                // getTransmission, in the same order as the compat path.
                service?.transmit(frequency, getTransmission(code, frequency))


            }

        } catch (e: Exception) {
            // Failures are only printed to the log, and the caller continues as if the send had
            // worked.
            e.printStackTrace()
        }


    }

    // Consumer Infrared Services
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // The cast is to the non-null ConsumerIrManager type, so a null from getSystemService
        // would throw here and never reach the service?. check in transmit. That throw lands in
        // transmit's catch.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    // For HTC Devices
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // Each call creates and starts a new instance; no instance is kept or reused between
        // sends. createInstance receives the possibly null activity unchanged.
        val ir: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        // start() is called before the instance is returned, so the caller can transmit on it
        // straight away.
        ir?.start()
        return ir
    }

    /**
     * Wires the ten digit buttons, each sending its own channel code once per click. It takes the
     * root view because it runs inside onCreateView.
     */
    fun listenersChannel(view: View) {

        // These two locals are captured and shared by all ten listeners. Each click overwrites
        // both before using them, so the value left over from an earlier click is never read.
        var transmit: String = ""
        var substring: String = ""
        // The call transmit(...) with two arguments resolves to the fragment method, not to the
        // captured String of the same name, because String cannot be invoked.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                transmit = MyConsumerIrManagerBase.hex2dec(ch1)
                substring = transmit.substringBeforeLast(",")
                transmit(substring.substringAfter(","), substring.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                transmit = MyConsumerIrManagerBase.hex2dec(ch2)
                substring = transmit.substringBeforeLast(",")
                transmit(substring.substringAfter(","), substring.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                transmit = MyConsumerIrManagerBase.hex2dec(ch3)
                substring = transmit.substringBeforeLast(",")
                transmit(substring.substringAfter(","), substring.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                transmit = MyConsumerIrManagerBase.hex2dec(ch4)
                substring = transmit.substringBeforeLast(",")
                transmit(substring.substringAfter(","), substring.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                transmit = MyConsumerIrManagerBase.hex2dec(ch5)
                substring = transmit.substringBeforeLast(",")
                transmit(substring.substringAfter(","), substring.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                transmit = MyConsumerIrManagerBase.hex2dec(ch6)
                substring = transmit.substringBeforeLast(",")
                transmit(substring.substringAfter(","), substring.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                transmit = MyConsumerIrManagerBase.hex2dec(ch7)
                substring = transmit.substringBeforeLast(",")
                transmit(substring.substringAfter(","), substring.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                transmit = MyConsumerIrManagerBase.hex2dec(ch8)
                substring = transmit.substringBeforeLast(",")
                transmit(substring.substringAfter(","), substring.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                transmit = MyConsumerIrManagerBase.hex2dec(ch9)
                substring = transmit.substringBeforeLast(",")
                transmit(substring.substringAfter(","), substring.substringBefore(",").toInt())
            }
        })
        // btn_0 sends ch0. The digit fields are declared from ch1 to ch9, with ch0 last.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                transmit = MyConsumerIrManagerBase.hex2dec(ch0)
                substring = transmit.substringBeforeLast(",")
                transmit(substring.substringAfter(","), substring.substringBefore(",").toInt())
            }
        })

    }



}
