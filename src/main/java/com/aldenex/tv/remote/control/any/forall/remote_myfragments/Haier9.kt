/*
 * Shows one TV remote screen and turns each button press into an infrared send. onCreateView
 * inflates the layout and binds each button to one of the comma-separated code strings held in the
 * fields, and listenersChannel adds the ten digit buttons. Each handler passes its string to
 * MyConsumerIrManagerBase.hex2dec, takes the first field of the result as the carrier frequency
 * and the fields between the first and last comma as the pattern, and hands both to transmit.
 * transmit may vibrate first, converts the pattern with getTransmission, and sends it through
 * either a compat manager or the system ConsumerIrManager, chosen by manufacturer. The volume
 * buttons work differently: they share fingerDown and volumeTimer, and a held press repeats the
 * send on a Timer while stepping the on-screen volume bar.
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
 * All state lives in fields of the fragment instance, not in the view, so isPower and mutedd keep
 * their values if the view is created again, while the icons start from the layout.
 */
class Haier9 : Fragment() {
    /**
     * Shared by the volume up and volume down buttons. Release clears it and cancels the running
     * volume timer.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the latest volume hold, whichever button started it. Each new press
     * cancels the one stored here before storing its own, so these handlers leave at most one
     * repeating volume send scheduled.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false and flips on every mute tap. Both branches send the same mute string, so the
     * flag only picks which icon the mute button shows.
     */
    var mutedd = false
    /**
     * Created in onCreateView from the activity. transmit reads its vibration setting with !!, so
     * it must be set before any button can send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code field is a comma-separated string passed unchanged to
     * MyConsumerIrManagerBase.hex2dec by its button's handler. Handlers read the field when
     * clicked, so a new value assigned to these public vars takes effect on the next press.
     */
    var powerOn: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var mute: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var buttonAV: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch1: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch2: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch3: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch4: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch5: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch6: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch7: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch8: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch9: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch0: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var index: String = "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var channelList: String = "0000,006E,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0056,0015,0E41"
    /**
     * vloumeUp reads this once, when a hold starts, so a change made during a hold only applies to
     * the next press.
     */
    var volumeUp: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    /**
     * Read once per hold by vloumeDown, in the same way as volumeUp.
     */
    var volumeDown: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var channelUp: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var channelDown: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var menu: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var menuOk: String = "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E41"
    var menuLeft: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var menuRight: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var menuUp: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var menuDown: String = "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var red: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0626,0156,0055,0015,0E4C"
    var green: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0626,0156,0055,0015,0E4C"
    var blue: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"
    var yellow: String = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"
    /**
     * Starts true, so the first power tap goes to the else branch and shows power_on. Both
     * branches send powerOn, so the flag only decides which icon is drawn next.
     */
    var isPower = true
    /**
     * Listeners are bound on the freshly inflated view rather than through requireView(), because
     * the fragment's view is not set until this method returns. The listeners call requireView()
     * later, on click, when it is set.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // The activity as Context cast throws if the fragment has no activity. onCreateView only
        // runs while the fragment is attached, so the cast holds here.
        tinyDB = app_dbShared(activity as Context)
        // Each tap sends powerOn and then flips isPower and the icon. The two branches order these
        // steps differently, but transmit does not read isPower, so the send is the same either
        // way.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // Every handler splits the code the same way. For a hex2dec result such as
                // "38000,10,20,30,99", substringBeforeLast gives "38000,10,20,30" and
                // substringAfter gives the pattern "10,20,30". The first field, 38000, becomes the
                // frequency and the last field is dropped.
                var transdecd = MyConsumerIrManagerBase.hex2dec(powerOn)
                var _transdecd = transdecd.substringBeforeLast(',')
                var actualHex = _transdecd.substringAfter(',')
                // toInt throws NumberFormatException if the first field is not a plain integer.
                // This runs outside transmit's try, so such a tap fails before anything is sent.
                var frqytransdecd = transdecd.substringBefore(',').toInt()
                transmit(actualHex, frqytransdecd)
                isPower = true
                // The icon swap happens after the send. requireView() works here because clicks
                // only arrive while the view exists.
                requireView().findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_off
                        )
                    )
            }else{
                isPower = false
                var transdecd = MyConsumerIrManagerBase.hex2dec(powerOn)
                var _transdecd = transdecd.substringBeforeLast(',')
                var actualHex = _transdecd.substringAfter(',')
                var frqytransdecd = transdecd.substringBefore(',').toInt()
                transmit(actualHex, frqytransdecd)
                requireView().findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_on
                        )
                    )
            }

        }
        // Starts Codemindz_MainActivity with a plain Intent on every tap, using the fragment's
        // context, which is set while its view can be clicked.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        // Swaps which of dialpad and menus is shown. If neither is visible the tap does nothing.
        // If both are visible, the dialpad check wins and the dialpad is hidden.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // Sends channelUp once per tap using the split described in the power handler. Holding the
        // button does not repeat the send, unlike the volume buttons.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(channelUp)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // Same single send as channel up, with channelDown.
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(channelDown)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // The bar only counts presses made on this screen, and nothing here reads the TV's real
        // volume. Its range is set to 0 to 100, and the start value is reset on every view
        // creation.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // While the button is held, the volume code is resent once per second
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Actions other than DOWN, UP and CANCEL, such as MOVE, are ignored, and a null
                // event matches no branch. Returning false leaves the event to the button's own
                // touch handling as well.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        // DOWN starts a repeating send. UP cancels it, so the repeat stops at once.
                        MotionEvent.ACTION_DOWN -> {
                            // Set before vloumeUp is called, so the timer's first run sees the
                            // finger as down; that run can start at once on the timer thread.
                            fingerDown = true
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // volumeTimer may hold a timer started by volume down instead.
                            // Cancelling a Timer that is already cancelled has no further effect.
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Creates a new Timer on every call and cancels the one before it. Release cancels
                // it too.
                private fun vloumeUp() {
                    // The split is done once here, outside the task, so every repeat sends the
                    // same pattern; only the frequency is parsed again on each run.
                    var transdecd = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    var _transdecd = transdecd.substringBeforeLast(',')
                    var actualHex = _transdecd.substringAfter(',')

                    // A fresh Timer is needed for each press, because a cancelled java.util.Timer
                    // cannot be scheduled again.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Fixed-rate scheduling means that if a run is late, later runs are timed from
                    // the original start, not from the late run.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        // Runs on the Timer's background thread. View work is posted to the main
                        // thread with runOnUiThread, while transmit is called directly from this
                        // thread.
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // activity is null once the fragment is detached, and the ?. then
                            // skips the UI step. The send below still happens if fingerDown is
                            // set.
                            activity?.runOnUiThread {
                                // The view can be gone by the time the posted block runs, and
                                // requireView would then throw, so this check comes first.
                                if (this@Haier9.view != null) {
                                    // The bounds here are the 0 to 100 range set through maxValue
                                    // above.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress <= 100
                                    ) {
                                        // The bar is stepped before fingerDown is checked. Release
                                        // cancels the timer, so the bar moves once for each code
                                        // sent.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .progress + 1
                                    }
                                }
                            }
                            // With delay 0 and period 1000, a hold sends at once and then about
                            // once a second. For example, a 2.5 s hold sends 3 times and moves the
                            // bar 3 steps, at 0, 1 and 2 s; release then cancels the timer.
                            if (fingerDown) {
                                // Parsed from the string captured when the press began, on each
                                // run of the task.
                                var frqytransdecd = transdecd.substringBefore(',').toInt()
                                transmit(actualHex, frqytransdecd)
                            } else {
                                // When fingerDown is already false, the task stops its own timer.
                                // purge then drops the cancelled tasks from the timer's queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        // Uses the same scheme as volume up, with volumeDown and a step of minus one. Both buttons
        // share fingerDown and volumeTimer, so pressing one cancels the other's repeat, and
        // releasing either clears fingerDown.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Set before the timer exists, for the same reason as in the volume up
                            // handler.
                            fingerDown = true
                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // Cancels whatever timer is stored, even one started by volume up.
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Builds a new Timer per press and replaces the stored one, as vloumeUp does.
                private fun vloumeDown() {

                    // Split once per hold; the pattern stays fixed for all repeats of this press.
                    var transdecd = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    var _transdecd = transdecd.substringBeforeLast(',')
                    var actualHex = _transdecd.substringAfter(',')

                    // A new Timer, since a cancelled one cannot be reused.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Sends at once, then once per 1000 ms at a fixed rate, until release or the
                    // fingerDown check stops it.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The UI step is posted to the main thread, while this task runs on
                            // the timer thread.
                            activity?.runOnUiThread {
                                if (this@Haier9.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress <= 100
                                    ) {
                                        // Steps the bar down by one per run, mirroring the volume
                                        // up task.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .progress - 1
                                    }
                                }
                            }
                            // Sends only while the finger is down; otherwise the timer stops
                            // itself.
                            if (fingerDown) {
                                var frqytransdecd = transdecd.substringBefore(',').toInt()
                                transmit(actualHex, frqytransdecd)
                            } else {
                                // Ends this timer, which may no longer be the one stored in
                                // volumeTimer.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        // Sends menu once per tap, with the common split into frequency and pattern.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(menu)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)

        }
        // Sends menuLeft once per tap.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(menuLeft)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)

        }
        // Sends menuRight once per tap.
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(menuRight)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // Sends menuUp once per tap.
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(menuUp)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // Sends menuDown once per tap.
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(menuDown)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // Sends menuOk once per tap.
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(menuOk)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // Each tap sends mute and flips mutedd. The first tap shows sound_off and the next shows
        // sound_on.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                var transdecd = MyConsumerIrManagerBase.hex2dec(mute)
                var _transdecd = transdecd.substringBeforeLast(',')
                var actualHex = _transdecd.substringAfter(',')
                var frqytransdecd = transdecd.substringBefore(',').toInt()
                transmit(actualHex, frqytransdecd)

                // The flag is set only after the send returns; transmit catches its own send
                // errors, so it is set even if nothing went out.
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_off))

            } else {
                // Here the flag is cleared before the send, but transmit does not read it, so the
                // order changes nothing.
                mutedd = false
                var transdecd = MyConsumerIrManagerBase.hex2dec(mute)
                var _transdecd = transdecd.substringBeforeLast(',')
                var actualHex = _transdecd.substringAfter(',')
                var frqytransdecd = transdecd.substringBefore(',').toInt()
                transmit(actualHex, frqytransdecd)

                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_on))

            }

        }
        // Sends buttonAV once per tap.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(buttonAV)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // Sends index once per tap, with the same split as the other handlers.
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(index)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // Sends channelList once per tap.
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(channelList)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
           var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // Sends green once per tap.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(green)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // Sends red once per tap.
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(red)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // Sends yellow once per tap.
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(yellow)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // Sends blue once per tap.
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(blue)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            val frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // The digit buttons are wired last, and listenersChannel gets the inflated view for the
        // same reason as the listeners above.
        listenersChannel(view)
        return view
    }

    // Turns carrier-cycle counts into durations by the length of one cycle in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // This is integer division: at 38000 Hz one cycle is 1000000 / 38000 = 26 microseconds,
        // with the fraction dropped. A frequency of 0 throws ArithmeticException, which transmit's
        // catch handles when the call comes from there.
        val duration_of_single_pulse = 1000000 / frequency
        // split keeps empty fields, so "10,,5" gives three parts and the array keeps one slot per
        // part.
        val parts = transmission.split(",").toTypedArray()
        val pulses = IntArray(parts.size)
        val count = parts.size
        for (i in 0 until count) {
            // An empty part leaves 0 in its slot, and any other non-integer part throws
            // NumberFormatException. For example, "10,,5" at 40000 Hz has a 25 microsecond cycle
            // and gives [250, 0, 125].
            if (parts[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${parts[i]} ")
                pulses[i] = parts[i].toInt() * duration_of_single_pulse
            }
        }
        return pulses
    }

    /**
     * Binds btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0, with the same split and send as the
     * handlers in onCreateView. The view passed in must hold these buttons, since calling
     * setOnClickListener on a missing one throws.
     */
    fun listenersChannel(view: View) {
        // Digit 1 sends ch1.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(ch1)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)

        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(ch2)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(ch3)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(ch4)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(ch5)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(ch6)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(ch7)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(ch8)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(ch9)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
        // Digit 0 sends ch0 and is wired after 9.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var transdecd = MyConsumerIrManagerBase.hex2dec(ch0)
            var _transdecd = transdecd.substringBeforeLast(',')
            var actualHex = _transdecd.substringAfter(',')
            var frqytransdecd = transdecd.substringBefore(',').toInt()
            transmit(actualHex, frqytransdecd)
        }
    }


    /**
     * Every send from the handlers passes through here, including the repeats that come from the
     * volume timer's background thread.
     */
    fun transmit(code: String, frequency: Int) {

        // getIs_Vibrating's result is forced with !!, and this check sits outside the try below,
        // so it relies on tinyDB having been set in onCreateView.
        if (tinyDB?.getIs_Vibrating()!!) {
            // Vibrates for 100 ms using the single-argument vibrate call. Only
            // NullPointerException is caught here.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    100
                )
            } catch (e: NullPointerException) {
            }
        }



        try {
            // The manufacturer string picks the compat path, compared without regard to case. Any
            // other maker uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irMgr: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(activity)
                // A new compat instance is created and started on every send. If it is null, the
                // send is skipped without an error.
                irMgr?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // The activity as Context cast and the cast in getConsumerIRService both throw if
                // their value is null. The catch below prints the stack trace and the press sends
                // nothing.
                val irManager: ConsumerIrManager? = getConsumerIRService(activity as Context)
                // ConsumerIrManager.transmit takes the carrier in hertz and the pattern in
                // microseconds, which is the unit getTransmission produces.
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Any failure in building or sending the pattern is printed and not rethrown, so a
            // button press never crashes from here.
            e.printStackTrace()
        }
    }

    /**
     * Casts to a non-null ConsumerIrManager, so when getSystemService returns null this throws
     * instead of returning null; transmit's ?. never sees null from here.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns whatever createInstance gives, after calling start on it when it is non-null.
     * transmit calls this once per send, so each send gets its own instance.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irMgr = ConsumerIrManagerCompat.createInstance(context)
        irMgr?.start()
        return irMgr
    }
}
