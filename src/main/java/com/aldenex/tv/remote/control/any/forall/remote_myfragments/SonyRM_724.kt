/*
 * Shows a TV remote screen and sends an infrared pattern for each key press. Each button's
 * listener takes one of the stored code strings and runs it through
 * MyConsumerIrManagerBase.hex2dec. It splits the result into a leading frequency field and a comma
 * list of counts, then hands both to transmit. transmit may vibrate first, then sends through an
 * HTC compat wrapper or the platform ConsumerIrManager, with getTransmission turning counts into
 * microsecond durations. The power and mute keys keep flags that only switch their icons, while
 * the two volume keys share fingerDown and volumeTimer to repeat a send once a second while held.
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
 * All wiring happens in onCreateView and listenersChannel, so nothing here sends until the view
 * has been created; the toggle flags, the held-key flag and the repeat timer live as long as this
 * fragment instance.
 */
class SonyRM_724 : Fragment() {

    /**
     * Built from the hosting activity in onCreateView; transmit reads its is_Vibrating through !!,
     * so a send while tinyDB is still null throws before transmit's try block.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Every code var below is parsed again on each press, not cached, so assigning a new string at
     * runtime changes the next send; the listeners need hex2dec's output to start with a field
     * that parses as a base-10 Int and they drop its last field.
     */
    var powerOn: String = "0000,006D,0022,0002,0156,00AD,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0015,0040,0015,0041,0015,0041,0015,0041,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0041,0015,0040,0015,0041,0015,05FD,0156,0056,0016,05FD"
    var mute: String = "0000,006D,0022,0002,0157,00AC,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0040,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0055,0015,0E49"
    var buttonAV: String = "0000,006D,0022,0002,0156,00AC,0016,0015,0016,0015,0015,0015,0016,0016,0016,0016,0016,0015,0015,0015,0016,0015,0016,0040,0016,003F,0016,0040,0016,0040,0016,0040,0016,0040,0016,003F,0016,0040,0016,003F,0016,003F,0016,003F,0016,0040,0016,0015,0015,0016,0016,0015,0016,0015,0015,0015,0016,0015,0016,0016,0015,0016,0015,0041,0015,0040,0015,0041,0015,003F,0016,05FB,0157,0056,0016,05FB"
    var ch1: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0016,0016,0016,0016,0015,0016,0016,0016,0016,0016,0015,0017,0015,0016,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0016,0016,0040,0016,0016,0015,0041,0015,0016,0016,0016,0016,0016,0015,0016,0016,0040,0016,0016,0016,0040,0016,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,05FE,0156,0055,0015,0E4F"
    var ch2: String = "0000,006D,0022,0002,0156,00AC,0016,0015,0016,0015,0015,0015,0016,0016,0016,0015,0015,0016,0016,0015,0016,0016,0015,0041,0015,0041,0015,0041,0015,0040,0015,0041,0015,0041,0015,0041,0015,0040,0015,0041,0015,0015,0016,0016,0016,0040,0016,0016,0015,0017,0015,0016,0016,0015,0016,0016,0015,0041,0015,0041,0015,0015,0016,0040,0016,003F,0016,0040,0016,0040,0016,05FB,0156,0056,0015,0E4C"
    var ch3: String = "0000,006D,0022,0002,0156,00AC,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0040,0016,0040,0016,0040,0016,0040,0016,003F,0016,0040,0016,0015,0015,0015,0016,0015,0016,0040,0016,0015,0015,0015,0016,0016,0016,0015,0016,0040,0015,0040,0015,0041,0015,0016,0015,0040,0015,0040,0015,0040,0016,003F,0016,05FA,0156,0056,0015,0E4B"
    var ch4: String = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F9,0156,0055,0015,0E47"
    var ch5: String = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0055,0015,0E48"
    var ch6: String = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E46"
    var ch7: String = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E46"
    var ch8: String = "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F7,0155,0055,0015,0E44"
    var ch9: String = "0000,006D,0022,0002,0157,00AC,0016,0015,0015,0015,0016,0015,0016,0016,0015,0017,0015,0016,0016,0016,0016,0015,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0015,0016,0016,0016,0016,0015,0016,0016,0016,0016,0015,0015,0016,0016,0015,0016,0040,0016,0040,0016,0040,0016,003F,0016,0040,0016,0040,0016,0040,0016,0040,0016,05FB,0156,0056,0015,0E4D"
    var ch0: String = "0000,006D,0022,0002,0157,00AC,0016,0016,0015,0016,0016,0016,0016,0016,0016,0016,0015,0016,0016,0015,0016,0016,0015,0041,0015,0041,0015,0040,0015,0041,0015,0041,0015,0041,0015,0040,0015,0041,0015,0041,0015,0041,0015,0015,0016,0015,0016,0015,0015,0016,0016,0040,0016,0015,0016,0015,0015,0016,0015,0041,0015,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,05FB,0156,0056,0015,0E4C"
    var index: String = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0016,0016,0015,0016,0015,0015,0015,0016,0015,0016,0016,0015,0015,0016,003F,0016,003F,0016,0040,0016,003F,0016,0040,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0040,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0040,0016,0015,0016,003F,0016,05FA,0156,0055,0015,0E49"
    var channelList: String = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0015,0040,0015,0041,0015,0040,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0041,0015,0015,0016,003F,0016,003F,0016,0040,0016,05FA,0156,0055,0015,0E49"
    var volumeUp: String = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0055,0015,0E47"
    var volumeDown: String = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F9,0156,0055,0015,0E48"
    var channelUp: String = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0015,0040,0015,05FB,0156,0055,0015,0E48"
    var channelDown: String = "0000,006D,0022,0002,0156,00AC,0016,0015,0016,0015,0015,0015,0016,0016,0016,0015,0015,0015,0016,0015,0016,0015,0016,0040,0016,003F,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0015,0041,0015,0017,0015,0041,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0040,0016,0015,0016,0015,0015,0015,0016,003F,0016,0040,0016,003F,0016,0040,0016,05FA,0156,0055,0015,0E4A"
    var menu: String = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0016,0016,0015,0015,0016,0016,0015,0016,0016,0015,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,003F,0016,0040,0016,003F,0016,003F,0016,003F,0016,0040,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0016,0016,0015,0016,0015,0015,0040,0015,0041,0015,0040,0015,0041,0015,0040,0015,05FA,0156,0055,0015,0E4A"
    var menuOk: String = "0000,006D,0022,0002,0156,00AC,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0015,0016,0015,0040,0015,05FA,0156,0055,0015,0E49"
    var menuLeft: String = "0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0040,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0041,0015,05FA,0156,0055,0015,0E4A"
    var menuRight: String = "0000,006D,0022,0002,0156,00AC,0016,0015,0015,0016,0015,0016,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0041,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0041,0015,0040,0015,0041,0015,0015,0016,003F,0016,0016,0016,0040,0016,0015,0015,0015,0016,0016,0016,0016,0016,003F,0016,0016,0015,0041,0015,0015,0016,003F,0016,05FA,0156,0056,0015,0E4A"
    var menuUp: String = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0016,0015,0015,0016,0016,0016,0015,0015,0016,0016,0015,0016,003F,0016,0040,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0040,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0041,0015,0041,0015,0041,0015,05FA,0156,0055,0015,0E49"
    var menuDown: String = "0000,006D,0022,0002,0157,00AC,0016,0015,0015,0016,0016,0015,0016,0016,0015,0017,0015,0016,0016,0015,0016,0015,0015,0041,0015,0041,0015,0041,0015,0041,0015,0040,0015,0041,0015,0041,0015,0041,0015,0041,0015,0015,0016,0016,0016,0015,0015,0015,0016,0015,0016,0040,0016,0016,0015,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,05FB,0156,0056,0015,0E4D"
    /**
     * The four colour codes are wired one to one to red_btn, green_btn, yellow_btn and blue_btn in
     * onCreateView.
     */
    var red: String = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F9,0157,0055,0015,05F9"
    var green: String = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F9,0157,0054,0016,05F9"
    var blue: String = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F9,0156,0055,0016,05F9"
    var yellow: String = "0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F9,0156,0055,0016,05F9"

    /**
     * Turns a comma list of cycle counts into the duration pattern that ConsumerIrManager.transmit
     * expects, multiplying every field by the length of one carrier cycle; the array has one slot
     * per comma field, so its length equals the field count, empty fields included.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates: 40000 gives 25, 38000 gives 26 rather than 26.3, a frequency
        // above 1000000 gives 0 and makes every pulse 0, and a frequency of 0 throws
        // ArithmeticException, which transmit's try catches.
        val interval = 1000000 / frequency
        val codeArray = transmission.split(",").toTypedArray()
        var pulses = IntArray(codeArray.size)
        for (pos in pulses.indices) {
            // Empty fields, from ",," or a trailing comma, are skipped and stay 0 in the array
            // instead of being removed, so later fields keep their positions.
            if (codeArray[pos] != "") {
                // Logs at debug level once per field on every send, including every repeat from a
                // held volume key.
                Log.d("countArrayasd", "getTransmissionPulses:  " + codeArray[pos] + " ")
                // toInt reads base 10, so a field such as 00AD would throw NumberFormatException
                // and abort the whole send inside transmit's try; a field of 22 at 25 per cycle
                // becomes 550.
                pulses[pos] = codeArray[pos].toInt() * interval
            }
        }
        return pulses
    }


    /**
     * Starts false, so the first mute press shows sound_off; both branches send the same mute
     * code, so this flag picks only the icon and is never checked against the TV.
     */
    var mutedd = false
    /**
     * Starts true, so the first power press shows power_on; as with mutedd, both branches send
     * powerOn and the flag only alternates the icon.
     */
    var isPower = true
    /**
     * Shared by both volume keys: set on ACTION_DOWN, cleared on ACTION_UP or ACTION_CANCEL, and
     * read on the timer's background thread to choose between sending and cancelling.
     */
    var fingerDown:Boolean = false
    /**
     * Holds the most recent repeat timer from either volume key; a new press cancels it before
     * replacing it, and a release cancels whatever it holds.
     */
    private var volumeTimer: Timer? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The listeners below reach views through root because requireView() throws until this
        // method has returned its view.
        val root = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Set before any listener is attached, so every later press finds tinyDB in place when
        // transmit reads it.
        tinyDB = app_dbShared(activity)
        // Power press: the two branches send the same code and differ only in the flag value and
        // the icon they set.
        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (isPower) {
                    isPower=false
                    // Parse steps repeated by every key: for a result shaped A,B,C,D,
                    // substringBeforeLast drops D to give A,B,C, substringBefore takes A as the
                    // frequency and substringAfter leaves B,C as the code; with no comma at all,
                    // each call returns the whole string.
                    val rawPower = MyConsumerIrManagerBase.hex2dec(powerOn)
                    var powerCode = rawPower.substringBeforeLast(',')
                    var frequencyPower = powerCode.substringBefore(',')
                    val code = powerCode.substringAfter(',')
                    // toInt runs in the click handler, outside transmit's try, so a frequency
                    // field that is not a base-10 Int throws here.
                    val freq = frequencyPower.toInt()
                    transmit(code, freq)
                    // requireContext() needs the fragment attached when the click arrives; the
                    // drawable shows only the local flag.
                    root.findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))
                } else {
                    // A second press flips back to true and shows power_off, so presses alternate
                    // icons whatever the TV did.
                    isPower=true
                    val rawPower = MyConsumerIrManagerBase.hex2dec(powerOn)
                    var powerCode = rawPower.substringBeforeLast(',')
                    var frequencyPower = powerCode.substringBefore(',')
                    val code = powerCode.substringAfter(',')
                    val freq = frequencyPower.toInt()
                    transmit(code, freq)
                    root.findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
                }

            }
        })

        // Swaps the dialpad and menus panels; dialpad is checked first, so if both are visible
        // only dialpad is hidden, and if neither is visible the press does nothing.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                }
                else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }

        })

        root.findViewById<ImageView>(R.id.home).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {

                // Starts Codemindz_MainActivity with a plain Intent and no flags; this key sends
                // nothing over IR.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }

        })

        // Channel up and down send one code per click; unlike the volume keys they have no
        // hold-to-repeat.
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawchannelUp =    MyConsumerIrManagerBase.hex2dec(channelUp)
                val channelCode = rawchannelUp.substringBeforeLast(',')
                val frequencychannelup = channelCode.substringBefore(',')
                val code = channelCode.substringAfter(',')
                val freq = frequencychannelup.toInt()
                transmit(code, freq)
            }

        })

        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawchannelDown =    MyConsumerIrManagerBase.hex2dec(channelDown)
                val channelCode = rawchannelDown.substringBeforeLast(',')
                // frequencychannelup is reused as a name here but holds channelDown's frequency
                // field.
                val frequencychannelup = channelCode.substringBefore(',')
                val code = channelCode.substringAfter(',')
                val freq = frequencychannelup.toInt()
                transmit(code, freq)
            }

        })

        // The bar is only a local display: it starts at 6 of 100, is moved by the volume timers
        // and never affects what is sent.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100);
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6);

        // Hold-to-repeat volume up: holding for 2.5 s gives timer runs at 0, 1000 and 2000 ms, so
        // three sends and, starting from 6, a bar at 12.
        root.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {


                // ACTION_MOVE, other actions and a null event match no branch and change nothing.
                when (event?.action) {

                    // fingerDown is set before the timer starts, so the first run at delay 0
                    // already sees true and sends.
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }

                    // Release cancels whichever timer volumeTimer holds at that moment, which can
                    // be one started by the volume down key.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()

                    }
                }
                // Returning false lets the button's own touch handling run as well.
                return false
            }

            // Parses volumeUp once per press, outside the timer, so every repeat of one hold sends
            // the same code2 and freq2; a change to volumeUp takes effect only on the next press.
            private fun vloumeUp() {
                val rawvolume_up =    MyConsumerIrManagerBase.hex2dec(volumeUp)
                val volume_upCode = rawvolume_up.substringBeforeLast(',')
                val frequencyvolumeup = volume_upCode.substringBefore(',')
                val code2 = volume_upCode.substringAfter(',')
                val freq2 = frequencyvolumeup.toInt()
                // Each press gets a fresh Timer with its own background thread; cancelling the
                // previous one first keeps a quick re-press from leaving two timers repeating.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // At a fixed rate with delay 0 and period 1000 ms, a late run is followed by
                // quicker catch-up runs rather than the schedule drifting later.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() { //this repeats every 1000 ms while the finger is down
                        Log.d("transmitasdasd", "run: ")

                        // The bar moves by 2 on every run before fingerDown is checked; release
                        // cancels the timer, so each step goes with a send. The bound check accepts
                        // 100, so a run at 100 still asks for 102; what the bar does with that is
                        // up to VerticalSeekBar.
                        activity?.runOnUiThread {
                            // This runnable runs later on the main thread, when the view may
                            // already be destroyed; the view check comes before requireView(),
                            // which would throw in that case.
                            if (this@SonyRM_724.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress +2);
                                }
                            }
                        }
                        // The first send happens on the first run, right at touch-down. The timer
                        // started by ACTION_DOWN keeps sending until release cancels it.
                        if(fingerDown)transmit(code2, freq2)
                        else {
                            // A run that starts after release finds fingerDown false and cancels
                            // its own timer; purge drops cancelled tasks from the timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }

                }, 0, 1000)
            }

        })

        // Mirror of volume up with volumeDown and a step of -2; it writes the same fingerDown and
        // volumeTimer, so pressing one volume key cancels the other's timer and releasing either
        // clears fingerDown for both.
        root.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                when(event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown=true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        volumeTimer?.cancel()

                    }
                }
                return false
            }
            // Parses volumeDown once per press; volume_upCode and frequencyvolumeup here hold
            // volumeDown's fields.
            private fun vloumeDown() {
                val rawvolume_down =    MyConsumerIrManagerBase.hex2dec(volumeDown)
                val volume_upCode = rawvolume_down.substringBeforeLast(',')
                val frequencyvolumeup = volume_upCode.substringBefore(',')
                val code2 = volume_upCode.substringAfter(',')
                val freq2 = frequencyvolumeup.toInt()

                // Same cancel-then-replace step as vloumeUp, on the shared volumeTimer field.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() { //this repeats every 1000 ms while the finger is down
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@SonyRM_724.view != null) {
                                // The bound check accepts 0, so a run at 0 still asks for -2; from
                                // the starting 6, three runs reach 0 and a fourth asks for -2, and
                                // the result is up to VerticalSeekBar.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress -2);
                                }
                            }
                        }
                        // The send runs on the timer thread, not the main thread, so transmit, its
                        // vibration and its requireActivity() call all happen off the UI thread
                        // here.
                        if(fingerDown)transmit(code2, freq2)
                        else {
                            timer.cancel()
                            timer.purge()
                        }


                    } }, 0, 1000)

            }
        });


        // Menu_open sends menu once per click; the navigation keys below are ImageView listeners
        // that follow the same single-send pattern.
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawmenu =    MyConsumerIrManagerBase.hex2dec(menu)
                val menuCode = rawmenu.substringBeforeLast(',')
                val frequencymenu = menuCode.substringBefore(',')
                val code = menuCode.substringAfter(',')
                val freq = frequencymenu.toInt()
                transmit(code, freq)
            }

        })

        // Left, right, up, down and OK each send one fixed code per click, with the same A,B,C,D
        // split as the power key.
        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawmenu_left = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val menuleftCode = rawmenu_left.substringBeforeLast(',')
                val frequencymenuleft = menuleftCode.substringBefore(',')
                val code2 = menuleftCode.substringAfter(',')
                val freq2 = frequencymenuleft.toInt()
                transmit(code2, freq2)
            }

        })
        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawmenu_right =    MyConsumerIrManagerBase.hex2dec(menuRight)
                val menurightCode = rawmenu_right.substringBeforeLast(',')
                val frequencymenuright = menurightCode.substringBefore(',')
                val code2 = menurightCode.substringAfter(',')
                val freq2 = frequencymenuright.toInt()
                transmit(code2, freq2)
            }

        })
        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawmenu_up =    MyConsumerIrManagerBase.hex2dec(menuUp)
                val menuupCode = rawmenu_up.substringBeforeLast(',')
                val frequencymenuup = menuupCode.substringBefore(',')
                val code2 = menuupCode.substringAfter(',')
                val freq2 = frequencymenuup.toInt()
                transmit(code2, freq2)
            }

        })
        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawmenu_down =    MyConsumerIrManagerBase.hex2dec(menuDown)
                val menudownCode = rawmenu_down.substringBeforeLast(',')
                val frequencymenudown = menudownCode.substringBefore(',')
                val code2 = menudownCode.substringAfter(',')
                val freq2 = frequencymenudown.toInt()
                transmit(code2, freq2)
            }

        })

        // menu_ok is the last of the five navigation keys; like the rest it does nothing extra on
        // a long hold.
        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawmenu_ok =    MyConsumerIrManagerBase.hex2dec(menuOk)
                val menuokCode = rawmenu_ok.substringBeforeLast(',')
                val frequencymenuok = menuokCode.substringBefore(',')
                val code2 = menuokCode.substringAfter(',')
                val freq2 = frequencymenuok.toInt()
                transmit(code2, freq2)
            }

        })

        // Mute press: both branches send the same mute code, and mutedd only alternates between
        // the sound_on and sound_off icons.
        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (mutedd) {
                    mutedd=false
                    val rawMute =    MyConsumerIrManagerBase.hex2dec(mute)
                    val muteCode = rawMute.substringBeforeLast(',')
                    val frequencymute = muteCode.substringBefore(',')
                    val code = muteCode.substringAfter(',')
                    val freq = frequencymute.toInt()
                    transmit(code, freq)
                    // The icon is looked up through requireView() and the drawable through
                    // resources at click time, both of which need the fragment still attached.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_on))
                } else {
                    mutedd=true
                    val rawMute =    MyConsumerIrManagerBase.hex2dec(mute)
                    val muteCode = rawMute.substringBeforeLast(',')
                    val frequencymute = muteCode.substringBefore(',')
                    val code = muteCode.substringAfter(',')
                    val freq = frequencymute.toInt()
                    transmit(code, freq)
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_off))

                }

            }

        })

        // AV, index, channel list and the four colour keys below are single-send keys that keep no
        // state.
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawav =    MyConsumerIrManagerBase.hex2dec(buttonAV)
                val avCode = rawav.substringBeforeLast(',')
                val frequencyav = avCode.substringBefore(',')
                val code = avCode.substringAfter(',')
                val freq = frequencyav.toInt()
                transmit(code, freq)
            }

        })

        root.findViewById<ImageView>(R.id.index_item).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawIndex =    MyConsumerIrManagerBase.hex2dec(index)
                val indexCode = rawIndex.substringBeforeLast(',')
                val frequencyindex = indexCode.substringBefore(',')
                val code = indexCode.substringAfter(',')
                val freq = frequencyindex.toInt()
                transmit(code, freq)
            }

        })

        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawchannelli =    MyConsumerIrManagerBase.hex2dec(channelList)
                val channellistCode = rawchannelli.substringBeforeLast(',')
                val frequencyitemlist = channellistCode.substringBefore(',')
                val code = channellistCode.substringAfter(',')
                val freq = frequencyitemlist.toInt()
                transmit(code, freq)
            }

        })

        // Each colour listener touches only its own code string, so the order in which they are
        // wired does not matter.
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawgreen =    MyConsumerIrManagerBase.hex2dec(green)
                val greenCode = rawgreen.substringBeforeLast(',')
                val frequencygreen = greenCode.substringBefore(',')
                val code = greenCode.substringAfter(',')
                val freq = frequencygreen.toInt()
                transmit(code, freq)
            }

        })

        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawred =    MyConsumerIrManagerBase.hex2dec(red)
                val redCode = rawred.substringBeforeLast(',')
                val frequencyred = redCode.substringBefore(',')
                val code = redCode.substringAfter(',')
                val freq = frequencyred.toInt()
                transmit(code, freq)
            }

        })

        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawyellow =    MyConsumerIrManagerBase.hex2dec(yellow)
                val yellowCode = rawyellow.substringBeforeLast(',')
                val frequencyyellow = yellowCode.substringBefore(',')
                val code = yellowCode.substringAfter(',')
                val freq = frequencyyellow.toInt()
                transmit(code, freq)
            }

        })

        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawblue =    MyConsumerIrManagerBase.hex2dec(blue)
                val blueCode = rawblue.substringBeforeLast(',')
                val frequencyblue = blueCode.substringBefore(',')
                val code = blueCode.substringAfter(',')
                val freq = frequencyblue.toInt()
                transmit(code, freq)
            }

        })
        // Digit keys are wired from root for the same reason as the listeners above: the
        // fragment's view is not set until this method returns.
        listenersChannel(root)

        return root
    }

    /**
     * Maps btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0; takes the view as a parameter because
     * it is called from onCreateView, before requireView() would work.
     */
    fun listenersChannel(view:View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawchannel1 =    MyConsumerIrManagerBase.hex2dec(ch1)
                val channel1Code = rawchannel1.substringBeforeLast(',')
                val frequencychannel1 = channel1Code.substringBefore(',')
                val code = channel1Code.substringAfter(',')
                val freq = frequencychannel1.toInt()
                transmit(code, freq)
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawchannel2 =    MyConsumerIrManagerBase.hex2dec(ch2)
                val channel2Code = rawchannel2.substringBeforeLast(',')
                val frequencychannel2 = channel2Code.substringBefore(',')
                val code = channel2Code.substringAfter(',')
                val freq = frequencychannel2.toInt()
                transmit(code, freq)
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawchannel3 =    MyConsumerIrManagerBase.hex2dec(ch3)
                val channel3Code = rawchannel3.substringBeforeLast(',')
                val frequencychannel3 = channel3Code.substringBefore(',')
                val code = channel3Code.substringAfter(',')
                val freq = frequencychannel3.toInt()
                transmit(code, freq)
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawchannel4 =    MyConsumerIrManagerBase.hex2dec(ch4)
                val channel4Code = rawchannel4.substringBeforeLast(',')
                val frequencychannel4 = channel4Code.substringBefore(',')
                val code = channel4Code.substringAfter(',')
                val freq = frequencychannel4.toInt()
                transmit(code, freq)
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawchannel5 =    MyConsumerIrManagerBase.hex2dec(ch5)
                val channel5Code = rawchannel5.substringBeforeLast(',')
                val frequencychannel5 = channel5Code.substringBefore(',')
                val code = channel5Code.substringAfter(',')
                val freq = frequencychannel5.toInt()
                transmit(code, freq)
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawchannel6 =    MyConsumerIrManagerBase.hex2dec(ch6)
                val channel6Code = rawchannel6.substringBeforeLast(',')
                val frequencychannel6 = channel6Code.substringBefore(',')
                val code = channel6Code.substringAfter(',')
                val freq = frequencychannel6.toInt()
                transmit(code, freq)
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawchannel7 =    MyConsumerIrManagerBase.hex2dec(ch7)
                val channel7Code = rawchannel7.substringBeforeLast(',')
                val frequencychannel7 = channel7Code.substringBefore(',')
                val code = channel7Code.substringAfter(',')
                val freq = frequencychannel7.toInt()
                transmit(code, freq)
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawchannel8 =    MyConsumerIrManagerBase.hex2dec(ch8)
                val channel8Code = rawchannel8.substringBeforeLast(',')
                val frequencychannel8 = channel8Code.substringBefore(',')
                val code = channel8Code.substringAfter(',')
                val freq = frequencychannel8.toInt()
                transmit(code, freq)
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawchannel9 =    MyConsumerIrManagerBase.hex2dec(ch9)
                val channel9Code = rawchannel9.substringBeforeLast(',')
                val frequencychannel9 = channel9Code.substringBefore(',')
                val code = channel9Code.substringAfter(',')
                val freq = frequencychannel9.toInt()
                transmit(code, freq)
            }

        })

        // btn_0 is wired last but sends ch0; each digit key is tied only to its own string.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rawchannel0 =    MyConsumerIrManagerBase.hex2dec(ch0)
                val channel0Code = rawchannel0.substringBeforeLast(',')
                val frequencychannel0 = channel0Code.substringBefore(',')
                val code = channel0Code.substringAfter(',')
                val freq = frequencychannel0.toInt()
                transmit(code, freq)
            }

        })
    }


    /**
     * Sends one pattern: an optional 100 ms vibration, then an HTC or platform path chosen by
     * Build.MANUFACTURER, with the pattern rebuilt by getTransmission on every call. The vibration
     * step comes before the try, so it needs tinyDB set and, when vibration is on, an attached
     * activity.
     */
    fun transmit(code: String, frequency: Int) {

        if (tinyDB?.is_Vibrating!!){
            val context = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            context.vibrate(100)
        }

        // Everything from here is caught: a missing IR service, a bad field or a zero frequency
        // ends in a printed stack trace, no signal and no message to the user.
        try {
            var manufacturer: String = Build.MANUFACTURER
            // The match ignores case, so HTC, htc and Htc all take the compat path; every other
            // manufacturer uses ConsumerIrManager.
            if (manufacturer.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send; if createInstance
                // returns null, the safe call skips the send silently.
                val ir: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(activity)
                ir?.transmit(frequency, getTransmission(code, frequency))
            } else { // normal transmit method
                // requireActivity() throws when the fragment is detached; that happens inside the
                // try, so a late timer run's send is dropped and only logged.
                val ir = getConsumerIRService(requireActivity())
                // ConsumerIrManager.transmit takes the carrier frequency in Hz and the durations
                // in microseconds, which is what getTransmission gives when the frequency is in
                // Hz.
                ir.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * If the IR service is absent, casting the null result to ConsumerIrManager throws, and
     * transmit's try catches that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Nothing is cached: each HTC send runs createInstance and start again, and null is returned
     * whenever createInstance gives null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val ir: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        ir?.start()
        return ir
    }
}
