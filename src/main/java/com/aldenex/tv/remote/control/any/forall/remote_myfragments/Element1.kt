/*
 * Turns the phone into an infrared TV remote: it inflates one layout, wires each control to a
 * stored code string, and sends that code through the device's IR emitter. Every send takes the
 * same path. The string goes through MyConsumerIrManagerBase.hex2dec, the comma-separated result
 * is cut into a leading frequency field and the middle pattern fields, and transmit turns those
 * into microsecond durations with getTransmission. transmit then hands them to either the HTC
 * compat manager or the platform ConsumerIrManager. The two volume buttons instead run a repeating
 * Timer while held and share the fingerDown and volumeTimer fields. Power and mute keep local
 * flags that only choose an icon, and onCreateView must set tinyDB before transmit can read the
 * vibrate setting.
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
 * Fragment with no constructor arguments; all views and listeners are set up in onCreateView, and
 * the handlers share the code strings and press flags declared below.
 */
class Element1 : Fragment() {
    /**
     * Each code string below is read by its control's handler at the moment of the press, not
     * copied at setup, so assigning a new string to one of these vars changes what that control
     * sends from the next press on. Both branches of the power handler send this same string.
     */
    var powerOn: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    /**
     * Read once when a volume-up press starts, in vloumeUp, not on each timer tick, so a change
     * made during a hold only takes effect on the next press.
     */
    var volumeUp: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    /**
     * Read once when a volume-down press starts, in vloumeDown, in the same way as volumeUp.
     */
    var volumeDown: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    /**
     * Sent by the channel_up image button on each click.
     */
    var channelUp: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    /**
     * Sent by the channel_down image button on each click.
     */
    var channelDown: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    /**
     * Sent by the Menu_open button.
     */
    var menu: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    /**
     * Sent by the menu_ok image; the four strings after it are sent by the matching arrow images.
     */
    var menuOk: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0608,0155,0055,0015,0E50"
    var menuRight: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0608,0154,0055,0015,0E50"
    var menuLeft: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0608,0154,0055,0015,0E50"
    var menuUp: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E50"
    var menuDown: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E51"
    /**
     * Sent by both branches of the mute handler; mutedd only decides which icon is shown
     * afterwards.
     */
    var mute: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    /**
     * Sent by the button_av image.
     */
    var buttonAV: String = "0000,006D,0022,0002,0156,00AA,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05EC,0156,0055,0015,0E41"
    /**
     * Sent by the index_item image.
     */
    var index: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E50"
    /**
     * Sent by the channel_list image.
     */
    var channelList: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    /**
     * ch1 to ch0 are sent by the digit buttons btn_1 to btn_0, which listenersChannel wires.
     */
    var ch1: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    var ch2: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E50"
    var ch3: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0607,0155,0055,0015,0E50"
    var ch4: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E50"
    var ch5: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    var ch6: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    var ch7: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    var ch8: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    var ch9: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    var ch0: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    /**
     * The four colour strings are sent by red_btn, green_btn, blue_btn and yellow_btn.
     */
    var red: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0607,0155,0055,0015,0E50"
    var green: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0608,0154,0055,0015,0E50"
    var blue: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0155,0055,0015,0E50"
    var yellow: String = "0000,006D,0022,0002,0156,00AA,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,05EC,0156,0055,0015,0E41"

    /**
     * Starts false and is flipped by each mute tap; it tracks taps, not any state reported back by
     * the TV.
     */
    var mutedd=false
    /**
     * One flag shared by both volume buttons. The touch listeners write it on the main thread, and
     * each timer tick reads it on the Timer's thread, where false makes the tick cancel its own
     * timer.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the latest volume press from either button; each new press cancels the
     * timer held here before storing its own.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts true, so the first power tap takes the else branch, sends the code and shows the
     * power_on drawable.
     */
    var isPower = true
    /**
     * Stays null until onCreateView creates it; transmit reads it for the vibrate setting on every
     * send.
     */
    var tinyDB :app_dbShared? =null
    /**
     * Inflates the remote layout, creates tinyDB, attaches a listener to each control on root and
     * then the digit buttons via listenersChannel, and returns root. Handlers that run later reach
     * views through getView(), which returns this root once onCreateView has returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val root  = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Made before any listener is attached, so it is already set by the time a tap reaches
        // transmit.
        tinyDB  = app_dbShared(activity)
        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Both branches send the same powerOn code; the flag only picks the icon. Tap 1
                // (isPower true) sets false and shows power_on, tap 2 sets true and shows
                // power_off, and so on alternately.
                if (!isPower) {
                    // The hex2dec result is split by position. If it is "F,a,b,c",
                    // substringBeforeLast drops the last field to give "F,a,b", substringAfter
                    // keeps "a,b" as the pattern, and substringBefore gives "F", parsed as the
                    // frequency in hertz.
                    var remote =MyConsumerIrManagerBase.hex2dec(powerOn)
                    var rFrequency= remote.substringBeforeLast(',')
                    var rTransmitt= rFrequency.substringAfter(',')
                    transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
                    isPower = true
                    // getView() is the root inflated above while the view is attached, so this
                    // finds the same power button that was tapped.
                    var power: AppCompatButton = getView()!!.findViewById(R.id.power)
                    power.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
                } else {
                    // Here the flag is set before sending, while the other branch sets it after;
                    // the order changes nothing in what is sent.
                    isPower = false
                    var remote =MyConsumerIrManagerBase.hex2dec(powerOn)
                    var rFrequency= remote.substringBeforeLast(',')
                    var rTransmitt= rFrequency.substringAfter(',')
                    transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
                    var power: AppCompatButton = getView()!!.findViewById(R.id.power)
                    power.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))
                }
            }

        })

        // The dialpada text swaps which of two panels is shown, the dialpad or the menus.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dialpad is checked first. If neither dialpad nor menus is VISIBLE, neither
                // branch runs and the tap changes nothing.
                if (getView()!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    getView()!!.findViewById<View>(R.id.dialpad).setVisibility(View.GONE)
                    getView()!!.findViewById<View>(R.id.menus).setVisibility(View.VISIBLE)

                }
                else if (getView()!!.findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    getView()!!.findViewById<View>(R.id.menus).setVisibility(View.GONE)
                    getView()!!.findViewById<View>(R.id.dialpad).setVisibility(View.VISIBLE)
                }
            }

        })
        // Opens Codemindz_MainActivity with a plain intent; this fragment is not removed or
        // finished here.
        root.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(context,Codemindz_MainActivity::class.java))
            }

        })

        // Same split and send as the power handler, using channelUp.
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var remote =MyConsumerIrManagerBase.hex2dec(channelUp)
                var rFrequency= remote.substringBeforeLast(',')
                var rTransmitt= rFrequency.substringAfter(',')
                transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
            }

        })

        // Same split and send as channel up, using channelDown.
        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var remote =MyConsumerIrManagerBase.hex2dec(channelDown)
                var rFrequency= remote.substringBeforeLast(',')
                var rTransmitt= rFrequency.substringAfter(',')
                transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
            }
        })
        // The range is set before the progress, so the starting value of 6 lies within 0..100.
        // Nothing in this file reads the bar's value to choose what is sent; only the volume timer
        // ticks move it.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue=100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6
        // Holding starts a repeating send. Returning false leaves the event unconsumed, so the
        // button still runs its own touch handling. Only DOWN, UP and CANCEL are handled; other
        // actions leave fingerDown as it was.
        root.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            // A null event matches no branch, so the listener just returns false.
            override fun onTouch(v: View?, ev: MotionEvent?): Boolean {
                when (ev?.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown=true
                        // Starts the repeating send for this press; the first tick runs at once.
                        vloumeUp()
                    }
                    // Release clears the flag and cancels the press's timer, so the repeat stops at
                    // once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        // volumeTimer is shared, so this cancels whichever volume timer was
                        // started last.
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
            // Repeats the volume-up code every second while the button is held
            private fun vloumeUp(){

                    // The frequency is split off once per press; each tick cuts the pattern out of
                    // rFrequency again before sending.
                    var remote =MyConsumerIrManagerBase.hex2dec(volumeUp)
                    var rFrequency= remote.substringBeforeLast(',')
                    // A new Timer is made on every call, and the one before it is cancelled. Its
                    // task runs at 0 ms and then every 1000 ms on the timer's own thread, until
                    // release cancels it.
                    val timer = Timer()
                    // Cancelling first also covers a second DOWN before any UP, or a switch from
                    // volume down to up. Timer.cancel on an already cancelled timer has no further
                    // effect.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Fixed-rate scheduling times each run from the start time, so a late tick is
                    // followed by runs that catch up rather than drift.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The bar moves before fingerDown is checked. Holding for 2.5 s sends
                            // three codes (at 0, 1000 and 2000 ms) and the bar rises by 3; release
                            // then cancels the timer.
                            activity?.runOnUiThread {
                                // The posted block can run after the fragment's view is gone; this
                                // check stops the getView()!! calls below from being reached then.
                                if (this@Element1.view != null) {
                                    // The range check reads the bar before this tick's change, and
                                    // the next statement then adds one. From the starting value of
                                    // 6, ticks leave 7, 8, 9 in turn.
                                    if (getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress >= 0 && getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                        getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress += 1
                                    }
                                }
                            }
                            // After release, the next tick sees false and stops its own timer,
                            // which backs up the cancel made in the touch listener.
                            if (fingerDown == true) {
                                var rTransmitt = rFrequency.substringAfter(',')
                                // This send runs on the Timer's thread, not the main thread, and
                                // that includes the vibrate call inside transmit.
                                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
                            }
                            else {
                                // purge removes cancelled tasks from the timer's queue after the
                                // cancel.
                                timer.cancel()
                                timer.purge()
                            }

                        }

                    }, 0, 1000)
                }

        })

        // Mirrors the volume-up listener with the volumeDown code and a step of 2 on the bar; the
        // same fingerDown flag and volumeTimer field are used.
        root.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, ev: MotionEvent?): Boolean {
                when (ev?.getAction()) {
                    // Pressing here while a volume-up repeat runs keeps fingerDown true and
                    // replaces that repeat through volumeTimer in vloumeDown.
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown=true
                        vloumeDown()
                    }
                    // As with volume up, release cancels the press's timer.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
            // Repeats the volume-down code every second while the button is held
            private fun vloumeDown() {
                    // Same shape as vloumeUp: one split per press, then a new Timer that cancels
                    // the stored one and ticks at 0 ms and every 1000 ms.
                    var remote =MyConsumerIrManagerBase.hex2dec(volumeDown)
                    var rFrequency= remote.substringBeforeLast(',')
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer

                    timer.scheduleAtFixedRate( object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The bar update is posted to the main thread, so it may land after
                            // this tick's send.
                            activity?.runOnUiThread {
                                if (this@Element1.view != null) {
                                    if (getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress >= 0 && getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                        // Each tick lowers the bar by 2; from the starting 6,
                                        // ticks at 0, 1000 and 2000 ms leave 4, 2 and 0.
                                        getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress -= 2
                                    }
                                }
                            }
                            // As for volume up, a false flag makes the tick cancel and purge its
                            // own timer instead of sending.
                            if (fingerDown == true) {
                                var rTransmitt = rFrequency.substringAfter(',')
                                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
                            }
                            else {
                                timer.cancel()
                                timer.purge()
                            }

                        }
                    }, 0, 1000)
                }

        })

        // Menu_open is an AppCompatButton and sends the menu code once per click.
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val remote = MyConsumerIrManagerBase.hex2dec(menu)
                val rFrequency = remote.substringBeforeLast(',')
                val rTransmitt = rFrequency.substringAfter(',')
                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
            }
        })

        // The arrow and ok images each send their own code once per click, with the same split as
        // the other handlers.
        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val remote = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val rFrequency = remote.substringBeforeLast(',')
                val rTransmitt = rFrequency.substringAfter(',')
                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
            }
        })

        // Sends menuRight.
        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val remote = MyConsumerIrManagerBase.hex2dec(menuRight)
                val rFrequency = remote.substringBeforeLast(',')
                val rTransmitt = rFrequency.substringAfter(',')
                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
            }
        })

        // Sends menuUp.
        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val remote = MyConsumerIrManagerBase.hex2dec(menuUp)
                val rFrequency = remote.substringBeforeLast(',')
                val rTransmitt = rFrequency.substringAfter(',')
                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
            }
        })

        // Sends menuDown.
        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val remote = MyConsumerIrManagerBase.hex2dec(menuDown)
                val rFrequency = remote.substringBeforeLast(',')
                val rTransmitt = rFrequency.substringAfter(',')
                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
            }
        })

        // Sends menuOk.
        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val remote = MyConsumerIrManagerBase.hex2dec(menuOk)
                val rFrequency = remote.substringBeforeLast(',')
                val rTransmitt = rFrequency.substringAfter(',')
                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
            }
        })

        // The mute button alternates icons the same way the power button does, with one code for
        // both states.
        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                        // First tap (mutedd false) sends the code, sets the flag and shows
                        // sound_off; the next tap sends the same code, clears the flag and shows
                        // sound_on.
                        if (mutedd != true) {
                            var remote =MyConsumerIrManagerBase.hex2dec(mute)
                            var rFrequency= remote.substringBeforeLast(',')
                            var rTransmitt= rFrequency.substringAfter(',')
                            transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
                            mutedd = true
                            // This looks up the mute button, not the power button, despite the
                            // local name.
                            var power: AppCompatButton = getView()!!.findViewById(R.id.mute_btn)
                            power.setBackground(resources.getDrawable(R.drawable.sound_off))
                        } else {
                            mutedd = false
                            var remote =MyConsumerIrManagerBase.hex2dec(mute)
                            var rFrequency= remote.substringBeforeLast(',')
                            var rTransmitt= rFrequency.substringAfter(',')
                            transmit(rTransmitt,rFrequency.substringBefore(',').toInt())

                            var power: AppCompatButton = getView()!!.findViewById(R.id.mute_btn)
                            power.setBackground(resources.getDrawable(R.drawable.sound_on))
                        }

                    }

        })

        // button_av sends the buttonAV code once per click.
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val remote = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val rFrequency = remote.substringBeforeLast(',')
                val rTransmitt = rFrequency.substringAfter(',')
                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
            }

        })

        // index_item sends the index code.
        root.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val remote = MyConsumerIrManagerBase.hex2dec(index)
                val rFrequency = remote.substringBeforeLast(',')
                val rTransmitt = rFrequency.substringAfter(',')
                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
            }

        })

        // channel_list sends the channelList code.
        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val remote = MyConsumerIrManagerBase.hex2dec(channelList)
                val rFrequency = remote.substringBeforeLast(',')
                val rTransmitt = rFrequency.substringAfter(',')
                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
            }

        })

        // Each colour button sends its own code once per click; there is no held or repeat
        // behaviour for them.
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val remote = MyConsumerIrManagerBase.hex2dec(green)
                val rFrequency = remote.substringBeforeLast(',')
                val rTransmitt = rFrequency.substringAfter(',')
                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
            }

        })

        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val remote = MyConsumerIrManagerBase.hex2dec(red)
                val rFrequency = remote.substringBeforeLast(',')
                val rTransmitt = rFrequency.substringAfter(',')
                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
            }

        })

        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val remote = MyConsumerIrManagerBase.hex2dec(yellow)
                val rFrequency = remote.substringBeforeLast(',')
                val rTransmitt = rFrequency.substringAfter(',')
                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
            }

        })

        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val remote = MyConsumerIrManagerBase.hex2dec(blue)
                val rFrequency = remote.substringBeforeLast(',')
                val rTransmitt = rFrequency.substringAfter(',')
                transmit(rTransmitt, rFrequency.substringBefore(',').toInt())
            }

        })

        // root is passed in because getView() still returns null until onCreateView returns.
        listenersChannel( root)
        return root
    }

    /**
     * Converts a comma-separated list of decimal cycle counts into an IntArray of microsecond
     * durations for ConsumerIrManager.transmit.
     */
    fun getTransmission(
        transmission: String,
        frequency: Int
    ): IntArray {
        // Converts carrier-cycle counts into microsecond durations
        val patternPulse = 1000 * 1000 / frequency
        // A leading, trailing or doubled comma yields an empty entry here.
        val quantity: Array<String> = transmission.split(",").toTypedArray()
        // The array has one slot per entry, so an empty entry stays 0 in place instead of shifting
        // the later entries.
        val tt = IntArray(quantity.size)
        for (ids in quantity.indices) {
            // Empty entries are skipped because "".toInt() would throw.
            if (quantity[ids] != "")
            {
                Log.d("countArrayasd", "getTransmissionPulses:  ${quantity[ids]} ")

                // toInt parses decimal text, so this relies on the caller passing hex2dec output.
                // Any other non-numeric entry throws NumberFormatException, which transmit's catch
                // absorbs.
                tt[ids] = quantity[ids].toInt() * patternPulse
            }

        }
        return tt
    }

    /**
     * Wires btn_1 to btn_0 on the given root; each button sends its ch code once per click with
     * the same split as the other handlers.
     */
    fun listenersChannel(root: View) {
        root.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var remote =MyConsumerIrManagerBase.hex2dec(ch1)
                var rFrequency= remote.substringBeforeLast(',')
                var rTransmitt= rFrequency.substringAfter(',')
                transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
            }
        })
        // btn_2 sends ch2.
        root.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var remote =MyConsumerIrManagerBase.hex2dec(ch2)
                var rFrequency= remote.substringBeforeLast(',')
                var rTransmitt= rFrequency.substringAfter(',')
                transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
            }
        })
        // btn_3 sends ch3.
        root.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var remote =MyConsumerIrManagerBase.hex2dec(ch3)
                var rFrequency= remote.substringBeforeLast(',')
                var rTransmitt= rFrequency.substringAfter(',')
                transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
            }
        })
        // btn_4 sends ch4.
        root.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var remote =MyConsumerIrManagerBase.hex2dec(ch4)
                var rFrequency= remote.substringBeforeLast(',')
                var rTransmitt= rFrequency.substringAfter(',')
                transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
            }
        })
        // btn_5 sends ch5.
        root.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var remote =MyConsumerIrManagerBase.hex2dec(ch5)
                var rFrequency= remote.substringBeforeLast(',')
                var rTransmitt= rFrequency.substringAfter(',')
                transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
            }
        })
        // btn_6 sends ch6.
        root.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var remote =MyConsumerIrManagerBase.hex2dec(ch6)
                var rFrequency= remote.substringBeforeLast(',')
                var rTransmitt= rFrequency.substringAfter(',')
                transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
            }
        })
        // btn_7 sends ch7.
        root.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var remote =MyConsumerIrManagerBase.hex2dec(ch7)
                var rFrequency= remote.substringBeforeLast(',')
                var rTransmitt= rFrequency.substringAfter(',')
                transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
            }
        })
        // btn_8 sends ch8.
        root.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var remote =MyConsumerIrManagerBase.hex2dec(ch8)
                var rFrequency= remote.substringBeforeLast(',')
                var rTransmitt= rFrequency.substringAfter(',')
                transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
            }
        })
        // btn_9 sends ch9.
        root.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var remote =MyConsumerIrManagerBase.hex2dec(ch9)
                var rFrequency= remote.substringBeforeLast(',')
                var rTransmitt= rFrequency.substringAfter(',')
                transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
            }
        })
        // btn_0 sends ch0.
        root.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var remote =MyConsumerIrManagerBase.hex2dec(ch0)
                var rFrequency= remote.substringBeforeLast(',')
                var rTransmitt= rFrequency.substringAfter(',')
                transmit(rTransmitt,rFrequency.substringBefore(',').toInt())
            }
        })
    }

    /**
     * Sends one pattern: an optional 100 ms vibration, then the HTC compat manager or the platform
     * IR service depending on Build.MANUFACTURER. Any exception from building or sending the
     * pattern is printed and dropped, so a failed send changes nothing else.
     */
    fun transmit(code: String, hz: Int) {
        // The vibrate check comes before the try, so it runs outside the catch below.
        if (tinyDB?.getIs_Vibrating()!!) {
            (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
        }

        try {
            // The ignoreCase flag makes "HTC", "htc" and any other casing take the compat path.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                // A new compat instance is created and started on every send; nothing keeps it
                // between sends.
                val irManagerCompat = getConsumerIrManagerCompat(activity)
                irManagerCompat?.transmit(hz, getTransmission(code, hz))

            } else {
                // If the fragment is detached, activity!! throws inside the try and the send is
                // skipped.
                val irManager = getConsumerIRService(activity!!)
                // The platform call takes the carrier frequency in hertz and alternating on/off
                // durations in microseconds, which is what getTransmission produces.
                irManager?.transmit(hz, getTransmission(code, hz))

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the platform IR service on each call; nothing caches it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

    }

    /**
     * createInstance may return null, in which case start is skipped, null is returned, and
     * transmit's safe call sends nothing.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManager = ConsumerIrManagerCompat.createInstance(context)
        consumerIrManager?.start()
        return consumerIrManager
    }

}
