/*
 * Shows a TV remote screen as a fragment and sends infrared codes when its buttons are pressed.
 * Each key has a hex code string in a field. Its listener runs that string through
 * MyConsumerIrManagerBase.hex2dec and splits the result into a frequency and a comma list.
 * transmit then turns the list into microsecond durations with getTransmission and sends it,
 * through ConsumerIrManagerCompat on HTC devices and through the platform ConsumerIrManager
 * elsewhere. onCreateView inflates the layout, creates tinyDB and wires every button, and it must
 * run before any transmit because transmit reads tinyDB. Shared fields hold the state: isPower and
 * mutedd pick button icons, while fingerDown and volumeTimer drive the repeating volume keys.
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
 * Holds one code string per key and sends it when the key is tapped. Every listener is attached
 * while the view is created, some directly in onCreateView and the digit keys through
 * listenersChannel.
 */
class Hisense3 : Fragment() {
    /**
     * Each key's code below is a comma-separated hex string. Listeners pass it through hex2dec,
     * take the first field of the result as the carrier frequency, drop the last field, and send
     * the remaining fields as pulse counts.
     */
    var powerOn: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0623,0156,0055,0015,0E47"
    /**
     * While volume_up is held, its timer sends this code once a second, not just once per tap.
     */
    var volumeUp: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0623,0156,0055,0016,0E46"
    /**
     * Sent once a second by the volume_down timer for as long as the button is held.
     */
    var volumeDown: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0016,0015,003F,0016,0623,0156,0055,0015,0E45"
    var channelUp: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0624,0156,0055,0015,0E48"
    var channelDown: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0623,0156,0055,0015,0E47"
    var menu: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,061D,0155,0055,0015,0E3D"
    var menuOk: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0621,0156,0055,0015,0E46"
    var menuRight: String =
        "0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0623,0156,0055,0015,0E47"
    var menuLeft: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0624,0156,0055,0015,0E48"
    var menuUp: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0015,0E48"
    var menuDown: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0623,0156,0055,0015,0E46"
    var mute: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0015,0E47"
    var buttonAV: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0623,0156,0055,0015,0E47"
    var index: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0015,0040,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0624,0156,0055,0015,0E48"
    var channelList: String =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0625,0155,0055,0015,0E49"
    /**
     * ch1 through ch9 and ch0 are bound to the digit buttons in listenersChannel, not in the body
     * of onCreateView.
     */
    var ch1: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0622,0155,0055,0015,0E43"
    var ch2: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0015,0E48"
    var ch3: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0620,0156,0055,0015,0E44"
    var ch4: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0621,0155,0055,0015,0E41"
    var ch5: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0621,0156,0055,0015,0E47"
    var ch6: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0623,0156,0055,0015,0E47"
    var ch7: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,061F,0155,0055,0015,0E42"
    var ch8: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,061D,0155,0055,0015,0E39"
    var ch9: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0015,0E47"
    var ch0: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0041,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0625,0156,0055,0015,0E4A"
    /**
     * The four colour codes are wired to red_btn, green_btn, yellow_btn and blue_btn near the end
     * of onCreateView.
     */
    var red: String =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0015,0016,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,061E,0155,0055,0015,0E3B"
    var green: String =
        "0000,006D,0022,0002,0157,00AC,0015,0015,0016,0016,0016,0016,0015,0015,0016,0016,0016,0016,0016,0015,0015,0015,0016,0040,0016,0040,0016,003F,0016,0040,0016,0040,0016,003F,0016,0015,0016,003F,0016,0040,0016,0040,0016,0016,0015,0015,0016,003F,0016,0015,0016,0040,0016,0015,0015,0015,0016,0015,0016,003F,0016,0040,0016,0015,0015,0040,0015,0016,0015,003F,0016,0624,0156,0055,0015,0E49"
    var blue: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0623,0156,0055,0015,0E47"
    var yellow: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,0624,0156,0055,0015,0E47"
    /**
     * Created in onCreateView. transmit reads getIs_Vibrating through !!, so a transmit before
     * that point throws a NullPointerException.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Starts true, so the first power tap takes the else branch, sets the flag to false and shows
     * power_on. The flag only tracks which icon to show, because both branches send the same
     * powerOn code.
     */
    var isPower = true
    /**
     * Written on the main thread by the touch listeners of both volume buttons and read on the
     * Timer thread at each tick. When it is true the tick transmits; when it is false the timer
     * cancels itself.
     */
    var fingerDown = false
    /**
     * Holds the latest repeating timer from either volume button. Each ACTION_DOWN cancels the old
     * timer before replacing it, and each release cancels the current one.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false and flips on each mute tap. It only picks sound_off or sound_on, since both
     * branches send the same mute code.
     */
    var mutedd = false;

    /**
     * Inflates activity_main_remote, creates tinyDB, then attaches one listener per key. Lookups
     * inside listeners use requireView(). That call resolves to this rootView only after
     * onCreateView has returned, which has always happened by the time a tap arrives.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Set before any listener is attached, so that every transmit triggered by a tap finds
        // tinyDB non-null.
        tinyDB = app_dbShared(activity)


        // Power is a single toggle code. Both branches transmit powerOn, and isPower only decides
        // which drawable the button shows next.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if(!isPower){
                    // Suppose hex2dec returns "40,10,20,30". substringBeforeLast drops the last
                    // field to give "40,10,20". The part before the first comma, 40, becomes the
                    // frequency, and "10,20" becomes the pulse list for transmit. If the first
                    // field is not an integer, toInt throws here, outside transmit's try.
                    val transmission = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val code = transmission.substringBeforeLast(",")
                    transmit(code.substringAfter(","), code.substringBefore(",").toInt())
                    isPower = true
                    rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

                }else {
                    // Clears the flag before sending. transmit catches its own errors, so the icon
                    // still changes when no signal goes out.
                    isPower = false
                    val transmission = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val code = transmission.substringBeforeLast(",")
                    transmit(code.substringAfter(","), code.substringBefore(",").toInt())
                    rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)

                }
            }


        })
        // Swaps which of dialpad and menus is visible. If neither one is VISIBLE, for example when
        // both are GONE, the tap does nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if(requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else {

                    if(requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

                    }

                }
            }

        })
        // Launches Codemindz_MainActivity with a plain Intent built from this fragment's context.
        // No IR code is sent.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }


        })

        // Each tap sends channelUp once. Unlike the volume keys, there is no repeat while the
        // button is held.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(channelUp)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(channelDown)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        // The volume seekbar is only a local indicator. It starts at 6 on a 0 to 100 scale and is
        // stepped by the volume timers, and nothing here reads its value to build a code.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {

                // fingerDown is one field shared by both volume buttons. ACTION_DOWN starts a timer
                // that sends at once and then once a second while fingerDown stays true. ACTION_UP
                // clears the flag and cancels that timer.
                when(p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Set before vloumeUp is called, because the timer's first tick runs with
                        // no delay and would cancel itself if it saw false.
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Stops the repeat at once instead of waiting for the next tick to see
                        // fingerDown as false.
                        volumeTimer?.cancel()
                    }
                }


                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false
            }

            // Decodes volumeUp once per press and captures the trimmed code in the task, so every
            // tick reuses the same string.
            private fun vloumeUp() {
                val transmission = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val code = transmission.substringBeforeLast(",")
                val timer = Timer()
                // Cancels a timer still running from an earlier press of either volume key, so
                // only one repeat loop sends at a time.
                volumeTimer?.cancel()
                volumeTimer = timer

                // Repeats every second while the finger is held down, then cancels itself
                timer.scheduleAtFixedRate(object : TimerTask() {
                    // Runs on the Timer's background thread. Seekbar changes are posted to the UI
                    // thread with runOnUiThread, while transmit is called directly from this
                    // thread. With a 1000 ms period, holding for about 2.5 s gives ticks at 0,
                    // 1000 and 2000 ms, which means three codes sent and three seekbar steps.
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // activity is null once the fragment is detached. In that case the UI step
                        // is skipped, but the tick still goes on to the fingerDown check.
                        activity?.runOnUiThread {
                            // view is null after the fragment's view is destroyed. Checking it
                            // first keeps requireView from throwing inside the posted block.
                            if (this@Hisense3.view != null) {
                                if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100) {

                                    // Each tick moves the seekbar before fingerDown is checked.
                                    // Release cancels the timer, so it moves once per code sent.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }
                        }
                        // The else branch also stops this timer when fingerDown was cleared by the
                        // other volume key's release.
                        if(fingerDown) {
                            transmit(code.substringAfter(","), code.substringBefore(",").toInt())
                        } else {
                            // cancel stops any later ticks, and purge then removes cancelled tasks
                            // from the timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }

                }, 0, 1000)
            }


        })
        // Mirrors volume_up, using volumeDown and a seekbar step of minus one. It shares
        // fingerDown and volumeTimer with that button.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when(p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Uses the same order as volume_up: the flag is set before the zero-delay
                        // timer starts.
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

            private fun vloumeDown() {
                val transmission = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val code = transmission.substringBeforeLast(",")
                val timer = Timer()
                // Replacing volumeTimer here also cancels a volume_up repeat that is still
                // running.
                volumeTimer?.cancel()
                volumeTimer = timer

                // Repeats every second while the finger is held down, then cancels itself
                timer.scheduleAtFixedRate(object : TimerTask() {
                    // Ticks fall at 0, 1000, 2000 ms and so on. Each tick lowers the seekbar on
                    // the UI thread, then sends the code from the timer thread while fingerDown is
                    // true.
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Hisense3.view != null) {
                                if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100) {

                                    // Each tick lowers the seekbar by one before fingerDown is
                                    // checked. Release cancels the timer, so it moves once per code
                                    // sent.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                        }
                        if(fingerDown) {
                            transmit(code.substringAfter(","), code.substringBefore(",").toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }

                }, 0, 1000)
            }


        })
        // The menu, navigation and OK keys each send their own code once per tap and change no
        // local state.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(menu)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(menuRight)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(menuUp)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(menuDown)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(menuOk)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })


        // Mute is one toggle code, like power. Both branches send mute, and mutedd only picks the
        // drawable.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {



                if(!mutedd) {
                    val transmission = MyConsumerIrManagerBase.hex2dec(mute)
                    val code = transmission.substringBeforeLast(",")
                    transmit(code.substringAfter(","), code.substringBefore(",").toInt())
                    // Set after sending. Because transmit catches its own errors, the icon changes
                    // whether or not a signal went out.
                    mutedd = true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
                } else {
                    mutedd = false
                    val transmission = MyConsumerIrManagerBase.hex2dec(mute)
                    val code = transmission.substringBeforeLast(",")
                    transmit(code.substringAfter(","), code.substringBefore(",").toInt())

                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)

                }

            }


        })


        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        // The AV, index and channel list keys are one-shot, like the menu keys, with no flag or
        // icon change.
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(index)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(channelList)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })



        // Each colour key sends its code once per tap through the same decode-and-split steps as
        // the other keys.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(green)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(red)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(yellow)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(blue)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })
        // Wires the digit keys on the same rootView before it is returned.
        listenersChannel(rootView)
        return rootView
    }


    // Converts pulse counts into microsecond durations for the given carrier frequency
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Gives whole microseconds per carrier cycle. For 38000 Hz, 1000000 / 38000 = 26, so a
        // count of 10 becomes 260. A frequency of 0 throws ArithmeticException, which transmit's
        // catch absorbs. Any frequency above 1000000 gives a period of 0 and all-zero durations.
        val period = 1000000 / frequency
        val ss =
            transmission.split(",").toTypedArray()
        // One slot per split field. Empty fields, such as those from a trailing comma, stay 0
        // instead of being dropped, so the array length always equals the field count.
        val pulses = IntArray(ss.size)
        var i = 0
        val length: Int = ss.size
        while (i < length) {
            if (ss[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + ss[i] + " ")

                // A field that is not an integer throws NumberFormatException, which transmit's
                // catch swallows, so nothing is sent. The product is plain Int arithmetic, so very
                // large counts wrap around without an error.
                pulses[i] = ss[i].toInt() * period
            }
            i++
        }
        return pulses
    }

    /**
     * Binds btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0, using the same decode-and-send steps
     * as onCreateView. It takes the inflated view as a parameter because it runs inside
     * onCreateView before that view is returned, when requireView() would still throw.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(ch1)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        // Each digit tap sends one code. A multi-digit channel is entered as separate taps, with
        // no grouping or delay added here.
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(ch2)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(ch3)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(ch4)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(ch5)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(ch6)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(ch7)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(ch8)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(ch9)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val transmission = MyConsumerIrManagerBase.hex2dec(ch0)
                val code = transmission.substringBeforeLast(",")
                transmit(code.substringAfter(","), code.substringBefore(",").toInt())
            }


        })


    }

    /**
     * Sends one decoded code. It first gives an optional 100 ms vibration, then sends the pulse
     * array through the HTC compat manager or the platform ConsumerIrManager, chosen by
     * Build.MANUFACTURER. Every failure inside the send try is swallowed, so a missing IR emitter
     * or a bad pulse string shows no error to the user.
     */
    fun transmit(code: String, frequency: Int) {
        // tinyDB must already be set by onCreateView, or !! throws here, outside both try blocks.
        // The vibrate catch only covers a NullPointerException from a missing activity or vibrator
        // service.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)!!.vibrate(100)
            } catch (ignored: NullPointerException) {
            }
        }
        // The comparison ignores case, so "htc" and "HTC" both choose the compat path. Every other
        // maker uses the platform service.
        val isHtc: Boolean = Build.MANUFACTURER.equals("HTC", ignoreCase = true)
        try {
            if (isHtc) {
                // A new compat instance is created and started on every transmit. If the result is
                // null, the send is skipped silently.
                val irManagerCompat = getConsumerIrManagerCompat(activity)
                irManagerCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached, but the call is inside this
                // try, so the exception is caught.
                val irService = getConsumerIRService(activity!!)
                irService.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ignored: Exception) {
        }

    }

    /**
     * requireNonNull turns a device without the IR service into a NullPointerException, which
     * transmit catches.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return Objects.requireNonNull(
            context.getSystemService(
                Context.CONSUMER_IR_SERVICE
            )
        ) as ConsumerIrManager
    }

    /**
     * apply runs start() only on a non-null instance and returns that same instance. A null result
     * passes through unchanged.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        return ConsumerIrManagerCompat.createInstance(context)?.apply { start() }
    }





}
