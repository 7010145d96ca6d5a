/*
 * Builds a remote-control screen whose buttons each send one fixed code string through the phone's
 * infrared transmitter. Each click handler passes a code field through
 * MyConsumerIrManagerBase.hex2dec, drops the last comma field of the result, takes the first field
 * as the frequency and the rest as the pulse list, and hands both to transmit. transmit may
 * vibrate first, then turns the list into an IntArray with getTransmission and sends it. HTC
 * devices send through ConsumerIrManagerCompat and all others through the platform
 * ConsumerIrManager. The volume buttons instead start a shared Timer that sends once per second
 * and steps the on-screen seekbar while fingerDown stays true. tinyDB is created in onCreateView,
 * so transmit must not run before the view has been created.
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
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity
import android.view.MotionEvent
import java.util.Timer
import java.util.TimerTask

/**
 * Holds the UI toggle flags, one code string per button and the shared volume timer. Handlers read
 * the code vars each time they fire, so reassigning one of these vars changes what the next press
 * sends.
 */
class Pioneer1 : Fragment() {


    /**
     * Starts true. The power handler flips it on each tap and uses it only to choose the button
     * drawable, because both of its branches send the same powerOn code.
     */
    var isPower = true //false mean off & true mean on
    /**
     * Local mute toggle that starts false. Both branches of the mute handler send the identical
     * mute code, so this flag tracks only what the button shows and is never read back from the
     * device.
     */
    var mutedd=false
    /**
     * Created in onCreateView from the host activity. transmit dereferences it with !! before its
     * try block, so a send before onCreateView throws a NullPointerException to the caller.
     */
    var tinyDB: app_dbShared? = null


    //Actual Code of Pioneer 1
    var powerOn =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"
    /**
     * The mute handler sends this single code both when muting and when unmuting; only mutedd and
     * the drawable differ between the two.
     */
    var mute =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,03dd"
    /**
     * Sent by the button_av image. Like every code here, it goes out in one transmit call after
     * its first field is split off as the frequency and its last field is dropped.
     */
    var buttonAV =
        "0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"

    /**
     * ch1 through ch9 and ch0 are sent by btn_1 through btn_9 and btn_0, which are wired in
     * listenersChannel rather than in onCreateView.
     */
    var ch1 =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch2 =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch3 =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch4 =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch5 =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch6 =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch7 =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch8 =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch9 =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch0 =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    /**
     * Sent by the index_item image.
     */
    var index =
        "0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,03dd"
    /**
     * Sent by the channel_list image.
     */
    var channelList =
        "0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    /**
     * No click handler sends this code. VolumeUpTouchListener parses it once per press, and
     * VolumeUpTimerTask repeats the send each second while the button is held.
     */
    var volumeUp =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    /**
     * Used the same way as volumeUp, through VolumeDownTouchListener and VolumeDownTimerTask.
     */
    var volumeDown =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    /**
     * channelUp and channelDown are sent once per click by the channel_up and channel_down image
     * buttons.
     */
    var channelUp =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var channelDown =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"
    /**
     * Sent by the Menu_open button. The arrow and OK codes below are sent by the menu_left,
     * menu_right, menu_up, menu_down and menu_ok images.
     */
    var menu =
        "0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    var menuOk =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    var menuLeft =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    var menuRight =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    var menuUp =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    var menuDown =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    /**
     * The four color codes are sent by red_btn, green_btn, blue_btn and yellow_btn. They are
     * parsed by the same split as every other code.
     */
    var red =
        "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0020,09b7"
    var green =
        "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,09b7"
    var blue =
        "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,09b7"
    var yellow =
        "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,09b7"

    /**
     * Shared by both volume listeners. It is set on ACTION_DOWN, cleared on ACTION_UP or
     * ACTION_CANCEL, and polled by the timer tasks on the Timer thread to decide whether to send
     * again or stop.
     */
    var fingerDown=false
    /**
     * At most one repeat timer is kept here. A new press cancels the previous timer before
     * replacing it, and a release cancels whatever timer is current, whichever volume button
     * started it.
     */
    private var volumeTimer: Timer? = null


    /**
     * Inflates the layout and wires every button before returning root. Handlers that call view!!
     * instead of using root depend on the fragment's view being set, which holds once this method
     * has returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Must be assigned before any handler can fire, because transmit reads its is_Vibrating
        // flag on every send.
        tinyDB = app_dbShared(activity)

        // Toggles isPower and the button drawable on each tap. Moving to on shows power_off, and
        // moving to off shows power_on.
        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (isPower == false) {
                // Parsing example: if hex2dec returns "40000,12,24,500", substringBeforeLast gives
                // "40000,12,24", substringAfter then gives the code "12,24", and substringBefore
                // gives the frequency 40000. The last field is never sent. The toInt here runs
                // outside transmit's try block.
                transmit(
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(
                        ','
                    ), MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )
                isPower = true
                val power_btn = root.findViewById<AppCompatButton>(R.id.power)
                power_btn.background=ContextCompat.getDrawable(requireContext(),R.drawable.power_off)
            } else {
                // transmit does not read isPower, so clearing it before the send here, and setting
                // it after the send above, has the same effect.
                isPower = false
                transmit(
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(
                        ','
                    ), MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

                val power_btn = root.findViewById<AppCompatButton>(R.id.power)
                power_btn.background=ContextCompat.getDrawable(requireContext(),R.drawable.power_on)
            }
        }


        // Swaps the dialpad panel and the menus panel. If neither of them is VISIBLE, for example
        // when both are GONE, a tap changes nothing.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Fragment.view is the same tree that onCreateView returned as root, so these lookups
            // find the same panels that root would.
            if (view!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                view!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                view!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else{
                if (view!!.findViewById<View>(R.id.menus).visibility== View.VISIBLE){
                    view!!.findViewById<View>(R.id.menus).visibility=View.GONE
                    view!!.findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
                }

            }
        }

        // Each tap sends one channelUp code; unlike volume, holding this button does not repeat
        // the send.
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            transmit(MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').substringBefore(',').toInt())
        }

        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            transmit(MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').substringAfter(','), MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').substringBefore(',').toInt())
        }
        // The seekbar is moved only by the volume timer tasks, one step per tick, starting from 6
        // out of 100. Nothing shown here reads the device's actual volume.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue=100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6
        // Touch listeners are used instead of click listeners so that holding a button keeps
        // sending. Both listeners receive this fragment and share its fingerDown and volumeTimer.
        root.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(VolumeUpTouchListener(this@Pioneer1))
        root.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(VolumeDownTouchListener(this@Pioneer1))

        // Sends the menu code once per click.
        root.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener {

                transmit(
                    MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                        .substringAfter(
                            ','
                        ), MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                        .substringBefore(
                            ','
                        ).toInt()
                )
            }

        // The four arrow images and menu_ok each send their own code once per click, through the
        // same parse-and-send steps as the power button.
        root.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener {

                transmit(
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                        .substringAfter(
                            ','
                        ), MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                        .substringBefore(
                            ','
                        ).toInt()
                )
            }

        root.findViewById<ImageView>(R.id.home)
            .setOnClickListener {

                // Starts Codemindz_MainActivity on top of this screen; this fragment does not
                // finish its own activity.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }

        root.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener {

                transmit(
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                        .substringAfter(
                            ','
                        ), MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                        .substringBefore(
                            ','
                        ).toInt()
                )

            }

        root.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener {

                transmit(
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                        .substringAfter(
                            ','
                        ), MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                        .substringBefore(
                            ','
                        ).toInt()
                )

            }

        root.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener {

                transmit(
                    MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                        .substringAfter(
                            ','
                        ), MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                        .substringBefore(
                            ','
                        ).toInt()
                )

            }

        root.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener {

                transmit(
                    MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringAfter(
                        ','
                    ), MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                        .substringBefore(
                            ','
                        ).toInt()
                )

            }

        // Toggles mutedd and swaps between the sound_off and sound_on drawables, sending the same
        // mute code either way.
        root.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener {

                if (mutedd == false) {
                    transmit(
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                            .substringAfter(
                                ','
                            ), MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                            .substringBefore(
                                ','
                            ).toInt()
                    )
                    mutedd = true
                    // Looks the button up again through view!!; it is the same button this
                    // listener was set on.
                    val mute_btn = view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                    mute_btn.background= resources.getDrawable(R.drawable.sound_off)
                } else {
                    mutedd = false
                    transmit(
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                            .substringAfter(
                                ','
                            ), MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                            .substringBefore(
                                ','
                            ).toInt()
                    )

                    val mute_btn = view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                    mute_btn.background=resources.getDrawable(R.drawable.sound_on)
                }


            }

        // AV, index and channel-list images each send their code once per click.
        root.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener {

                transmit(
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                        .substringAfter(
                            ','
                        ), MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                        .substringBefore(
                            ','
                        ).toInt()
                )
            }

        root.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener {

                transmit(
                    MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringAfter(
                        ','
                    ), MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                        .substringBefore(
                            ','
                        ).toInt()
                )
            }

        root.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener {

                transmit(
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                        .substringAfter(
                            ','
                        ), MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                        .substringBefore(
                            ','
                        ).toInt()
                )
            }

        // The four color buttons each send their own short code once per click; none of them keeps
        // any state.
        root.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener {

                transmit(
                    MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringAfter(
                        ','
                    ), MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                        .substringBefore(
                            ','
                        ).toInt()
                )
            }

        root.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener {

                transmit(
                    MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringAfter(
                        ','
                    ), MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringBefore(
                        ','
                    ).toInt()
                )
            }

        root.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener {

                transmit(
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringAfter(
                        ','
                    ),
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringBefore(
                        ','
                    ).toInt()
                )
            }


        root.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener {

                transmit(
                    MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringAfter(
                        ','
                    ), MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringBefore(
                        ','
                    ).toInt()
                )
            }



        // Number buttons are wired on the same root. Each btn_ id must exist in
        // activity_main_remote, or findViewById returns null and setOnClickListener throws during
        // view creation.
        listenersChannel(root)

        // Returning root hands the view to the fragment, which then exposes it as view to the
        // handlers above that use view!!.
        return root
    }

    /**
     * Turns the comma list into an IntArray by multiplying each field by 1000000 / frequency. A
     * frequency of 0 throws ArithmeticException and a non-numeric field throws
     * NumberFormatException; when transmit is the caller, its catch absorbs both. The array has
     * one slot per split field.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division drops the remainder. For example, 1000000 / 40000 is 25, and 1000000 /
        // 38000 is 26 rather than 26.3.
        val patternLength = 1000000 / frequency
        // split keeps empty fields, so "12,,24" gives three entries and an empty string gives one.
        val pattern = transmission.split(",").toTypedArray()
        val irSignal = IntArray(pattern.size)
        for (i in pattern.indices) {
            // Empty fields are skipped and their slot stays 0, so the result keeps the same length
            // and order as the split.
            if (pattern[i] == "")
                continue
            // Logs every field, so holding a volume button logs the whole pattern once per second.
            Log.d("countArrayasd", "getTransmissionPulses:  " + pattern[i] + " ")


            // Example: a field of 12 with a factor of 25 stores 300 at the same index.
            irSignal[i] = pattern[i].toInt() * patternLength
        }
        return irSignal
    }

    /**
     * Wires btn_1 through btn_9 and btn_0 to ch1 through ch9 and ch0, using the same
     * parse-and-send steps as the handlers in onCreateView. It searches the view it is given,
     * which onCreateView passes as root.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringAfter(
                    ','
                ),
                MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringBefore(
                    ','
                ).toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringAfter(
                    ','
                ),
                MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringBefore(
                    ','
                ).toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringAfter(
                    ','
                ),
                MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringBefore(
                    ','
                ).toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringAfter(
                    ','
                ),
                MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringBefore(
                    ','
                ).toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringAfter(
                    ','
                ),
                MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringBefore(
                    ','
                ).toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringAfter(
                    ','
                ),
                MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringBefore(
                    ','
                ).toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringAfter(
                    ','
                ),
                MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringBefore(
                    ','
                ).toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringAfter(
                    ','
                ),
                MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringBefore(
                    ','
                ).toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringAfter(
                    ','
                ),
                MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringBefore(
                    ','
                ).toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            transmit(
                MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringAfter(
                    ','
                ),
                MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringBefore(
                    ','
                ).toInt()
            )
        }

    }


    /**
     * Vibrates when the stored setting asks for it, then builds the pattern and sends it. The same
     * frequency is passed to the IR manager as the carrier and to getTransmission to scale the
     * pattern. Any exception from picking the manager, building the pattern or sending is printed
     * and swallowed, so a failed send shows only in the log.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws if tinyDB is null. This check sits outside both try blocks, so that
        // exception reaches the caller, which for the timer tasks is the Timer thread.
        if (tinyDB?.is_Vibrating!!) {
            // Only a NullPointerException from the vibration step is caught here, and it does not
            // stop the send below.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        try {
            // Chooses the IR backend by manufacturer name alone: HTC in any letter case goes
            // through ConsumerIrManagerCompat, and every other maker goes through the platform
            // service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A fresh compat instance is created and started on every send.
                val mIrManager =
                    getConsumerIrManagerCompat(activity)

                // If createInstance gave null, the ?. skips the send without any error or log.
                mIrManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // The !! throws when the fragment has no activity, and the catch below absorbs
                // that exception.
                val irManager = getConsumerIRService((activity as FragmentActivity?)!!)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cast is non-nullable, so a missing service surfaces as an exception rather than a null
     * return, and transmit's catch absorbs it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // The context may be null here, because transmit passes activity directly.
        val irManagerCompat = ConsumerIrManagerCompat.createInstance(context)

        // start() is called only when createInstance returned an instance, and it runs before the
        // instance reaches the caller.
        irManagerCompat?.start()

        return irManagerCompat
    }

    /**
     * Starts the repeating volume-up sender on press and stops it on release or cancel. It keeps
     * the fragment so it can reach the shared fingerDown, volumeTimer and volumeUp.
     */
    private class VolumeUpTouchListener(val pioneer: Pioneer1) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // A null event or any other action, such as ACTION_MOVE, matches no branch and leaves
            // the timer running.
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    pioneer.fingerDown = true
                    vloumeUp()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    pioneer.fingerDown = false
                    // Cancels whichever timer is current, so releasing this button also stops a
                    // timer that the volume-down button started.
                    pioneer.volumeTimer?.cancel()
                }
            }
            // Returning false leaves the event unconsumed, so the button still gets its normal
            // touch handling, such as its pressed state.
            return false
        }

        private fun vloumeUp() {
            // Parsed once per press rather than on every tick. needed still begins with the
            // frequency field, which the timer task splits off each time it sends.
            val needed = MyConsumerIrManagerBase.hex2dec(
                pioneer.volumeUp
            ).substringBeforeLast(',')

            val timer = Timer()
            // Cancelling before replacing keeps a second ACTION_DOWN from leaving two timers
            // sending at once.
            pioneer.volumeTimer?.cancel()
            pioneer.volumeTimer = timer
            // Delay 0 and period 1000 mean the first send happens at once on the Timer thread and
            // then once per second. Holding the button for 2.5 s gives ticks at 0, 1 and 2 s, so
            // three sends.
            timer.scheduleAtFixedRate(
                VolumeUpTimerTask(
                    this,
                    needed,
                    timer
                ), 0, 1000
            )
        }

    }

    /**
     * Repeats volume-down once per second while the button is held. Touch-up cancels the timer.
     */
    private class VolumeDownTouchListener(val pioneer: Pioneer1) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    pioneer.fingerDown = true
                    // Mirrors the volume-up path, and it shares the same fingerDown and
                    // volumeTimer, so a press here replaces a running volume-up timer.
                    vloumeDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    pioneer.fingerDown = false
                    pioneer.volumeTimer?.cancel()
                }
            }
            // Returns false for the same reason as the volume-up listener, so the button keeps its
            // normal touch handling.
            return false
        }

        private fun vloumeDown() {
            // volumeDown is parsed once per press, with its frequency field still at the front of
            // needed.
            val needed = MyConsumerIrManagerBase.hex2dec(
                pioneer.volumeDown
            ).substringBeforeLast(',')

            val timer = Timer()
            pioneer.volumeTimer?.cancel()
            pioneer.volumeTimer = timer
            // Starts immediately and then repeats every 1000 ms until it is cancelled by a
            // release, a new press, or the task itself.
            timer.scheduleAtFixedRate(
                VolumeDownTimerTask(
                    this,
                    needed,
                    timer
                ), 0, 1000
            )
        }

    }

    /**
     * Runs on the Timer's background thread at each tick. It posts a seekbar step to the UI
     * thread, then either sends the pre-parsed code or, once fingerDown is false, cancels and
     * purges its own timer.
     */
    private class VolumeUpTimerTask(
        private val listener: VolumeUpTouchListener,
        private val needed: String,
        private val timer: Timer
    ) : TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // Views may only be changed on the UI thread, so the step is posted there and runs
            // later than this line. activity?. skips the step when the fragment has no activity.
            listener.pioneer.activity?.runOnUiThread {
                // view is null once the fragment's view is gone, and this guard skips the step in
                // that case.
                if (listener.pioneer.view != null) {
                    // The if has no braces, so it governs only the single progress statement below
                    // it; the comment lines in between do not change that.
                    if (listener.pioneer.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && listener.pioneer.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100)
                    // The seekbar moves before fingerDown is checked; touch-up cancels the timer,
                    // so each step goes with a send.
                    listener.pioneer.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+=1
                }
            }


            // fingerDown is written on the UI thread and read here on the Timer thread. A release
            // between two ticks stops the next tick from sending.
            if (listener.pioneer.fingerDown) {
                // needed has the form frequency followed by the pulse fields, with the last field
                // already removed, and this splits it the same way the click handlers do.
                listener.pioneer.transmit(
                    needed.substringAfter(','),
                    needed.substringBefore(',').toInt()
                )
            } else {
                // Stops the timer on the first tick that finds the finger up. cancel() ends the
                // timer's thread after this task, and purge() drops cancelled tasks from its
                // queue.
                timer.cancel()
                timer.purge()
            }
        }

    }

    /**
     * Counterpart of VolumeUpTimerTask that steps the seekbar down by one and sends the pre-parsed
     * volumeDown code at each tick while the button is held.
     */
    private class VolumeDownTimerTask(
        private val listener: VolumeDownTouchListener,
        private val needed: String,
        private val timer: Timer
    ) : TimerTask() {


        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // The step is posted to the UI thread and only runs while the fragment still has an
            // activity and a view.
            listener.pioneer.activity?.runOnUiThread {
                if (listener.pioneer.view != null) {
                    // Braceless if, so it guards only the decrement below it; the same range check
                    // is used as in the volume-up task.
                    if (listener.pioneer.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && listener.pioneer.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100)
                    // This runs before the fingerDown check; touch-up cancels the timer, so each
                    // step goes with a send.
                    listener.pioneer.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-=1
                }
            }


            // Same rule as the volume-up task: send while fingerDown is true, otherwise stop this
            // timer for good.
            if (listener.pioneer.fingerDown) {
                listener.pioneer.transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
            } else {
                // cancel() ends this timer's thread and purge() drops cancelled tasks from its
                // queue. A later press creates a new Timer instead of reusing this one.
                timer.cancel()
                timer.purge()
            }
        }

    }
}
