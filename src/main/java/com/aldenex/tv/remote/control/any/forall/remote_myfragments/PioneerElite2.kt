/*
 * Turns on-screen buttons into infrared sends. Each button has a comma-separated hex code string
 * kept in a field. Its handler passes that string through MyConsumerIrManagerBase.hex2dec, drops
 * the last field, parses the first field as the carrier frequency and hands the rest to transmit.
 * transmit may vibrate first, then turns the counts into microsecond durations with
 * getTransmission and sends them through either ConsumerIrManagerCompat or the platform
 * ConsumerIrManager, chosen by the device manufacturer string. onCreateView wires every listener,
 * including the digit keys through listenersChannel, and it must run before any send because
 * transmit reads the tinyDB it creates. The volume keys repeat on a Timer thread while a finger is
 * down and nudge a seek bar whose value no send ever reads.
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
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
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

import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * Toggle state lives only in memory. isPower and mutedd flip on every press and pick the drawable
 * shown, but each toggle sends the same code in both directions, so the flag counts presses rather
 * than reading anything back from the device. fingerDown and volumeTimer are shared by both volume
 * keys, so touching one key affects a repeat started by the other.
 */
class PioneerElite2 : Fragment() {
    /**
     * Shared by the volume up and volume down buttons. Release clears it and cancels the running
     * volume Timer.
     */
    var fingerDown: Boolean = false
    /**
     * Holds only the newest repeat timer. vloumeUp and vloumeDown each cancel the previous one
     * before storing their own, and ACTION_UP or ACTION_CANCEL on either volume key cancels
     * whichever timer is stored.
     */
    private var volumeTimer: Timer? = null
    var mutedd = false
    /**
     * Assigned in onCreateView. transmit force-unwraps its is_Vibrating value outside any try, so
     * this must be set before the first send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Every code field below is plain text of comma-separated four-digit hex fields. Nothing in
     * this class converts it until a handler calls hex2dec at press time, so a string hex2dec
     * cannot handle only fails when its button is pressed.
     */
    var powerOn: String =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0693"
    /**
     * Sent for both mute and unmute; the mute button only flips mutedd and the icon around this
     * one code.
     */
    var mute: String =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0674"
    var buttonAV: String =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0ca6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,067f"
    /**
     * ch1 to ch9 and ch0 are sent by the digit buttons wired in listenersChannel, one string per
     * button of the same digit.
     */
    var ch1: String =
        "0000,0074,0000,0041,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0662"
    var ch2: String =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0694"
    var ch3: String =
        "0000,0074,0000,0027,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,0c84,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,0184"
    var ch4: String =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0681"
    var ch5: String =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0674"
    var ch6: String =
        "0000,0074,0000,0024,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,01a3"
    var ch7: String =
        "0000,0074,0000,0041,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0676"
    var ch8: String =
        "0000,0074,0018,000c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,0ca4"
    var ch9: String =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c98,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0661"
    var ch0: String =
        "0000,0074,001a,000d,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,0cb6"
    var index: String =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0673"
    var channelList: String =
        "0000,0074,0000,0037,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0ca6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0692"

    /**
     * volumeUp and volumeDown are converted once when a press starts, and that converted text is
     * resent on every repeat tick.
     */
    var volumeUp: String =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0681"
    var volumeDown: String =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0675"
    var channelUp: String =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0cb7,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0681"
    var channelDown: String =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0662"
    var menu: String =
        "0000,0074,0000,0037,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0ca5,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0680"
    var menuOk: String =
        "0000,0073,0000,000b,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0cbf"
    var menuLeft: String =
        "0000,0074,0000,0037,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0681"
    var menuRight: String =
        "0000,0074,0016,000b,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c84"
    var menuUp: String =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0680"
    var menuDown: String =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c84,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0674"

    //===============COLOR BUTTONS====================
    var red: String =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0020,0020,0010,09b7"
    var green: String =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,09b7"
    var blue: String =
        "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0040,09B7"
    var yellow: String =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,09b7"

    /**
     * Starts true, so the first power press takes the else branch: it clears the flag, sends
     * powerOn and shows power_on.
     */
    var isPower: Boolean = true


    /**
     * Inflates activity_main_remote, creates tinyDB before any listener can fire, attaches the
     * listeners and sets up the volume seek bar. Several handlers look views up through
     * requireView(), which works only after this method has returned the root and the fragment
     * holds it. The power handler uses the captured rootView instead.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // The host activity is passed as the Context. A new instance is built each time the view
        // is created, so a recreated view gets a fresh one.
        tinyDB = app_dbShared(activity as Context)


        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onClick(view: View) {
                // Both branches send the same powerOn code, and only the flag and the drawable
                // differ. Example: from the initial true, press one goes to else (flag false,
                // power_on shown) and press two comes here (flag true, power_off shown).
                if (!isPower) {
                    // This conversion is shared by every button. hex2dec's result is cut at its
                    // last comma, then the text before the first comma becomes the frequency and
                    // the text after it becomes the code. Example: for "38000,10,20,5", rawItems
                    // is "38000,10,20", the frequency is 38000 and the code is "10,20". parseInt
                    // runs here, outside transmit's try, so a non-numeric first field throws from
                    // onClick.
                    var move = MyConsumerIrManagerBase.hex2dec(powerOn)
                    var rawItems = move.substringBeforeLast(',')
                    transmit(
                        rawItems.substringAfter(','),
                        Integer.parseInt(rawItems.substringBefore(','))
                    )
                    isPower = true
                    // Reads the button through the captured rootView, so this branch does not
                    // depend on requireView() succeeding.
                    rootView.findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                } else {
                    isPower = false
                    var move = MyConsumerIrManagerBase.hex2dec(powerOn)
                    var rawItems = move.substringBeforeLast(',')
                    transmit(
                        rawItems.substringAfter(','),
                        Integer.parseInt(rawItems.substringBefore(','))
                    )

                    rootView.findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }
            }
        })



        // Swaps the dialpad and menus panels: whichever one is visible becomes GONE and the other
        // becomes VISIBLE. If neither is visible, the tap changes nothing. Both panels are found
        // through requireView(), the fragment's current root.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if(requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE

                } else {
                    if(requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

                    }
                }
            }
        })


        // Starts Codemindz_MainActivity with a plain Intent and no flags set here. Nothing in this
        // handler finishes the current screen, so it stays below the new one.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })



        // One send per tap. Holding channel_up does not repeat, unlike the volume keys.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : OnClickListener {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onClick(view: View) {


                var move = MyConsumerIrManagerBase.hex2dec(channelUp)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )


            }
        })
        // Same single-send path as channel_up, using the channelDown code.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                var move = MyConsumerIrManagerBase.hex2dec(channelDown)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })




        // The seek bar spans 0 to 100 and starts at 6 every time the view is created. Only the
        // volume repeat ticks move it, and no send reads its value.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6



        // ACTION_DOWN calls vloumeUp(), which sends at once and then every second while fingerDown
        // is true; ACTION_UP cancels its timer. The seek bar step comes before the fingerDown
        // check. Example: held for 2.5 s, the timer ticks at 0, 1000 and 2000 ms: three sends, +6.
        // Returning false leaves the event unconsumed.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // A null event matches no branch, so the touch only passes through to the false
                // return.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // ACTION_CANCEL is treated like a lift, so a gesture taken over by a parent
                    // view also clears fingerDown and cancels the stored timer.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }



            // Repeats the volume code every second while the button is held
            private fun vloumeUp() {
                // The code is converted once per press. The timer task captures rawItems and
                // resends that same text on each tick.
                var move = MyConsumerIrManagerBase.hex2dec(volumeUp)
                var rawItems = move.substringBeforeLast(',')

                // The new timer is created and stored in volumeTimer after the previous one is
                // cancelled. A second ACTION_DOWN, or a press on volume_down, therefore stops the
                // earlier repeat instead of leaving two running.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer

                timer.scheduleAtFixedRate(object : TimerTask() {
                    // run executes on the Timer's own thread. The seek bar change is posted to the
                    // UI thread with runOnUiThread, while transmit is called directly from this
                    // background thread.
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // activity is null once the fragment is detached, and view is null after
                        // its view is destroyed. Either case skips the seek bar step but does not
                        // stop the timer; only fingerDown does that.
                        activity?.runOnUiThread {
                            if (this@PioneerElite2.view != null) {
                                // The step applies only when progress is between 0 and 100
                                // inclusive at the moment the posted block runs, checked before
                                // the +2 is added.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress  >= 0 &&
                                    (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress  <= 100)){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress += 2
                                }
                            }
                        }


                        // Checked on the timer thread after the seek bar step has been posted, so
                        // a tick always moves the bar first. When fingerDown is false, the task
                        // cancels its own timer, a second stop alongside the cancel in the touch
                        // listener that takes effect on the next tick that finds the finger
                        // lifted.
                        if(fingerDown){
                            transmit(rawItems.substringAfter(','), Integer.parseInt(rawItems.substringBefore(',')))

                        }else{
                            timer.cancel()
                            // purge removes the cancelled tasks from this timer's queue; the timer
                            // is never scheduled again.
                            timer.purge()
                        }
                    }
                }, 0,1000
                )

            }
        })



        // Same pattern as volume_up, with a step of -2 per tick.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :View.OnTouchListener{
            // Both volume keys write the same fingerDown, so lifting either one ends a repeat that
            // is running.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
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



            // Builds from volumeDown and shares volumeTimer with vloumeUp, so starting it cancels
            // an up-repeat that is still stored.
            private fun vloumeDown() {
                var move = MyConsumerIrManagerBase.hex2dec(volumeDown)
                var rawItems = move.substringBeforeLast(',')

                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer

                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@PioneerElite2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress  >= 0 &&
                                    (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress  <= 100)){
                                    // Subtracts 2 per tick under the same 0 to 100 guard, which is
                                    // checked before the subtraction.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress -= 2
                                }
                            }
                        }


                        if(fingerDown){
                            transmit(rawItems.substringAfter(','), Integer.parseInt(rawItems.substringBefore(',')))

                        }else{
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0,1000
                )

            }
        })


        // Sends the menu code once per tap through the same conversion as the power button.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                var move = MyConsumerIrManagerBase.hex2dec(menu)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )


            }
        })


        // menu_left, menu_right, menu_up, menu_down and menu_ok each send their own code once per
        // tap, and none of them repeat while held.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                var move = MyConsumerIrManagerBase.hex2dec(menuLeft)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })




        // Single send of menuRight. Like every code, its frequency comes from its own first field
        // after hex2dec.
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                var move = MyConsumerIrManagerBase.hex2dec(menuRight)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })




        // Single send of menuUp per tap.
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                var move = MyConsumerIrManagerBase.hex2dec(menuUp)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })





        // Single send of menuDown per tap.
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                var move = MyConsumerIrManagerBase.hex2dec(menuDown)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })




        // menuOk's text is shorter than the other menu codes, but it takes the same conversion, so
        // its frequency is whatever its own first converted field holds.
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                var move = MyConsumerIrManagerBase.hex2dec(menuOk)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })



        // Toggles mutedd and swaps the icon between sound_off and sound_on, sending the mute code
        // in both branches.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : OnClickListener {
            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun onClick(view: View) {


                // Example: mutedd starts false, so the first tap sends, sets it true and shows
                // sound_off. The second tap sends the same code, clears it and shows sound_on.
                if (!mutedd) {

                    var move = MyConsumerIrManagerBase.hex2dec(mute)
                    var rawItems = move.substringBeforeLast(',')
                    transmit(
                        rawItems.substringAfter(','),
                        Integer.parseInt(rawItems.substringBefore(','))
                    )
                    mutedd = true

                    // Looks the button up through requireView() rather than the captured rootView,
                    // so it relies on the fragment's view being the root inflated above.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_off)
                } else {
                    mutedd = false

                    var move = MyConsumerIrManagerBase.hex2dec(mute)
                    var rawItems = move.substringBeforeLast(',')
                    transmit(
                        rawItems.substringAfter(','),
                        Integer.parseInt(rawItems.substringBefore(','))
                    )
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_on)
                }
            }
        })



        // Sends buttonAV once per tap.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                var move = MyConsumerIrManagerBase.hex2dec(buttonAV)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })

        // Sends the index code once per tap.
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                var move = MyConsumerIrManagerBase.hex2dec(index)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })

        // Sends channelList once per tap.
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                var move = MyConsumerIrManagerBase.hex2dec(channelList)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })

        // The four colour buttons follow. Each sends its own colour code once per tap, with no
        // state kept between taps.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                var move = MyConsumerIrManagerBase.hex2dec(green)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })

        // Sends red once per tap.
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                var move = MyConsumerIrManagerBase.hex2dec(red)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })

        // Sends yellow once per tap.
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                var move = MyConsumerIrManagerBase.hex2dec(yellow)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })

        // Sends blue once per tap.
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                var move = MyConsumerIrManagerBase.hex2dec(blue)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })
        // The digit buttons are wired on the same root before it is returned, so every listener
        // exists by the time the view is shown.
        listenersChannel(rootView)
        return rootView
    }

    // Converts pulse counts into microsecond durations for the given carrier frequency
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // period is whole microseconds per carrier cycle, and each count is multiplied by it.
        // Example: at 38000 Hz, 1000000 / 38000 = 26, so a count of 33 becomes 858. A frequency of
        // 0 throws ArithmeticException, which transmit's catch prints, and a frequency above
        // 1000000 makes period 0, so every entry becomes 0.
        var period = 1000000 / frequency
        // Splits on bare commas, and the local shadows the parameter. A field with spaces or
        // non-digits makes parseInt throw, which transmit's catch handles.
        val transmission = transmission.split(",").toTypedArray()

        val countArray = IntArray(transmission.size)

        for (i in transmission.indices) {
            // Empty fields, such as from a doubled or trailing comma, are skipped and stay 0, so
            // the array keeps the length of the split.
            if (transmission[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + transmission[i] + " ")
                countArray[i] = Integer.parseInt(transmission[i]) * period
            }
        }
        return countArray
    }

    /**
     * Attaches click listeners to btn_1 through btn_9 and btn_0, each sending its matching ch
     * field once. The root is passed in because onCreateView calls this before the fragment holds
     * its view, when requireView() would not yet work.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                var move = MyConsumerIrManagerBase.hex2dec(ch1)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )


            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                var move = MyConsumerIrManagerBase.hex2dec(ch2)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                var move = MyConsumerIrManagerBase.hex2dec(ch3)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )

            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                var move = MyConsumerIrManagerBase.hex2dec(ch4)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                var move = MyConsumerIrManagerBase.hex2dec(ch5)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                var move = MyConsumerIrManagerBase.hex2dec(ch6)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                var move = MyConsumerIrManagerBase.hex2dec(ch7)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                var move = MyConsumerIrManagerBase.hex2dec(ch8)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                var move = MyConsumerIrManagerBase.hex2dec(ch9)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )
            }
        })

        // btn_0 is wired last and sends ch0. The order of wiring has no effect, since each
        // listener is independent.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {


                var move = MyConsumerIrManagerBase.hex2dec(ch0)
                var rawItems = move.substringBeforeLast(',')
                transmit(
                    rawItems.substringAfter(','),
                    Integer.parseInt(rawItems.substringBefore(','))
                )
            }
        })


    }


    /**
     * Called on the main thread by the click handlers and on Timer threads by the volume repeats.
     * Vibration comes first, and any NullPointerException there is swallowed so the send still
     * happens. The send is wrapped in a catch that only prints the stack trace, so failures in it
     * do not reach the caller.
     */
    fun transmit(code: String, frequency: Int) {
        ///Vibrate
        val isCam = tinyDB?.is_Vibrating!!
        if (isCam){
            try {
                // Vibrates for 100 ms through VIBRATOR_SERVICE. The empty catch below drops a
                // NullPointerException so the IR send still runs.
                val vib = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vib.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }


        try {

            // The manufacturer string is compared ignoring case, so any casing of the literal
            // takes the compat branch.
            if (android.os.Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A compat manager is created and started on every send. A null result skips the
                // send without any error.
                val mgrcompat: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(activity)
                mgrcompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached, and the catch below turns that
                // into a printed stack trace instead of a crash.
                val mgr: ConsumerIrManager? = getConsumerIRService(activity!!)
                mgr?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Looks up CONSUMER_IR_SERVICE and fails with a NullPointerException carrying the given
     * message when the device returns none. Inside transmit, that exception is caught and printed.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return Objects.requireNonNull(
            context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        ) as ConsumerIrManager
    }

    /**
     * createInstance may return null, in which case start is skipped and null is returned, and
     * transmit then sends nothing. A non-null instance is started before it is handed back.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mgrCompat: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        mgrCompat?.start()
        return mgrCompat
    }

}
