/*
 * Drives a TV remote screen that sends infrared commands. Each button handler passes one of the
 * class's code strings through MyConsumerIrManagerBase.hex2dec, splits the result into a leading
 * integer and the remaining comma-separated values, and hands both to transmit. transmit vibrates
 * when the app_dbShared setting created in onCreateView asks for it, picks the HTC compatibility
 * manager or the platform ConsumerIrManager by manufacturer, and turns the values into microsecond
 * durations with getTransmission. The volume buttons work differently: a press starts a
 * java.util.Timer that resends the code once a second and steps the vertical seek bar while the
 * shared fingerDown flag stays true, and release or onDestroyView clears that flag. Power and mute
 * keep local toggles that only swap the button drawable, because both branches send the same code.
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
 * Fragment whose inflated layout holds every remote button; the code strings, toggle flags and
 * timer are instance state, so all listeners built in onCreateView share them.
 */
class Changhong1 : Fragment() {
    /**
     * Sent by the power button in both of its toggle states. Like every code string here it is a
     * var, but nothing in this class reassigns it; each one reaches transmit only through hex2dec
     * and the split in its handler.
     */
    var powerOn =
        "0000,006D,0022,0002,0156,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F7,0155,0055,0016,05F7"
    /**
     * Sent repeatedly by the volume_up touch handler's timer while the finger stays down, not once
     * per click.
     */
    var volumeUp =
        "0000,006D,0022,0002,0155,00AA,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F0,0155,0054,0016,05F0"
    /**
     * Counterpart of volumeUp, resent by the volume_down timer on each tick while fingerDown is
     * true.
     */
    var volumeDown =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0015,05F2,0154,0055,0016,05F2"
    /**
     * Sent once per click of the channel_up image button; channelDown below is sent the same way
     * by channel_down.
     */
    var channelUp =
        "0000,006D,0022,0002,0154,00AA,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F1,0155,0055,0016,05F1"
    var channelDown =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05F2,0154,0055,0016,05F2"
    /**
     * Sent by the Menu_open button; menuOk and the four direction strings that follow belong to
     * the menu_ok, menu_right, menu_left, menu_up and menu_down image views.
     */
    var menu =
        "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0016,0015,0016,0015,0015,0015,0016,0016,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0040,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0041,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0040,0016,05FA,0156,0055,0015,0E4A"
    var menuOk =
        "0000,006D,0022,0002,0154,00AA,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F3,0154,0055,0016,05F3"
    var menuRight =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0040,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F3,0154,0055,0016,05F3"
    var menuLeft =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,05F2,0154,0055,0016,05F2"
    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F4,0155,0055,0016,05F4"
    var menuDown =
        "0000,006D,0022,0002,0156,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F4,0155,0055,0016,05F4"
    /**
     * Used by the mute button in both branches of its toggle, so muting and unmuting send
     * identical signals.
     */
    var mute =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,0040,0015,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0157,0055,0015,05F8"
    /**
     * buttonAV, index and channelList are sent by the button_av, index_item and channel_list image
     * views respectively.
     */
    var buttonAV =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F6,0155,0055,0016,05F6"
    var index =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F6,0156,0055,0015,05F6"
    var channelList =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F7,0156,0055,0015,0E44"
    /**
     * ch1 through ch9 and ch0 are wired in listenersChannel to btn_1 through btn_9 and btn_0, one
     * fixed string per digit.
     */
    var ch1 =
        "0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E44"
    var ch2 =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F5,0156,0055,0015,05F5"
    var ch3 =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F7,0156,0055,0016,0E44"
    var ch4 =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F4,0156,0055,0015,05F4"
    var ch5 =
        "0000,006D,0022,0002,0154,00AA,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0015,0040,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05EF,0154,0055,0016,0E30"
    var ch6 =
        "0000,006D,0022,0002,0153,00AA,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EE,0153,0055,0016,05EE"
    var ch7 =
        "0000,006D,0022,0002,0156,00AC,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0041,0015,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0015,0015,0016,0015,0016,0016,0016,0015,0015,0015,0016,0016,0016,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,05FD,0156,0056,0016,05FD"
    var ch8 =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F8,0156,0055,0016,0E46"
    var ch9 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0040,0015,0040,0015,0040,0015,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F8,0155,0055,0016,0E41"
    var ch0 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05F9,0155,0055,0016,05F9"
    /**
     * red, green, blue and yellow are sent by red_btn, green_btn, blue_btn and yellow_btn.
     */
    var red =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,05F9,0157,0055,0015,05F9"
    var green =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,05F8,0157,0055,0015,05F8"
    var blue =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F4,0156,0055,0015,05F4"
    var yellow =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F7,0156,0055,0015,0E44"


    /**
     * Starts true, so the first power press takes the else branch and shows the power_on drawable.
     * The flag is only flipped locally and is never checked against the television's real state.
     */
    var isPower: Boolean = true
    /**
     * Starts false, so the first mute press shows sound_off; like isPower it only tracks the
     * drawable shown on the button.
     */
    var mutedd: Boolean = false
    /**
     * Created in onCreateView; transmit dereferences it with !!, so transmit may only run after
     * onCreateView has set it.
     */
    var tinyDB: app_dbShared? = null
    /**
     * One flag shared by both volume buttons and read from the timer thread; while it is true,
     * each timer tick sends another code.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the most recently started volume timer so that a new press or a release can cancel it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Inflates the remote layout, creates tinyDB, and attaches a listener to every control before
     * returning the view. Most listeners are single-shot clicks; the two volume buttons use touch
     * listeners so a held finger keeps repeating.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must happen before any listener can fire, since every path into transmit reads tinyDB.
        tinyDB = app_dbShared(activity)
        // Power toggle: both branches send powerOn and differ only in the flag value and the
        // drawable they set afterwards.
        view.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!isPower) {
                        // For a hex2dec result such as "40000,12,34,56", substringBeforeLast drops
                        // the final field to give "40000,12,34". substringAfter keeps "12,34" in
                        // the local named frequency, which transmit receives as its pulse text.
                        // substringBefore gives "40000", which becomes the Int named code and is
                        // used by transmit as the carrier frequency.
                        val pattern1 = MyConsumerIrManagerBase.hex2dec(powerOn)
                        val fff = pattern1.substringBeforeLast(',')
                        var frequency = fff.substringAfter(',')
                        // A first field that is not a decimal integer throws NumberFormatException
                        // here, before transmit's try block, so it is not caught inside this
                        // handler.
                        var code = fff.substringBefore(',').toInt()
                        transmit(frequency, code)
                        isPower = true
                        // requireView succeeds because clicks are only delivered while the
                        // fragment's view exists; power_off is shown once the flag is true.
                        requireView().findViewById<AppCompatButton>(R.id.power)
                            .setBackground(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.power_off
                                )
                            )
                    } else {
                        // In this branch the flag is cleared before sending; the order makes no
                        // difference because transmit does not read isPower.
                        isPower = false
                        val pattern1 = MyConsumerIrManagerBase.hex2dec(powerOn)
                        val fff = pattern1.substringBeforeLast(',')
                        var frequency = fff.substringAfter(',')
                        var code = fff.substringBefore(',').toInt()
                        transmit(frequency, code)
                        requireView().findViewById<AppCompatButton>(R.id.power)
                            .setBackground(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.power_on
                                )
                            )
                    }
                }


            })
        // Starts Codemindz_MainActivity with the fragment's context; no IR code is sent.
        view.findViewById<ImageView>(R.id.home)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(context, Codemindz_MainActivity::class.java))
                }


            })
        // Toggles between the dialpad and menus panels: whichever one is visible is hidden and the
        // other is shown.
        view.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (requireView().findViewById<View>(R.id.dialpad)
                            .getVisibility() == View.VISIBLE
                    ) {
                        requireView().findViewById<View>(R.id.dialpad)
                            .setVisibility(View.GONE)
                        requireView().findViewById<View>(R.id.menus)
                            .setVisibility(View.VISIBLE)
                    } else {
                        // Checked only when the dialpad is not visible; if neither panel is
                        // visible, a click changes nothing.
                        if (requireView().findViewById<View>(R.id.menus)
                                .getVisibility() == View.VISIBLE
                        ) {
                            requireView().findViewById<View>(R.id.menus)
                                .setVisibility(View.GONE)
                            requireView().findViewById<View>(R.id.dialpad)
                                .setVisibility(View.VISIBLE)

                        }
                    }
                }


            })
        // Single click sends channelUp; there is no hold-to-repeat here, unlike volume.
        view.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(channelUp)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        // Single click sends channelDown through the same split-and-transmit steps.
        view.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(channelDown)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        // The seek bar range is 0 to 100 and starts at 6. It is a local display that moves one
        // step per timer tick and is never read back into any code that is sent.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // Hold-to-repeat volume up: ACTION_DOWN starts a timer, and release cancels it, so a press
        // held for several seconds sends several codes.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                    // DOWN starts the repeat. UP and CANCEL both clear fingerDown and cancel the
                    // running timer.
                    when (motionEvent?.action) {
                        // fingerDown is set before vloumeUp starts the timer, because the first
                        // tick runs with no delay and would otherwise find the flag false and stop
                        // at once.
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }


                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }

                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as its pressed state, still runs.
                    return false
                }

                // Builds the pulse text and carrier value once per press, then schedules a task
                // that both the press and the repeats share; the task closes over these locals, so
                // every tick sends the same code.
                private fun vloumeUp() {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    // Each call creates its own Timer and cancels the one before it. Release
                    // cancels it too, and its task cancels it on a tick that finds fingerDown
                    // false.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Runs on the Timer's own background thread, not on the UI thread.
                    val hourlyTask: TimerTask = object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // view is null once the fragment's view is destroyed; the seek bar
                            // update is then skipped, but the fingerDown check below still runs.
                            val root = this@Changhong1.view
                            // The seek bar may only be changed on the UI thread, so the step is
                            // posted to the root view's queue rather than applied from the timer
                            // thread.
                            if (root != null) root.post {
                                // Steps only when the current progress lies in 0 to 100; the value
                                // is read again when adding one, so a progress of 6 becomes 7 on
                                // the first tick.
                                if (root.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .getProgress() >= 0 && root.findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).getProgress() <= 100
                                ) {
                                    root.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .setProgress(
                                            root.findViewById<VerticalSeekBar>(
                                                R.id.seekbarVolume
                                            ).getProgress() + 1
                                        )
                                }
                            }
                            // transmit is called directly from the timer thread; it uses the
                            // activity and system services but touches no views.
                            if (fingerDown) {
                                transmit(frequency, code)
                            } else {
                                // A TimerTask may cancel its own Timer from inside run; purge then
                                // drops the cancelled tasks from the timer's queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }

                    // Delay 0 and period 1000 ms. With fixed-rate timing, ticks fall at 0, 1000,
                    // 2000 and 3000 ms, so a press held for 3.5 seconds sends four codes and steps
                    // the seek bar four times.
                    timer.scheduleAtFixedRate(hourlyTask, 0, 1000)
                }


            })
        // Mirror of the volume_up listener: same flag, same shared volumeTimer, so pressing one
        // volume button cancels a timer the other one started.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                // ACTION_DOWN sets fingerDown and starts repeating; ACTION_UP and ACTION_CANCEL
                // clear it and cancel the current timer, as in the volume_up listener.
                override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                    when (motionEvent?.action) {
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

                // Same structure as vloumeUp with volumeDown's code; it cancels any previous
                // volumeTimer before storing its own.
                private fun vloumeDown() {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Posts a one-step decrease of the seek bar and, while fingerDown holds,
                    // resends volumeDown once per tick from the timer thread.
                    val hourlyTask: TimerTask = object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            val root = this@Changhong1.view
                            if (root != null) root.post {
                                // The same 0 to 100 check as for volume up guards the step, here
                                // subtracting one, so 6 becomes 5 on the first tick.
                                if (root.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .getProgress() >= 0 && root.findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).getProgress() <= 100
                                ) {
                                    root.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .setProgress(
                                            root.findViewById<VerticalSeekBar>(
                                                R.id.seekbarVolume
                                            ).getProgress() - 1
                                        )
                                }
                            }
                            // Once the finger has lifted, the tick that sees fingerDown false ends
                            // this timer instead of sending.
                            if (fingerDown) {
                                transmit(frequency, code)
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }

                    // The first tick fires immediately, so one press always sends at least one
                    // volumeDown code.
                    timer.scheduleAtFixedRate(hourlyTask, 0, 1000)
                }


            })
        // Menu_open sends the menu code once per click.
        view.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(menu)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        // The four direction views and menu_ok each send their own fixed code once per click.
        view.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(menuLeft)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(menuRight)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(menuUp)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(menuDown)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(menuOk)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        // Mute toggle: both branches send mute; only mutedd and the sound_on or sound_off drawable
        // differ.
        view.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // When not muted, the code is sent and then the flag and the sound_off
                    // drawable are set; the else branch restores sound_on.
                    if (!mutedd) {
                        val pattern1 = MyConsumerIrManagerBase.hex2dec(mute)
                        val fff = pattern1.substringBeforeLast(',')
                        var frequency = fff.substringAfter(',')
                        var code = fff.substringBefore(',').toInt()
                        transmit(frequency, code)
                        mutedd = true
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(resources.getDrawable(R.drawable.sound_off))
                    } else {
                        mutedd = false
                        val pattern1 = MyConsumerIrManagerBase.hex2dec(mute)
                        val fff = pattern1.substringBeforeLast(',')
                        var frequency = fff.substringAfter(',')
                        var code = fff.substringBefore(',').toInt()
                        transmit(frequency, code)
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(resources.getDrawable(R.drawable.sound_on))
                    }
                }


            })
        // button_av sends buttonAV once per click.
        view.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(buttonAV)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        // index_item and channel_list each send their own fixed code once per click.
        view.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(index)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(channelList)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        // The colour buttons are independent single-click senders; their registration order has no
        // effect.
        view.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(green)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(red)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(yellow)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(blue)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        // Digit buttons are wired in a separate method but on the same inflated view, before it is
        // returned.
        listenersChannel(view)
        return view
    }

    override fun onDestroyView() {
        // Lets any running volume repeat cancel its timer on its next tick.
        fingerDown = false
        super.onDestroyView()
    }

    /**
     * Turns comma-separated carrier-cycle counts into microsecond durations for
     * ConsumerIrManager.transmit. At 40000 Hz one cycle lasts 1000000 / 40000 = 25 microseconds,
     * so "12,34" becomes [300, 850].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Adjacent or trailing commas produce empty strings in this split, and they still take a
        // slot in the array.
        val patternLength = transmission.split(",").toTypedArray()
        // Integer division truncates: 38000 Hz gives 26, not 26.3. A frequency of 0 throws
        // ArithmeticException, which transmit's catch absorbs.
        val ms = 1000000 / frequency

        // create int array
        val count = patternLength.size
        // New IntArray entries start at 0, so any empty field from the split stays 0 in the
        // result.
        val countArray = IntArray(count)
        for (ii in patternLength.indices) {
            // parse pulse
            if (!patternLength[ii].equals("")) {
                Log.d("countArrayasd", "getTransmissionPulses:  " + patternLength[ii] + " ")

                // A non-numeric field throws NumberFormatException, caught in transmit. Int
                // multiplication wraps silently if count times the period exceeds the Int range.
                countArray[ii] = patternLength[ii].toInt() * ms
            }
        }
        return countArray
    }

    /**
     * Attaches click listeners for the ten digit buttons, each sending the code string whose name
     * matches its digit; the passed view must be the inflated remote layout.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(ch1)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })

        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(ch2)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(ch3)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(ch4)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(ch5)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(ch6)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(ch7)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(ch8)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(ch9)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pattern1 = MyConsumerIrManagerBase.hex2dec(ch0)
                    val fff = pattern1.substringBeforeLast(',')
                    var frequency = fff.substringAfter(',')
                    var code = fff.substringBefore(',').toInt()
                    transmit(frequency, code)
                }


            })
    }

    /**
     * Despite the parameter names, the first argument is the comma-separated pulse text and the
     * second is the carrier frequency in Hz, matching how every handler calls it. Called both from
     * click listeners on the UI thread and from volume timer threads.
     */
    fun transmit(
        code: String, frequency: Int
    ) {
        // Requires tinyDB to be set by onCreateView. When vibration is on, a 100 ms buzz comes
        // before the IR send, and a NullPointerException while getting the vibrator is swallowed
        // so the send still goes ahead.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                val vibrator = (activity
                    ?.getSystemService(Context.VIBRATOR_SERVICE)) as Vibrator
                vibrator.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        // Any exception from choosing a manager, converting the pattern or transmitting is printed
        // and swallowed, so a failed send leaves the UI unchanged.
        try {

            // Manufacturer match ignores case; HTC devices use the compatibility wrapper and all
            // others use the platform service.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                // A fresh compatibility instance is created and started on every send; nothing is
                // kept between calls.
                val ir = getConsumerIrManagerCompat(activity)
                if (ir != null) ir.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws NullPointerException if the fragment is detached, for example
                // on a late timer tick; the catch below absorbs it.
                val ir = getConsumerIRService(activity!!)
                if (ir != null) ir.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Casts the platform IR service; if the service is not available, the cast throws, and
     * transmit's catch handles that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance yields none; otherwise the instance is started before being
     * returned, so callers can transmit right away.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val ir = ConsumerIrManagerCompat.createInstance(context)
        ir?.start()
        return ir
    }
}
