/*
 * Runs an on-screen infrared remote inside a Fragment. onCreateView inflates the remote layout and
 * attaches a listener to each button it wires, and each listener is tied to one of the fixed code
 * strings held in the fields. On a press, the listener passes its string through
 * MyConsumerIrManagerBase.hex2dec, drops the text after the last comma, reads the first remaining
 * field as the carrier frequency and hands the rest to transmit. transmit may vibrate, turns the
 * comma list into microsecond durations with getTransmission, and sends them through an HTC compat
 * manager or the platform ConsumerIrManager, chosen by Build.MANUFACTURER. tinyDB must be set by
 * onCreateView before any transmit call, and the two volume buttons share fingerDown and
 * volumeTimer while their Timer threads repeat a send once a second.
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
 * All state lives in plain fields with initial values, so power, mute and seek bar state start
 * over whenever a new instance of this fragment is created.
 */
class PioneerElite1 : Fragment(){

    /**
     * Set once in onCreateView. transmit reads its vibration flag with !! outside any try block,
     * so calling transmit before onCreateView throws a NullPointerException back to the caller.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code string below is read only by its own button listener, which runs it through
     * hex2dec at press time. Nothing here checks the strings, so a malformed one fails only when
     * its button is pressed.
     */
    var powerOn = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0693"

    var mute = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0674"

    var buttonAV = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0ca6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,067f"

    var ch1 = "0000,0074,0000,0041,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0662"

    var ch2 = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0694"

    var ch3 = "0000,0074,0000,0027,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,0c84,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,0184"

    var ch4 = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0681"

    var ch5 = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0674"

    var ch6 = "0000,0074,0000,0024,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,01a3"

    var ch7 = "0000,0074,0000,0041,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0676"

    var ch8 = "0000,0074,0018,000c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,0ca4"

    var ch9 = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c98,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0661"

    var ch0 = "0000,0074,001a,000d,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,0cb6"

    var index = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0673"

    var channelList = "0000,0074,0000,0037,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0ca6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0692"

    var volumeUp =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0681"

    var volumeDown = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0675"

    var channelUp ="0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0cb7,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0681"

    var channelDown = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0662"

    var menu = "0000,0074,0000,0037,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0ca5,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0680"

    var menuOk = "0000,0073,0000,000b,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0cbf"
    var menuLeft =
        "0000,0074,0000,0037,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0681"

    var menuRight = "0000,0074,0016,000b,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c84"

    var menuUp = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0680"

    var menuDown = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c84,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0674"

    var red = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0020,0020,0010,09b7"

    var green = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,09b7"

    var blue =
        "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0040,09B7"
    var yellow = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,09b7"



    /**
     * Starts true, so the first tap on the power button takes the else branch.
     */
    var isPower = true
    /**
     * Starts false, so the first tap on the mute button sets it true and shows the sound_off
     * image.
     */
    var mutedd = false
    /**
     * One flag shared by both volume buttons. It is written by the touch listeners on the UI
     * thread and read by the timer tasks on their own threads.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the latest volume press from either button, so a new press or any release
     * can cancel it.
     */
    private var volumeTimer: Timer? = null


    /**
     * Wires every listener against root before returning it. Most listeners use root or the
     * fragment's view only when a click later arrives.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        var root = inflater.inflate(R.layout.activity_main_remote, container, false)

        // The cast needs the fragment to be attached to an activity, which holds while
        // onCreateView runs.
        tinyDB = app_dbShared(activity as Context)
                   // Both branches send the same powerOn code. Only isPower and the button image
                   // differ, so the image follows the number of taps, because nothing here reads
                   // the device's state.
                   root.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
                       override fun onClick(v: View?) {

                           // With isPower starting true, the first tap goes to the else branch,
                           // sets it false and shows power_on. The second tap comes here, sets it
                           // true and shows power_off.
                           if (!isPower) {
                               // The string returned by hex2dec is treated as a comma list. For a
                               // result of "38000,10,20,5", substringBeforeLast drops ",5" to
                               // leave "38000,10,20", the part before the first comma gives
                               // frequency 38000, and the part after it gives the code "10,20".
                               val transmission =
                                   MyConsumerIrManagerBase.hex2dec(powerOn)
                                       .substringBeforeLast(',')
                               // toInt runs here, outside transmit's try block, so a first field
                               // that is not a whole number throws from this click handler.
                               transmit(
                                   transmission.substringAfter(','),
                                   transmission.substringBefore(',').toInt()
                               )
                               isPower = true
                               root.findViewById<AppCompatButton>(R.id.power)
                                   .background =
                                   ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                           }else{
                               // The flag is flipped before sending here but after sending in the
                               // other branch. Both orders end with the same state, because
                               // transmit does not read isPower.
                               isPower = false
                               val transmission =
                                   MyConsumerIrManagerBase.hex2dec(powerOn)
                                       .substringBeforeLast(',')
                               transmit(
                                   transmission.substringAfter(','),
                                   transmission.substringBefore(',').toInt()
                               )
                               root.findViewById<AppCompatButton>(R.id.power)
                                   .background =
                                   ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                           }
                       }
                   })

        // Swaps which of the two panels is shown. If neither dialpad nor menus is visible when
        // tapped, nothing changes.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener {


            // Uses the fragment's view rather than root. getView is set once onCreateView has
            // returned, which is before any click can arrive.
            if (view!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                view!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                view!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE}
            else if (view!!.findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                view!!.findViewById<View>(R.id.menus).visibility = View.GONE
                view!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE}

        }

        // Each tap starts Codemindz_MainActivity with a fresh Intent and no flags. This fragment
        // and its activity are left as they are.
        root.findViewById<ImageView>(R.id.home)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(Intent(context, Codemindz_MainActivity::class.java))
                }
            })

                  // Same parse-and-send steps as the power button, using channelUp, once per click
                  // with no state kept.
                  root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
                      override fun onClick(v: View?) {
                          val transmission =
                              MyConsumerIrManagerBase.hex2dec(channelUp)
                                  .substringBeforeLast(',')
                          transmit(
                              transmission.substringAfter(','),
                              transmission.substringBefore(',').toInt()
                          )
                      }
                  })

        // Mirror of channel_up using channelDown.
        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(channelDown)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        // The seek bar range is 0 to 100, and the bar starts at 6 each time the view is created.
        // Only the volume timers move it, and they do so without reading anything back from the
        // device.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)

        // The volume buttons use a touch listener instead of a click listener so that holding the
        // button keeps sending. ACTION_DOWN starts a repeating timer. ACTION_UP clears fingerDown
        // and cancels it.
        root.findViewById<AppCompatImageButton>((R.id.volume_up)).setOnTouchListener(object : View.OnTouchListener{
            // A null event matches no branch of the when, so the method just returns false.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean{

                when(event?.action){
                    MotionEvent.ACTION_DOWN ->{
                    // Set before vloumeUp so that the first run, which the timer starts with no
                    // delay, sees the flag as true and sends at once.
                    fingerDown = true
                    vloumeUp()}

                    // Release cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                        fingerDown = false
                        volumeTimer?.cancel()
                    }

                }

                // Returning false leaves each event to the button's own handling, so the listener
                // only observes the touch.
                return false

            }

            // Sends the volume code once a second for as long as the button is held
            fun vloumeUp(){
              // Parsed once per press. The timer task captures this value and sends the same text
              // on every repeat.
              val transmission =
              MyConsumerIrManagerBase.hex2dec(volumeUp)
              .substringBeforeLast(',')
                // Each call makes its own Timer and cancels the one before it. Release cancels it
                // too.
                var hand = Timer()
                // volume_down writes this same field, so pressing one volume button also stops a
                // timer still running from the other.
                volumeTimer?.cancel()
                volumeTimer = hand
                // The arguments 0 and 1000 mean the first run is immediate and later runs follow
                // every 1000 ms on the Timer's own thread. Holding for 2.5 s gives runs at 0, 1000
                // and 2000 ms: three sends, and three seek bar steps from 6 to 9.
                hand.scheduleAtFixedRate(object: TimerTask(){
                    override fun run() {
                       Log.d("transmitasdasd", "run: ")

                        // run executes on the Timer thread, so the seek bar change is posted to
                        // the UI thread. If the fragment has no activity, activity?. skips the
                        // post.
                        activity?.runOnUiThread {
                            // After the fragment's view is destroyed, view is null and the bar is
                            // left alone, while the send below can still go out.
                            if (this@PioneerElite1.view != null) {
                                // The step is taken only while the progress is between 0 and 100
                                // inclusive. The progress is read again for the new value, so each
                                // run adds exactly 1 to whatever the bar shows at that moment.
                                if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0
                                    && view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() <= 100){
                                    view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                        view!!.findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).getProgress() + 1
                                    )
                                }
                            }
                        }

                        // The seek bar step above comes before this check; release cancels the
                        // timer, so each step goes with a send.
                        if (fingerDown){
                            // This send happens on the Timer thread, not the UI thread, and so
                            // does the vibration inside transmit.
                            transmit(
                                transmission.substringAfter(','),
                                transmission.substringBefore(',').toInt()
                            )

                        }else{
                            // Stops this timer on its own when it finds the flag cleared. This
                            // also covers a release of the other volume button, which clears the
                            // shared flag without cancelling this Timer if it is no longer the one
                            // held in volumeTimer.
                            hand.cancel()
                            hand.purge()
                        }


                    }
                },0,1000)

            }
        })

        // Mirror of volume_up with volumeDown. It writes the same fingerDown and volumeTimer, so
        // the two buttons cannot repeat at the same time.
        root.findViewById<AppCompatImageButton>((R.id.volume_down)).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean{

                when(event?.action){
                    MotionEvent.ACTION_DOWN ->{
                        fingerDown = true
                        vloumeDown()}

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                        fingerDown = false
                        volumeTimer?.cancel()
                    }

                }

                return false

            }

            // Sends the volume code once a second for as long as the button is held
            fun vloumeDown(){
                // Parsed once per press and reused by every repeat of this press's task.
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(volumeDown)
                        .substringBeforeLast(',')
                var hand = Timer()
                volumeTimer?.cancel()
                volumeTimer = hand
                // Same schedule as volume up: an immediate run, then one every 1000 ms until
                // cancelled or until the flag is found cleared.
                hand.scheduleAtFixedRate(object: TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        activity?.runOnUiThread {
                            if (this@PioneerElite1.view != null) {
                                if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0
                                    && view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() <= 100){
                                    // Steps down by 2 per run, against 1 for volume up. From the
                                    // starting 6, three runs give 4, 2 and 0. The range check then
                                    // still passes at 0 because the lower bound is inclusive.
                                    view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                        view!!.findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).getProgress() - 2
                                    )
                                }
                            }
                        }

                        // When the flag is clear, no code is sent on this run, but the seek bar
                        // step has already been posted.
                        if (fingerDown){
                            transmit(
                                transmission.substringAfter(','),
                                transmission.substringBefore(',').toInt()
                            )

                        }else{
                            hand.cancel()
                            hand.purge()
                        }


                    }
                },0,1000)

            }
        })

        // Menu_open and the buttons after it down to blue_btn each send their one string per
        // click, with the same parse steps as the power button.
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(menu)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(menuLeft)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(menuRight)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(menuUp)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(menuDown)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        // menuOk has a different shape from its neighbours, but it goes through the same hex2dec
        // and comma split.
        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(menuOk)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        // Both branches send the same mute code. Only mutedd and the image change, so the image
        // shows the local toggle count.
        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!mutedd){

                    val transmission =
                        MyConsumerIrManagerBase.hex2dec(mute)
                            .substringBeforeLast(',')
                    transmit(
                        transmission.substringAfter(','),
                        transmission.substringBefore(',').toInt()
                    )
                    mutedd = true
                    // Looks the button up through the fragment's view, which is set by the time
                    // any click arrives, rather than through root.
                    view!!.findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
                }else{

                    mutedd = false

                    val transmission =
                        MyConsumerIrManagerBase.hex2dec(mute)
                            .substringBeforeLast(',')
                    transmit(
                        transmission.substringAfter(','),
                        transmission.substringBefore(',').toInt()
                    )
                    view!!.findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
                }

            }
        })

        root.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(buttonAV)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        root.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(index)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(channelList)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        // The four colour buttons follow the same single-send pattern with their own strings. The
        // order they are wired in has no effect.
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(green)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(red)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(yellow)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(blue)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        // Passes root because getView is still null until onCreateView returns, so the digit
        // listeners must be found through the inflated layout.
        listenersChannel(root)

        // The fragment manager attaches this view, after which the listeners' view!! lookups can
        // succeed.
        return root

    }

    /**
     * Turns a comma list of counts into the microsecond durations that the platform transmit
     * takes, by multiplying each count by one carrier period. The output array keeps one slot per
     * input field, in the same order.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division gives one carrier cycle in whole microseconds. For 38000 it is 1000000
        // / 38000 = 26, with the fraction dropped. A frequency of 0 throws ArithmeticException,
        // which transmit catches.
        val halfPeriodTime = 1000000 / frequency
        // split keeps empty fields, so ",," or a trailing comma yields "" entries that are handled
        // below.
        val ch = transmission.split(",").toTypedArray()
        val pattern = IntArray(ch.size)
        for (i in ch.indices) {
            // An empty field is skipped and leaves 0 in its slot, so the array length still
            // matches the number of fields.
            if (ch[i] == "") {
                continue
            }
            Log.d("countArrayasd", "getTransmissionPulses:  " + ch[i] + " ")
            // Fields are read as decimal Ints. With period 26, a field "10" becomes 260. A field
            // that is not a whole number throws NumberFormatException, and transmit catches it.
            pattern[i] = ch[i].toInt() * halfPeriodTime
        }
        // The array is returned as built, with 0 in any slot whose field was empty.
        return pattern
    }

    /**
     * Wires the ten digit buttons. The view parameter is the freshly inflated root and hides the
     * fragment's own view property inside this method.
     */
    fun listenersChannel(view: View){

        // btn_1 to btn_0 each send the ch field with the matching digit, once per click, with the
        // same parse steps as the other single-send buttons.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(ch1)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(ch2)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(ch3)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(ch4)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(ch5)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(ch6)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(ch7)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(ch8)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(ch9)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

        // btn_0 is wired last but sends ch0 exactly like the others, so the order of these blocks
        // does not matter.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transmission =
                    MyConsumerIrManagerBase.hex2dec(ch0)
                        .substringBeforeLast(',')
                transmit(
                    transmission.substringAfter(','),
                    transmission.substringBefore(',').toInt()
                )
            }
        })

    }

    /**
     * Sends one code. The vibration check runs first and outside any try, then the send runs
     * inside a try that absorbs every Exception, so callers get no result or error back.
     */
    fun transmit(code: String, frequency: Int) {
        // A 100 ms vibration on each send when the stored flag is on. Volume repeats call this
        // once a second, so a held button vibrates once a second too.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                (activity
                    ?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        // getTransmission runs inside this try, so bad fields or a zero frequency end in the catch
        // below and nothing is sent.
        try {
            // The manufacturer string is compared ignoring case, so any spelling of HTC takes the
            // compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. If createInstance
                // gives null, the ?. call sends nothing and raises no error.
                getConsumerIrManagerCompat(activity)
                    ?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached, for example for a timer run
                // after leaving the screen. The catch below absorbs that.
                val consumerIrManager: ConsumerIrManager? =
                    getConsumerIRService(activity!!)
                // A null manager sends nothing. The frequency and the converted duration array are
                // passed unchanged.
                consumerIrManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Failures are only printed, so a press that sends nothing gives the user no sign
            // beyond the vibration.
            e.printStackTrace()
        }
    }

    /**
     * The cast is to a non-null type, so if the service lookup returns null this throws rather
     * than returning null. transmit's catch absorbs that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Builds a compat manager for the given context and calls start on it before returning. A null
     * from createInstance is passed through to the caller.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compat = ConsumerIrManagerCompat.createInstance(context)
        compat?.start()
        return compat
    }

}
