/*
 * Turns taps on a TV remote screen into infrared sends. Each button's listener runs its stored
 * code string through MyConsumerIrManagerBase.hex2dec, splits the result on commas into a
 * frequency field and a pattern, and hands both to transmit. transmit may vibrate first, picks
 * ConsumerIrManagerCompat or the platform ConsumerIrManager by Build.MANUFACTURER, and sends the
 * pattern built by getTransmission. The two volume buttons repeat once a second while held, and
 * share fingerDown and volumeTimer between the UI thread and Timer threads. onCreateView must run
 * before any send, because it creates tinyDB, which transmit reads.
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
import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * A Fragment whose state is a few flags plus the code strings. mutedd and isPower only choose
 * button artwork. fingerDown and volumeTimer drive the held-volume repeat. tinyDB supplies the
 * vibration setting. Every button path ends in transmit, so it is the only place the IR hardware
 * is reached.
 */
class Supra3 : Fragment() {
    /**
     * Flipped only by the mute button's listener. It starts false, so the first tap takes the
     * branch that shows sound_off.
     */
    var mutedd:Boolean = false
    /**
     * Shared by both volume buttons. It is written from touch events and read from Timer threads;
     * release clears it and cancels the running timer.
     */
    @Volatile var fingerDown =false
    /**
     * At most one repeat runs at a time, because each press cancels the timer held here before
     * storing its own. Both volume buttons and both release branches use this one field.
     */
    private var volumeTimer: Timer? = null
    /**
     * Null until onCreateView assigns it. transmit applies !! to the result of the call on it, so
     * a send before onCreateView, or a null result, throws NullPointerException outside transmit's
     * own try.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code field has the same treatment: hex2dec output is split so that the text before the
     * first comma is parsed as the frequency, the last comma-separated field is dropped, and the
     * fields in between form the pattern. For an output of "40000,10,20,30", substringBeforeLast
     * gives "40000,10,20", the pattern is "10,20" and the frequency is 40000.
     */
    var powerOn: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * The mute listener sends this same string in both toggle states; only mutedd and the drawable
     * differ.
     */
    var mute: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * Read only by the button_av listener.
     */
    var buttonAV: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * ch1 through ch9 and ch0 are read only by listenersChannel, one per digit button btn_1 to
     * btn_0.
     */
    var ch1: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch2: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch3: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch4: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch5: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch6: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch7: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch8: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch9: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch0: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * index feeds index_item, and channelList feeds channel_list.
     */
    var index: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var channelList: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    /**
     * volumeUp and volumeDown are decoded once per press, when the repeat starts. A change to
     * these fields during a hold does not reach the sends already scheduled.
     */
    var volumeUp: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var volumeDown: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * Sent once per tap by channel_up and channel_down; unlike volume, these never repeat.
     */
    var channelUp: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var channelDown: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * menu is sent by Menu_open. menuOk and the four direction strings belong to the menu_ok,
     * menu_left, menu_right, menu_up and menu_down views.
     */
    var menu: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuOk: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuLeft: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuRight: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuUp: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuDown: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * The four colour strings map one to one onto red_btn, green_btn, blue_btn and yellow_btn.
     */
    var red: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var green: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var blue: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var yellow: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"

    /**
     * Starts true, so the first power tap takes the else branch. That branch clears the flag and
     * shows power_on, and the next tap shows power_off again. transmit never reads the flag.
     */
    var isPower = true;

    /**
     * Inflates the layout, creates tinyDB and then wires every listener. tinyDB is assigned before
     * any listener exists, so no tap can reach transmit first. The volume bar is also set up here,
     * and the digit buttons are wired last through listenersChannel.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Built from the hosting activity. transmit only asks it whether to vibrate.
        tinyDB = app_dbShared(activity)

        // Both branches send powerOn with the same split. The branches differ only in when isPower
        // flips and which drawable is shown afterwards.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!isPower){
                    // For an output of "40000,10,20,30": firstPowrr is "40000,10,20",
                    // transmitPowerOn is "10,20" and frequency is "40000". A first field that is
                    // not an Int makes Integer.parseInt throw here, outside transmit's try.
                    val stroObjpower = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val firstPowrr = stroObjpower.substringBeforeLast(',')
                    val transmitPowerOn = firstPowrr.substringAfter(',')
                    val frequency = firstPowrr.substringBefore(',')
                    transmit(transmitPowerOn, Integer.parseInt(frequency))
                    isPower = true
                    // The artwork changes only after transmit returns. transmit catches its own
                    // send errors, so the toggle flips even when nothing was sent.
                    rootView.findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(requireContext(),R.drawable.power_off)
                } else {
                    // The flag is cleared before the send here, and set after the send in the
                    // other branch. The order has no effect, because transmit does not look at it.
                    isPower = false
                    val stroObjpower = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val firstPowrr = stroObjpower.substringBeforeLast(',')
                    val transmitPowerOn = firstPowrr.substringAfter(',')
                    val frequency = firstPowrr.substringBefore(',')
                    transmit(transmitPowerOn, Integer.parseInt(frequency))
                    rootView.findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(requireContext(),R.drawable.power_on)
                }

            }

        })
        // Starts Codemindz_MainActivity on top, without finishing the current screen.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }

        })
        // Swaps between the dialpad and menus panels. It looks the panels up through requireView
        // each time, which works only while the fragment's view exists.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Taken when the dialpad is hidden. The swap happens only if menus is currently
                // shown, so if both are hidden, a tap changes nothing.
                if (!(requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE)) {
                    if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                    }
                } else {
                    // The dialpad is showing, so it is hidden and menus is forced visible,
                    // whatever menus was before.
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                }
            }

        })
        // A single send per tap. A failed send is caught inside transmit, but a bad frequency
        // field throws here first.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObjup = MyConsumerIrManagerBase.hex2dec(channelUp)
                val strStartTimeup = stroObjup.substringBeforeLast(',')
                val transmitpaup = strStartTimeup.substringAfter(',')
                val frequency = strStartTimeup.substringBefore(',')
                transmit(transmitpaup, Integer.parseInt(frequency))
            }

        })
        // Mirrors channel_up, using the channelDown string.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObjD = MyConsumerIrManagerBase.hex2dec(channelDown)
                val strStartTimeD = stroObjD.substringBeforeLast(',')
                val transmitA = strStartTimeD.substringAfter(',')
                val frequency = strStartTimeD.substringBefore(',')
                transmit(transmitA, Integer.parseInt(frequency))
            }

        })
        // The bar runs from 0 to 100 and starts at 6. Nothing here reads the bar to decide what to
        // send; the bar only mirrors the repeat ticks.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // A touch listener rather than a click listener, so the first send fires on the press
        // itself and sends keep coming until release.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // The flag is set before vloumeUp schedules the first tick, so that immediate
                    // tick already sees a held finger.
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown=true
                        vloumeUp()

                    }
                    // Also cancels a repeat started by volume_down, because both buttons share
                    // volumeTimer and fingerDown.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // such as its pressed state, still runs.
                return false
            }

            // Decodes volumeUp and drops its last field once per press. Each tick then only splits
            // strStartTimeup into frequency and pattern.
            private fun vloumeUp() {
                val stroObjup = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val strStartTimeup = stroObjup.substringBeforeLast(',')
                // A new Timer, and with it a new background thread, for each call. It is kept in
                // volumeTimer, so release and the next press cancel it.
                val timer = Timer()
                // Cancelling first stops any repeat left over from an earlier press of either
                // volume button. Without it, two timers could send at once.
                volumeTimer?.cancel()
                volumeTimer = timer
                // No delay and a 1000 ms period on the Timer's thread. A hold of 3.5 s gives ticks
                // at 0, 1, 2 and 3 s, so four sends before release cancels the timer.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // Logged once per tick, whether or not a send follows.
                        Log.d("transmitasdasd", "run: ")


                        // The bar only moves while progress is within 0..100, and each tick adds 2.
                        // From the starting 6, three ticks give 12. The step runs before the
                        // fingerDown check; release cancels the timer, so each step goes with a
                        // send.
                        val seekBar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                        // TimerTask runs off the main thread, and views must be changed on it, so
                        // the progress change is posted to the bar. If the fragment's view is
                        // gone, seekBar is null and only the bar update is skipped.
                        seekBar?.post {
                            if (seekBar.progress >=0 && seekBar.progress<=100)
                                seekBar.progress = seekBar.progress+2
                        }
                        // Read fresh on each tick. It is @Volatile, so a release on the UI thread
                        // is seen here.
                        if (fingerDown) {
                            val transmitpaup = strStartTimeup.substringAfter(',')
                            val frequency = strStartTimeup.substringBefore(',')
                            // Runs on the Timer thread, so the vibration and the IR send for held
                            // volume happen off the UI thread, unlike single taps.
                            transmit(transmitpaup, Integer.parseInt(frequency))
                        }
                        else {
                            // Covers a tick that finds the finger already lifted. Cancelling from
                            // inside its own task makes this run the last, and purge drops
                            // cancelled tasks from the queue.
                            timer.cancel()
                            timer.purge()
                        }


                    }
                }, 0, 1000)



            }
        })

        // Same press and hold scheme as volume_up, with volumeDown and a step of one per tick.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The flag is shared, so pressing here while volume_up is held keeps it
                        // true. vloumeDown then cancels the up timer through volumeTimer.
                        fingerDown=true
                        vloumeDown()


                    }
                    // Releasing either button clears the shared flag and cancels whichever timer
                    // volumeTimer holds at that moment.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        volumeTimer?.cancel()
                    }
                }
                return false

            }
            // Decodes volumeDown once per press and keeps the trimmed string for the ticks to
            // split.
            private fun vloumeDown() {
                val stroObjD = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val strStartTimeD = stroObjD.substringBeforeLast(',')
                val timer = Timer()
                // Replaces any running repeat, so a held volume_up stops as soon as this press
                // starts.
                volumeTimer?.cancel()
                volumeTimer = timer
                // The same timing as volume up: first tick immediately, then one per second.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // view is read on the Timer thread on each tick. After the view is
                        // destroyed it is null, and the send below still happens while fingerDown
                        // is true.
                        val seekBar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                        seekBar?.post {
                            if (seekBar.progress >=0 && seekBar.progress<=100)
                                // Down moves the bar by 1 per tick and up moves it by 2. From 6,
                                // three down ticks give 3.
                                seekBar.progress = seekBar.progress-1
                        }
                        // The same gate as volume up. Only a tick that sees the finger down sends.
                        if (fingerDown) {
                            val transmitA = strStartTimeD.substringAfter(',')
                            val frequency = strStartTimeD.substringBefore(',')
                            transmit(transmitA, Integer.parseInt(frequency))
                        }
                        else {
                            // Ends this timer from inside its own task, as in vloumeUp.
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)
            }
        })
        // Sends menu through the usual split.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObjm = MyConsumerIrManagerBase.hex2dec(menu)
                val strStartTimem = stroObjm.substringBeforeLast(',')
                val transmitm = strStartTimem.substringAfter(',')
                val frequency = strStartTimem.substringBefore(',')
                transmit(transmitm, Integer.parseInt(frequency))
            }

        })
        // Left arrow sends menuLeft, with the frequency taken from the first field.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObjleft = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val firstleft = stroObjleft.substringBeforeLast(',')
                val TransmitleftData = firstleft.substringAfter(',')
                val frequency = firstleft.substringBefore(',')
                transmit(TransmitleftData, Integer.parseInt(frequency))
            }

        })
        // Right arrow sends menuRight.
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObjright = MyConsumerIrManagerBase.hex2dec(menuRight)
                val firstright = stroObjright.substringBeforeLast(',')
                val TransmitrightData = firstright.substringAfter(',')
                val frequency = firstright.substringBefore(',')
                transmit(TransmitrightData, Integer.parseInt(frequency))

            }

        })
        // Up arrow sends menuUp.
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObjup = MyConsumerIrManagerBase.hex2dec(menuUp)
                val firstup = stroObjup.substringBeforeLast(',')
                val TransmitupData = firstup.substringAfter(',')
                val frequency = firstup.substringBefore(',')
                transmit(TransmitupData, Integer.parseInt(frequency))

            }

        })
        // Down arrow sends menuDown.
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObjdown = MyConsumerIrManagerBase.hex2dec(menuDown)
                val firstdown = stroObjdown.substringBeforeLast(',')
                val TransmitdownData = firstdown.substringAfter(',')
                val frequency = firstdown.substringBefore(',')
                transmit(TransmitdownData, Integer.parseInt(frequency))

            }

        })
        // OK sends menuOk.
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObjok = MyConsumerIrManagerBase.hex2dec(menuOk)
                val firstok = stroObjok.substringBeforeLast(',')
                val TransmitokData = firstok.substringAfter(',')
                val frequency = firstok.substringBefore(',')
                transmit(TransmitokData, Integer.parseInt(frequency))


            }
        })

        // A toggle like power. Both states send the same mute string, and the state only picks the
        // drawable.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // mutedd starts false, so the first tap sets it and shows sound_off, and the next
                // shows sound_on.
                if (!mutedd){
                    val stroObjM = MyConsumerIrManagerBase.hex2dec(mute)
                    val strStartTimeM = stroObjM.substringBeforeLast(',')
                    val transmitM = strStartTimeM.substringAfter(',')
                    val frequency = strStartTimeM.substringBefore(',')
                    transmit(transmitM, Integer.parseInt(frequency))
                    mutedd =true
                    // requireView throws IllegalStateException if the fragment has no view. During
                    // a click on one of its own buttons the view is present.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
                } else {
                    // The flag is cleared before the send here, and set after it in the other
                    // branch. transmit ignores it either way.
                    mutedd=false
                    val stroObjM = MyConsumerIrManagerBase.hex2dec(mute)
                    val strStartTimeM = stroObjM.substringBeforeLast(',')
                    val transmitM = strStartTimeM.substringAfter(',')
                    val frequency = strStartTimeM.substringBefore(',')
                    transmit(transmitM, Integer.parseInt(frequency))
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
                }

            }

        })

        // tour holds the frequency field; the naming differs from the other handlers, but the
        // split is the same.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val stroObjAV = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val firstAV = stroObjAV.substringBeforeLast(',')
                val stroAV = firstAV.substringAfter(',')
                val tour = firstAV.substringBefore(',')
                transmit(stroAV, Integer.parseInt(tour))

            }

        })
        // Sends index with a single send per tap.
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val stroObjIndex = MyConsumerIrManagerBase.hex2dec(index)
                val strStartTimeIndex = stroObjIndex.substringBeforeLast(',')
                val transmitIndex = strStartTimeIndex.substringAfter(',')
                val frequency = strStartTimeIndex.substringBefore(',')
                transmit(transmitIndex, Integer.parseInt(frequency))

            }

        })
        // Sends channelList.
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val stroObjchannel = MyConsumerIrManagerBase.hex2dec(channelList)
                val strStartTimeChannel = stroObjchannel.substringBeforeLast(',')
                val transmitChannelList = strStartTimeChannel.substringAfter(',')
                val frequency = strStartTimeChannel.substringBefore(',')
                transmit(transmitChannelList, Integer.parseInt(frequency))

            }

        })
        // Sends green. All four colour buttons use the same split and transmit call.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val stroObjgreen = MyConsumerIrManagerBase.hex2dec(green)
                val strStartTimegreen = stroObjgreen.substringBeforeLast(',')
                val transmitGreen = strStartTimegreen.substringAfter(',')
                val frequency = strStartTimegreen.substringBefore(',')
                transmit(transmitGreen, Integer.parseInt(frequency))

            }
        })
        // Sends red.
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val stroObjred = MyConsumerIrManagerBase.hex2dec(red)
                val strStartTimered = stroObjred.substringBeforeLast(',')
                val transmitRed = strStartTimered.substringAfter(',')
                val frequency = strStartTimered.substringBefore(',')
                transmit(transmitRed, Integer.parseInt(frequency))

            }
        })
        // Sends yellow.
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val stroObjyellow = MyConsumerIrManagerBase.hex2dec(yellow)
                val strStartTimeyellow = stroObjyellow.substringBeforeLast(',')
                val transmityellow = strStartTimeyellow.substringAfter(',')
                val frequency = strStartTimeyellow.substringBefore(',')
                transmit(transmityellow, Integer.parseInt(frequency))

            }
        })
        // Sends blue.
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val stroObjblue = MyConsumerIrManagerBase.hex2dec(blue)
                val strStartTimeblue = stroObjblue.substringBeforeLast(',')
                val transmitblue = strStartTimeblue.substringAfter(',')
                val frequency = strStartTimeblue.substringBefore(',')
                transmit(transmitblue, Integer.parseInt(frequency))

            }
        })
        // Passed rootView because the fragment's getView is still null until onCreateView returns,
        // so requireView would throw here.
        listenersChannel(rootView)




        // The returned view becomes the fragment's view, which later requireView and view calls
        // use.
        return rootView
    }

    /**
     * Turns a comma-separated count list into the IntArray pattern that ConsumerIrManager.transmit
     * takes, along with the carrier frequency in hertz. It scales each count by the whole
     * microseconds in one carrier cycle.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates: at 40000 the width is 25, and at 38000 it is 26, not 26.3. A
        // frequency of 0 throws ArithmeticException, which transmit's catch absorbs.
        val pulseWidth = 1000000 / frequency
        // Splitting keeps empty fields, so "10,,20" yields three entries and a three-slot array.
        var countArray = transmission.split(",").toTypedArray()
        var getTransmissionPulses = IntArray(countArray.size)
        for (i in countArray.indices) {
            // An empty field leaves its slot at 0, so "10,,20" at 40000 gives [250, 0, 500].
            if (countArray[i] != "") {
                // Logs each non-empty field before it is converted.
                Log.d(
                    "countArrayasd",
                    "getTransmissionPulses:  " + countArray[i].toString() + " "
                )
                // A field that is not a plain integer, for example one with a space, makes toInt
                // throw NumberFormatException. The whole send is then abandoned in transmit's
                // catch.
                getTransmissionPulses[i] = countArray[i].toInt() * pulseWidth
            }

        }
        return getTransmissionPulses
    }

    /**
     * Wires the ten digit buttons on the given view. Each one sends its own chN string with a
     * single send per tap.
     */
    fun listenersChannel(view: View) {
        // btn_1 sends ch1. The other nine buttons differ only in the view id and the string they
        // read.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObj1 = MyConsumerIrManagerBase.hex2dec(ch1)
                val strStartTime1 = stroObj1.substringBeforeLast(',')
                val transmitCh1 = strStartTime1.substringAfter(',')
                val frequency = strStartTime1.substringBefore(',')
                transmit(transmitCh1, Integer.parseInt(frequency))
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObj2 = MyConsumerIrManagerBase.hex2dec(ch2)
                val strStartTime2 = stroObj2.substringBeforeLast(',')
                val transmitCh2 = strStartTime2.substringAfter(',')
                val frequency = strStartTime2.substringBefore(',')
                transmit(transmitCh2, Integer.parseInt(frequency))
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObj3 = MyConsumerIrManagerBase.hex2dec(ch3)
                val strStartTime3 = stroObj3.substringBeforeLast(',')
                val transmitCh3 = strStartTime3.substringAfter(',')
                val frequency = strStartTime3.substringBefore(',')
                transmit(transmitCh3, Integer.parseInt(frequency))
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObj4 = MyConsumerIrManagerBase.hex2dec(ch4)
                val strStartTime4 = stroObj4.substringBeforeLast(',')
                val transmitCh4 = strStartTime4.substringAfter(',')
                val frequency = strStartTime4.substringBefore(',')
                transmit(transmitCh4, Integer.parseInt(frequency))
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObj5 = MyConsumerIrManagerBase.hex2dec(ch5)
                val strStartTime5 = stroObj5.substringBeforeLast(',')
                val transmitCh5 = strStartTime5.substringAfter(',')
                val frequency = strStartTime5.substringBefore(',')
                transmit(transmitCh5, Integer.parseInt(frequency))
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObj6 = MyConsumerIrManagerBase.hex2dec(ch6)
                val strStartTime6 = stroObj6.substringBeforeLast(',')
                val transmitCh6 = strStartTime6.substringAfter(',')
                val frequency = strStartTime6.substringBefore(',')
                transmit(transmitCh6, Integer.parseInt(frequency))
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObj7 = MyConsumerIrManagerBase.hex2dec(ch7)
                val strStartTime7 = stroObj7.substringBeforeLast(',')
                val transmitCh7 = strStartTime7.substringAfter(',')
                val frequency = strStartTime7.substringBefore(',')
                transmit(transmitCh7, Integer.parseInt(frequency))
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObj8 = MyConsumerIrManagerBase.hex2dec(ch8)
                val strStartTime8 = stroObj8.substringBeforeLast(',')
                val transmitCh8 = strStartTime8.substringAfter(',')
                val frequency = strStartTime8.substringBefore(',')
                transmit(transmitCh8, Integer.parseInt(frequency))
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObj9 = MyConsumerIrManagerBase.hex2dec(ch9)
                val strStartTime9 = stroObj9.substringBeforeLast(',')
                val transmitCh9 = strStartTime9.substringAfter(',')
                val frequency = strStartTime9.substringBefore(',')
                transmit(transmitCh9, Integer.parseInt(frequency))
            }

        })
        // btn_0 sends ch0. It is wired last, but order does not matter, since each listener is
        // independent.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val stroObj0 = MyConsumerIrManagerBase.hex2dec(ch0)
                val strStartTime0 = stroObj0.substringBeforeLast(',')
                val transmitCh0 = strStartTime0.substringAfter(',')
                val frequency = strStartTime0.substringBefore(',')
                transmit(transmitCh0, Integer.parseInt(frequency))
            }

        })

    }
    /**
     * The one send path, called from the UI thread for taps and from Timer threads for held
     * volume. It buzzes first when tinyDB allows it, then sends. Any exception during the send is
     * printed and swallowed, so callers get no result.
     */
    fun transmit( code: String, frequency: Int) {
        // Evaluated outside any try, so a null tinyDB or a null setting throws
        // NullPointerException to the caller.
        if (tinyDB?.getIs_Vibrating()!!) {
            // A 100 ms buzz. With no activity, getSystemService is not reached, and the cast of
            // null to Vibrator throws NullPointerException, which the empty catch absorbs.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (ee: NullPointerException) {
            }
        }
        // getTransmission runs inside this try, so ArithmeticException and NumberFormatException
        // from it end up in the catch below.
        try {
            // The comparison ignores case, so "htc" and "HTC" both pick the compat manager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send, including every
                // volume repeat tick.
                val IrManager = getConsumerIrManagerCompat(activity)
                // Skipped without error when createInstance returns null.
                IrManager?.transmit(frequency,getTransmission(code,frequency))
            } else {
                // activity!! throws NullPointerException once the fragment is detached. The throw
                // happens inside the try, so the send is skipped and the trace printed.
                val IrManager = getConsumerIRService(activity!!)
                IrManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: Exception) {
            // The only trace of a failed send; no message reaches the user.
            ex.printStackTrace()
        }
    }
    /**
     * Looks up the platform IR service. It either returns a non-null manager or throws, despite
     * the nullable return type.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // requireNonNull throws NullPointerException with this message when the device reports no
        // IR service. The cast to ConsumerIrManager happens only after that check passes.
        return Objects.requireNonNull<Any>(
            context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        ) as ConsumerIrManager
    }

    /**
     * Creates the compat manager for the given context and starts it before returning. A null from
     * createInstance is passed through, and start is skipped.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mIr: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        // Called on every instance before transmit uses it.
        mIr?.start()
        return mIr
    }



}
