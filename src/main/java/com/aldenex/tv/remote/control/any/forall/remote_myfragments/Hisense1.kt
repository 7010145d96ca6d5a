/*
 * Turns key presses on a TV remote screen into infrared sends. Every IR key converts one of the
 * fixed code strings below with MyConsumerIrManagerBase.hex2dec and splits off a leading frequency
 * field. It then calls transmit, which turns the remaining counts into microsecond durations in
 * getTransmission and hands them to an IR emitter. onCreateView inflates the layout, wires each
 * click and touch listener and then calls listenersChannel for the digit keys. Power and mute keep
 * local toggle flags that change only the icon. The two volume keys share fingerDown and one
 * repeating Timer in volumeTimer, which resends from a background thread while a key is held and
 * steps the on-screen bar on the UI thread.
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
import androidx.core.view.isVisible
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
 * Holds no IR state beyond the toggle flags and the volume timer. Every code field is a plain var
 * read at each press, so replacing one at run time changes what the next press of its key sends.
 */
class Hisense1 : Fragment() {
    /**
     * Created in onCreateView from the hosting activity. transmit reads it on every send, so no
     * key can send before onCreateView has assigned it.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Comma-separated hex fields kept as text and converted on each press by hex2dec. After
     * conversion the handlers drop the last field, read the first as the frequency for transmit
     * and send the rest as counts. Every code field below is handled the same way. The power
     * button sends this in both of its states.
     */
    var powerOn = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"

    /**
     * Sent by the volume_up touch timer, once at press and then once per second while the key
     * stays down, not by a click.
     */
    var volumeUp = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"

    /**
     * Sent by the volume_down touch timer, repeating in the same way as volumeUp.
     */
    var volumeDown = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"

    /**
     * Sent once per click by the channel_up image button; there is no repeat on hold.
     */
    var channelUp = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"


    /**
     * Sent once per click by the channel_down image button.
     */
    var channelDown = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"


    /**
     * Sent by the Menu_open button.
     */
    var menu = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0056,0015,0E42"


    /**
     * Sent by the menu_ok image.
     */
    var menuOk = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0056,0015,0E42"


    /**
     * Sent by the menu_right image.
     */
    var menuRight = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"


    /**
     * Sent by the menu_left image.
     */
    var menuLeft = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0056,0015,0E42"


    /**
     * Sent by the menu_up image.
     */
    var menuUp = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"


    /**
     * Sent by the menu_down image.
     */
    var menuDown = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0056,0015,0E42"


    /**
     * Sent by mute_btn in both toggle states; the muted look of the button is kept only in mutedd.
     */
    var mute = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"


    /**
     * Sent by the button_av image.
     */
    var buttonAV = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0056,0015,0E42"


    /**
     * Sent by the index_item image.
     */
    var index="0000,006D,0022,0002,0155,00AB,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,05EB,0155,0056,0014,0E42"

    /**
     * Sent by the channel_list image.
     */
    var channelList = "0000,006D,0022,0002,0154,00AB,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,05FE,0154,0055,0014,0E44"

    /**
     * ch1 to ch9 and ch0 are bound to btn_1 to btn_9 and btn_0 in listenersChannel, not in
     * onCreateView.
     */
    var ch1 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"

    var ch2 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"

    var ch3 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"

    var ch4 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"

    var ch5 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"

    var ch6 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"

    var ch7 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E42"

    var ch8 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0155,0056,0015,0E42"

    var ch9 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"

    var ch0 = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E42"

    /**
     * red, green, yellow and blue are sent by red_btn, green_btn, yellow_btn and blue_btn, one
     * code per click.
     */
    var red = "0000,006D,0022,0002,0155,00AB,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,05EB,0155,0056,0014,0E42"

    var green = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0056,0015,0E42"

    var blue = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0055,0015,0E42"

    var yellow = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0055,0015,0E42"

    /**
     * Power state as assumed by this screen; it is never read back from the set. It starts true,
     * so the first press sets it false and shows the power_on drawable. Only the icon depends on
     * it; the code sent is the same either way.
     */
    var isPower = true
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on either volume key. It is written
     * on the UI thread and read on the timer thread. Both keys share it, so a release on one key
     * also ends repeats started by the other.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the latest repeat timer. Each new press cancels the previous timer before storing its
     * own, so only one volume timer keeps scheduling runs.
     */
    private var volumeTimer: Timer? = null
    /**
     * Mute state as shown on mute_btn, starting false. Like isPower, it is never synced with the
     * set.
     */
    var mutedd: Boolean = false

    /**
     * Inflates the layout and attaches every listener before returning the view. Listeners capture
     * rootView, while some look views up again through requireView(), which works only while the
     * fragment has a view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)

        //Power on or off
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            // Both branches send the same powerOn code. The branch decides only which way isPower
            // flips and which icon is shown.
            override fun onClick(v: View?) {
                if (!isPower) {
                    // Converted text "f,a,b,c" becomes "f,a,b" here. substringAfter then gives
                    // "a,b" as the code and substringBefore gives f as the frequency. If the text
                    // has no comma, both calls return the whole string.
                    val operation = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )

                    // The flag is set after transmit here and before it in the else branch.
                    // transmit catches emitter exceptions, so the flag and icon flip whether or
                    // not anything was sent.
                    isPower = true
                    rootView.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
                } else {
                    isPower = false
                    val operation = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                    rootView.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))
                }

            }
        })

        //Clicks Home Button
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener() {
            // Launches Codemindz_MainActivity with no intent flags; the current activity is not
            // finished here.
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        //Navigation Dialpad
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener() {
            // Swaps the two panels. A visible dialpad gives way to menus, and visible menus give
            // way to the dialpad; if neither is visible, nothing changes. requireView() returns
            // the same tree as rootView once onCreateView has returned.
            if (requireView().findViewById<View>(R.id.dialpad)?.isVisible!!) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else {
                if (requireView().findViewById<View>(R.id.menus)?.isVisible!!) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        }
        // Channel keys send one code per click, unlike the volume keys, which repeat while held.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })

        // The bar only mirrors presses made on this screen. It restarts at 6 each time the view is
        // created and is neither read from the set nor saved.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // A touch listener is used instead of a click listener so that a held key can repeat.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // event is nullable in this signature, so a null event matches no branch.
                    // Other actions such as ACTION_MOVE also fall through untouched.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }
                        // ACTION_CANCEL is treated like a release, so a gesture taken over by a
                        // parent view still stops the repeats.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancelling stops future runs. A run already in progress still
                            // finishes, and its own fingerDown check cancels the timer again.
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as its pressed state, still receives it.
                    return false
                }

                // Repeats the volume code every second while the finger stays down
                private fun vloumeUp() {
                    // Converted once per press and captured by the task. Every repeat during one
                    // hold therefore sends the same text, even if volumeUp is replaced meanwhile.
                    val operation = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(",")
                    // A new Timer starts on every ACTION_DOWN and cancels the one before it;
                    // ACTION_UP cancels it. A tap shorter than a second therefore moves the bar one
                    // step and sends one code.
                    val timer = Timer()
                    // Cancelling before replacing keeps a second ACTION_DOWN from leaving an older
                    // timer running with no reference to it.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // run executes on the Timer's own background thread, not the UI thread.
                    val timertask = object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // View changes must happen on the UI thread, hence the post. activity
                            // is null once the fragment is detached, and the bar step is then
                            // skipped.
                            activity?.runOnUiThread {
                                // The task can outlive the view, so the view is checked inside the
                                // posted block; requireView() would throw without a view.
                                if (this@Hisense1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // The step is posted before fingerDown is checked. A run
                                        // that finds the key already released still moves the bar
                                        // by one.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                            )

                                    }
                                }
                            }
                            // The send happens on the timer thread, so the emitter call does not
                            // hold the UI thread. The bar update posted above may land before or
                            // after it.
                            if (fingerDown)
                                transmit(
                                    operation.substringAfter(","),
                                    operation.substringBefore(",").toInt()
                                )
                            else {
                                // Covers a run that starts after release when ACTION_UP's cancel
                                // came too late to prevent it. purge removes the cancelled task
                                // from the timer's queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }
                    // Delay 0 makes the first run immediate, and period 1000 repeats at a fixed
                    // rate. A hold of 2.5 seconds gives runs at 0, 1000 and 2000 ms: three codes
                    // and three bar steps.
                    timer.scheduleAtFixedRate(timertask, 0, 1000)
                }
            })
        // Mirrors volume_up, with volumeDown as the code and a step of minus one. It shares
        // fingerDown and volumeTimer with volume_up, so pressing one cancels the other's timer.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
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

                // Repeats the volume code every second while the finger stays down
                private fun vloumeDown() {
                    // Converted once per press, as in vloumeUp; the timer replacement and
                    // self-cancel work the same way.
                    val operation = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(",")
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    val timertask = object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@Hisense1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // Steps down by one per run, posted before fingerDown is
                                        // checked, just as the up key steps up.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                            )

                                    }
                                }
                            }
                            if (fingerDown)
                                transmit(
                                    operation.substringAfter(","),
                                    operation.substringBefore(",").toInt()
                                )
                            else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }
                    timer.scheduleAtFixedRate(timertask, 0, 1000)
                }
            })
        // Menu and arrow keys each send one fixed code per click and keep no state.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })
        // Uses the same toggle scheme as power: both branches send mute, and only mutedd and the
        // drawable differ. Drawables come from resources here but from ContextCompat with
        // requireContext() for power; both need the fragment attached.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!mutedd) {
                        val operation = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                        transmit(
                            operation.substringAfter(","),
                            operation.substringBefore(",").toInt()
                        )
                        mutedd = true
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(resources.getDrawable(R.drawable.sound_off))
                    } else {
                        mutedd = false
                        val operation = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                        transmit(
                            operation.substringAfter(","),
                            operation.substringBefore(",").toInt()
                        )
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(resources.getDrawable(R.drawable.sound_on))
                    }

                }
            })
        rootView.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })

        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })

        // Colour keys send one code per click with no state.
        rootView.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val operation = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(",")
                    transmit(
                        operation.substringAfter(","),
                        operation.substringBefore(",").toInt()
                    )
                }
            })


        // Digit keys are wired last, on the same inflated view, before it is handed back to the
        // fragment manager.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Converts counts to durations. pulse is one carrier cycle in whole microseconds, from integer
     * division, and each count is multiplied by it. Frequency 40000 gives pulse 25, so "10,20"
     * becomes [250, 500]. A frequency of 0 throws ArithmeticException, and any frequency above
     * 1000000 turns every duration into 0.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val pulse = (1000000 / frequency)
        val pulseArray = transmission.split(",")
        // Sized by field count, including empty fields, so the output always has one entry per
        // field.
        val transmissionArray = IntArray(pulseArray.size)

        // Empty fields, such as those from a trailing comma, stay 0 instead of being removed.
        // toInt parses base 10, so only text already converted by hex2dec fits here. A non-numeric
        // field throws NumberFormatException, which the try blocks in transmit absorb.
        for (i in pulseArray.indices) {
            if (pulseArray[i] != "") {
                // Logs every field on each send, including each repeat while a volume key is held.
                Log.d("countArrayasd", "getTransmissionPulses:  ${pulseArray[i]} ")
                transmissionArray[i] = (pulseArray[i].toInt() * pulse)
            }
        }
        return transmissionArray
    }

    /**
     * Binds btn_1 to btn_9 and btn_0 to their codes on the given view, using the same split as the
     * other keys. onCreateView calls it with rootView, so it must run after inflation.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val operation = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(",")
            transmit(operation.substringAfter(","), operation.substringBefore(",").toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener() {
            val operation = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(",")
            transmit(operation.substringAfter(","), operation.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener() {
            val operation = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(",")
            transmit(operation.substringAfter(","), operation.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener() {
            val operation = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(",")
            transmit(operation.substringAfter(","), operation.substringBefore(",").toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener() {
            val operation = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(",")
            transmit(operation.substringAfter(","), operation.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener() {
            val operation = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(",")
            transmit(operation.substringAfter(","), operation.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener() {
            val operation = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(",")
            transmit(operation.substringAfter(","), operation.substringBefore(",").toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener() {
            val operation = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(",")
            transmit(operation.substringAfter(","), operation.substringBefore(",").toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener() {
            val operation = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(",")
            transmit(operation.substringAfter(","), operation.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener() {
            val operation = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(",")
            transmit(operation.substringAfter(","), operation.substringBefore(",").toInt())
        }
    }

    /**
     * Sends one code: an optional 100 ms vibration, then the emitter chosen by manufacturer. Every
     * emitter error is caught and dropped, so a failed send gives no feedback beyond the
     * vibration. It runs on the UI thread for clicks and on the Timer thread for volume repeats.
     */
    fun transmit(code: String, frequency: Int) {
        // is_Vibrating is read fresh on each call, so a change takes effect on the next press.
        if (tinyDB?.is_Vibrating!!) {
            // If the fragment has no activity, casting null to Vibrator throws
            // NullPointerException, which the catch below absorbs.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        // A case-insensitive match on the manufacturer string picks the ConsumerIrManagerCompat
        // route; every other device uses the platform ConsumerIrManager.
        if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
            try {
                // A new compat instance is created and started on every send; none is kept or
                // stopped here.
                val mCIR = getConsumerIrManagerCompat(activity)
                // With ?., a null instance means nothing is sent and no error is raised.
                mCIR?.transmit(frequency, getTransmission(code, frequency))
            } catch (e: Exception) {
            }
        } else {
            try {
                // activity!! throws when the fragment is detached. The catch below absorbs that,
                // so a press or a timer run at that moment sends nothing.
                val mCIR = getConsumerIRService(activity!!)
                // ConsumerIrManager.transmit takes the carrier frequency in hertz and alternating
                // on and off durations in microseconds, which is the form getTransmission produces
                // from the count list.
                mCIR.transmit(frequency, getTransmission(code, frequency))
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * If the service lookup returns null, the cast throws; transmit's catch absorbs it and the
     * send is skipped.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance does. start() is called only on a non-null instance, before
     * it is returned.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mIrManager = ConsumerIrManagerCompat.createInstance(context)
        mIrManager?.start()
        return mIrManager
    }
}
