/*
 * Drives an infrared TV remote screen. onCreateView inflates the remote layout and attaches a
 * listener to each button. Each listener passes one of the stored code strings through
 * MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a pattern, and hands
 * both to transmit. transmit may vibrate, depending on the app_dbShared setting, then turns the
 * pattern into microsecond durations with getTransmission and sends it through
 * ConsumerIrManagerCompat on HTC devices or the platform ConsumerIrManager elsewhere. Holding a
 * volume button starts a Timer that resends once per second, using the fingerDown and volumeTimer
 * state shared by both volume buttons.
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
 * Fragment whose public vars hold the screen's UI flags, the settings store and the code strings.
 * The listeners built in onCreateView read them at the moment a button is pressed.
 */
class Haier12: Fragment() {
    /**
     * Set true on touch-down and false on release or cancel of either volume button. The running
     * timer task reads it to decide whether to send again or stop itself. Because one flag serves
     * both buttons, releasing either one ends whichever repeat is running.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the latest volume press. Each new press cancels the timer stored here
     * before storing its own, so pressing one volume button cancels a repeat started by the other.
     */
    private var volumeTimer: Timer? = null
    /**
     * Local mute flag, false at start. Only the mute handler flips it, and it only picks the
     * sound_on or sound_off icon. The same mute string is sent either way.
     */
    var mutedd = false
    /**
     * Settings store, assigned in onCreateView. transmit reads its vibration setting with !!, so
     * transmit must not run before onCreateView has set this field.
     */
    var tinyDB: app_dbShared? = null

    /**
     * The code strings below are passed through MyConsumerIrManagerBase.hex2dec on every press,
     * not once at creation. Because they are vars read at click time, assigning a new string
     * changes what the next press of that button sends.
     */
    var powerOn = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    /**
     * Sent by both branches of the mute handler. Only mutedd and the icon differ between the two
     * taps.
     */
    var mute = "0000,006D,0022,0002,0153,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0153,0055,0015,0E2F"
    /**
     * Sent once per click by the button_av view.
     */
    var buttonAV = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"

    /**
     * ch1 to ch9 and ch0 are sent by the digit buttons wired in listenersChannel, each btn_N
     * sending chN.
     */
    var ch1 = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch2 = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch3 = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch4 = "0000,006D,0022,0002,0153,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0153,0055,0015,0E2F"
    var ch5 = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch6 = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch7 = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch8 = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch9 = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch0 = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    /**
     * index is sent by index_item and goes through the same hex2dec split as every other string
     * here.
     */
    var index = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,06EC"

    /**
     * Sent once per click by the channel_list view.
     */
    var channelList = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"

    /**
     * volumeUp and volumeDown are the only codes that repeat: they are sent once per timer tick
     * for as long as the button is held.
     */
    var volumeUp = "0000,006D,0022,0002,0153,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0153,0055,0015,0E2F"
    var volumeDown = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    /**
     * channelUp and channelDown are sent once per click, with no hold-to-repeat.
     */
    var channelUp = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var channelDown = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"

    //menu
    var menu = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    /**
     * menuOk is sent by menu_ok. The four direction strings below go to menu_left, menu_right,
     * menu_up and menu_down.
     */
    var menuOk = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var menuLeft =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var menuRight =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var menuUp =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var menuDown =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    /**
     * red, green, blue and yellow are sent once per click by the matching colour buttons.
     */
    var red = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,06EB"
    var green = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,06EC"
    var blue = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,06ED"
    var yellow = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,06EC"

    /**
     * Builds the view and wires every button before returning it. Most listeners look views up
     * through the fragment's view property, which is set only after this method returns. They can
     * use it because clicks arrive only once the view is attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With attachToRoot false, the fragment manager adds the returned view to container
        // itself.
        val rootView=inflater.inflate(R.layout.activity_main_remote,container,false)
        // Must run before any listener fires, because transmit dereferences tinyDB with !!.
        tinyDB= app_dbShared(activity as Context)
        //power button
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object:
            View.OnClickListener{
            // Both branches send the same powerOn string; isPower only chooses the next icon.
            // isPower starts true, so the first tap sets it false and shows power_on, and the
            // second sets it true and shows power_off.
            override fun onClick(p0: View?) {
                if (isPower) {
                    isPower = false
                    // substringBeforeLast drops the last comma field of the converted string. For
                    // output shaped "f,a,b,c" this gives "f,a,b"; substringAfter then yields the
                    // pattern "a,b" and substringBefore yields "f", so the call becomes
                    // transmit("a,b", f).
                    var com =
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    // Integer.parseInt runs here in the click handler, before transmit and its try
                    // blocks, so the first field must be a plain integer.
                    transmit(
                        com.substringAfter(','), Integer.parseInt(
                            com.substringBefore(
                                ','
                            )
                        )
                    )
                    // The icon is changed through rootView captured from onCreateView. This
                    // happens after transmit returns whether or not the send succeeded, since
                    // transmit catches its own errors.
                    rootView.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_on
                            )
                        )
                }
                else {
                    // Mirror of the branch above: it sends the same code and only flips the flag
                    // and icon the other way.
                    isPower = true
                    var com =
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    transmit(
                        com.substringAfter(','), Integer.parseInt(
                            com.substringBefore(
                                ','
                            )
                        )
                    )
                    rootView.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_off
                            )
                        )
                }
            }
        })
        // Swaps which of the dialpad and menus panels is shown. If neither is visible at click
        // time nothing changes, because each branch needs one of them to be visible.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                // view!! is the fragment's attached view, the same tree as rootView once
                // onCreateView has returned.
                val visibility = view!!.findViewById<View>(R.id.dialpad).visibility
                if (visibility == View.VISIBLE) {
                    view!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                    view!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (view!!.findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    view!!.findViewById<View>(R.id.menus).visibility = View.GONE
                    view!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })
        // The home view leaves the remote screen instead of sending a code.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                // Starts Codemindz_MainActivity with a plain Intent built from the fragment's
                // context and no extras.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })
        // Channel up uses a click listener, so it sends exactly once per tap, unlike the volume
        // buttons.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                // Same split as the power handler: drop the last field, take the first as the
                // frequency and the rest as the pattern.
                var com =
                    MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        // Channel down, one send per tap, same split as channel up.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        // The seek bar is only a local estimate of volume. It starts at 6 of 100 and moves one
        // step per volume tick, and is never read back from the TV.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // A touch listener instead of a click listener lets a held press repeat. ACTION_DOWN
        // starts the repeat, and ACTION_UP or ACTION_CANCEL ends it.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object:
            View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                // p1 may be null; then the when matches nothing and only false is returned.
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Finger is on the Button
                        fingerDown = true
                        // Starts the once-per-second repeat; the first send happens immediately,
                        // not after a second.
                        vloumeUp()
                    }
                    // Release clears the flag and cancels the timer started on ACTION_DOWN, so the
                    // repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Finger is off
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // also receives it.
                return false
            }


            // repeats the volume-up code every second while the button is held
            private fun vloumeUp() {
                // The conversion and split happen once per press, outside the timer task, so every
                // tick of one hold sends the same result.
                var com = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                val timer = Timer()
                // Any earlier timer from either volume button is cancelled before the new one is
                // stored, so a second press does not leave the old repeat running.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Each touch-down makes a new Timer with its own thread, and its tasks run off the
                // main thread. Release cancels it, and the task cancels and purges its own timer
                // once fingerDown is false.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    // Runs on the Timer's own thread. The seek bar change is posted to the main
                    // thread, while transmit is called straight from this thread. With delay 0 and
                    // period 1000, a hold released at 2500 ms gives ticks at 0, 1000 and 2000 ms:
                    // three sends, and progress goes from 6 to 9.
                    override fun run() {
                        // Logs once per tick, including the last tick that stops the timer.
                        Log.d("transmitasdasd", "run: ")

                        // activity?. skips the seek bar update when the fragment is no longer
                        // attached to an activity.
                        activity?.runOnUiThread {
                            // Guards against the view having been destroyed while the timer thread
                            // was still running.
                            if (this@Haier12.view != null) {
                                // The step is taken only while the current progress reads between
                                // 0 and 100 inclusive.
                                if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100){
                                    view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                }
                            }
                        }

                        // When fingerDown is false the task cancels and purges its own timer. This
                        // stops the ticks even if volumeTimer now points at a newer timer that the
                        // release handler cancelled instead.
                        if (fingerDown) {
                            // Sends the pattern and frequency split above from the timer thread.
                            transmit(com.substringAfter(','),Integer.parseInt(com.substringBefore(',')))
                        }
                        else {
                            timer.cancel()
                            timer.purge()

                        }
                    }


                }, 0, 1000)
            }

        })
        // Volume down mirrors volume up with the volumeDown code and a step of minus one per tick.
        // It shares fingerDown and volumeTimer, so a press here cancels a running volume-up
        // repeat.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object:
            View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Finger is on the Button
                        fingerDown = true
                        vloumeDown()
                    }
                    // Release clears the shared flag and cancels the stored timer, so the repeat
                    // stops without waiting for the task's own check.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Finger is off
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
            // repeats the volume-down code every second while the button is held
            private fun vloumeDown() {
                // Converted once per press, so every tick of this hold sends the same split
                // result.
                var com = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Same schedule as volume up: the first tick runs at once, then one every 1000 ms.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        activity?.runOnUiThread {
                            if (this@Haier12.view != null) {
                                if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100){
                                    // Lowers progress by one per tick under the same 0 to 100
                                    // check as volume up.
                                    view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                }
                            }
                        }

                        // While the finger is still down, each tick sends volumeDown once.
                        if (fingerDown) {
                            transmit(com.substringAfter(','),Integer.parseInt(com.substringBefore(',')))
                        }
                        else {
                            // Self-stop for the case where the task runs after the finger was
                            // lifted.
                            timer.cancel()
                            timer.purge()

                        }
                    }


                }, 0, 1000)
            }

        })
        // Menu_open sends the menu string once per click.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        // The four direction views each send their own code once per click, with the same split as
        // the other buttons.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        // menu_ok sends menuOk once per click.
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        // Flips mutedd, sends the mute string in either branch and sets the icon. mutedd starts
        // false, so the first tap shows sound_off and the second shows sound_on.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                if(mutedd){
                    mutedd = false
                    var com =
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(
                        com.substringAfter(','), Integer.parseInt(
                            com.substringBefore(
                                ','
                            )
                        )
                    )
                    // The button is found through the fragment's view instead of rootView; after
                    // attach both are the same tree.
                    view!!.findViewById<AppCompatButton>(R.id.mute_btn).setBackground(
                        resources.getDrawable(
                            R.drawable.sound_on
                        )
                    )
                }
                else{
                    mutedd = true
                    var com =
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(
                        com.substringAfter(','), Integer.parseInt(
                            com.substringBefore(
                                ','
                            )
                        )
                    )
                    view!!.findViewById<AppCompatButton>(R.id.mute_btn).setBackground(
                        resources.getDrawable(
                            R.drawable.sound_off
                        )
                    )
                }
                }
        })
        // Sends buttonAV once per click.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        // Sends index once per click.
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        // Sends channelList once per click.
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        // The four colour buttons each send their own string once per click: green, red, yellow
        // and blue.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })

        // Digit buttons are wired on the same root. rootView is already non-null here, so the !!
        // does not throw.
        listenersChannel(rootView!!)


        return rootView
    }

    /**
     * Power icon state, true at start. Only the power handler reads and flips it.
     */
    var isPower=true
    // converts the comma-separated pulse counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // period is one carrier cycle in whole microseconds, using integer division. For 38000,
        // 1000000 / 38000 gives 26, so a count of 21 becomes 546. A frequency of 0 throws
        // ArithmeticException, which transmit's catch handles.
        val period = 1000000 / frequency
        // split keeps empty fields, such as one left by a trailing comma. The check below leaves
        // those slots at 0 instead of calling toInt on them.
        val pattern = transmission.split(",").toTypedArray()
        val pattern1 = IntArray(pattern.size)
        for (i in pattern.indices) {
            if (pattern[i] != ""){
                // Logs every non-empty field, so each send writes one log line per pattern entry.
                Log.d("countArrayasd", "getTransmissionPulses:  "
                        +pattern[i]+" ")
                // toInt throws NumberFormatException on a non-numeric field; the call runs inside
                // transmit's try, so the send is dropped.
                pattern1[i] = pattern[i].toInt() * period
            }

        }
        // The array has one slot per split field, including zeros for empty fields.
        return pattern1
    }

    /**
     * Attaches the digit handlers. It takes the root view as a parameter because the fragment's
     * view is still null while onCreateView is running.
     */
    fun listenersChannel(view : View) {

        // Each btn_N sends the matching chN string once per click, with the same split as the
        // other buttons.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(p0: View?) {
                var com =
                    MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
                transmit(
                    com.substringAfter(','), Integer.parseInt(
                        com.substringBefore(
                            ','
                        )
                    )
                )
            }
        })
    }
    /**
     * Vibrates first, then sends. It is called on the main thread for clicks and on a Timer thread
     * for held volume buttons.
     */
    fun transmit(code:String,frequency:Int){
        // The !! throws if tinyDB is still null or the setting comes back null. This line sits
        // outside both try blocks, so that exception reaches the caller.
        if (tinyDB?.getIs_Vibrating()!!) {

            try {
                // When activity is null, casting null to the non-null Vibrator type throws
                // NullPointerException. The catch below takes it, so only the vibration is
                // skipped.
                val  v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Vibrate for 100 milliseconds
                v.vibrate(100)
            } catch (e: NullPointerException) {
                // no activity or vibrator available
            }

        }
        // Any exception from getting a manager, building the pattern or sending is caught and
        // printed, so a failed send changes nothing on screen.
        try {
            // The manufacturer test ignores case, so any spelling of HTC takes the compat path.
            if(Build.MANUFACTURER.equals("HTC",true)){
                val mControl= activity
                var mCompatManager : ConsumerIrManagerCompat? = null
                // A new compat instance is created and started on every transmit call; none is
                // kept between presses.
                mCompatManager=getConsumerIrManagerCompat(mControl)
                // If createInstance returned null, the ?. call sends nothing and raises no error.
                mCompatManager?.transmit(frequency,getTransmission(code,frequency))
            }
            else {
                // activity!! throws when the fragment is detached; the catch below takes it, and
                // nothing is sent.
                var mManager: ConsumerIrManager? = getConsumerIRService(activity!!)
                if(mManager!=null)
                    mManager!!.transmit(frequency,getTransmission(code,frequency))
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * The cast to the non-null type throws if getSystemService returns null, and that exception
     * ends up in transmit's catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

    }
    /**
     * Returns a fresh instance on which start has been called, or null when createInstance gives
     * null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mConsumerIr: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        mConsumerIr?.start()
        return mConsumerIr
    }
}
