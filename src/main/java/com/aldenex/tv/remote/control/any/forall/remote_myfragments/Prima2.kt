/*
 * Drives a TV remote screen: it inflates one layout, binds each button to a fixed IR code string
 * held in a field, and sends that code through the device's infrared hardware. Every send follows
 * one path. The field goes through MyConsumerIrManagerBase.hex2dec and its last comma field is
 * dropped. The first remaining field becomes the frequency and the rest becomes the pulse list,
 * which transmit turns into an IntArray with getTransmission and hands to either an HTC compat
 * manager or the platform ConsumerIrManager. Volume keys use touch listeners; a press starts a
 * Timer that sends once per second and steps the on-screen seekbar until release. fingerDown and
 * volumeTimer are shared by both volume listeners and their tasks, and tinyDB must be set by
 * onCreateView before any send.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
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
 * Keeps all screen state in plain fields: the code strings, the power and mute toggle flags, and
 * the volume repeat state. Nothing is written to the Bundle, so a recreated fragment starts again
 * with isPower true and mutedd false.
 */
class Prima2 : Fragment() {

    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL by either volume listener.
     * The timer tasks read it on their own Timer thread to decide whether to keep sending, and
     * both volume keys share this one flag.
     */
    var fingerDown : Boolean = false
    /**
     * Holds the timer of the latest volume press. Each new press cancels the timer held here
     * before storing its own, so one press's repeat replaces the previous one.
     */
    private var volumeTimer: Timer? = null
    /**
     * Field initializers run before the fragment is attached, so activity is null here and this
     * stays null until onCreateView assigns it. transmit dereferences it with !!, so no send may
     * happen before onCreateView.
     */
    var tinyDB = activity?.let { app_dbShared(it) }
    /**
     * Mute state as this screen tracks it, flipped on every mute press. It is never checked
     * against the set itself.
     */
    var mutedd:Boolean = false

    /**
     * Each code field is a comma-separated hex string that is only ever used after passing through
     * hex2dec. The handlers then take the first resulting field as the frequency, drop the last
     * field and send the rest as pulses. The same powerOn string is sent whether the screen shows
     * on or off.
     */
    var powerOn: String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014," +
            "0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040," +
            "0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014," +
            "0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    /**
     * Sent unchanged by both branches of the mute handler, so mute and unmute differ only in the
     * local flag and the button drawable.
     */
    var mute : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014," +
            "0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040," +
            "0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014," +
            "0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    /**
     * Sent once per click of the button_av image view.
     */
    var buttonAV : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    /**
     * Starts true, so the first power press takes the else branch, sets this to false and shows
     * the power_on drawable. The next press sets it back to true and shows power_off.
     */
    var isPower : Boolean = true
    /**
     * ch1 through ch9 and ch0 are sent by btn_1 through btn_9 and btn_0, which listenersChannel
     * wires up.
     */
    var ch1 : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var ch2 : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var ch3 : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var ch4 : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var ch5 : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var ch6 : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var ch7 : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var ch8 : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var ch9 : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var ch0 : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    /**
     * Sent once per click of index_item; channelList below is sent by channel_list in the same
     * way.
     */
    var index : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var channelList : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    /**
     * Not bound to a click. VolumeUpTouchListener parses it on each press, and VolumeUpTask
     * resends it once a second while the key is held.
     */
    var volumeUp : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    /**
     * Used the same way as volumeUp, by VolumeDownTouchListener and VolumeDownTask.
     */
    var volumeDown : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    /**
     * Sent once per click of channel_up; channelDown goes with channel_down. Channel keys have no
     * hold-to-repeat.
     */
    var channelUp : String ="0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var channelDown : String =
        "0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var menu : String =
        "0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    /**
     * menuOk and the four arrow codes below are sent by the image views menu_ok, menu_left,
     * menu_right, menu_up and menu_down.
     */
    var menuOk : String =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"

    var menuLeft : String =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"

    var menuRight : String =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"

    var menuUp : String =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"

    var menuDown : String =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"

    /**
     * Each of the four colour codes is bound to one AppCompatButton: red_btn, green_btn,
     * yellow_btn or blue_btn.
     */
    var red : String =
        "0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var green : String =
        "0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var blue : String =
        "0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"

    var yellow : String =
        "0000,006D,002C,0002,0155,00AC,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,036D,0155,00AC,0014,0DF0"


    /**
     * Inflates the layout and attaches a listener to every control before returning it. Each
     * findViewById result is used without a null check, so every ID must exist in
     * activity_main_remote. tinyDB is assigned first so that any later transmit finds it set.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // activity as Context throws if the fragment is not attached. onCreateView runs only while
        // the fragment is attached, so the cast holds here.
        tinyDB = app_dbShared(activity as Context)

        // Toggles isPower and the button's drawable. Both branches send the same powerOn code, so
        // what goes out does not depend on which branch runs.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // Worked trace: if hex2dec returned "38000,10,20,30", substringBeforeLast gives
                // "38000,10,20", the frequency is 38000 and the pulse list is "10,20".
                // Integer.parseInt runs here, outside transmit's try, so a non-integer first field
                // throws from the click itself.
                var transmit = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    Integer.parseInt(transmit.substringBefore(','))
                )
                isPower = true
                // Looked up again from rootView although it is the clicked button, so the
                // background change lands on R.id.power.
                val view = rootView.findViewById<AppCompatButton>(R.id.power)

                view.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.power_off
                )
            } else {
                // The flag is cleared before the send here but set after it in the other branch.
                // transmit never reads isPower, so this order has no effect on what is sent.
                isPower = false
                var transmit = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    Integer.parseInt(transmit.substringBefore(','))
                )
                val view = rootView.findViewById<AppCompatButton>(R.id.power)
                view.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.power_on
                )
            }

        }

        // Starts Codemindz_MainActivity with a plain Intent that carries no flags or extras.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        // Swaps which of the two panels is shown. requireView() works here because clicks only
        // arrive after onCreateView has returned the view.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {

            // If both panels are visible, this first branch wins and hides the dialpad. If neither
            // is visible, neither branch runs and nothing changes.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE

            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

            }
        }

        // Sends channelUp once per click. channel_down below follows the same parse path with
        // channelDown.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            var transmit = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            var transmit = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }
        // The seekbar gets a maximum of 100 and a starting progress of 6. The volume tasks move
        // this value locally on each tick, and nothing reads it back from the TV.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Touch listeners rather than click listeners, so a held key can keep sending. Each
        // listener gets this fragment so it can reach fingerDown, volumeTimer and transmit.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(
            VolumeUpTouchListener(
                this
            )
        )
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(VolumeDownTouchListener(this))

        // Menu_open sends the menu code once per click, with the same parse as the power handler.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }

        // The five menu navigation views each send their own code once per click, with the same
        // parse.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }

        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }

        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }

        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }

        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }

        // Toggles mutedd and swaps the button between sound_off and sound_on. The mute code is
        // sent in both branches.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            // The first press (mutedd false) sends, then marks the state muted and shows
            // sound_off. The next press clears the flag first, sends, and shows sound_on.
            if (mutedd == false) {
                var transmit = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    Integer.parseInt(transmit.substringBefore(','))
                )
                mutedd = true
                var view = requireView().findViewById<AppCompatButton>(R.id.mute_btn)

                view.setBackground(this.resources.getDrawable(R.drawable.sound_off));

            } else {
                mutedd = false
                var transmit = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(
                    transmit.substringAfter(','),
                    Integer.parseInt(transmit.substringBefore(','))
                )

                var view = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                view.setBackground(this.resources.getDrawable(R.drawable.sound_on));

            }
        }

        // button_av, index_item and channel_list each send their single code once per click.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }

        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }
        // Colour buttons: each click sends its own code once.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {

            var transmit = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }

        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())

        }

        // Passes rootView rather than calling requireView(), because getView() stays null until
        // onCreateView returns.
        listenersChannel(rootView)
        return rootView
    }



    /**
     * Turns a comma list of counts into an IntArray by multiplying each count by the carrier
     * period in whole microseconds. Worked example: frequency 38000 gives duration 1000000 / 38000
     * = 26, so "10,20" becomes [260, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val slitter = transmission.split(",").toTypedArray()
        val transmitPulses = IntArray(slitter.size)
        // Integer division truncates, so the period is rounded down. A frequency of 0 throws
        // ArithmeticException, and transmit's catch absorbs it because this is called inside its
        // try.
        val duration = 1000000 / frequency
        for (i in slitter.indices) {
            // Empty fields, such as the middle one in "10,,20", keep the array's default 0 and
            // still take a slot. The output length therefore always equals the field count.
            if (slitter[i] != "") {
                // Logs every non-empty field once per send.
                Log.d("countArrayasd", "getTransmissionPulses:  " + slitter[i] + " ")
                // toInt() throws on a non-numeric field. The product is plain Int arithmetic and
                // wraps if it overflows.
                transmitPulses[i] = slitter[i].toInt() * duration
            }
        }
        return transmitPulses
    }

    /**
     * Binds the ten digit buttons to ch1..ch9 and ch0. Each click sends once through the same
     * parse as the handlers in onCreateView, which calls this with the freshly inflated view.
     */
    fun listenersChannel(view: View) {

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var transmit = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {

            var transmit = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {

            var transmit = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {

            var transmit = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {

            var transmit = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {

            var transmit = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {

            var transmit = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {

            var transmit = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(transmit.substringAfter(','), transmit.substringBefore(',').toInt())
        }
    }

    /**
     * Sends one IR burst: an optional 100 ms vibration, then the pulses built by getTransmission
     * go out through the HTC compat manager or the platform service. Any exception in the sending
     * part is printed and dropped, so the caller gets no signal that a send failed.
     */
    fun transmit(code: String, frequency: Int) {
        // tinyDB must already be set, which onCreateView does; the !! throws outside the try when
        // it is null. A NullPointerException from the vibrator lookup, for example with no
        // attached activity, is swallowed.
        if (tinyDB?.getIs_Vibrating()!!)
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {

            }
        try {
            // The manufacturer check picks the path on every call. On HTC a new compat instance is
            // created and started for each send. A null instance means nothing is sent and no
            // error is raised.
            if (android.os.Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val ciManagerCompat = getConsumerIrManagerCompat(activity)
                if (ciManagerCompat != null) {
                    ciManagerCompat.transmit(frequency, getTransmission(code, frequency))

                }
            } else {
                // activity!! throws when the fragment is detached, and a null service makes the
                // cast in getConsumerIRService throw; the catch below takes both.
                val irService = getConsumerIRService(activity!!)
                irService.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: java.lang.Exception) {
            // some error handling or nothing, we don't care
            e.printStackTrace()
        }
    }

    /**
     * A null from getSystemService makes this non-null cast throw. When called from transmit, that
     * exception is caught there.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    /**
     * Creates a compat manager for the given context and calls start() on it before returning.
     * When createInstance returns null, start() is skipped and null is returned.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }

    /**
     * Press starts a send that repeats every second. Release clears fingerDown and cancels the
     * running timer.
     */
    private class VolumeUpTouchListener(val prima: Prima2) : View.OnTouchListener{
        /**
         * Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled. Moves fall through, so
         * sliding off the key keeps the repeat going until the gesture ends or is cancelled.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {

            // A null event matches no branch, and the method just returns false.
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    prima.fingerDown = true
                    // Starts the repeat. The first send happens at once because the timer's delay
                    // is 0.
                    volumeUp()

                }

                // ACTION_CANCEL is handled like a release, so a gesture that a parent view takes
                // over also stops the repeat.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    prima.fingerDown = false
                    // Cancelling the press's timer stops the repeat at once.
                    prima.volumeTimer?.cancel()
                }
            }
            // Returning false lets the button's own touch handling run as well.
            return false

        }
        /**
         * Parses the code once per press, then hands the prepared string to a new task so each
         * tick only splits it. Cancelling the held timer first keeps an older repeat from running
         * alongside the new one.
         */
        private fun volumeUp() {
            val transmit = MyConsumerIrManagerBase.hex2dec(prima.volumeUp).substringBeforeLast(',')
            val timer = Timer()
            prima.volumeTimer?.cancel()
            prima.volumeTimer = timer
            // Delay 0 and period 1000 ms: a press at t=0 sends at 0, 1 and 2 seconds, and so on.
            // Fixed-rate scheduling runs late ticks in quick succession to catch up instead of
            // skipping them.
            timer.scheduleAtFixedRate(
                VolumeUpTask(this , transmit , timer), 0 , 1000
            )

        }

    }

    /**
     * Press starts a send that repeats every second. Release clears fingerDown and cancels the
     * running timer.
     */
    private class VolumeDownTouchListener(val prima: Prima2) : View.OnTouchListener {
        /**
         * Same press and release handling as VolumeUpTouchListener, sharing the same fingerDown
         * flag and volumeTimer.
         */
        override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    prima.fingerDown = true
                   volumeDown()

                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    prima.fingerDown = false
                    // Cancelling the press's timer stops the repeat at once.
                    prima.volumeTimer?.cancel()
                }
            }
            return false
        }

        /**
         * Same as volumeUp but with volumeDown and VolumeDownTask. Because both use
         * prima.volumeTimer, a volume-down press also cancels a running volume-up timer.
         */
        private fun volumeDown() {
            val transmit = MyConsumerIrManagerBase.hex2dec(prima.volumeDown).substringBeforeLast(',')
            val timer = Timer()
            prima.volumeTimer?.cancel()
            prima.volumeTimer = timer
            timer.scheduleAtFixedRate(
                VolumeDownTask(this , transmit ,timer), 0 , 1000
            )

        }
    }

    /**
     * Runs on the Timer's own thread. Each tick posts a seekbar step to the UI thread, then either
     * sends the held code or stops its own timer.
     */
    private class VolumeUpTask(private val listener: VolumeUpTouchListener , private val needed:String , private val timer: Timer) : TimerTask() {
        override fun run() {
            // Logs once per tick, whether or not a send follows.
            Log.d("transmitasdasd", "run: ")

            // The range check comes before the +2 step, so 6 becomes 8 and 100 still becomes 102.
            // Every tick steps the seekbar until release cancels the timer.
            listener.prima.activity?.runOnUiThread {
                // The fragment's view is null once it has been destroyed. This check keeps the
                // posted step from calling requireView() after that.
                if (listener.prima.view != null) {
                    if (listener.prima.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.prima.requireView().findViewById<VerticalSeekBar>(
                            R.id.seekbarVolume).progress <= 100) {
                        val view = listener.prima.requireView()
                        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                            view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 2
                    }
                }
            }

            // The send runs here on the timer thread, not the UI thread, and may happen before the
            // posted seekbar step. needed was trimmed once in volumeUp: its first field is the
            // frequency and the rest are the pulses.
            if (listener.prima.fingerDown)
                listener.prima.transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
            else {
                // Reached when a tick runs after release. Cancelling from inside the task's own
                // run is allowed: this tick finishes, and purge drops cancelled tasks from the
                // timer's queue.
                timer.cancel()
                timer.purge()
            }
        }
    }

    /**
     * Mirror of VolumeUpTask, but each tick lowers the seekbar by 1 instead of raising it by 2.
     */
    private class VolumeDownTask(private val listener: VolumeDownTouchListener , private val needed:String , val timer: Timer) : TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            listener.prima.activity?.runOnUiThread {
                if (listener.prima.view != null) {
                    // The range check comes before the step, so 6 becomes 5, and five ticks from 6
                    // reach 1. A progress of 0 still passes the check and is set to -1; how the
                    // seekbar handles that depends on VerticalSeekBar.
                    if (listener.prima.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.prima.requireView()
                            .findViewById<VerticalSeekBar>(
                            R.id.seekbarVolume
                        ).progress <= 100) {
                        val view = listener.prima.requireView()
                        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                            view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                    }
                }
            }

            // Same send-or-stop choice as VolumeUpTask, read from the shared fingerDown.
            if (listener.prima.fingerDown)
                listener.prima.transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
            else {
                timer.cancel()
                timer.purge()
            }
        }
    }
}
