/*
 * Turns the fragment into an infrared remote screen: onCreateView inflates the layout and attaches
 * listeners, and most of them take one of the code strings held in the fields, run it through
 * MyConsumerIrManagerBase.hex2dec, split off a leading frequency field and pass the rest to
 * transmit. transmit may vibrate first, then sends through an HTC-specific compat manager or the
 * platform ConsumerIrManager, after getTransmission turns each field into a microsecond duration.
 * The two volume buttons instead start a one-second repeating Timer that keeps sending while
 * fingerDown stays true and moves the on-screen volume bar; both buttons share fingerDown and
 * volumeTimer. The power and mute buttons keep local toggle flags that only choose which drawable
 * is shown.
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

import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * Takes no constructor arguments; all state is in the fields below and belongs to this instance
 * only, so the power and mute toggles start again at their defaults in a new instance.
 */
class Logik2 : Fragment() {

    /**
     * Shared by both volume buttons. A held button keeps transmitting only while this stays true;
     * release clears it and cancels the timer.
     */
    var fingerDown = false
    /**
     * Timer of the most recent volume press from either button. A new press cancels the stored
     * timer before replacing it, and ACTION_UP or ACTION_CANCEL on either button cancels it too,
     * so a second press does not leave the first repeat running.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false and flips on each mute tap. It only decides which drawable the mute button
     * shows, because both branches send the same code.
     */
    var mutedd = false
    /**
     * Created in onCreateView from the activity. transmit dereferences it with !!, so transmit
     * must not run before onCreateView has assigned it.
     */
    var tinyDB: app_dbShared ?=  null
    /**
     * Each code string below is read only by its own button's listener, which passes it to
     * MyConsumerIrManagerBase.hex2dec. The listener then drops the last comma-separated field of
     * the result, parses the first as the carrier frequency and sends the fields in between.
     */
    var powerOn = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0693"
    var mute = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0674"
    var buttonAV = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0ca6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,067f"
    /**
     * ch1 through ch9 and ch0 are wired to btn_1 through btn_9 and btn_0 in listenersChannel
     * rather than in onCreateView.
     */
    var ch1 = "0000,0074,0000,0041,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0662"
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
    /**
     * volumeUp and volumeDown are sent repeatedly by the touch listeners' timers rather than once
     * per click.
     */
    var volumeUp = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0681"
    var volumeDown = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0675"
    var channelUp = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0cb7,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0681"
    var channelDown = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0662"
    var menu = "0000,0074,0000,0037,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0ca5,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0680"
    var menuOk = "0000,0073,0000,000b,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0cbf"
    var menuLeft = "0000,0074,0000,0037,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0681"
    var menuRight = "0000,0074,0016,000b,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c84"
    var menuUp = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0680"
    var menuDown = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c84,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0674"
    /**
     * The four colour strings are each sent once per click by the red_btn, green_btn, yellow_btn
     * and blue_btn listeners.
     */
    var red = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0020,0020,0010,09b7"
    var green = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,09b7"
    var blue = "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0040,09B7"
    var yellow = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,09b7"


    /**
     * Starts true, so the first power tap takes the else branch, sets false and shows power_on;
     * each later tap alternates. The same powerOn code is sent either way, and nothing here reads
     * a state back from the device.
     */
    var isPower = true
    /**
     * Wires every control before returning the view. The listeners capture rootView, and the
     * dialpad, mute and volume listeners look views up through requireView, which resolves because
     * they only fire after this method has returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val rootView: View =
            inflater.inflate(R.layout.activity_main_remote, container, false)


        // Assigned before any listener is attached, so the vibration flag can be read by the time
        // a tap reaches transmit.
        tinyDB = app_dbShared(activity)

        // The power listener looks its own button up again through rootView to change the
        // background, rather than using the clicked view parameter.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Both branches send the identical powerOn code; only isPower and the drawable
                // differ. Example: from the initial true, a tap sets false and shows power_on; the
                // next tap sends again, sets true and shows power_off.
                if (!isPower){

                    // hex2dec's result is treated as a comma list. For a result of
                    // "38000,10,20,30,99", tt is "38000,10,20,30", the pattern passed on is
                    // "10,20,30" and the frequency is 38000.
                    val fr = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val tt = fr.substringBeforeLast(',')
                    // toInt runs here in the listener, before transmit's try block, so a first
                    // field that is not a decimal integer throws from onClick instead of being
                    // caught in transmit.
                    transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
                    isPower = true
                    rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)


                }
                else{
                    // isPower is cleared before sending here but set after sending in the other
                    // branch; transmit does not read it, so the order has no effect on what is
                    // sent.
                    isPower = false

                    val fr = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val tt = fr.substringBeforeLast(',')
                    transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
                    rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)

                }


            }
        })

        // Swaps the dialpad and menus panels. If the dialpad is visible it hides and menus shows;
        // otherwise the swap happens only when menus is visible, so a tap while both are hidden
        // does nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else {
                    if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                    }
                }
            }
        })
        // Sends channelUp once per click; unlike the volume buttons there is no repeat while the
        // button is held.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                     val fr = MyConsumerIrManagerBase.hex2dec(channelUp)
                    val tt = fr.substringBeforeLast(',')
                    transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )




            }
        })

        // Sends nothing; it starts Codemindz_MainActivity with a plain explicit intent and no
        // extra flags.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {



                val intent = Intent(context, Codemindz_MainActivity::class.java)
                startActivity(intent)
                 }
        })
        // Same one-shot path as channel_up, using channelDown.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {


                val fr = MyConsumerIrManagerBase.hex2dec(channelDown)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )

            }
        })
        // The bar only reflects presses made on this screen: it starts at 6 of 100 and moves one
        // step per volume tick, and nothing here reads a level from the device.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6


        // Press starts a repeating send, and release or ACTION_CANCEL clears fingerDown so the repeat
        // stops. Other actions are ignored, which leaves fingerDown unchanged.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs after this listener.
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
              when(event?.action){
                   // fingerDown is set before vloumeUp schedules the timer; with an initial delay
                   // of 0 the first tick can run at once and must already see true to send.
                   MotionEvent.ACTION_DOWN -> {

                       fingerDown = true
                       vloumeUp()
                  }
                  MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                      fingerDown = false
                      // Cancelling the press's timer stops the repeat at once.
                      volumeTimer?.cancel()

                  }

              }
                return false
            }


            // Each call owns its own Timer and cancels the one before it; release cancels it too.
            // Holding sends the code once per second and raises the bar by one per tick.
            private fun vloumeUp() {
                // The code is decoded and trimmed once per press, and the timer task captures tt,
                // so every tick of that press reuses the same pattern.
                val fr = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val tt = fr.substringBeforeLast(',')
                // Each Timer has its own background thread, so run below executes off the main
                // thread; that is why the bar update is posted through runOnUiThread.
                val timer = Timer()
                // Because volumeTimer is shared, this also stops a repeat still running from the
                // volume_down button.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 and period 1000 ms: the first tick runs at once and later ticks keep
                // one-second spacing, catching up if a tick runs late. Holding for about 2.5
                // seconds gives ticks at 0, 1000 and 2000 ms, so three sends and three bar steps.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // activity is null once the fragment is detached, and the view check skips
                        // the update when the view is gone, so a late tick does not touch a
                        // destroyed layout.
                        activity?.runOnUiThread {
                            if (this@Logik2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100){
                                    // Each tick adds one to the value it read; three ticks take
                                    // the bar from 6 to 9.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1

                                }
                            }
                        }





                        // fingerDown is read on each tick, and release cancels the timer, so a
                        // release takes effect at once.
                        if(fingerDown){
                            // transmit runs here on the timer thread, while the bar update above
                            // runs later on the main thread, so the two are not ordered with
                            // respect to each other.
                            transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
                        }
                        else{
                            // When fingerDown is already false the task stops its own timer; purge
                            // then removes cancelled tasks from that timer's queue.
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)
            }

        })




        // Mirrors volume_up with volumeDown and a falling bar. It writes the same fingerDown and
        // volumeTimer, so pressing one button while the other is held cancels the first repeat,
        // and releasing either clears fingerDown for both.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when(event?.action){
                    MotionEvent.ACTION_DOWN -> {

                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancels whichever volume timer is stored, even one started by volume_up.
                        volumeTimer?.cancel()

                    }

                }
                // Same unconsumed return as the volume_up listener.
                return false
            }


            // Same scheduling as vloumeUp; only the code string and the one-step decrease on the
            // bar differ. Example: from 6, two ticks leave the bar at 4.
            private fun vloumeDown() {
                val fr = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val tt = fr.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // Logs once per tick under the same tag as the volume-up task, so the two
                        // repeats cannot be told apart in the log.
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Logik2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1

                                }
                            }
                        }





                        if(fingerDown){
                            transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
                        }
                        else{
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)
            }

        })









        // Sends menu once per click with no state change.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {


                val fr = MyConsumerIrManagerBase.hex2dec(menu)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )


            }
        })

        // The four arrow views and menu_ok each send their own code once per click, through the
        // same decode-and-split steps as the other buttons.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {



                val fr = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )


            }
        })
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val fr = MyConsumerIrManagerBase.hex2dec(menuRight)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )


            }
        })
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val fr = MyConsumerIrManagerBase.hex2dec(menuUp)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )


            }
        })
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val fr = MyConsumerIrManagerBase.hex2dec(menuDown)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )


            }
        })
        // menuOk goes through the same split, so its hex2dec result must also start with a
        // frequency field and end with a field that can be dropped.
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val fr = MyConsumerIrManagerBase.hex2dec(menuOk)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )

            }
        })

        // Alternates between sound_off and sound_on while sending the same mute code each time.
        // With mutedd starting false, the first tap shows sound_off and the second shows sound_on.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {


                if (mutedd== false){
                    val fr = MyConsumerIrManagerBase.hex2dec(mute)
                    val tt = fr.substringBeforeLast(',')
                    transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )

                    mutedd = true
                    // requireView() is used here rather than rootView; once onCreateView has
                    // returned both refer to the same view tree.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = getResources().getDrawable(R.drawable.sound_off)

                }
                else{
                    mutedd =false

                    val fr = MyConsumerIrManagerBase.hex2dec(mute)
                    val tt = fr.substringBeforeLast(',')
                    transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )


                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = getResources().getDrawable(R.drawable.sound_on)
                }
            }
        })


        // button_av, index_item and channel_list each send one code per click and change no state.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val fr = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )

            }
        })

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val fr = MyConsumerIrManagerBase.hex2dec(index)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )

            }
        })

        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val fr = MyConsumerIrManagerBase.hex2dec(channelList)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )

            }
        })
        // The colour buttons are one-shot like the menu keys, each with its own code string.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {


                val fr = MyConsumerIrManagerBase.hex2dec(green)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )


            }
        })
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {


                val fr = MyConsumerIrManagerBase.hex2dec(red)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )

            }
        })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
       val fr = MyConsumerIrManagerBase.hex2dec(yellow)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )


            }
        })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val fr = MyConsumerIrManagerBase.hex2dec(blue)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )


            }
        })

        // The number keys are wired in a separate method on the same rootView, after all the other
        // listeners.
        listenersChannel(rootView)

        // The returned view becomes the fragment's view, which is what the later requireView calls
        // resolve to.
        return rootView
    }

    /**
     * Turns a comma list of carrier-cycle counts into the microsecond durations
     * ConsumerIrManager.transmit takes, by multiplying each count by the carrier period. Example:
     * frequency 38000 gives period 1000000 / 38000 = 26 by integer division, so "10,20" becomes
     * [260, 520], and a count of 342 gives 8892.
     */
    fun getTransmission(
        transmission: String,
        frequency: Int
    ): IntArray {
        // A frequency of 0 throws ArithmeticException here; transmit calls this inside its try
        // block, so that send is dropped and the stack trace printed. Frequencies above 1000000
        // give period 0 and an all-zero pattern.
        val period = 1000000 / frequency

        // Split the transmission pattern into multiple pulses
        val pulses = transmission.split(",").toTypedArray()

        // Create a new array with the exact size needed
        val transmitPattern = IntArray(pulses.size)

        // Fill in the pattern
        for (i in pulses.indices) {
            // An empty field, for instance from a trailing comma, is skipped and its slot stays 0
            // because IntArray starts zeroed; the array keeps its length, so later indices do not
            // shift. Fields with spaces or non-digits make toInt throw, which transmit's catch
            // absorbs.
            if (pulses[i] == "") continue
            // Logs every field, so a long code writes one debug line per pulse on each send.
            Log.d("countArrayasd", "getTransmissionPulses:  ${pulses[i]} " )
            transmitPattern[i] = pulses[i].toInt() * period
        }

        return transmitPattern




    }


    /**
     * Attaches the ten digit buttons, btn_1 to ch1 and so on through btn_0 to ch0. Each sends its
     * code once per click through the same decode, split and transmit steps used in onCreateView.
     */
    fun listenersChannel(view:View){
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {


                val fr = MyConsumerIrManagerBase.hex2dec(ch1)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val fr = MyConsumerIrManagerBase.hex2dec(ch2)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val fr = MyConsumerIrManagerBase.hex2dec(ch3)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val fr = MyConsumerIrManagerBase.hex2dec(ch4)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val fr = MyConsumerIrManagerBase.hex2dec(ch5)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val fr = MyConsumerIrManagerBase.hex2dec(ch6)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val fr = MyConsumerIrManagerBase.hex2dec(ch7)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
            }
        })
        // ch8 goes through the same split as the others, so its hex2dec result is also read as
        // frequency first and last field dropped.
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val fr = MyConsumerIrManagerBase.hex2dec(ch8)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val fr = MyConsumerIrManagerBase.hex2dec(ch9)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val fr = MyConsumerIrManagerBase.hex2dec(ch0)
                val tt = fr.substringBeforeLast(',')
                transmit(tt.substringAfter(','), tt.substringBefore(',').toInt() )
            }
        })

    }



    /**
     * Called on the main thread by click listeners and on a Timer thread by the volume repeats. It
     * may vibrate, then picks a sender by manufacturer and converts code into microsecond
     * durations with getTransmission before sending.
     */
    fun transmit(code:String, frequency:Int) {

        // tinyDB must be non-null here: the !! throws before any vibration or send if it is not,
        // and this line is outside both try blocks.
        if(tinyDB?.is_Vibrating!!){

            // Vibration lasts 100 ms and happens before the IR send; a NullPointerException raised
            // while vibrating is swallowed so the send is still attempted.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {}
        }


        try {
            // Build.MANUFACTURER is compared without regard to case, so "htc" and "HTC" both take
            // the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send; a null result skips
                // the send without any error.
                val ir = getConsumerIrManagerCompat(activity)
                if (ir != null) {
                    ir.transmit(frequency, getTransmission(code, frequency))
                }
            } else {

                // activity!! throws if the fragment is detached, which the surrounding catch
                // absorbs, as it does the NullPointerException from getConsumerIRService when the
                // device has no IR service.
                val mCIR = getConsumerIRService(activity!!)
                if (mCIR != null) {
                    mCIR.transmit(frequency, getTransmission(code, frequency))
                }
            }
        } catch (e: Exception) {
            // Only the stack trace is printed; nothing is returned or shown, so callers cannot
            // tell a failed send from a successful one.
            e.printStackTrace()
        }

    }


    /**
     * Looks up CONSUMER_IR_SERVICE; Objects.requireNonNull turns a missing service into a
     * NullPointerException rather than a null return, so callers get either a manager or an
     * exception.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return Objects.requireNonNull(context.getSystemService(Context.CONSUMER_IR_SERVICE)) as ConsumerIrManager
    }


    /**
     * Delegates creation to ConsumerIrManagerCompat.createInstance and calls start on the result
     * only when it is non-null; a null is returned as is, and transmit then skips the send.
     */
    fun getConsumerIrManagerCompat(context: Context?):ConsumerIrManagerCompat ?{
        val irManager = ConsumerIrManagerCompat.createInstance(context)
        irManager?.start()
        return irManager
    }



}
