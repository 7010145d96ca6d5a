/*
 * A remote-control screen that turns button taps into infrared sends through the device's IR
 * emitter. Each code is kept as a comma-separated hex string. A handler runs the string through
 * MyConsumerIrManagerBase.hex2dec, treats the first field of the result as the carrier frequency
 * and the fields after it, up to but not including the last one, as pulse counts, and hands both
 * to transmit. transmit optionally vibrates, turns the counts into microsecond durations with
 * getTransmission, and picks between ConsumerIrManagerCompat and the platform ConsumerIrManager.
 * The volume buttons share fingerDown and volumeTimer, so a held press repeats its code once a
 * second until release.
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

class REC1 : Fragment() {
    /**
     * Set in onCreateView and read by transmit for the vibration setting, so transmit can only run
     * after the view has been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Shared by the volume-up and volume-down touch listeners. Releasing either button clears it
     * and cancels the running timer.
     */
    var fingerDown = false
    /**
     * Holds the timer of the most recent volume press, whether up or down. A new press cancels
     * whatever timer is stored here before replacing it, and a release cancels it, so at most one
     * repeat loop is tracked at a time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Local toggle state for the mute button. It flips on each tap and picks the icon, but nothing
     * reads it back from the TV, so it can drift from the set's real state.
     */
    var mutedd = false

    /**
     * All codes below share one layout: four-digit hex fields separated by commas. Click handlers
     * never read the hex directly; they always pass it through hex2dec first and then split the
     * result.
     */
    var powerOn: String =
        "0000,006D,0022,0002,0156,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F7,0155,0055,0016,05F7"
    var mute: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0055,0016,05FA"
    var buttonAV: String =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,05F9,0155,0055,0016,05F9"

    /**
     * The two volume codes are used only inside the repeating timers. Each one is parsed once per
     * press, not on every tick.
     */
    var volumeUp: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0015,0040,0015,0040,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F8,0155,0054,0016,0E40"
    var volumeDown: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0015,05FA,0156,0055,0016,05FA"

    /**
     * Single-shot codes: one tap sends one frame, with no repeat.
     */
    var channelUp: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F8,0156,0055,0016,0E45"
    var channelDown: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F8,0155,0055,0016,05F8"

    /**
     * The menu and arrow codes are wired to the Menu_open, menu_left, menu_right, menu_up,
     * menu_down and menu_ok views in onCreateView.
     */
    var menu: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F6,0155,0055,0016,05F6"
    var menuOk: String =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,05FA,0156,0055,0016,05FA"
    var menuLeft: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,05F9,0155,0055,0016,05F9"
    var menuRight: String =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F9,0155,0055,0016,05F9"
    var menuUp: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F7,0156,0055,0016,05F7"
    var menuDown: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,05F9,0155,0055,0016,05F9"


    /**
     * The channel list, index and colour-key codes map one to one onto the channel_list,
     * index_item and the red, green, yellow and blue buttons.
     */
    var channelList: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0016,05F8"
    var index: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,05F7"
    var red: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F7,0155,0055,0016,05F7"
    var yellow: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,05FA,0156,0055,0016,05FA"
    var green: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,05F9,0156,0055,0016,05F9"
    var blue: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F6,0156,0055,0015,05F6"

    /**
     * The digit codes are declared out of order. listenersChannel pairs each one by name with its
     * button, btn_0 to btn_9, so their order here does not matter.
     */
    var ch1: String =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,05F9,0155,0055,0015,0E43"
    var ch3: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0155,0055,0015,0E44"
    var ch2: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,05F7,0155,0055,0016,05F7"
    var ch5: String =
        "0000,006D,0022,0002,0156,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F7,0155,0055,0015,0E43"
    var ch4: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F6,0155,0055,0016,05F6"
    var ch8: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F8,0157,0055,0015,05F8"
    var ch7: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F7,0156,0055,0015,0E44"
    var ch6: String =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0157,0055,0015,05F7"
    var ch0: String =
        "0000,006D,0022,0002,0156,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F7,0155,0055,0016,05F7"
    var ch9: String =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0016,05F8"

    /**
     * Starts as true and flips on every power tap; it only chooses the icon shown on the power
     * button.
     */
    var isPower=true
    /**
     * Every listener is attached here to the freshly inflated rootView. Handlers that run later
     * call requireView(), which gives back this same view once it has been returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // requireActivity() throws rather than returning null, so the let block always runs and
        // tinyDB is set before any listener can fire.
        tinyDB = requireActivity()?.let { app_dbShared(it) }

        // Power toggles the local isPower flag and swaps the icon.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Both branches send the same powerOn code. Only the flag and the drawable differ,
                // so the icon follows the count of taps, not feedback from the TV.
                if(!isPower) {
                    // Parsing used throughout: drop the last field, take the first field as the
                    // frequency, and take the rest as the pulse list. For example, a hex2dec
                    // result of "38000,10,20,30" becomes the code "10,20" at frequency 38000.
                    transmit(
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                    isPower=true
                    // The button is looked up again through the captured rootView rather than v.
                    // Both refer to the same widget, because this listener is attached to that
                    // view.
                    val button = rootView.findViewById<AppCompatButton>(R.id.power)
                    val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                    button.setBackground(drawable)
                }else{
                    isPower=false
                    transmit(
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                    val button = rootView.findViewById<AppCompatButton>(R.id.power)
                    val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                    button.setBackground(drawable)
                }
            }

        })
        // Toggles between the dial pad and the menu panel. If neither one is visible, a tap does
        // nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                }else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }

        })
        // Opens Codemindz_MainActivity with a plain Intent built from the fragment's context.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(context,Codemindz_MainActivity::class.java))
            }

        })
        // Each tap on channel up or channel down sends its code once.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').substringAfter(','),MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').substringBefore(',').toInt())
            }

        })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').substringAfter(','),MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').substringBefore(',').toInt())
            }

        })
        // The seek bar runs from 0 to 100 and starts at 6. It is only a display: the volume timers
        // move it one step per tick, and it is never set from the TV.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue=100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6
        // Volume up repeats for as long as it is held. ACTION_DOWN starts a timer, and ACTION_UP
        // or ACTION_CANCEL clears fingerDown.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                // A null event matches no branch, so it is ignored.
                when(event?.action){

                    MotionEvent.ACTION_DOWN -> {
                        fingerDown=true
                        // Sets the shared flag before starting the timer, so the first tick
                        // already sees the finger as down.
                        volumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Returning false does not consume the event, so the button's own touch handling
                // still runs.
                return false
            }
            // Repeats the volume-up code every second while the finger stays down
            private fun volumeUp(){
                // Parsed once per press so the timer reuses the same frequency and pulse string on
                // every tick. Only the trailing field has been dropped; the frequency and the
                // pulses are still joined in one string.
                val needed2 = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                // The new timer is created first, then any earlier one is cancelled. Two quick
                // presses therefore never leave two loops running.
                val t=Timer()
                volumeTimer?.cancel()
                volumeTimer = t

                // The delay of 0 makes the first tick run at once, and the rest follow every 1000
                // ms. Because the rate is fixed, ticks that run late are run back-to-back to catch
                // up.
                t.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // Logs each tick of the volume-up timer.
                        Log.d("transmitasdasd", "run: ")
                        // run() executes on the Timer's own thread, so the seek bar change is
                        // posted to the UI thread. If the fragment has no activity, the update is
                        // skipped.
                        activity?.runOnUiThread {
                            // Guards against a view that is destroyed while the timer is still
                            // ticking. Without this check, requireView would throw.
                            if (this@REC1.view != null) {
                                // The step happens only while the current progress is within
                                // 0..100 inclusive. For example, a progress of 6 becomes 7 after
                                // the first tick.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0&&requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                }
                            }
                        }

                        // fingerDown is read on each tick, and release cancels the timer, so it
                        // stops at once.
                        if (fingerDown){
                            // transmit runs here on the timer thread, so each tick vibrates, if
                            // vibration is enabled, and sends one frame.
                            transmit(
                                needed2.substringAfter(','),
                                needed2.substringBefore(',').toInt()
                            )
                        }else{
                            // Reached when the flag was cleared but the timer was not yet
                            // cancelled. The timer cancels itself, and purge drops the cancelled
                            // task from its queue.
                            t.cancel()
                            t.purge()
                        }

                    }
                }, 0, 1000)

            }
        })

        // Volume down shares fingerDown and volumeTimer with volume up, so starting one cancels
        // the other's repeat loop.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                // Same pattern as volume up: a timer starts on down and up cancels it.
                when(event?.action){

                    MotionEvent.ACTION_DOWN -> {
                        fingerDown=true
                        volumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
            // Repeats the volume-down code every second while the finger stays down
            private fun volumeDown(){
                // Parsed once per press, in the same way as needed2 for volume up, but from the
                // volumeDown code.
                val needed2 = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                val t=Timer()
                volumeTimer?.cancel()
                volumeTimer = t

                t.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // Logs each tick, with the same tag as the volume-up timer.
                        Log.d("transmitasdasd", "run: ")
                        // Posted to the UI thread because the seek bar may only be changed there.
                        // A detached fragment skips the update.
                        activity?.runOnUiThread {
                            if (this@REC1.view != null) {
                                // Moves one step down per tick, inside the same 0..100 check. For
                                // example, 6 becomes 5 after the first tick.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0&&requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                }
                            }
                        }

                        // The code is sent only while fingerDown holds; release cancels the timer.
                        if (fingerDown){
                            // Sends from the timer thread once per second while the button is
                            // held.
                            transmit(
                                needed2.substringAfter(','),
                                needed2.substringBefore(',').toInt()
                            )
                        }else{
                            // Self-cancellation for a tick that runs after fingerDown was cleared.
                            t.cancel()
                            t.purge()
                        }

                    }
                }, 0, 1000)

            }
        })
        // Menu_open sends the menu code once per tap.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        // The four arrows and OK each send one frame per tap. Unlike volume, they never repeat
        // while held.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })

        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        // Mute works the same way as power: the same mute code is sent in both branches, and
        // mutedd only decides which icon is shown.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(!mutedd) {
                    transmit(
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                    mutedd=true
                    // requireView() is the same rootView by the time a click can arrive.
                    val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    val drawable = resources.getDrawable(R.drawable.sound_off)
                    button.setBackground(drawable)
                }else{
                    mutedd=false
                    transmit(
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                    val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    val drawable = resources.getDrawable(R.drawable.sound_on)
                    button.setBackground(drawable)
                }
            }

        })

        // AV, index, channel list and the four colour keys each send their code once per tap.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        // Digit buttons are wired in a separate method, but they use the same parse-and-transmit
        // path.
        listenersChannel(rootView)
        return rootView
    }
    // Converts the comma-separated pulse counts into durations in microseconds
    fun getTransmission(
        transmission: String,
        frequency: Int
    ): IntArray {
        // The period is computed with integer division. For example, 1000000 / 38000 gives 26, not
        // 26.3. A frequency above 1,000,000 gives 0, which makes every duration 0. A frequency of
        // 0 throws ArithmeticException, and transmit's catch handles it.
        val frequencyPeriod = 1000000 / frequency
        // Each comma-separated field becomes one slot in the result, so the output length matches
        // the number of fields.
        val temp: Array<String> = transmission.split(",").toTypedArray()
        val returned_lengths = IntArray(temp.size)
        for (i in temp.indices) {
            // An empty field, such as one left by a trailing comma, is skipped and its slot stays
            // 0.
            if (temp[i]=="")
                continue
            Log.d("countArrayasd", "getTransmissionPulses:  " + temp[i] + " ")
            // For example, a count of "10" at period 26 gives 260 µs. A field that is not a number
            // throws NumberFormatException, which transmit catches.
            returned_lengths[i] = temp[i].toInt() * frequencyPeriod
        }
        return returned_lengths
    }
    /**
     * Each btn_N is bound to the field named chN. Like the other handlers, it sends once per tap
     * through hex2dec and transmit.
     */
    fun listenersChannel(view: View){
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(
                    MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringBefore(',').toInt()
                )
            }

        })

    }
    /**
     * Vibration comes first, then the IR send. Any exception from either step is caught, so a
     * failed send only prints a stack trace and the UI carries on.
     */
    fun transmit(code: String, frequency: Int) {
        // The setting is read outside the try, so this line depends on tinyDB having been set in
        // onCreateView.
        if (tinyDB!!.is_Vibrating) try {
            // With no activity, v is null and the v!! below throws. The empty catch swallows that,
            // and the IR send still runs.
            val v = if(activity!=null) requireActivity().getSystemService(
                Context.VIBRATOR_SERVICE
            ) as Vibrator else null
            // A fixed 100 ms buzz marks each send, including each repeat tick from the volume
            // timers.
            v!!.vibrate(100)
        } catch (e: Exception) {
        }
        try {
            // When Build.MANUFACTURER matches this string, ignoring case, the compat manager is
            // used. Every other device uses the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on each call; nothing is cached
                // between sends.
                val consumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                if (consumerIrManagerCompat != null) {
                    consumerIrManagerCompat.transmit(
                        frequency,
                        getTransmission(code, frequency)
                    )
                }
            } else {
                // requireActivity() throws if the fragment is detached, and the outer catch
                // handles that.
                val mCIR = requireActivity()?.let { getConsumerIRService(it) }
                if (mCIR != null) {
                    // The platform API takes the carrier frequency in hertz and an array of
                    // alternating on and off durations in microseconds, which is the form
                    // getTransmission produces.
                    mCIR.transmit(frequency, getTransmission(code, frequency))
                }
            }
        } catch (ex: Exception) {
            // Failures are only printed, with no message to the user.
            ex.printStackTrace()
        }
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // On a device where the service lookup returns null, the cast to the non-null type throws,
        // and transmit's catch handles it.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * start() is called only when createInstance returns an instance. A null result passes
     * straight through, and transmit then skips sending.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        var consumerIrManagerCompat: ConsumerIrManagerCompat? = null
        consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }
}
