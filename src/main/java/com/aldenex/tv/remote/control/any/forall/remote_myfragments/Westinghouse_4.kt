/*
 * Drives a TV remote screen that sends infrared codes through the device's consumer IR emitter.
 * onCreateView inflates the layout and attaches a listener to each key. Nearly every listener
 * passes one of the code string fields through MyConsumerIrManagerBase.hex2dec, cuts the result
 * into a carrier frequency and a pulse list, and calls transmit. transmit may vibrate first, then
 * getTransmission turns the pulse fields into microsecond durations, which go to either the HTC
 * compat manager or the platform ConsumerIrManager. The volume keys work differently: they resend
 * once a second on a java.util.Timer while fingerDown stays true, and they step the on-screen seek
 * bar. transmit reads tinyDB, which onCreateView assigns, so no key can send before the view has
 * been created.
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
 * Holds each code as a mutable string field and reads it only when a key is pressed. Editing a
 * field at runtime therefore changes what the matching key sends from the next press on.
 */
class Westinghouse_4 : Fragment() {
    /**
     * Toggle state for the mute key, starting false. It only picks which drawable the key shows
     * next, because both branches of that listener send the same mute code.
     */
    var mutedd = false
    /**
     * Shared by both volume buttons. It is set on ACTION_DOWN and cleared on ACTION_UP or
     * ACTION_CANCEL, which also cancel the repeat timer.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the most recent volume press, from either volume key. Release and the
     * next press both cancel it through this reference. It is null until the first press.
     */
    private var volumeTimer: Timer? = null
    /**
     * Preference store created in onCreateView from the host activity. transmit reads its
     * vibration setting with a non-null assertion, so any send before onCreateView throws.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Code strings are kept in the form that hex2dec accepts. The listeners never read a field
     * directly: they take hex2dec's result, keep its first comma-separated field as the frequency
     * and drop its last field.
     */
    var powerOn =
        "0000,006D,0022,0002,0156,00AC,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F9,0156,0055,0016,05F9"
    /**
     * Sent by both branches of the mute listener. The device gets the same code whether the key is
     * switching mute on or off, and only mutedd and the icon change.
     */
    var mute =
        "0000,006D,0022,0002,0155,00AC,0015,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F6,0155,0055,0016,05F6"

    /**
     * Sent by the button_av key; it is used nowhere else in the class.
     */
    var buttonAV =
        "0000,006D,0022,0002,0156,00AB,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,05F8,0157,0055,0015,05F8"

    /**
     * ch1 through ch9 and ch0 are read only by listenersChannel, which ties each one to the digit
     * button with the matching id, btn_1 to btn_0.
     */
    var ch1 =
        "0000,006D,0022,0002,0155,00AB,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F6,0155,0055,0016,0E41"
    var ch2 =
        "0000,006D,0022,0002,0155,00AB,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F8,0155,0055,0016,05F8"
    var ch3 =
        "0000,006D,0022,0002,0155,00AB,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0040,0015,003F,0016,003F,0016,003F,0016,05F3,0156,0055,0016,05F3"
    var ch4 =
        "0000,006D,0022,0002,0155,00AB,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0015,0040,0015,0040,0015,0040,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0157,0055,0015,05F7"
    var ch5 =
        "0000,006D,0022,0002,0155,00AB,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F5,0156,0055,0015,05F5"
    var ch6 =
        "0000,006D,0022,0002,0157,00AB,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0157,0055,0015,05F8"
    var ch7 =
        "0000,006D,0022,0002,0157,00AB,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0157,0054,0016,05F8"
    var ch8 =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0618,0155,0056,0015,0E46"
    var ch9 =
        "0000,006D,0022,0002,0156,00AB,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F4,0156,0055,0015,05F4"
    var ch0 =
        "0000,006D,0022,0002,0157,00AB,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,05F7"

    /**
     * Sent by the index_item key.
     */
    var index =
        "0000,006D,0022,0002,0156,00AB,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,05F8,0157,0055,0015,05F8"

    /**
     * Sent by the channel_list key.
     */
    var channelList =
        "0000,006D,0022,0002,0156,00AB,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,05F8,0157,0055,0015,05F8"

    /**
     * Read once per volume-up press by vloumeUp. The string it produces is then resent on every
     * Timer tick while the key stays held.
     */
    var volumeUp =
        "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0055,0015,0E47"
    /**
     * Read once per volume-down press by vloumeDown. Like volumeUp, it is resent on each tick of
     * that press's Timer.
     */
    var volumeDown =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FF,0156,0055,0015,0E51"
    /**
     * channelUp and channelDown are single-shot codes: one click sends one code, with no repeat
     * timer.
     */
    var channelUp =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,0E46"
    var channelDown =
        "0000,006D,0022,0002,0157,00AB,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0015,0E45"

    // Menu
    var menu =
        "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F9,0156,0055,0016,0E44"
    /**
     * Sent by the centre menu_ok key. menuLeft, menuRight, menuUp and menuDown below go to the
     * four arrow keys.
     */
    var menuOk =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F5,0155,0054,0016,0E3D"
    var menuLeft =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0015,05F6,0155,0055,0016,05F6"
    var menuRight =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F5,0155,0055,0016,05F5"
    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F4,0155,0055,0016,05F4"

    var menuDown =
        "0000,006D,0022,0002,0156,00AB,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F6,0155,0055,0016,05F6"

    /**
     * The four colour codes use a different leading field layout from the other codes, but they go
     * through the same hex2dec, split and transmit steps.
     */
    var red =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0020,0020,0010,09b7"

    var green =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,09b7"

    var blue =
        "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0040,09B7"

    var yellow =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,09b7"

    /**
     * Toggle state for the power key, starting true. Like mutedd, it only picks the icon. The
     * first tap sets it false and shows power_on, and both branches send the same powerOn code.
     */
    var isPower = true

    /**
     * Wires every key on the inflated layout and returns the view. Nothing is sent here. All
     * sending happens later, inside listener callbacks on the UI thread, except the volume
     * repeats, which run on Timer threads.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The layout is attached to container by the fragment system, not here, which is why
        // attachToRoot is false.
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // activity!! throws if the fragment is not attached. tinyDB must be set before any
        // listener runs, because transmit depends on it.
        tinyDB = app_dbShared(activity!!)

        // The power key flips isPower and swaps the key's background. The send is identical in
        // both branches.
        view.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val mainView = view
                    // With isPower true (its start value), the else branch runs first. A first tap
                    // therefore sets isPower false and shows power_on, and a second tap shows
                    // power_off.
                    if (!isPower) {
                        // Worked parse, shared by the other single-shot keys: if hex2dec returned
                        // "38000,10,20,30", the text before the last comma is "38000,10,20". The
                        // frequency becomes 38000 and "10,20" goes to transmit as the pulse
                        // string. If there is no comma, lastIndexOf gives -1 and substring throws
                        // here, outside transmit's try. A non-numeric first field makes toInt
                        // throw here as well.
                        val hex2dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                        hex2dec.substring(0, hex2dec.lastIndexOf(','))
                            .let {
                                transmit(
                                    it.substring(it.indexOf(',') + 1),
                                    it.substring(0, it.indexOf(','))
                                        .toInt()
                                )
                            }

                        // The flag is set only after transmit returns. Transmit failures are
                        // swallowed inside transmit, so the icon still toggles when nothing was
                        // sent.
                        isPower = true
                        val button: AppCompatButton =
                            mainView.findViewById<AppCompatButton>(R.id.power)
                        button.setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_off
                            )
                        )

                    } else {
                        // In this branch the flag flips before the send instead of after. Since
                        // the send is the same either way, the order does not change the outcome.
                        isPower = false
                        val hex2dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                        hex2dec.substring(0, hex2dec.lastIndexOf(','))
                            .let {
                                transmit(
                                    it.substring(it.indexOf(',') + 1),
                                    it.substring(0, it.indexOf(','))
                                        .toInt()
                                )
                            }

                        // It looks the button up again through the captured root view rather than
                        // using v, which is the same widget here.
                        val button: AppCompatButton =
                            mainView.findViewById<AppCompatButton>(R.id.power)
                        button.setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_on
                            )
                        )

                    }

                }
            })
        // Opens Codemindz_MainActivity on top of the current one. This fragment's activity is not
        // finished.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })
        // Toggles between the dialpad and menus panels. It shows one and hides the other only when
        // one of them is currently visible. If both are hidden, or dialpad is not visible and
        // menus is not either, the click does nothing.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (requireView().findViewById<View>(R.id.dialpad).getVisibility() == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.VISIBLE)
                } else if (requireView().findViewById<View>(R.id.menus)
                        .getVisibility() == View.VISIBLE
                ) {
                    // Reached when dialpad is not visible but menus is, so the panels swap back.
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.VISIBLE)
                }
            }
        })

        // Channel keys send once per click. Holding them does not repeat, unlike the volume keys.
        view.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(channelUp)
                    hex2dec.substring(0, hex2dec.lastIndexOf(','))
                        .let {
                            transmit(
                                it.substring(it.indexOf(',') + 1),
                                it.substring(0, it.indexOf(','))
                                    .toInt()
                            )
                        }
                }
            })
        // Same steps as channel up, with channelDown.
        view.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(channelDown)
                    hex2dec.substring(0, hex2dec.lastIndexOf(','))
                        .let {
                            transmit(
                                it.substring(it.indexOf(',') + 1),
                                it.substring(0, it.indexOf(','))
                                    .toInt()
                            )
                        }
                }
            })

        // The bar runs from 0 to 100 and starts at 6. It is display only: the repeat ticks move
        // it, and nothing here reads it to pick a code.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)


        // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled; any other action leaves
        // fingerDown unchanged. Returning false leaves the event unconsumed.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent?): Boolean {

                    // A null event matches no branch, so fingerDown and the timer stay as they
                    // were.
                    when (event?.getAction()) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // fingerDown must be true before vloumeUp starts. The Timer's first
                            // tick runs at once and sends only if it finds the flag set.
                            vloumeUp()

                        }

                        // Cancelling here stops later ticks. A tick already running may still
                        // finish its progress step and send.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Each call starts its own Timer whose first tick runs at once, so ACTION_DOWN
                // sends the first code with no wait. ACTION_UP cancels the timer, so a quick tap
                // sends one code and moves progress by one.
                private fun vloumeUp() {

                    // The code is parsed once per press. The resulting substring it is captured by
                    // the TimerTask and reused on every tick.
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    hex2dec.substring(0, hex2dec.lastIndexOf(","))
                        .let {

                            // Kept in volumeTimer, so release and the next press cancel it; the
                            // cancel below stops it when a tick finds fingerDown false.
                            val finalscheduler = Timer()
                            // Cancelling the previous timer first means a press on either volume
                            // key stops a repeat still running from an earlier press, so only one
                            // timer is stored at a time.
                            volumeTimer?.cancel()
                            volumeTimer = finalscheduler
                            // Delay 0 and period 1000 ms: holding the key for about 2.5 s gives
                            // ticks at 0, 1000 and 2000 ms, which is three sends and three steps
                            // of the bar.
                            finalscheduler.scheduleAtFixedRate(object : TimerTask() {
                                override fun run() {
                                    Log.d("transmitasdasd", "run: ")

                                    // Progress only moves when it reads within 0 to 100. The check
                                    // and the write are separate reads of the view, posted to the UI
                                    // thread and run only while the fragment has its view.
                                    activity?.runOnUiThread {
                                        // The tick can outlive the view. The post is skipped when
                                        // activity is null, and the update is skipped when the
                                        // view is gone, so requireView below does not throw on a
                                        // detached fragment.
                                        if (this@Westinghouse_4.view != null) {
                                            if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(
                                                    R.id.seekbarVolume
                                                )
                                                    .getProgress() <= 100
                                            ) {
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() + 1)
                                            }
                                        }
                                    }

                                    // fingerDown is read on the Timer thread and written on the UI
                                    // thread. Both volume buttons share it; release clears it and
                                    // cancels the running timer.
                                    if (fingerDown == true) {


                                        // This send runs on the Timer's background thread.
                                        // Vibration, when enabled, therefore fires once per tick,
                                        // and each tick builds a new pulse array.
                                        transmit(
                                            it.substring(it.indexOf(',') + 1),
                                            it.substring(0, it.indexOf(',')).toInt()
                                        )
                                    } else {
                                        // Reached only when a tick sees fingerDown false, for
                                        // example after the other volume key was released. Cancel
                                        // stops later runs and purge drops cancelled tasks from
                                        // this timer's queue.
                                        finalscheduler.cancel()
                                        finalscheduler.purge()
                                    }


                                }// Execute every 1000 ms
                            }, 0, 1000)

                        }
                }


            })

        // Same touch handling as volume_up. Because fingerDown is shared, releasing either key
        // clears it for both.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent?): Boolean {

                    // As with volume up, only down, up and cancel actions are acted on; moves and
                    // other actions fall through.
                    when (event?.getAction()) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeDown()

                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancels whatever timer is stored, which may belong to the other
                            // volume key if it was pressed last.
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Mirror of vloumeUp with volumeDown and a step of -1. One quick tap sends one code
                // and lowers progress by one.
                private fun vloumeDown() {

                    // Parsed once per press, exactly as in vloumeUp.
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    hex2dec.substring(0, hex2dec.lastIndexOf(","))
                        .let {

                            // A new Timer thread is created for every press; the old one is
                            // cancelled just below before the new one is stored.
                            val finalscheduler = Timer()
                            volumeTimer?.cancel()
                            volumeTimer = finalscheduler
                            finalscheduler.scheduleAtFixedRate(object : TimerTask() {
                                override fun run() {
                                    Log.d("transmitasdasd", "run: ")

                                    // Same guards as the up ticks: no activity means no post, no
                                    // view means no change. Each step lowers the bar by one.
                                    activity?.runOnUiThread {
                                        if (this@Westinghouse_4.view != null) {
                                            if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(
                                                    R.id.seekbarVolume
                                                )
                                                    .getProgress() <= 100
                                            ) {
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() - 1)
                                            }
                                        }
                                    }

                                    // The repeated send happens only while the shared flag is
                                    // still set; otherwise this timer stops itself.
                                    if (fingerDown == true) {


                                        transmit(
                                            it.substring(it.indexOf(',') + 1),
                                            it.substring(0, it.indexOf(',')).toInt()
                                        )
                                    } else {
                                        // Self-cancel for a tick that runs after release but
                                        // before the release's cancel took effect.
                                        finalscheduler.cancel()
                                        finalscheduler.purge()
                                    }


                                }// Execute every 1000 ms
                            }, 0, 1000)

                        }
                }


            })

        // Opens the TV menu with one send per click.
        view.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(menu)
                    hex2dec.substring(0, hex2dec.lastIndexOf(','))
                        .let {
                            transmit(
                                it.substring(it.indexOf(',') + 1),
                                it.substring(0, it.indexOf(','))
                                    .toInt()
                            )
                        }
                }
            })

        // The four arrow keys and OK are single-shot keys built on the same parse-and-transmit
        // steps as power.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(menuLeft)
                hex2dec.substring(0, hex2dec.lastIndexOf(','))
                    .let {
                        transmit(
                            it.substring(it.indexOf(',') + 1),
                            it.substring(0, it.indexOf(',')).toInt()
                        )
                    }
            }
        })
        // Sends menuRight once per click.
        view.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(menuRight)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }

            })
        // Sends menuUp once per click.
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(menuUp)
                hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                    transmit(
                        it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                            .toInt()
                    )
                }
            }
        })

        // Sends menuDown once per click.
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(menuDown)
                hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                    transmit(
                        it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                            .toInt()
                    )
                }
            }
        })

        // Sends menuOk once per click.
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(menuOk)
                hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                    transmit(
                        it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                            .toInt()
                    )
                }
            }
        })


        // Mirrors the power toggle: same code both ways, with only mutedd and the icon changing.
        view.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    // mutedd starts false, so the first tap shows sound_off and the second shows
                    // sound_on.
                    if (!mutedd) {
                        val hex2dec = MyConsumerIrManagerBase.hex2dec(mute)
                        hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                            transmit(
                                it.substring(it.indexOf(',') + 1),
                                it.substring(0, it.indexOf(',')).toInt()
                            )
                        }
                        // Set after the send. A send that fails inside transmit still flips the
                        // icon.
                        mutedd = true
                        val button: AppCompatButton =
                            requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        button.setBackground(resources.getDrawable(R.drawable.sound_off))
                    } else {
                        // In this branch the flag is cleared before the send. The order has no
                        // effect on what is sent.
                        mutedd = false
                        val hex2dec = MyConsumerIrManagerBase.hex2dec(mute)
                        hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                            transmit(
                                it.substring(it.indexOf(',') + 1),
                                it.substring(0, it.indexOf(',')).toInt()
                            )
                        }
                        val button: AppCompatButton =
                            requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        button.setBackground(resources.getDrawable(R.drawable.sound_on))
                    }

                }
            })

        // Sends buttonAV once per click.
        view.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(buttonAV)

                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })

        // Sends the index code once per click.
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(index)
                hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                    transmit(
                        it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                            .toInt()
                    )
                }
            }
        })

        // Sends the channelList code once per click.
        view.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(channelList)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })




        // The colour keys are wired in the order green, red, yellow, blue. The order does not
        // matter because each listener is independent.
        view.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(green)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })
        // Sends the red code once per click.
        view.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(red)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })
        // Sends the yellow code once per click.
        view.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(yellow)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })
        // Sends the blue code once per click.
        view.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(blue)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })


        // The digit keys are wired last, on the same view, before the view is returned to the
        // fragment system.
        listenersChannel(view)
        return view
    }

    /**
     * Turns a comma-separated list of integers into IR durations. Each field is multiplied by the
     * whole-microsecond length of one carrier period, which fits ConsumerIrManager.transmit's
     * pattern in microseconds. For frequency 38000 the period is 1000000 / 38000 = 26, so "10,20"
     * becomes [260, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates, so the period is rounded down. A frequency of 0 throws
        // ArithmeticException, which transmit's catch absorbs. A frequency above 1000000 gives a
        // period of 0 and every pulse becomes 0.
        val carrierFrequency = 1000000 / frequency
        val numbers = transmission.split(",")
            .toTypedArray()
        val pulses = IntArray(numbers.size)
        for (i in numbers.indices) {
            // Empty fields, such as those from "10,,20" or a trailing comma, leave their slot at 0
            // instead of failing. A non-numeric field still throws NumberFormatException on toInt.
            if (numbers[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + numbers[i] + " ")
                // Int multiplication has no overflow check, so very large fields wrap around.
                pulses[i] = numbers[i].toInt() * carrierFrequency
            }
        }
        return pulses
    }


    /**
     * Binds btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0. Each digit sends its own code once per
     * click, with no state kept between digits.
     */
    fun listenersChannel(view: View) {
        // Sends ch1; the nine listeners below differ only in button id and code field.
        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(ch1)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })

        // Sends ch2 once per click.
        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(ch2)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })

        // Sends ch3 once per click.
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(ch3)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })

        // Sends ch4 once per click.
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(ch4)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })

        // Sends ch5 once per click.
        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(ch5)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })

        // Sends ch6 once per click.
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(ch6)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })

        // Sends ch7 once per click.
        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(ch7)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })

        // Sends ch8 once per click.
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(ch8)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })

        // Sends ch9 once per click.
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(ch9)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })

        // Sends ch0 once per click.
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(ch0)
                    hex2dec.substring(0, hex2dec.lastIndexOf(',')).let {
                        transmit(
                            it.substring(it.indexOf(',') + 1), it.substring(0, it.indexOf(','))
                                .toInt()
                        )
                    }
                }
            })
    }

    /**
     * Called from UI click listeners and from volume Timer threads. The frequency goes to the IR
     * service unchanged and is also used by getTransmission to scale the pulses.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws if tinyDB is still null. This vibration step also sits outside the try
        // below, so its exceptions reach the caller.
        val booleans: Boolean = tinyDB?.getIs_Vibrating()!!
        if (booleans) {

            (getActivity()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)!!.vibrate(100)
        }


        try {

            // Build.MANUFACTURER is compared case-insensitively, so "htc" and "HTC" both pick the
            // compat path. Every other maker uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // Builds and starts a new compat instance on every send. A null instance makes the
                // safe call skip the send.
                val irManager = getConsumerIrManagerCompat(getActivity() as Context?)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // getActivity()!! throws when the fragment is detached, for example on a Timer
                // tick after the fragment has left its activity. That exception is caught below
                // and printed.
                getConsumerIRService(getActivity()!!)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            // Every failure inside the try is printed and dropped, so callers cannot tell whether
            // a code was sent.
            e.printStackTrace()
        }

    }


    /**
     * The cast to non-null ConsumerIrManager throws if the system has no IR service. In transmit,
     * that throw lands in the catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns whatever createInstance gives, after calling start() on it when it is non-null, so
     * callers receive an instance that is already started or null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerProxy = ConsumerIrManagerCompat.createInstance(context)
        if (consumerIrManagerProxy != null) {
            consumerIrManagerProxy.start()
        }
        return consumerIrManagerProxy
    }

}
