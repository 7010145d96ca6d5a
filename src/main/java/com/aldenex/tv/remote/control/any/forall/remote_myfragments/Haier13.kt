/*
 * Builds a TV remote screen whose buttons send infrared codes kept as comma-separated strings in
 * the fields below. Every handler runs its string through MyConsumerIrManagerBase.hex2dec, drops
 * the last field of the result, takes the first field as the carrier frequency and passes the rest
 * to transmit. transmit may vibrate, turns each count into microseconds with getTransmission, and
 * sends through either the HTC compat manager or the system ConsumerIrManager. The two volume keys
 * instead start a repeating one-second Timer that sends and moves the on-screen bar until the
 * finger lifts, and they share fingerDown and volumeTimer. onCreateView must run before any send,
 * because it sets tinyDB, which transmit reads.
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
 * Holds the per-button code strings and a few toggle flags. Nothing is wired until onCreateView
 * runs, and all listeners live only as long as the view they were attached to.
 */
class Haier13 : Fragment() {

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on either volume key. One flag serves
     * both keys, so it records only that some volume key is held, not which one.
     */
    var fingerDown = false
    /**
     * Repeat timer started by the latest volume press. Each new press cancels the timer stored
     * here before replacing it, so a second press without a release does not leave an older repeat
     * running from this field.
     */
    private var volumeTimer: Timer? = null
    /**
     * Chooses only which mute icon is shown. Both branches of the mute handler send the same code,
     * so this flag counts taps rather than reading anything back from the set.
     */
    var mutedd = false
    /**
     * Assigned in onCreateView. transmit asserts it with !!, so a send before onCreateView throws
     * NullPointerException, and that read sits outside transmit's try block.
     */
    var tinyDB: app_dbShared? = null
    /**
     * None of the code strings is parsed directly here. Each goes through hex2dec first, and the
     * handlers then expect a comma-separated result whose first field is the frequency and whose
     * last field is dropped.
     */
    var powerOn =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0041,0015,0041,0015,0015,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0015,0015,0015,0015,0041,0015,0041,0015,0041,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,061C,0156,0057,0015,0E39"
    /**
     * The same mute string is sent for muting and for unmuting.
     */
    var mute =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var buttonAV =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    /**
     * ch1 to ch9 and ch0 are bound to the digit keys btn_1 to btn_9 and btn_0 in listenersChannel,
     * one code per key.
     */
    var ch1 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,061C,0156,0057,0015,0E39"
    var ch2 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"
    var ch3 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"
    var ch4 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"
    var ch5 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"
    var ch6 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"
    var ch7 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,061C,0156,0056,0015,0E39"
    var ch8 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,061C,0156,0057,0015,0E39"
    var ch9 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,061C,0156,0057,0015,0E39"
    var ch0 =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"
    var index =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"
    var channelList =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"
    /**
     * volumeUp and volumeDown are sent repeatedly by the touch listeners, once per second while
     * held, rather than once per click.
     */
    var volumeUp =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"
    var volumeDown =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"
    var channelUp =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,061C,0156,0056,0015,0E39"
    var channelDown =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,061C,0156,0056,0015,0E39"
    var menu =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var menuOk =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"
    var menuLeft =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"
    var menuRight =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0056,0015,0E39"
    var menuUp =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"
    var menuDown =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,061C,0156,0057,0015,0E39"
    /**
     * The four colour codes are each sent once per tap by the matching colour button.
     */
    var red =
        "0000,006C,0022,0002,0156,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,061A,0156,0056,0015,0E36"
    var green =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0626,0156,0055,0015,0E4C"
    var blue =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"
    var yellow =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"
    /**
     * Starts true, so the first tap takes the else branch, sends powerOn and shows the power_on
     * drawable. Each later tap flips the flag and the icon.
     */
    var isPower = true
    /**
     * Inflates the shared remote layout, creates the preference store and attaches every listener
     * before returning the root. Listeners look views up again at event time, some through the
     * captured rootView and some through requireView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // A new preference store is made on every view creation and replaces any earlier instance.
        tinyDB = app_dbShared(activity)
        rootView.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                // Both branches send the same powerOn code. The flag only decides which drawable
                // is shown after the tap.
                override fun onClick(view: View?) {
                    if (!isPower) {
                        // Worked split, using a made-up result "38000,10,20,30":
                        // substringBeforeLast gives "38000,10,20", the frequency becomes 38000 and
                        // the code passed on is "10,20".
                        val transmit = MyConsumerIrManagerBase.hex2dec(powerOn)
                        val substring1 = transmit.substringBeforeLast(',')
                        val substring = substring1.substringBefore(',')
                        // toInt runs in the click handler, before transmit's try block, so its
                        // NumberFormatException is not caught there.
                        transmit(substring1.substringAfter(','), substring.toInt())
                        // Here the flag is set after the send, while the else branch clears it
                        // first. transmit never reads isPower, so the order does not change what
                        // is sent.
                        isPower = true
                        val power: AppCompatButton = rootView.findViewById(R.id.power)
                        power.background = ContextCompat.getDrawable(
                            requireContext(), R.drawable.power_off
                        )
                    } else {
                        isPower = false
                        val transmit = MyConsumerIrManagerBase.hex2dec(powerOn)
                        val substring1 = transmit.substringBeforeLast(',')
                        val substring = substring1.substringBefore(',')
                        transmit(substring1.substringAfter(','), substring.toInt())
                        val power: AppCompatButton = rootView.findViewById(R.id.power)
                        power.background = ContextCompat.getDrawable(
                            requireContext(), R.drawable.power_on
                        )
                    }
                }
            })

        // switches between the dialpad and the menu keys
        rootView.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(object : View.OnClickListener {
                // Swaps the two panels. If neither panel is visible, neither branch matches and
                // the tap does nothing.
                override fun onClick(view: View?) {
                    // requireView resolves to the same root as rootView while the view exists, and
                    // throws IllegalStateException once it is gone.
                    if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                        requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                    } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                    }
                }
            })

        // Home nav
        rootView.findViewById<ImageView>(R.id.home)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // context is the fragment's host. The activity is started with no result
                    // expected, and this fragment stays where it is.
                    startActivity(Intent(context, Codemindz_MainActivity::class.java))
                }
            })

        //channel up
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // One send per click. Holding this key does not repeat, unlike the volume
                    // keys.
                    val transmit = MyConsumerIrManagerBase.hex2dec(channelUp)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        //channel down
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val transmit = MyConsumerIrManagerBase.hex2dec(channelDown)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        // The bar only mirrors presses. It starts at 6 out of 100 and is moved by the volume
        // timers, never read back from the set.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6



        // A touch listener is used instead of a click listener so that sending can start on
        // ACTION_DOWN and keep going until the finger lifts.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, p0: MotionEvent?): Boolean {
                    // p0 may be null. p0?.action is then null, no branch matches, and the event is
                    // ignored.
                    when (p0?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // Each ACTION_DOWN builds a new Timer. vloumeUp cancels whatever
                            // volumeTimer held before storing it.
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // Clearing the flag covers a tick that is already running on the timer
                            // thread. That tick then cancels its own timer instead of sending.
                            fingerDown = false
                            // Cancelling the press's timer stops the repeat at once.
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event to the button's own touch handling, so its
                    // pressed state still shows. The button is clickable, so later events of the
                    // gesture still reach this listener.
                    return false
                }

                // repeats the volume-up code every second while the finger stays down
                private fun vloumeUp() {
                    // Converted and trimmed once per press. Each tick only splits substring1 again
                    // into frequency and code.
                    val transmit = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val substring1 = transmit.substringBeforeLast(',')
                    // A fresh Timer owns its own background thread. run below executes there, not
                    // on the main thread.
                    val tt = Timer()
                    // Cancelling before replacing means an ACTION_DOWN that arrives without a
                    // matching UP does not leave the earlier repeat running.
                    volumeTimer?.cancel()
                    volumeTimer = tt
                    // A delay of 0 and a period of 1000 ms mean the first send happens at once on
                    // press and then once per second. A 2.5 s hold gives ticks at 0, 1 and 2 s, so
                    // three sends.
                    tt.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // Logs on every tick, including a last tick that only cancels.
                            Log.d("transmitasdasd", "run: ")
                            // The bar is stepped on every tick until release cancels the timer. The
                            // check reads the current progress before adding 1.
                            activity?.runOnUiThread {
                                // Posted work can run after the view is destroyed. This check
                                // stops requireView below from throwing, and activity?. already
                                // skips the post when the fragment is detached.
                                if (this@Haier13.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0
                                        && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                    ) {
                                        // Runs on the main thread, so the read and write of
                                        // progress do not overlap the value set in onCreateView.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                    }
                                }
                            }
                            // fingerDown is written from onTouch and read here on the timer thread.
                            // Release also cancels the timer, so sending stops at once.
                            if (fingerDown) {
                                // The frequency and code do not change during a hold; the same
                                // substring1 is split on every tick.
                                val substring = substring1.substringBefore(',')
                                val substring2 = substring1.substringAfter(',')
                                // transmit is called on the timer thread here, so its vibration
                                // and IR send happen off the main thread, once per second.
                                transmit(substring2, substring.toInt())
                            } else {
                                // A tick that finds the flag cleared stops its own timer, and
                                // purge then removes cancelled tasks from the timer's queue.
                                tt.cancel()
                                tt.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Mirrors the volume-up listener. Only the code sent and the direction the bar moves are
        // different.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, p0: MotionEvent?): Boolean {
                    when (p0?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Sets the same flag the up key uses. Pressing down while up is held
                            // takes over the shared repeat, because vloumeDown cancels the up
                            // timer stored in volumeTimer.
                            fingerDown = true
                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancels whichever timer volumeTimer holds at this moment, which is
                            // the one started by the latest press of either volume key.
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // repeats the volume-down code every second while the finger stays down
                private fun vloumeDown() {
                    // Conversion and the drop of the last field happen once, outside the repeating
                    // task.
                    val transmit = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val substring1 = transmit.substringBeforeLast(',')

                    // Each press gets its own Timer and thread. The old one is stopped only
                    // through volumeTimer or by its own tick.
                    val tt = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = tt
                    // Same schedule as volume up: one immediate send, then one each second while
                    // fingerDown stays true.
                    tt.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The check reads the current progress before subtracting 1. Release
                            // cancels the timer, so the bar moves once per code sent.
                            activity?.runOnUiThread {
                                // Same guard as the up timer. A tick posted after the view is
                                // destroyed does nothing.
                                if (this@Haier13.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0
                                        && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                    }
                                }
                            }
                            // Same shared fingerDown as the volume-up listener. Releasing either
                            // button clears it and cancels the running repeat timer.
                            if (fingerDown) {
                                // Frequency is taken from the first field and the code from the
                                // rest on every tick.
                                val substring = substring1.substringBefore(',')
                                val substring2 = substring1.substringAfter(',')
                                // Runs on the timer thread. Any failure inside the send is printed
                                // by transmit and the next tick tries again.
                                transmit(substring2, substring.toInt())
                            } else {
                                // Cancelling from inside run ends the schedule, so this task does
                                // not run again.
                                tt.cancel()
                                tt.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        //menu open
        rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                // The menu key sends one code per tap and does not change which panel is shown.
                // Panel switching is done only by the dialpada toggle.
                override fun onClick(view: View?) {
                    val transmit = MyConsumerIrManagerBase.hex2dec(menu)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        // menu left
        rootView.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                // Each of the five navigation handlers sends one code per tap, with no repeat and
                // no local state.
                override fun onClick(view: View?) {
                    val transmit = MyConsumerIrManagerBase.hex2dec(menuLeft)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        // menu right
        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val transmit = MyConsumerIrManagerBase.hex2dec(menuRight)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        // menu up
        rootView.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val transmit = MyConsumerIrManagerBase.hex2dec(menuUp)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        // menu down
        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val transmit = MyConsumerIrManagerBase.hex2dec(menuDown)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        // menu ok
        rootView.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // OK sends one code per tap, like the arrow keys, with no link to whichever
                    // panel is visible.
                    val transmit = MyConsumerIrManagerBase.hex2dec(menuOk)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        //mute
        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The first tap, with mutedd false, shows sound_off and sets the flag. The
                    // next tap shows sound_on and clears it.
                    if (!mutedd) {
                        val transmit = MyConsumerIrManagerBase.hex2dec(mute)
                        val substring1 = transmit.substringBeforeLast(',')
                        val substring = substring1.substringBefore(',')
                        transmit(substring1.substringAfter(','), substring.toInt())
                        mutedd = true
                        // Looked up through requireView here, while the power handler uses the
                        // captured rootView. Both resolve to the same button while the view
                        // exists.
                        val power = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        power.background = resources.getDrawable(R.drawable.sound_off)
                    } else {
                        mutedd = false
                        val transmit = MyConsumerIrManagerBase.hex2dec(mute)
                        val substring1 = transmit.substringBeforeLast(',')
                        val substring = substring1.substringBefore(',')
                        transmit(substring1.substringAfter(','), substring.toInt())

                        val power = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        power.background = resources.getDrawable(R.drawable.sound_on)
                    }
                }
            })

        // button AV
        rootView.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                // Single-tap handlers run on the main thread, so the vibration and the IR send in
                // transmit happen there for each tap.
                override fun onClick(view: View?) {
                    val transmit = MyConsumerIrManagerBase.hex2dec(buttonAV)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        // index
        rootView.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                // Sends the index code once per tap and keeps no local state.
                override fun onClick(view: View?) {
                    val transmit = MyConsumerIrManagerBase.hex2dec(index)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        // channel list
        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Same convert, trim and split sequence as every single-tap key. Only the
                    // field passed to hex2dec changes.
                    val transmit = MyConsumerIrManagerBase.hex2dec(channelList)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        // Green button
        rootView.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // The colour buttons each send their own code once per tap. None of them reads
                    // or changes isPower or mutedd.
                    val transmit = MyConsumerIrManagerBase.hex2dec(green)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())

                }
            })

        //Red button
        rootView.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    val transmit = MyConsumerIrManagerBase.hex2dec(red)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())

                }
            })

        //Yellow button
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    val transmit = MyConsumerIrManagerBase.hex2dec(yellow)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())

                }
            })

        //Blue button
        rootView.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    val transmit = MyConsumerIrManagerBase.hex2dec(blue)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())

                }
            })


        //listeners for the channel number buttons
        listenersChannel(rootView)
        // The returned root becomes the fragment's view, which is what requireView in the
        // listeners resolves to.
        return rootView
    }

    /**
     * Turns a comma-separated list of counts into the pattern ConsumerIrManager.transmit expects,
     * in microseconds, by multiplying each count by one carrier period. With frequency 38000 the
     * period is 1000000 / 38000 = 26 after integer division, so a count of 21 becomes 546.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val rawPatternAsString: String? = transmission
        // A frequency of 0 throws ArithmeticException here. A frequency above 1000000 gives a
        // period of 0 and therefore an all-zero pattern.
        val pulse: Int = (1000000 / frequency)
        // Splitting keeps empty fields, so "10,,20" gives three entries.
        val pattern = rawPatternAsString!!.split(",") //split by comma delimiter.
            .toTypedArray()
        // Sized to the split, so an empty field leaves a 0 in place instead of shortening the
        // array.
        val countArray = IntArray(pattern.size)

        for (i in pattern.indices) {
            if (pattern[i] == "") continue
            // Logs one line per entry, so a long code writes many lines per send.
            Log.d("countArrayasd", "getTransmissionPulses:  " + pattern[i] + " ")
            // parseInt throws on any non-digit text, including spaces, and transmit's catch then
            // absorbs it so nothing is sent. The product is an Int and wraps without error if
            // count times period goes past the Int range.
            countArray[i] = Integer.parseInt(pattern[i]) * pulse
        }
        return countArray
    }

    /**
     * Attaches one click listener to each digit key, btn_0 to btn_9, each sending its own ch code
     * once. It takes the root view as a parameter because it runs inside onCreateView, before the
     * fragment's view has been set.
     */
    fun listenersChannel(view: View) {

        //channel 1
        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                // Each digit sends one code. A multi-digit channel is made of separate taps, and
                // no pause or grouping is added here.
                override fun onClick(view: View?) {
                    val transmit = MyConsumerIrManagerBase.hex2dec(ch1)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())

                }
            })

        //channel 2
        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                // Same pattern as btn_1: convert, drop the last field, take the first field as the
                // frequency, then send.
                override fun onClick(view: View?) {
                    val transmit = MyConsumerIrManagerBase.hex2dec(ch2)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        //channel 3
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    val transmit = MyConsumerIrManagerBase.hex2dec(ch3)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        //channel 4
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    val transmit = MyConsumerIrManagerBase.hex2dec(ch4)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        //channel 5
        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    val transmit = MyConsumerIrManagerBase.hex2dec(ch5)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        //channel 6
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    val transmit = MyConsumerIrManagerBase.hex2dec(ch6)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        //channel 7
        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    val transmit = MyConsumerIrManagerBase.hex2dec(ch7)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        //channel 8
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    val transmit = MyConsumerIrManagerBase.hex2dec(ch8)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        //channel 9
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    val transmit = MyConsumerIrManagerBase.hex2dec(ch9)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })

        //channel 0
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                // ch0 is bound to btn_0, which is wired last. The order of wiring has no effect on
                // behavior.
                override fun onClick(view: View?) {

                    val transmit = MyConsumerIrManagerBase.hex2dec(ch0)
                    val substring1 = transmit.substringBeforeLast(',')
                    val substring = substring1.substringBefore(',')
                    transmit(substring1.substringAfter(','), substring.toInt())
                }
            })
    }

    /**
     * Sends one code. It vibrates first if the preference is on, then converts the counts and
     * chooses the IR path by manufacturer. Only the conversion and send are inside try, so a null
     * tinyDB, or a null activity when vibration is on, throws from here instead.
     */
    fun transmit(code: String, frequency: Int) {
        // !! turns a null tinyDB, or a null preference result, into a NullPointerException.
        if (tinyDB?.getIs_Vibrating()!!) {
            val vibrator: Vibrator =
                activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // vibrate(long) takes a duration in milliseconds, so each send buzzes for 100 ms.
            // During a volume hold that is once per second.
            vibrator.vibrate(100)
        }
        try {

            // Matches "HTC" in any letter case and nothing else. All other makers take the system
            // service path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send. If creation returns
                // null, the ?. below skips the send without any error.
                val mConsumerIR: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(activity)
                mConsumerIR?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // requireActivity throws IllegalStateException if the fragment is detached.
                // Because it is inside the try, that case is printed and the send is skipped.
                getConsumerIRService(requireActivity()).transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            // Every failure in conversion or sending ends here. The stack trace is printed and the
            // tap has no other effect.
            e.printStackTrace()
        }
    }

    //get IRService
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // A null from getSystemService makes this cast throw NullPointerException, which the
        // caller's try catches.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    //htc send data
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // createInstance may return null, so start is called only on a manager that exists.
        val mManager = ConsumerIrManagerCompat.createInstance(context)
        if (mManager != null) mManager.start()
        // The caller does not keep this instance, so each HTC send builds and starts its own.
        return mManager
    }

}
