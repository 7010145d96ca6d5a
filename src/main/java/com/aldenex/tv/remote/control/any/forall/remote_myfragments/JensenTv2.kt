/*
 * A fragment that works as an infrared TV remote. Its view's buttons are tied to fixed key-code
 * strings, and most presses take one path: the code goes through MyConsumerIrManagerBase.hex2dec,
 * the result is split into a frequency and a pulse list, and transmit sends it. transmit vibrates
 * when the setting is on, then sends through ConsumerIrManagerCompat on HTC devices or the
 * platform ConsumerIrManager on others. getTransmission turns each pulse field into microseconds.
 * The two volume keys are different: while a finger is held, a Timer resends the code every second
 * and steps a seek bar, using the shared fingerDown and volumeTimer fields. onCreateView must run
 * before any send, because it creates tinyDB, which transmit reads.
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
 * Toggle state (isPower, mutedd, fingerDown) and the current volume timer live on the fragment
 * instance, not on the view.
 */
class JensenTv2 : Fragment() {
    /**
     * Only onCreateView sets this. transmit reads its is_Vibrating with !!, so a send while this
     * is null throws before the try block is reached.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Only picks which mute drawable is shown and flips on each mute press. Both states send the
     * same mute code, so this counts presses from this screen, not the set's real state.
     */
    var mutedd: Boolean = false
    /**
     * The volume touch listeners write this on the UI thread, and the timer thread reads it on
     * every tick. It is the only condition checked inside the repeat loops.
     */
    var fingerDown = false
    /**
     * Holds the most recently started repeat timer, so a new press or a release can cancel it.
     * Both volume keys share this one reference.
     */
    private var volumeTimer: Timer? = null
    /**
     * Each key code is a comma-separated hex string. A handler passes it to hex2dec, drops the
     * last field of the result, takes the first field as the frequency and sends the rest as
     * pulses. The power key sends this one code both to turn on and to turn off.
     */
    var powerOn =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"

    /**
     * Sent for both mute and unmute; the mute_btn handler sends it on every press.
     */
    var mute =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4E"

    /**
     * Sent by the button_av image, once per click.
     */
    var buttonAV =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4E"

    /**
     * ch1 through ch9 and ch0 are read only by listenersChannel, one per digit button btn_1 to
     * btn_0.
     */
    var ch1 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E4E"

    var ch2 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,05FE,0156,0055,0015,0E51"

    var ch3 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4D"

    var ch4 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E4E"

    var ch5 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var ch6 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4E"
    var ch7 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FD,0156,0055,0015,0E4E"
    var ch8 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var ch9 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var ch0 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    /**
     * Sent by the index_item image, once per click.
     */
    var index =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E4E"


    /**
     * Sent by the channel_list image, once per click.
     */
    var channelList =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4E"
    /**
     * Unlike the click keys, volumeUp and volumeDown are resent every second by the timer loops
     * for as long as the finger is held.
     */
    var volumeUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var volumeDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05FD,0156,0055,0015,0E4E"
    /**
     * Sent once per click of channel_up; there is no repeat on hold.
     */
    var channelUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FD,0156,0055,0015,0E4E"

    var channelDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"

    /**
     * Sent by the Menu_open button. The codes that follow are for the menu_ok, arrow and colour
     * keys.
     */
    var menu = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05FD,0156,0055,0015,0E4E"
    var menuOk = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05FD,0156,0055,0015,0E4D"
    var menuLeft = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var menuRight = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var menuUp = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E4E"
    var menuDown = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E4E"

    var red = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E4E"
    var green = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05FE,0156,0055,0015,0E4E"
    var blue = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    var yellow = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05FD,0156,0055,0015,0E4E"
    /**
     * Starts true, so the first power press takes the else branch: it clears the flag and shows
     * the power_on drawable.
     */
    var isPower=true

    /**
     * Inflates the remote layout, creates tinyDB, then attaches every listener in turn. The digit
     * keys are wired last by listenersChannel, just before the view is returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must come before any listener can fire, since every send path goes through transmit and
        // its !! read of tinyDB.
        tinyDB = app_dbShared(activity)


        // Both branches send the same powerOn code; the flag only chooses the drawable and the
        // order of the steps.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if(!isPower) {
                // The hex2dec result is cut at its last comma, which drops the final field. From
                // what remains, substringBefore(',') gives the first field, which is parsed as the
                // frequency, and substringAfter(',') gives everything after it as the pulse list.
                // For a result "a,b,c,d", the frequency text is "a" and the code is "b,c".
                val temp = MyConsumerIrManagerBase.hex2dec(powerOn)
                val final = temp.substringBeforeLast(',')
                transmit(
                    final.substringAfter(','),
                    final.substringBefore(',').toInt()
                )
                // Set after the send, so the flag and icon change even if transmit swallowed an
                // error.
                isPower=true
                view.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),R.drawable.power_off)
           }else{

                // Here the flag is cleared before the send, but the code sent is the same as in
                // the other branch.
                isPower=false
                val temp = MyConsumerIrManagerBase.hex2dec(powerOn)
                val final = temp.substringBeforeLast(',')
                transmit(
                    final.substringAfter(','),
                    final.substringBefore(',').toInt()
                )
                view.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),R.drawable.power_on)

            }
        }
        // Opens Codemindz_MainActivity with a plain Intent built from the fragment's context.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            val intent = Intent(context, Codemindz_MainActivity::class.java)
            startActivity(intent)
        }
        // Swaps the dialpad and menus panels. If neither is visible, nothing changes. If the
        // dialpad is visible, menus is forced visible whatever its state was.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {

            if (requireView().findViewById<View>(R.id.dialpad).getVisibility() == View.VISIBLE)
            {
                requireView().findViewById<View>(R.id.dialpad).setVisibility(View.GONE);
                requireView().findViewById<View>(R.id.menus).setVisibility(View.VISIBLE);
            }
            else
            {
                if (requireView().findViewById<View>(R.id.menus).getVisibility() == View.VISIBLE)
                {
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.GONE);
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.VISIBLE);
                }
            }

        }




        // One send per click. The parse runs each time inside the handler, not once at setup.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(View.OnClickListener {

                val temp = MyConsumerIrManagerBase.hex2dec(channelUp)
                val final = temp.substringBeforeLast(',')
                transmit(
                    final.substringAfter(','),
                    final.substringBefore(',').toInt()
                )


        })
        // Same single-send shape as channel_up, with the channelDown code.
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(View.OnClickListener {

            val temp = MyConsumerIrManagerBase.hex2dec(channelDown)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )


        })




        // Gives the bar a range up to 100 and a start value of 6. The bar only tracks the presses
        // made here and gets no value back from the set.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100);
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6);

        // Repeats the volume-up code every second while the finger stays down
        fun vloumeUp(){
            // The code is parsed once per press, outside the timer, so every tick resends the same
            // prepared string.
            val temp = MyConsumerIrManagerBase.hex2dec(volumeUp)
            val final = temp.substringBeforeLast(',')


            // A new Timer, with its own thread, is made on every call, and the one before it is
            // cancelled. Release cancels it too.
            var timer = Timer()
            volumeTimer?.cancel()
            volumeTimer = timer
            // Zero delay and a 1000 ms period: the first code goes out at once on the timer
            // thread, then one each second. A 2.5 s hold sends at 0, 1 and 2 s, three sends in
            // all.
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    Log.d("transmitasdasd", "run: ")
                    // The bar is stepped before fingerDown is checked. Release cancels the timer,
                    // so the bar moves once for each code sent.
                    activity?.runOnUiThread {
                        // The posted block may run after the view has been destroyed. This check
                        // stops requireView from throwing in that case.
                        if (this@JensenTv2.view != null) {
                            // The range test reads progress before the step, so a bar at 100 still
                            // passes and is asked for 101. Whether it clamps is left to
                            // VerticalSeekBar.
                            if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()<=100 ) {
                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    .setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() + 1);
                            }
                        }
                    }
                    // fingerDown is shared with the volume-down loop. Lifting the finger from
                    // either button clears it and cancels the running loop.
                    if(fingerDown) {
                        // This runs on the Timer's own thread, not the UI thread, so transmit and
                        // its vibration are called from a background thread here.
                        transmit(
                            final.substringAfter(','),
                            final.substringBefore(',').toInt()
                        )
                    }else{
                        // Cancelling from inside run stops all later ticks. purge removes
                        // cancelled tasks from this timer's queue.
                        timer.cancel()
                        timer.purge()
                    }
                }
            }, 0, 1000)
        }

        // DOWN calls vloumeUp, and UP cancels its timer.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(View.OnTouchListener { v, event ->

            when(event?.action){
                MotionEvent.ACTION_DOWN -> {
                    // Set before the loop starts, so the first tick, which runs at once, sees it
                    // true and sends.
                    fingerDown=true
                    vloumeUp()
                }
                // ACTION_CANCEL ends a press like ACTION_UP.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Clearing the flag alone would stop the loop only at its next tick. The
                    // cancel below stops it before that tick can run.
                    fingerDown=false
                    volumeTimer?.cancel()
                }
            }

            // Returning false does not consume the event, so the button's own touch handling still
            // runs after this listener.
            return@OnTouchListener false
        })


        // Repeats the volume-down code every second while the finger stays down
        fun vloumeDown(){
            // Same shape as vloumeUp, with the volumeDown code and a step of -1 on the bar.
            val temp = MyConsumerIrManagerBase.hex2dec(volumeDown)
            val final = temp.substringBeforeLast(',')

            var timer = Timer()
            volumeTimer?.cancel()
            volumeTimer = timer
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    Log.d("transmitasdasd", "run: ")
                    // The bar is stepped before fingerDown is checked. Release cancels the timer,
                    // so the bar moves once for each code sent.
                    activity?.runOnUiThread {
                        // As in the up loop, this guard skips the bar update once the fragment has
                        // no view.
                        if (this@JensenTv2.view != null) {
                            if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()<=100 ) {
                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    .setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() - 1);
                            }
                        }
                    }
                    if(fingerDown) {
                        transmit(
                            final.substringAfter(','),
                            final.substringBefore(',').toInt()
                        )
                    }else{
                        // Reached only when fingerDown was cleared but the release's cancel had
                        // not yet stopped this timer.
                        timer.cancel()
                        timer.purge()
                    }
                }
            }, 0, 1000)



        }

        // As with volume up, UP cancels the press's timer.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(View.OnTouchListener { v, event ->

            when(event?.action){
                MotionEvent.ACTION_DOWN -> {
                    fingerDown=true
                    // vloumeDown cancels whatever timer volumeTimer holds, even one started by
                    // volume up, so at most one loop is left running after each press.
                    vloumeDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown=false
                    volumeTimer?.cancel()
                }
            }

            return@OnTouchListener false
        })

        // Sends the menu code once per click, with the same parse as the power key.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(View.OnClickListener {

            val temp = MyConsumerIrManagerBase.hex2dec(menu)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )


        })
        // The four arrow images and menu_ok below each send their own code once per click, all
        // through the same parse-then-transmit path.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(View.OnClickListener {

            val temp = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )


        })
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(View.OnClickListener {

            val temp = MyConsumerIrManagerBase.hex2dec(menuRight)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )


        })

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(View.OnClickListener {

            val temp = MyConsumerIrManagerBase.hex2dec(menuUp)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )


        })
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(View.OnClickListener {

            val temp = MyConsumerIrManagerBase.hex2dec(menuDown)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )


        })
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(View.OnClickListener {

            val temp = MyConsumerIrManagerBase.hex2dec(menuOk)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )


        })



        // Same toggle shape as power: both branches send the mute code. mutedd starts false, so
        // the first press shows sound_off.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(View.OnClickListener {
            if(!mutedd) {

                val temp = MyConsumerIrManagerBase.hex2dec(mute)
                val final = temp.substringBeforeLast(',')
                transmit(
                    final.substringAfter(','),
                    final.substringBefore(',').toInt()
                )
                mutedd=true
                // The icon is swapped after transmit returns, and transmit catches its own
                // exceptions, so a failed send still flips the icon.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            }else{
                mutedd=false
                val temp = MyConsumerIrManagerBase.hex2dec(mute)
                val final = temp.substringBeforeLast(',')
                transmit(
                    final.substringAfter(','),
                    final.substringBefore(',').toInt()
                )
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
            }

        })


        // AV, index and channel-list keys: one send per click each, with no state kept.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(View.OnClickListener {
                val temp = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val final = temp.substringBeforeLast(',')
                transmit(
                    final.substringAfter(','),
                    final.substringBefore(',').toInt()
            )
        })
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(View.OnClickListener {
                val temp = MyConsumerIrManagerBase.hex2dec(index)
                val final = temp.substringBeforeLast(',')
                transmit(
                    final.substringAfter(','),
                    final.substringBefore(',').toInt()
            )
        })

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(View.OnClickListener {
                val temp = MyConsumerIrManagerBase.hex2dec(channelList)
                val final = temp.substringBeforeLast(',')
                transmit(
                    final.substringAfter(','),
                    final.substringBefore(',').toInt()
            )
        })



        // Colour keys: each sends its own code once per click, with no state kept.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(View.OnClickListener {
                val temp = MyConsumerIrManagerBase.hex2dec(green)
                val final = temp.substringBeforeLast(',')
                transmit(
                    final.substringAfter(','),
                    final.substringBefore(',').toInt()
            )
        })
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(View.OnClickListener {
                val temp = MyConsumerIrManagerBase.hex2dec(red)
                val final = temp.substringBeforeLast(',')
                transmit(
                    final.substringAfter(','),
                    final.substringBefore(',').toInt()
            )
        })
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(View.OnClickListener {

                val temp = MyConsumerIrManagerBase.hex2dec(yellow)
                val final = temp.substringBeforeLast(',')
                transmit(
                    final.substringAfter(','),
                    final.substringBefore(',').toInt()
            )
        })
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(View.OnClickListener {

                val temp = MyConsumerIrManagerBase.hex2dec(blue)
                val final = temp.substringBeforeLast(',')
                transmit(
                    final.substringAfter(','),
                    final.substringBefore(',').toInt()
            )
        })



        // The inflated view is passed in, because requireView only works after onCreateView has
        // returned.
        listenersChannel(
            view
        )
        return view
    }
    /**
     * Builds the pulse array handed to the IR manager. Each comma-separated field is read as
     * decimal text and multiplied by the whole number of microseconds in one carrier period. At
     * 38000, 1000000 / 38000 is 26 after integer truncation, so a field "21" becomes 546.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: a frequency above 1000000 gives a factor of 0, and 0 throws
        // ArithmeticException. From transmit, that exception is caught by its try block.
        val frequencyMicrosecond = 1000000 / frequency
        // The array keeps one slot for each split field, including empty ones, so the output
        // length always equals the field count.
        var array: Array<String> = transmission.split(",").toTypedArray()
        val temp = IntArray(array.size)
        for (i in array.indices) {
            // An empty field is skipped and its slot keeps the IntArray default of 0. A
            // non-numeric field makes toInt throw NumberFormatException.
            if (array[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ".plus(array[i]).plus(" "))
                temp[i] = array[i].toInt() * frequencyMicrosecond
            }
        }
        return temp
    }


    /**
     * Attaches the ten digit buttons, each sending its chN code once per click through the shared
     * parse and transmit path. Its only caller is onCreateView, which passes it the newly inflated
     * view.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(View.OnClickListener {
            val temp = MyConsumerIrManagerBase.hex2dec(ch1)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )
        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(View.OnClickListener {
            val temp = MyConsumerIrManagerBase.hex2dec(ch2)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )
        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(View.OnClickListener {
            val temp = MyConsumerIrManagerBase.hex2dec(ch3)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )
        })


        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(View.OnClickListener {
            val temp = MyConsumerIrManagerBase.hex2dec(ch4)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )
        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(View.OnClickListener {
            val temp = MyConsumerIrManagerBase.hex2dec(ch5)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )
        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(View.OnClickListener {
            val temp = MyConsumerIrManagerBase.hex2dec(ch6)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )
        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(View.OnClickListener {
            val temp = MyConsumerIrManagerBase.hex2dec(ch7)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )
        })


        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(View.OnClickListener {
            val temp = MyConsumerIrManagerBase.hex2dec(ch8)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )
        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(View.OnClickListener {
            val temp = MyConsumerIrManagerBase.hex2dec(ch9)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )
        })





        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(View.OnClickListener {
            val temp = MyConsumerIrManagerBase.hex2dec(ch0)
            val final = temp.substringBeforeLast(',')
            transmit(
                final.substringAfter(','),
                final.substringBefore(',').toInt()
            )
        })


    }

    /**
     * Called on the UI thread from click handlers and on a Timer thread from the volume loops. It
     * vibrates for 100 ms when the setting is on, then sends. Any exception thrown while sending
     * is printed and not rethrown, so callers never see a failed send.
     */
    fun transmit(code:String, frequency:Int) {

        var mConsumerIrManagerCompat: ConsumerIrManagerCompat? = null
        // vibrate on each key press when enabled in the settings
        if (tinyDB?.is_Vibrating!!) {
            // Only a NullPointerException is caught here. When it is thrown, the vibration is
            // skipped and the send goes ahead.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {

            }
        }
        try {
            // Case-insensitive match on Build.MANUFACTURER. HTC devices use the compat manager;
            // every other device uses the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                // A new compat instance is created and started on every send, not kept between
                // calls.
                mConsumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                mConsumerIrManagerCompat?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // activity!! throws if the fragment is detached. The catch below absorbs that, and
                // nothing is sent.
                val mConsumerIrManager = getConsumerIRService(activity!!)
                mConsumerIrManager?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            // The trace is printed and the method returns normally, so a failed send is silent to
            // the user.
            e.printStackTrace()
        }


    }

    /**
     * The cast to a non-null type throws if getSystemService returns null. transmit's catch
     * handles that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance does. Otherwise it calls start before handing the instance
     * back, so the caller can transmit on it at once.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        if (consumerIrManagerCompat != null) consumerIrManagerCompat.start()
        return consumerIrManagerCompat
    }

}
