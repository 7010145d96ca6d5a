/*
 * Drives an on-screen TV remote. onCreateView inflates the layout and ties each button to one of
 * the fixed code strings held in the fields. Every press follows the same path: hex2dec, then a
 * split of the result into a frequency and a pattern, then transmit. transmit may vibrate first,
 * then picks the HTC compat manager or the platform ConsumerIrManager by manufacturer and passes
 * it the pattern that getTransmission scales from counts into microseconds. The two volume buttons
 * share fingerDown and volumeTimer, so they resend their code once a second from a Timer thread
 * until release while stepping the seekbar on the UI thread.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.annotation.SuppressLint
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
 * Views are looked up again by id each time they are used rather than cached, so the only state
 * kept between events is the flags, the database handle and the volume timer below.
 */
class Logik1 : Fragment() {
    /**
     * Written on the UI thread by both volume buttons and read on the timer thread, so a release
     * of either button stops whichever repeat is running.
     */
    var fingerDown = false
    /**
     * Holds the one repeat timer that touch handlers can reach; each new press replaces it after
     * cancelling the previous one.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false, so the first mute press takes the first branch; it only selects which drawable
     * the mute button shows.
     */
    var mutedd = false
    /**
     * Set in onCreateView and read with !! in transmit, so transmit must not run before the view
     * is created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code string below goes unchanged to hex2dec on every press of its button; nothing in
     * this class writes to them after construction.
     */
    var powerOn =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0693"
    var mute =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0674"
    var buttonAV =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0ca6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,067f"
    var ch1 =
        "0000,0074,0000,0041,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0662"
    var ch2 =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0694"
    var ch3 =
        "0000,0074,0000,0027,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,0c84,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,0184"
    var ch4 =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0681"
    var ch5 =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0674"
    var ch6 =
        "0000,0074,0000,0024,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,01a3"
    var ch7 =
        "0000,0074,0000,0041,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0676"
    var ch8 =
        "0000,0074,0018,000c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,0ca4"
    var ch9 =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c98,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0661"
    var ch0 =
        "0000,0074,001a,000d,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,0cb6"
    var index =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0673"
    var channelList =
        "0000,0074,0000,0037,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0ca6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0692"
    var volumeUp =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0681"
    var volumeDown =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0675"
    var channelUp =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0cb7,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0681"
    var channelDown =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0662"
    var menu =
        "0000,0074,0000,0037,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0ca5,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0680"
    var menuOk = "0000,0073,0000,000b,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0cbf"
    var menuLeft =
        "0000,0074,0000,0037,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0681"
    var menuRight =
        "0000,0074,0016,000b,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c84"
    var menuUp =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0680"
    var menuDown =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c84,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0674"
    var red =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0020,0020,0010,09b7"
    var green =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,09b7"
    var blue =
        "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0040,09B7"
    var yellow =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,09b7"
    /**
     * Starts true, so the first power press takes the else branch and shows the power_on drawable.
     */
    var isPower = true

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must run before any listener fires, since every send path reaches transmit, which reads
        // this handle.
        tinyDB = app_dbShared(activity)
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Both branches send the same powerOn code; the flag only chooses which drawable
                // the button shows next.
                if (!isPower) {
                    // The same four steps recur in every button: hex2dec, drop the last field,
                    // take the first field as frequency, send the rest.
                    val r: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                    // Drops the last comma field; a result such as "38000,10,20,30" leaves
                    // "38000,10,20".
                    val needed = r.substringBeforeLast(",")
                    // From "38000,10,20" the frequency is 38000 and the pattern "10,20"; toInt
                    // runs here, outside transmit's try, so a non-numeric first field throws from
                    // the click handler itself.
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                    isPower = true
                    // The button itself is found again by id instead of using the clicked view
                    // parameter.
                    rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

                } else {
                    // The flag changes before sending here and after sending in the other branch;
                    // transmit does not read it, so the order has no effect.
                    isPower = false
                    val r: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                    rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)

                }
            }
        })
        // view!! is the fragment's view, which is set once onCreateView has returned, so it is
        // non-null by the time a click arrives.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // 0 is the value of View.VISIBLE, so a visible dialpad is swapped for the menus panel.
            if (view!!.findViewById<View>(R.id.dialpad).visibility == 0) {
                view!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                view!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (view!!.findViewById<View>(R.id.menus).visibility == 0) {
                view!!.findViewById<View>(R.id.menus).visibility = View.GONE
                view!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // One-shot send per click, with no repeat on hold, unlike the volume buttons.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(channelUp)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            }
        )
        // Starts the main activity on top using the fragment's context; this fragment is not
        // removed or finished here.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(channelDown)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            }
        )
        // Sets the 0 to 100 range that the volume ticks check against; the bar starts at 6 on
        // every view creation, and nothing here reads the device's real volume.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // The volume buttons use touch events rather than clicks so a held finger can keep the
        // code repeating.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
                View.OnTouchListener {
                // DOWN calls vloumeUp, which schedules a new timer and cancels the one before it.
                // UP cancels it.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // A null event matches neither branch and is ignored.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Set before the timer starts, so the first run, which has no delay,
                            // sees true and sends at once.
                            fingerDown = true
                            vloumeUp()

                        }

                        // CANCEL is treated like UP, so a gesture taken over by a parent view
                        // still stops the repeat.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // volumeTimer is shared, so this also stops a repeat started by the
                            // volume-down button.
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as its pressed state, still runs.
                    return false
                }

                // Repeats the volume-up code every second while the finger stays down
                private fun vloumeUp() {

                    // Decoded once per press; the timer task captures needed and reuses it on
                    // every tick.
                    val r: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val needed = r.substringBeforeLast(",")
                    // A fresh Timer, with its own background thread, is made on each press; a
                    // cancelled Timer cannot be scheduled again.
                    val timer = Timer()
                    // Cancelling before replacing keeps at most one repeat reachable through
                    // volumeTimer.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Delay 0 and period 1000 ms: the first run is immediate, then one run per
                    // second. If UP lands before the first run, that run sees fingerDown false and
                    // cancels without sending.
                    timer.scheduleAtFixedRate(
                        object : TimerTask() {
                            override fun run() {
                                // Logs each tick on the timer thread.
                                Log.d("transmitasdasd", "run: ")

                                // Each tick raises the seekbar by one before it checks fingerDown.
                                // Release cancels the timer, so the bar moves once per code sent. A
                                // value of 100 still passes this check.
                                activity?.runOnUiThread {
                                    // The fragment's view is null after onDestroyView, so a tick
                                    // that arrives then skips the seekbar update.
                                    if (this@Logik1.view != null) {
                                        // Progress 6 becomes 7 on the first tick, 8 on the next,
                                        // one step per second of holding.
                                        if (view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress >= 0 && view?.findViewById<VerticalSeekBar>(
                                                R.id.seekbarVolume
                                            )!!.progress <= 100
                                        ) {
                                            view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                ?.setProgress(
                                                    view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress + 1)
                                        }
                                    }
                                }
                                // This reads the shared flag on the timer thread. An UP from either
                                // volume button clears it and cancels the running volume timer.
                                if (fingerDown) {
                                    // Runs on the timer thread, so the vibration in transmit also
                                    // repeats each second when it is enabled.
                                    transmit(
                                        needed.substringAfter(","),
                                        needed.substringBefore(",").toInt()
                                    )
                                } else {
                                    // Cancelling from inside the task stops future runs; purge
                                    // then drops cancelled tasks from this timer's queue.
                                    timer.cancel()
                                    timer.purge()
                                }


                            }
                        }, 0, 1000
                    )
                }
            })
        // Uses the same fingerDown and volumeTimer as volume-up, so pressing one button while
        // holding the other replaces the running repeat.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            // This mirrors the volume-up handler. DOWN starts a timer and UP cancels it.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Set before the timer starts so that the immediate first run sends the
                        // code.
                        fingerDown = true
                        vloumeDown()

                    }

                    // UP or CANCEL from either button clears the shared flag.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Not consuming the event keeps the button's default touch handling.
                return false
            }

            // Repeats the volume-down code every second while the finger stays down
            private fun vloumeDown() {

                // Decoded once per press and captured by the task below.
                val r: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val needed = r.substringBeforeLast(",")
                // Each press gets its own Timer thread; the previous one is cancelled next.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // The first run happens immediately, then one run every 1000 ms while fingerDown
                // stays true.
                timer.scheduleAtFixedRate(
                    object : TimerTask() {
                        override fun run() {
                            // Logs each tick from the timer thread.
                            Log.d("transmitasdasd", "run: ")

                            // The bar drops by one on each tick until release cancels the timer.
                            // Because 0 passes the check, the requested value can fall below 0.
                            activity?.runOnUiThread {
                                // Skips the seekbar update once the fragment's view is gone.
                                if (this@Logik1.view != null) {
                                    if (view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress >= 0 && view?.findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        )!!.progress <= 100
                                    ) {
                                        // From the starting value 6, six ticks bring the bar to 0.
                                        view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.setProgress(
                                            view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress - 1)
                                    }
                                }
                            }
                            // Read on the timer thread; the UI thread clears it on release.
                            if (fingerDown) {
                                transmit(
                                    needed.substringAfter(","),
                                    needed.substringBefore(",").toInt()
                                )
                            } else {
                                // Stops this timer from inside its own task and clears its queue.
                                timer.cancel()
                                timer.purge()
                            }


                        }
                    }, 0, 1000
                )
            }
        })

        // Opens the TV menu with one send per click.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(menu)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            }
        )
        // Menu navigation buttons each send once per click, with no repeat on hold.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val r: String = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val needed = r.substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val r: String = MyConsumerIrManagerBase.hex2dec(menuRight)
                val needed = r.substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val r: String = MyConsumerIrManagerBase.hex2dec(menuUp)
                val needed = r.substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val r: String = MyConsumerIrManagerBase.hex2dec(menuDown)
                val needed = r.substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        // menuOk is a shorter string than the other codes but follows the same decode and split
        // path.
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val r: String = MyConsumerIrManagerBase.hex2dec(menuOk)
                val needed = r.substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })

        // Like power, both branches send the same mute code; mutedd only picks the icon.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (!mutedd) {
                        val r: String = MyConsumerIrManagerBase.hex2dec(mute)
                        val needed = r.substringBeforeLast(",")
                        transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                        mutedd = true

                        this@Logik1.view!!.findViewById<AppCompatButton>(R.id.mute_btn).background =
                            resources.getDrawable(R.drawable.sound_off)
                    } else {
                        // The flag is cleared before sending here but set after sending in the
                        // other branch; transmit does not read it.
                        mutedd = false
                        val r: String = MyConsumerIrManagerBase.hex2dec(mute)
                        val needed = r.substringBeforeLast(",")
                        transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                        this@Logik1.view!!.findViewById<AppCompatButton>(R.id.mute_btn).background =
                            resources.getDrawable(R.drawable.sound_on)
                    }
                }
            })
        // The remaining buttons are one-shot sends of their own field through the same path.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val r: String = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val needed = r.substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val r: String = MyConsumerIrManagerBase.hex2dec(index)
                val needed = r.substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val r: String = MyConsumerIrManagerBase.hex2dec(channelList)
                val needed = r.substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        // The four colour keys use codes with a different header from the other buttons, but the
        // code here handles them the same way.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val r: String = MyConsumerIrManagerBase.hex2dec(green)
                val needed = r.substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val r: String = MyConsumerIrManagerBase.hex2dec(red)
                val needed = r.substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val r: String = MyConsumerIrManagerBase.hex2dec(yellow)
                val needed = r.substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(blue)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            }
        )
        // The digit buttons are wired in a separate method that is given the root view directly,
        // since the fragment's view is not set until this method returns.
        listenersChannel(rootView)
        return rootView
    }


    /**
     * Turns a comma list of counts into microsecond durations for ConsumerIrManager.transmit by
     * multiplying each count by one carrier period.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: 38000 gives 1000000 / 38000 = 26. A frequency of 0 throws
        // ArithmeticException, which transmit catches.
        val period = 1000000 / frequency // Period in microseconds
        // split keeps empty items, so "10,,20" gives three entries.
        val pulsesStrings =
            transmission.split(",").toTypedArray() // Break pattern into an array of string values.
        // Same size as the split, so each count keeps its index; an empty item leaves a 0 at its
        // position.
        val pulses = IntArray(pulsesStrings.size) // Declare IntArray with the same size.
        for (i in pulsesStrings.indices) {
            if (pulsesStrings[i] != "") { // Ensure we do not end up with any empty values.
                // Logs each count before scaling.
                Log.d("countArrayasd", "getTransmissionPulses:  " + pulsesStrings[i] + " ")
                // "10" at 38000 Hz gives 10 * 26 = 260. A non-numeric item throws
                // NumberFormatException, which transmit catches.
                pulses[i] = pulsesStrings[i].toInt() * period
            }
        }
        return pulses
    }

    /**
     * The parameter named view shadows the fragment's view; all lookups here use the passed root.
     */
    fun listenersChannel(view: View) {
        // Each digit button sends its own code once per click through the same decode and split
        // path.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(ch1)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            }
        )
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(ch2)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            }
        )
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(ch3)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            }
        )
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(ch4)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            }
        )
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(ch5)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(ch6)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(ch7)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(ch8)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(ch9)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val r: String = MyConsumerIrManagerBase.hex2dec(ch0)
                    val needed = r.substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                }
            })
    }


    /**
     * code is the comma list that getTransmission scales, and frequency is the carrier passed
     * straight to the IR manager.
     */
    fun transmit(code: String, frequency: Int) {
        // tinyDB is dereferenced with !!, so a null handle or a null result throws here, outside
        // the try blocks.
        if (tinyDB?.getIs_Vibrating()!!) {
            // Vibrates for 100 ms before the send, so the buzz happens even when the send then
            // fails.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    100
                )
            } catch (e: NullPointerException) {
            }
        }

        // One try covers both branches, including activity!!, the service cast and the parsing in
        // getTransmission; any failure is only printed and nothing is sent.
        try {
            // Case-insensitive, so "htc" and "HTC" both take the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send.
                val consumerIrManager = getConsumerIrManagerCompat(
                    activity
                )
                // The safe call skips the send when createInstance returns null.
                consumerIrManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached, for example a timer tick after
                // it leaves its activity; the catch below absorbs it.
                val consumerIrManager = getConsumerIRService(
                    activity!!
                )
                // Sends through the platform manager.
                consumerIrManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * requireNonNull throws NullPointerException with the given message when the system returns no
     * IR service; transmit's catch absorbs it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return Objects.requireNonNull(
            context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        ) as ConsumerIrManager?
    }


    /**
     * Returns null when createInstance does; start is called only on a non-null instance.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager = ConsumerIrManagerCompat.createInstance(context)
        manager?.start()
        return manager
    }
}
