/*
 * Shows a TV remote screen and turns each button press into an infrared burst. Every click or hold
 * handler takes one of the class's hex code strings, runs it through
 * MyConsumerIrManagerBase.hex2dec, drops the last comma-separated item, and passes the first item
 * as the frequency and the rest as the pattern to transmit. transmit may vibrate, then picks the
 * HTC compat manager or the platform ConsumerIrManager, and getTransmission scales each pattern
 * item by the carrier period. The volume buttons repeat once per second through one shared Timer
 * and the fingerDown flag, and also step the on-screen seekbar. onCreateView must run first
 * because it sets tinyDB, which transmit reads.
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
 * All per-screen state lives in instance fields, so each fragment instance keeps its own power and
 * mute toggles, volume timer and copies of the code strings.
 */
class Sinotec2 : Fragment() {
    /**
     * Shared by the volume-up and volume-down listeners. It is set true on ACTION_DOWN and false
     * on ACTION_UP or ACTION_CANCEL, and each running timer reads it on every tick to decide whether to send or
     * cancel itself.
     */
    var fingerDown = false
    /**
     * Holds the latest timer started by either volume button. Both buttons write to this one field
     * and cancel what it holds before replacing it, so at most one repeat loop runs at a time
     * across both buttons.
     */
    private var volumeTimer: Timer? = null

     /**
      * Set in onCreateView and read by transmit for the vibration setting. transmit unwraps it
      * with !!, so it must be set before any code is sent.
      */
     var tinyDB: app_dbShared? = null

    /**
     * Each code string below is only ever handed to hex2dec. The handlers then treat the result as
     * a comma list: the last item is dropped, the first item is parsed as the frequency and the
     * items in between form the pattern.
     */
    var powerOn =
        "0000,006E,002C,0002,0155,00AA,0017,0013,0017,003D,0017,0013,0017,003D,0017,003D,0017,0013,0017,0013,0017,0013,0016,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0017,0013,0017,0013,0017,003D,0016,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0017,003D,0016,0014,0016,003D,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0016,0014,0016,003D,0017,003D,0017,003D,0017,003D,0017,0365,0155,00AB,0017,0E0C"
    var mute =
        "0000,006D,002C,0002,0157,00AC,0017,0013,0017,003D,0016,0013,0017,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003C,0017,0013,0017,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,003C,0017,003D,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0016,0013,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0016,003D,0017,0369,0156,00AC,0017,0E1C"
    var buttonAV =
            "0000,006E,002C,0002,0156,00AB,0017,0013,0017,003D,0017,0013,0017,003D,0017,003C,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0016,0014,0016,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003C,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0016,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,003D,0017,0368,0156,00AC,0017,0E17"
    var ch1 =
        "0000,006D,002C,0002,0157,00AB,0017,0013,0017,003D,0017,0013,0017,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,003C,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0017,0013,0017,0013,0017,003D,0017,003C,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0017,003D,0017,003D,0016,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,003D,0017,003C,0017,0013,0017,003D,0017,003D,0017,003D,0017,0369,0157,00AB,0017,0E1C"
    var ch2 =
        "0000,006D,002C,0002,0157,00AC,0016,0014,0016,003D,0017,0013,0017,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0016,0014,0016,0013,0017,003D,0017,0013,0017,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0016,0013,0017,003D,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,0013,0016,0014,0016,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0017,003D,0017,0013,0017,003D,0016,003D,0017,003D,0017,0369,0156,00AC,0016,0E1F"
    var ch3 =
        "0000,006D,002C,0002,0157,00AB,0017,0013,0017,003D,0017,0013,0017,003D,0017,003D,0016,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0016,0014,0016,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0016,003D,0017,003D,0017,003D,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0016,0014,0016,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0017,0369,0156,00AC,0017,0E1B"
    var ch4 =
        "0000,006D,002C,0002,0156,00AC,0016,0014,0016,003D,0017,0013,0017,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0016,0014,0016,0013,0017,003D,0017,0013,0017,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0016,0013,0017,003D,0017,003D,0017,003D,0017,003D,0017,0013,0017,0013,0017,003D,0016,0014,0016,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,003D,0017,0013,0017,003D,0017,0013,0017,003C,0017,003D,0017,003D,0017,0368,0156,00AC,0016,0E1A"
    var ch5 =
        "0000,006E,002C,0002,0156,00AC,0017,0013,0017,003C,0017,0013,0017,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0016,003D,0017,0013,0017,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0016,003D,0017,003D,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0016,0014,0016,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0017,0013,0017,003D,0016,003D,0017,003D,0017,0366,0155,00AB,0017,0E11"
    var ch6 =
        "0000,006E,002C,0002,0156,00AB,0017,0013,0017,003D,0017,0013,0017,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,003D,0016,0014,0016,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0017,0013,0017,0013,0017,003D,0017,003D,0016,003D,0017,0013,0017,003D,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0016,003D,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,003D,0016,0014,0016,003D,0017,003D,0017,003D,0017,0367,0156,00AB,0017,0E14"
    var ch7 =
        "0000,006D,002C,0002,0156,00AC,0017,0013,0017,003D,0017,0013,0017,003D,0016,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0016,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0016,003D,0017,003D,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0016,0013,0017,0013,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0016,036B,0156,00AC,0017,0E1D"
    var ch8 =
        "0000,006D,002C,0002,0157,00AB,0017,0013,0017,003D,0017,0013,0017,003D,0016,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0016,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0016,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,003D,0016,003D,0017,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0369,0156,00AC,0017,0E1D"
    var ch9 =
        "0000,006E,002C,0002,0156,00AB,0017,0013,0017,003D,0017,0013,0017,003D,0017,003D,0016,0014,0016,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0017,0013,0016,0014,0016,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0016,003D,0017,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003C,0017,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0366,0155,00AB,0017,0E11"
    var ch0 =
        "0000,006D,002C,0002,0157,00AB,0017,0013,0017,003D,0017,0013,0017,003D,0016,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0016,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0016,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,003D,0016,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0016,036A,0156,00AC,0016,0E1B"
    var index =
            "0000,006E,002C,0002,0156,00AB,0017,0013,0017,003D,0017,0013,0017,003D,0016,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0016,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0016,003D,0017,003D,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0016,0014,0016,003D,0017,003D,0017,003D,0017,003D,0017,003D,0017,003D,0017,0366,0156,00AB,0017,0E12"
    var channelList =
        "0000,006D,0000,0011,0014,003D,0014,003D,0014,003D,0014,0014,0014,0014,0014,0014,0014,003D,0014,0014,0014,0014,0014,0015,0014,003C,0014,0015,0014,003C,0014,0015,0014,0015,0014,0014,0013,0306"

    var volumeUp =
        "0000,006D,002C,0002,0157,00AB,0017,0013,0017,003D,0017,0013,0017,003D,0017,003D,0016,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0017,0013,0016,0014,0016,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0016,003D,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,003D,0016,0013,0017,003D,0017,003D,0017,003D,0017,003D,0017,003D,0017,0369,0157,00AC,0017,0E1B"
    var volumeDown =
            "0000,006D,002C,0002,0157,00AB,0017,0013,0017,003D,0017,0013,0017,003D,0017,003D,0016,0014,0016,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0017,0013,0017,0013,0016,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0016,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,0013,0017,0013,0016,0014,0016,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0369,0156,00AC,0017,0E1D"
    var channelUp =
        "0000,006D,002C,0002,0156,00AC,0017,0013,0017,003D,0017,0013,0017,003D,0016,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0016,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0016,003D,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0016,0013,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0016,036B,0156,00AC,0017,0E1C"
    var channelDown =
        "0000,006D,002C,0002,014E,00A7,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014E,00A7,0015,0D79"
    var menu =
        "0000,006E,002C,0002,0156,00AB,0017,0013,0017,003D,0017,0013,0017,003D,0016,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003C,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0016,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0016,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0017,003D,0016,0368,0155,00AB,0017,0E11"
    var menuOk =
        "0000,006E,0000,0011,0013,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0015,0014,0015,0013,003C,0014,0014,0014,0015,0014,0015,0014,0014,0014,0014,0014,0305"
    var menuLeft =
            "0000,006D,002C,0002,0157,00AB,0017,0013,0017,003D,0017,0013,0017,003D,0017,003D,0016,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003D,0016,0014,0016,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0016,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,0013,0016,0014,0016,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0369,0156,00AC,0017,0E1D"
    var menuRight =
        "0000,006D,002C,0002,0157,00AC,0017,0013,0017,003D,0016,0013,0017,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003C,0017,0013,0017,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,003C,0017,003D,0017,003D,0017,003D,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0016,0014,0016,0013,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0017,003D,0016,003D,0017,0369,0156,00AC,0017,0E1C"
    var menuUp =
        "0000,006D,002C,0002,0157,00AB,0017,0013,0017,003D,0017,0013,0017,003D,0016,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,003C,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0016,003D,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0016,0014,0016,0013,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0016,036B,0156,00AC,0016,0E1C"
    var menuDown =
        "0000,006D,002C,0002,0156,00AC,0017,0013,0017,003D,0017,0013,0016,003D,0017,003D,0017,0013,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0017,0013,0017,0013,0017,003D,0016,0014,0016,003D,0017,0013,0017,0013,0017,003D,0017,003D,0017,003D,0017,0013,0017,003D,0016,003D,0017,003D,0017,003D,0017,003D,0017,0013,0017,0013,0017,003D,0017,0013,0017,0013,0016,0014,0016,0013,0017,0013,0017,003D,0017,003D,0017,0013,0017,003D,0017,003D,0017,003D,0016,003D,0017,036B,0157,00AB,0017,0E1D"

    var red =
        "0000,006D,0000,0011,0013,003C,0013,003D,0014,003C,0014,0015,0014,0015,0014,0014,0014,003C,0014,0014,0014,0014,0014,0015,0014,003C,0014,003C,0014,0014,0014,0015,0014,0015,0014,0014,0014,0307"
    var green =
            "0000,006D,0000,0011,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0304"
    var blue =
        "0000,006D,0000,0011,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,003C,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,003C,0014,0305"
    var yellow =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0016,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0010,0015,0014,032C"
    /**
     * Tracks only presses of the mute button in this fragment instance and starts false. Nothing
     * reads the TV's state, so it can drift from the set if a code is missed.
     */
    var mutedd = false
    /**
     * Starts true, so the first power press takes the else branch. While it is true the button
     * shows power_off, and while it is false it shows power_on.
     */
    var isPower = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // The preferences helper is built from the hosting activity. The fragment is attached
        // while onCreateView runs, so the cast has a Context to work with.
        tinyDB = app_dbShared(activity as Context)
        rootView.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Worked through: isPower is true, so the first press sends powerOn, sets it
                    // false and shows power_on. The second press sends the same powerOn code, sets
                    // it true and shows power_off. Both branches send the identical code; only the
                    // flag and the drawable differ.
                    if (!isPower) {
                        // Example: if hex2dec returned "38000,10,20,30", substringBeforeLast gives
                        // "38000,10,20". The next line then passes "10,20" as the pattern and
                        // 38000 as the frequency.
                        var getpulses = MyConsumerIrManagerBase.hex2dec(powerOn)
                        var pulses = getpulses.substringBeforeLast(',')
                        // The first item must parse as an Int. toInt runs here, in the listener
                        // and outside transmit's try block, so a non-numeric first item throws at
                        // this point.
                        transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                        isPower = true
                        // The button is looked up again from rootView. It is the same view the
                        // listener is attached to, so its background is replaced in place.
                        val button = rootView.findViewById<AppCompatButton>(R.id.power)
                        button.background = ContextCompat.getDrawable(requireContext(),
                            R.drawable.power_off)
                    } else {
                        isPower = false
                        var getpulses = MyConsumerIrManagerBase.hex2dec(powerOn)
                        var pulses = getpulses.substringBeforeLast(',')

                        transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                        val button = rootView.findViewById<AppCompatButton>(R.id.power)
                        button.background = ContextCompat.getDrawable(requireContext(),
                            R.drawable.power_on)
                    }
                }
            })
        rootView.findViewById<ImageView>(R.id.home)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The explicit intent starts a new Codemindz_MainActivity. This fragment's
                    // activity is not finished here, so it stays on the back stack.
                    startActivity(Intent(context, Codemindz_MainActivity::class.java))
                }
            })
        rootView.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The dialpad and menus panels are swapped so that only one is visible. If
                    // neither is visible, neither branch matches and the press changes nothing.
                    // requireView works here because clicks only arrive after onCreateView has
                    // returned.
                    if (requireView().findViewById<View>(R.id.dialpad)
                            .visibility == View.VISIBLE
                    ) {
                        requireView().findViewById<View>(R.id.dialpad)
                            .visibility = View.GONE
                        requireView().findViewById<View>(R.id.menus)
                            .visibility = View.VISIBLE
                    } else if (requireView().findViewById<View>(R.id.menus)
                            .visibility == View.VISIBLE
                    ) {
                        requireView().findViewById<View>(R.id.menus)
                            .visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad)
                            .visibility = View.VISIBLE
                    }
                }
            })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Channel up and channel down send a single burst per click. Unlike the volume
                    // buttons, holding them does not repeat.
                    var getpulses = MyConsumerIrManagerBase.hex2dec(channelUp)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })


        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(channelDown)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())

                }
            })

        // The bar runs on a 0 to 100 scale and starts at 6. The volume timers move it by one per
        // send, so it only mirrors presses and is never read back from the TV.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)

        // While the button is held, the volume code is re-sent once per second
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Each call starts a new Timer and cancels the one before it. ACTION_DOWN calls it
                // and ACTION_UP cancels the timer.
                private fun vloumeUp() {
                    // The code is converted once per press, before the timer starts, so every tick
                    // reuses the same needed2 string instead of parsing again.
                    var getpulses = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    var needed2 = getpulses.substringBeforeLast(',')

                    // The previous timer is cancelled before the new one is stored. Otherwise a
                    // second ACTION_DOWN, or a press on volume down, would leave an older loop
                    // sending alongside this one.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // A delay of 0 makes the first send happen right at ACTION_DOWN, and later
                    // sends follow every 1000 ms. Being fixed-rate, a tick that runs late is
                    // followed by catch-up ticks, not by a shifted schedule.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The bar steps only on ticks that send, so it moves once per send.
                            // The step runs on the UI thread and is skipped once the fragment's
                            // view is gone.

                            // Read on each tick; release also cancels the timer, so sending stops
                            // at once.
                            if (fingerDown) {
                                // The tick runs on the Timer's background thread, so the bar
                                // update is posted to the UI thread. A null activity after detach
                                // skips the update, and the view?. lookup skips it when the view
                                // is already destroyed.
                                activity?.runOnUiThread {
                                    val seekbar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    // The bounds are read on the UI thread right before the step.
                                    // For example, a progress of 6 becomes 7 on the first tick.
                                    if (seekbar != null && seekbar.progress >= 0 && seekbar.progress <= 100) {
                                        seekbar.setProgress(seekbar.progress + 1)
                                    }
                                }
                                // The send runs on the timer thread, not the UI thread. The bar
                                // step is only posted, so it may show up after this send has gone
                                // out.
                                transmit(needed2.substringAfter(','),
                                    needed2.substringBefore(',').toInt())
                            } else {
                                // A tick can still fire after the finger lifts if it was already
                                // pending. In that case it cancels its own timer, and purge clears
                                // the cancelled task from the queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0L, 1000L)
                }

                override fun onTouch(v: View, event: MotionEvent?): Boolean {
                    // The event is nullable. A null event matches no branch and simply falls
                    // through to return false.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // The flag is set before vloumeUp starts the timer, so the immediate
                            // first tick sees true and sends.
                            fingerDown = true
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancelling the press's timer stops the repeat at once.
                            volumeTimer?.cancel()
                        }
                    }

                    // Returning false also passes the event to the button's own onTouchEvent, so
                    // the button keeps its normal pressed handling.
                    return false
                }
            })

        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                // Mirrors vloumeUp with the volumeDown code, stepping the bar down instead of up.
                private fun vloumeDown() {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    var needed2 = getpulses.substringBeforeLast(',')


                    val timer = Timer()
                    // Because this writes the same volumeTimer field, pressing volume down while a
                    // volume-up loop runs cancels that loop first.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // Same as volume up: the bar steps only on ticks that send.
                            if (fingerDown) {
                                activity?.runOnUiThread {
                                    val seekbar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    if (seekbar != null && seekbar.progress >= 0 && seekbar.progress <= 100) {
                                        // For example, a progress of 6 becomes 5 on the first
                                        // tick.
                                        seekbar.setProgress(seekbar.progress - 1)
                                    }
                                }
                                transmit(needed2.substringAfter(','),
                                    needed2.substringBefore(',').toInt())
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0L, 1000L)
                }

                override fun onTouch(v: View, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // fingerDown is shared by both buttons, so releasing either one clears
                            // it for whichever loop is running.
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }

                    return false
                }

            })
        rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Menu and the four arrow buttons each send one burst per click, using the
                    // same parse-and-transmit steps as the channel buttons.
                    var getpulses = MyConsumerIrManagerBase.hex2dec(menu)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(menuLeft)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(menuRight)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        rootView.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(menuUp)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })


        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(menuDown)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        rootView.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // menuOk is a shorter string than most, but it goes through the same hex2dec,
                    // drop-last and split steps.
                    var getpulses = MyConsumerIrManagerBase.hex2dec(menuOk)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Worked through: mutedd starts false, so the first press sends mute, sets it
                    // true and shows sound_off. The second press sends the same mute code, sets it
                    // false and shows sound_on.
                    if (!mutedd) {
                        var getpulses = MyConsumerIrManagerBase.hex2dec(mute)
                        var pulses = getpulses.substringBeforeLast(',')
                        transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                        mutedd = true
                        val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        // resources needs the fragment to be attached. A click can only reach this
                        // listener while the view is live.
                        button.background = resources.getDrawable(R.drawable.sound_off)
                    } else {
                        mutedd = false
                        var getpulses = MyConsumerIrManagerBase.hex2dec(mute)
                        var pulses = getpulses.substringBeforeLast(',')
                        transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                        val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        button.background = resources.getDrawable(R.drawable.sound_on)
                    }
                }
            })
        rootView.findViewById<ImageView>(R.id.button_av)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The AV, index and channel-list buttons each send their code once per
                        // click.
                        var getpulses = MyConsumerIrManagerBase.hex2dec(buttonAV)
                        var pulses = getpulses.substringBeforeLast(',')
                        transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                    }
                })

        rootView.findViewById<ImageView>(R.id.index_item)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        var getpulses = MyConsumerIrManagerBase.hex2dec(index)
                        var pulses = getpulses.substringBeforeLast(',')
                        transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                    }
                })

        rootView.findViewById<ImageView>(R.id.channel_list)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        var getpulses = MyConsumerIrManagerBase.hex2dec(channelList)
                        var pulses = getpulses.substringBeforeLast(',')
                        transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                    }
                })

        rootView.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The four colour buttons each send their own code string once per click.
                    var getpulses = MyConsumerIrManagerBase.hex2dec(green)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        rootView.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(red)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(yellow)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        rootView.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(blue)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })
        // The view is passed in because requireView() would throw here: the fragment's view is
        // only set after onCreateView returns.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Turns a comma list of counts into durations by multiplying each count by the carrier period.
     * Example: with a frequency of 38000, the period is 1000000 / 38000 = 26, so an item of 20
     * becomes 520. A frequency of 0 throws ArithmeticException, which transmit's catch absorbs.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates, so 38000 gives 26, not 26.3. Every item is scaled by that
        // rounded-down period.
        val period = 1000000 / frequency
        val transmissionArray =
            transmission.split(",").toTypedArray()
        // The array keeps one slot per comma-separated item, including empty ones.
        val transmissionPulses = IntArray(transmissionArray.size)

        for (i in transmissionArray.indices) {
            // An empty item, such as one from a doubled or trailing comma, is skipped and leaves 0
            // in its slot. A non-numeric item throws NumberFormatException, which is caught in
            // transmit.
            if (transmissionArray[i] != "") {
                Log.d("countArrayasd",
                    "getTransmissionPulses:  " + transmissionArray[i] + " ")
                transmissionPulses[i] = transmissionArray[i].toInt() * period
            }


        }

        return transmissionPulses
    }

    /**
     * Wires the ten digit buttons, btn_1 through btn_0, to the codes ch1 through ch0. Each digit
     * sends one burst per click.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(ch1)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(ch2)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(ch3)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(ch4)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(ch5)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(ch6)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(ch7)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(ch8)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }


            })

        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(ch9)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }

            })

        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var getpulses = MyConsumerIrManagerBase.hex2dec(ch0)
                    var pulses = getpulses.substringBeforeLast(',')
                    transmit(pulses.substringAfter(','), pulses.substringBefore(',').toInt())
                }
            })
    }



    /**
     * Called from both click listeners on the UI thread and volume ticks on a Timer thread. code
     * must be the comma pattern with the frequency item already removed, and frequency is the item
     * that was split off.
     */
    fun transmit(code: String, frequency: Int) {
        // Vibration happens before the send and only when the stored setting is on. tinyDB must be
        // non-null here, because the !! sits outside both try blocks.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                // When no activity is attached, an NPE is thrown on purpose so the empty catch
                // below skips the vibration and the send still proceeds.
                val system_service =
                    (if (activity != null) requireActivity().getSystemService(Context.VIBRATOR_SERVICE) else null)
                        ?: throw NullPointerException("null cannot be cast to non-null type android.os.Vibrator")
                (system_service as Vibrator).vibrate(100)
            } catch (ex: NullPointerException) {
            }
        }

        try {
            // The manufacturer string is compared without case, so "htc" and "HTC" both take the
            // compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {

                // activity may be null here and is passed on as is. The ?. on the next line skips
                // the send if no instance comes back.
                val someHtcDevice = getConsumerIrManagerCompat(activity)
                someHtcDevice?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // requireActivity throws IllegalStateException when the fragment is detached, for
                // example on a late volume tick. The catch below absorbs it, so that tick sends
                // nothing.
                val someNormalAndroidDevice = getConsumerIRService(requireActivity())
                someNormalAndroidDevice?.transmit(frequency, getTransmission(code, frequency))
            }

        } catch (ex: Exception) {
            // Any failure in building or sending the pattern is only printed. There is no retry,
            // and the caller is not told.
            ex.printStackTrace()
        }
    }


    /**
     * If the system returns no IR service, the non-null cast throws. Callers reach this only
     * inside transmit's try, so that case ends as a printed stack trace.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // A new compat instance is created on every transmit call, and start() is called on it
        // before it is returned, so it is ready before transmit uses it.
        val someHtcDevice: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        if (someHtcDevice != null) {
            someHtcDevice.start()
        }
        return someHtcDevice
    }


}
