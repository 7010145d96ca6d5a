/*
 * Drives a TV remote screen that turns key presses into infrared sends. onCreateView inflates the
 * layout and attaches listeners. Most of them pass one of the hex code fields through
 * MyConsumerIrManagerBase.hex2dec, split the result into a frequency and a timing list, and hand
 * both to transmit. transmit may vibrate first, scales the timings with getTransmission, then
 * sends through either the HTC compat manager or the platform ConsumerIrManager. The two volume
 * keys share fingerDown and volumeTimer to repeat a send once a second while held, moving the
 * on-screen seek bar each time. Power and mute keep flags that only choose the button image.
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
 * Fragment whose whole behaviour is set up in onCreateView. Apart from the view itself, its only
 * state is the fields below, and it has no other lifecycle overrides.
 */
class Insignia2 : Fragment() {
    /**
     * Shared by both volume buttons. It is true between ACTION_DOWN and ACTION_UP, and release
     * also cancels the repeat timer.
     */
    var fingerDown: Boolean = false
    /**
     * Timer of the latest volume press, from either volume key. A new press cancels the old timer
     * before storing its own, and ACTION_UP or ACTION_CANCEL cancels whatever is stored here.
     */
    private var volumeTimer: Timer? = null


    /**
     * Chooses which mute image the button shows. It starts false and flips on every mute tap, but
     * it never changes which code is sent.
     */
    var mutedd = false
    /**
     * Created in onCreateView and read by transmit, which applies !! to is_Vibrating. So transmit
     * must not run before onCreateView has set this.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Each string field from here down is read by the listener of one key. That listener converts
     * the string with hex2dec, keeps the first field of the result as the frequency and the fields
     * between the first and the last as timings. The last field is dropped.
     */
    var powerOn =
        "0000,006E,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0056,0015,0E41"
    var volumeUp =
        "0000,006E,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0055,0015,0E41"
    var volumeDown =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var channelUp =
        "0000,006E,0022,0002,0154,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0154,0056,0015,0E41"
    var channelDown =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var menu =
        "0000,006E,0022,0002,0154,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0154,0056,0015,0E41"
    var menuOk =
        "0000,006E,0022,0002,0154,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0154,0056,0015,0E41"
    var menuRight =
        "0000,006E,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0055,0015,0E41"
    var menuLeft =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var menuUp =
        "0000,006E,0022,0002,0154,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0154,0056,0015,0E41"
    var menuDown =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var mute =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var buttonAV =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var index =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0055,0015,0E41"
    var channelList =
        "0000,006E,0022,0002,0155,00AB,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,05EB,0155,0055,0014,0E41"
    var ch1 =
        "0000,006E,0022,0002,0154,00AC,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0055,0015,0E41"
    var ch2 =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E41"
    var ch3 =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var ch4 =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E41"
    var ch5 =
        "0000,006E,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0056,0015,0E41"
    var ch6 =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E41"
    var ch7 =
        "0000,006E,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0055,0015,0E41"
    var ch8 =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E41"
    var ch9 =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var ch0 =
        "0000,006E,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0055,0015,0E41"
    var red =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,066A,0157,0056,0015,0E44"
    var green =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0669,0157,0056,0015,0E44"
    var blue =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,066A,0157,0056,0015,0E44"
    var yellow =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,066A,0157,0056,0015,0E44"


    /**
     * Starts true, so the first power tap takes the else branch. That branch sets it to false and
     * shows power_on, and the next tap takes the if branch and shows power_off.
     */
    var isPower = true;

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every ID looked up below must exist in this layout. findViewById would return null, and
        // the typed call chained on it would throw before the fragment finishes creating its view.
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)


        // Built from the hosting activity, and must be set before any key can reach transmit.
        tinyDB = app_dbShared(activity)


        // Both branches send the same powerOn code. They differ only in whether isPower is flipped
        // before or after the send, and in which drawable replaces the button background.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // Worked split: if hex2dec gave "38000,10,20,30", then data is "38000,10,20", the
                // frequency is 38000 and the timing string is "10,20". A first field that is not a
                // number throws from toInt here, outside transmit's try.
                val freqString = MyConsumerIrManagerBase.hex2dec(powerOn)
                val data = freqString.substringBeforeLast(',')
                transmit(
                    data.substringAfter(','),
                    data.substringBefore(',').toInt()
                )
                isPower = true
                // Fetches the button again through the captured view rather than the listener's
                // argument. The background swap happens after transmit returns, whatever the send
                // did.
                val power = view.findViewById<AppCompatButton>(R.id.power)
                power.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            } else {
                isPower = false
                val freqString = MyConsumerIrManagerBase.hex2dec(powerOn)
                val data = freqString.substringBeforeLast(',')
                transmit(
                    data.substringAfter(','),
                    data.substringBefore(',').toInt()
                )
                val power = view.findViewById<AppCompatButton>(R.id.power)
                power.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
        }

        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            // Only opens another activity with an explicit Intent; no infrared code is sent and
            // the fragment's flags are untouched.
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }


        // If neither dialpad nor menus is visible, neither branch runs and the tap does nothing.
        // Exactly one of the two must start visible in the layout for the toggle to work.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {

            // Toggle between the number pad and the menu keys
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }


        }


        // Plain one-shot send: one tap sends channelUp once, with no repeat and no state change.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(channelUp)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )

        }


        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            val freqString = MyConsumerIrManagerBase.hex2dec(channelDown)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )

        }

        // The seek bar only mirrors holds on the volume keys; its value is never sent anywhere. It
        // starts at 6 on a 0 to 100 scale.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6


        // Holding this key starts a once-a-second repeat through vloumeUp. Lifting the finger or a
        // cancelled gesture clears fingerDown and cancels volumeTimer.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // With a null event the action is null, no when branch matches, and nothing
                    // happens.
                    val action = event?.action

                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Set before vloumeUp starts the timer, because the first tick runs at
                            // once and reads fingerDown to decide whether to send.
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
                    // handling, such as pressed state and clicks, still runs.
                    return false
                }

                // Converts volumeUp once per press; every tick of this press reuses the same data
                // string.
                private fun vloumeUp() {
                    val freqString = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val data = freqString.substringBeforeLast(',')
                    // A fresh Timer per call, cancelling the one before it. Release cancels it too.
                    var timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Zero delay and a 1000 ms fixed rate: the first tick fires at once on the
                    // Timer's own thread, then one per second. Holding for 2.5 s gives ticks at 0,
                    // 1000 and 2000 ms, which means three sends and a bar going 6, 8, 10, 12.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            // Seek bar changes are posted to the UI thread, while the transmit
                            // call below stays on the timer thread. So the send and the bar step
                            // run in no fixed order.
                            activity?.runOnUiThread {
                                // Skips the bar step once the fragment's view is gone, since
                                // requireView() would throw there. If activity is null, the whole
                                // post is skipped.
                                if (this@Insignia2.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress in 0..100
                                    ) {
                                        // Each tick adds 2. The range check runs before the add,
                                        // so it looks at the value before this step.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 2

                                    }
                                }
                            }
                            // The check happens after the seek bar step; release cancels the timer,
                            // so each step goes with a send.
                            if (fingerDown) transmit(
                                data.substringAfter(','),
                                data.substringBefore(',').toInt()
                            )
                            else {
                                // Reached on a tick where fingerDown is already false. cancel
                                // stops later ticks of this timer and purge drops its cancelled
                                // tasks from the timer's queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)


                }

            })

        // Mirror of the volume-up listener with the volumeDown code. It shares fingerDown and
        // volumeTimer, so a press or release on either key affects the other's repeat.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    val action = event?.action

                    when (action) {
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

                // Same once-a-second repeat as vloumeUp, but each tick moves the bar down by 1
                // instead of up by 2.
                private fun vloumeDown() {
                    val freqString = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val data = freqString.substringBeforeLast(',')
                    // Replaces any running volume timer, so starting a press on this key stops a
                    // hold still repeating on the up key.
                    var timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            activity?.runOnUiThread {
                                if (this@Insignia2.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress in 0..100
                                    ) {
                                        // Worked numbers: from the starting value 6, ticks at 0,
                                        // 1000 and 2000 ms take the bar to 5, 4 and 3.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                    }
                                }
                            }

                            // The send runs on the timer thread and goes out only while fingerDown
                            // is still true.
                            if (fingerDown) transmit(
                                data.substringAfter(','),
                                data.substringBefore(',').toInt()
                            )
                            else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })


        // One-shot send of the menu code; no state is kept.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(menu)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }



        // The four arrow keys and OK each send their own code once per tap; they do not repeat the
        // way the volume keys do.
        view.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener {
                val freqString = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val data = freqString.substringBeforeLast(',')
                transmit(
                    data.substringAfter(','),
                    data.substringBefore(',').toInt()
                )
            }

        view.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener {
                val freqString = MyConsumerIrManagerBase.hex2dec(menuRight)
                val data = freqString.substringBeforeLast(',')
                transmit(
                    data.substringAfter(','),
                    data.substringBefore(',').toInt()
                )

            }

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(menuUp)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {

            val freqString = MyConsumerIrManagerBase.hex2dec(menuDown)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }


        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(menuOk)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )

        }

        // Both branches send the same mute code. mutedd only decides which of sound_off and
        // sound_on becomes the background after the send.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val freqString = MyConsumerIrManagerBase.hex2dec(mute)
                // Same split as the other keys: the last field is dropped, the first becomes the
                // frequency and the rest becomes the timing string.
                var data = freqString.substringBeforeLast(',')
                transmit(
                    data.substringAfter(','),
                    data.substringBefore(',').toInt()
                )
                mutedd = true
                val mute = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                mute.background = resources.getDrawable(R.drawable.sound_off)
            } else {
                // Unlike the first branch, the flag is cleared before the send rather than after
                // it.
                mutedd = false
                val freqString = MyConsumerIrManagerBase.hex2dec(mute)
                var data = freqString.substringBeforeLast(',')
                transmit(data.substringAfter(','), data.substringBefore(',').toInt())
                val mute = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                mute.background = resources.getDrawable(R.drawable.sound_on)
            }
        }

        // The AV, index and channel-list keys are plain one-shot sends of their codes.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }


        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(index)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }


        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(channelList)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }

        // The four color keys each send their own code once per tap, with no state and no image
        // change.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(green)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }


        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(red)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(yellow)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(blue)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }


        // The freshly inflated view is passed in because requireView() would throw until
        // onCreateView has returned.
        listenersChannel(view)


        // The view is returned only after all listeners, including the digit keys, are attached.
        return view
    }

    /**
     * Turns a comma-separated list of cycle counts into the microsecond durations that
     * ConsumerIrManager.transmit takes. Each count is multiplied by the length of one carrier
     * cycle.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates: at 38000 Hz one cycle counts as 26 µs, not 26.3 µs. A
        // frequency of 0 throws ArithmeticException, which transmit's catch absorbs.
        val pulsePeriod = 1000000 / frequency
        // Split on commas, so empty fields such as one left by a trailing comma become empty
        // strings rather than being dropped.
        val timings = transmission.split(",".toRegex()).toTypedArray()
        val pattern = IntArray(timings.size)
        for (i in timings.indices) {
            // An empty field is skipped, so its slot keeps the array's default of 0. A field that
            // is not a decimal number throws from toInt, and transmit catches that.
            if (timings[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + timings[i] + " ")

                // Worked example: with a frequency of 38000 and the timing string "10,20", the
                // result is [260, 520].
                pattern[i] = (timings[i].toInt() * pulsePeriod)
            }
        }
        return pattern
    }

    /**
     * Wires the ten digit keys, btn_0 to btn_9, each to one code field. Each tap sends that code
     * once and keeps no state. It is called from onCreateView with the view being built.
     */
    fun listenersChannel(view: View) {

        // Each digit key repeats the same hex2dec, split and transmit steps as the other keys,
        // changing only the code field it reads.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(ch1)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }


        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(ch2)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(ch3)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }


        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(ch4)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(ch5)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(ch6)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }


        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(ch7)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(ch8)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(ch9)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }


        // btn_0 sends ch0; this is the last digit key wired.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val freqString = MyConsumerIrManagerBase.hex2dec(ch0)
            val data = freqString.substringBeforeLast(',')
            transmit(
                data.substringAfter(','),
                data.substringBefore(',').toInt()
            )
        }

    }

    /**
     * Sends one code. code must be the timing part of the string and frequency the leading field
     * parsed as hertz. It vibrates first if the stored preference asks for it, then transmits.
     * Send failures are printed and swallowed, so the caller sees no error.
     */
    fun transmit(code: String, frequency: Int) {

        // tinyDB must be non-null here; the !! sits outside both try blocks, so a throw from it
        // reaches the caller.
        if (tinyDB?.is_Vibrating!!) {
            try {
                // A NullPointerException from this lookup or the vibrate call is swallowed, and
                // the send below still goes ahead without the buzz.
                val vibrator: Vibrator =
                    activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

                // Vibrate for 100 milliseconds
                vibrator.vibrate(100)
            } catch (e: NullPointerException) {

            }
        }

        try {
            // Compares the device maker ignoring case. Only a match selects the compat manager;
            // every other device uses the platform service.
            if ((Build.MANUFACTURER).equals("HTC", ignoreCase = true)) {
                // Builds and starts a new compat manager on every send.
                val consumerIr = getConsumerIrManagerCompat(activity)

                // If createInstance gave null, the ?. call skips the send without any error or
                // log.
                consumerIr?.transmit(frequency, getTransmission(code, frequency))

            } else {
                // activity!! throws when the fragment is detached; the catch below absorbs it.
                val manager = getConsumerIRService(activity!!)

                // Called from the UI thread for taps and from the timer thread for held volume
                // keys.
                manager.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Catches anything from conversion or sending, including a zero frequency, bad timing
            // text or a missing activity. It only prints the stack trace.
            e.printStackTrace()
        }

    }

    //for other phones
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // The cast assumes the service exists; a null from getSystemService throws here and is
        // caught in transmit.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    //for HTC
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // May return null; the caller handles that with a ?. call.
        val manager = ConsumerIrManagerCompat.createInstance(context)
        if (manager != null) {
            // start() runs before the manager is returned, so transmit can send on it straight
            // away.
            manager.start()
        }
        // Returns the started manager, or null when createInstance gave none.
        return manager
    }


}
