/*
 * Shows a TV remote screen whose buttons send infrared signals built from the hex code strings
 * held in this fragment's fields. Each button handler passes its string through
 * MyConsumerIrManagerBase.hex2dec, takes the first field of the result as the frequency and the
 * rest, minus its last field, as the pattern, and hands both to transmit. transmit may vibrate
 * first, turns the pattern into durations with getTransmission, and sends them through either the
 * HTC compat manager or the platform ConsumerIrManager. The volume buttons repeat on a Timer while
 * held, sharing fingerDown and volumeTimer, and also move the volume bar. The power and mute
 * buttons flip local flags that only choose their icons, and onCreateView must run before any send
 * because it creates tinyDB, which transmit reads.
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
 * All wiring happens in onCreateView. The fields below are shared between the click and touch
 * listeners, the Timer threads started by the volume buttons, and transmit.
 */
class Soniq2 : Fragment() {
    /**
     * Created in onCreateView from the hosting activity and read by transmit on every send to
     * decide whether to vibrate.
     */
    var tinyDB: app_dbShared? = null
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on either volume button. It is
     * written on the main thread and read on the Timer thread on each tick, where it decides
     * between sending again and stopping.
     */
    var fingerDown = false
    /**
     * The one running repeat timer, shared by volume up and volume down, so starting a repeat on
     * either button cancels a repeat from the other.
     */
    private var volumeTimer: Timer? = null
    /**
     * Local mute flag. Both branches of the mute handler send the same code, so this only decides
     * which icon the button shows next.
     */
    var mutedd = false
    /**
     * Each of these strings is one button's code as comma-separated hex fields. None is sent as
     * written: the matching handler passes it through MyConsumerIrManagerBase.hex2dec and splits
     * the result the same way every time.
     */
    var powerOn =
        "0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015," +
                "0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F," +
                "0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040," +
                "0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F," +
                "0016,05F9,0156,0055,0016,05F9"
    var mute =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015," +
                "0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F," +
                "0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015," +
                "0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040," +
                "0015,05F9,0156,0055,0015,0E47"
    var buttonAV =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015," +
                "0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015," +
                "0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F," +
                "0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F," +
                "0015,05F9,0156,0055,0016,05F9"
    var ch1 =
        "0000,006D,0022,0002,0156,00AC,0016,0015,0016,0015,0015,0040,0015,0040," +
                "0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015," +
                "0015,0016,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0016," +
                "0015,0015,0016,0016,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015," +
                "0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040," +
                "0015,05FA,0156,0055,0015,0E4A"
    var ch2 =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015," +
                "0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F," +
                "0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F," +
                "0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F," +
                "0016,05F9,0156,0055,0015,0E48"
    var ch3 =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0016,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015," +
                "0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F," +
                "0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015," +
                "0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040," +
                "0015,05F6,0155,0055,0015,0E41"
    var ch4 =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0016,0015,003F,0016,003F," +
                "0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015," +
                "0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015," +
                "0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040," +
                "0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F," +
                "0016,05F9,0156,0055,0015,0E48"
    var ch5 =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0016,0015,0040,0015,0040," +
                "0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015," +
                "0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015," +
                "0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015," +
                "0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F," +
                "0016,05F9,0156,0055,0015,0E48"
    var ch6 =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015," +
                "0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F," +
                "0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F," +
                "0016,0015,0016,0015,0016,003F,0016,003F,0015,0040,0015,0040,0015,0040," +
                "0015,05FA,0156,0055,0015,0E49"
    var ch7 =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0040,0015,0040," +
                "0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015," +
                "0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040," +
                "0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015," +
                "0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F," +
                "0016,05F9,0156,0055,0015,0E47"
    var ch8 =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015," +
                "0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016," +
                "0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F," +
                "0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040," +
                "0015,05F8,0156,0055,0015,0E45"
    var ch9 =
        "0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015," +
                "0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015," +
                "0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015," +
                "0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F," +
                "0016,05F9,0156,0055,0015,0E47"
    var ch0 =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015," +
                "0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015," +
                "0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F," +
                "0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F," +
                "0016,05FA,0156,0055,0015,0E49"
    var index =
        "0000,0075,0022,0002,0140,00A1,0014,0014,0015,0014,0015,003B,0015,003B," +
                "0015,003B,0015,0014,0014,0014,0015,0014,0015,003B,0015,003B,0015,0014," +
                "0014,0014,0015,0014,0015,003B,0015,003B,0015,003B,0015,0014,0014,0015," +
                "0014,0014,0015,0014,0015,0014,0014,0014,0015,003B,0007,0022,0015,003B," +
                "0015,003B,0015,003B,0015,003B,0002,004E,0015,003B,0001,0027,0014,003C," +
                "0014,0596,0140,004F,0015,0596"
    var channelList =
        "0000,006E,0022,0002,0154,00AA,0016,0015,0016,0015,0015,0040,0015,0040," +
                "0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015," +
                "0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0016,0015,0015," +
                "0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040," +
                "0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F," +
                "0016,05F1,0155,0055,0015,05F1"
    var volumeUp =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0040,0015,0040," +
                "0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015," +
                "0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015," +
                "0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015," +
                "0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F," +
                "0016,05F7,0155,0055,0015,0E43"
    var volumeDown =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015," +
                "0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040," +
                "0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015," +
                "0015,0016,0015,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F," +
                "0016,05FA,0156,0055,0015,0E4A"
    var channelUp =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0040,0015,0040," +
                "0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015," +
                "0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015," +
                "0016,0015,0016,0015,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015," +
                "0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F," +
                "0016,05F8,0157,0055,0015,05F8"
    var channelDown =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0015," +
                "0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040," +
                "0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015," +
                "0016,0015,0015,0016,0015,003F,0016,0015,0016,003F,0016,003F,0016,003F," +
                "0016,05F9,0157,0055,0015,05F9"
    var menu =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0040,0015,0040," +
                "0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0015,0040,0015,0016," +
                "0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015," +
                "0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F," +
                "0016,003F,0016,0015,0015,0040,0015,0016,0015,003F,0016,003F,0016,003F," +
                "0016,05F8,0156,0055,0016,05F8"
    var menuOk =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0040,0015,0040," +
                "0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0015,0040,0015,0016," +
                "0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015," +
                "0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F," +
                "0016,003F,0016,0015,0015,0040,0015,0016,0015,003F,0016,003F,0016,003F," +
                "0016,05F8,0156,0055,0016,05F8"
    var menuLeft =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015," +
                "0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F," +
                "0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015," +
                "0016,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F," +
                "0016,05F9,0156,0055,0016,05F9"
    var menuRight =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,0040," +
                "0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015," +
                "0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015," +
                "0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015," +
                "0016,0040,0016,0015,0016,0040,0016,0015,0015,0040,0015,0040,0015,0040," +
                "0015,05FA,0156,0056,0016,05FA"
    var menuUp =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015," +
                "0016,0015,0015,0016,0015,0040,0015,0040,0015,0040,0015,003F,0016,0015," +
                "0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015," +
                "0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F," +
                "0016,05F8,0157,0054,0016,05F8"
    var menuDown =
        "0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015," +
                "0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015," +
                "0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F," +
                "0016,05FA,0156,0055,0016,05FA"
    var red =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015," +
                "0016,0015,0015,0016,0015,0040,0015,0040,0015,003F,0016,0015,0016,003F," +
                "0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F," +
                "0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F," +
                "0016,05F8,0157,0054,0016,05F8"
    var green =
        "0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015," +
                "0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F," +
                "0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015," +
                "0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F," +
                "0016,05FA,0156,0055,0016,05FA"
    var blue =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015," +
                "0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F," +
                "0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F," +
                "0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040," +
                "0015,05F9,0156,0055,0016,05F9"
    var yellow =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,003F,0016,003F," +
                "0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015," +
                "0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015," +
                "0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040," +
                "0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F," +
                "0016,05FA,0156,0055,0016,05FA"
    /**
     * Starts true, so the first power tap takes the else branch, sets it false and shows power_on.
     * Like mutedd, it follows taps only, not the state of the TV.
     */
    var isPower = true

    /**
     * Inflates the remote layout and gives every button a listener that reads its code field at
     * click time. The digit buttons are wired last, on the same rootView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Runs during onCreateView, while the fragment is attached, so activity is available for
        // the cast.
        tinyDB = app_dbShared(activity as Context)
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isPower) {
                    // Both branches send the same powerOn code; only isPower and the icon differ.
                    // Every handler in this file splits the hex2dec result the same way. For a
                    // result "a,b,c,d", substringBeforeLast leaves "a,b,c", the frequency is a,
                    // and the pattern sent is "b,c".
                    var pair = MyConsumerIrManagerBase.hex2dec(powerOn)
                    pair = pair.substringBeforeLast(',')
                    // toInt runs here in the listener, before transmit and outside its try. A
                    // first field that is not an integer therefore throws from the click itself.
                    transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
                    isPower = true
                    // The icon names are the reverse of the new state: setting isPower to true
                    // shows power_off.
                    rootView.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_off
                            )
                        )
                } else {
                    // Here isPower changes before the send, and in the other branch it changes
                    // after. Either way the flag flips even if the send fails, because transmit
                    // drops its exceptions.
                    isPower = false
                    var pair = MyConsumerIrManagerBase.hex2dec(powerOn)
                    pair = pair.substringBeforeLast(',')
                    transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
                    rootView.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_on
                            )
                        )
                }
            }
        })
        // Swaps the dialpad and menus panels. If neither is VISIBLE, a tap does nothing. The views
        // are looked up through requireView at click time, after onCreateView has returned and the
        // fragment's view is set.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })
        // Starts Codemindz_MainActivity from this fragment without sending any signal.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        // Channel up and channel down send once per click. Unlike volume, they do not repeat while
        // held.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(channelUp)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(channelDown)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        // The bar only mirrors presses of the volume buttons; no listener here reads it or sends
        // from it. It starts at 6 of 100, and each repeat tick moves it by 2, so three ticks of
        // volume up show 12.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // ACTION_DOWN sets fingerDown and starts a timer that sends volumeUp at once and then every
        // second. ACTION_UP clears fingerDown and cancels that timer.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Returns false so the button's own touch handling still runs after this listener.
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // Sends right away, because the timer's first run has zero delay.
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancel stops future runs. A run already in progress then sees
                            // fingerDown false and stops its own timer without sending.
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Repeats volume-up every second while the finger stays down
                private fun vloumeUp() {
                    // Converted once per press. The task below captures pair and reuses it on
                    // every tick.
                    var pair = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    pair = pair.substringBeforeLast(',')
                    // Each call creates a new Timer and its own background thread, and cancels the
                    // one before it. Release or the cancel below ends it.
                    val t = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = t
                    // Fixed-rate scheduling starts the first run at 0 ms and then one every 1000
                    // ms measured from the start. If a run is delayed, the following runs come
                    // closer together to catch up.
                    t.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The bar moves before fingerDown is checked. Every tick moves it by 2
                            // until release cancels the timer. The 0..100 test looks at the value
                            // before the step.
                            activity?.runOnUiThread {
                                // The task runs on the Timer's thread, so the bar is changed
                                // through runOnUiThread. activity?. skips the update when the
                                // fragment is detached, and the view check keeps a tick that lands
                                // after the view is destroyed from calling requireView.
                                if (this@Soniq2.view != null) {
                                    if ( requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress <= 100) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress + 2
                                    }
                                }
                            }
                            // transmit is called here on the Timer thread, not the main thread.
                            // fingerDown is a plain field read on this thread.
                            if (fingerDown) {
                                transmit(
                                    pair.substringAfter(','),
                                    pair.substringBefore(',').toInt()
                                )
                            } else {
                                // Cancelling from inside run lets this run finish but prevents any
                                // later one. purge then removes cancelled tasks from this timer's
                                // queue.
                                t.cancel()
                                t.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                // Same shape as volume up, but this listener moves the bar down and sends
                // volumeDown. It writes the same fingerDown and volumeTimer.
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Releasing either volume button clears the shared fingerDown. That
                            // also stops a repeat started by the other button at its next tick.
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Repeats volume-down every second while the finger stays down
                private fun vloumeDown() {
                    // Converted once per press and captured by the task below for every tick.
                    var pair = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    pair = pair.substringBeforeLast(',')
                    // Cancelling volumeTimer here also stops a volume-up repeat that is still
                    // running, since both buttons keep their timer in this one field.
                    val t = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = t
                    // Same timing as volume up: one run at once, then one every 1000 ms.
                    t.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // Moves the bar down by 2 per tick on the main thread. From 6, three
                            // ticks give 0. A fourth tick still passes the 0 test and asks for -2;
                            // what the bar does with that is up to VerticalSeekBar.
                            activity?.runOnUiThread {
                                if (this@Soniq2.view != null) {
                                    if ( requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress >= 0
                                        && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        )!!.progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                                requireView().findViewById<VerticalSeekBar>(
                                                    R.id.seekbarVolume
                                                )!!.progress - 2
                                    }
                                }
                            }
                            // Sends on the Timer thread while a finger is down; otherwise it stops
                            // this timer instead of sending.
                            if (fingerDown) {
                                transmit(
                                    pair.substringAfter(','),
                                    pair.substringBefore(',').toInt()
                                )
                            } else {
                                // Stops this particular timer t, even if volumeTimer already
                                // points to a newer one.
                                t.cancel()
                                t.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        // The menu key and the arrow and OK pad each send one code per click, with the same decode
        // and split as the other handlers.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(menu)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(menuLeft)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(menuRight)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(menuUp)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(menuDown)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(menuOk)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        // Both branches send the same mute code. mutedd only decides the next icon, and the first
        // tap shows sound_off.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                var pair = MyConsumerIrManagerBase.hex2dec(mute)
                pair = pair.substringBeforeLast(',')
                transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
                mutedd = true
                // The button is looked up again through requireView at click time instead of using
                // the clicked view.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                mutedd = false
                var pair = MyConsumerIrManagerBase.hex2dec(mute)
                pair = pair.substringBeforeLast(',')
                transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_on))
            }
        }
        // AV, index and channel list each send a single code per click.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(buttonAV)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(index)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(channelList)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        // The colour keys send one code each and keep no state.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(green)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(red)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(yellow)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var pair = MyConsumerIrManagerBase.hex2dec(blue)
            pair = pair.substringBeforeLast(',')
            transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
        }
        // Wired on rootView because requireView would throw here: the fragment's view is set only
        // after onCreateView returns.
        listenersChannel(rootView)
        return rootView
    }


    /**
     * Turns the comma-separated count string into durations by multiplying each count by 1000000 /
     * frequency. For example, frequency 38000 gives baseTime 26, so "22,63" becomes [572, 1638].
     * Empty fields, as in "1,,2", stay 0. A non-integer field throws NumberFormatException and
     * frequency 0 throws ArithmeticException, both caught in transmit.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division drops the remainder, so 1000000 / 38000 is 26, not 26.3. Any frequency
        // above 1000000 gives 0, which makes every duration 0.
        val baseTime = 1000000 / frequency
        // Kotlin's split keeps empty fields, including trailing ones, so the array has one entry
        // per comma plus one.
        val arrayEncoding = transmission.split(",").toTypedArray()
        val arrayPulses = IntArray(arrayEncoding.size)
        for (i in arrayEncoding.indices) {
            if (arrayEncoding[i] != "") {
                // Logs every non-empty field, so a long code produces one log line per field on
                // each send.
                Log.d("countArrayasd", "getTransmissionPulses:  " + arrayEncoding[i] + " ")
                arrayPulses[i] = arrayEncoding[i].toInt() * baseTime
            }
        }
        return arrayPulses
    }

    /**
     * Button btn_N sends chN, and each field is read when the click happens. Assigning a new
     * string to ch1, for example, changes what btn_1 sends from then on.
     */
    fun listenersChannel(rootView: View) {
        rootView.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var pair = MyConsumerIrManagerBase.hex2dec(ch1)
                pair = pair.substringBeforeLast(',')
                transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var pair = MyConsumerIrManagerBase.hex2dec(ch2)
                pair = pair.substringBeforeLast(',')
                transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var pair = MyConsumerIrManagerBase.hex2dec(ch3)
                pair = pair.substringBeforeLast(',')
                transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var pair = MyConsumerIrManagerBase.hex2dec(ch4)
                pair = pair.substringBeforeLast(',')
                transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var pair = MyConsumerIrManagerBase.hex2dec(ch5)
                pair = pair.substringBeforeLast(',')
                transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var pair = MyConsumerIrManagerBase.hex2dec(ch6)
                pair = pair.substringBeforeLast(',')
                transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var pair = MyConsumerIrManagerBase.hex2dec(ch7)
                pair = pair.substringBeforeLast(',')
                transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var pair = MyConsumerIrManagerBase.hex2dec(ch8)
                pair = pair.substringBeforeLast(',')
                transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var pair = MyConsumerIrManagerBase.hex2dec(ch9)
                pair = pair.substringBeforeLast(',')
                transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var pair = MyConsumerIrManagerBase.hex2dec(ch0)
                pair = pair.substringBeforeLast(',')
                transmit(pair.substringAfter(','), pair.substringBefore(',').toInt())
            }
        })
    }

    /**
     * Vibrates for 100 ms when the stored setting asks for it, then sends. Any Exception from
     * building or sending the pattern is printed and dropped, so a failed send shows nothing in
     * the UI. It is called from the main thread for clicks and from Timer threads for the volume
     * repeat.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws NullPointerException if tinyDB is still null, which is before onCreateView
        // has run. This check sits outside the try below.
        if (tinyDB?.getIs_Vibrating()!!) {
            // When the fragment is detached, activity is null and casting null to Vibrator throws
            // NullPointerException. The catch drops it and the send still goes ahead.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (ignored: NullPointerException) {
            }
        }

        // HTC devices use the compat IR manager, all others the default ConsumerIrManager
        try {
            // The manufacturer is checked on every send; nothing is cached between calls.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on each send. If the result is
                // null, the safe call skips sending and no error is raised.
                val mCIR = getConsumerIrManagerCompat(activity) //HTC consumerir
                mCIR?.transmit(frequency, getTransmission(code, frequency))
            } else { //For all other non HTC branded phones
                // requireActivity throws IllegalStateException when the fragment is detached, and
                // the catch below drops it.
                val consumerIR = getConsumerIRService(requireActivity())
                // The same frequency serves as the carrier argument and as the divisor inside
                // getTransmission.
                consumerIR.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Helper methods for default ConsumerIR
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // If getSystemService returns null, this cast to the non-null type throws
        // NullPointerException. transmit catches it along with any other send failure.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    //Helper methods for HTC ConsumerIR
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // Returns whatever createInstance returns, possibly null. start is called only on a
        // non-null instance, and each call makes a new instance.
        val aux = ConsumerIrManagerCompat.createInstance(context)
        aux?.start()
        return aux
    }


}
