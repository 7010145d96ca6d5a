/*
 * Drives a TV infrared remote screen. It inflates the remote layout, wires each control to a
 * hard-coded hex code string, and on a press runs that string through
 * MyConsumerIrManagerBase.hex2dec, splits the result into a leading frequency and a pulse list,
 * and hands both to transmit. transmit vibrates if the app_dbShared setting asks for it, turns the
 * pulse list into durations with getTransmission, and sends through either the HTC compat manager
 * or the platform ConsumerIrManager, depending on Build.MANUFACTURER. The volume buttons work by
 * press and hold: touch down starts a one-second repeating Timer that keeps sending and nudging
 * the volume bar until fingerDown is cleared. volumeTimer holds the one live timer, and tinyDB
 * must be set in onCreateView before any send.
 */
package com.aldenex.tv.remote.control.any.forall.fragments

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

class Dynext_3 : Fragment() {
    /**
     * A local guess of the mute state that only chooses the mute icon. Both branches of the mute
     * handler send the same mute code, and nothing from the TV feeds back into this flag.
     */
    var mutedd = false
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL of either volume button. The
     * Timer threads in vloumeUp and vloumeDown read it to decide whether a tick still moves the
     * bar and sends. Both volume buttons share this one flag.
     */
    var fingerDown = false
    /**
     * The repeating timer for whichever volume button is held. vloumeUp and vloumeDown each cancel
     * the previous timer before storing their own, so pressing one volume button stops the other's
     * further runs. Release cancels whatever is stored here.
     */
    private var volumeTimer: Timer? = null


    /**
     * The settings store created in onCreateView. transmit dereferences it with !! to read the
     * vibration setting, so every transmit must come after onCreateView has run.
     */
    var tinyDB: app_dbShared? = null

    //on
    var powerOn =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,067B,0156,0055,0015,0E4C"

    /**
     * Like powerOn above, each of these strings is a comma-separated list of four-digit hex fields
     * that a handler passes to MyConsumerIrManagerBase.hex2dec at press time. They are vars that
     * are read when the button is pressed, not when the listener is set, so assigning a new string
     * changes what the next press sends.
     */
    var volumeUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,067B,0156,0055,0015,0E4C"

    var volumeDown =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,067C,0155,0055,0015,0E4C"

    var channelUp =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,067C,0155,0055,0015,0E4C"

    var channelDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,067B,0156,0055,0015,0E4C"

    var menu =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,067B,0156,0055,0015,0E4C"

    var menuOk =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,067B,0155,0055,0015,0E4C"

    var mute =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,067B,0156,0055,0015,0E4C"

    var buttonAV =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,067C,0155,0055,0015,0E4C"

    var index =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,067B,0156,0055,0015,0E4C"

    var channelList =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,067E,0156,0055,0015,0E51"


    //1
    var ch1 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,067B,0156,0055,0015,0E4C"

    //2
    var ch2 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,067C,0156,0055,0015,0E4C"

    //3
    var ch3 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,067B,0156,0055,0015,0E4C"

    //4
    var ch4 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,067B,0156,0055,0015,0E4C"

    //5
    var ch5 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,067B,0155,0055,0015,0E4C"

    //6
    var ch6 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,067B,0156,0055,0015,0E4C"

    //7
    var ch7 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,067B,0156,0055,0015,0E4C"

    //8
    var ch8 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,067B,0156,0055,0015,0E4C"

    //9
    var ch9 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,067B,0156,0055,0015,0E4C"

    //0
    var ch0 =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,067B,0155,0055,0015,0E4C"

    /**
     * Colour-key codes sent by red_btn, green_btn, blue_btn and yellow_btn. The field names match
     * the button ids one for one.
     */
    var red =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,067B,0155,0055,0015,0E4C"

    var green =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,067B,0156,0055,0015,0E4C"

    var blue =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,067B,0156,0055,0015,0E4C"

    var yellow =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,067B,0156,0055,0015,0E4C"

    /**
     * Drives only the power icon. It starts true, so the first tap takes the else branch: it sends
     * powerOn, sets the flag false and shows power_on.
     */
    var isPower = true

    /**
     * Direction codes for the menu_left, menu_right, menu_up and menu_down images. menu_ok sends
     * menuOk instead.
     */
    var menuLeft =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,067B,0156,0055,0015,0E4C"
    var menuRight =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,067B,0156,0055,0015,0E4C"
    var menuUp =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,067B,0155,0055,0015,0E4C"
    var menuDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,067B,0156,0055,0015,0E4C"

    /**
     * Inflates the remote layout, creates tinyDB and attaches one listener per control. Each tap
     * handler reads its code field, splits the hex2dec result and calls transmit. The two volume
     * buttons use touch listeners that start and stop the repeat timers, and the digit buttons are
     * wired last by listenersChannel on the same view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // This must be set before any listener can call transmit. Listeners only fire after this
        // view is returned, so the order here holds.
        tinyDB = app_dbShared(activity)

        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Both branches send the same powerOn code, and only isPower and the icon differ. The
            // flag is set before transmit in one branch and after it in the other, which makes no
            // difference because transmit never reads it.
            if (!isPower) {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                // Every handler uses this same parsing. For a hex2dec result shaped like
                // "40,1,2,3,9", substringBeforeLast drops the last field to give "40,1,2,3". The
                // part before the first comma becomes the frequency 40, and "1,2,3" is the pulse
                // list passed on. parseInt runs outside transmit's try, so a first field that is
                // not an integer throws from the click handler itself.
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
                isPower = true
                // power_off is shown after the branch that sets isPower to true, and power_on
                // after the branch that sets it false.
                requireView().findViewById<AppCompatButton>(R.id.power).background=
                    ContextCompat.getDrawable(requireContext(),R.drawable.power_off)

            } else {
                isPower = false
                val ir2: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)

                requireView().findViewById<AppCompatButton>(R.id.power).background=
                    ContextCompat.getDrawable(requireContext(),R.drawable.power_on)

            }
        }

        // Swaps the dialpad and menus panels. If dialpad is visible, it is hidden and menus is
        // shown; otherwise, if menus is visible, the reverse happens. If neither is visible, the
        // tap changes nothing, so one of them must start visible for the toggle to work.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

            }
        }

        // Channel up and channel down send a single code per tap. Unlike the volume buttons, they
        // do not repeat while held.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            val ir2: String = MyConsumerIrManagerBase.hex2dec(channelUp)
            val decodedRaw = ir2.substringBeforeLast(',')
            val transmission: String = decodedRaw.substringAfter(',')
            val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
            transmit(transmission, frequency)

        }

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            val ir2: String = MyConsumerIrManagerBase.hex2dec(channelDown)
            val decodedRaw = ir2.substringBeforeLast(',')
            val transmission: String = decodedRaw.substringAfter(',')
            val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
            transmit(transmission, frequency)

        }

        // Starts Codemindz_MainActivity on top of the current one. Nothing here finishes this
        // fragment's activity.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {

            startActivity(Intent(context, Codemindz_MainActivity::class.java))

        }

        // The bar only shows a local estimate, and no code reads its progress to choose what to
        // send. The maximum of 100 matches the clamp the volume timers apply.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Returning false leaves the touch event unconsumed. ACTION_DOWN starts a timer through
        // vloumeUp, and ACTION_UP cancels it.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener { view, it ->

            when (it?.action) {
                // The lambda's view parameter is the touched button; it shadows the fragment's
                // view property and is not used. fingerDown is set before vloumeUp so that the new
                // timer's immediate first tick sees it as true and sends.
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true;
                    vloumeUp()
                }
                // ACTION_CANCEL is handled together with ACTION_UP so a gesture taken over by a
                // parent still stops the repeats. A tick that reads fingerDown after this point
                // cancels its own timer instead of sending.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false;
                    volumeTimer?.cancel()
                }
            }
            false
        }

        // Follows the same pattern as volume_up. Because both buttons share fingerDown and
        // volumeTimer, releasing either one stops whichever timer is live.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener { view, it ->

            when (it?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true;
                    vloumeDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false;
                    volumeTimer?.cancel()
                }
            }
            false
        }

        // Menu_open, the four direction images and menu_ok each send one code per tap through the
        // same parse-and-transmit steps.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val ir2: String = MyConsumerIrManagerBase.hex2dec(menu)
            val decodedRaw = ir2.substringBeforeLast(',')
            val transmission: String = decodedRaw.substringAfter(',')
            val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
            transmit(transmission, frequency)


        }

        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val ir2: String = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val decodedRaw = ir2.substringBeforeLast(',')
            val transmission: String = decodedRaw.substringAfter(',')
            val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
            transmit(transmission, frequency)

        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val ir2: String = MyConsumerIrManagerBase.hex2dec(menuRight)
            val decodedRaw = ir2.substringBeforeLast(',')
            val transmission: String = decodedRaw.substringAfter(',')
            val frequency =  Integer.parseInt(decodedRaw.substringBefore(','))
            transmit(transmission, frequency)
        }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val ir2: String = MyConsumerIrManagerBase.hex2dec(menuUp)
            val decodedRaw = ir2.substringBeforeLast(',')
            val transmission: String = decodedRaw.substringAfter(',')
            val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
            transmit(transmission, frequency)
        }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val ir2: String = MyConsumerIrManagerBase.hex2dec(menuDown)
            val decodedRaw = ir2.substringBeforeLast(',')
            val transmission: String = decodedRaw.substringAfter(',')
            val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
            transmit(transmission, frequency)
        }
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val ir2: String = MyConsumerIrManagerBase.hex2dec(menuOk)
            val decodedRaw = ir2.substringBeforeLast(',')
            val transmission: String = decodedRaw.substringAfter(',')
            val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
            transmit(transmission, frequency)
        }

        // Like power, this only toggles the icon. mutedd picks which branch runs, and both
        // branches send the mute code once. Starting from false, the first tap shows sound_off and
        // the second shows sound_on.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            if (mutedd == false) {


                val ir2: String = MyConsumerIrManagerBase.hex2dec(mute)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
                mutedd = true

                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)


            } else {
                mutedd = false

                val ir2: String = MyConsumerIrManagerBase.hex2dec(mute)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)

                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)


            }


        }

        // The AV, index and channel list controls each send one code per tap and keep no state.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {

            val ir2: String = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val decodedRaw = ir2.substringBeforeLast(',')
            val transmission: String = decodedRaw.substringAfter(',')
            val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
            transmit(transmission, frequency)

        }

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {

            val ir2: String = MyConsumerIrManagerBase.hex2dec(index)
            val decodedRaw = ir2.substringBeforeLast(',')
            val transmission: String = decodedRaw.substringAfter(',')
            val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
            transmit(transmission, frequency)

        }

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {

            val ir2: String = MyConsumerIrManagerBase.hex2dec(channelList)
            val decodedRaw = ir2.substringBeforeLast(',')
            val transmission: String = decodedRaw.substringAfter(',')
            val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
            transmit(transmission, frequency)

        }
        // Uses the fully qualified R, which is the same class as the imported R.
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.green_btn)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(green)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
            }

        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.red_btn)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(red)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
            }

        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.yellow_btn)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(yellow)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
            }

        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.blue_btn)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(blue)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
            }
        // Passes the local view because requireView() would throw here: the fragment's view is
        // only set after onCreateView returns.
        listenersChannel(view)

        return view

    }

    // Repeats the volume-up code every second while the button is held
    private fun vloumeUp() {

        // hex2dec and the first split run once per press. Each tick then reparses the frequency
        // and pulse list from decodedRaw.
        val ir2: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
        val decodedRaw = ir2.substringBeforeLast(',')

        // The old timer is cancelled before the new one is stored. A second ACTION_DOWN, or a
        // press on volume_down, therefore stops an earlier timer's further runs instead of leaving
        // two timers sending.
        val time = Timer()
        volumeTimer?.cancel()
        volumeTimer = time
        // A zero delay and a 1000 ms fixed-rate period mean the first send happens as soon as the
        // timer thread picks up the task, then about once a second. Holding for 2.5 s with the bar
        // at 6 gives runs near 0, 1000 and 2000 ms: three sends and a bar at 12. At 99, the next
        // step is clamped to 100 while the code is still sent.
        time.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")

                // This runs on the Timer thread, not the main thread, so the bar is changed on the
                // view's thread. Only a run that sends the code moves the bar by 2, and it stays
                // within 0 to 100. A tap shorter than a second, starting from 6, gives 8.
                if (fingerDown == true) view?.post {
                    val seekBar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                    if (seekBar != null && seekBar.progress>=0 && seekBar.progress<=100 ){
                        seekBar.progress = (seekBar.progress+2).coerceAtMost(100)
                    }


                }


                // transmit runs on this Timer thread, so the vibration, the tinyDB read and the IR
                // call all happen off the main thread.
                if (fingerDown == true) {


                    val transmission: String =decodedRaw.substringAfter(',')
                    val frequency = java.lang.Integer.parseInt(decodedRaw.substringBefore(','))
                    transmit(transmission, frequency)

                } else {
                    // A tick that finds the finger up shuts down its own timer, and purge then
                    // drops cancelled tasks from the timer's queue.
                    time.cancel()
                    time.purge()
                }
            }


        }, 0, 1000)
    }

    // Repeats the volume-down code every second while the button is held
    private fun vloumeDown() {

        // Mirror of vloumeUp with the volume-down code and a step of -2. The same two-timer
        // behaviour applies, and a short tap lowers the bar by 2.
        val ir2: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
        val decodedRaw = ir2.substringBeforeLast(',')

        val time = Timer()
        volumeTimer?.cancel()
        volumeTimer = time
        time.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")

                if (fingerDown == true) view?.post {
                    val seekBar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                    if (seekBar != null && seekBar.progress>=0 && seekBar.progress<=100 ){
                        // At 1, the step of -2 is clamped to 0. At 0, the bar stays at 0 while
                        // each tick still sends volumeDown.
                        seekBar.progress = (seekBar.progress-2).coerceAtLeast(0)
                    }


                }


                if (fingerDown == true) {


                    val transmission: String =decodedRaw.substringAfter(',')
                    val frequency = java.lang.Integer.parseInt(decodedRaw.substringBefore(','))
                    transmit(transmission, frequency)

                } else {
                    time.cancel()
                    time.purge()
                }
            }


        }, 0, 1000)
    }

    /**
     * Turns the pulse list into the duration array for transmit. Each field is parsed as an int
     * and multiplied by 1000000 / frequency, using integer division. With a frequency of 38000 the
     * factor is 26, so "21,63" gives [546, 1638], values the platform IR call reads as
     * microseconds.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // A frequency of 0 throws ArithmeticException here, which transmit's catch logs, and
        // nothing is sent. Frequencies above 1000000 give a factor of 0, so every duration is 0.
        val halfPeriod = 1000000 / frequency

        // Kotlin's split keeps empty fields, including a trailing one, so "21,63," yields three
        // entries and an array of length 3.
        val durations= transmission.split(",")

        val pulses = IntArray(durations.size)
        for (i in durations .indices) {

           // Empty fields are skipped and keep the IntArray default of 0, so the array length
           // always equals the field count; an empty transmission gives a single 0. A field with
           // spaces or non-digits throws NumberFormatException, which transmit catches when the
           // call comes from there.
           if (durations [i]!="")
           {

               Log.d("countArrayasd", "getTransmissionPulses:  " +durations [i]+" ")
               pulses[i] = Integer.parseInt(durations [i]) * halfPeriod
           }

        }
        return pulses
    }

    /**
     * Wires btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0, one code per tap, using the same
     * hex2dec, split and transmit steps as the other buttons. It takes the view as a parameter
     * because it runs before onCreateView returns.
     */
    fun listenersChannel(view: View) {

        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_1)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(ch1)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))

                transmit(transmission, frequency)
            }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_2)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(ch2)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
            }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_3)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(ch3)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
            }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_4)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(ch4)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
            }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_5)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(ch5)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
            }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_6)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(ch6)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
            }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_7)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(ch7)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
            }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_8)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(ch8)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
            }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_9)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(ch9)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
            }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_0)
            .setOnClickListener {
                val ir2: String = MyConsumerIrManagerBase.hex2dec(ch0)
                val decodedRaw = ir2.substringBeforeLast(',')
                val transmission: String = decodedRaw.substringAfter(',')
                val frequency = Integer.parseInt(decodedRaw.substringBefore(','))
                transmit(transmission, frequency)
            }

    }


    /**
     * Sends one IR frame. The vibration setting is read first and outside the try, so a null
     * tinyDB or a null setting throws NullPointerException to the caller, including a Timer
     * thread. Everything after that sits inside a catch-all that prints the stack trace, so
     * failures in building the pulses or in the IR call are logged rather than thrown.
     */
    fun transmit(code: String, frequency: Int) {
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                // A NullPointerException while getting or using the vibrator is swallowed, so the
                // IR send still goes ahead. vibrate(100) buzzes for 100 ms.
                val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // The device maker decides the path: HTC devices use ConsumerIrManagerCompat, and
            // every other device uses the platform ConsumerIrManager. The compare ignores case, so
            // "htc" also matches.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send. If it comes back
                // null, the safe call skips the send without an error.
                val manager = getConsumerIrManagerCompat(activity)
                manager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached, for example on a timer tick
                // after the user has left; the catch below logs it.
                val manager = getConsumerIRService(activity!!)
                manager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (x: java.lang.Exception) {
            // Only the stack trace is printed; the caller gets no signal that the send failed.
            x.printStackTrace()
        }
    }

    /**
     * Looks up the platform IR service from the given context. The result is cast to the non-null
     * type, so a null lookup throws at the cast instead of returning null, and transmit's catch
     * then handles it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a fresh ConsumerIrManagerCompat for the context and calls start() on it before
     * returning. If createInstance gives null, start is skipped and null is returned, which
     * transmit turns into no send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager = ConsumerIrManagerCompat.createInstance(context)
        manager?.start()
        return manager
    }
}
