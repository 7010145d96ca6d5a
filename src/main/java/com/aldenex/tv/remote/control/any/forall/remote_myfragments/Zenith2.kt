/*
 * Builds one infrared remote screen: onCreateView inflates the layout, wires the buttons to stored
 * code strings and hands each press to transmit. Each handler runs its string through
 * MyConsumerIrManagerBase.hex2dec, takes the first comma-separated field of the result as the
 * carrier frequency, drops the last field and passes the fields in between as pulse counts.
 * transmit may vibrate, then picks the HTC compat manager or the platform ConsumerIrManager, and
 * getTransmission turns counts into microsecond durations. The volume buttons instead start a
 * one-second Timer that keeps sending while fingerDown stays set, and both buttons share
 * fingerDown and volumeTimer. Power and mute keep local flags that only choose which icon is
 * shown.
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
 * Holds per-instance state: two toggles, the shared hold flag and timer, the settings store and
 * one code string per button. All are public vars, so a new instance starts from the defaults
 * below and nothing here restores them.
 */
class Zenith2 : Fragment() {
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL of either volume button. Timer
     * runs read it from the Timer thread. Because one flag serves both buttons, releasing either
     * one clears it for whichever repeat is running.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the latest volume press, so the next press or a release can cancel it.
     * Only one volume repeat is referenced at a time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Created in onCreateView from the host activity. transmit reads is_Vibrating through it with
     * !!, so transmit must not run before onCreateView has set this field.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Local mute toggle that starts false. It flips on each mute tap and only decides which icon
     * is shown, because both branches send the same mute code.
     */
    var mutedd = false
    /**
     * Starts true, so the first power tap takes the else branch, sets it false and shows power_on.
     * Like mutedd, the flag only picks the icon.
     */
    var isPower = true
    /**
     * Every code string below goes through hex2dec before it is sent. The handlers then parse the
     * result themselves, outside transmit's try, so an exception from that parsing is not caught
     * by transmit.
     */
    var powerOn = "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0742,00AB,00AB,0015,0040,0015,0E44"
    /**
     * Sent by mute_btn on both toggles.
     */
    var mute =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0741,00AB,00AB,0015,0040,0015,0E43"
    /**
     * Sent by the button_av view.
     */
    var buttonAV =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0742,00AB,00AB,0015,0040,0015,0E43"

    /**
     * ch1 to ch9 and ch0 are sent by btn_1 to btn_9 and btn_0, all wired in listenersChannel.
     */
    var ch1 =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0742,00AB,00AB,0015,0040,0015,0E43"
    var ch2 =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0741,00AB,00AB,0015,0040,0015,0E43"
    var ch3 =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0741,00AB,00AB,0015,0040,0015,0E43"
    var ch4 =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0741,00AB,00AB,0015,0040,0015,0E43"
    var ch5 =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0741,00AB,00AB,0015,0040,0015,0E43"
    var ch6 =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0742,00AB,00AB,0015,0040,0015,0E44"
    var ch7 =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0742,00AB,00AB,0015,0040,0015,0E44"
    var ch8 =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0741,00AB,00AB,0015,0040,0015,0E43"
    var ch9 =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0742,00AB,00AB,0015,0040,0015,0E43"
    var ch0 =
        "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0742,00AA,00AA,0015,0040,0015,0E44"
    /**
     * Sent by the index_item view.
     */
    var index =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,060C,0155,0055,0015,0E5B"
    /**
     * Sent by the channel_list view.
     */
    var channelList =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0741,00AB,00AB,0015,0040,0015,0E43"

    /**
     * Converted once per press by vloumeUp and resent on each timer tick while the button is held.
     */
    var volumeUp =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0742,00AB,00AB,0015,0040,0015,0E44"
    /**
     * Converted once per press by vloumeDown and resent on each tick, like volumeUp.
     */
    var volumeDown =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0741,00AB,00AB,0015,0040,0015,0E43"
    /**
     * Sent once per tap by channel_up; channelDown below goes to channel_down. Neither repeats on
     * hold.
     */
    var channelUp =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0742,00AB,00AB,0015,0040,0015,0E44"
    var channelDown =
        "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0741,00AB,00AB,0015,0040,0015,0E43"
    /**
     * Sent by Menu_open. The menuOk, menuLeft, menuRight, menuUp and menuDown strings below go to
     * menu_ok and the four arrow views.
     */
    var menu =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0608,0154,0055,0015,0E51"
    var menuOk =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0607,0154,0055,0015,0E4F"
    var menuLeft =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E4F"
    var menuRight =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E4F"
    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,060C,0156,0055,0015,0E5B"
    var menuDown =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0607,0155,0055,0015,0E4F"
    /**
     * The four colour codes go to red_btn, green_btn, blue_btn and yellow_btn, one send per tap.
     */
    var red =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,05F5,0156,0055,0015,0E44"
    var green =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,05F5,0156,0056,0015,0E44"
    var blue =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,05F5,0156,0056,0015,0E44"
    var yellow =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,05F5,0156,0055,0015,0E44"

    override
    /**
     * Inflates activity_main_remote without attaching it to container and creates tinyDB. It then
     * registers the listeners and finally wires the digit buttons through listenersChannel.
     * Handlers that call requireView rely on this returned view having become the fragment's view
     * by the time they fire.
     */
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Created before any listener is set, so every press can already reach transmit's
        // is_Vibrating check.
        tinyDB = app_dbShared(activity)

        // Power sends the same powerOn code in both branches; only isPower and the drawable
        // differ. Starting from true, tap 1 sets the flag false and shows power_on, and tap 2 sets
        // it true and shows power_off.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            if (!isPower) {
                // In the hex2dec result, the text between the first and the last comma is the
                // pulse list and the text before the first comma is the frequency. For example, a
                // result of 40000,10,20,5 sends 10,20 at 40000.
                val powerOnData = MyConsumerIrManagerBase.hex2dec(this.powerOn)
                transmit(
                    powerOnData.substringBeforeLast(',').substringAfter(','),
                    powerOnData.substringBeforeLast(',').substringBefore(',').toInt()
                )
                isPower = true
                // The button is looked up again from rootView instead of being kept in a variable.
                // requireContext throws if the fragment is no longer attached when the tap
                // arrives.
                rootView.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.power_off
                    )
            } else {
                isPower = false
                val powerOnData = MyConsumerIrManagerBase.hex2dec(this.powerOn)
                transmit(
                    powerOnData.substringBeforeLast(',').substringAfter(','),
                    powerOnData.substringBeforeLast(',').substringBefore(',').toInt()
                )
                rootView.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.power_on
                    )
            }
        }

        // Swaps the dialpad and menus panels: whichever one is VISIBLE is hidden and the other is
        // shown. If neither is VISIBLE, for example when both are INVISIBLE, the tap changes
        // nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (this.requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                this.requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                this.requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (this.requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                this.requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                this.requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // Channel up and down send once per tap through the same parsing as the other buttons.
        // They have no hold-to-repeat.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(channelUp)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // Opens Codemindz_MainActivity with a plain Intent built from the fragment's context. The
        // current activity is not finished here.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(channelDown)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // The bar spans 0 to 100 and starts at 6 every time the view is created. In this class it
        // changes only through the two volume timers.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)

        // Volume up uses a touch listener instead of a click listener, so that press and release
        // can start and stop a repeat.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, motionEvent: MotionEvent?): Boolean {
                    // If motionEvent is null, the action is null and no branch runs. ACTION_MOVE
                    // events are also ignored.
                    when (motionEvent?.action) {
                        MotionEvent.ACTION_DOWN -> {
              // The flag is set before the timer starts, so the first run, which has no delay,
              // already finds it set and sends.
              fingerDown=true
                            vloumeUp()
                        }
                        // Release cancels the press's timer, so the repeat stops at once.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
             fingerDown=false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own
                    // onTouchEvent still runs after this listener.
                    return false
                }

                // Repeats the volume code every second while the button is held
                private fun vloumeUp() {
                    // Converted once here, then captured and reused by every tick of this press.
                    val volData = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val timer = Timer()
                    // Any earlier repeat is cancelled before this timer takes its place, so a
                    // second press cannot leave an old timer running without a reference to it.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Fixed-rate schedule with delay 0 and period 1000 ms. A 1.5 s hold gives runs
                    // at 0 and 1000 ms, so two sends and two bar steps. If a run is delayed, later
                    // runs follow sooner to keep the rate.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: " )
                            // run executes on the Timer's own thread, so the bar update is posted
                            // to the UI thread. If activity is null after detach, nothing is
                            // posted.
                            activity?.runOnUiThread {
                                // The posted block may run after the fragment's view is gone. This
                                // check keeps requireView from throwing in that case.
                                if (this@Zenith2.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0
                                        && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                        // The bar moves up one unit per tick, which is one unit
                                        // for each second of holding.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress += 1;
                                    }
                                }
                            }
                            // A run sends only while fingerDown is set. Release cancels this timer;
                            // a run that still finds it cleared cancels and purges it instead.
                            if (fingerDown) {
                                // This send runs on the Timer thread, not the UI thread, so
                                // transmit and its vibration happen off the main thread.
                                transmit(
                                    volData.substringBeforeLast(',').substringAfter(','),
                                            volData.substringBeforeLast(',').substringBefore(',')
                                                .toInt()
                                )
                            }
                            else{
                                // cancel stops this timer's future runs, and purge then drops its
                                // cancelled tasks from the timer's queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, motionEvent: MotionEvent?): Boolean {
                    // Same event handling as volume up. A null event or any other action leaves
                    // the flag and the timer untouched.
                    when (motionEvent?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // This is the same flag that volume up uses, so a press here also
                            // counts as held for the repeat that this press is about to replace.
                            fingerDown=true
                            vloumeDown()
                        }
                        // Same release handling as volume up: release cancels the press's timer.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown=false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, as for volume up.
                    return false
                }

                // Repeats the volume code every second while the button is held
                private fun vloumeDown() {
                    // Converted once per press and captured by every tick, like volume up.
                    val volData = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val timer = Timer()
                    // Starting this repeat cancels a volume-up repeat still held in volumeTimer,
                    // so only one direction repeats at a time.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Same schedule as volume up: the first run comes at once, then one run every
                    // 1000 ms.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: " )
                            // Posted to the UI thread because the timer thread must not touch the
                            // view. It is skipped when activity is null.
                            activity?.runOnUiThread {
                                if (this@Zenith2.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0
                                        && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                        // The bar moves down one unit per tick.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress -= 1;
                                    }
                                }
                            }
                            // Sends on the Timer thread while the flag is set, like volume up.
                            if (fingerDown) {
                                transmit(
                                    volData.substringBeforeLast(',').substringAfter(','),
                                            volData.substringBeforeLast(',').substringBefore(',')
                                                .toInt()
                                )
                            }else{
                                // Timer allows cancel to be called from inside a task's run; the
                                // current run is then the last one of this timer.
                                timer.cancel();
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Menu_open sends menu once per tap.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(menu)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // The four arrow views and menu_ok each send their own code once per tap, with no repeat.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(menuLeft)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(menuRight)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(menuUp)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(menuDown)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(menuOk)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // Mute sends the same mute code whether it is turning sound off or on. The branch only
        // sets mutedd and picks sound_off or sound_on.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val data = MyConsumerIrManagerBase.hex2dec(mute)
                transmit(
                    data.substringBeforeLast(',').substringAfter(','),
                    data.substringBeforeLast(',').substringBefore(',').toInt()
                )
                mutedd = true
                // This uses resources.getDrawable without a theme, unlike the power button's
                // ContextCompat call. requireView holds here because the click comes from this
                // view.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val data = MyConsumerIrManagerBase.hex2dec(mute)
                transmit(
                    data.substringBeforeLast(',').substringAfter(','),
                    data.substringBeforeLast(',').substringBefore(',').toInt()
                )
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }

        }
        // Sends buttonAV once per tap.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(buttonAV)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // Sends index once per tap.
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(index)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // Sends channelList once per tap.
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(channelList)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // Each colour button sends its own code once per tap. They are set in the order green,
        // red, yellow, blue, which has no effect on behaviour.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(green)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(red)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(yellow)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(blue)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // The digit buttons are wired on the same rootView that is passed in. requireView would
        // throw here because the fragment has no view until this method returns.
        listenersChannel(rootView)
        return rootView
    }

    // Converts pulse counts into durations using the carrier period in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // unit is the carrier period in whole microseconds, from integer division. 40000 gives 25
        // and 38000 gives 26, from 26.3 truncated. A frequency of 0 throws ArithmeticException,
        // which transmit's catch absorbs.
        val unit = 1000000 / frequency
        // split keeps empty fields, so a doubled or trailing comma yields an empty entry instead
        // of being dropped.
        val ss = transmission.split(",")
        // One slot per field, including the empty ones, so the output length always matches the
        // number of fields.
        val result = IntArray(ss.size)
        for (pos in ss.indices) {
            // Empty fields are skipped and leave 0 in their slot. For example, "10,,20" at 40000
            // gives [250, 0, 500].
            if (ss[pos] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + ss[pos] + " ")
                // toInt throws NumberFormatException on spaces or non-digits, and transmit's catch
                // absorbs it. For example, "10,20" at 40000 gives [250, 500].
                result[pos] = ss[pos].toInt() * unit
            }
        }
        return result
    }

    /**
     * Wires the ten digit buttons found under the given view to ch0 through ch9. Each button sends
     * once per tap through the same parsing as the other handlers. It takes the view as a
     * parameter so it can run inside onCreateView.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch1)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch2)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch3)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch4)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch5)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch6)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch7)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch8)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch9)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
        // btn_0 is wired last and sends ch0.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(ch0)
            transmit(
                data.substringBeforeLast(',').substringAfter(','),
                data.substringBeforeLast(',').substringBefore(',').toInt()
            )
        }
    }

    /**
     * Sends one code: an optional 100 ms vibration first, then the IR send at the given frequency.
     * Everything in the IR step is inside a catch for Exception, so a failure to get the service,
     * convert the pulses or send only prints a stack trace.
     */
    fun transmit(code: String, frequency: Int) {
        // Nullable because the compat lookup may return null. The variable is used only on the HTC
        // branch.
        var ir: ConsumerIrManagerCompat?
        if (tinyDB?.is_Vibrating!!) {
            // Vibration follows the stored is_Vibrating setting. Only a NullPointerException
            // raised while vibrating is caught, so the IR send below still runs in that case.
            try {
                    (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)


            } catch (nullPointerException: NullPointerException) {
            }
        }
        try {
            // The manufacturer comparison ignores case. HTC devices use ConsumerIrManagerCompat,
            // and all other devices use the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // activity may be null here, and the compat factory accepts a nullable context. If
                // it returns null, the safe call skips the send without an error.
                ir = getConsumerIrManagerCompat(activity)
                ir?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // requireActivity throws IllegalStateException once the fragment is detached,
                // which can happen when a volume timer tick arrives late. The catch below absorbs
                // it.
                val consumerIr = getConsumerIRService(requireActivity())
                // getTransmission runs inside the try, so a bad frequency or a bad pulse field is
                // also caught here.
                consumerIr.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Looks up the platform IR service from the given context. If the lookup returns null, the
     * non-null cast throws, and transmit's catch absorbs that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Gets an instance from createInstance and calls start on it before returning it. transmit
     * calls this on every HTC send, so each send gets an instance and starts it; a null instance
     * is returned as null without start being called.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val instance = ConsumerIrManagerCompat.createInstance(context)
        instance?.start()
        return instance
    }
}
