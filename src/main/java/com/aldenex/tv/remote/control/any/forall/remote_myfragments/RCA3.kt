/*
 * Drives an on-screen TV remote. Each sending button takes one of the hex code strings held in the
 * fragment's fields and passes it through MyConsumerIrManagerBase.hex2dec. It then splits off the
 * first comma-separated value as the carrier frequency and hands the rest to transmit. transmit
 * may vibrate first, then uses an HTC compat manager or the platform ConsumerIrManager, after
 * getTransmission has turned the counts into microsecond durations. Power and mute keep local
 * toggle flags that only choose a button image, and the volume buttons resend once a second while
 * held, coordinated through volumeTimer and fingerDown. tinyDB must be set in onCreateView before
 * any send.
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
 * All state lives in plain fields and nothing is saved to or read from savedInstanceState. The
 * power and mute flags therefore start from their defaults for each new fragment instance, and the
 * volume bar resets each time the view is created.
 */
class RCA3 : Fragment() {

    /**
     * True between a volume button's ACTION_DOWN and its ACTION_UP or ACTION_CANCEL. Both volume
     * buttons share it. It is written on the UI thread and read on the Timer thread in each volume
     * tick, so releasing either button clears it for whichever repeat is running.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the latest volume press. Starting a new press cancels the previous Timer
     * before replacing it. The field is not cleared after cancel, and calling cancel again on an
     * already cancelled Timer has no effect.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false and is flipped by the mute button. It only decides which image the button
     * shows, because both states send the same mute code.
     */
    var mutedd = false
    /**
     * Created in onCreateView with the host activity. transmit reads its is_Vibrating value with
     * !!, so a send before the view exists throws outside any try block.
     */
    var tinyDB: app_dbShared? = null
    // IR codes in Pronto hex format, one per remote button.


    var powerOn="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"

    /**
     * Like every code field, this string is never sent as written. A handler passes it to hex2dec
     * first and then splits the result by commas.
     */
    var mute="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,03dd"

    /**
     * Longer than the single-frame codes around it. It still goes through the same parse path with
     * no special handling, so transmit receives everything between the first and the last value.
     */
    var buttonAV="0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,03dd"

    /**
     * The digit codes ch1 to ch9 and ch0 are not wired in onCreateView but in listenersChannel,
     * each to the button with the matching digit id.
     */
    var ch1= "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch2="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch3="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch4="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch5="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch6="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch7="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch8="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch9="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch0="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"

    /**
     * Sent by the index_item button, one send per click, through the same first-value and
     * last-value split as the shorter codes.
     */
    var index="0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,03dd"
    /**
     * Sent by the channel_list button, parsed afresh on each click.
     */
    var channelList="0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,03dd"

    /**
     * Not used by a click listener. vloumeUp parses it once per press, and each Timer tick then
     * resends the same parsed values.
     */
    var volumeUp="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"

    /**
     * Used only by vloumeDown, which parses it once per press in the same way as volumeUp.
     */
    var volumeDown="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"

    /**
     * Sent once per click by the channel_up button. The channel buttons have no hold-to-repeat,
     * unlike volume.
     */
    var channelUp="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"

    /**
     * Sent once per click by the channel_down button.
     */
    var channelDown="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"

    /**
     * Sent by the button with id Menu_open, not one named menu.
     */
    var menu="0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"

    /**
     * menuOk and the four arrow codes below each back the ImageView with the matching menu_ id.
     */
    var menuOk="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"

    /**
     * Sent by menu_left. Like the other arrows, it is parsed anew on every click.
     */
    var menuLeft="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    var menuRight="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"

    /**
     * Sent by menu_up. The handler code is identical to the other arrows apart from the field it
     * reads.
     */
    var menuUp="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    var menuDown="0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"

    /**
     * The four colour codes are much shorter than the rest. They are still parsed the same way:
     * hex2dec, first value as frequency, last value dropped.
     */
    var red="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0020,09b7"
    var green="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,09b7"
    var blue="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,09b7"
    var yellow="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,09b7"


    /**
     * Starts true. The power handler flips it and sends powerOn in both states, so the flag only
     * decides whether power_on or power_off is drawn.
     */
    var isPower = true

    /**
     * Inflates the remote layout and attaches every listener to children of rootView, then wires
     * the digits through listenersChannel. Some handlers look views up again through
     * requireView(), which works only while the fragment holds a view. The volume ticks check view
     * for null before calling it.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Must run before any listener can fire, because transmit dereferences this object's
        // vibration setting with !!.
        tinyDB = app_dbShared(activity)


        // Power toggles only the local isPower flag and the button image. The IR code sent is the
        // same either way.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // If the flag is false: send, set it true, and show power_off. If it is true: set
                // it false, send, and show power_on.
                if (!isPower) {
                    // The !! below makes a null result from hex2dec throw here in the click
                    // handler, before transmit's try block is reached.
                    val ls = MyConsumerIrManagerBase.hex2dec(powerOn) ?: null

                    // Split shared by every sending handler. If hex2dec returned "38000,10,20,30",
                    // f1 is "38000,10,20", the frequency is 38000 and "10,20" is passed as the
                    // code. The last value is never sent. This toInt runs outside transmit's try,
                    // so a non-numeric first value throws in the handler.
                    val f1 = ls!!.substringBeforeLast(',')
                    transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
                    isPower = true

                    // The image is set after the send, and power_off is shown once the flag has
                    // become true.
                    rootView.findViewById<AppCompatButton>(R.id.power).setBackground(
                            ContextCompat.getDrawable(
                                    // on below line we are passing the context of our activity.
                                    requireContext(),
                                    // on below line we are passing the image
                                    // which we are adding as a background.
                                    R.drawable.power_off
                            )
                    )


                } else {
                    // The flag is cleared before the send in this branch, while the other branch
                    // sets it after the send. The order does not change what is transmitted.
                    isPower = false
                    val ls = MyConsumerIrManagerBase.hex2dec(powerOn) ?: null
                    val f1 = ls!!.substringBeforeLast(',')
                    transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())

                    rootView.findViewById<AppCompatButton>(R.id.power).setBackground(
                            ContextCompat.getDrawable(
                                    // on below line we are passing the context of our activity.
                                    requireContext(),
                                    // on below line we are passing the image
                                    // which we are adding as a background.
                                    R.drawable.power_on
                            )
                    )
                }
            }

        })
        // Starts Codemindz_MainActivity with a plain Intent. Neither the host activity nor this
        // fragment is finished or removed first.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                startActivity(Intent(context,Codemindz_MainActivity::class.java))
            }

        })

        // Swaps the dialpad and menus panels. If both are visible, only the dialpad is hidden. If
        // neither is visible, no branch matches and the click does nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }

        })

        // Channel up and down send once per click and have no repeat or toggle state.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(channelUp) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(channelDown) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })

        // The bar runs from 0 to 100 and starts at 6 each time the view is created. Only the
        // volume ticks move it, and nothing sends its value, so it is a local indicator only.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6);


        // A touch listener instead of a click listener lets a held press repeat. Returning false
        // leaves the event unconsumed, so the button's own touch handling still runs. Because the
        // button is clickable, later ACTION_UP events still pass through this listener.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                // Only DOWN, UP and CANCEL are handled. MOVE and any other action change nothing.
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Set before the Timer starts so the first tick, scheduled with zero
                        // delay, sees the finger down and sends.
                        fingerDown=true
                        vloumeUp()


                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Cleared before the cancel, so a tick already running on the Timer thread
                        // finds it false and cancels itself instead of sending again.
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }

                }
                return false
            }
            // Each call creates its own Timer and cancels the one before it; release cancels it
            // too.
            private fun vloumeUp() {
                // Parsed once per press. The TimerTask keeps f1, so each tick resends identical
                // values without parsing again.
                val ls = MyConsumerIrManagerBase.hex2dec(volumeUp) ?: null
                val secs = Timer()
                volumeTimer?.cancel()
                volumeTimer = secs

                val f1 = ls!!.substringBeforeLast(',')
                // Zero delay and a 1000 ms period at a fixed rate. A hold of about 2.5 seconds
                // gets ticks at 0, 1 and 2 seconds: three sends, and the bar goes from 6 to 9.
                secs.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // Ticks run on the Timer's own thread, so the bar change is posted to the
                        // UI thread. activity?. skips the post once the fragment is detached.
                        activity?.runOnUiThread {
                            // Checked on the UI thread when the post runs, because the view may
                            // have been destroyed since the tick queued it, and requireView()
                            // would then throw.
                            if (this@RCA3.view != null) {
                                // The range check tests the value before the increment. At 100 it
                                // still calls setProgress(101), and what happens to values past
                                // the maximum is up to VerticalSeekBar.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() <= 100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()+ 1)
                                }
                            }
                        }
                        // The send runs on the Timer thread, not the UI thread, so transmit and
                        // the IR managers are called from a background thread here.
                        if(fingerDown)
                        transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
                        else {
                            // Covers a tick that runs after release but before the touch
                            // listener's cancel. purge removes cancelled tasks from this Timer's
                            // queue.
                            secs.cancel()
                            secs.purge()
                        }

                    }

                }, 0, 1000)
            }

        })

        // Mirrors volume up, with the same shared fingerDown flag, one Timer per press and the same
        // one-second period. The bar is lowered by one per tick instead.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown=true
                        vloumeDown()


                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Volume up uses the same flag, so releasing this button also stops a
                        // volume-up repeat that is still running.
                        fingerDown = false
                        volumeTimer?.cancel()
                    }

                }
                return false
            }
            // Same flow as vloumeUp: cancel any previous Timer, store the new one, parse
            // volumeDown once, then tick every second from zero delay.
            private fun vloumeDown() {
                val ls = MyConsumerIrManagerBase.hex2dec(volumeDown) ?: null
                val secs = Timer()
                volumeTimer?.cancel()
                volumeTimer = secs

                val f1 = ls!!.substringBeforeLast(',')
                secs.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@RCA3.view != null) {
                                // At progress 0 this still calls setProgress(-1). The check only
                                // skips values that are already outside 0..100.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() <= 100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress()- 1)
                                }
                            }
                        }
                        if(fingerDown)
                            transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
                        else {
                            secs.cancel()
                            secs.purge()
                        }

                    }

                }, 0, 1000)
            }


        })

        // One send per click, with no local state.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(menu) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })

        // The arrow and OK handlers differ only in the field they parse.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(menuLeft) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(menuRight) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(menuUp) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(menuDown) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })

        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(menuOk) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })

        // Works like power. A local flag picks sound_off after muting and sound_on after unmuting,
        // while both branches send the same mute code.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // mutedd is set after the send here but before the send in the else branch. As
                // with power, the order does not affect the signal.
                if (!mutedd) {
                    val ls = MyConsumerIrManagerBase.hex2dec(mute) ?: null

                    val f1 = ls!!.substringBeforeLast(',')

                    transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
                    mutedd = true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(
                            resources.getDrawable(R.drawable.sound_off)
                    )
                } else {
                    mutedd = false
                    val ls = MyConsumerIrManagerBase.hex2dec(mute) ?: null

                    val f1 = ls!!.substringBeforeLast(',')
                    transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(
                            resources.getDrawable(R.drawable.sound_on)
                    )

                }
            }

        })

        // The AV, index and channel-list buttons send the longer codes, using the same split as
        // the short ones.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(buttonAV) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(index) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })


        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(channelList) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })

        // The four colour buttons are wired one by one. Each reads its own short code field and
        // sends once per click.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(green) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })

        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(red) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })

        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(yellow) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })

        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val ls = MyConsumerIrManagerBase.hex2dec(blue) ?: null

                val f1 = ls!!.substringBeforeLast(',')
                transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
            }

        })
        // Runs before rootView is returned, so the digit buttons are live as soon as the view is
        // shown.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Turns comma-separated counts into microsecond durations for ConsumerIrManager.transmit. With
     * 38000 Hz, 1000000 / 38000 is 26.3, truncated to 26, so a count of 10 becomes 260. A
     * frequency of 0 throws ArithmeticException, and a non-numeric entry throws
     * NumberFormatException. Both happen inside transmit's try.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val frequencyK = 1000000 / frequency // carrier period in microseconds
        val transmissionStringArray = transmission.split(",").toTypedArray()
        val transmissionIntArray = IntArray(transmissionStringArray.size)
        for (index in transmissionStringArray.indices) {
            // Skipping blanks stops toInt from throwing on empty text. The array keeps its full
            // length, so an empty entry, for example from a doubled or trailing comma, is sent as
            // 0.
            if (transmissionStringArray[index] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + transmissionStringArray[index] + " ")
                // Int arithmetic: with a 26 µs period, counts above about 82 million would
                // overflow.
                transmissionIntArray[index] = transmissionStringArray[index].toInt() * frequencyK //Microseconds
            }
        }
        return transmissionIntArray
    }
    /**
     * Wires btn_0 to btn_9 to ch0 to ch9 with lambda listeners. It is called once from
     * onCreateView on the freshly inflated view.
     */
    fun listenersChannel(view: View) {
        // Each digit click parses its field afresh and sends once, with no repeat or toggle.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {

            val ls = MyConsumerIrManagerBase.hex2dec(ch1) ?: null

            val f1 = ls!!.substringBeforeLast(',')
            transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())

        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val ls = MyConsumerIrManagerBase.hex2dec(ch2) ?: null

            val f1 = ls!!.substringBeforeLast(',')
            transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val ls = MyConsumerIrManagerBase.hex2dec(ch3) ?: null

            val f1 = ls!!.substringBeforeLast(',')
            transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val ls = MyConsumerIrManagerBase.hex2dec(ch4) ?: null

            val f1 = ls!!.substringBeforeLast(',')
            transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val ls = MyConsumerIrManagerBase.hex2dec(ch5) ?: null

            val f1 = ls!!.substringBeforeLast(',')
            transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val ls = MyConsumerIrManagerBase.hex2dec(ch6) ?: null

            val f1 = ls!!.substringBeforeLast(',')
            transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {

            val ls = MyConsumerIrManagerBase.hex2dec(ch7) ?: null

            val f1 = ls!!.substringBeforeLast(',')
            transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val ls = MyConsumerIrManagerBase.hex2dec(ch8) ?: null
            val f1 = ls!!.substringBeforeLast(',')
            transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())

        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val ls = MyConsumerIrManagerBase.hex2dec(ch9) ?: null
            val f1 = ls!!.substringBeforeLast(',')
            transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())

        }
        // btn_0 reads ch0, which is declared after ch9 among the fields.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val ls = MyConsumerIrManagerBase.hex2dec(ch0) ?: null
            val f1 = ls!!.substringBeforeLast(',')
            transmit(f1.substringAfter(','), f1.substringBefore(',').toInt())

        }
    }

    /**
     * Sends one IR frame: an optional 100 ms vibration, then a choice of platform. code is the
     * count list after the frequency, and getTransmission converts it inside the try, so
     * conversion errors are printed rather than thrown. It is called from the UI thread for clicks
     * and from Timer threads for volume repeats.
     */
    fun transmit(code: String, frequency: Int) {
        // Outside both try blocks, so a null tinyDB or a null setting throws here before anything
        // is sent.
        if (tinyDB?.is_Vibrating!!) {
            try {
                // The catch swallows a NullPointerException from this lookup or cast, so a failed
                // vibration never stops the IR send below.
                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (e: NullPointerException) {
            }

        }
        try {
            // HTC devices, compared case-insensitively on Build.MANUFACTURER, use the compat path.
            // Every other manufacturer uses the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on each send. It is not kept in a
                // field or reused between calls.
                val ir: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(activity)
                ir?.transmit(frequency, getTransmission(code, frequency));
            } else {
                // activity!! throws when the fragment is detached. The surrounding catch turns
                // that into a printed stack trace.
                val consumerIRService: ConsumerIrManager? = getConsumerIRService(activity!!)
                consumerIRService?.transmit(frequency, getTransmission(code, frequency));
            }

        } catch (e: Exception) {
            // Failures are only printed. Callers get no signal that nothing was sent.
            e.printStackTrace()
        }
    }



    /**
     * The cast is to a non-null type, so a null from getSystemService throws here, and transmit's
     * catch handles it. The nullable return type never actually yields null.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * The safe call skips start() when createInstance gives null. That null is returned, and
     * transmit's ir?. then skips the send as well.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val ir: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        ir?.start()
        return ir
    }
}
