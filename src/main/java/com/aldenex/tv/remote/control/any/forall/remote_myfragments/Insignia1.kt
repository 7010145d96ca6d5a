/*
 * Turns taps and holds on a TV remote screen into infrared sends. Each key has a comma-separated
 * code string stored as a field, and its listener passes it through
 * MyConsumerIrManagerBase.hex2dec. The listener then splits the result into a frequency (first
 * field) and a pulse list (the middle fields, with the last field dropped) and hands both to
 * transmit. transmit optionally vibrates, then picks either the HTC compat manager or the platform
 * ConsumerIrManager and sends the pattern built by getTransmission. The two volume keys share
 * fingerDown and volumeTimer, which drive a repeating Timer that steps the on-screen bar and
 * resends the code while the finger stays down.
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
 * Each key's code is a public mutable field that is read when the key is pressed, so assigning a
 * new string changes what the next press sends without rewiring any listener.
 */
class Insignia1 : Fragment() {
    /**
     * Assigned in onCreateView, and transmit dereferences it with !!, so transmit must not run
     * before onCreateView has set it.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Starts false and flips on every mute press. It is the fragment's own guess, not read from
     * the TV, and it only chooses which icon to show, because both branches send the same mute
     * code.
     */
    var mutedd = false
    /**
     * Shared by volume_up and volume_down. It is set on the UI thread by the touch listeners and
     * read on the Timer thread by each tick, so releasing either button stops the repeat for
     * whichever button is running.
     */
    var fingerDown = false
    /**
     * Holds the most recently started repeat timer. A new press cancels the old one before
     * replacing it, and a release cancels it directly.
     */
    private var volumeTimer: Timer? = null


    /**
     * Every code field has the same layout: comma-separated four-digit hex fields. After hex2dec,
     * each handler keeps the first field as the frequency, drops the last field, and sends the
     * fields in between as the pulse list. Power uses this one string for both the on and off
     * presses.
     */
    var powerOn =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0154,0055,0015,0E50"

    /**
     * For the volume keys the string is converted once when a press starts, so changing this field
     * while a button is held only affects the next press.
     */
    var volumeUp =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0155,0055,0015,0E50"

    var volumeDown =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0155,0055,0015,0E50"

    var channelUp =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0154,0055,0015,0E50"

    var channelDown =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0154,0055,0015,0E50"
    var menu =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0689,0155,0055,0015,0E50"
    var menuOk =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0689,0154,0055,0015,0E50"
    var menuRight =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0689,0154,0055,0015,0E50"

    var menuLeft =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0689,0154,0055,0015,0E50"

    var menuUp =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0689,0154,0055,0015,0E50"

    var menuDown =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0689,0154,0055,0015,0E50"

    var mute =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0155,0055,0015,0E50"

    var buttonAV =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0689,0155,0055,0015,0E50"

    var index =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0697,0154,0055,0015,0E65"

    var channelList =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0669,0157,0055,0015,0E42"

    /**
     * ch0 to ch9 are wired to btn_0 to btn_9 in listenersChannel rather than in onCreateView.
     */
    var ch1 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0155,0055,0015,0E50"

    var ch2 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0155,0055,0015,0E50"

    var ch3 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0155,0055,0015,0E50"

    var ch4 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0154,0055,0015,0E50"

    var ch5 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0155,0055,0015,0E50"

    var ch6 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0155,0055,0015,0E50"

    var ch7 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0155,0055,0015,0E50"

    var ch8 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0155,0055,0015,0E50"

    var ch9 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0154,0055,0015,0E50"

    var ch0 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0155,0055,0015,0E50"

    /**
     * The four color codes are each sent unchanged by their matching colored button in
     * onCreateView.
     */
    var red =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,066A,0157,0056,0015,0E44"

    var green =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0669,0157,0056,0015,0E44"

    var blue =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,066A,0157,0056,0015,0E44"

    var yellow =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,066A,0157,0056,0015,0E44"

    /**
     * Starts true, so the first power press shows the power_on drawable and the next shows
     * power_off. Both presses send powerOn, and only the icon and this flag alternate.
     */
    var isPower=true

    /**
     * Inflates the remote layout, creates tinyDB, and attaches a listener to every key. It then
     * calls listenersChannel for the digit keys. The returned view is what requireView later gives
     * back to the click handlers, which look up the dialpad, menus, mute button and volume bar
     * through it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // The activity cast needs the fragment to be attached. If activity were null here, the
        // cast to the non-null Context would throw.
        tinyDB = app_dbShared((activity as Context))

        with(rootView) {
            findViewById<AppCompatButton>(R.id.power).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (isPower) {
                            // Example of the slicing: if hex2dec returned "100,4,5,6",
                            // substringBeforeLast gives "100,4,5". The frequency is then 100 and
                            // the pulse list is "4,5". A first field that is not an integer throws
                            // in toInt here, before transmit's own try block is reached.
                            transmit(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",").substringBefore(",").toInt())
                            isPower = false
                            findViewById<AppCompatButton>(R.id.power).apply {
                                background = ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.power_on
                                )
                            }
                        } else {
                            // The flag is flipped before the send here and after it in the other
                            // branch. The order has no effect because the same code goes out
                            // either way.
                            isPower = true

                            transmit(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",").substringBefore(",").toInt())

                            findViewById<AppCompatButton>(R.id.power).apply {
                                background = ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.power_off
                                )
                            }
                        }
                    }
                })
            }


            // Opens Codemindz_MainActivity on top without finishing this fragment's activity.
            findViewById<ImageView>(R.id.home).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        startActivity(
                            Intent(
                                this@Insignia1.context,
                                Codemindz_MainActivity::class.java
                            )
                        )
                    }

                })
            }

            // Swaps which of the two panels, dialpad or menus, is shown, so exactly one stays
            // visible when one started visible.
            findViewById<TextView>(R.id.dialpada).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                            requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                            requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                        } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                            requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                            requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                        }

                    }

                })
            }

            // One tap sends channelUp once. The channel keys have no press-and-hold repeat like
            // the volume keys.
            findViewById<AppCompatImageButton>(R.id.channel_up).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }

            findViewById<AppCompatImageButton>(R.id.channel_down).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }


            // The bar only shows the volume locally: it starts at 6 of 100 and moves one step per
            // repeat tick. It never reads the TV's real level.
            findViewById<VerticalSeekBar>(R.id.seekbarVolume).apply {
                maxValue = 100
                progress = 6
            }

            // Uses a touch listener instead of a click listener so a hold can repeat the send
            // until the finger is lifted.
            findViewById<AppCompatImageButton>(R.id.volume_up).apply {
                setOnTouchListener(object : View.OnTouchListener {
                    // ACTION_DOWN starts the repeating send. ACTION_UP clears the flag and cancels
                    // the timer.
                    override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
                        // fingerDown is set before the timer starts because the first tick fires
                        // with zero delay and checks this flag before sending.
                        if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                            fingerDown = true
                            vloumeUp()
                        } else if (motionEvent?.action == MotionEvent.ACTION_UP || motionEvent?.action == MotionEvent.ACTION_CANCEL) {
                            fingerDown = false
                            volumeTimer?.cancel()

                        }
                        // Returning false leaves the event unconsumed, so the button's own touch
                        // handling (pressed state) still runs.
                        return false
                    }

                    // Each call starts its own Timer thread that fires at once and then every 1000
                    // ms, and cancels the one before it. While fingerDown is true, each tick moves
                    // the bar one step and sends volumeUp. Release cancels the timer.
                    private fun vloumeUp() {
                        // The code is converted and the last field dropped once per press. Each
                        // tick then only splits this cached string.
                        val transmits = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(",")
                        val timer = Timer()
                        // Cancelling the previous timer before storing the new one means a quick
                        // second press, or a press of volume_down, stops the older repeat instead
                        // of leaving two running.
                        volumeTimer?.cancel()
                        volumeTimer = timer
                        timer.scheduleAtFixedRate(object : TimerTask() {
                            override fun run() {
                                Log.d("transmitasdasd", "run: ")
                                // run executes on the Timer's background thread, so the bar change
                                // is posted to the UI thread. If the activity is gone, the safe
                                // call skips the update.
                                activity?.runOnUiThread {
                                    // The fragment's view can be destroyed while the timer still
                                    // runs. Checking for null keeps requireView from throwing
                                    // inside the posted block.
                                    if (this@Insignia1.view != null) {
                                        with(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)){
                                            // The bar steps only while its value is within 0..100
                                            // when the tick lands.
                                            if(progress in 0..100){
                                                progress += 1
                                            }

                                        }
                                    }
                                }
                                // Checked after the bar update; release cancels the timer, so each
                                // step goes with a send.
                                if (fingerDown) {
                                    // transmit runs here on the timer thread, not the UI thread,
                                    // once per tick (every 1000 ms) while the button is held.
                                    transmit(transmits.substringAfter(","),transmits.substringBefore(",").toInt())

                                } else {
                                    // A tick that finds fingerDown false ends this timer itself.
                                    // This covers a release that happened between the last cancel
                                    // and this tick.
                                    timer.cancel()
                                    timer.purge()
                                }

                            }
                        }, 0, 1000)
                    }

                })
            }

            // Mirrors volume_up, with the same shared fingerDown flag and volumeTimer field, but
            // sends volumeDown and lowers the bar.
            findViewById<AppCompatImageButton>(R.id.volume_down).apply {
                setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
                        if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                            fingerDown = true
                            vloumeDown()
                        } else if (motionEvent?.action == MotionEvent.ACTION_UP || motionEvent?.action == MotionEvent.ACTION_CANCEL) {
                            fingerDown = false
                            volumeTimer?.cancel()

                        }
                        return false
                    }

                    // Same flow as vloumeUp with progress -= 1. Cancelling the shared volumeTimer
                    // first means that starting a volume-down hold stops any volume-up repeat
                    // still in progress.
                    private fun vloumeDown() {
                        val transmits = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(",")
                        val timer = Timer()
                        volumeTimer?.cancel()
                        volumeTimer = timer
                        timer.scheduleAtFixedRate(object : TimerTask() {
                            override fun run() {

                                Log.d("transmitasdasd", "run: ")
                                activity?.runOnUiThread {
                                    if (this@Insignia1.view != null) {
                                        with(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)){
                                            // 0 is inside the range check, so a tick at 0 still
                                            // applies the step.
                                            if(progress in 0..100){
                                                progress -= 1
                                            }

                                        }
                                    }
                                }
                                // The send decision reads fingerDown on each tick, the same way as
                                // the volume-up timer.
                                if (fingerDown) {
                                    transmit(transmits.substringAfter(","),transmits.substringBefore(",").toInt())

                                } else {
                                    timer.cancel()
                                    timer.purge()
                                }

                            }
                        }, 0, 1000)
                    }
                })
            }

            // Like the other single-shot keys, Menu_open sends its code once per tap through
            // transmit, which also handles vibration and the choice of manager.
            findViewById<AppCompatButton>(R.id.Menu_open).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }



            // The four arrow keys and menu_ok each send their own field once per tap. There is no
            // repeat when one is held.
            findViewById<ImageView>(R.id.menu_left).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }

            findViewById<ImageView>(R.id.menu_right).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }

            findViewById<ImageView>(R.id.menu_up).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }

            findViewById<ImageView>(R.id.menu_down).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }

            findViewById<ImageView>(R.id.menu_ok).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }


            // Mute sends the same code on every tap, and mutedd only decides which of sound_off
            // and sound_on is shown next. If the TV is muted some other way, the icon falls out of
            // step.
            findViewById<AppCompatButton>(R.id.mute_btn).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The first tap after creation is treated as muting, because mutedd starts
                        // false.
                        if (!mutedd){
                            transmit(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",").substringBefore(",").toInt())
                            mutedd = true
                            requireView().findViewById<AppCompatButton>(R.id.mute_btn).apply {
                                background = resources.getDrawable(R.drawable.sound_off)
                            }
                        }else{
                            mutedd = false
                            transmit(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",").substringBefore(",").toInt())
                            requireView().findViewById<AppCompatButton>(R.id.mute_btn).apply {
                                background = resources.getDrawable(R.drawable.sound_on)
                            }
                        }

                    }
                })
            }

            // button_av, index_item and channel_list each send their own code string once per tap.
            findViewById<ImageView>(R.id.button_av).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }

            findViewById<ImageView>(R.id.index_item).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }

            findViewById<ImageView>(R.id.channel_list).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }

            // The four colored buttons are independent: each sends only its own field and keeps no
            // state.
            findViewById<AppCompatButton>(R.id.green_btn).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }

            findViewById<AppCompatButton>(R.id.red_btn).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }


            findViewById<AppCompatButton>(R.id.yellow_btn).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }

            findViewById<AppCompatButton>(R.id.blue_btn).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(",").substringBefore(",").toInt())
                    }
                })
            }
        }

        // rootView is passed in explicitly because, during onCreateView, the fragment's getView is
        // still null and requireView would throw.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Turns a comma-separated list of counts into the int pattern that ConsumerIrManager.transmit
     * takes, by scaling each count by one period of the given frequency.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Uses integer division. For example, frequency 40000 gives a period of 25, while
        // frequency 0 throws ArithmeticException, which transmit's catch swallows.
        val period = 1000000 / frequency
        // The array keeps one slot per field, including empty fields, so the output length equals
        // the number of commas plus one.
        val ss = transmission.split(",").toTypedArray()
        val out = IntArray(ss.size)

        for (i in ss.indices) {
            // An empty field, such as the middle one in "4,,5", is skipped and keeps its default 0
            // in the output.
            if (ss[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + ss[i] + " ")
                // Example: with period 25, field "10" becomes 250. A non-numeric field throws
                // NumberFormatException, which reaches transmit's catch.
                out[i] = ss[i].toInt() * period
            }
        }
        return out
    }

    /**
     * Wires btn_0 through btn_9 on the given view to ch0 through ch9. The view must contain every
     * one of these ids, or the lookup yields null and setting the listener throws.
     */
    fun listenersChannel(view: View) {
        with(view) {
            findViewById<AppCompatButton>(R.id.btn_1).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(",").substringBefore(",").toInt())

                    }

                })
            }
            findViewById<AppCompatButton>(R.id.btn_2).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(",").substringBefore(",").toInt())

                    }
                })
            }
            findViewById<AppCompatButton>(R.id.btn_3).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(",").substringBefore(",").toInt())

                    }
                })
            }
            findViewById<AppCompatButton>(R.id.btn_4).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(",").substringBefore(",").toInt())

                    }
                })
            }
            findViewById<AppCompatButton>(R.id.btn_5).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(",").substringBefore(",").toInt())

                    }
                })
            }
            findViewById<AppCompatButton>(R.id.btn_6).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(",").substringBefore(",").toInt())

                    }
                })
            }
            findViewById<AppCompatButton>(R.id.btn_7).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(",").substringBefore(",").toInt())

                    }
                })
            }
            findViewById<AppCompatButton>(R.id.btn_8).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(",").substringBefore(",").toInt())

                    }
                })
            }
            findViewById<AppCompatButton>(R.id.btn_9).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(",").substringBefore(",").toInt())

                    }
                })
            }
            findViewById<AppCompatButton>(R.id.btn_0).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        transmit(MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(",").substringAfter(","),MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(",").substringBefore(",").toInt())

                    }
                })
            }
        }
    }

    /**
     * Central send path for every key. It gives one optional vibration, then makes a single
     * attempt to transmit. Any failure during the send is printed and otherwise ignored, so the
     * caller gets no result.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws if tinyDB is null. This check sits outside both try blocks, so the throw
        // reaches the caller.
        if (tinyDB?.is_Vibrating!!) {
            try {
                // The cast to a non-null Vibrator throws NullPointerException when the fragment is
                // detached. That is caught here, so the send still goes ahead without the
                // vibration.
                val v =
                    (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)!!
                // Vibrates for 100 ms on each send, so a held volume key buzzes once per tick.
                v.vibrate(100)
            } catch (ex: NullPointerException) {
            }
        }
        try {
            // Build.MANUFACTURER is compared without regard to case, so "htc" and "HTC" both take
            // the compat branch.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. It is not kept
                // between calls.
                val mIR_Manager = getConsumerIrManagerCompat(activity)
                mIR_Manager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // The !! on activity throws when the fragment is detached, and the catch below
                // absorbs it.
                val cIR = getConsumerIRService(activity!!)
                cIR?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // A failure is only printed to the stack trace. The user sees the vibration with no
            // sign that nothing was sent.
            e.printStackTrace()
        }

    }

    /**
     * Returns the platform IR service for the given context. The caller must check separately that
     * the device has an emitter, because this method does not.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        val consumerIR: ConsumerIrManager
        // The cast is to a non-null type, so a null service throws here. In transmit that throw
        // ends up in its catch.
        consumerIR =
            context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
        return consumerIR
    }

    /**
     * Returns a started compat manager, or null when createInstance yields none. transmit's safe
     * call then skips the send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManager: ConsumerIrManagerCompat?
        consumerIrManager = ConsumerIrManagerCompat.createInstance((context))
        // start is called only on a non-null instance, and every instance returned from here has
        // already been started.
        if (consumerIrManager != null) {
            consumerIrManager.start()
        }
        return consumerIrManager
    }
}
