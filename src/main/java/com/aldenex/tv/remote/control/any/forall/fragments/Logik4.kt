/*
 * Builds a TV remote screen that turns button presses into infrared sends. Each listener wired in
 * onCreateView or listenersChannel takes one of the stored code strings and passes it through
 * MyConsumerIrManagerBase.hex2dec. It splits the result into a frequency and a pulse list and
 * calls transmit. transmit may vibrate first, then hands the pulse array built by getTransmission
 * to either the HTC compat manager or the system ConsumerIrManager. Power and mute keep a flag
 * that only swaps the button image, and the two volume buttons share fingerDown and volumeTimer to
 * repeat the send while a finger stays down.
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

/**
 * Every listener is created inside onCreateView or listenersChannel and reads the fields below
 * when it fires, not when it is wired. A change to a field between presses is therefore seen by
 * the next send. All sending goes through transmit, so vibration and the choice of IR manager
 * apply the same way to every button.
 */
class Logik4 : Fragment() {
    /**
     * The code strings are public vars read at press time, so reassigning one changes what the
     * next press of its button sends. Each is only ever passed to hex2dec; the split that follows
     * needs a comma-separated result whose first field parses as an Int.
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
    var red = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0020,0020,0010,09b7"
    var green = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,09b7"
    var blue = "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0040,09B7"
    var yellow = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,09b7"
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL of either volume button, and
     * read by the timer thread on every tick. Both volume buttons share this one flag, so the
     * latest touch event on either button decides whether the running timer keeps sending.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the timer started by the most recent volume press. Each new press cancels the previous
     * one before storing its own, and UP or CANCEL cancels whatever is stored here.
     */
    private var volumeTimer: Timer? = null
    /**
     * Assigned in onCreateView before any listener exists. transmit dereferences it with !!, so
     * transmit must not run before onCreateView has set it.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Starts true, so the first power press takes the else branch, sets it false and shows
     * power_on. The flag only picks which branch and image apply; both branches send powerOn.
     */
    var isPower = true
    /**
     * Starts false, so the first mute press sends, sets it true and shows sound_off. Like isPower,
     * it changes only the image, never which code is sent.
     */
    var mutedd = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the fragment host adds the view. Every listener below closes
        // over this instance.
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Created before any listener is wired, which meets the precondition transmit places on
        // tinyDB.
        tinyDB = app_dbShared(requireActivity())
        view.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Both branches send the same code, and the flag cannot tell whether the TV
                    // really changed state. If the flag is true, the press sets it true again and
                    // shows power_off. If it is false, the press sets it false and shows power_on.
                    if (!isPower) {
                        val powerstr = MyConsumerIrManagerBase.hex2dec(powerOn)
                        // substringBeforeLast drops the final comma-separated field. If hex2dec
                        // returned "40000,10,20,30", list becomes "40000,10,20". With no comma at
                        // all, list would be the whole string.
                        val list = powerstr.substringBeforeLast(',')
                        // substringAfter keeps everything past the first comma, so the example
                        // gives "10,20" as the pulse list. The frequency field is not part of it.
                        val pulseValuesString = list.substringAfter(',')
                        // substringBefore keeps the first field, "40000" in the example.
                        // Integer.parseInt on it runs here in the listener, outside transmit's try
                        // block, so a non-numeric field throws before transmit is called.
                        val freq = list.substringBefore(',')

                        transmit(pulseValuesString, Integer.parseInt(freq))
                        isPower = true
                        view.findViewById<AppCompatButton>(R.id.power).background =
                            ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                    } else {
                        // The flag is set before sending here and after sending in the other
                        // branch. transmit never reads isPower, so this order has no effect on
                        // what is sent.
                        isPower = false
                        val powerstr = MyConsumerIrManagerBase.hex2dec(powerOn)
                        val list = powerstr.substringBeforeLast(',')
                        val pulseValuesString = list.substringAfter(',')
                        val freq = list.substringBefore(',')

                        transmit(pulseValuesString, Integer.parseInt(freq))
                        view.findViewById<AppCompatButton>(R.id.power).background =
                            ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                    }
                }
            })

        // Swaps which of the dialpad and menus panels is shown. Nothing is transmitted by this
        // press.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Each check looks the views up again through requireView, which throws if the
                // fragment has no view at that moment.
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })
        // Sends channelUp once per click using the same split as the power button. No
        // repeat-while-held is set up here, unlike the volume buttons.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(channelUp)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        // Starts Codemindz_MainActivity from the fragment's context. This button sends no IR code
        // and leaves no state behind in this fragment.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(
                Intent(
                    context,
                    Codemindz_MainActivity::class.java
                )
            )
        }
        // Mirror of channel_up for channelDown: one send per click, with no held repeat.
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(channelDown)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })

        // The range is fixed to a maximum of 100 and the bar starts at 6. After this, only the two
        // volume timers below move it.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // Holding the button repeats the send. ACTION_DOWN sets fingerDown and starts a timer that
        // fires once per second. ACTION_UP clears fingerDown and cancels the timer.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Only DOWN, UP and CANCEL are handled. CANCEL clears fingerDown and cancels
                    // the timer like UP.
                    when (event?.action) {
                        // ACTION_DOWN sets the shared flag before the timer starts. The first tick
                        // runs with no delay and must already see fingerDown as true in order to
                        // send.
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Timer.cancel stops future ticks, but a tick already running on the
                            // timer thread finishes. That tick may still send once if it read
                            // fingerDown before this line cleared it.
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false means the listener does not consume the event, so the
                    // button's own touch handling also receives it.
                    return false
                }

                private fun vloumeUp() {
                    // The hex2dec call and the drop of the last field happen once per press. Each
                    // tick re-derives the frequency and pulses from this same list.
                    val powerstr = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val list = powerstr.substringBeforeLast(',')


                    // A fresh java.util.Timer is created for every press. Its default constructor
                    // starts a background thread that is not a daemon, and that thread lives until
                    // cancel is called.
                    val timer = Timer()
                    // The old timer is cancelled before it is replaced, so the field never loses
                    // its handle on a running timer that was started by this code.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // The task starts with a delay of 0 and a period of 1000 ms, so it sends once
                    // at once and then once per second while held. At a fixed rate, ticks that run
                    // late are followed by catch-up ticks rather than drifting.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        // This runs on the Timer's own thread. The seekbar step is posted to the
                        // inflated view, so it runs on the main thread.
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            if (fingerDown) view.post {
                                // The bound check reads progress before the step. A press with the
                                // bar at 6 posts setProgress(7), and each further held second adds
                                // one more.
                                if (view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                    view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .setProgress(
                                            view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1)
                                }
                            }
                            // Only a tick that sends steps the seekbar, so a tap moves it once.
                            if (fingerDown) {
                                // The pulse string and frequency are parsed again from list on
                                // every tick. transmit therefore runs on the timer thread, not the
                                // main thread.
                                val pulseValuesString = list.substringAfter(',')
                                val freq = list.substringBefore(',')
                                transmit(pulseValuesString, Integer.parseInt(freq))
                            } else {
                                // When a tick finds fingerDown false, the timer cancels itself.
                                // purge then removes the cancelled task from its queue, and the
                                // timer thread ends.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        // Same press-and-hold scheme as volume_up, sharing the fingerDown and volumeTimer fields.
        // A press here cancels a timer that volume_up started, and the reverse also holds.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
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

                // Differs from vloumeUp only in sending volumeDown and stepping the seekbar by -1.
                private fun vloumeDown() {
                    val powerstr = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val list = powerstr.substringBeforeLast(',')


                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            if (fingerDown) view.post {
                                if (view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                    view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                    view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .setProgress(
                                            view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1)
                                }
                            }
                            if (fingerDown) {
                                val pulseValuesString = list.substringAfter(',')
                                val freq = list.substringBefore(',')
                                transmit(pulseValuesString, Integer.parseInt(freq))
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Sends menu once per click. The dialpad and menus panels switch only through dialpada,
        // not through this button.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(menu)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })

        // The four direction buttons each send their own code through the same split-and-transmit
        // path and keep no state.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(menuRight)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(menuUp)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(menuDown)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        // menuOk runs through the same split as the other codes. That split needs only a
        // comma-separated result whose first field parses as an Int.
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(menuOk)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        // Like power, the flag only chooses the image and sends mute either way, so the image can
        // disagree with the TV if a send fails or is missed.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Muted state: the code is sent, the flag cleared and the sound_on image shown.
                // The flag is cleared before the send, while the other branch sets it after, and
                // transmit reads neither.
                if (mutedd) {
                    mutedd = false
                    val powerstr = MyConsumerIrManagerBase.hex2dec(mute)
                    val list = powerstr.substringBeforeLast(',')
                    val pulseValuesString = list.substringAfter(',')
                    val freq = list.substringBefore(',')
                    transmit(pulseValuesString, Integer.parseInt(freq))
                    // The image is set through requireView rather than the captured view, so this
                    // line throws if the fragment has no view when the click arrives.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_on));
                } else {
                    // Unmuted state: the code is sent, the flag set and the sound_off image shown.
                    val powerstr = MyConsumerIrManagerBase.hex2dec(mute)
                    val list = powerstr.substringBeforeLast(',')
                    val pulseValuesString = list.substringAfter(',')
                    val freq = list.substringBefore(',')
                    transmit(pulseValuesString, Integer.parseInt(freq))
                    mutedd = true

                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_off));
                }
            }
        })
        // The AV, index and channel list buttons are stateless one-shot sends of their own codes.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(index)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(channelList)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        // The four colour buttons each send their own code once per click. Nothing records which
        // colour was pressed.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(green)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(red)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(yellow)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(blue)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        // Wires the ten digit buttons on the same inflated view. It must run before the view is
        // returned so the digits respond from the first display.
        listenersChannel(view)

        return view
    }

    /**
     * Turns the pulse list into the IntArray that ConsumerIrManager.transmit takes, by scaling
     * each entry by 1000000 / frequency. The result has one slot per comma-separated field,
     * including empty fields.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: a frequency of 38000 gives 1000000 / 38000 = 26, so an entry of 10
        // becomes 260. A frequency of 0 throws ArithmeticException here, which the try in transmit
        // catches, so that send is dropped.
        val multiplier = 1000000 / frequency
        // Kotlin's split keeps empty fields, so "10,,20" yields three entries and a three-slot
        // array.
        val tvalues = transmission.split(",")
        val pattern = IntArray(tvalues.size)

        for (i in pattern.indices) {
            // An empty field is skipped and its slot keeps the IntArray default of 0. For "10,,20"
            // with a multiplier of 26 the result is [260, 0, 520].
            if (tvalues[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + tvalues[i] + " ")
                // A non-numeric field throws NumberFormatException. Since getTransmission is only
                // called inside transmit's try, the whole send is then abandoned.
                pattern[i] = Integer.parseInt(tvalues[i]) * multiplier
            }
        }
        return pattern
    }

    /**
     * Wires the digit buttons btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0, one send per click
     * and no held repeat. It is called only from onCreateView with the freshly inflated view.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(ch1)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(ch2)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(ch3)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(ch4)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(ch5)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(ch6)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(ch7)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(ch8)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(ch9)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val powerstr = MyConsumerIrManagerBase.hex2dec(ch0)
                val list = powerstr.substringBeforeLast(',')
                val pulseValuesString = list.substringAfter(',')
                val freq = list.substringBefore(',')

                transmit(pulseValuesString, Integer.parseInt(freq))
            }
        })


    }

    /**
     * Every button press and every held volume tick ends here. It may vibrate, then chooses an IR
     * manager by manufacturer and sends. Any exception thrown during the send is printed and then
     * dropped.
     */
    fun transmit(code: String, frequency: Int) {
        // The vibration check sits outside the send's try block. If tinyDB is null, the !! throws
        // to the caller and nothing is sent.
        if (tinyDB?.getIs_Vibrating()!!)
            // Vibrates for 100 ms before the send. A NullPointerException from this block is
            // caught and ignored so the IR send still proceeds.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100L)
            } catch (c: NullPointerException) {
            }
        try {
            // The manufacturer string is compared ignoring case. Only a match takes the compat
            // path, and every other device uses the system ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                var consumerIrManager: ConsumerIrManagerCompat? = null
                // A new compat instance is created and started on every send. Nothing keeps it
                // between calls.
                consumerIrManager = getConsumerIrManagerCompat(requireActivity())
                // If getConsumerIrManagerCompat returns null, the safe call skips the send without
                // any error.
                consumerIrManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                var mCIR: ConsumerIrManager?

                mCIR = getConsumerIRService(requireActivity())

                // requireActivity throws IllegalStateException when the fragment is not attached,
                // for example on a timer tick after the fragment has gone. That exception is
                // caught below, so the send is dropped.
                mCIR?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Failures only reach the stack trace. The caller and the user get no signal that
            // nothing was sent.
            e.printStackTrace()
        }
    }

    /**
     * Looks up the platform consumer IR service. If getSystemService returned null, the cast to
     * the non-null type would throw, and transmit's catch absorbs that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates the HTC compat manager through ConsumerIrManagerCompat.createInstance. It is started
     * before being returned, because transmit sends on it right away.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)

        // createInstance may return null. In that case start is skipped and null is returned,
        // which makes transmit send nothing.
        if (consumerIrManagerCompat != null) {
            consumerIrManagerCompat.start()
        }

        return consumerIrManagerCompat
    }
}
