/*
 * A fragment that inflates a remote-control layout and turns its buttons into infrared
 * transmissions. Each code field is passed through MyConsumerIrManagerBase.hex2dec. The click
 * handler keeps the first comma-separated field of the result as the carrier frequency, drops the
 * last field and hands the fields in between to transmit. transmit optionally vibrates, converts
 * the counts into microsecond durations with getTransmission and sends them through either a
 * ConsumerIrManagerCompat or the system ConsumerIrManager. The volume keys instead use touch
 * listeners and a shared Timer that re-sends once a second while fingerDown stays true.
 * onCreateView must run before any handler fires, because it wires every listener and creates the
 * tinyDB that transmit reads.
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

class Haier8 : Fragment() {

    /**
     * Created in onCreateView from the host activity; transmit reads its vibration setting on
     * every send, so no code can be transmitted before onCreateView has run.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Shared by both volume keys: ACTION_DOWN sets it and ACTION_UP or ACTION_CANCEL clears it.
     * Each timer tick reads it on the timer thread to decide between sending again and cancelling
     * itself.
     */
    var fingerDown: Boolean = false
    /**
     * Holds only the most recently started repeat timer. Each press cancels the previous one
     * before storing its own, so a press on the other volume key also stops a running repeat.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false. Each mute tap flips it, and the flag only chooses which icon is shown; the
     * same mute code is sent either way.
     */
    var mutedd: Boolean = false

    /**
     * Sent by both branches of the power handler, so the isPower flag affects only the button's
     * drawable, never the code.
     */
    var powerOn =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E41"
    /**
     * Sent on every mute tap, whether mutedd is true or false.
     */
    var mute =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"

    /**
     * Bound to the R.id.button_av view; sent once per click.
     */
    var buttonAV = "0000,006E,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0056,0015,0E41"

    /**
     * ch1 through ch0 are bound to btn_1 through btn_0 in listenersChannel, one code per digit
     * key.
     */
    var ch1 = "0000,006E,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0056,0015,0E41"
    var ch2 = "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E41"
    var ch3 = "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E41"
    var ch4 = "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var ch5 = "0000,006E,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0056,0015,0E41"
    var ch6 = "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var ch7 = "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var ch8 = "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var ch9 = "0000,006E,0022,0002,0155,00AB,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,05EB,0155,0056,0014,0E41"
    var ch0 = "0000,006E,0022,0002,0155,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,05EB,0155,0056,0014,0E41"
    /**
     * Bound to the R.id.index_item view.
     */
    var index = "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    /**
     * Bound to the R.id.channel_list view.
     */
    var channelList = "0000,006E,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0056,0015,0E41"

    /**
     * Sent only from the repeating timer task in vloumeUp, never from a plain click.
     */
    var volumeUp =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    /**
     * Sent only from the repeating timer task in vloumeDown.
     */
    var volumeDown =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E41"
    /**
     * Sent once per click of channel_up; holding the key does not repeat it.
     */
    var channelUp =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var channelDown =
        "0000,006E,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    /**
     * Bound to the R.id.Menu_open button.
     */
    var menu =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    /**
     * Sent by the menu_ok view; menuLeft, menuRight, menuUp and menuDown below are bound to the
     * matching arrow views.
     */
    var menuOk =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0056,0015,0E41"
    var menuLeft =
        "0000,006E,0022,0002,0154,00AC,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0056,0015,0E41"
    var menuRight =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    var menuUp =
        "0000,006E,0022,0002,0155,00AB,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,05EB,0155,0056,0014,0E41"
    var menuDown =
        "0000,006E,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0154,0056,0015,0E41"
    /**
     * red, green, blue and yellow are each bound to the colour button of the same name.
     */
    var red =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0626,0156,0055,0015,0E4C"
    var green =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0626,0156,0055,0015,0E4C"
    var blue =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"
    var yellow =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"

    /**
     * Wires every button in the inflated layout to a transmission or a view change and returns the
     * view. The listeners capture the local view, so they act on this inflation only.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must be set before any handler can fire, since transmit dereferences it on every send.
        tinyDB = app_dbShared(activity)
        // The power toggle sends the same code in both branches and swaps the button's drawable.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                // isPower starts true, so the first tap takes the else branch: it clears the flag
                // and shows power_on. The second tap sets it again and shows power_off.
                if (!isPower) {
                    // Parsing example: if hex2dec returned "38000,10,20,30", dropping the last
                    // field gives "38000,10,20". That yields pattern "10,20" and frequency 38000.
                    val freqAndPattern =
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    val pattern = freqAndPattern.substringAfter(',')
                    val freq = freqAndPattern.substringBefore(',').toInt()
                    transmit(pattern, freq)
                    // The flag is set after the send, while the else branch clears it before the
                    // send; the order does not change what is transmitted.
                    isPower = true
                    view.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_off
                            )
                        )
                } else {
                    isPower = false
                    val freqAndPattern =
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    val pattern = freqAndPattern.substringAfter(',')
                    val freq = freqAndPattern.substringBefore(',').toInt()
                    transmit(pattern, freq)
                    view.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_on
                            )
                        )
                }
            }
        })
        // Starts Codemindz_MainActivity with a plain Intent and no flags; nothing is sent.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))

            }
        })


        // Toggles between the dialpad and menus panels.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // If neither panel is visible, the tap changes nothing, because both branches need
                // one of them to be visible already.
                if (view.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    view.findViewById<View>(R.id.dialpad).visibility = View.GONE
                    view.findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (view.findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    view.findViewById<View>(R.id.menus).visibility = View.GONE
                    view.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })

        // Sends once per click; channel_down below works the same way with its own code.
        view.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {

                    val freqAndPattern =
                        MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                    val pattern = freqAndPattern.substringAfter(',')
                    val freq = freqAndPattern.substringBefore(',').toInt()
                    transmit(pattern, freq)
                }
            })
        view.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {

                    val freqAndPattern =
                        MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                    val pattern = freqAndPattern.substringAfter(',')
                    val freq = freqAndPattern.substringBefore(',').toInt()
                    transmit(pattern, freq)
                }
            })
        // The seek bar only mirrors held volume presses and starts at 6 out of 100. Its value is
        // never read back to choose a code.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // A touch listener is used instead of a click listener so that the press and the release
        // can start and stop the repeating send.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {

                // Press sets fingerDown and starts a repeat timer. Release clears the flag and
                // cancels that timer.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                    // A null event yields a null action, which matches neither branch, so nothing
                    // happens.
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        fingerDown = true

                        vloumeUp()

                    } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                        fingerDown = false
                        // Cancels at once instead of waiting for the next tick to notice that
                        // fingerDown is false.
                        volumeTimer?.cancel()


                    }

                    // Returning false leaves the event to the button's own touch handling.
                    return false
                }

                // Repeats the volume-up code every second while the button is held
                private fun vloumeUp() {
                    // The code is parsed once per press, and every tick of the timer reuses the
                    // same pattern and frequency.
                    val freqAndPattern = MyConsumerIrManagerBase.hex2dec(
                        volumeUp
                    ).substringBeforeLast(',')
                    val pattern = freqAndPattern.substringAfter(',')
                    val freq = freqAndPattern.substringBefore(',').toInt()
                    // Each press gets a fresh Timer, because a cancelled Timer cannot be scheduled
                    // again.
                    val timer = Timer()
                    // Cancels whichever repeat was running, from either volume key, before this
                    // one takes the shared field.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // With a delay of 0 and a period of 1000 ms, the first tick runs at once, so a
                    // short tap still sends once. A 2.5 s hold sends at 0, 1 and 2 s, three times
                    // in all.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: " )
                            // The tick runs on the timer thread, so the seek bar is changed on the
                            // UI thread. When the fragment has no activity, the update is skipped.
                            activity?.runOnUiThread {
                                // The fragment's view is null after onDestroyView, so this stops
                                // the captured local view from being updated once it has been torn
                                // down.
                                if (this@Haier8.view != null) {
                                    // The seek bar steps up by one per tick while its progress is
                                    // in 0..100. From the starting value of 6, it takes 94 ticks
                                    // to reach 100.
                                    if (view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                    }
                                }
                            }
                            // The send happens on the timer thread, not the UI thread, and it runs
                            // whether or not the seek bar was updated.
                            if (fingerDown)
                                transmit(pattern, freq)
                            else {
                                // A tick that finds fingerDown cleared stops its own timer, which
                                // covers a timer whose release did not reach the touch listener.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        // Mirrors the volume-up key, with volumeDown as the code and a one-step decrease of the
        // seek bar per tick.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {

                override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        fingerDown = true

                        vloumeDown()

                    } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                        fingerDown = false
                        volumeTimer?.cancel()


                    }

                    return false
                }

                // Repeats the volume-down code every second while the button is held
                private fun vloumeDown() {
                    // Parsed once per press and reused by every tick, as in vloumeUp.
                    val freqAndPattern = MyConsumerIrManagerBase.hex2dec(
                        volumeDown
                    ).substringBeforeLast(',')
                    val pattern = freqAndPattern.substringAfter(',')
                    val freq = freqAndPattern.substringBefore(',').toInt()
                    val timer = Timer()
                    // Cancels the repeat of either volume key, because both keys share
                    // volumeTimer.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // The first tick runs immediately and later ticks follow every 1000 ms until
                    // the flag is cleared or the timer is cancelled.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: " )
                            activity?.runOnUiThread {
                                if (this@Haier8.view != null) {
                                    // Progress steps down by one per tick while it is in 0..100.
                                    // From the starting value of 6, six ticks bring it to 0.
                                    if (view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                    }
                                }
                            }
                            // The send runs on the timer thread; once the flag is false, the timer
                            // cancels itself instead.
                            if (fingerDown)
                                transmit(pattern, freq)
                            else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        // The Menu_open button sends the menu code once per click.
        view.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {

                    val freqAndPattern =
                        MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                    val pattern = freqAndPattern.substringAfter(',')
                    val freq = freqAndPattern.substringBefore(',').toInt()
                    transmit(pattern, freq)
                }
            })
        // The arrow views below each send their own code once per click, with no repeat on hold.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        // The centre view sends menuOk once per click.
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })

        // The mute toggle sends the same code in both branches and swaps between the sound_on and
        // sound_off icons.
        view.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {

                    // mutedd starts false, so the first tap takes the else branch, sets the flag
                    // and shows sound_off.
                    if (mutedd) {
                        mutedd = false
                        val freqAndPattern =
                            MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                        val pattern = freqAndPattern.substringAfter(',')
                        val freq = freqAndPattern.substringBefore(',').toInt()
                        transmit(pattern, freq)
                        view.findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(
                                resources.getDrawable(
                                    R.drawable.sound_on
                                )
                            )
                    } else {
                        val freqAndPattern =
                            MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                        val pattern = freqAndPattern.substringAfter(',')
                        val freq = freqAndPattern.substringBefore(',').toInt()
                        transmit(pattern, freq)
                        mutedd = true
                        view.findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(
                                resources.getDrawable(
                                    R.drawable.sound_off
                                )
                            )
                    }
                }
            })
        // Single send per click; index_item, channel_list and the four colour buttons below follow
        // the same pattern.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)


            }
        })
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {

                    val freqAndPattern =
                        MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                    val pattern = freqAndPattern.substringAfter(',')
                    val freq = freqAndPattern.substringBefore(',').toInt()
                    transmit(pattern, freq)
                }
            })
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {

                    val freqAndPattern =
                        MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                    val pattern = freqAndPattern.substringAfter(',')
                    val freq = freqAndPattern.substringBefore(',').toInt()
                    transmit(pattern, freq)
                }
            })
        view.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {

                    val freqAndPattern =
                        MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                    val pattern = freqAndPattern.substringAfter(',')
                    val freq = freqAndPattern.substringBefore(',').toInt()
                    transmit(pattern, freq)
                }
            })
        // The digit keys are wired in a separate method, but against the same inflated view.
        listenersChannel(view)


        return view
    }

    // Converts carrier-cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division gives the carrier period in microseconds. For example, 38000 Hz gives
        // 26 µs. A frequency of 0 throws ArithmeticException, which transmit's catch absorbs
        // because this call happens inside its try.
        val period = 1000000 / frequency
        // Each comma-separated field becomes one pulse or gap entry, in the same order.
        val maxInfraredStringLength = transmission.split(",").toTypedArray()
        val transmissionPattern = IntArray(maxInfraredStringLength.size)
        for (i in transmissionPattern.indices) {
            // An empty field, such as one produced by a trailing comma, is left as 0 in the array
            // rather than parsed.
            if (maxInfraredStringLength[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  "+maxInfraredStringLength[i]+" ")
                // Count times period: at 38000 Hz, a field of "10" becomes 260 µs. A non-numeric
                // field throws NumberFormatException, which transmit's catch absorbs.
                transmissionPattern[i] = maxInfraredStringLength[i].toInt() * period
            }
        }
        return transmissionPattern
    }

    /**
     * Binds btn_1 through btn_0 to ch1 through ch0. Each handler parses its code the same way as
     * the other buttons and sends it once per click. It is called from onCreateView with the
     * freshly inflated view.
     */
    fun listenersChannel(view: View) {

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {

            // Same parse-and-send steps as btn_1, with ch2.
            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                // btn_5 sends ch5; the remaining digit keys repeat the pattern with their own
                // fields.
                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })
        // The zero key is bound last and sends ch0.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                val freqAndPattern =
                    MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
                val pattern = freqAndPattern.substringAfter(',')
                val freq = freqAndPattern.substringBefore(',').toInt()
                transmit(pattern, freq)
            }
        })

    }

    /**
     * Although declared here, it is initialised when the fragment is constructed, so it is already
     * true before onCreateView wires the power handler.
     */
    var isPower = true

    /**
     * Called from click handlers on the UI thread and from volume timer ticks on timer threads. It
     * vibrates if enabled, then sends the pattern, and it reports failures only through
     * printStackTrace.
     */
    fun transmit(code: String, frequency: Int) {
        // The if statement governs only the vibration try block that follows; the send below runs
        // regardless.
        if(tinyDB?.getIs_Vibrating()!!)
        try {
            // A missing activity throws NullPointerException on purpose, and the empty catch turns
            // that into skipping the vibration.
            val v =
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) ?: throw NullPointerException()) as Vibrator
            // A fixed 100 ms buzz per send, so a held volume key buzzes once a second.
            v.vibrate(100)
        } catch (e: NullPointerException) {
        }
        try {
            // The manufacturer string is compared ignoring case, and it chooses between the compat
            // manager path and the system ConsumerIrManager path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // Each send creates and starts a new compat manager instead of reusing one.
                val irManager = getConsumerIrManagerCompat(activity)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // The activity!! is inside the try, so a detached fragment makes this send fail,
                // and the failure is caught and printed.
                val mCIR = getConsumerIRService(activity!!)
                mCIR?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * The service is cast to a non-null type. On a device that returns null for it, the cast
     * throws, and transmit's catch absorbs the exception.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    /**
     * Returns null when ConsumerIrManagerCompat.createInstance gives null. Otherwise it starts the
     * instance before returning it, so callers receive a started manager.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mIrManager: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        if (mIrManager != null) {
            mIrManager.start()
        }
        return mIrManager
    }
}
