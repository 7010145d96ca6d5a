/*
 * Android fragment that shows a TV remote layout and sends infrared codes when its buttons are
 * pressed. Each button handler takes one of the code strings held as fields and passes it through
 * MyConsumerIrManagerBase.hex2dec. It then splits the result into a leading frequency field and
 * the remaining pulse fields, drops the final field, and hands both parts to transmit. transmit
 * may vibrate first, then chooses the HTC compat IR manager or the platform ConsumerIrManager by
 * manufacturer, and sends the microsecond pulses that getTransmission computes. The power and mute
 * buttons keep toggle flags that only change their drawables. The two volume buttons share a
 * held-finger flag and one Timer, which repeats the volume code each second until the finger
 * lifts.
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
 * Every code is a mutable String field that is read only when a tap happens, so reassigning a
 * field before a tap changes what that button sends. The handlers are built in onCreateView and
 * listenersChannel, and all of them route through transmit.
 */
class JVC2 : Fragment() {
    /**
     * Every code field below is used only through hex2dec followed by the same split. The first
     * resulting field becomes the frequency and the last field is discarded. What lies between
     * becomes the pulse list that getTransmission converts.
     */
    var mute =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0674"
    var channelUp =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0cb7,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0681"
    var channelDown =
        "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0662"
    var menu =
        "0000,0074,0000,0037,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0ca5,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0680"
    var menuOk =
        "0000,0073,0000,000b,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0cbf"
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
     * Both branches of the power toggle send this one field, so every power tap sends the same
     * code whatever isPower holds.
     */
    var powerOn: String =
        "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0693"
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
    /**
     * Starts true, so the first power tap takes the else branch: it sets false and shows the
     * power_on drawable. Only taps in this fragment change it. Nothing reads a state back from the
     * device.
     */
    var isPower = true

    /**
     * Shared by both volume buttons. ACTION_DOWN on either button sets it, and ACTION_UP or
     * ACTION_CANCEL on either clears it. Each timer tick reads it to decide whether to send again
     * or stop its own timer.
     */
    var fingerDown = false
    /**
     * Holds only the most recent Timer started by either volume button. A new press cancels
     * whatever is stored here before storing its own timer. A release cancels it as well.
     */
    private var volumeTimer: Timer? = null

    /**
     * Starts false. Each mute tap flips it, sends the same mute code either way and swaps the
     * button drawable between sound_off and sound_on.
     */
    var mutedd: Boolean = false
    /**
     * Assigned in onCreateView. transmit reads its is_Vibrating setting before every send, so
     * transmit is only reached after onCreateView has set this field.
     */
    var tinyDB: app_dbShared? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // One layout holds the power, menu, colour, volume, dial-pad and digit views. Every
        // findViewById in this method and in listenersChannel looks its id up in this single
        // inflated tree.
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)
        rootView.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // Either branch sends powerOn, and only the flag and the drawable differ.
                    // Trace: isPower is true, so the else branch sets it false and shows power_on.
                    // The next tap sets it true and shows power_off.
                    if (!isPower) {
                        // Illustrative split: suppose hex2dec returned "38000,10,20,30".
                        // substringBeforeLast gives "38000,10,20", so the frequency is 38000 and
                        // the pulse string is "10,20". The trailing 30 is never sent.
                        var dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                        var dec1 = dec.substringBeforeLast(',')
                        // The first field is parsed with toInt as the carrier frequency. transmit
                        // receives only the fields after it as the pulse list.
                        transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                        isPower = true
                        var button = rootView.findViewById<AppCompatButton>(R.id.power)
                        button.background =
                            ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                    } else {
                        isPower = false
                        var dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                        var dec1 = dec.substringBeforeLast(',')
                        transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                        var button = rootView.findViewById<AppCompatButton>(R.id.power)
                        button.background =
                            ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                    }

                }
            })
        // Switches between the dial pad and the menu panel on each tap. The dial pad is checked
        // first. If neither panel is VISIBLE, a tap changes nothing.
        rootView.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Looks the panels up through requireView at each tap instead of capturing
                    // rootView. After onCreateView returns, both refer to the same view.
                    if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                        requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                    } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                    }
                }
            })
        // Starts Codemindz_MainActivity with a new Intent on each tap. The Intent carries no flags
        // or extras, and this fragment keeps running its own state.
        rootView.findViewById<ImageView>(R.id.home)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    startActivity(Intent(context, Codemindz_MainActivity::class.java))
                }
            })
        // Channel buttons send exactly one code per tap. Unlike the volume buttons, they have no
        // repeat while held.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(channelUp)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(channelDown)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })

        // Gives the bar a 0 to 100 range and a starting value of 6. The start value is fixed here
        // rather than read from the TV. After that, only the volume timer ticks move it.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)

        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL change fingerDown; every other
                // action, and a null event, leaves it as it was. Returning false lets the button's
                // own touch handling still run.
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    when (event?.getAction()) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // Starts the repeat. The timer is scheduled with zero delay, so the
                            // first send happens right after the press and further sends follow
                            // each second.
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

                // Repeats the volume code every second while the button is held
                private fun vloumeUp() {
                    // Converted once per press, and every tick reuses needed2 instead of calling
                    // hex2dec again.
                    val dec = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    // needed2 still has the frequency as its first field, so each tick splits it
                    // the same way the click handlers do.
                    val needed2 = dec.substringBeforeLast(',')
                    // Each call gets its own Timer and cancels the one before it. Release cancels
                    // it too.
                    var timer: Timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Delay 0 and period 1000 ms. A press held for 2.5 s sends at about 0 s, 1 s
                    // and 2 s, three sends in all. Fixed-rate scheduling runs late ticks back to
                    // back to keep that pace.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // Logs once per tick, on the Timer thread, before the flag is checked.
                            Log.d("transmitasdasd", "run: ")
                            // A TimerTask runs on the Timer's own thread, so the seek bar is only
                            // changed inside runOnUiThread. If the fragment has no activity, the
                            // bar update is skipped, but the send below still runs.
                            activity?.runOnUiThread {
                                // Guards against ticks that run after the fragment's view is gone,
                                // because requireView would throw at that point.
                                if (this@JVC2.view != null) {
                                    // Each tick raises the bar by 2 while its value reads between
                                    // 0 and 100, and the check uses the value from before the
                                    // step. Starting from 6, three ticks give 8, 10 and 12.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    )
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 2
                                }
                            }

                            // The flag is read per run rather than captured. Releasing either
                            // volume button clears it and cancels the running timer.
                            if (fingerDown) {
                                // Sends from the Timer thread, not the UI thread. transmit touches
                                // no views, only system services and tinyDB.
                                transmit(
                                    needed2.substringAfter(','),
                                    needed2.substringBefore(',').toInt()
                                )
                            } else {
                                // Handles a tick that finds the flag already cleared. cancel stops
                                // later runs of this timer, and purge removes cancelled tasks from
                                // its queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }
            })

        // Mirrors volume_up, with the volumeDown code and a bar step of -1. Both buttons share
        // fingerDown and volumeTimer. Pressing one while the other is held replaces the first
        // timer, and releasing either button clears the flag for both.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    when (event?.getAction()) {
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


                // Same schedule as vloumeUp: needed2 is computed once, the first send comes at
                // once, then one send per second while fingerDown holds.
                private fun vloumeDown() {
                    val dec = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val needed2 = dec.substringBeforeLast(',')

                    var timer: Timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@JVC2.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    )
                                        // Each tick lowers the bar by 1 while the value from
                                        // before the step reads between 0 and 100. Starting from
                                        // 6, three ticks give 5, 4 and 3.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }

                            if (fingerDown) {
                                transmit(
                                    needed2.substringAfter(','),
                                    needed2.substringBefore(',').toInt()
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }

                        }
                    }, 0, 1000)

                }
            })
        // The menu button and the five navigation views below each send one code per tap, with no
        // toggle, repeat or change to the view.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(menu)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(menuLeft)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(menuRight)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(menuUp)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(menuDown)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(menuOk)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        // Like power, both branches send the same mute code, and only mutedd and the drawable
        // differ. First tap: mutedd is false, so the code is sent, the flag becomes true and
        // sound_off is shown.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (!mutedd) {
                        var dec = MyConsumerIrManagerBase.hex2dec(mute)
                        var dec1 = dec.substringBeforeLast(',')
                        transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                        mutedd = true
                        // Finds the button through requireView on each tap rather than using the
                        // view argument. Both reach the same mute_btn.
                        var button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        button.background=resources.getDrawable(R.drawable.sound_off)
                    } else {
                        mutedd = false
                        var dec = MyConsumerIrManagerBase.hex2dec(mute)
                        var dec1 = dec.substringBeforeLast(',')
                        transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                        var button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        button.background=resources.getDrawable(R.drawable.sound_on)
                    }
                }
            })
        // button_av, index_item and channel_list each send their own field's code once per tap,
        // through the same split as the other buttons.
        rootView.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(buttonAV)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        rootView.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(index)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())

                }
            })
        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(channelList)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        // Each colour button sends the code held in the matching field. The four listeners are
        // independent, so the order they are attached in has no effect.
        rootView.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(green)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(red)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(yellow)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(blue)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        // Digit buttons are attached through listenersChannel on the same rootView before it is
        // returned.
        listenersChannel(rootView)
        // This returned view is what requireView yields inside every handler above, including the
        // timer callbacks while the view exists.
        return rootView
    }

    // Converts comma-separated carrier cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Microseconds per carrier cycle, using integer division. At 38000 Hz it gives 26 rather
        // than 26.3, so every duration is rounded down per cycle. A frequency of 0 throws
        // ArithmeticException here, and the catch in transmit absorbs it.
        val countTime = (1000000 / frequency)
        val irData: List<String> =
            transmission.split(",")
        val array1 = IntArray(irData.size)
        for (i in irData.indices) {
            // Empty fields are skipped and stay 0 in the array, so output positions stay aligned
            // with the input fields.
            if ((irData[i] != "")) {
                Log.d(
                    "countArrayasd",
                    "getTransmissionPulses:  " + irData[i] + " "
                )
                // Example: the entry "10" at 38000 Hz gives 10 × 26 = 260 µs. A non-numeric entry
                // throws NumberFormatException, which is also caught in transmit.
                array1[i] = irData[i].toInt() * countTime
            }
        }
        return array1
    }

    /**
     * Binds the ten digit buttons btn_0 to btn_9 to the fields ch0 to ch9, one code per tap. The
     * ids are looked up in the view passed in, which onCreateView supplies as its inflated layout.
     */
    fun listenersChannel(view: View) {


        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(ch1)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(ch2)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(ch3)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(ch4)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(ch5)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(ch6)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(ch7)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(ch8)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(ch9)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var dec = MyConsumerIrManagerBase.hex2dec(ch0)
                    var dec1 = dec.substringBeforeLast(',')
                    transmit(dec1.substringAfter(','), dec1.substringBefore(',').toInt())
                }
            })
    }


    /**
     * Takes the pulse list as comma-separated cycle counts and the carrier frequency in Hz.
     * getTransmission converts the counts to microsecond durations before either IR API receives
     * them.
     */
    fun transmit(code: String, frequency: Int) {
        // Reads the vibration setting before every send, including each volume tick. The vibration
        // lasts 100 ms, and any exception while getting or using the vibrator is swallowed so the
        // IR send still follows.
        if (tinyDB?.is_Vibrating!!) {
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (ignored: Exception) {
            }
        }
        try {
            // HTC devices need their own IR API
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // Creates and starts a new compat manager on every send. If createInstance gives
                // null, the safe call skips the send without any error.
                val mgrCompat = getConsumerIrManagerCompat(activity)
                mgrCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! sits inside the try, so a fragment with no activity ends in the catch
                // below instead of throwing to the click handler or timer.
                val mConsumerIR = getConsumerIRService(activity!!)
                mConsumerIR?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Any failure from getTransmission or from either IR API is printed and not rethrown.
            // A timer tick therefore returns normally and its Timer keeps scheduling.
            e.printStackTrace()
        }
    }

    /**
     * Casts the platform service to a non-null type. If getSystemService yields null, the cast
     * throws, and the try in transmit catches it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a compat manager and calls start only when createInstance returned one. The caller
     * gets that same instance, or null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mgr = ConsumerIrManagerCompat.createInstance(context)
        mgr?.start()
        return mgr
    }
}
